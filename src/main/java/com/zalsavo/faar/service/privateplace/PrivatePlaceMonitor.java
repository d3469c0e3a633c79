package com.zalsavo.faar.service.privateplace;

import android.location.Location;

import com.zalsavo.faar.protocol.GeoFenceCircle;
import com.zalsavo.faar.protocol.PlaceEventType;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.place.PlaceService;
import com.zalsavo.faar.service.user.StateListener;
import com.dorrizo.usercontext.convert.privateplace.PlaceEventConverter;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Finds the arrivals at ("AT") and departures from ("LEFT") the user's private places: each
 * location is checked against the fences of the places the place service keeps. The latest
 * {@link #MAX_EVENTS} events are kept, and each is handed, converted, to the place event list.
 */
public final class PrivatePlaceMonitor implements PrivatePlaceService, StateListener {

    private static final Logger logger = LoggerFactory.getLogger(PrivatePlaceMonitor.class);

    static final int MAX_EVENTS = 100;

    private final PlaceService placeService;
    private final PlaceEventList placeEvents;
    private final PlaceEventConverter converter;
    private final LinkedList<PrivatePlaceEvent> events = new LinkedList<PrivatePlaceEvent>();
    private Set<Long> inside = new HashSet<Long>();

    PrivatePlaceMonitor(PlaceService placeService, PlaceEventList placeEvents, PlaceEventConverter converter) {
        this.placeService = placeService;
        this.placeEvents = placeEvents;
        this.converter = converter;
    }

    /**
     * Checks the location against the places, as the place service lists them.
     */
    public void onLocationChanged(final Location location) {
        placeService.getPlaces(new ServiceCallback<List<PrivatePlace>>() {
            @Override
            public void success(List<PrivatePlace> places) {
                for (PrivatePlaceEvent event : detect(places, location)) {
                    placeEvents.dispatchPlaceEvent(converter.toPrivatePlaceEvent(event));
                }
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                logger.warn("Private places unavailable ({}): {}", errorCode, errorMessage);
            }
        });
    }

    private synchronized List<PrivatePlaceEvent> detect(List<PrivatePlace> places, Location location) {
        Set<Long> nowInside = new HashSet<Long>();
        for (PrivatePlace place : places) {
            if (contains(place, location.getLatitude(), location.getLongitude())) {
                nowInside.add(place.getId());
            }
        }
        List<PrivatePlaceEvent> found = new ArrayList<PrivatePlaceEvent>();
        for (Long placeId : nowInside) {
            if (!inside.contains(placeId)) {
                found.add(record(placeId, PlaceEventType.AT, location.getTime()));
            }
        }
        for (Long placeId : inside) {
            if (!nowInside.contains(placeId)) {
                found.add(record(placeId, PlaceEventType.LEFT, location.getTime()));
            }
        }
        inside = nowInside;
        return found;
    }

    private PrivatePlaceEvent record(Long placeId, PlaceEventType type, long time) {
        PrivatePlaceEvent event = new PrivatePlaceEvent();
        event.setPlaceId(placeId);
        event.setType(type.name());
        event.setTime(time);
        events.add(event);
        if (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
        return event;
    }

    /**
     * Inside a circle: no farther from its centre than its radius. Inside a polygon: a ray from
     * the point crosses its edges an odd number of times. A place without a fence contains nothing.
     */
    static boolean contains(PrivatePlace place, double latitude, double longitude) {
        GeoFenceCircle circle = place.getGeoFenceCircle();
        if (circle != null) {
            float[] distance = new float[1];
            Location.distanceBetween(circle.getLocation().getLatitude(), circle.getLocation().getLongitude(),
                    latitude, longitude, distance);
            return distance[0] <= circle.getRadius();
        }
        if (place.getGeoFencePolygon() == null) {
            return false;
        }
        List<com.zalsavo.faar.protocol.Location> corners = place.getGeoFencePolygon().getLocations();
        boolean in = false;
        for (int i = 0, j = corners.size() - 1; i < corners.size(); j = i++) {
            double latI = corners.get(i).getLatitude();
            double lonI = corners.get(i).getLongitude();
            double latJ = corners.get(j).getLatitude();
            double lonJ = corners.get(j).getLongitude();
            if ((latI > latitude) != (latJ > latitude)
                    && longitude < (lonJ - lonI) * (latitude - latI) / (latJ - latI) + lonI) {
                in = !in;
            }
        }
        return in;
    }

    @Override
    public synchronized List<PrivatePlaceEvent> getEvents() {
        return new ArrayList<PrivatePlaceEvent>(events);
    }

    /**
     * The user was cleared: their events go, and no place counts as entered.
     */
    @Override
    public synchronized void onStateChanged() {
        events.clear();
        inside = new HashSet<Long>();
    }
}
