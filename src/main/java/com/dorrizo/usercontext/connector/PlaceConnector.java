/*
 * Implements the place connector by wiring a place notifier, a place event notifier and a
 * PlaceService built from them, plus a GeofencePermission from PluginProvider. Calls that return
 * data go to the PlaceService, with the caller's Callback wrapped in a CallbackHandler. Listener
 * calls go to the notifier for their kind, and permission listeners and checks go to the geofence
 * permission. Both notifiers must exist before PlaceServiceFactory.create receives them, which
 * fixes the order of the constructor's steps.
 */
package com.dorrizo.usercontext.connector;

import android.content.Context;

import com.zalsavo.faar.service.location.power.BatteryConsumption;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ConnectorPermissionChangeListener;
import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.ContextPlaceMonitoringFilter;
import com.dorrizo.usercontext.PlaceEventListener;
import com.dorrizo.usercontext.PlaceListener;
import com.dorrizo.usercontext.PlacePerformanceLevel;
import com.dorrizo.usercontext.placemonitor.PlaceEventNotifier;
import com.dorrizo.usercontext.placemonitor.PlaceNotifier;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceService;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceServiceFactory;
import com.dorrizo.usercontext.plugin.PluginProvider;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.dorrizo.usercontext.protocol.PrivatePointOfInterest;
import com.dorrizo.usercontext.util.CallbackHandler;

import java.util.List;

public final class PlaceConnector implements ContextPlaceConnector {

    private final PlaceService placeService;
    private final PlaceNotifier placeListeners;
    private final PlaceEventNotifier placeEventManager;
    /**
     * Assigned only in the constructor; permission listener registration and both permission
     * checks go through it.
     */
    private GeofencePermission geofencePermission;

    public PlaceConnector(Context context) {
        // createPlaceNotifier and createPlaceEventNotifier each fetch a GeofencePermission from
        // PluginProvider on their own.
        placeListeners = ConnectorSettings
                .createPlaceNotifier(context);
        placeEventManager = ConnectorSettings
                .createPlaceEventNotifier(context);
        // The service receives the very notifier instances stored in the fields, so adding a
        // listener here registers it with the notifiers the service was built with.
        placeService = PlaceServiceFactory.create(context, placeListeners,
                placeEventManager);
       geofencePermission = PluginProvider.getGeofencePermission(context);
    }

    @Override
    public final void createPlace(Place place, Callback<Place> callback) {
        placeService.createPlace(place, new CallbackHandler(callback));
    }

    @Override
    public final void updatePlace(Place place, Callback<Place> callback) {
        placeService.updatePlace(place, new CallbackHandler(callback));
    }

    @Override
    public final void deletePlace(Long placeId, Callback<Void> callback) {
        placeService.deletePlace(placeId, new CallbackHandler(callback));
    }

    @Override
    public final void allPlaces(Callback<List<Place>> callback) {
        placeService.getPlaces(new CallbackHandler(callback));
    }

    @Override
    public final void allOrganizationPlaces(Callback<List<Place>> callback) {
        // Organization places are fetched through the service's nearby-places call.
        placeService.getNearbyPlaces(new CallbackHandler(callback));
    }

    @Override
    public final void allPrivatePointsOfInterest(
            Callback<List<PrivatePointOfInterest>> callback) {
        placeService.getPointsOfInterest(new CallbackHandler(callback));
    }

    @Override
    public final void addPlaceListener(PlaceListener listener) {
        placeListeners.addListener(listener);
    }

    @Override
    public final void removePlaceListener(PlaceListener listener) {
        placeListeners.removeListener(listener);
    }

    @Override
    public final void addPlaceEventListener(PlaceEventListener listener) {
        placeEventManager.addListener(listener);
    }

    @Override
    public final void removePlaceEventListener(PlaceEventListener listener) {
        placeEventManager.removeListener(listener);
    }
    @Override
    public final void addConnectorPermissionChangeListener(
            ConnectorPermissionChangeListener listener) {
      geofencePermission.addListener(listener);
    }

    @Override
    public final void removeConnectorPermissionChangeListener(
            ConnectorPermissionChangeListener listener) {
    	geofencePermission.removeListener(listener);
    }

    /**
     * Maps each of the three public levels to a BatteryConsumption value and hands it to the
     * service as its location request level; for example,
     * OPTIMIZED_PERFORMANCE_LOW_BATTERY_CONSUMPTION becomes LOW_BATTERY_CONSUMPTION.
     */
    @Override
    public final void setPerformanceLevel(PlacePerformanceLevel level) {
        BatteryConsumption batteryConsumption;
        // A null level throws NullPointerException at the switch, and a constant not listed throws
        // IllegalArgumentException carrying its name. In both cases the service is left unchanged.
        switch (level) {
        case HIGH_PERFORMANCE_MODERATE_BATTERY_CONSUMPTION:
            batteryConsumption = BatteryConsumption.HIGH_BATTERY_CONSUMPTION;
            break;
        case OPTIMIZED_PERFORMANCE_LOW_BATTERY_CONSUMPTION:
            batteryConsumption = BatteryConsumption.LOW_BATTERY_CONSUMPTION;
            break;
        case COARSE_PERFORMANCE_ULTRA_LOW_BATTERY_CONSUMPTION:
            batteryConsumption = BatteryConsumption.ULTRA_LOW_BATTERY_CONSUMPTION;
            break;
        default:
            throw new IllegalArgumentException(level.name());
        }
        placeService.setLocationRequestLevel(batteryConsumption);
    }

    @Override
    public final boolean isMonitoringPlacesWhenAllowed() {
        // The "when allowed" methods map to the service's location enabled flag, while the
        // background methods below map to starting and stopping location updates, with
        // isLocationActive reporting their state.
        return placeService.isLocationEnabled();
    }

    @Override
    public final void monitorPlacesWhenAllowed() {
        placeService.enableLocation();
    }

    @Override
    public final void dontMonitorPlacesWhenAllowed() {
        placeService.disableLocation();
    }

    @Override
    public final boolean isMonitoringPlacesInBackground() {
        return placeService.isLocationActive();
    }

    @Override
    public final void monitorPlacesInBackground() {
        placeService.startLocationUpdates();
    }

    @Override
    public final void dontMonitorPlacesInBackground() {
        placeService.stopLocationUpdates();
    }

    @Override
    @Deprecated
    public final void requestLatestPlaceEvents(
            Callback<List<PlaceEvent>> callback) {
        // Deprecated in the interface but still forwarded to the service.
        placeService.getLatestPlaceEvents(new CallbackHandler(callback));
    }

	@Override
	public final boolean isPermissionEnabled() {
		return geofencePermission.isActive();
	}

	@Override
	public final boolean isBackgroundPermissionEnabled() {
		// False whenever the base geofence permission is inactive, regardless of the stored
		// background flag.
		return geofencePermission.isBackgroundPermissionEnabled();
	}

	@Override
	public final void addPlaceMonitorFilter(
			ContextPlaceMonitoringFilter filter) {
		// Filters are kept by the place service, not by this class.
		placeService.addMonitoringFilter(filter);
	}

	@Override
	public final void removePlaceMonitorFilter(
			ContextPlaceMonitoringFilter filter) {
		placeService.removeMonitoringFilter(filter);
		
	}

}
