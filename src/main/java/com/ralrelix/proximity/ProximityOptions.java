package com.ralrelix.proximity;

import java.util.HashMap;
import java.util.Map;

/**
 * The ProximityOptions class provides the means for customizing the
 * tunable functionality of the service.<br>
 * It is passed in the startWithOptions method of the {@link VisitManager}.
 *
 */
public class ProximityOptions {

	/**
	 * The Bluetooth scan mode key selects when Bluetooth scans are
	 * performed, see {@link #BluetoothScanForegroundAndBackground} and
	 * {@link #BluetoothScanBackgroundOnly}.
	 */
	public static final String BluetoothScanModeKey = "bluetooth-scan-mode-key";
	/**
	 * The Bluetooth foreground and background state allows for Bluetooth scans
	 * to be performed while the app is in the foreground and background.
	 */
	public static final int BluetoothScanForegroundAndBackground = 0;
	/**
	 * The Bluetooth background state restricts the Bluetooth scans while
	 * the app is on the foreground.
	 */
	public static final int BluetoothScanBackgroundOnly = 1;
	/**
	 * The Visit Option SignalStrength Window key provides the means for
	 * filtering sightings by signal strength. <br>
	 * The VisitOptionSignalStrengthWindow constants provide the values for
	 * this key.
	 */
	public static final String VisitOptionSignalStrengthWindowKey = "sighting-options-signal-strength-key";
	/**
	 * The Signal Strength window to allow all sightings independent of the
	 * signal strength level
	 */
	public static final int VisitOptionSignalStrengthWindowNone = 0;
	/**
	 * The Small signal strength window, value 2
	 */
	public static final int VisitOptionSignalStrengthWindowSmall = 2;
	/**
	 * The Medium signal strength window, value 5
	 */
	public static final int VisitOptionSignalStrengthWindowMedium = 5;
	/**
	 * The Large signal strength window, value 10
	 */
	public static final int VisitOptionSignalStrengthWindowLarge = 10;
	/**
	 * The Arrival RSSI strength is a key for the ProximityOptions for accepting
	 * an integer value for tuning the arrival conditions for a visit.
	 */
	public static final String VisitOptionArrivalRSSIKey = "visit-option-arrival-rssi";
	/**
	 * The Departure RSSI strength is a key for the ProximityOptions for
	 * accepting an integer value for tuning the departure conditions for a
	 * visit.
	 */
	public static final String VisitOptionDepartureRSSIKey = "visit-option-departure-rssi";
	/**
	 * The departure interval is a key for the ProximityOptions for accepting an
	 * integer value for tuning the departure timeouts in seconds when proximity
	 * is operating in a foreground state.
	 */
	public static final String VisitOptionForegroundDepartureIntervalInSecondsKey = "visit-option-foreground-departure-interval-in-seconds";

	/**
	 * The departure interval is a key for the ProximityOptions for accepting an
	 * integer value for tuning the departure timeouts in seconds when proximity
	 * is operating in a background state
	 */
	public static final String VisitOptionBackgroundDepartureIntervalInSecondsKey = "visit-option-background-departure-interval-in-seconds";

	/**
	 * Keys are free strings. Any int value is stored with no range check.
	 */
	private final Map<String, Integer> options = new HashMap<String, Integer>();

	/**
	 * Sets an option; a null key is ignored
	 * 
	 * @param propName
	 *            - the key for this option. Constants for all currently
	 *            supported options are provided above
	 * @param value
	 *            - the value for this option.
	 */
	public void setOption(String propName, int value) {
		// A HashMap would accept a null key, so it is skipped here. Setting a key again replaces
		// its earlier value.
		if (propName != null) {
			options.put(propName, value);
		}
	}

	/**
	 * get all the options that have been set
	 * 
	 * @return Map of options
	 */
	public Map<String, Integer> getOptions() {
		// Returns the live map, not a copy, so changes made through it change these options.
		return this.options;
	}

}
