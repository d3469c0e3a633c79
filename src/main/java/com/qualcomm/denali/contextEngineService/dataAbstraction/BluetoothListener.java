package com.qualcomm.denali.contextEngineService.dataAbstraction;

/**
 * Told about Bluetooth devices found nearby and about connections to them.
 */
public interface BluetoothListener {

    enum ConnectionState {
        CONNECTED, DISCONNECTED
    }

    void deviceFound(String address, String name, short rssi);

    void connectionStateChanged(ConnectionState state, String address);
}
