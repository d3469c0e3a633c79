package com.zalsavo.faar.service.geofence;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.location.PlaceEventRequest;
import com.zalsavo.faar.service.location.control.LocationController;
import com.dorrizo.usercontext.placemonitor.PlaceMonitoringFilters;

import java.util.List;

/**
 * The organization places (geofences) of the user's organization: fetched, kept, and watched for
 * arrivals and departures, which go to the listeners.
 */
public interface GeofenceMonitor {

    void setLocationClient(LocationController locationClient);

    /**
     * Asked before an organization place is monitored.
     */
    void setMonitoringFilters(PlaceMonitoringFilters filters);

    void addListener(EventListener<PlaceEventRequest> listener);

    void fetchPlaces(ServiceCallback<List<OrganizationPlace>> callback);

    OrganizationPlace getPlace(Long placeId);
}
