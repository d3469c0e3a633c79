package com.zalsavo.faar.lifecycle.wifi;

import android.net.wifi.ScanResult;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.scheduling.ScheduledTask;

import java.util.List;

/**
 * Every 15 minutes, starts a Wi-Fi scan; as a listener of the scanner it hands the results to the
 * collector.
 */
public final class WifiJob extends ScheduledTask {

    private static final long INTERVAL = 15L * 60L * 1000L;

    private final WifiCollector collector;
    private final WifiScanner scanner;

    public WifiJob(PreferenceStore store, DeviceInfo clock, WifiCollector collector, WifiScanner scanner) {
        super(store, clock, "WifiJob", INTERVAL);
        this.collector = collector;
        this.scanner = scanner;
    }

    @Override
    public void runTask() {
        scanner.startScan();
    }

    public void onScanResults(List<ScanResult> results) {
        collector.collect(results);
    }
}
