package com.dorrizo.usercontext.connector2;

import com.dorrizo.usercontext.ConnectorPermissionChangeListener;
import com.dorrizo.usercontext.ConnectorPermissionChangeNotifier;
import com.dorrizo.usercontext.connector.listener.PermissionChangeDispatcher;

/**
 * Named link between a listener registry and a PermissionChangeDispatcher. Registry lookups match
 * on the name.
 */
public final class ConnectorPermissionNotifier implements ConnectorPermissionChangeNotifier {

    private final PermissionChangeDispatcher permissionStore;

    private final String name;

    public ConnectorPermissionNotifier( final String name, final PermissionChangeDispatcher permissionStore ) {
        this.name = name;
        this.permissionStore = permissionStore;
    }

    /**
     * The value is handed to the dispatcher as is, including null.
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
        this.permissionStore.addListener( listener );
    }

}
