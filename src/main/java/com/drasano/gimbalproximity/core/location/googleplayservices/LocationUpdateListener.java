/*
 * Hears a high-accuracy update start, then end with the resulting fix.
 */
package com.drasano.gimbalproximity.core.location.googleplayservices;

import com.drasano.gimbalproximity.core.location.LocationFix;

public interface LocationUpdateListener {

	void onStartUpdate();

	void onStopUpdate(LocationFix location);

}
