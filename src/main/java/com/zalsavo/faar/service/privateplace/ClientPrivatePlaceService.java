package com.zalsavo.faar.service.privateplace;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.location.PlaceEventRequest;
import com.zalsavo.faar.service.user.UserListener;
import com.dorrizo.usercontext.convert.privateplace.PlaceEventConverter;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventList;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Client mode: the latest {@link #MAX_EVENTS} private place events are kept on the device, and
 * each is handed to the place event listeners of the SDK. A new user starts without events.
 */
public class ClientPrivatePlaceService implements PrivatePlaceService, UserListener {

    static final int MAX_EVENTS = 100;

    private final PlaceEventList placeEvents;
    private final PlaceEventConverter converter;
    private final LinkedList<PrivatePlaceEvent> events = new LinkedList<PrivatePlaceEvent>();

    ClientPrivatePlaceService(PlaceEventList placeEvents, PlaceEventConverter converter) {
        this.placeEvents = placeEvents;
        this.converter = converter;
    }

    @Override
    public void onEvent(PlaceEventRequest request) {
        record(request);
    }

    /**
     * Keeps and hands on the event of a private place; returns it, or null for another kind of place.
     */
    protected final PrivatePlaceEvent record(PlaceEventRequest request) {
        if (!(request.getPlace() instanceof PrivatePlace)) {
            return null;
        }
        PrivatePlaceEvent event = new PrivatePlaceEvent();
        event.setPlaceId(request.getPlace().getId());
        event.setType(request.getEventType().name());
        event.setTime(request.getTime());
        synchronized (this) {
            events.add(event);
            if (events.size() > MAX_EVENTS) {
                events.removeFirst();
            }
        }
        placeEvents.dispatchPlaceEvent(converter.toPrivatePlaceEvent(event));
        return event;
    }

    @Override
    public synchronized List<PrivatePlaceEvent> getEvents() {
        return new ArrayList<PrivatePlaceEvent>(events);
    }

    @Override
    public synchronized void onUserChanged(User user) {
        events.clear();
    }
}
