/*
 * A subclass scans in startScan and reports each device found and each connection change through
 * the protected update methods, which pass it to every registered listener on the caller's thread.
 */
package com.qualcomm.denali.contextEngineService.dataAbstraction;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Scans for Bluetooth devices and hands what the platform reports to the registered listeners.
 */
public abstract class BluetoothManager {

    /**
     * The copy-on-write set ignores a listener added twice, and each loop iterates over a
     * snapshot, so a callback may unregister its own listener.
     */
    protected final Set<BluetoothListener> _listeners = new CopyOnWriteArraySet<BluetoothListener>();

    public abstract void startScan();

    public void registerListener(BluetoothListener listener) {
        _listeners.add(listener);
    }

    public void unregisterListener(BluetoothListener listener) {
        _listeners.remove(listener);
    }

    protected void updateDeviceFound(String address, String name, short rssi) {
        for (BluetoothListener listener : _listeners) {
            listener.deviceFound(address, name, rssi);
        }
    }

    protected void updateConnectionStateChanged(BluetoothListener.ConnectionState state, String address) {
        for (BluetoothListener listener : _listeners) {
            listener.connectionStateChanged(state, address);
        }
    }
}
