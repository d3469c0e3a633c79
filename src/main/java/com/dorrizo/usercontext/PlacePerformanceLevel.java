package com.dorrizo.usercontext;

/**
 * Trade-off between place monitoring accuracy and battery use.
 */
public enum PlacePerformanceLevel {
	HIGH_PERFORMANCE_MODERATE_BATTERY_CONSUMPTION,
	OPTIMIZED_PERFORMANCE_LOW_BATTERY_CONSUMPTION,
	COARSE_PERFORMANCE_ULTRA_LOW_BATTERY_CONSUMPTION
}
