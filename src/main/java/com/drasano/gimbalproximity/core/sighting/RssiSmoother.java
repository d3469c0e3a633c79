/*
 * Smooths raw RSSI readings by keeping a sliding window of recent samples for each identifier and
 * returning their integer mean. The window length comes from the signal-strength option in the
 * current ProximityOptions. When the options are null, have a null map or have an empty map, the
 * length defaults to 10. setOptions rebuilds the shared RssiWindow only when that length changes.
 * smooth then feeds samples into that window and reads the average back out.
 */
package com.drasano.gimbalproximity.core.sighting;

import com.ralrelix.proximity.ProximityOptions;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import java.util.Map;

public class RssiSmoother implements RssiFilter {

    private static TaggedLogger LOG = TaggedLoggerFactory.getLogger(RssiSmoother.class
            .getSimpleName());

    /**
     * Null until setOptions is first called; every option lookup treats null, a null map or an
     * empty map as "no options".
     */
    private ProximityOptions options;
    /**
     * Holds per-identifier sample history; replacing it discards the history of every identifier
     * at once.
     */
    private RssiWindow window;

    public RssiSmoother() {
        // Options are still null here, so the first window always has the default length of 10.
        this.window = new RssiWindow(currentWindowSize());
    }

    @Override
    public final void setOptions(ProximityOptions options) {

        // The old length is taken before the options are swapped, so the two calls compare the
        // previous and new settings.
        int startWindowSize = currentWindowSize();
        this.options = options;
        boolean isWindowResizeRequired = false;
        if (currentWindowSize() != startWindowSize) {
            isWindowResizeRequired = true;
        }

        // The window is rebuilt only on a length change, so updating options with the same window
        // setting keeps existing samples.
        if (isWindowResizeRequired) {
            this.window = new RssiWindow(currentWindowSize());
        }
    }

    /**
     * Records the reading and returns the window mean, but only for the four recognised window
     * settings; any other value returns the raw reading and records nothing.
     */
    @Override
    public final int smooth(int rssi, String identifier) {

        int windowSetting;
        // Missing options fall back to the Large setting here, so smoothing still runs, using the
        // window length that currentWindowSize chose.
        if (optionsMissing()) {

            windowSetting = ProximityOptions.VisitOptionSignalStrengthWindowLarge;

            LOG.debug("Options null, using default window size.");

        } else {

            Map<String, Integer> options = this.options.getOptions();
            Integer signalStrengthOption = options.get("sighting-options-signal-strength-key");
            if (signalStrengthOption == null) {

                windowSetting = ProximityOptions.VisitOptionSignalStrengthWindowLarge;
            } else {

                windowSetting = signalStrengthOption.intValue();

            }

        }

        // The setting only decides whether to smooth; the window length was fixed when the window
        // was built. Example with the default length 10: readings -70 then -81 give (-70 + -81) /
        // 2 = -75, since integer division truncates toward zero.
        switch (windowSetting) {


            case ProximityOptions.VisitOptionSignalStrengthWindowNone:
            case ProximityOptions.VisitOptionSignalStrengthWindowSmall:
            case ProximityOptions.VisitOptionSignalStrengthWindowMedium:
            case ProximityOptions.VisitOptionSignalStrengthWindowLarge:
                window.addSample(identifier, rssi);

                int average = window.average(identifier);
                LOG.debug("Smoothed RSSI %d to %d for %s", Integer.valueOf(rssi), Integer.valueOf(average), identifier);

                return average;

            default:

                LOG.trace("No signal strength window recognized, just returning rssi=%d for %s", Integer.valueOf(rssi), identifier);
                return rssi;
        }
    }

    /**
     * Maps the option to a sample count: None gives 1, so no averaging takes place. Small, Medium
     * and Large use the option's own integer value as the count. Missing options, a missing key or
     * an unrecognised value give 10.
     */
    private int currentWindowSize() {
        int currentSize;
        Map<String, Integer> optionMap;

        if (optionsMissing()) {
            currentSize = 10;

            LOG.debug("Options null, using default window size.");
        } else {
            optionMap = options.getOptions();
            if (optionMap.containsKey("sighting-options-signal-strength-key")) {
                Integer key = optionMap.get("sighting-options-signal-strength-key");
                switch (key.intValue()) {

                    case ProximityOptions.VisitOptionSignalStrengthWindowNone:
                        currentSize = 1;
                        break;
                    case ProximityOptions.VisitOptionSignalStrengthWindowSmall:
                    case ProximityOptions.VisitOptionSignalStrengthWindowMedium:
                    case ProximityOptions.VisitOptionSignalStrengthWindowLarge:
                        currentSize = key.intValue();
                        LOG.trace("Using window size %d", Integer.valueOf(currentSize));
                        break;
                    default:
                        currentSize = 10;

                        LOG.debug("No options set, using default window size.");
                        break;

                }



            } else {
                currentSize = 10;
            }
        }
        return currentSize;
    }


    /**
     * An empty option map counts as missing, so it yields the same defaults as null options.
     */
    private boolean optionsMissing() {

        if (options == null ||
                options.getOptions() == null ||
                options.getOptions().isEmpty()) return true;
        else return false;

    }

}
