/*
 * Server-mode recognizer. Each arrival at or departure from an organization place becomes an
 * OrganizationPlaceEvent, which is stored through the DAO, passed to the SDK's place event list,
 * passed to this object's listeners and then logged as an analytics client event. Events at other
 * kinds of place are ignored. getEvents reads back the DAO's time-sorted list, and a user change
 * empties it.
 */
package com.zalsavo.faar.service.geofence.activity.recognition;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.protocol.analytics.AttributeType;
import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.zalsavo.faar.protocol.analytics.EventType;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.location.PlaceEventRequest;
import com.zalsavo.faar.service.user.UserListener;
import com.zalsavo.faar.service.util.ListenerSet;
import com.dorrizo.usercontext.convert.privateplace.PlaceEventConverter;
import com.dorrizo.usercontext.core.AnalyticsProcessor;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventList;

import java.util.List;

/**
 * Server mode: each organization place event is kept, handed to the place event listeners of the
 * SDK, then to this recognizer's own listeners, and logged for analytics. A new user starts without
 * events.
 */
public final class ActivityRecognitionService implements ActivityRecognizer, UserListener {

    private final ActivityRecognitionDao dao;
    private final AnalyticsProcessor analyticsProcessor;
    private final PlaceEventList placeEvents;
    private final PlaceEventConverter converter;
    private final ListenerSet<EventListener<OrganizationPlaceEvent>> listeners =
            new ListenerSet<EventListener<OrganizationPlaceEvent>>();

    public ActivityRecognitionService(ActivityRecognitionDao dao, AnalyticsProcessor analyticsProcessor,
            PlaceEventList placeEvents, PlaceEventConverter converter) {
        this.dao = dao;
        this.analyticsProcessor = analyticsProcessor;
        this.placeEvents = placeEvents;
        this.converter = converter;
    }

    @Override
    public void addListener(EventListener<OrganizationPlaceEvent> listener) {
        listeners.addListener(listener);
    }

    @Override
    public List<OrganizationPlaceEvent> getEvents() {
        return dao.getEvents();
    }

    @Override
    public void onEvent(PlaceEventRequest request) {
        // Private places and any other Place type stop here, before anything is stored or sent.
        if (!(request.getPlace() instanceof OrganizationPlace)) {
            return;
        }
        OrganizationPlaceEvent event = ClientActivityRecognizer.toEvent(request);
        // The event is stored before it is dispatched, so a listener that calls getEvents already
        // sees it.
        dao.addEvent(event);
        placeEvents.dispatchPlaceEvent(converter.toOrganizationPlaceEvent(event));
        // dispatch catches and logs each listener's exception, so the analytics logging below
        // still runs.
        ClientActivityRecognizer.dispatch(listeners, event);

        ClientEvent clientEvent = new ClientEvent();
        // The type name gets a prefix, so an AT event picks the constant named PLACE_AT. valueOf
        // throws IllegalArgumentException for a name with no constant, and then nothing is logged,
        // although the event was already stored and dispatched.
        clientEvent.setType(EventType.PLACE.valueOf("PLACE_" + event.getType()).name());
        clientEvent.getAttributes().put(AttributeType.PLACE.PLACE_ID.name(), String.valueOf(event.getPlaceId()));
        clientEvent.getAttributes().put(AttributeType.PLACE.ORGANIZATION_ID.name(),
                String.valueOf(event.getOrganizationId()));
        analyticsProcessor.logClientEvent(clientEvent);
    }

    @Override
    public void onUserChanged(User user) {
        // The user argument is not read: any user change drops all stored events.
        dao.clear();
    }
}
