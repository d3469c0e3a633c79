/*
 * Contract for a location source: init sets it up, a listener hears updates, getLastKnownLocation
 * returns a fix.
 */
package com.drasano.gimbalproximity.core.location;

import com.drasano.gimbalproximity.core.location.googleplayservices.LocationUpdateListener;

/***
 * Interface for location providers
 *
 */
public interface LocationProvider {

	void init();
	
	void setLocationUpdateListener(LocationUpdateListener listener);
	
	LocationFix getLastKnownLocation();

	
}
