/*
 * Each broadcast looks up the platform Wi-Fi service through the owner's context. It then either
 * forwards the latest scan results or reduces a supplicant state change to a two-value network
 * state. Any other action is ignored.
 */
package com.qualcomm.denali.contextEngineService.dataAbstraction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

/**
 * Receiver for broadcast actions regarding Wi-Fi.
 * Forwards scan results and network state changes to the owning
 * WifiManagerAndroidImpl.
 */
final class WifiStateReceiver extends BroadcastReceiver
{
	private WifiManagerAndroidImpl wifiManager;

	WifiStateReceiver(WifiManagerAndroidImpl wifiManager) {
		this.wifiManager = wifiManager;
	}
        
        public final void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            android.net.wifi.WifiManager wManager = (android.net.wifi.WifiManager) wifiManager.context.getSystemService( android.content.Context.WIFI_SERVICE ); 
            if(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            	wifiManager.updateScanResultsAvailable( wManager.getScanResults() );
                return;
            } else if(android.net.wifi.WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                SupplicantState state = intent.getParcelableExtra(android.net.wifi.WifiManager.EXTRA_NEW_STATE);
                // Only COMPLETED counts as connected, and every other supplicant state, such as
                // scanning or associating, is reported as disconnected.
                WifiListener.NetworkState networkState = (state.equals(SupplicantState.COMPLETED) ? 
                		  WifiListener.NetworkState.CONNECTED : 
                		  WifiListener.NetworkState.DISCONNECTED);
                
                // The SSID stays null on disconnect and is read from the current connection info
                // only when connected.
                String ssid = null;
                if(networkState == WifiListener.NetworkState.CONNECTED) {
                	WifiInfo info = wManager.getConnectionInfo();
                	ssid = info.getSSID();
                }
                
                wifiManager.updateNetworkStateChanged(networkState, ssid);
            } 
        }
    }
