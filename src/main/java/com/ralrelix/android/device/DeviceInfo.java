package com.ralrelix.android.device;

import java.util.TimeZone;

/**
 * The device clock and time zone. Jobs, caches and time-zone checks read the time through it, so a
 * test can hand in a clock of its own.
 */
public interface DeviceInfo {

    /**
     * Milliseconds since the epoch.
     */
    long getCurrentTime();

    TimeZone getTimeZone();
}
