package com.zalsavo.faar.service.registration;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Class uses for Google Cloud Messaging (GCM). */
public class GcmRegistrar {

    private static final Logger logger = LoggerFactory.getLogger(GcmRegistrar.class);

    private final Context context;

    public GcmRegistrar(final Context context) {
        this.context = context;
    }

    /**
     * Registers with GCM for a single sender id and returns the registration id.
     */
    public final String register(final String senderId) throws IOException {
        
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this.context);
            String[] senderIdArray = new String[1];
            senderIdArray[0] = senderId;
            return gcm.register(senderIdArray);
        } catch (Exception e) {
            logger.error("GCM instance failed - " + e.getMessage());
            throw new IOException("GCM instance failed - " + e.getMessage());
        }
    }
    
    // Checks whether google play services are available to application
    public final boolean isPlayServicesAvailable() {
    	// Any Throwable thrown by the check yields false instead of propagating.
    	int status;
		try {
    		status = GooglePlayServicesUtil
    				.isGooglePlayServicesAvailable(this.context);
			// Only SUCCESS counts. Every other status is logged and returns false.
			if (status == ConnectionResult.SUCCESS) {
				return true;
			} else {
				logger.error("Google play services not available to application");
			}
		} catch (Throwable th) {
			return false;
		}
		return false;
    }
}
