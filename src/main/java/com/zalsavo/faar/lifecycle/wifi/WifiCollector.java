/*
 * Filters each scan to SSIDs that are neither null nor empty, logs each distinct one, and asks the
 * profile service to update only when at least one log call returned true; when profiling is off,
 * the results are not even read.
 */
package com.zalsavo.faar.lifecycle.wifi;

import android.net.wifi.ScanResult;

import com.zalsavo.faar.service.profile.AbstractProfileService;
import com.zalsavo.gojira.logging.ProfileLogger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Profiling source for Wi-Fi: each network seen in a scan is logged once as "wifi.SSID" while
 * profiling is enabled.
 */
public final class WifiCollector {

    private final ProfileLogger logger;
    private final AbstractProfileService profileService;

    public WifiCollector(ProfileLogger logger, AbstractProfileService profileService) {
        this.logger = logger;
        this.profileService = profileService;
    }

    public void collect(List<ScanResult> results) {
        if (!profileService.isEnabled()) {
            return;
        }
        // The duplicate check lives only for this call, so a network seen again in a later scan is
        // handed to the logger again.
        Set<String> networks = new HashSet<String>();
        boolean logged = false;
        for (ScanResult result : results) {
            if (result.SSID != null && result.SSID.length() > 0 && networks.add(result.SSID)) {
                // The |= keeps the loop logging every network even after one log call has returned
                // true.
                logged |= logger.log("wifi." + result.SSID);
            }
        }
        if (logged) {
            profileService.update();
        }
    }
}
