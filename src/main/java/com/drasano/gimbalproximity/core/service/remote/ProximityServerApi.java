package com.drasano.gimbalproximity.core.service.remote;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.protocol.AuthTokenRequest;
import com.drasano.gimbalproximity.core.service.protocol.AuthTokenResponse;
import com.drasano.gimbalproximity.core.service.protocol.PostSightingsRequest;
import com.drasano.gimbalproximity.core.service.protocol.ProximityGetConfigurationResponse;
import com.drasano.gimbalproximity.core.service.protocol.ProximityGetConfiguratonVersionResponse;
import com.drasano.gimbalproximity.core.service.protocol.RegisterRequest;
import com.drasano.gimbalproximity.core.service.protocol.RegisterResponse;
import com.drasano.gimbalproximity.core.service.protocol.RegisterUserRequest;
import com.drasano.gimbalproximity.core.service.protocol.RegisterUserResponse;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersRequest;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersResponse;

/**
 * The proximity server. Every call returns at once; the result arrives later on the callback, on a
 * background thread.
 */
public interface ProximityServerApi {

    void register(RegisterRequest request, ResultCallback<RegisterResponse> callback);

    void registerUser(RegisterUserRequest request, ResultCallback<RegisterUserResponse> callback);

    void requestAuthToken(AuthTokenRequest request, ResultCallback<AuthTokenResponse> callback);

    void getConfigurationVersion(String receiverUuid, ResultCallback<ProximityGetConfiguratonVersionResponse> callback);

    void getConfiguration(String version, String receiverUuid, ResultCallback<ProximityGetConfigurationResponse> callback);

    void postSightings(PostSightingsRequest request, ResultCallback<Void> callback);

    /**
     * Resolves the request's sighting with the stored auth token.
     */
    void resolveTransmitters(ResolveTransmittersRequest request, ResultCallback<ResolveTransmittersResponse> callback);

    /**
     * Resolves the request's sighting with the stored auth token, asking the server for the
     * payloads the transmitter will send over the next 24 hours as lookup keys.
     */
    void resolveTransmittersCached(ResolveTransmittersRequest request, ResultCallback<ResolveTransmittersResponse> callback);

    /**
     * Resolves the request's payload for its receiver, without a token.
     */
    void retrieveTransmitters(ResolveTransmittersRequest request, ResultCallback<ResolveTransmittersResponse> callback);
}
