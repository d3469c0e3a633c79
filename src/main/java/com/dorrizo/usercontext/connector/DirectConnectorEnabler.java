/*
 * Enabler for custom opt-in: it shows no UI and ignores the activity. A new user is fetched
 * through the user manager and then registered with credentials built by ConnectorSettings, while
 * an unregistered user is registered directly. Already-enabled and already-disabled users get
 * immediate success. Service failure codes are mapped through CredentialStore.toConnectorError
 * before they reach the caller.
 */
package com.dorrizo.usercontext.connector;

import android.app.Activity;

import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.core.ServiceRegistry;
import com.dorrizo.usercontext.protocol.ContextConnectorError;

import org.springframework.util.StringUtils;

public final class DirectConnectorEnabler implements ConnectorEnabler {
    private ServiceRegistry service;

    private ConnectorSettings permissionSource;

    public DirectConnectorEnabler( final ServiceRegistry service, final ConnectorSettings permissionSource ) {
        this.service = service;
        this.permissionSource = permissionSource;
    }

    @Override
    public final void registerAndEnable( final Callback<Void> callback, final Activity activity ) {
        // The fetched user object is not inspected: any success moves on to registration, and a
        // failure ends the chain with a mapped error.
        this.service.getUserManager().fetchUser( new ServiceCallback() {
            @Override
            public final void failure( final int errorCode, final String message ) {
                // Maps the raw service code to a connector error, whose own code and message
                // replace the originals.
                final ContextConnectorError error = CredentialStore.toConnectorError( errorCode );

                callback.failure( error.getErrorCode(), error.getErrorMessage() );
            }

            @Override
            public final void success( final Object result ) {
                DirectConnectorEnabler.this.enableUser( callback );
            }
        } );
    }

    @Override
    public final void enableRegistered( final Callback<Void> callback, final Activity activity ) {
        this.enableUser( callback );
    }

    @Override
    public final void keepEnabled( final Callback<Void> callback, final Activity activity ) {
        // Succeeds at once without changing anything; keepDisabled does the same, so a disabled
        // user stays disabled.
        callback.success( null );
    }

    @Override
    public final void keepDisabled( final Callback<Void> callback, final Activity activity ) {
        callback.success( null );
    }

    private void enableUser( final Callback<Void> callback ) {
        // This local name shadows the field. It is the application service used to register here
        // and, in EnableUserCallback, to connect.
        final UserApplicationService service = this.service.getUserApplicationService();

        // Credentials are built fresh on each call from the settings given at construction.
        service.register( this.permissionSource.buildCredentials(), new EnableUserCallback( service, callback ) );
    }

    /**
     * Leaves both fields null, so the enabling methods need the two-argument constructor.
     */
    public DirectConnectorEnabler() {
    }

    public static void notNull( final Object object, final String message ) {
        // Throws IllegalArgumentException with the given message only for null; any other object
        // passes.
        if ( object == null ) {
            throw new IllegalArgumentException( message );
        }
    }

    public static void hasText( final String text, final String message ) {
        // Spring's hasText is false for null, empty or whitespace-only text, so for example "  "
        // throws.
        if ( !StringUtils.hasText( text ) ) {
            throw new IllegalArgumentException( message );
        }
    }
}
