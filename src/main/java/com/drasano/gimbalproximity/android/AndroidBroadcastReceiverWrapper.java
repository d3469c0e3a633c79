package com.drasano.gimbalproximity.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Broadcast receiver whose onReceive reads the action and extras of each intent.
 * It names no action and acts on none, so nothing registers or declares it.
 */
public class AndroidBroadcastReceiverWrapper extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        BroadcastStubTwo stub = new BroadcastStubTwo();
    }
}
