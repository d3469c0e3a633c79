/*
 * Throttles and gates high-accuracy location requests using the time of the last request and a
 * minimum gap in seconds. shouldRequestNewLocation is true when updates are enabled and the gap
 * has elapsed. setHighAccuracyLevel then restamps the time and sets the gap, and
 * isHighAccuracyFixNeeded judges the current fix by its age and accuracy.
 */
package com.drasano.gimbalproximity.core.location.googleplayservices;

import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class LocationManager {

	private static final TaggedLogger logger = TaggedLoggerFactory.getLogger(LocationManager.class.getSimpleName());
	
	private int minTimeBetweenLocationUpdates;
	/**
	 * Epoch milliseconds; 0 until first set, so the first check always finds updates out of date.
	 */
	private long lastLocationUpdateDate = 0;
	private boolean locationUpdatesEnabled;

	public LocationManager(int minTimeBetweenLocationUpdates, boolean locationUpdatesEnabled) {
		this.minTimeBetweenLocationUpdates = minTimeBetweenLocationUpdates;
		this.locationUpdatesEnabled = locationUpdatesEnabled;
	}

	/**
	 * Compares whole seconds since the stamp, truncated toward zero: with a 180 s gap, 200 s ago
	 * gives -200 < -180, true; 180.9 s ago gives -180, false.
	 */
	public boolean isLocationUpdateOutOfDate() {
		// we want this in seconds to compare to other time
		final long timeIntervalSinceNowInSeconds = (lastLocationUpdateDate - System
				.currentTimeMillis()) / LocationUtils.MILLISECONDS_PER_SECOND;
		logger.debug("isLocationUpdateOutOfDate - the time interval is %s",
				timeIntervalSinceNowInSeconds);

		if (timeIntervalSinceNowInSeconds < (-1 * minTimeBetweenLocationUpdates))
			return true;
		return false;

	}

	public boolean shouldRequestNewLocation() {
		logger.debug("isLocationUpdatesEnabled %s", locationUpdatesEnabled);
		if (locationUpdatesEnabled && isLocationUpdateOutOfDate())
			return true;
		return false;
	}

	public void setLastLocationUpdateDate(long lastLocationUpdateDate) {
		this.lastLocationUpdateDate = lastLocationUpdateDate;
		logger.debug("lastLocationUpdateDate %s", this.lastLocationUpdateDate);
	}
	
	final void setHighAccuracyLevel(){
		logger.debug("Setting up the location level since new locatin is needed");
		String locationLevelSetting = LocationUtils.LOCATION_LEVEL_HIGH;

		setLastLocationUpdateDate(System.currentTimeMillis());

		// The level is fixed to HIGH above, so the medium timeout, 3 * 60 = 180 seconds, is always
		// chosen.
		if (locationLevelSetting.equals(LocationUtils.LOCATION_LEVEL_HIGH)) {
			setMinTimeBetweenLocationUpdates(LocationUtils.LOCATION_MEDIUM_BATTERY_TIMEOUT_IN_SECONDS);

		} else {
			setMinTimeBetweenLocationUpdates(LocationUtils.LOCATION_LOW_BATTERY_TIMEOUT_IN_SECONDS);
		}
	}
	
	final boolean isHighAccuracyFixNeeded(long fixTime, float accuracy){
		boolean isHighAccuracyNeeded = false;
		String locationLevelSetting = LocationUtils.LOCATION_LEVEL_HIGH;
		// The level check always passes because the local holds that same constant, so the result
		// equals isAccurateLocation.
		if(locationLevelSetting == LocationUtils.LOCATION_LEVEL_HIGH
				&& isAccurateLocation(fixTime,accuracy)){
			isHighAccuracyNeeded = true;
		}
		
		logger.debug("Is High Accuracy Fix needed"+isHighAccuracyNeeded);
		return isHighAccuracyNeeded;
	}

	public void setMinTimeBetweenLocationUpdates(int minTimeBetweenLocationUpdates) {
		logger.debug("Setting the min time beteen location updates");
		this.minTimeBetweenLocationUpdates = minTimeBetweenLocationUpdates;
	}

	public int getMinTimeBetweenLocationUpdates() {
		return minTimeBetweenLocationUpdates;
	}
	
	/**
	 * True when the fix is under 30 s old (age truncates to whole seconds and must exceed -30) and
	 * accuracy is under 70: a 10 s old fix at 50 gives -10 > -30 and 50 < 70, true.
	 */
	public boolean isAccurateLocation(long fixTime, float accuracy) {

		logger.debug("Receivers Location fix time is %d and accuracy is %6.0f",fixTime,accuracy);
		boolean isAccurateLocation = false;
		

		// we want this in seconds to compare to other time
		final long timeIntervalSinceNowInSeconds = (fixTime - System
				.currentTimeMillis()) / LocationUtils.MILLISECONDS_PER_SECOND;
		
		if (timeIntervalSinceNowInSeconds > LocationUtils.ACCURACY_TIME_INTERVAL_SINCENOW
				&& accuracy < LocationUtils.ACCURACY_LIMIT) {
			isAccurateLocation = true;
		}

		logger.debug("Is it Accurate Location %s",isAccurateLocation);
		return isAccurateLocation;
	}

}
