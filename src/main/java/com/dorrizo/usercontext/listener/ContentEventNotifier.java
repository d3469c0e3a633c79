package com.dorrizo.usercontext.listener;

import com.dorrizo.usercontext.ContentListener;
import com.dorrizo.usercontext.util.ListenerRegistry;
import com.dorrizo.usercontext.protocol.ContentEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Allows {@link ContentListener}s to be notified of changes in the context data by notifying lister of context
 * content.
 */
public class ContentEventNotifier extends ListenerRegistry<ContentListener> {

  private static Logger logger = LoggerFactory.getLogger(ContentEventNotifier.class);

  /**
   * @see ListenerRegistry#addListener
   */
  @Override
  public synchronized final void addListener(ContentListener listener) {
    // Passes the caller's listener with a handler wrapping it, so events go through the handler's
    // thread and not the caller's thread.
    replaceListener(listener, new ContentEventHandler(listener));
  }

  /**
   * Notifies all listeners that the context data has changed
   */
  public final void notifyContentEvent(ContentEvent event) {
    // Each listener gets the same event object. An exception from one is logged and does not stop
    // delivery to the rest.
    Iterable<ContentListener> listeners = getListeners();
    for (ContentListener listener : listeners) {
      try {
        listener.contentEvent(event);
      } catch (Exception e) {
        logger.error("Listener failed", e);
      }
    }
  }
}
