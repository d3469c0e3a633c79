/*
 * Builds and caches the single ContextConnectorApi, together with the shared content and
 * permission notifiers it is wired to. getInstance picks an enabler from the registry properties
 * and the plug-in manager. It creates one ConsentHandler that the enabler and the connector share,
 * and hands the connector to that handler after construction. The context is used only on the
 * first call.
 */
package com.dorrizo.usercontext.connector;

import android.content.Context;

import com.dorrizo.usercontext.connector.consent.ConsentHandler;
import com.dorrizo.usercontext.connector.consent.ConsentHelper;
import com.dorrizo.usercontext.content.notify.ContentNotifierWrapper;
import com.dorrizo.usercontext.core.BaseConnector;
import com.dorrizo.usercontext.core.ServiceProvider;
import com.dorrizo.usercontext.core.ServiceRegistry;

public final class ContextConnectorFactory extends ServiceProvider {

    /**
     * Set once by getInstance; later calls return it and ignore their context argument.
     */
    private static ContextConnectorApi instance;

    private static ContentNotifierWrapper contentNotifier;

    /**
     * Created lazily with the name "SUBSCRIPTION", which is the name
     * ConnectorPermissionListeners.setPermission compares against.
     */
    private static ConnectorPermissionNotifier notifier;

    private ContextConnectorFactory() {
    }

    /**
     * Get the initialized connector.
     *
     * @param context Application or Activity context.
     * @return <code>ContextConnector</code>
     */
    public static ContextConnectorApi getInstance( Context context ) {
        if ( instance == null ) {
            final ServiceRegistry serviceRegistry = com.zalsavo.faar.service.ServiceRegistry.getInstance( context );
            final com.dorrizo.usercontext.core.ConnectorFactory connectorFactory = getConnectorFactory( context );
            // Created before the connector so the enabler can hold it; it receives the connector
            // through setConnector below.
            final ConsentHandler consentHandler = new ConsentHandler();

            final ConnectorEnabler enabler;

            // Custom opt-in takes precedence over privacy control. With neither, the consent
            // dialog enabler is used; client-only mode has no plug-ins, so no privacy control.
            if ( serviceRegistry.getProperties().isCustomOptIn() ) {
                enabler = new DirectConnectorEnabler( serviceRegistry, getConnectorSettings( context ) );
            } else if ( serviceRegistry.getPluginManager() != null && serviceRegistry.getPluginManager().hasPrivacyControl() ) {
                enabler = new SilentConnectorEnabler( serviceRegistry, consentHandler );
            } else {
                new ConsentHelper();
                enabler = new DialogConnectorEnabler( serviceRegistry, connectorFactory, consentHandler );
            }

            final ContextConnector connector;
            // Uses the lazily created notifiers, so getContentNotifier and getNotifier return
            // these same instances to other callers.
            instance = connector = new ContextConnector( serviceRegistry, connectorFactory, getContentNotifier(), getNotifier(), enabler );
            // Closes the loop, since the handler was given to the enabler before the connector
            // existed.
            consentHandler.setConnector( connector );
        }

        return instance;
    }

    /**
     * Created on the first request and reused afterwards.
     */
    public static ContentNotifierWrapper getContentNotifier() {
        if ( contentNotifier == null ) {
            contentNotifier = BaseConnector.createContentNotifier();
        }

        return contentNotifier;
    }

    public static ConnectorPermissionNotifier getNotifier() {
        if ( notifier == null ) {
            notifier = new ConnectorPermissionNotifier( "SUBSCRIPTION", new com.dorrizo.usercontext.listener.ConnectorPermissionNotifier() );
        }

        return notifier;
    }
}
