/*
 * For a new user it enrolls through the factory's app enroller; for an existing but unregistered
 * user it registers through the app registrar. In both cases a LoadingIndicator is shown on the
 * activity first and passed, together with the caller's callback, to the completion callback. The
 * already-enabled and already-disabled statuses fall to the inherited consent dialog.
 */
package com.dorrizo.usercontext.connector;

import android.app.Activity;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.connector.consent.ConsentHandler;
import com.dorrizo.usercontext.consent.LoadingIndicator;
import com.dorrizo.usercontext.core.ConnectorFactory;
import com.dorrizo.usercontext.core.ServiceRegistry;

/**
 * Default enabler that registers or connects the user
 * while a loading indicator is shown.
 */
public final class DialogConnectorEnabler extends AbstractConnectorEnabler {
    /**
     * Factory for the enroller and the registrar; a new one is made on each call.
     */
    private final ConnectorFactory connectionHandler;

    public DialogConnectorEnabler( final ServiceRegistry service, final ConnectorFactory connectionHandler, final ConsentHandler dialogManager ) {
        super( service, dialogManager );

        this.connectionHandler = connectionHandler;
    }

    @Override
    public final void registerAndEnable( final Callback<Void> callback, final Activity activity ) {
        final LoadingIndicator dialog = new LoadingIndicator();
        // Shown before the service call starts, so the indicator is visible while the call runs.
        dialog.show( activity );

        // Enrolling takes both the user manager and the application service.
        // RegisterAndEnableCallback receives the indicator and the caller's callback.
        this.connectionHandler.createAppEnroller( this.service.getUserManager(), this.service.getUserApplicationService() ).enroll( new RegisterAndEnableCallback( dialog, callback ) );
    }

    @Override
    public final void enableRegistered( final Callback<Void> callback, final Activity activity ) {
        final LoadingIndicator dialog = new LoadingIndicator();
        dialog.show( activity );

        // Only the application service is needed here, unlike for enrolling.
        this.connectionHandler.createAppRegistrar( this.service.getUserApplicationService() ).register( new EnableRegisteredCallback( dialog, callback ) );
    }
}
