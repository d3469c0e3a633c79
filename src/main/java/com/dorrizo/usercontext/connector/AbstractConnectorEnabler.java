/*
 * Base for enablers that answer the already-enabled and already-disabled cases with the consent
 * handler's dialog. Subclasses supply registerAndEnable and enableRegistered. keepEnabled and
 * keepDisabled are final, and both call the same ConsentHandler.show with the activity and
 * callback, so what happens next in those cases is up to the ConsentHandler.
 */
package com.dorrizo.usercontext.connector;

import android.app.Activity;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.connector.consent.ConsentHandler;
import com.dorrizo.usercontext.core.ServiceRegistry;

public abstract class AbstractConnectorEnabler implements ConnectorEnabler {
    private final ConsentHandler dialogManager;

    /**
     * Exposed to subclasses so they can reach the user manager, the application service and the
     * status mapper.
     */
    protected final ServiceRegistry service;

    public AbstractConnectorEnabler( final ServiceRegistry service, final ConsentHandler dialogManager ) {
        this.service = service;
        this.dialogManager = dialogManager;
    }

    @Override
    public final void keepEnabled( final Callback<Void> callback, final Activity activity ) {
        showDialog( activity, callback );
    }

    @Override
    public final void keepDisabled( final Callback<Void> callback, final Activity activity ) {
        showDialog( activity, callback );
    }

    /**
     * Queries the status mapper's isUserEnabled without using the result, then shows the same
     * consent dialog as keepEnabled.
     */
    protected final void resetAndShow( final Activity activity, final Callback<Void> callback ) {
        this.service.getConnectorStatusMapper().isUserEnabled();
        showDialog( activity, callback );
    }

    private void showDialog( final Activity activity, final Callback<Void> callback ) {
        dialogManager.show( activity, callback );
    }
}
