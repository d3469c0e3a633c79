package com.zalsavo.faar.service.place;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.ServiceCallback;

import java.util.List;

/**
 * The user's private places: create, update, delete and list them, and look one up by id.
 */
public interface PlaceService {

    void createPlace(PrivatePlace place, ServiceCallback<PrivatePlace> callback);

    void updatePlace(PrivatePlace place, ServiceCallback<PrivatePlace> callback);

    void deletePlace(Long placeId, ServiceCallback<Void> callback);

    /**
     * All the user's private places, whatever organization they were made under.
     */
    void getPlaces(ServiceCallback<List<PrivatePlace>> callback);

    /**
     * The stored place of that id, or null.
     */
    PrivatePlace getPlace(Long placeId);
}
