/*
 * Two paths meet here: startScan, called by WifiJob, asks the WifiManager for a scan, and
 * onReceive, called by the system on the scan-results broadcast, passes the latest results to
 * every listener. The receiver is registered lazily, on the first startScan that finds Wi-Fi
 * enabled.
 */
package com.zalsavo.faar.lifecycle.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.zalsavo.faar.service.util.ListenerSet;

/**
 * Starts Wi-Fi scans and hands each scan's results to its listeners.
 */
public final class WifiScanner extends BroadcastReceiver {

    private final Context context;
    private final ListenerSet<WifiJob> listeners = new ListenerSet<WifiJob>();
    /**
     * Read and set only inside the synchronized startScan, so two concurrent first scans cannot
     * register the receiver twice.
     */
    private boolean registered;

    public WifiScanner(Context context) {
        this.context = context;
    }

    public void addListener(WifiJob listener) {
        listeners.addListener(listener);
    }

    /**
     * Returns false when Wi-Fi is off or the scan was refused; the listeners then hear nothing.
     */
    public synchronized boolean startScan() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled()) {
            return false;
        }
        if (!registered) {
            // Registration comes after the Wi-Fi check, so a call made while Wi-Fi is off
            // registers nothing.
            context.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            registered = true;
        }
        return wifi.startScan();
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Each listener gets the list from its own getScanResults call, read through the stored
        // context rather than receiverContext.
        for (WifiJob listener : listeners) {
            listener.onScanResults(wifi.getScanResults());
        }
    }
}
