package com.zalsavo.faar.service.util;

import com.ralrelix.android.device.DeviceInfo;

import java.util.TimeZone;

/**
 * The system clock and the device's current time zone.
 */
public final class TimeProvider implements DeviceInfo {

    @Override
    public final long getCurrentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public final TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }
}
