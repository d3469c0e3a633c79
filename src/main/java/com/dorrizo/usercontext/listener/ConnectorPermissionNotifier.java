package com.dorrizo.usercontext.listener;

import com.dorrizo.usercontext.ConnectorPermissionChangeListener;
import com.dorrizo.usercontext.util.ListenerRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Allows {@link ConnectorPermissionChangeListener}s to be notified of changes in the users permission for a
 * specified context connectors by notifying lister of permission changes.
 */
public class ConnectorPermissionNotifier extends ListenerRegistry<ConnectorPermissionChangeListener> {

  private static Logger logger = LoggerFactory.getLogger(ConnectorPermissionNotifier.class);

  /**
   * @see ListenerRegistry#addListener
   */
  @Override
  public synchronized final void addListener(ConnectorPermissionChangeListener listener) {
    // Passes the caller's listener with a handler wrapping it, so notifications go through the
    // handler's thread and not straight to the caller.
    replaceListener(listener, new ConnectorPermissionHandler(listener));
  }

  /**
   * Notifies all permission listeners that the permissions state of a key connector has changed.
   */
  public final void notifyPermissionChanged(Boolean info) {
    // Each listener is called in turn. An exception from one is logged and does not stop the
    // others from being notified.
    Iterable<ConnectorPermissionChangeListener> listeners = getListeners();
    for (ConnectorPermissionChangeListener listener : listeners) {
      try {
        listener.permissionChanged(info);
      } catch (Exception e) {
        logger.error("Listener failed", e);
      }
    }
  }
}
