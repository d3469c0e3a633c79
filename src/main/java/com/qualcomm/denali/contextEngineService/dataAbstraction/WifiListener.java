package com.qualcomm.denali.contextEngineService.dataAbstraction;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Told about Wi-Fi scan results and about the connection to an access point.
 */
public interface WifiListener {

    enum NetworkState {
        CONNECTED, DISCONNECTED
    }

    void scanResultsAvailable(List<ScanResult> results);

    /**
     * accessPoint is the SSID of the network connected to; null when disconnected.
     */
    void networkStateChanged(NetworkState state, String accessPoint);
}
