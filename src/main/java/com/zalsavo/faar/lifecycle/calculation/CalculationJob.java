package com.zalsavo.faar.lifecycle.calculation;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.scheduling.ScheduledTask;
import com.zalsavo.faar.lifecycle.BlockingCallback;
import com.zalsavo.faar.service.ppoi.PpoiManager;

/**
 * Daily calculation of the user's personal points of interest from the place clusters; the
 * manager sends them to the server when they changed or are due.
 */
public final class CalculationJob extends ScheduledTask {

    private static final long INTERVAL = 24L * 60L * 60L * 1000L;

    private final PpoiManager calculationService;

    public CalculationJob(PreferenceStore store, DeviceInfo clock, PpoiManager calculationService) {
        super(store, clock, "CalculationJob", INTERVAL, 60L * 60L * 1000L);
        this.calculationService = calculationService;
    }

    @Override
    public void runTask() throws Exception {
        BlockingCallback<String> callback = new BlockingCallback<String>();
        calculationService.fetchPpoiList(callback);
        callback.awaitResult();
    }
}
