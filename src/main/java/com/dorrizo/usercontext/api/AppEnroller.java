/*
 * Enrolls the app in two asynchronous steps: it first fetches the user, and only when that
 * succeeds does it register the stored credentials. The outcome reaches the caller's callback
 * once. Errors from the fetch are translated into connector errors, while errors from registration
 * are passed on unchanged.
 */
package com.dorrizo.usercontext.api;

import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.user.UserProvider;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.protocol.ApplicationCredentials;
import com.dorrizo.usercontext.protocol.ContextConnectorError;

public final class AppEnroller {

  private final UserProvider userService;
  private final UserApplicationService userState;
  private final ApplicationCredentials credentials;

  public AppEnroller(UserProvider userService, UserApplicationService userState
          , ApplicationCredentials credentials) {
    this.userService = userService;
    this.userState = userState;
    this.credentials = credentials;
  }

  public final void enroll(final Callback<Void> callback) {
    this.userService.fetchUser(new ServiceCallback() {
      @Override
      public final void failure(int code, String msg) {
        // The raw fetch code is mapped to a connector error, and the callback gets that error's
        // own code and message; the service's message is dropped.
        ContextConnectorError error = CredentialStore.toConnectorError(code);
        callback.failure(error.getErrorCode(), error.getErrorMessage());
      }

      @Override
      public final void success(Object user) {
        // Registration runs only after the fetch succeeds, so a failed fetch never reaches the
        // registration service.
        userState.register(credentials, new ServiceCallback() {
          @Override
          public final void failure(int code, String msg) {
            callback.failure(code, msg);
          }

          @Override
          public final void success(Object response) {
            callback.success(null);
          }
        });
      }
    });
  }
}
