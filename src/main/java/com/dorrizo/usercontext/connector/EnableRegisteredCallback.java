/*
 * Closes out the registered-user step of DialogConnectorEnabler, which shows a LoadingIndicator
 * before calling register and relies on this callback to take it down on either outcome.
 */
package com.dorrizo.usercontext.connector;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.consent.LoadingIndicator;

/**
 * Dismisses the loading indicator before forwarding the outcome. Success always reports null,
 * whatever the result was.
 */
final class EnableRegisteredCallback implements Callback {
    private LoadingIndicator dialog;

    private Callback callback;

    EnableRegisteredCallback( final LoadingIndicator dialog, final Callback callback ) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void failure( final int errorCode, final String message ) {
        // Dismissing before forwarding keeps the indicator from staying up if the caller's failure
        // handler throws.
        this.dialog.dismiss();
        this.callback.failure( errorCode, message );
    }

    @Override
    public final void success( final Object result ) {
        this.dialog.dismiss();
        this.callback.success( null );
    }
}
