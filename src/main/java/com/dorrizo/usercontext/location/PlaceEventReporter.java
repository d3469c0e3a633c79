/*
 * Feeds a connector place event into the shared geofence state and then refreshes the location
 * service; it also switches that state's enabled flag on and off. Each report builds a request
 * from the event's type string and a place resolved by kind. It then stores the request with the
 * given timestamp and refreshes.
 */
package com.dorrizo.usercontext.location;

import com.zalsavo.faar.protocol.PlaceEventType;
import com.zalsavo.faar.service.beacon.BeaconService;
import com.zalsavo.faar.service.geofence.GeofenceMonitor;
import com.zalsavo.faar.service.location.LocationService;
import com.zalsavo.faar.service.location.PlaceEventRequest;
import com.zalsavo.faar.service.location.geofence.GeofenceState;
import com.dorrizo.usercontext.protocol.PlaceEvent;

/**
 * Hands a place event and its time to the geofence state, then refreshes the location service
 */
public final class PlaceEventReporter {

  private GeofenceState geofenceState;
  private LocationService locationService;
  private BeaconService beaconService;
  private GeofenceMonitor geofenceMonitor;

  public PlaceEventReporter(GeofenceState geofenceState, LocationService locationService, BeaconService beaconService, GeofenceMonitor geofenceMonitor) {
    this.geofenceState = geofenceState;
    this.locationService = locationService;
    this.beaconService = beaconService;
    this.geofenceMonitor = geofenceMonitor;
  }

  public final void enable() {
    geofenceState.setEnabled(true);
  }

  public final void disable() {
    geofenceState.setEnabled(false);
  }

  public final void report(PlaceEvent event, long timestamp) {
    PlaceEventRequest placeEventRequest = new PlaceEventRequest();
    // Only the exact strings AT and LEFT map to event types; any other value leaves the request's
    // type unset.
    if ("AT".equals(event.getEventType())) {
      placeEventRequest.setEventType(PlaceEventType.AT);
    } else if ("LEFT".equals(event.getEventType())) {
      placeEventRequest.setEventType(PlaceEventType.LEFT);
    }

    // Personal places are looked up through the beacon service and organization places through the
    // geofence monitor; an unknown place type leaves the place unset.
    if (PlaceEvent.PLACE_TYPE_PERSONAL.equals(event.getPlaceType())) {
      placeEventRequest.setPlace(beaconService.getPlace(event.getPlaceId()));
    } else if (PlaceEvent.PLACE_TYPE_ORGANIZATION.equals(event.getPlaceType())) {
      placeEventRequest.setPlace(geofenceMonitor.getPlace(event.getPlaceId()));
    }

    // Both the event and its time are stored before refresh is called, so the state is complete
    // when the refresh runs.
    geofenceState.setPlaceEvent(placeEventRequest);
    geofenceState.setEventTime(timestamp);
    locationService.refresh();
  }
}
