/*
 * Fetches organization places asynchronously and returns only those whose organization id matches
 * the user's, converted to connector places. Two synchronous checks, registration and then
 * location permission, run first and fail fast on the calling thread. After that, the result
 * arrives through the geofence monitor's callback.
 */
package com.dorrizo.usercontext.api;

import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.location.permission.LocationPermissionChecker;
import com.zalsavo.faar.service.geofence.GeofenceMonitor;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.convert.PlaceConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the places that belong to the user's organization.
 */
public final class PlacesFetcher {

  private final GeofenceMonitor placeService;
  private final LocationPermissionChecker locationState;
  /**
   * Package-private and read again inside the success callback, so the organization id compared is
   * the one current when the response arrives.
   */
  final UserApplicationService userState;

  public PlacesFetcher(UserApplicationService userState, GeofenceMonitor placeService,
                       LocationPermissionChecker loc) {
    this.userState = userState;
    this.placeService = placeService;
    this.locationState = loc;
    new PlaceConverter();
  }

  public final void fetchPlaces(final Callback<List<Place>> callback) {
    if (!userState.isRegistered()) {
      callback.failure(ContextConnectorError.INVALID_REQUEST.getErrorCode(), ContextConnectorError.INVALID_REQUEST.getErrorMessage());
      return;
    }
    if (!locationState.hasPermission()) {
      callback.failure(ContextConnectorError.NO_LOCATION_PERMISSION.getErrorCode(), ContextConnectorError.NO_LOCATION_PERMISSION.getErrorMessage());
      return;
    }
    this.placeService.fetchPlaces(new ServiceCallback() {
      @Override
      public final void failure(int errorCode, String errorMsg) {
        // Service error codes are translated to connector errors; the original message is replaced
        // by the connector error's message.
        ContextConnectorError error = CredentialStore.toConnectorError(errorCode);
        callback.failure(error.getErrorCode(), error.getErrorMessage());
      }

      @Override
      @SuppressWarnings("unchecked")
      public final void success(Object response) {
        List<OrganizationPlace> places = (List<OrganizationPlace>) response;
        Long organizationId = userState.getOrganizationId();
        List<Place> converted = new ArrayList();

        for (OrganizationPlace orgPlace : places) {
          // Places with no organization id are dropped; with a user organization of 7, places
          // tagged 7, null and 9 leave only the first. The user's id must not be null here.
          if ((orgPlace.getOrganizationId() != null) && (orgPlace.getOrganizationId().longValue() == organizationId.longValue())) {
            converted.add(PlaceConverter.toPlace(orgPlace));
          }
        }
        callback.success(converted);
      }
    });
  }
}
