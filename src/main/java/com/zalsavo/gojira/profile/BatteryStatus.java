package com.zalsavo.gojira.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the last battery state broadcast by the system (registered for ACTION_BATTERY_CHANGED).
 */
public class BatteryStatus extends BroadcastReceiver {

    private volatile boolean charging;
    private volatile int level = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        level = (rawLevel < 0 || scale <= 0) ? -1 : rawLevel * 100 / scale;
        charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public boolean isCharging() {
        return charging;
    }

    /**
     * Percent, or -1 before the first broadcast.
     */
    public int getLevel() {
        return level;
    }
}
