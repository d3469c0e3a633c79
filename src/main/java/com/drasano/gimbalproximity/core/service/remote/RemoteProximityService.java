/*
 * Sends every proximity-server call through one lazily created singleton. Each method builds a
 * fresh handler and calls its executeAsync with the request, the caller's callback and the shared
 * RestTemplate, so no handler outlives its call. The template holds only a JSON converter built on
 * MapperRegistry's mapper. The two token-bearing resolve calls read the auth token from
 * CredentialStore each time they are made, so a token stored later reaches later calls.
 */
package com.drasano.gimbalproximity.core.service.remote;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.handlers.AnonymousResolveHandler;
import com.drasano.gimbalproximity.core.service.handlers.AuthTokenHandler;
import com.drasano.gimbalproximity.core.service.handlers.ConfigVersionHandler;
import com.drasano.gimbalproximity.core.service.handlers.GetConfigurationHandler;
import com.drasano.gimbalproximity.core.service.handlers.LookaheadResolveHandler;
import com.drasano.gimbalproximity.core.service.handlers.PostSightingsHandler;
import com.drasano.gimbalproximity.core.service.handlers.RegisterReceiverHandler;
import com.drasano.gimbalproximity.core.service.handlers.RegisterUserHandler;
import com.drasano.gimbalproximity.core.service.handlers.ResolveHandler;
import com.drasano.gimbalproximity.core.service.protocol.AuthTokenRequest;
import com.drasano.gimbalproximity.core.service.protocol.AuthTokenResponse;
import com.drasano.gimbalproximity.core.service.protocol.EmptyResponse;
import com.drasano.gimbalproximity.core.service.protocol.PostSightingsRequest;
import com.drasano.gimbalproximity.core.service.protocol.ProximityConfigurationVersionRequest;
import com.drasano.gimbalproximity.core.service.protocol.ProximityGetConfigurationRequest;
import com.drasano.gimbalproximity.core.service.protocol.ProximityGetConfigurationResponse;
import com.drasano.gimbalproximity.core.service.protocol.ProximityGetConfiguratonVersionResponse;
import com.drasano.gimbalproximity.core.service.protocol.RegisterRequest;
import com.drasano.gimbalproximity.core.service.protocol.RegisterResponse;
import com.drasano.gimbalproximity.core.service.protocol.RegisterUserRequest;
import com.drasano.gimbalproximity.core.service.protocol.RegisterUserResponse;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersRequest;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersResponse;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.drasano.gimbalproximity.json.MapperRegistry;
import com.ralrelix.android.json.JsonMessageConverter;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Process-wide client of the proximity server: each call runs its handler on the request executor
 * over one RestTemplate that reads and writes bodies with the proximity JSON mapper.
 */
public final class RemoteProximityService implements ProximityServerApi {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static RemoteProximityService instance;

    private final RestTemplate template;

    /**
     * Synchronized so that concurrent first calls cannot each build their own RestTemplate; every
     * later call returns the stored instance.
     */
    public static synchronized RemoteProximityService getInstance() {
        if (instance == null) {
            instance = new RemoteProximityService();
        }
        return instance;
    }

    private RemoteProximityService() {
        // setMessageConverters replaces RestTemplate's default converter list, so this single JSON
        // converter is the only one that reads and writes bodies.
        List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
        converters.add(new JsonMessageConverter(MapperRegistry.getMapper()));
        template = new RestTemplate();
        template.setMessageConverters(converters);
    }

    @Override
    public final void register(RegisterRequest request, ResultCallback<RegisterResponse> callback) {
        // A new handler for each call; the handler borrows the template instead of owning it.
        new RegisterReceiverHandler().executeAsync(request, callback, template);
    }

    @Override
    public final void registerUser(RegisterUserRequest request, ResultCallback<RegisterUserResponse> callback) {
        new RegisterUserHandler().executeAsync(request, callback, template);
    }

    @Override
    public final void requestAuthToken(AuthTokenRequest request, ResultCallback<AuthTokenResponse> callback) {
        new AuthTokenHandler().executeAsync(request, callback, template);
    }

    @Override
    public final void getConfigurationVersion(String receiverUuid,
            ResultCallback<ProximityGetConfiguratonVersionResponse> callback) {
        // The interface takes a plain receiver UUID, and the request object the handler needs is
        // built here.
        ProximityConfigurationVersionRequest request = new ProximityConfigurationVersionRequest();
        request.setReceiverUUID(receiverUuid);
        new ConfigVersionHandler().executeAsync(request, callback, template);
    }

    @Override
    public final void getConfiguration(String version, String receiverUuid,
            ResultCallback<ProximityGetConfigurationResponse> callback) {
        // Both the receiver UUID and the version the caller asks for go into the request.
        ProximityGetConfigurationRequest request = new ProximityGetConfigurationRequest();
        request.setReceiverUUID(receiverUuid);
        request.setVersion(version);
        new GetConfigurationHandler().executeAsync(request, callback, template);
    }

    /**
     * The server answers with an empty body; the caller hears of success with null.
     */
    @Override
    public final void postSightings(PostSightingsRequest request, final ResultCallback<Void> callback) {
        // Adapter from the handler's EmptyResponse to a Void callback: success reaches the caller
        // as onSuccess(null), and errors pass on with their code and message unchanged.
        ResultCallback<EmptyResponse> emptyCallback = new ResultCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse result) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int errorCode, String message) {
                callback.onError(errorCode, message);
            }
        };
        // The handler also receives the receiver UUID on its own; it is read from the request on
        // the calling thread before executeAsync runs.
        new PostSightingsHandler(request.getReceiverUuid()).executeAsync(request, emptyCallback, template);
    }

    @Override
    public final void resolveTransmitters(ResolveTransmittersRequest request,
            ResultCallback<ResolveTransmittersResponse> callback) {
        // The token is read when this method is called, not when the request runs; whatever
        // CredentialStore holds at that moment goes to the handler as it is.
        new ResolveHandler(authToken()).executeAsync(request, callback, template);
    }

    @Override
    public final void resolveTransmittersCached(ResolveTransmittersRequest request,
            ResultCallback<ResolveTransmittersResponse> callback) {
        // Same token handling as resolveTransmitters; only the handler differs, and it is the one
        // that asks for lookahead lookup keys.
        new LookaheadResolveHandler(authToken()).executeAsync(request, callback, template);
    }

    @Override
    public final void retrieveTransmitters(ResolveTransmittersRequest request,
            ResultCallback<ResolveTransmittersResponse> callback) {
        // Unlike the two resolve calls above, this one reads no token.
        new AnonymousResolveHandler().executeAsync(request, callback, template);
    }

    private static String authToken() {
        // Builds a fresh CredentialStore on every call from the context in ContextHolder, so it
        // relies on ContextHolder already holding a context.
        return new CredentialStore(ContextHolder.getInstance().getContext()).getAuthToken();
    }
}
