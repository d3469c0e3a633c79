/*
 * Runs Android BLE scans and turns each matching advertisement into a dispatched sighting.
 * startScan creates a background executor if none exists and registers this object as the LE scan
 * callback. onLeScan wraps each result in a task that filters it through BeaconFilter, builds a
 * Sighting for a GIMBAL match with SightingFactory and hands it to SightingDispatcher. stopScan
 * unregisters the callback and shuts the executor down. The executor field is the state shared
 * between the callback thread and callers, and every access to it is synchronized on this object.
 */
package com.drasano.gimbalproximity.core.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.concurrent.RequestExecutor;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.drasano.gimbalproximity.core.sighting.advertisement.SightingFactory;

import java.util.concurrent.ExecutorService;

public class BleScanner implements BluetoothAdapter.LeScanCallback, ScanController {

    static TaggedLogger log = com.qualcomm.common.logging.TaggedLoggerFactory.getLogger(BleScanner.class.getSimpleName());

    final BeaconFilter beaconFilter;
    final SightingFactory sightingFactory;
    final SightingDispatcher sightingDispatcher;

    /**
     * Used only to look up the Bluetooth system service on each start and stop.
     */
    private final Context context;

    public BleScanner(final SightingDispatcher sightingDispatcher,
                      final BeaconFilter beaconFilter,
                      final SightingFactory sightingFactory,
                      final Context context) {
        this.sightingDispatcher = sightingDispatcher;
        this.beaconFilter = beaconFilter;
        this.sightingFactory = sightingFactory;
        this.context = context;
    }

    /**
     * Created in startScan, and shut down and cleared in stopScan; onLeScan submits every result
     * here. Read and written under this scanner's lock.
     */
    private ExecutorService executor;

    @Override
    public final void startScan() {
        try {
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            if (bluetoothAdapter != null) {
                log.debug("Start Scan");

                // The executor is created before startLeScan registers the callback, so the first
                // results already have somewhere to run.
                synchronized (this) {
                    if (executor == null) {
                        executor = RequestExecutor.newExecutor();
                    }
                }
                bluetoothAdapter.startLeScan(BleScanner.this);
            } else {
                log.error("BluetoothAdapter - Adapter is null");
            }
        } catch (Exception e) {
            // Any exception from the adapter lookup or from startLeScan is logged here and not
            // rethrown.
            log.errorWithCause("Start Scanning throws exception", e);
        }
    }

    /**
     * Logs and returns null when either the BluetoothManager service or its adapter is
     * unavailable. The lookup is repeated on every call.
     */
    private BluetoothAdapter getBluetoothAdapter() {
        // Get the bluetooth manager, this is required to get the bluetooth adapter
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context
                .BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            log.error("Unable to initialize BluetoothManager.");
            return null;
        }
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            log.error("Unable to initialize BluetoothManager.");
            return null;
        }
        return bluetoothAdapter;
    }

    @Override
    public final void stopScan() {

        try {
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();

            if (bluetoothAdapter != null) {
                log.debug("Stop Scan");
                bluetoothAdapter.stopLeScan(BleScanner.this);
            } else {
                log.error("BluetoothAdapter - Adapter is null");
            }
        } catch (Exception e) {
            log.error("Stopping the Scan caused problem " + e.getMessage());
        }

        // Shutdown runs even when stopping the LE scan fails or no adapter is found. shutdownNow
        // interrupts running tasks and discards queued ones.
        synchronized (this) {
            if(executor!=null) {
                if (!executor.isShutdown()) {
                    executor.shutdownNow();
                    executor = null;
                }
            }
        }
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] advertisementData) {
        // The task runs on the executor rather than the callback thread, capturing this
        // advertisement's bytes and rssi.
        Runnable task = new Runnable() {
            @Override
            public void run() {

                BeaconResult result = beaconFilter.parse(advertisementData);
                if (result == null) {
                    // Well-formed advertisement whose service UUID is not a known one
                    log.debug("Received unknown beacon");
                    return;
                }
                // UNKNOWN comes from a record that failed to parse and falls into the default
                // branch.
                switch (result.getType()) {
                    case GIMBAL:
                        final AdvertisementData advert = result.getData();
                        log.debug("Received advert data: %s", advert.toString());
                        Sighting s = sightingFactory.create(advert, rssi);
                        log.debug("Sighting = %s", s.toString());
                        sightingDispatcher.dispatch(s);
                        break;
                    default:
                        log.debug("Received unknown beacon");
                }
            }
        };

        // A result arriving after stopScan finds no executor and is dropped like the queued ones.
        synchronized (this) {
            if (executor != null) {
                executor.execute(task);
            }
        }
    }
}
