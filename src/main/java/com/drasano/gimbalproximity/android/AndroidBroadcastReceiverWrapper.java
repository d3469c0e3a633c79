package com.drasano.gimbalproximity.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that acts on no intent.
 * It names no action, so nothing registers or declares it.
 */
public class AndroidBroadcastReceiverWrapper extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
