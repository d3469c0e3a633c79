package com.ralrelix.android.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Follows the battery broadcasts between start and stop and keeps the last level and charging state.
 */
public class BatteryMonitor {

    private final Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            update(pIntent);
        }
    };
    private boolean started;
    private volatile int level = -1;
    private volatile boolean charging;

    public BatteryMonitor(Context pContext) {
        context = pContext.getApplicationContext();
    }

    /**
     * The battery broadcast is sticky, so the current state is known as soon as this returns.
     */
    public final synchronized void start() {
        if (!started) {
            started = true;
            Intent current = context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (current != null) {
                update(current);
            }
        }
    }

    public final synchronized void stop() {
        if (started) {
            started = false;
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Percent of a full charge, or -1 while unknown.
     */
    public final int getBatteryLevel() {
        return level;
    }

    public final boolean isCharging() {
        return charging;
    }

    private void update(Intent pIntent) {
        int raw = pIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = pIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        level = (raw >= 0 && scale > 0) ? raw * 100 / scale : -1;
        charging = pIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
