package com.zalsavo.faar.service.beacon;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.PlaceEventRequest;
import com.zalsavo.faar.service.location.control.LocationController;

import java.util.List;

/**
 * The user's private places: kept, changed, and watched for arrivals and departures, which go to
 * the listeners as each location fix comes in.
 */
public interface BeaconService extends LocationListener {

    void setLocationClient(LocationController locationClient);

    void addListener(EventListener<PlaceEventRequest> listener);

    void createPlace(PrivatePlace place, ServiceCallback<PrivatePlace> callback);

    void updatePlace(PrivatePlace place, ServiceCallback<PrivatePlace> callback);

    void deletePlace(Long placeId, ServiceCallback<Void> callback);

    PrivatePlace getPlace(Long placeId);

    void getPlaces(ServiceCallback<List<PrivatePlace>> callback);
}
