/*
 * Merges organization and private place events into one list for the caller, newest first, after
 * checking location permission. Both event stores are read synchronously. Each event is converted
 * by a converter that resolves places through the geofence monitor and beacon service given at
 * construction. The callback is called once, on the calling thread, with either a failure or the
 * sorted list.
 */
package com.dorrizo.usercontext.api;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.service.location.permission.LocationPermissionChecker;
import com.zalsavo.faar.service.geofence.GeofenceMonitor;
import com.zalsavo.faar.service.geofence.activity.recognition.ActivityRecognizer;
import com.zalsavo.faar.service.beacon.BeaconService;
import com.zalsavo.faar.service.privateplace.PrivatePlaceService;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.dorrizo.usercontext.convert.PlaceConverter;
import com.dorrizo.usercontext.convert.privateplace.PlaceEventConverter;
import com.dorrizo.usercontext.convert.privateplace.PrivatePlaceConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collects organization and private place events, newest first.
 */
public final class PlaceEventsFetcher {

  private final ActivityRecognizer organizationEvents;
  private final PrivatePlaceService privateEvents;
  private final LocationPermissionChecker locationPermission;
  private final UserApplicationService userState;
  private final PlaceEventConverter converter;

  public PlaceEventsFetcher(ActivityRecognizer orgEvents, PrivatePlaceService privateEvents,
                            UserApplicationService userState, GeofenceMonitor orgPlaceService,
                            BeaconService privatePlaceService, LocationPermissionChecker locationPermission) {
    this.organizationEvents = orgEvents;
    this.privateEvents = privateEvents;
    this.userState = userState;
    // The geofence monitor and beacon service are kept only inside this converter, which looks up
    // places for both kinds of event.
    this.converter = new PlaceEventConverter(orgPlaceService, privatePlaceService, new PlaceConverter()
            , new PrivatePlaceConverter());
    this.locationPermission = locationPermission;
  }

  public final void fetchEvents(final Callback<List<PlaceEvent>> callback) {
    // Without location permission neither store is read, and the caller gets
    // NO_LOCATION_PERMISSION.
    if (!this.locationPermission.hasPermission()) {
      callback.failure(ContextConnectorError.NO_LOCATION_PERMISSION.getErrorCode(), ContextConnectorError.NO_LOCATION_PERMISSION.getErrorMessage());
      return;
    }

    Long organizationId = userState.getOrganizationId();
    final List<OrganizationPlaceEvent> orgEvents = organizationEvents.getEvents();
    // This local list shadows the field of the same name; the field is reached through this.
    final List<PrivatePlaceEvent> privateEvents = this.privateEvents.getEvents();

    // It is a failure only when both stores return null; two empty lists give a successful, empty
    // result.
    if ((orgEvents == null) && (privateEvents == null)) {
      callback.failure(ContextConnectorError.NO_EVENTS_AVAILABLE.getErrorCode(), ContextConnectorError.NO_EVENTS_AVAILABLE.getErrorMessage());
      return;
    }
    List<PlaceEvent> placeEvents = new ArrayList<PlaceEvent>();

    // Either store may have no events; the other's are still listed.
    if (orgEvents != null) {
      for (OrganizationPlaceEvent ope : orgEvents) {
        placeEvents.add(converter.toOrganizationPlaceEvent(ope));
      }
    }
    if (privateEvents != null) {
      for (PrivatePlaceEvent privatePlaceEvent : privateEvents) {
        placeEvents.add(converter.toPrivatePlaceEvent(privatePlaceEvent));
      }
    }

    // Sorting ascending by time and then reversing gives newest first: times 10, 30, 20 sort to
    // 10, 20, 30 and end as 30, 20, 10. The sort is stable and organization events are added
    // first, so after the reverse, events with equal times list private ones ahead of organization
    // ones. Every event needs a non-null time.
    Collections.sort(placeEvents, new Comparator<PlaceEvent>() {
      @Override
      public int compare(final PlaceEvent object1, final PlaceEvent object2) {
        return object1.getTime().compareTo(object2.getTime());
      }
    });

    Collections.reverse(placeEvents);
    callback.success(placeEvents);
  }
}
