/*
 * Carries one beacon sighting as a Parcelable and Cloneable wrapper whose fields all live in a
 * SightingInternal, so every getter, setter, equals and hashCode delegates to that object.
 * writeToParcel and the private Parcel constructor move the thirteen fields across a Parcel in one
 * fixed sequence, and CREATOR hands Android that constructor. clone builds a new wrapper field by
 * field, giving it a separate SightingInternal.
 */
package com.drasano.gimbalproximity.core.sighting;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Sighting implements Parcelable, Cloneable {
	
	/**
	 * Android looks up this public static field by the name CREATOR when unparcelling.
	 */
	public static final Parcelable.Creator<Sighting> CREATOR;

	static {
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").setTimeZone(TimeZone.getTimeZone("UTC"));
		CREATOR = new Parcelable.Creator<Sighting>() {

			@Override
			public Sighting[] newArray(int size) {
				return new Sighting[size];
			}

			@Override
			public Sighting createFromParcel(Parcel source) {
				return new Sighting(source);
			}
		};
	}
	
	/**
	 * Created in the no-arg constructor and never reassigned in this class, so the null branches
	 * in equals and hashCode are not reached from here.
	 */
	private SightingInternal internal;
	
	public Sighting() {
		internal = new SightingInternal();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel data carries no field names, so this write order and these types must match the
		// reads in the private constructor exactly; a new field has to be added at the same
		// position in both.
		dest.writeString(internal.getPayload());
		dest.writeInt(internal.getRssi());
		dest.writeString(internal.getServiceId());
		dest.writeString(internal.getTimezone());
		dest.writeString(internal.getLatitude());
		dest.writeString(internal.getLongitude());
		dest.writeString(internal.getAccuracy());
		dest.writeString(internal.getFix_time());
		// The Date travels through Java serialization rather than as a primitive value.
		dest.writeSerializable(internal.getDate());
		dest.writeByte(internal.getVersion());
		dest.writeLong(internal.getSequenceNumber());
		dest.writeInt(internal.getTemperature());
		dest.writeInt(internal.getBatteryLevel());
	}

	private Sighting(Parcel source) {
		// this() must run first so internal exists before any setter below is called.
		this();
		internal.setPayload(source.readString());
		internal.setRssi(source.readInt());
		internal.setServiceId(source.readString());
		internal.setTimezone(source.readString());
		internal.setLatitude(source.readString());
		internal.setLongitude(source.readString());
		internal.setAccuracy(source.readString());
		internal.setFix_time(source.readString());
		// readSerializable returns Object, so the cast restores the Date written by writeToParcel.
		internal.setDate((Date) source.readSerializable());
		internal.setVersion(source.readByte());
		internal.setSequenceNumber(source.readLong());
		internal.setTemperature(source.readInt());
		internal.setBatteryLevel(source.readInt());
	}
	
	public final Date getDate() {
		return internal.getDate();
	}

	public final void setDate(Date date) {
		internal.setDate(date);
	}

	public final String getPayload() {
		return internal.getPayload();
	}

	public final void setPayload(String payload) {
		internal.setPayload(payload);
	}

	public final int getRssi() {
		return internal.getRssi();
	}

	public final void setRssi(int rssi) {
		internal.setRssi(rssi);
	}

	public final String getServiceId() {
		return internal.getServiceId();
	}

	public final void setServiceId(String serviceId) {
		internal.setServiceId(serviceId);
	}
	
	public final String getTimezone() {
		return internal.getTimezone();
	}

	public final void setTimezone(String tz) {
		internal.setTimezone(tz);
	}

	public final String getLatitude() {
		return internal.getLatitude();
	}

	public final void setLatitude(String latitude) {
		internal.setLatitude(latitude);
	}

	public final String getLongitude() {
		return internal.getLongitude();
	}

	public final void setLongitude(String longitude) {
		internal.setLongitude(longitude);
	}

	public final String getAccuracy() {
		return internal.getAccuracy();
	}

	public final void setAccuracy(String accuracy) {
		internal.setAccuracy(accuracy);
	}

	/**
	 * Exposed as FixTime but stored in the fix_time field of SightingInternal.
	 */
	public final String getFixTime() {
		return internal.getFix_time();
	}

	public final void setFixTime(String fix_time) {
		internal.setFix_time(fix_time);
	}

	/**
	 * Sequence number and version have setters here but no getters; they are read only through
	 * internal by parceling, toString and clone.
	 */
	public final void setSequenceNumber(Long sequenceNumber) {
		internal.setSequenceNumber(sequenceNumber);
	}

	public final void setVersion(Byte version) {
		internal.setVersion(version);
	}

	public final Integer getTemperature() {
		return internal.getTemperature();
	}

	public final void setTemperature(Integer temperature) {
		internal.setTemperature(temperature);
	}
	
	public final Integer getBatteryLevel() {
		return internal.getBatteryLevel();
	}

	public final void setBatteryLevel(Integer batteryLevel) {
		internal.setBatteryLevel(batteryLevel);
	}
	
	@Override
	public String toString() {
		// rssi is printed with %s and version, sequenceNumber and temperature with %d, which
		// prints null for a null boxed value.
		return String.format("Sighting [payload=%s, rssi=%s, service_id=%s, time=%s, timezone=%s, latitude=%s, longitude=%s, accuracy=%s, fix_time=%s, version=%d, sequenceNumber=%d, temperature=%d, batteryLevel=%s]",
				internal.getPayload(), internal.getRssi(), internal.getServiceId(), internal.getDate(), internal.getTimezone(), internal.getLatitude(), internal.getLongitude(), internal.getAccuracy(), internal.getFix_time(), internal.getVersion(), internal.getSequenceNumber(), internal.getTemperature(), internal.getBatteryLevel());
	}
	
	@Override
	protected Object clone() {
		// The copy gets its own SightingInternal, so later setters on either object don't affect
		// the other; the Date is still a shared reference, and Date is mutable.
		Sighting s = new Sighting();
		s.setPayload(internal.getPayload());
		s.setRssi(internal.getRssi());
		s.setDate(internal.getDate());
		s.setServiceId(internal.getServiceId());
		s.setTimezone(internal.getTimezone());
		s.setLatitude(internal.getLatitude());
		s.setLongitude(internal.getLongitude());
		s.setAccuracy(internal.getAccuracy());
		s.setFixTime(internal.getFix_time());
		s.setVersion(internal.getVersion());
		s.setSequenceNumber(internal.getSequenceNumber());
		s.setTemperature(internal.getTemperature());
		s.setBatteryLevel(internal.getBatteryLevel());
		return s;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equality depend only on internal, so two wrappers are equal when all thirteen
		// fields match.
		result = prime * result + ((internal == null) ? 0 : internal.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The getClass comparison means a subclass instance never equals a plain Sighting.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Sighting other = (Sighting) obj;
		if (internal == null) {
			if (other.internal != null) {
				return false;
			}
		} else if (!internal.equals(other.internal)) {
			return false;
		}
		return true;
	}
	
}
