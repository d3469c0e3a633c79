package com.ralrelix.android.cache;

import com.ralrelix.android.device.DeviceInfo;

import java.util.TimeZone;

/**
 * The system clock and the device's default time zone.
 */
public final class CacheStore implements DeviceInfo {

    @Override
    public final long getCurrentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public final TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }
}
