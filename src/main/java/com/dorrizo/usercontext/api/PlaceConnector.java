package com.dorrizo.usercontext.api;

import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.location.permission.LocationPermissionService;
import com.zalsavo.faar.service.beacon.BeaconService;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.convert.privateplace.PrivatePlaceConverter;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Performs Place related operations.
 */
public final class PlaceConnector {
    /**
     * Read by listPlaces to keep only this organization's places, and by addPlace to stamp new
     * places with that organization.
     */
    final UserApplicationService userAccount;
    private final BeaconService placeService;
    private final LocationPermissionService locationService;

    /**
     * Creates a new {@code PlaceConnector}
     *
     * @param userAccount the userAccount
     * @param placeService the placeservice
     * @param locationService the locationService
     */
    public PlaceConnector(UserApplicationService userAccount,
                          BeaconService placeService,
                          LocationPermissionService locationService) {
        this.userAccount = userAccount;

        // The place service connector can be used to create, update, delete and bulk
        // fetch Private Places.
        this.placeService = placeService;

        // A utility class that helps with converting between
        // com.zalsavo.faar.protocol.PrivatePlace and com.dorrizo.usercontext.protocol.Place objects.
        new PrivatePlaceConverter();

        // The location service connector can be used to check if the app has permission
        // to location services.
        this.locationService = locationService;
    }

    /**
     * Creates a place with the caller's organization and reports the stored result. The input
     * checks run before the permission check, so a place that already has an id fails with
     * INVALID_PLACE even when location permission is missing.
     */
    public void addPlace(Place place, Callback<Place> callback) {

        // Only a place without an id can be added; any non-null id is rejected.
        if (place.getId() == null ? false : true) {
            callback.failure(ContextConnectorError.INVALID_PLACE.getErrorCode(),
                    ContextConnectorError.INVALID_PLACE.getErrorMessage());
            return;
        }

        if (isLocationDenied()) {
            callback.failure(ContextConnectorError.NO_LOCATION_PERMISSION.getErrorCode(),
                    ContextConnectorError.NO_LOCATION_PERMISSION.getErrorMessage());
            return;
        }

        // Here, we convert the Place POJO param into a Private Place, using
        // the place converter.
        new PrivatePlaceConverter();
        PrivatePlace privatePlace = PrivatePlaceConverter.toPrivatePlace(place);
        // New places always take the current account's organization, which is what makes them show
        // up in listPlaces.
        privatePlace.setOrganizationId(userAccount.getOrganizationId());

        // Now that we have a Private Place object, we can pass it to the place
        // service connector to save it.
        placeService.createPlace(privatePlace, new ServiceCallback<PrivatePlace>() {
            @Override
            public void success(PrivatePlace privatePlace) {
                callback.success(PrivatePlaceConverter.toPlace(privatePlace));
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                // Service error codes are mapped to connector errors, and the service's own
                // message is dropped in favour of the mapped error's message.
                ContextConnectorError error = CredentialStore.toConnectorError(errorCode);
                callback.failure(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    /**
     * Deletes a stored place. A null id and an id with no stored place both fail with
     * INVALID_PLACE_ID.
     */
    public void deletePlace(Long id, Callback<Void> callback) {

        // The null check short-circuits, so the store is only queried for a non-null id.
        if (!(id == null  ? false : !isPlaceMissing(id))) {
            callback.failure(ContextConnectorError.INVALID_PLACE_ID.getErrorCode(),
                    ContextConnectorError.INVALID_PLACE_ID.getErrorMessage());
            return;
        }

        if (isLocationDenied()) {
            callback.failure(ContextConnectorError.NO_LOCATION_PERMISSION.getErrorCode(),
                    ContextConnectorError.NO_LOCATION_PERMISSION.getErrorMessage());
            return;
        }

        // Simply call the service connector to delete the place.
        placeService.deletePlace(id, new ServiceCallback<Void>() {
            @Override
            public void success(Void aVoid) {
                // Void callbacks carry no value, so success is reported with null.
                callback.success(null);
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                ContextConnectorError error = CredentialStore.toConnectorError(errorCode);
                callback.failure(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    /**
     * Replaces a stored place with the caller's values. It requires a non-null id that already
     * exists in the store, and it looks the place up twice: once to validate and once to copy ids.
     */
    public void updatePlace(Place place, Callback<Place> callback) {

        if (!(place.getId() == null ? false : !isPlaceMissing(place.getId()))) {
            callback.failure(ContextConnectorError.INVALID_PLACE_ID.getErrorCode(),
                    ContextConnectorError.INVALID_PLACE_ID.getErrorMessage());
            return;
        }

        if (isLocationDenied()) {
            callback.failure(ContextConnectorError.NO_LOCATION_PERMISSION.getErrorCode(),
                    ContextConnectorError.NO_LOCATION_PERMISSION.getErrorMessage());
            return;
        }

        // First setup the Private Place object with the updated values from
        // the Place POJO
        PrivatePlace localPlace = placeService.getPlace(place.getId());

        PrivatePlace updatedPlace = PrivatePlaceConverter.toPrivatePlace(place);
        // The organization comes from the stored place, not from the current account, so an update
        // never moves a place to another organization.
        updatedPlace.setOrganizationId(localPlace.getOrganizationId());

        // Carry the Geofence and Location ids over from the stored place, where both are circles.
        if (updatedPlace.getGeoFenceCircle() != null && localPlace.getGeoFenceCircle() != null) {
            updatedPlace.getGeoFenceCircle().setId(localPlace.getGeoFenceCircle().getId());
            updatedPlace.getGeoFenceCircle().getLocation().setId(localPlace
                    .getGeoFenceCircle().getLocation().getId());
        }

        placeService.updatePlace(updatedPlace, new ServiceCallback<PrivatePlace>() {
            @Override
            public void success(PrivatePlace privatePlace) {
                callback.success(PrivatePlaceConverter.toPlace(privatePlace));
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                ContextConnectorError error = CredentialStore.toConnectorError(errorCode);
                callback.failure(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    /**
     * Returns only the places whose organization id equals the current account's; the service list
     * is filtered locally.
     */
    public void listPlaces(Callback<List<Place>> placeCallback) {

        if (isLocationDenied()) {
            placeCallback.failure(ContextConnectorError.NO_LOCATION_PERMISSION.getErrorCode(),
                    ContextConnectorError.NO_LOCATION_PERMISSION.getErrorMessage());
            return;
        }

        // To get the Places, simply get all Private Places from the service connector.
        placeService.getPlaces(new ServiceCallback<List<PrivatePlace>>() {
            @Override
            public void success(List<PrivatePlace> privatePlaceList) {
                // Return only those places that belong to this organization
                placeCallback.success(toPlaceList(privatePlaceList, userAccount.getOrganizationId()));
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                ContextConnectorError error = CredentialStore.toConnectorError(errorCode);
                placeCallback.failure(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    /**
     * Builds a new list and never changes the input. Places with a null organization id are always
     * skipped, and an empty input gives an empty list.
     */
    private static List<Place> toPlaceList(List<PrivatePlace> privatePlaceList, Long orgId) {
        List<Place> places = new ArrayList<Place>();
        for (PrivatePlace pp : privatePlaceList) {
            // PrivatePlace included other's places, just filter by org id.
            if (pp.getOrganizationId() == null ? false : pp.getOrganizationId().longValue() == orgId.longValue()) {
                Place p = PrivatePlaceConverter.toPlace(pp);
                places.add(p);
            }
        }

        return places;
    }

    /**
     * Every public operation except the id checks is gated on this, and each call asks the
     * permission service again.
     */
    private boolean isLocationDenied() {
        return !locationService.hasLocationPermission();
    }

    /**
     * Does a blocking store lookup; a null result means the id is unknown.
     */
    private  boolean isPlaceMissing(Long placeId) {
        PrivatePlace place = placeService.getPlace(placeId);

        boolean isPlaceInDB = place != null;

        return !isPlaceInDB;
    }
}
