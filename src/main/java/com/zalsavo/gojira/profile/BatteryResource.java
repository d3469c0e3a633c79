package com.zalsavo.gojira.profile;

import android.content.Context;

import com.zalsavo.faar.service.profile.AbstractProfileService;
import com.zalsavo.gojira.denali.DenaliClient;
import com.zalsavo.gojira.logging.ProfileLogger;

/**
 * Profiling source for the battery: each sample logs "battery.charging" or "battery.discharging"
 * while profiling is enabled, so the profile shows how the device is mostly powered.
 */
public class BatteryResource {

    private final ProfileLogger logger;
    private BatteryStatus batteryStatus;
    private AbstractProfileService profileService;

    public BatteryResource(Context context, ProfileLogger logger, DenaliClient denaliClient) {
        this.logger = logger;
    }

    public void setBatteryStatus(BatteryStatus batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setProfileService(AbstractProfileService profileService) {
        this.profileService = profileService;
    }

    public ProfileLogger getLogger() {
        return logger;
    }

    /**
     * Logs the current battery state. Does nothing before the first battery broadcast or while
     * profiling is off.
     */
    public void sample() {
        Boolean charging = batteryStatus == null ? null : batteryStatus.isCharging();
        if (charging == null || profileService == null || !profileService.isEnabled()) {
            return;
        }
        if (logger.log(charging.booleanValue() ? "battery.charging" : "battery.discharging")) {
            profileService.update();
        }
    }
}
