package com.dorrizo.usercontext.plugin.simulation;

import android.content.Context;

import com.zalsavo.faar.service.ServiceRegistry;
import com.dorrizo.usercontext.location.PlaceEventReporter;
import com.dorrizo.usercontext.plugin.GeofencePreferences;
import com.dorrizo.usercontext.plugin.PluginProvider;
import com.dorrizo.usercontext.protocol.PlaceEvent;

/**
 * Changes the saved simulation flag and the reporter together, so the two stay in step.
 */
public final class SimulationController {

    private final PlaceEventReporter scheduler;

    private final GeofencePreferences pluginState;

    public SimulationController(final Context context, final ServiceRegistry components) {
        scheduler = components.getGeofenceStore();
        pluginState = PluginProvider.getGeofencePreferences(context);
    }

    /**
     * The flag is saved before the reporter is enabled.
     */
    public void start() {
        pluginState.enableSimulation();
        scheduler.enable();
    }

    public void stop() {
        pluginState.disableSimulation();
        scheduler.disable();
    }

    /**
     * The delay is in milliseconds and is passed unchanged to the reporter.
     */
    public void scheduleEvent(final PlaceEvent placeEvent, final long timeInMilliseconds) {
        scheduler.report(placeEvent, timeInMilliseconds);
    }

}
