/*
 * Completes registration. On success it connects the user application service and then reports
 * success with null; on failure it maps the code through CredentialStore.toConnectorError.
 */
package com.dorrizo.usercontext.connector;

import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.protocol.ContextConnectorError;

final class EnableUserCallback implements ServiceCallback {
    private UserApplicationService userContextService;

    private Callback callback;

    EnableUserCallback( final UserApplicationService userContextService, final Callback callback ) {
        this.userContextService = userContextService;
        this.callback = callback;
    }

    @Override
    public final void failure( final int errorCode, final String message ) {
        // The original message is dropped; only the mapped error's code and message go to the
        // caller.
        final ContextConnectorError error = CredentialStore.toConnectorError( errorCode );
        this.callback.failure( error.getErrorCode(), error.getErrorMessage() );
    }

    @Override
    public final void success( final Object result ) {
        // connect is requested before the caller hears of success, and the registration result
        // itself is not used.
        this.userContextService.connect();
        this.callback.success( null );
    }
}
