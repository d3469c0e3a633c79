/*
 * Listener registry of ConnectorPermissionNotifier entries that can also push a permission value
 * to the entries matching a name.
 */
package com.dorrizo.usercontext.connector;

import com.zalsavo.faar.service.util.ListenerRegistry;

public interface ConnectorPermissionListenerRegistry extends ListenerRegistry<ConnectorPermissionNotifier> {
    void setPermission( String name, Boolean permissionEnabled );
}
