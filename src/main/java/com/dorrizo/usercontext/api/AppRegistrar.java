/*
 * Wraps one asynchronous registration call, adapting the service's untyped callback to the
 * caller's Void callback.
 */
package com.dorrizo.usercontext.api;

import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.protocol.ApplicationCredentials;

/**
 * Registers the application credentials for the user.
 */
public final class AppRegistrar {

  private final UserApplicationService userState;
  private final ApplicationCredentials credentials;

  public AppRegistrar(UserApplicationService userState, ApplicationCredentials credentials) {
    this.userState = userState;
    this.credentials = credentials;
  }

  public final void register(final Callback<Void> callback) {
    ServiceCallback serviceCallback = new ServiceCallback() {
      @Override
      public final void failure(int errorCode, String errorMsg) {
        // Unlike enrollment, failure codes and messages reach the caller exactly as the service
        // gave them, with no mapping to connector errors.
        callback.failure(errorCode, errorMsg);
      }

      @Override
      public final void success(Object response) {
        // The response object is discarded; success carries null.
        callback.success(null);
      }
    };
    this.userState.register(this.credentials, serviceCallback);
  }
}
