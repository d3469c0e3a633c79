/*
 * Checks that the device is at API level KITKAT_WATCH (20) or newer, or that its release string is
 * "4.4.3" or later; either one is enough. On success it returns true. On failure it logs and
 * throws ApiLevelNotSupportedException, so false is never returned.
 */
package com.drasano.gimbalproximity.core.validation;

import android.os.Build;

import com.drasano.gimbalproximity.core.error.ApiLevelNotSupportedException;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class ApiLevelChecker {


    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(ApiLevelChecker.class.getSimpleName());
    
    public static boolean checkApiLevel()  {
    	
    	boolean success = false;

        LOG.info("Validating Actual API Level [%s] against Required API Level [%s]", android.os.Build.VERSION.SDK_INT, Build.VERSION_CODES.KITKAT_WATCH);
        
        LOG.info("Validating Actual Version Release [%s] against Required Version Release [%s]", android.os.Build.VERSION.RELEASE, "4.4.3");

        success = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) 
        		|| (isVersionAtLeast("4.4.3", android.os.Build.VERSION.RELEASE));
        
        if (!success) {
        	
    		LOG.error("Invalid API Level [%s] and/or Version Release [%s]", android.os.Build.VERSION.SDK_INT, android.os.Build.VERSION.RELEASE);
    		throw new ApiLevelNotSupportedException();
    		
    	}

        return success;
    }

    /**
     * Compares dotted versions part by part as integers: the first differing part decides, and if
     * all shared parts match, the version with more parts is newer. For example, "4.4.2" gives 3
     * vs 2, so false; "5.0" gives true; "4.4" gives 3-2=1, so false. A non-numeric part such as
     * "L" throws, which is caught and yields false.
     */
    private static boolean isVersionAtLeast(String req, String run) {
    	boolean atLeast = false;
    	
    	try {
        	
	    	// compare android major.minor.build
	    	
	    	
	    	String[] required = req.split("\\.");
	    	String[] running = run.split("\\.");
	    	
	    	int compare = 0;
	    	boolean differs = false;
	    	
	    	for (int i = 0; i < required.length && i < running.length; i++) {
	    		// Equal parts are matched as strings before any parsing, so equal non-numeric
	    		// parts do not throw.
	    		if (required[i].equals(running[i])) {
	    			continue;
	    		} else {
	    			compare = Integer.valueOf(required[i]).compareTo(Integer.valueOf(running[i]));
	    			differs = true;
	    			break;
	    		}
	    	}
	    	
	    	// all common parts are equal: the version with more parts is the greater one
	    	if (!differs) {
	    		compare = required.length - running.length;
	    	}
	    	
	    	atLeast = (compare <= 0);
    	} catch (Exception e) {
    		LOG.error("Received invalid Android release version: [%s]", run);
    	}
    	return atLeast;
    }
}
