/*
 * Extends the client-mode service so that a private place event is first stored and dispatched by
 * record(), then reported as an analytics client event. Events for other kinds of place are
 * neither stored nor logged.
 */
package com.zalsavo.faar.service.privateplace;

import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.protocol.analytics.AttributeType;
import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.zalsavo.faar.protocol.analytics.EventType;
import com.zalsavo.faar.service.location.PlaceEventRequest;
import com.dorrizo.usercontext.convert.privateplace.PlaceEventConverter;
import com.dorrizo.usercontext.core.AnalyticsProcessor;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventList;

/**
 * Server mode: as in client mode, and each private place event is also logged for analytics.
 */
public final class PrivatePlaceMobileService extends ClientPrivatePlaceService {

    private final AnalyticsProcessor analyticsProcessor;

    PrivatePlaceMobileService(PlaceEventList placeEvents, PlaceEventConverter converter,
            AnalyticsProcessor analyticsProcessor) {
        super(placeEvents, converter);
        this.analyticsProcessor = analyticsProcessor;
    }

    @Override
    public void onEvent(PlaceEventRequest request) {
        // record() stores the event and hands it to the SDK listeners; it returns null for a place
        // that is not private, and such a request produces no analytics event.
        PrivatePlaceEvent event = record(request);
        if (event != null) {
            ClientEvent clientEvent = new ClientEvent();
            // valueOf is the static enum lookup of EventType, so the type becomes "PLACE_"
            // followed by the event type's name. A name without a matching constant throws
            // IllegalArgumentException after the event has already been stored and dispatched.
            clientEvent.setType(EventType.PLACE.valueOf("PLACE_" + event.getType()).name());
            // The numeric place id is logged as a string attribute under the PLACE_ID key.
            clientEvent.getAttributes().put(AttributeType.PLACE.PLACE_ID.name(), String.valueOf(event.getPlaceId()));
            analyticsProcessor.logClientEvent(clientEvent);
        }
    }
}
