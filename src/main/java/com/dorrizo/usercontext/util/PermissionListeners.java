/*
 * Broadcasts a permission change to every registered connector permission listener.
 */
package com.dorrizo.usercontext.util;

import com.zalsavo.faar.service.util.ListenerSet;
import com.dorrizo.usercontext.ConnectorPermissionChangeListener;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermissionListeners extends ListenerSet<ConnectorPermissionChangeListener> {

  private static final Logger logger = LoggerFactory.getLogger(PermissionListeners.class);

  public final void notifyPermissionChanged(boolean enabled) {
    Iterator<ConnectorPermissionChangeListener> listenerIter = iterator();
    while (listenerIter.hasNext()) {
      ConnectorPermissionChangeListener listener = listenerIter.next();
      // Each call is guarded, so a listener that throws is logged by class name and the rest are
      // still notified; the exception itself is not logged.
      try {
        listener.permissionChanged(Boolean.valueOf(enabled));
      } catch (Exception e) {
        logger.warn("Listener failed:  {}", listener.getClass().getName());
      }
    }
  }
}
