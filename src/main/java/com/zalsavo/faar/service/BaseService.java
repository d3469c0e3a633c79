package com.zalsavo.faar.service;

/**
 * Holds the one event listener of a service; events fired while none is set are dropped.
 */
public abstract class BaseService<T> implements ContextService<T> {

    private volatile EventListener<T> eventListener;

    @Override
    public void setEventListener(EventListener<T> listener) {
        this.eventListener = listener;
    }

    protected final void fireEvent(T event) {
        EventListener<T> listener = eventListener;
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
