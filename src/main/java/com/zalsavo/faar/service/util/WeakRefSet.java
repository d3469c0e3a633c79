package com.zalsavo.faar.service.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A set that does not keep its members alive: a member no longer reachable elsewhere drops out.
 * Iteration walks a copy.
 */
public class WeakRefSet<T> implements Iterable<T> {

    private final Set<T> members = Collections.newSetFromMap(new WeakHashMap<T, Boolean>());

    public final synchronized void add(T member) {
        members.add(member);
    }

    public final synchronized void remove(T member) {
        members.remove(member);
    }

    @Override
    public final synchronized Iterator<T> iterator() {
        return new ArrayList<T>(members).iterator();
    }
}
