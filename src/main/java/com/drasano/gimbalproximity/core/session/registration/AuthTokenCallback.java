/*
 * Receives the result of the auth token exchange. On success it stores the tokens and then starts
 * user registration; on failure it only logs, and the registration chain ends.
 */
package com.drasano.gimbalproximity.core.session.registration;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.protocol.AuthTokenResponse;

final class AuthTokenCallback
  implements ResultCallback<AuthTokenResponse>
{
  private RegistrationManager manager;
  
  AuthTokenCallback(RegistrationManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public final void onError(int code, String message)
  {

    RegistrationManager.LOG.error("handleAuthCallback failure");
    

  }
  
  @Override
  public final void onSuccess(AuthTokenResponse response)
  {
	  // The tokens are stored first because registerUser reads the auth token from the store, and
	  // it returns without sending a request while that token is null.
	  this.manager.handleAuthToken(response);
	  this.manager.registerUser(null);
  }
}
