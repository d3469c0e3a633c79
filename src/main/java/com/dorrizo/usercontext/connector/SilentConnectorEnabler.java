package com.dorrizo.usercontext.connector;

import android.app.Activity;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.connector.consent.ConsentHandler;
import com.dorrizo.usercontext.core.ServiceRegistry;

/**
 * Enabler used when the plugin manager has privacy control.
 * It hands the user directly to the consent handling without
 * registering the user first.
 */
public final class SilentConnectorEnabler extends AbstractConnectorEnabler {
    public SilentConnectorEnabler( final ServiceRegistry service, final ConsentHandler dialogManager ) {
        super( service, dialogManager );
    }

    /**
     * Missing and unregistered users are not registered here. Both go straight to the consent
     * dialog, like users who are already enabled or disabled.
     */
    @Override
    public final void registerAndEnable( final Callback<Void> callback, final Activity activity ) {
        this.resetAndShow( activity, callback );
    }

    @Override
    public final void enableRegistered( final Callback<Void> callback, final Activity activity ) {
        this.resetAndShow( activity, callback );
    }
}
