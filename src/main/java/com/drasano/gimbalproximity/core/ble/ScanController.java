/*
 * Declares starting and stopping a scan, as BleScanner and ScanThrottle do.
 */
package com.drasano.gimbalproximity.core.ble;

public interface ScanController {
    public void stopScan();
    public void startScan();
}
