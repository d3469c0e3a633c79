/*
 * Holds one visit's start time, last update time, dwell time and transmitter, all set in the
 * constructor and never reassigned, and serves them through the Visit interface.
 */
package com.ralrelix.proximity.impl;

import com.ralrelix.proximity.Transmitter;
import com.ralrelix.proximity.Visit;

import java.util.Date;

/**
 * Visit implementation holding the times of the visit and its transmitter.
 * 
 */
public final class VisitImpl implements Visit {
	private Date      startTime;
	private Date      lastUpdateTime;
	private Long   dwellTime;
	private TransmitterInternal transmitter;
	
	public VisitImpl(Date startTime, Date lastUpdateTime, Long dwellTime,  TransmitterInternal transmitter)
	{
		this.startTime = startTime;
		this.lastUpdateTime = lastUpdateTime;
		this.dwellTime = dwellTime;
		this.transmitter = transmitter;
	}
	
	/**
	 * Gives the same object as getTransmitter, but as the concrete type, so callers reach its
	 * setters and Parcelable support.
	 */
	public final TransmitterInternal getInternalTransmitter()
	{
		return transmitter;
	}


	@Override
	public final Date getStartTime() {
		return startTime;
	}

	@Override
	public final Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	@Override
	public final Long getDwellTime() {
		return dwellTime;
	}
	
	@Override
	public final String toString()
	{
		// The transmitter part comes from TransmitterInternal.toString.
		return "Visit [startTime=" + startTime + ", lastUpdateTime=" + lastUpdateTime
				+ ", dwellTime=" + dwellTime + ", transmitter=" + transmitter + "]";
	}
	
	/**
	 * Get the transmitter associated with the current visit
	 * @return the transmitter
	 */
	@Override
	public final Transmitter getTransmitter()
	{
		return transmitter;
	}
}
