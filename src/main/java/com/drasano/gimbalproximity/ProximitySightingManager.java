/*
 * Receives sighting broadcasts within the app. start pushes the options into the RSSI filter and
 * sighting throttler from ServiceLocator, then registers this receiver with the local broadcast
 * manager for the sightings action. stop undoes that registration. ContextHolder must already hold
 * a context when start runs.
 */
package com.drasano.gimbalproximity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ralrelix.proximity.ProximityOptions;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.drasano.gimbalproximity.core.service.ServiceLocator;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class ProximitySightingManager extends BroadcastReceiver {
    private static final TaggedLogger log = TaggedLoggerFactory.getLogger(ProximitySightingManager.class.getSimpleName());
    private LocalBroadcastManager broadcastManager;

    public final void start(ProximityOptions options) {
        ServiceLocator.getInstance().getRssiFilter().setOptions(options);
        ServiceLocator.getInstance().getSightingThrottler().configure(options);

        // This must be assigned before stop runs, so stop has a manager to unregister from.
        this.broadcastManager = LocalBroadcastManager.getInstance(ContextHolder.getInstance().getContext());

        // Clearing any earlier registration first means a repeated start replaces the previous one
        // instead of adding a second.
        stop();

        // Set up a new receiver and a corresponding intent filter
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.drasano.gimbalproximity.DID_RECEIVE_SIGHTINGS");
        this.broadcastManager.registerReceiver(this, intentFilter);

    }

    /**
     * If start never ran, broadcastManager is null and this does nothing.
     */
    public final void stop() {
        // Unregister this receiver if it was registered
        if (this.broadcastManager != null) {
            this.broadcastManager.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        log.trace("Received broadcast with action [%s]", intent.getAction());
        String action = intent.getAction();
        // Only the sightings action is handled; any other action is just logged.
        if ("com.drasano.gimbalproximity.DID_RECEIVE_SIGHTINGS".equals(action)) {
            intent.getExtras().getParcelable("transmitter");
            intent.getExtras().getParcelable("sighting");
        }
    }
}
