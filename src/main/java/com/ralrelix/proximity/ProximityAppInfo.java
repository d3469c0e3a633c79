package com.ralrelix.proximity;

/**
 * Information about the proximity app registered on this device.
 */
public interface ProximityAppInfo {

	/**
	 * @return the receiver id the server gave this app, or null before registration
	 */
	public String getReceiverId();
}
