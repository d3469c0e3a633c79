/*
 * Base class that keeps listeners in a set keyed by the listener first added. A subclass can later
 * swap the stored value for a key, while removal still uses the original listener.
 */
package com.dorrizo.usercontext.util;

import com.dorrizo.usercontext.util.weak.WeakListenerSet;

public abstract class ListenerRegistry<T> {

  private final WeakListenerSet<T> listeners = new WeakListenerSet<T>();

  public synchronized void addListener(T listener) {
    listeners.register(listener, listener);
  }

  /**
   * Takes the listener that was added, whatever addListener stored for it.
   */
  public final synchronized void removeListener(T listener) {
    listeners.unregister(listener);
  }

  /**
   * Returns the set itself, not a copy, and does so without taking the lock.
   */
  protected final Iterable<T> getListeners() {
    return listeners;
  }

  protected final synchronized void replaceListener(T oldListener, T newListener) {
    listeners.register(oldListener, newListener);
  }
}
