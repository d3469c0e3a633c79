/*
 * Rate-limits time zone updates with a persisted list of attempt times, allowing at most three
 * within a six-hour window.
 */
package com.zalsavo.faar.service.user;

import com.ralrelix.android.device.DeviceInfo;
import com.dorrizo.usercontext.connector.TimeZonePreferences;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeZoneChangeLimiter {
    private static final Logger log = LoggerFactory.getLogger(TimeZoneChangeLimiter.class);
    private TimeZonePreferences timeZonePreferences;
    private DeviceInfo deviceInfo;
    private List<Long> changeTimes;
    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms, which is six hours.
     */
    private static long windowMillis = 6 * 60 * 60 * 1000L;

    public TimeZoneChangeLimiter(TimeZonePreferences timeZonePreferences, DeviceInfo deviceInfo) {
        this.timeZonePreferences = timeZonePreferences;
        this.deviceInfo = deviceInfo;
        changeTimes = timeZonePreferences.getTimeZoneChangeTimes();
    }

    public final boolean allowChange() {
        // Attempts are recorded even when refused, so repeated attempts keep the list full until
        // entries age out. Times are appended in order, so the front holds the oldest entry. For
        // example, three attempts in the last hour plus this one give a size of 4, which is not
        // trimmed but exceeds 3, so the result is false.
        changeTimes.add(deviceInfo.getCurrentTime());
        while (changeTimes.size() > 4 || (changeTimes.size() > 0 && changeTimes.get(0) < (deviceInfo.getCurrentTime() - windowMillis))) {
            changeTimes.remove(0);
        }
        // The list is persisted on every call, so the history survives restarts.
        timeZonePreferences.setTimeZoneChangeTimes(changeTimes);
        if (changeTimes.size() <= 3) {
            return true;
        }
        log.debug("Too many timezone changes: {}", changeTimes);
        return false;
    }
}
