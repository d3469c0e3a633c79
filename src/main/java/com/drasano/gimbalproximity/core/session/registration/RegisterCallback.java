/*
 * Passes the app registration response to RegistrationManager and then to the caller's callback.
 */
package com.drasano.gimbalproximity.core.session.registration;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.protocol.RegisterResponse;

final class RegisterCallback implements ResultCallback<RegisterResponse>
{
  private ResultCallback callback;
  private RegistrationManager manager;
  
  RegisterCallback(RegistrationManager manager, ResultCallback callback)
  {
    this.manager = manager;
    this.callback = callback;
  }
  
  @Override
  public final void onError(int code, String message)
  {
    // The error is logged and passed on unchanged to the caller.
    RegistrationManager.LOG.error(message);
    this.callback.onError(code, message);
  }
  
  @Override
  public final void onSuccess(RegisterResponse response)
  {
    // The response is stored before the caller is told of success, so code run from onSuccess sees
    // the new uuid and callback URL.
    RegistrationManager.LOG.debug(response.toString());
    this.manager.handleRegisterResponse(response);
    this.callback.onSuccess(null);
  }
}
