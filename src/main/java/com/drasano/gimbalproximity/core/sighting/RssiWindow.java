/*
 * Keeps a bounded list of recent RSSI samples for each key and returns their integer mean. Each
 * new sample is checked against a fixed ceiling: a reading above -25 is replaced by the key's
 * previous sample before it is stored. After each add, the oldest sample is dropped if the list
 * exceeds the configured size. Averages come from whatever samples the key currently holds.
 */
package com.drasano.gimbalproximity.core.sighting;

import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RssiWindow {


    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(RssiWindow.class.getSimpleName());
    /**
     * Sample lists per key, oldest first; a key's list is created on its first sample and is never
     * removed.
     */
    private Map<String, List<Integer>> windows;
    /**
     * Maximum samples kept per key; it is fixed for the life of the window.
     */
    private int windowSize;


    public RssiWindow(int windowSize) {
        this.windowSize = windowSize;
        windows = new HashMap<String, List<Integer>>();
    }

    public final void addSample(String key, int rssi) {

        List<Integer> samples;
        if (windows.containsKey(key)) {

            samples = windows.get(key);

        } else {

            samples = new ArrayList<Integer>();
            windows.put(key, samples);

        }

        // readings above -25 are treated as outliers and replaced by the previous sample
        if (rssi > -25) {

            // The first sample for a key has nothing to fall back on, so a high reading is stored
            // as it is and becomes the value later outliers copy.
            if (samples.isEmpty()) {

                LOG.trace("Can't drop outlier %d", Integer.valueOf(rssi));

            } else {

                int previous = samples.get(samples.size() - 1);
                LOG.trace("Dropping outlier RSSI %d, using %d instead.", Integer.valueOf(rssi), Integer.valueOf(previous));

                // Example: with a previous sample of -60, a reading of -20 is stored as -60.
                rssi = previous;
            }

        }

        samples.add(rssi);

        boolean tooMany;
        // At most one sample is removed per call, so a list holds no more than windowSize entries
        // after each add. Example with size 3: [-70, -72, -74] plus -76 becomes [-72, -74, -76].
        if (samples.size() > windowSize) {
            tooMany = true;
        } else {
            tooMany = false;
        }

        if (tooMany) {

            samples.remove(0);

        }

    }

    /**
     * Returns 0 for a null identifier or a key with no samples, so a result of 0 also means "no
     * data".
     */
    public final int average(String identifier) {

        if (identifier != null && windows.get(identifier) != null)

            return _average(identifier);
        else
            return 0;

    }

    private int _average(String identifier) {

        List<Integer> samples = windows.get(identifier);

        if (samples != null && !samples.isEmpty()) {

            int numberOfSamples = samples.size();
            int rssiSum = 0;
            for (Integer rssi : samples) {
                rssiSum += rssi.intValue();
            }
            // Integer division truncates toward zero: [-70, -71] sums to -141 and gives -70.
            return rssiSum / numberOfSamples;

        } else {

            return 0;
        }

    }
}
