package com.qualcomm.denali.contextEngineService.dataAbstraction;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Android-backed Wi-Fi manager: hands scan results and connection changes, which its
 * {@link WifiStateReceiver} receives, to the registered listeners. The receiver is registered only
 * while at least one listener exists. Nothing in the project implements WifiListener and the
 * context engine has no Wi-Fi plug-in, so nothing creates this manager (the profile's Wi-Fi scans
 * go through WifiScanner).
 */
public class WifiManagerAndroidImpl {

    final Context context;
    private final WifiStateReceiver receiver;
    private final Set<WifiListener> listeners = new CopyOnWriteArraySet<WifiListener>();

    public WifiManagerAndroidImpl(Context context) {
        this.context = context;
        this.receiver = new WifiStateReceiver(this);
    }

    public void registerListener(WifiListener listener) {
        boolean empty = listeners.isEmpty();
        listeners.add(listener);
        if (empty) {
            IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregisterListener(WifiListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            context.unregisterReceiver(receiver);
        }
    }

    void updateScanResultsAvailable(List<ScanResult> results) {
        for (WifiListener listener : listeners) {
            listener.scanResultsAvailable(results);
        }
    }

    void updateNetworkStateChanged(WifiListener.NetworkState state, String accessPoint) {
        for (WifiListener listener : listeners) {
            listener.networkStateChanged(state, accessPoint);
        }
    }
}
