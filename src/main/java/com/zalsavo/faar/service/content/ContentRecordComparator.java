package com.zalsavo.faar.service.content;

import java.util.Comparator;

/**
 * Orders records by event time, oldest first. A record without a time sorts before all others.
 */
public final class ContentRecordComparator implements Comparator<ContentRecord> {

    @Override
    public int compare(ContentRecord lhs, ContentRecord rhs) {
        long left = lhs.getEventTime() == null ? Long.MIN_VALUE : lhs.getEventTime();
        long right = rhs.getEventTime() == null ? Long.MIN_VALUE : rhs.getEventTime();
        return left < right ? -1 : (left == right ? 0 : 1);
    }
}
