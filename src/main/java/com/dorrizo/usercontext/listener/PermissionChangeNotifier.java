package com.dorrizo.usercontext.listener;

import com.dorrizo.usercontext.PermissionChangeListener;
import com.dorrizo.usercontext.util.ListenerRegistry;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Allows {@link PermissionChangeListener}s to be notified of changes in the users permissions by notifying lister
 * of permission changes.
 */
public class PermissionChangeNotifier extends ListenerRegistry<PermissionChangeListener> {

  private static Logger logger = LoggerFactory.getLogger(PermissionChangeNotifier.class);

  /**
   * Notifies all permission listeners that the connector permissions have changed.
   */
  public final void notifyPermissionChanged(ContextConnectorPermissions permissions) {
    // There is no addListener override in this class, so no handler wrapping is added here.
    // Listeners get the permissions object from the thread that calls this method.
    Iterable<PermissionChangeListener> listeners = getListeners();
    for (PermissionChangeListener listener : listeners) {
      try {
        // An exception from one listener is logged and the loop goes on to the next.
        listener.permissionChanged(permissions);
      } catch (Exception e) {
        logger.error("Listener failed", e);
      }
    }
  }
}
