/*
 * Plain mutable holder for the thirteen sighting fields behind Sighting, with value-based equals
 * and hashCode over all of them. Location values and fix time are kept as strings, while sequence
 * number, version, temperature and battery level are boxed so they can be null; rssi is a
 * primitive int and defaults to 0.
 */
package com.drasano.gimbalproximity.core.sighting;

import java.util.Date;

public class SightingInternal {
	
	private Date date;
	private String payload;
	private int rssi;
	private String serviceId;
	private String timezone;
	private String latitude;
	private String longitude;
	private String accuracy;
	private String fix_time;
	/**
	 * Boxed, so an unset value is null rather than 0, and equals treats null and 0 as different.
	 */
	private Long sequenceNumber;
	private Byte version;
	private Integer temperature;
	private Integer batteryLevel;
	
	public String getPayload() {
		return payload;
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}
	public int getRssi() {
		return rssi;
	}
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getTimezone() {
		return timezone;
	}
	public void setTimezone(String tz) {
		this.timezone = tz;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getAccuracy() {
		return accuracy;
	}
	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}
	public String getFix_time() {
		return fix_time;
	}
	public void setFix_time(String fix_time) {
		this.fix_time = fix_time;
	}
	public Long getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(Long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	public Byte getVersion() {
		return version;
	}
	public void setVersion(Byte version) {
		this.version = version;
	}
	public Integer getTemperature() {
		return temperature;
	}
	public void setTemperature(Integer temperature) {
		this.temperature = temperature;
	}
	public Integer getBatteryLevel() {
		return batteryLevel;
	}
	public void setBatteryLevel(Integer batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Every field feeds the hash in the same order that equals checks them, so equal objects
		// always hash alike; int overflow wraps silently, which is harmless for hashing.
		result = prime * result + ((accuracy == null) ? 0 : accuracy.hashCode());
		result = prime * result + ((batteryLevel == null) ? 0 : batteryLevel.hashCode());
		// Date hashing depends on its millisecond value, so mutating a stored Date after the
		// object is used as a key changes this hash.
		result = prime * result + ((date == null) ? 0 : date.hashCode());
		result = prime * result + ((fix_time == null) ? 0 : fix_time.hashCode());
		result = prime * result + ((latitude == null) ? 0 : latitude.hashCode());
		result = prime * result + ((longitude == null) ? 0 : longitude.hashCode());
		result = prime * result + ((payload == null) ? 0 : payload.hashCode());
		// rssi is added directly and then followed by five more multiplications by 31, so two
		// objects differing only by rssi 1 have hashes 31^5 = 28629151 apart.
		result = prime * result + rssi;
		result = prime * result + ((sequenceNumber == null) ? 0 : sequenceNumber.hashCode());
		result = prime * result + ((serviceId == null) ? 0 : serviceId.hashCode());
		result = prime * result + ((temperature == null) ? 0 : temperature.hashCode());
		result = prime * result + ((timezone == null) ? 0 : timezone.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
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
		// The getClass test rejects subclasses, which keeps equals symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SightingInternal other = (SightingInternal) obj;
		// Each reference field uses the same pattern: two nulls match, a null never matches a
		// non-null, and otherwise the field's own equals decides.
		if (accuracy == null) {
			if (other.accuracy != null) {
				return false;
			}
		} else if (!accuracy.equals(other.accuracy)) {
			return false;
		}
		if (batteryLevel == null) {
			if (other.batteryLevel != null) {
				return false;
			}
		} else if (!batteryLevel.equals(other.batteryLevel)) {
			return false;
		}
		// Date equality compares millisecond values, so two distinct Date objects for the same
		// instant match.
		if (date == null) {
			if (other.date != null) {
				return false;
			}
		} else if (!date.equals(other.date)) {
			return false;
		}
		if (fix_time == null) {
			if (other.fix_time != null) {
				return false;
			}
		} else if (!fix_time.equals(other.fix_time)) {
			return false;
		}
		if (latitude == null) {
			if (other.latitude != null) {
				return false;
			}
		} else if (!latitude.equals(other.latitude)) {
			return false;
		}
		if (longitude == null) {
			if (other.longitude != null) {
				return false;
			}
		} else if (!longitude.equals(other.longitude)) {
			return false;
		}
		if (payload == null) {
			if (other.payload != null) {
				return false;
			}
		} else if (!payload.equals(other.payload)) {
			return false;
		}
		// rssi is the one primitive field and compares with !=.
		if (rssi != other.rssi) {
			return false;
		}
		// Long equals is value-based, so separate boxed instances of the same number match, unlike
		// a comparison with ==.
		if (sequenceNumber == null) {
			if (other.sequenceNumber != null) {
				return false;
			}
		} else if (!sequenceNumber.equals(other.sequenceNumber)) {
			return false;
		}
		if (serviceId == null) {
			if (other.serviceId != null) {
				return false;
			}
		} else if (!serviceId.equals(other.serviceId)) {
			return false;
		}
		if (temperature == null) {
			if (other.temperature != null) {
				return false;
			}
		} else if (!temperature.equals(other.temperature)) {
			return false;
		}
		if (timezone == null) {
			if (other.timezone != null) {
				return false;
			}
		} else if (!timezone.equals(other.timezone)) {
			return false;
		}
		// Byte equality is by value as well; a null version only equals another null version.
		if (version == null) {
			if (other.version != null) {
				return false;
			}
		} else if (!version.equals(other.version)) {
			return false;
		}
		// Reached only when all thirteen fields matched.
		return true;
	}
	
}
