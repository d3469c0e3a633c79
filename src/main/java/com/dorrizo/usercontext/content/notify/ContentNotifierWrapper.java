/*
 * Pairs a content notifier and a permission notifier behind one client-facing object.
 * ContentBroadcaster pushes events and permission snapshots through publish and updatePermissions.
 * Client code registers and removes its ContentListener in the same content notifier that publish
 * feeds.
 */
package com.dorrizo.usercontext.content.notify;

import com.dorrizo.usercontext.ContentListener;
import com.dorrizo.usercontext.ContextContentNotifier;
import com.dorrizo.usercontext.listener.ContentEventNotifier;
import com.dorrizo.usercontext.listener.PermissionChangeNotifier;
import com.dorrizo.usercontext.protocol.ContentEvent;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;

public final class ContentNotifierWrapper implements ContextContentNotifier {

    private final ContentEventNotifier contentHub;

    private final PermissionChangeNotifier permissionsHandler;

    public final void publish(ContentEvent event) {
        contentHub.notifyContentEvent(event);
    }

    public final void updatePermissions(ContextConnectorPermissions perms) {
        permissionsHandler.notifyPermissionChanged(perms);
    }

    @Override
    /**
     * registers listener provided by client application
     * which is later used as destination for all content coming from this connector
     */
    public final void addContentListener(ContentListener listener) {
        contentHub.addListener(listener);
    }

    @Override
    public final void removeContentListener(ContentListener listener) {
        contentHub.removeListener(listener);
    }

    /**
     * BaseConnector.createContentNotifier builds one with a fresh notifier of each kind; both stay
     * fixed for the wrapper's lifetime.
     */
    public ContentNotifierWrapper(ContentEventNotifier contentListeners, PermissionChangeNotifier permissionChangeNotifier) {
        contentHub = contentListeners;
        permissionsHandler = permissionChangeNotifier;
    }
}
