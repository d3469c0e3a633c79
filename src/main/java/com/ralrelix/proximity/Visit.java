package com.ralrelix.proximity;

import java.util.Date;

/**
 * The Visit interface describes the specific object with its associated methods
 * for a running {@link VisitManager} instance. The visit
 * contains the {@link Transmitter} value available during the current and
 * latest sighting.<br>
 * An object of this class is passed to the
 * {@link VisitListener} callbacks.
 * 
 */
public interface Visit {

	/** The method used for retrieving the start time of current visit
	 * @return start time is the date
	 */
	public Date getStartTime();

	/** The method used for retrieving the last update time for current visit
	 * @return last update time is the date
	 */
	public Date getLastUpdateTime();

	/** The method used for retrieving the dwell time of current visit 
	 * @return dwell time is the interval
	 */
	public Long   getDwellTime();

	/**
	 * Get the transmitter associated with the current visit
	 * 
	 * @return Transmitter the current transmitter
	 */
	public Transmitter getTransmitter();

}
