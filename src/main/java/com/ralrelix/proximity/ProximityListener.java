package com.ralrelix.proximity;

/**
 * Receives the outcome of {@link Proximity#startService(ProximityListener)}.
 */
public interface ProximityListener {

	/**
	 * Called once the app is registered as a receiver and scanning has started.
	 */
	public void serviceStarted();

	/**
	 * Called when the service could not start; the code is one of the {@link ProximityError} codes
	 * or a code reported by the server.
	 */
	public void startServiceFailed(int errorCode, String message);
}
