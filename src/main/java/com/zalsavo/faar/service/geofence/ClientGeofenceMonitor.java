package com.zalsavo.faar.service.geofence;

import com.drasano.gimbalproximity.core.ble.BeaconFilter;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.location.PlaceEventRequest;
import com.zalsavo.faar.service.location.control.LocationController;
import com.dorrizo.usercontext.placemonitor.PlaceMonitoringFilters;

import java.util.List;

/**
 * Client-only mode: organization places come from the server, so there are none to watch. Fetching
 * is rejected and no arrival or departure is ever reported.
 */
public final class ClientGeofenceMonitor implements GeofenceMonitor {

    @Override
    public void setLocationClient(LocationController locationClient) {
    }

    @Override
    public void setMonitoringFilters(PlaceMonitoringFilters filters) {
    }

    @Override
    public void addListener(EventListener<PlaceEventRequest> listener) {
    }

    @Override
    public void fetchPlaces(ServiceCallback<List<OrganizationPlace>> callback) {
        BeaconFilter.rejectClientMode(callback);
    }

    @Override
    public OrganizationPlace getPlace(Long placeId) {
        return null;
    }
}
