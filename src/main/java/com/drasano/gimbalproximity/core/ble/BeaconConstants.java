/*
 * Holds shared beacon identifiers as public static strings: a default UUID, a service UUID, a
 * prefix, a suffix and a beacon id.
 */
package com.drasano.gimbalproximity.core.ble;

public final class BeaconConstants {
    
	public static String defaultUuid = "773956a0-ae62-11e1-b702-0002a5d5c";
	
    public static String gimbalServiceUuid = "960c4f80-244c-11e2-b299-00a0c60077ad";
    public static String uuidPrefix = "960c4";
    public static String uuidSuffix = "-244c-11e2-b299-00a0c60077ad"; 
    public static String beaconId = "0xBEEF";
    
}
