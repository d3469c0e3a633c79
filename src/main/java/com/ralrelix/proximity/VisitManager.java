package com.ralrelix.proximity;

/**
 * The VisitManager describes the specific object with its associated methods to
 * be used as an entrance for using Visits functionality of the Proximity SDK
 *
 */

public interface VisitManager {
    /**  Starts the VisitManager with the default settings.
     */
    public void start();

	/**
	 * Initialize and start the VisitManager with the specified options
	 * @param options
	 *            provides the customization for the settings to be applied on
	 *            the service
	 */
    public void startWithOptions(ProximityOptions options);

    /**
    * Stops the Visits manager
    */
	public void stop();

	/**
	 * Assigns VisitListener to VisitManager. All the visit events are triggered
	 * through the Visit Listener interface.
	 * 
	 * @param listener the listener receiving the visit events
	 */
	public void setVisitListener(VisitListener listener);
}
