/*
 * Carries a receiver through three steps against the proximity server: app registration, user
 * authorization and user registration, keeping each result in a CredentialStore. register sends
 * the app id and secret when no uuid is stored. RegisterCallback passes the response to
 * handleRegisterResponse, which saves the uuid and callback URL, restarts scanning and opens the
 * authorization page. The page's code comes back through onCallback, which requests tokens;
 * AuthTokenCallback saves them and calls registerUser, and RegisterUserCallback saves the user
 * identifier. Every server call is asynchronous, so each step advances only from a callback.
 */
package com.drasano.gimbalproximity.core.session.registration;

import android.content.Context;
import android.content.Intent;

import com.ralrelix.proximity.ProximityError;
import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.ble.ScanController;
import com.drasano.gimbalproximity.core.config.ProximityConfigurationManager;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.oauth.OAuthResult;
import com.drasano.gimbalproximity.core.oauth.ProximityOAuthWebActivity;
import com.drasano.gimbalproximity.core.oauth.SingletonHolder;
import com.drasano.gimbalproximity.core.oauth.callback.OAuthCallback;
import com.drasano.gimbalproximity.core.service.protocol.AuthTokenRequest;
import com.drasano.gimbalproximity.core.service.protocol.AuthTokenResponse;
import com.drasano.gimbalproximity.core.service.protocol.RegisterRequest;
import com.drasano.gimbalproximity.core.service.protocol.RegisterResponse;
import com.drasano.gimbalproximity.core.service.protocol.RegisterUserRequest;
import com.drasano.gimbalproximity.core.service.protocol.RegisterUserResponse;
import com.drasano.gimbalproximity.core.service.remote.ProximityServerApi;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.qualcomm.common.logging.TaggedLoggerFactory;
import com.dorrizo.usercontext.connector.UserContext;

public class RegistrationManager
implements RegistrationStep, OAuthCallback
{
	static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(RegistrationManager.class.getSimpleName());
	private final CredentialStore credentials;
	private final ScanController scanner;
	private final ProximityServerApi service;

	public RegistrationManager(ProximityServerApi service, ScanController scanner, CredentialStore credentials)
	{
		this.service = service;
		this.credentials = credentials;
		this.scanner = scanner;
		// The authorization page reports its code here.
		SingletonHolder.getInstance().setCallback(this);
	}

	/**
	 * With no uuid stored, the outcome reaches the callback later through RegisterCallback. With a
	 * uuid stored, scanning restarts and the callback succeeds synchronously, without a server
	 * call.
	 */
	@Override
	public final void register(ResultCallback<Void> callback)
	{
		if (credentials.getUuid() == null) {
			LOG.debug("Sending Register Request Async for : %s ", credentials.getAppId());
			
			RegisterCallback registerCallback = new RegisterCallback(this, callback);
			String appId = credentials.getAppId();
			String appSecret = credentials.getAppSecret();

			RegisterRequest request = new RegisterRequest();
			request.setAppId(appId);
			request.setAppSecret(appSecret);
			service.register(request, registerCallback);

			return;
		}
		
		
		
		LOG.debug(String.format("Already Registered with uuid:%s", new Object[] { credentials.getUuid() }));

		ensureRegistered();

		callback.onSuccess(null);
	}

	/**
	 * The userContext argument is not read; the request is built only from the stored uuid and
	 * auth token. If either one is missing, the method logs and returns, and no callback is
	 * invoked.
	 */
	public final void registerUser(UserContext userContext)
	{
     	 String uuid = this.credentials.getUuid();
      	String authToken = this.credentials.getAuthToken();
      	if ((uuid == null) || (authToken == null))
    		{
    			LOG.debug("Register User - UUID is null");
    			ProximityError.PROXIMITY_UNKNOWN_TYPE.getCode();
    			ProximityError.PROXIMITY_UNKNOWN_TYPE.getMessage();
    			return;
    		}
    		LOG.debug("Sending RegisterUer Request Async");
    		
    		RegisterUserCallback callback = new RegisterUserCallback(this);
    		RegisterUserRequest request = new RegisterUserRequest();
    		request.setReceiverId(uuid);
    		request.setAccessToken(authToken);
    		service.registerUser(request, callback);
    }

    final void handleAuthToken(AuthTokenResponse response)
    {
    	credentials.setAuthToken(response.getAccessToken());
    	credentials.setRefreshToken(response.getRefreshToken());
    	LOG.debug("handleAuthCallback success, token: %s", "****");
    }

    /**
     * A null response leaves the store unchanged and starts nothing.
     */
    final void handleRegisterResponse(RegisterResponse response)
    {
    	if (response != null)
    	{
            // The uuid is stored before the configuration check and the scan restart, matching
            // ensureRegistered, which acts only once a uuid exists.
            credentials.setUuid(response.getUuid());
            credentials.setCallbackUrl(response.getCallbackUrl());
            ProximityConfigurationManager.getInstance();
            ProximityConfigurationManager.scheduleConfigurationCheck();
            restartScan();
            // Next step: the user authorizes on the server's page, whose code onCallback exchanges.
            Context context = ContextHolder.getInstance().getContext();
            // Android throws when an activity is started from a non-activity context without
            // FLAG_ACTIVITY_NEW_TASK, and the context from ContextHolder need not be an activity.
            context.startActivity(new Intent(context, ProximityOAuthWebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    	}
}

    
	@Override
	public final void ensureRegistered()
	{
		// The scan restarts, and the configuration check is armed again, only when a uuid is stored.
		if (credentials.getUuid() != null) {
			ProximityConfigurationManager.scheduleConfigurationCheck();
			restartScan();
		}
	}

    /**
     * A null response leaves the stored identifier untouched.
     */
    final void handleUserResponse(RegisterUserResponse response)
    {
    	if (response != null)
    	{
    		credentials.setUserIdentifier(response.getIdentifier());
    	}
    }    
    
    /**
     * Stops and then starts the scanner; used after a uuid is stored or confirmed.
     */
    private void restartScan()
    {
    	LOG.debug("restartingBluetoothScan!");
    	this.scanner.stopScan();
    	this.scanner.startScan();
    }
    
    /**
     * A null code sends nothing, so neither the token step nor the user registration after it ever
     * runs. Otherwise the code is exchanged as an authorization_code grant, with the stored
     * callback URL as the redirect URI; OAuth 2.0 expects this to match the redirect used for the
     * authorization request.
     */
    @Override
    public final void onCallback(String authCode)
    {
    	if (authCode == null) {
    		LOG.error("Received null auth code");
    		ProximityError.PROXIMITY_UNKNOWN_AUTH_FAILURE.getCode();
    		ProximityError.PROXIMITY_UNKNOWN_AUTH_FAILURE.getMessage();
    	} else {
    		LOG.debug("handleOAuthCallback uri: %s", "****");
    		AuthTokenCallback callback = new AuthTokenCallback(this);
    		AuthTokenRequest request = new AuthTokenRequest();
    		request.setCode(authCode);
    		request.setClientId(credentials.getAppId());
    		request.setClientSecret(credentials.getAppSecret());
    		request.setGrantType("authorization_code");
    		request.setRedirectUri(credentials.getCallbackUrl());
    		service.requestAuthToken(request, callback);
    	}
    }

    /**
     * An authorization failure is only logged, and the registration chain stops here.
     */
    @Override
    public final void onFailure(OAuthResult result)
    {
    	LOG.error("Listener callback onFailure");
    	result.ordinal();
    	result.toString();
    }
  
}
