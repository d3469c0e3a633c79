/*
 * Declares the two registration entry points: register, which reports through a callback, and
 * ensureRegistered, for a receiver that already has a uuid.
 */
package com.drasano.gimbalproximity.core.session.registration;

import com.drasano.gimbalproximity.ResultCallback;

public abstract interface RegistrationStep
{
  public abstract void register(ResultCallback<Void> callback);
  
  public abstract void ensureRegistered();
}
