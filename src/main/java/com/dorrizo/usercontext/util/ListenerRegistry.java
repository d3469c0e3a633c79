package com.dorrizo.usercontext.util;

import com.dorrizo.usercontext.util.weak.WeakListenerSet;

public abstract class ListenerRegistry<T> {

  private final WeakListenerSet<T> listeners = new WeakListenerSet<T>();

  public final synchronized void addListener(T listener) {
    listeners.add(listener);
  }

  /**
   * Returns the set itself without the lock that addListener and replaceListener take.
   */
  protected final Iterable<T> getListeners() {
    return listeners;
  }

  protected final synchronized void replaceListener(T oldListener, T newListener) {
    listeners.register(oldListener, newListener);
  }
}
