package com.zalsavo.faar.service.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.beacon.BeaconService;
import com.zalsavo.faar.service.geofence.GeofenceMonitor;
import com.zalsavo.faar.service.geofence.activity.recognition.ActivityRecognizer;
import com.zalsavo.faar.service.health.HealthMonitor;
import com.zalsavo.faar.service.location.geofence.GeofenceState;
import com.zalsavo.faar.service.location.sensors.LocationSensor;
import com.zalsavo.faar.service.location.source.LocationSource;
import com.zalsavo.faar.service.privateplace.PrivatePlaceService;
import com.zalsavo.faar.service.user.UserProvider;
import com.zalsavo.faar.service.util.UserContextProperties;
import com.dorrizo.usercontext.placemonitor.PlaceMonitoringFilters;

/**
 * Gathers the arrivals and departures the geofence monitor and the private places detect and
 * passes them to the listener registry while there is a user. Organization places are monitored
 * only if the monitoring filters let them. While simulation (the geofence event source) is
 * enabled, detected events are held back and refresh() delivers the simulated one instead.
 */
public final class LocationService {

    private final UserProvider userProvider;
    private final BeaconService beaconService;
    private final LocationSensor sensor;
    private final GeofenceState geofenceState = new GeofenceState();
    private final PlaceEventListeners listeners = new PlaceEventListeners();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final EventListener<PlaceEventRequest> detections = new EventListener<PlaceEventRequest>() {
        @Override
        public void onEvent(PlaceEventRequest event) {
            if (!geofenceState.isEnabled()) {
                dispatch(event);
            }
        }
    };

    public LocationService(Context context, UserContextProperties properties, UserProvider userProvider,
            PrivatePlaceService privatePlaceService, ActivityRecognizer activityRecognizer,
            BeaconService beaconService, GeofenceMonitor geofenceMonitor, HealthMonitor healthMonitor,
            PlaceMonitoringFilters filters) {
        this.userProvider = userProvider;
        this.beaconService = beaconService;
        this.sensor = new LocationSensor(context);
        geofenceMonitor.setMonitoringFilters(filters);
        geofenceMonitor.addListener(detections);
        beaconService.addListener(detections);
    }

    public LocationMonitor createLocationMonitor(Context context, LocationService service) {
        return new LocationMonitor(context, service.getLocationSensor());
    }

    /**
     * The private places hear the location fixes from now on.
     */
    public void start() {
        sensor.addListener(beaconService);
    }

    public void stop() {
        sensor.stop();
        sensor.removeListener(beaconService);
    }

    public PlaceEventListeners getListenerRegistry() {
        return listeners;
    }

    public LocationSensor getLocationSensor() {
        return sensor;
    }

    public LocationSource getLocationSource() {
        return sensor;
    }

    public GeofenceState getGeofenceState() {
        return geofenceState;
    }

    public LocationService getBeaconEventSource() {
        return this;
    }

    /**
     * Delivers the simulated event eventTime milliseconds from now, stamped with the time it is
     * delivered.
     */
    public void refresh() {
        final PlaceEventRequest event = geofenceState.getPlaceEvent();
        if (!geofenceState.isEnabled() || event == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                event.setTime(System.currentTimeMillis());
                dispatch(event);
            }
        }, geofenceState.getEventTime());
    }

    private void dispatch(PlaceEventRequest event) {
        if (userProvider.hasUser()) {
            listeners.dispatch(event);
        }
    }
}
