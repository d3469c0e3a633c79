/*
 * Public contract for working with places. Query and edit methods return their results
 * asynchronously through the given callback, while the location methods act directly and return at
 * once. Location has two independent switches: enabled/disabled and active/inactive, where active
 * is controlled by start and stop updates. Monitoring filters can be added and removed at runtime.
 */
package com.dorrizo.usercontext.placemonitor.listeners;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextPlaceMonitoringFilter;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.dorrizo.usercontext.protocol.PrivatePointOfInterest;

import java.util.List;

public interface PlaceService {
    
    public void getLatestPlaceEvents(Callback<List<PlaceEvent>> callback);
    
    public void createPlace(Place placeToCreate, Callback<Place> callback);

    public void updatePlace(Place placeToUpdate, Callback<Place> callback);

    public void deletePlace(Long idOfPlaceToDelete, Callback<Void> callback);

    public void getPlaces(Callback<List<Place>> callback);     
    
    public void getNearbyPlaces(Callback<List<Place>> callback);         

    public void getPointsOfInterest(Callback<List<PrivatePointOfInterest>> callback);       

    public void setLocationRequestLevel(com.zalsavo.faar.service.location.control.LocationRequestLevel level);
    
    public boolean isLocationEnabled();

    public void enableLocation();

    public void disableLocation();

    public boolean isLocationActive();

    public void startLocationUpdates();

    public void stopLocationUpdates();

    /**
     * Filters decide which places get monitored. Removing a filter that was never added is passed
     * on to the underlying set.
     */
    public void addMonitoringFilter(ContextPlaceMonitoringFilter placeFilter);

    public void removeMonitoringFilter(ContextPlaceMonitoringFilter placeFilter);

}
