package com.zalsavo.gojira.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps whether the device was plugged in at the last battery broadcast (registered for
 * ACTION_BATTERY_CHANGED).
 */
public class BatteryStatus extends BroadcastReceiver {

    private volatile Boolean charging;

    @Override
    public void onReceive(Context context, Intent intent) {
        charging = Boolean.valueOf(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
    }

    /**
     * Null before the first broadcast.
     */
    public Boolean isCharging() {
        return charging;
    }
}
