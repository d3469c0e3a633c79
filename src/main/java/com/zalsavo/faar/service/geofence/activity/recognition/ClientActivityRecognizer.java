/*
 * Client-only recognizer. Arrivals and departures at organization places become events, which are
 * kept in an in-memory list capped at MAX_EVENTS and then passed to the listeners. toEvent and
 * dispatch are static and package-visible, so ActivityRecognitionService builds and delivers
 * events the same way. The list is guarded by the instance lock, and listeners are called outside
 * it.
 */
package com.zalsavo.faar.service.geofence.activity.recognition;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.location.PlaceEventRequest;
import com.zalsavo.faar.service.util.ListenerSet;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-only mode: the latest organization place events are kept in memory only.
 */
public final class ClientActivityRecognizer implements ActivityRecognizer {

    private static final Logger logger = LoggerFactory.getLogger(ClientActivityRecognizer.class);

    /**
     * The same cap applies to the events stored by ActivityRecognitionDao.
     */
    static final int MAX_EVENTS = 100;

    /**
     * Events are kept in arrival order, with the oldest at index 0, and are not re-sorted by time.
     */
    private final List<OrganizationPlaceEvent> events = new ArrayList<OrganizationPlaceEvent>();
    private final ListenerSet<EventListener<OrganizationPlaceEvent>> listeners =
            new ListenerSet<EventListener<OrganizationPlaceEvent>>();

    @Override
    public void addListener(EventListener<OrganizationPlaceEvent> listener) {
        listeners.addListener(listener);
    }

    @Override
    public synchronized List<OrganizationPlaceEvent> getEvents() {
        // Returns a copy, so callers can iterate over it while new events arrive.
        return new ArrayList<OrganizationPlaceEvent>(events);
    }

    @Override
    public void onEvent(PlaceEventRequest request) {
        if (!(request.getPlace() instanceof OrganizationPlace)) {
            return;
        }
        OrganizationPlaceEvent event = toEvent(request);
        synchronized (this) {
            events.add(event);
            // Example: the 101st event makes the size 101, so index 0 is dropped and 100 remain.
            if (events.size() > MAX_EVENTS) {
                events.remove(0);
            }
        }
        // Called after the synchronized block, so no lock is held while listeners run.
        dispatch(listeners, event);
    }

    static OrganizationPlaceEvent toEvent(PlaceEventRequest request) {
        // The cast relies on the caller having checked for an OrganizationPlace first, as both
        // onEvent methods do.
        OrganizationPlace place = (OrganizationPlace) request.getPlace();
        OrganizationPlaceEvent event = new OrganizationPlaceEvent();
        event.setPlaceId(place.getId());
        event.setOrganizationId(place.getOrganizationId());
        // The type is the enum constant's name, such as AT or LEFT.
        event.setType(request.getEventType().name());
        event.setTime(request.getTime());
        return event;
    }

    static void dispatch(ListenerSet<EventListener<OrganizationPlaceEvent>> listeners, OrganizationPlaceEvent event) {
        for (EventListener<OrganizationPlaceEvent> listener : listeners) {
            try {
                listener.onEvent(event);
            } catch (Exception ex) {
                logger.warn("Listener failed: {}", listener, ex);
            }
        }
    }
}
