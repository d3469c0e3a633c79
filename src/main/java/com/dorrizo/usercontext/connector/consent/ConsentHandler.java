package com.dorrizo.usercontext.connector.consent;

import android.app.Activity;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.connector.ContextConnector;
import com.dorrizo.usercontext.consent.GimbalTermsDialog;

/**
 * Opens the consent dialog for the enablers. The connector is set after construction, because
 * the connector is built from the enabler that holds this handler.
 */
public final class ConsentHandler {

    private ContextConnector connector;

    public final void setConnector(ContextConnector connector) {
        this.connector = connector;
    }

    /**
     * The dialog reports the user's choice, and the enable outcome, to the callback.
     */
    public final void show(Activity activity, Callback<Void> callback) {
        new GimbalTermsDialog(activity, callback, connector).showDialog();
    }
}
