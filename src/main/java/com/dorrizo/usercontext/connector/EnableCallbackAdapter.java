/*
 * Bridges a service callback to a connector Callback, passing the failure code and message
 * unchanged and success as a Void.
 */
package com.dorrizo.usercontext.connector;

import com.zalsavo.faar.service.ServiceCallback;
import com.dorrizo.usercontext.Callback;

final class EnableCallbackAdapter implements ServiceCallback {
    private Callback callback;

    EnableCallbackAdapter( final Callback callback ) {
        this.callback = callback;
    }

    @Override
    public final void failure( final int errorCode, final String message ) {
        this.callback.failure( errorCode, message );
    }

    @Override
    public final void success( final Object result ) {
        // Only null passes this cast as a Void; any other result throws ClassCastException.
        this.callback.success( (Void) result );
    }
}
