package com.zalsavo.faar.service.util;

/**
 * A registry that listeners of type T can join. addListener takes them as Object, so a raw
 * ListenerSet subclass implements it too; a listener of another type fails when it is cast to T.
 */
public interface ListenerRegistry<T> {
    void addListener(Object listener);
}
