/*
 * Mutable transmitter record that serves the public Transmitter getters, adds setters for filling
 * it in, and implements Android Parcelable so it can be passed in a Parcel. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order: four strings, then two
 * nullable Integers. equals and hashCode both cover all six fields and treat two nulls as equal,
 * so two instances match only when every property matches.
 */
package com.ralrelix.proximity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrelix.proximity.Transmitter;

public class TransmitterInternal implements Transmitter, Parcelable {

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel;
	 * createFromParcel hands the work to the private constructor.
	 */
	public static final Parcelable.Creator<TransmitterInternal> CREATOR = new Parcelable.Creator<TransmitterInternal>() {

		@Override
		public TransmitterInternal[] newArray(int size) {
			// The array comes back with every element null, sized as the caller asks.
			return new TransmitterInternal[size];
		}

		@Override
		public TransmitterInternal createFromParcel(Parcel source) {
			return new TransmitterInternal(source);
		}
	};

	private String identifier;
	private String name;
	private String ownerId;
	private String iconUrl;
	private Integer battery;
	private Integer temperature;

	@Override
	public int describeContents() {
		// Zero means the Parcel carries no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The constructor reads the strings back in this exact order, so reordering either side
		// shifts values into the wrong fields.
		dest.writeString(identifier);
		dest.writeString(name);
		dest.writeString(ownerId);
		dest.writeString(iconUrl);
		// Battery and temperature are written as values, so an unknown (null) one comes back null.
		dest.writeValue(battery);
		dest.writeValue(temperature);
	}

	/**
	 * Leaves every field null; callers fill it in through the setters.
	 */
	public TransmitterInternal() {
	}

	private TransmitterInternal(Parcel source) {
		identifier = source.readString();
		name = source.readString();
		ownerId = source.readString();
		iconUrl = source.readString();
		// A null class loader makes readValue use the default loader, and the cast holds because
		// writeValue only wrote an Integer or null here.
		battery = (Integer) source.readValue(null);
		temperature = (Integer) source.readValue(null);
	}
	@Override
	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	@Override
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	@Override
	public Integer getBattery() {
		return battery;
	}

	public void setBattery(Integer battery) {
		this.battery = battery;
	}

	@Override
	public Integer getTemperature() {
		return temperature;
	}

	public void setTemperature(Integer temperature) {
		this.temperature = temperature;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String
				.format("ProximityTransmitter [identifier=%s, name=%s, ownerId=%s, iconUrl=%s, battery=%s, temperature=%s]",
						identifier, name, ownerId, iconUrl, battery,
						temperature);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Starts at 1 and, for each field in turn, multiplies by 31 and adds the field's hash,
		// with null counting as 0; with only battery = 5 set, this gives 31*1+5 = 36, then 36*31^5
		// = 1030649436 after the five null fields.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((battery == null) ? 0 : battery.hashCode());
		result = prime * result
				+ ((iconUrl == null) ? 0 : iconUrl.hashCode());
		result = prime * result
				+ ((identifier == null) ? 0 : identifier.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((ownerId == null) ? 0 : ownerId.hashCode());
		result = prime * result
				+ ((temperature == null) ? 0 : temperature.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance never equals a TransmitterInternal,
		// which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		TransmitterInternal other = (TransmitterInternal) obj;
		// Each field has the same pattern: two nulls match, a null and a non-null do not, and
		// otherwise the values' equals decides.
		if (battery == null) {
			if (other.battery != null)
				return false;
		} else if (!battery.equals(other.battery))
			return false;
		if (iconUrl == null) {
			if (other.iconUrl != null)
				return false;
		} else if (!iconUrl.equals(other.iconUrl))
			return false;
		if (identifier == null) {
			if (other.identifier != null)
				return false;
		} else if (!identifier.equals(other.identifier))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (ownerId == null) {
			if (other.ownerId != null)
				return false;
		} else if (!ownerId.equals(other.ownerId))
			return false;
		if (temperature == null) {
			if (other.temperature != null)
				return false;
		} else if (!temperature.equals(other.temperature))
			return false;
		return true;
	}


}
