/*
 * Ties simulation mode together: start turns the simulation preference on and enables the place
 * event reporter, and stop turns both off. scheduleEvent hands a place event and a time to that
 * reporter; SimulationView passes a delay, such as 5000 for five seconds.
 */
package com.dorrizo.usercontext.plugin.simulation;

import android.content.Context;

import com.zalsavo.faar.service.ServiceRegistry;
import com.dorrizo.usercontext.location.PlaceEventReporter;
import com.dorrizo.usercontext.plugin.GeofencePreferences;
import com.dorrizo.usercontext.plugin.PluginProvider;
import com.dorrizo.usercontext.protocol.PlaceEvent;

public final class SimulationController {

    private final PlaceEventReporter placeEventReporter;

    private final GeofencePreferences geofencePreferences;

    public SimulationController(final Context context, final ServiceRegistry registry) {
        placeEventReporter = registry.getPlaceEventReporter();
        // Preferences come from the plugin provider for this context, not from the registry.
        geofencePreferences = PluginProvider.getGeofencePreferences(context);
    }

    public void start() {
        geofencePreferences.enableSimulation();
        placeEventReporter.enable();
    }

    public void stop() {
        geofencePreferences.disableSimulation();
        placeEventReporter.disable();
    }

    public void scheduleEvent(final PlaceEvent placeEvent, final long timeInMilliseconds) {
        placeEventReporter.report(placeEvent, timeInMilliseconds);
    }

}
