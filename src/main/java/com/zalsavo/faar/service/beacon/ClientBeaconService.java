/*
 * Keeps private places in the BeaconDao and turns each accepted location fix into the set of
 * places whose geofence circle or polygon contains it. That set goes to the PlaceEventListeners
 * together with the set from the previous accepted fix and all known places, then becomes the new
 * previous set. Create, update and delete write through store and remove, which subclasses may
 * override; update and delete first look the id up in the dao.
 */
package com.zalsavo.faar.service.beacon;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.location.LocationInfo;
import com.zalsavo.faar.service.location.PlaceEventListeners;
import com.zalsavo.faar.service.location.PlaceEventRequest;
import com.zalsavo.faar.service.location.control.LocationController;
import com.zalsavo.faar.service.location.geofence.ActiveGeofenceRetriever;
import com.zalsavo.faar.service.rest.privateapi.RestClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpStatus;

/**
 * Private places kept on the device only. A new place gets the next free id; changing or deleting
 * an unknown place fails with 404.
 */
public class ClientBeaconService implements BeaconService {

    private final BeaconDao dao;
    private final ActiveGeofenceRetriever retriever = new ActiveGeofenceRetriever();
    private final PlaceEventListeners listeners = new PlaceEventListeners();
    /**
     * Ids of the places the last accepted fix lay inside; held in memory only, so each new
     * instance starts with an empty set.
     */
    private final Set<Long> entered = new HashSet<Long>();
    /**
     * Time of the last accepted fix; starting at Long.MIN_VALUE lets the first fix pass the age
     * test.
     */
    private long lastFixTime = Long.MIN_VALUE;
    private LocationController locationClient;

    public ClientBeaconService(BeaconDao dao, RestClient restClient) {
        this.dao = dao;
    }

    @Override
    public final void setLocationClient(LocationController locationClient) {
        this.locationClient = locationClient;
    }

    @Override
    public final void addListener(EventListener<PlaceEventRequest> listener) {
        listeners.addListener(listener);
    }

    @Override
    public void createPlace(PrivatePlace place, ServiceCallback<PrivatePlace> callback) {
        // Any id the caller set is overwritten, and the callback gets the same object carrying its
        // new id.
        place.setId(dao.nextId());
        store(place);
        callback.success(place);
    }

    @Override
    public final void updatePlace(PrivatePlace place, ServiceCallback<PrivatePlace> callback) {
        // A place counts as known only if the dao returns it for that id.
        if (dao.getPlace(place.getId()) == null) {
            callback.failure(HttpStatus.SC_NOT_FOUND, "Unknown place " + place.getId());
            return;
        }
        store(place);
        callback.success(place);
    }

    @Override
    public final void deletePlace(Long placeId, ServiceCallback<Void> callback) {
        if (dao.getPlace(placeId) == null) {
            callback.failure(HttpStatus.SC_NOT_FOUND, "Unknown place " + placeId);
            return;
        }
        remove(placeId);
        callback.success(null);
    }

    @Override
    public final PrivatePlace getPlace(Long placeId) {
        return dao.getPlace(placeId);
    }

    @Override
    public final void getPlaces(ServiceCallback<List<PrivatePlace>> callback) {
        callback.success(dao.getPlaces());
    }

    /**
     * Reports arrivals at and departures from the private places while places are monitored. A fix
     * older than the last one processed changes nothing.
     */
    @Override
    public final synchronized void setLocation(LocationInfo location) {
        // Reads as (controller set and monitoring off) or (fix older than lastFixTime); with no
        // controller set, monitoring counts as on, and a fix with the same time as the last one is
        // processed again.
        if (locationClient != null && !locationClient.isPlaceMonitoringEnabled()
                || location.getTime() < lastFixTime) {
            return;
        }
        lastFixTime = location.getTime();
        // known holds every place and inside only those containing the fix, in the order the dao
        // lists them.
        Map<Long, PrivatePlace> known = new HashMap<Long, PrivatePlace>();
        Map<Long, PrivatePlace> inside = new LinkedHashMap<Long, PrivatePlace>();
        for (PrivatePlace place : dao.getPlaces()) {
            known.put(place.getId(), place);
            if (retriever.contains(place.getGeoFenceCircle(), place.getGeoFencePolygon(), location)) {
                inside.put(place.getId(), place);
            }
        }
        // entered still holds the previous fix's set here, so it must be replaced only after
        // report.
        listeners.report(inside, entered, known, location.getTime());
        entered.clear();
        entered.addAll(inside.keySet());
    }

    protected void store(PrivatePlace place) {
        dao.putPlace(place);
    }

    protected void remove(Long placeId) {
        dao.removePlace(placeId);
    }

    final List<PrivatePlace> places() {
        return dao.getPlaces();
    }
}
