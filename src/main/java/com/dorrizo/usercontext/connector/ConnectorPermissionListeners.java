/*
 * ListenerSet of permission notifiers that routes a permission change by name.
 */
package com.dorrizo.usercontext.connector;

import com.zalsavo.faar.service.util.ListenerSet;

public final class ConnectorPermissionListeners extends ListenerSet<ConnectorPermissionNotifier> implements
        ConnectorPermissionListenerRegistry {
    @Override
    public final void setPermission( final String name, final Boolean permissionEnabled ) {
        // Every registered notifier whose name equals the given one receives the value, and
        // duplicates each receive it. If nothing matches, nothing happens; a null name throws
        // NullPointerException.
        for ( final ConnectorPermissionNotifier notifier : this ) {
            if ( name.equals( notifier.getName() ) ) {
                notifier.setPermission( permissionEnabled );
            }
        }
    }
}
