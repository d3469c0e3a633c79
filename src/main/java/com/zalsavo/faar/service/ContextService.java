package com.zalsavo.faar.service;

/**
 * A service that fires events to one listener.
 */
public interface ContextService<T> {
    void setEventListener(EventListener<T> listener);
}
