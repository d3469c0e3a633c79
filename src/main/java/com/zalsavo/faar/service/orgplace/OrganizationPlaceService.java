package com.zalsavo.faar.service.orgplace;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.ServiceCallback;

import java.util.List;

/**
 * The places of the organizations whose apps the user has enabled.
 */
public interface OrganizationPlaceService {

    void fetchPlaces(ServiceCallback<List<OrganizationPlace>> callback);

    /**
     * The known place of that id, or null.
     */
    OrganizationPlace getPlace(Long placeId);
}
