package com.zalsavo.faar.service.location;

import com.zalsavo.faar.protocol.Place;
import com.zalsavo.faar.protocol.PlaceEventType;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.util.ListenerSet;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listeners of arrivals and departures. A failing listener is logged and the others still hear.
 */
public final class PlaceEventListeners extends ListenerSet<EventListener<PlaceEventRequest>> {

    private static final Logger logger = LoggerFactory.getLogger(PlaceEventListeners.class);

    public void dispatch(PlaceEventRequest event) {
        for (EventListener<PlaceEventRequest> listener : this) {
            try {
                listener.onEvent(event);
            } catch (Exception ex) {
                logger.warn("Listener failed: {}", listener, ex);
            }
        }
    }

    /**
     * Reports a departure (LEFT) from each place entered before and no longer inside, if it is
     * still known, then an arrival (AT) at each place inside now and not entered before.
     */
    public void report(Map<Long, ? extends Place> inside, Set<Long> entered, Map<Long, ? extends Place> known,
            long time) {
        for (Long placeId : entered) {
            if (!inside.containsKey(placeId) && known.get(placeId) != null) {
                dispatch(request(PlaceEventType.LEFT, known.get(placeId), time));
            }
        }
        for (Map.Entry<Long, ? extends Place> place : inside.entrySet()) {
            if (!entered.contains(place.getKey())) {
                dispatch(request(PlaceEventType.AT, place.getValue(), time));
            }
        }
    }

    private static PlaceEventRequest request(PlaceEventType type, Place place, long time) {
        PlaceEventRequest event = new PlaceEventRequest();
        event.setEventType(type);
        event.setPlace(place);
        event.setTime(time);
        return event;
    }
}
