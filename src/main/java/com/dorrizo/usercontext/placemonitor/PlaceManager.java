/*
 * Implements the place service by delegation. Place queries and edits build a fresh fetcher or
 * connector from registry services on each call, and results come back only through the caller's
 * callback. Location switches go to a location source and controller, and monitoring filters go to
 * a shared filter set. All three are fetched from the registry once, in the constructor.
 */
package com.dorrizo.usercontext.placemonitor;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextPlaceMonitoringFilter;
import com.dorrizo.usercontext.api.PlaceEventsFetcher;
import com.dorrizo.usercontext.api.PlacesFetcher;
import com.dorrizo.usercontext.api.PointOfInterestConnector;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventObserver;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceObserver;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceService;
import com.dorrizo.usercontext.core.BaseConnector;
import com.dorrizo.usercontext.core.ConnectorFactory;
import com.dorrizo.usercontext.core.ServiceRegistry;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.dorrizo.usercontext.protocol.PrivatePointOfInterest;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaceManager extends BaseConnector implements PlaceService {
	
    private static final Logger logger = LoggerFactory.getLogger(PlaceManager.class);

    private com.zalsavo.faar.service.location.source.LocationSource locationSource;
    private com.zalsavo.faar.service.location.control.LocationController locationController;
    
    private PlaceMonitoringFilters monitoringFilters;

    /**
     * Besides caching the location objects and filter set, the constructor subscribes both
     * observers to the registry's place and place-event listener lists, so they start receiving
     * notifications as soon as the manager exists.
     */
    public PlaceManager(ServiceRegistry services, ConnectorFactory connectors, PlaceObserver placeObserver,
            PlaceEventObserver placeEventObserver) {
        super(services, connectors);

        this.locationSource = services.getLocationSource();
        this.locationController = services.getLocationClient();
        this.monitoringFilters = services.getPlaceMonitoringFilters();
        
        this.getServices().getPlaceListeners().addListener(placeObserver);
        this.getServices().getPlaceEventListeners().addListener(placeEventObserver);
    }
   
    @Override
    public final void getLatestPlaceEvents(final Callback<List<PlaceEvent>> callback) {
        logger.info("Call getLatestPlaceEvent");
        
        // The body runs only when the inherited enablement check passes. Otherwise this method
        // does nothing more, and any reply to the callback depends on that check.
        if (checkGimbalEnabled(callback)) {
            // A new fetcher is built on every call from six registry services. It keeps no state
            // in this manager between calls.
            final PlaceEventsFetcher fetcher = new PlaceEventsFetcher( 
                getServices().getActivityRecognizer(),
                getServices().getPrivatePlaceService(),
                getServices().getUserApplicationService(),
                getServices().getGeofenceMonitor(),
                getServices().getBeaconService(),
                getServices().getLocationClient());
            
            fetcher.fetchEvents(callback);
        }
    }
    
    @Override
    public final void createPlace(final Place place, final Callback<Place> callback) {
        if (checkGimbalEnabled(callback)) {
            // A new beacon connector is created for every create, update, delete and list call. No
            // connector is reused between calls.
            ConnectorFactory.createBeaconConnector(getServices().getUserApplicationService(), getServices().getBeaconService(),
                    getServices().getLocationClient()).addPlace(place, callback);
        }
    }

    @Override
    public final void updatePlace(final Place place, final Callback<Place> callback) {
        if (checkGimbalEnabled(callback)) {
            ConnectorFactory.createBeaconConnector(getServices().getUserApplicationService(), getServices().getBeaconService(),
                    getServices().getLocationClient()).updatePlace(place, callback);
        }
    }
    
    @Override
    public final void deletePlace(final Long id, final Callback<Void> callback) {
        if (checkGimbalEnabled(callback)) {
            ConnectorFactory.createBeaconConnector(getServices().getUserApplicationService(), getServices().getBeaconService(),
                    getServices().getLocationClient()).deletePlace(id, callback);
        }
    }
    
    @Override
    public final void getPlaces(Callback<List<Place>> callback) {
        if (checkGimbalEnabled(callback)) {
            ConnectorFactory.createBeaconConnector(getServices().getUserApplicationService(), getServices().getBeaconService(),
                    getServices().getLocationClient()).listPlaces(callback);
        }
    }     
    
    @Override
    public final void getNearbyPlaces(Callback<List<Place>> callback) {
        if (checkGimbalEnabled(callback)) {
            // Nearby places come from a separate fetcher backed by the geofence monitor, not from
            // the beacon connector used by getPlaces.
            PlacesFetcher fetcher = new PlacesFetcher( 
                getServices().getUserApplicationService(),
                getServices().getGeofenceMonitor(),
                getServices().getLocationClient());
        
            fetcher.fetchPlaces(callback);
            
        }        
    }     
    
    @Override
    public final void getPointsOfInterest(Callback<List<PrivatePointOfInterest>> callback) {
        if (checkGimbalEnabled(callback)) {
            // Points of interest are read through their own connector over the point-of-interest
            // store plus the location client.
            PointOfInterestConnector connector = new PointOfInterestConnector( 
                getServices().getPointOfInterestStore(),
                getServices().getLocationClient());
        
            connector.getPointsOfInterest(callback);
            
        }        
    }      
    
    // Location

   @Override
   public final void setLocationRequestLevel(com.zalsavo.faar.service.location.control.LocationRequestLevel level) {
      // The request level goes to the location source, while the enable and active switches below
      // go to the location controller.
      locationSource.setLocationRequestLevel(level);
   }
    
    @Override
    public final boolean isLocationEnabled() {
        return locationController.isLocationEnabled();
        
    }

    @Override
    public final void enableLocation() {
        // "Enabled" and "active" are two separate controller flags. Enable and disable toggle one,
        // while start and stop location updates toggle the other.
        locationController.setLocationEnabled(true);
    }

    @Override
    public final void disableLocation() {
        locationController.setLocationEnabled(false);
    }

    @Override
    public final boolean isLocationActive() {
        return locationController.isActive();
    }

    @Override
    public final void startLocationUpdates() {
        locationController.setActive(true);
    }

    @Override
    public final void stopLocationUpdates() {
        locationController.setActive(false);
    }

    // Filter
    
    @Override
    public final void addMonitoringFilter(ContextPlaceMonitoringFilter filter) {
        // The filter set was taken from the registry, so filters added here affect every other
        // holder of that same set.
        monitoringFilters.addFilter(filter);
    }
    
    @Override
    public final void removeMonitoringFilter(ContextPlaceMonitoringFilter filter) {
        monitoringFilters.removeFilter(filter);
    }
}
