/*
 * Public connector that turns API calls into calls on the registry's services. Construction wires
 * the content notifier into the content store and the permission notifier into the permission
 * listener set. enable reads the user application status and hands off to the injected
 * ConnectorEnabler. disable, history and search first pass the inherited enabled check, while
 * status and permission queries go through connect with adapters that translate the results for
 * the caller's callback. isEnabled and getCoreStatus read the status mapper fetched once at
 * construction.
 */
package com.dorrizo.usercontext.connector;

import android.app.Activity;

import com.zalsavo.faar.plugin.PluginManager;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.content.ContentApi;
import com.zalsavo.faar.service.user.application.ApplicationStatus;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextConnectorStatusCallback;
import com.dorrizo.usercontext.ContextCoreStatus;
import com.dorrizo.usercontext.StatusCallback;
import com.dorrizo.usercontext.api.ContentConnector;
import com.dorrizo.usercontext.api.ContentHistoryFetcher;
import com.dorrizo.usercontext.consent.PrivacySettingsPanel;
import com.dorrizo.usercontext.content.notify.ContentNotifierWrapper;
import com.dorrizo.usercontext.core.BaseConnector;
import com.dorrizo.usercontext.core.ServiceRegistry;
import com.dorrizo.usercontext.protocol.ContentDescriptor;
import com.dorrizo.usercontext.protocol.ContentDescriptorHistory;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;
import com.dorrizo.usercontext.protocol.Query;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;
import com.dorrizo.usercontext.util.ConnectorStatusMapper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The <code>ContextConnector</code> acts as an adaptation between the
 * low-level services and the simplified higher-level connector.
 * It hands the requests from the Connector API to the services,
 * with exception to the <code>enable</code> call that delegates to a
 * <code>ConnectorEnabler</code> depending on the user status.
 */
public class ContextConnector extends BaseConnector implements ContextConnectorApi {
    private static final Logger log = LoggerFactory.getLogger( ContextConnector.class );

    /**
     * Chosen by ContextConnectorFactory from the registry properties and the plug-in manager; it
     * receives the enable calls.
     */
    private final ConnectorEnabler enabler;

    /**
     * Fetched from the registry in the constructor; isEnabled and getCoreStatus read it without
     * any connect call.
     */
    private final ConnectorStatusMapper coreStatus;

    public ContextConnector( final ServiceRegistry serviceRegistry, final com.dorrizo.usercontext.core.ConnectorFactory connectorFactory,
                      final ContentNotifierWrapper notifier, final ConnectorPermissionNotifier permissionNotifier, final ConnectorEnabler enabler ) {
        super( serviceRegistry, connectorFactory );

        this.enabler = enabler;
        this.coreStatus = serviceRegistry.getConnectorStatusMapper();

        // Registers the content notifier so the content store reports user context events to it.
        this.getServices().getContentStore().onUserContextEvent( notifier );
        // Adds the named permission notifier, so values routed to its name reach the listeners
        // attached to it.
        this.getServices().getConnectorPermissionListeners().addListener( permissionNotifier );
    }

    @Override
    public final void enable( final Activity activity, final Callback<Void> callback ) {
        log.info( "Call enable" );

        // The status is read synchronously, and each of the four listed values picks one enabler
        // method. For example, USER_NOT_REGISTERED calls enableRegistered. A null status throws
        // NullPointerException from the switch.
        final ApplicationStatus status = getServices().getUserApplicationService().getStatus();
        switch ( status ) {
        case USER_DOES_NOT_EXIST:
            this.enabler.registerAndEnable( callback, activity );
            break;
        case USER_NOT_REGISTERED:
            this.enabler.enableRegistered( callback, activity );
            break;
        case ENABLED:
            this.enabler.keepEnabled( callback, activity );
            break;
        case DISABLED:
            this.enabler.keepDisabled( callback, activity );
            break;
        }
    }

    @Override
    public final void disable( final Callback<Void> callback ) {
        // Runs only when the inherited enabled check passes. It then unregisters through close,
        // with EnableCallbackAdapter turning the service callback back into the caller's Callback.
        if ( checkGimbalEnabled( callback ) ) {
            this.close( new EnableCallbackAdapter( callback ) );
        }
    }

    @Override
    public final void checkStatus( final StatusCallback callback ) {
        log.info( "Call checkStatus" );
        // connect reports into a StatusCheckAdapter built around the caller's callback.
        this.connect( this.getServices(), new StatusCheckAdapter( callback ) );
    }

    @Override
    public final void getConnectorStatus( final ContextConnectorStatusCallback callback ) {
        // ContextConnectorStatusAdapter maps a grant to enabled, a revoke to permissionDisabled
        // and either failure to notInitialized.
        this.connect( this.getServices(), new ContextConnectorStatusAdapter( callback ) );
    }

    @Override
    public final void requestPermissions( final Activity activity, final Callback<Void> callback ) {
        // After connecting, the anonymous adapter opens the privacy settings panel in a new
        // dialog. The panel gets true when permissions were granted and false when they were
        // revoked.
        this.connect( this.getServices(), new PermissionCallbackAdapter( callback ) {
            @Override
            public final void onPermissionsGranted( final ContextConnectorPermissions permissions ) {
                final ContentDialog dialog = new ContentDialog( activity );
                final PrivacySettingsPanel settings = new PrivacySettingsPanel( activity, true,
                        dialog, ContextConnector.this.getServices().getPluginManager(), ContextConnector.this );

                // Set before show, so the first focus gain already triggers the panel's status
                // subscription; each later gain subscribes again.
                dialog.setFocusListener( new PermissionDialogListener( settings ) );

                dialog.show();
                dialog.setContentView( settings );

                // Success means the dialog was shown, not that the user changed anything; it is
                // reported before the user interacts.
                callback.success( null );
            }

            @Override
            public final void onPermissionsRevoked( final ContextConnectorPermissions permissions ) {
                final ContentDialog dialog = new ContentDialog( activity );
                final PrivacySettingsPanel settings = new PrivacySettingsPanel( activity, false,
                        dialog, ContextConnector.this.getServices().getPluginManager(), ContextConnector.this );

                // Same wiring as the granted branch; only the panel's boolean flag differs.
                dialog.setFocusListener( new PermissionDialogListener( settings ) );

                dialog.show();
                dialog.setContentView( settings );

                callback.success( null );
            }
        } );
    }

    @Override
    public final void getContentHistory( final Callback<List<ContentDescriptorHistory>> callback ) {
        log.info( "Call getContentHistory" );

        // History is fetched from the content store and the user application service only when the
        // enabled check passes; otherwise the check is given the callback and this method does
        // nothing more.
        if ( checkGimbalEnabled( callback ) ) {
            final ContentApi contentApi = this.getServices().getContentStore();
            final UserApplicationService userApplication = this.getServices().getUserApplicationService();

            new ContentHistoryFetcher( contentApi, userApplication ).fetchContentHistory( callback );
        }
    }

    @Override
    public final void searchContent( final Query query, final Callback<List<ContentDescriptor>> callback ) {
        log.info( "Call searchContentWithQuery" );

        // A null query fails with INVALID_ARGUMENTS before the enabled check, so no service is
        // touched.
        if ( query == null ) {
            callback.failure( ContextConnectorError.INVALID_ARGUMENTS.getErrorCode(), ContextConnectorError.INVALID_ARGUMENTS.getErrorMessage() );
            return;
        }

        if ( checkGimbalEnabled( callback ) ) {
            final ContentApi contentApi = this.getServices().getContentStore();
            // A new ContentConnector is built for each search over the shared content store.
            new ContentConnector( contentApi ).searchContent( query, callback );
        }
    }

    /**
     * Unregisters the user. ServiceErrorAdapter replaces any failure code and message with those
     * of the matching ContextConnectorError before the given callback sees them.
     */
    final public void close( final ServiceCallback<Void> callback ) {
        getServices().getUserManager().unregister( new ServiceErrorAdapter( callback ) );
    }

    public final PluginManager getPluginManager() {
        return this.getServices().getPluginManager();
    }

    @Override
    public final void showSettings( final Activity activity ) {
        getServices().getHealthMonitor().showSettings( activity );
    }

    @Override
    public final boolean isEnabled() {
        // Answers synchronously from the status mapper, with no service call or callback.
        return this.coreStatus.isUserEnabled();
    }

    @Override
    public final ContextCoreStatus getCoreStatus() {
        return this.coreStatus.getStatus();
    }
}
