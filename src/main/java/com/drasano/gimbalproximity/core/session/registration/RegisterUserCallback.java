/*
 * Receives the user registration result. On success it stores the returned identifier through
 * RegistrationManager. An error is only logged and reaches no caller, because this class holds no
 * result callback.
 */
package com.drasano.gimbalproximity.core.session.registration;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.protocol.RegisterUserResponse;

final class RegisterUserCallback
  implements ResultCallback<RegisterUserResponse>
{
  private RegistrationManager manager;
  
  RegisterUserCallback(RegistrationManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public final void onError(int code, String message)
  {
    RegistrationManager.LOG.error(message);
  }
  
  @Override
  public final void onSuccess(RegisterUserResponse response)
  {
    RegistrationManager.LOG.debug(response.toString());
    this.manager.handleUserResponse(response);
  }
}
