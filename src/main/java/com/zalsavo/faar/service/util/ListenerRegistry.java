package com.zalsavo.faar.service.util;

/**
 * A registry that listeners of type T can join.
 */
public interface ListenerRegistry<T> {
    void addListener(T listener);
}
