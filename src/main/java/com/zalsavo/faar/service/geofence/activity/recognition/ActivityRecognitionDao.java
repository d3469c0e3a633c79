/*
 * Keeps organization place events in a key-value store, under a key built from time, place id and
 * type. The store is trimmed to ClientActivityRecognizer.MAX_EVENTS. addEvent writes first, then
 * reads all events sorted by time and drops the oldest when the count is over the limit. All three
 * methods lock the instance.
 */
package com.zalsavo.faar.service.geofence.activity.recognition;

import android.content.Context;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.service.cache.privateapi.KeyValueStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The latest organization place events, at most MAX_EVENTS of them.
 */
public final class ActivityRecognitionDao {

    private final KeyValueStore<OrganizationPlaceEvent> store;

    public ActivityRecognitionDao(Context context) {
        store = new KeyValueStore<OrganizationPlaceEvent>(context, "com.zalsavo.faar.cache.OrganizationPlaceEvent",
                OrganizationPlaceEvent.class);
    }

    public synchronized void addEvent(OrganizationPlaceEvent event) {
        // Key example: time 1000, place 7 and type AT give "1000-7-AT". An event with the same
        // three values replaces the stored one, so a duplicate does not raise the count.
        store.put(event.getTime() + "-" + event.getPlaceId() + "-" + event.getType(), event);
        List<OrganizationPlaceEvent> events = getEvents();
        // At most one event is removed per call, so the count only falls back to the limit if it
        // was at the limit or below before the put.
        if (events.size() > ClientActivityRecognizer.MAX_EVENTS) {
            OrganizationPlaceEvent oldest = events.get(0);
            // The key is rebuilt exactly as in the put and must stay in step with it, or the
            // oldest event is never removed.
            store.remove(oldest.getTime() + "-" + oldest.getPlaceId() + "-" + oldest.getType());
        }
    }

    /**
     * Oldest first.
     */
    public synchronized List<OrganizationPlaceEvent> getEvents() {
        List<OrganizationPlaceEvent> events = new ArrayList<OrganizationPlaceEvent>(store.getAll());
        Collections.sort(events, new Comparator<OrganizationPlaceEvent>() {
            @Override
            public int compare(OrganizationPlaceEvent first, OrganizationPlaceEvent second) {
                // Collections.sort is stable, so events with equal times keep the order the store
                // returned them in.
                return first.getTime().compareTo(second.getTime());
            }
        });
        return events;
    }

    public synchronized void clear() {
        store.clear();
    }
}
