/*
 * Picks the location provider: when Google Play Services is available it returns the shared
 * LocationClientFacadeImpl singleton, otherwise it only logs a warning.
 */
package com.drasano.gimbalproximity.core.location;

import android.content.Context;

import com.drasano.gimbalproximity.core.location.googleplayservices.LocationClientFacadeImpl;
import com.drasano.gimbalproximity.core.location.googleplayservices.LocationUtils;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class LocationProviderFactory {
	
	
	private static TaggedLogger logger = TaggedLoggerFactory.getLogger(LocationProviderFactory.class.getSimpleName());
	
	public static LocationProvider getLocationProvider(Context context) {
		// Null is returned both when Play Services is unavailable and when getting the client
		// throws, and a returned provider still needs init, so callers must check and initialise.
		LocationProvider locationProvider = null;
		try {
			if(LocationUtils.isGooglePlayServicesConnected(context)) {
				logger.debug("Using Google Play Services API");
				locationProvider = LocationClientFacadeImpl.getLocationClient(context);
			}else {
				logger.warn("Google Play Services Not Available, Using Platfrom API");
			}	
		} catch(Exception error) {
			logger.error("Exception Getting the Location Client:" + error);
		}
		
		return locationProvider;
	}
	
}
