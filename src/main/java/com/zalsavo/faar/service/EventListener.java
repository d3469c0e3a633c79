package com.zalsavo.faar.service;

/**
 * Told about each event a service fires.
 */
public interface EventListener<T> {
    void onEvent(T event);
}
