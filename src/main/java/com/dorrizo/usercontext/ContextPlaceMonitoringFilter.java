package com.dorrizo.usercontext;

import com.dorrizo.usercontext.protocol.Place;

/**
 * Asked before an organization place is monitored; returning false vetoes monitoring.
 */
public interface ContextPlaceMonitoringFilter {

	boolean shouldMonitor(Place place);
}
