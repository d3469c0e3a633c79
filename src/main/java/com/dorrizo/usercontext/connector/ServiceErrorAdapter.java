/*
 * Wraps a service callback so that failures arrive as connector error codes and messages;
 * ContextConnector.close wraps its callback in it.
 */
package com.dorrizo.usercontext.connector;

import com.zalsavo.faar.service.ServiceCallback;
import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.dorrizo.usercontext.protocol.ContextConnectorError;

final class ServiceErrorAdapter implements ServiceCallback {
    private ServiceCallback callback;

    ServiceErrorAdapter( final ServiceCallback callback ) {
        this.callback = callback;
    }

    @Override
    public final void failure( final int errorCode, final String message ) {
        // The original message is discarded, and only the mapped error's code and message are
        // forwarded.
        final ContextConnectorError error = CredentialStore.toConnectorError( errorCode );
        this.callback.failure( error.getErrorCode(), error.getErrorMessage() );
    }

    @Override
    public final void success( final Object result ) {
        // Only null passes this cast as a Void.
        this.callback.success( (Void) result );
    }
}
