/*
 * Pairs a name with a listener-package permission notifier. setPermission forwards a value to that
 * store's notifyPermissionChanged, and listener add and remove calls go to the same store, so
 * listeners added here hear values that ConnectorPermissionListeners routes by name.
 */
package com.dorrizo.usercontext.connector;

import com.dorrizo.usercontext.ConnectorPermissionChangeListener;
import com.dorrizo.usercontext.ConnectorPermissionChangeNotifier;

/**
 * Named link between a listener registry and a listener.ConnectorPermissionNotifier. Registry
 * lookups match on the name.
 */
public final class ConnectorPermissionNotifier implements ConnectorPermissionChangeNotifier {

    /**
     * Holds the listeners and fans out changes; this class keeps no permission value of its own.
     */
    private final com.dorrizo.usercontext.listener.ConnectorPermissionNotifier permissionStore;

    /**
     * Compared by ConnectorPermissionListeners.setPermission; the factory creates its instance
     * with "SUBSCRIPTION".
     */
    private final String name;

    public ConnectorPermissionNotifier( final String name, final com.dorrizo.usercontext.listener.ConnectorPermissionNotifier permissionStore ) {
        this.name = name;
        this.permissionStore = permissionStore;
    }

    /**
     * The parameter is a Boolean, so a null is forwarded to the store unchanged.
     */
    public final void setPermission( final Boolean permissionEnabled ) {
        this.permissionStore.notifyPermissionChanged( permissionEnabled );
    }

    public final String getName() {
        return name;
    }

    @Override
    public final void addConnectorPermissionChangeListener( ConnectorPermissionChangeListener listener ) {
        this.permissionStore.addListener( listener );
    }

    @Override
    public final void removeConnectorPermissionChangeListener( ConnectorPermissionChangeListener listener ) {
        this.permissionStore.removeListener( listener );
    }

}
