package com.ralrelix.proximity;

import java.util.Date;

/**
 * This interface allows to recieve callbacks when visit events are detected.
 * These visit events are triggered by the {@link VisitManager}. A Visit object
 * associated with the trigger is passed through the callbacks of this
 * interface.
 * 
 */
public interface VisitListener {
	/**
	 * This method is invoked when a sighting for particular transmitter is
	 * received by visit manager.
	 * 
	 */
	public void receivedSighting(Visit visit, Date timeStamp, Integer rssi);

	/**
	 * This method is invoked when the arrival conditions for a visit are met.
	 * 
	 */
	public void didArrive(Visit visit);

	/**
	 * This method is invoked when the departure conditions for a visit are met.
	 * 
	 */
	public void didDepart(Visit visit);

}
