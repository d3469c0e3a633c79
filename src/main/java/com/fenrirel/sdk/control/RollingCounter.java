/*
 * Keeps a sliding sum over sixty one-minute buckets, timed by the DeviceInfo clock. Bucket 0 is
 * the current minute and bucket i is i minutes ago. advance runs before each add or total, so
 * stale minutes drop out first. All methods share the bucket array under the instance lock.
 */
package com.fenrirel.sdk.control;

import com.ralrelix.android.device.DeviceInfo;

public final class RollingCounter
{

    public RollingCounter(DeviceInfo clock)
    {
        // windowMinutes must not exceed the array length, because the loops index by
        // windowMinutes.
        windowMinutes = 60;
        this.clock = clock;
        buckets = new double[60];
    }

    public final synchronized void add(double value)
    {
        advance();
        // The value always lands in the current minute's bucket, after stale ones are shifted out.
        buckets[0] += value;
    }

    public final synchronized double total()
    {
        advance();
        double total = 0.0D;
        for(int i = 0; i < windowMinutes; i++)
            total += buckets[i];

        return total;
    }

    // Moves the per-minute buckets forward to the current minute, clearing the ones that fell out
    private void advance()
    {
        // Milliseconds become a whole-minute index, for example 125000 ms gives minute 2.
        int currentMinute = (int)(clock.getCurrentTime() / 1000L / 60L);
        int delta = currentMinute - lastMinute;
        // If the clock went backwards, every bucket is cleared.
        if(delta < 0)
        {
            for(int i = 0; i < windowMinutes; i++)
                buckets[i] = 0.0D;

        } else
        if(delta != 0)
        {
            // With delta 3, bucket 59 takes old bucket 56 and so on down to bucket 3 taking old
            // bucket 0; then n is 2 and buckets 0 to 2 are zeroed. With delta 60 or more, nothing
            // shifts and n is 59, clearing all buckets.
            for(int i = windowMinutes - 1; i >= delta; i--)
                buckets[i] = buckets[i - delta];

            int n = Math.min(delta - 1, windowMinutes - 1);
            for(int i = n; i >= 0; i--)
                buckets[i] = 0.0D;

        }
        lastMinute = currentMinute;
    }

    private final DeviceInfo clock;
    private double buckets[];
    /**
     * Starts at 0, so the first advance sees a very large delta and clears every bucket.
     */
    private int lastMinute;
    private int windowMinutes;
}
