/*
 * Holds a UUID string with major and minor numbers and gives them value equality, so two instances
 * with the same three fields match in hash-based collections.
 */
package com.drasano.gimbalproximity.core.service.protocol.internal;

public class BeaconUUID {
	
	private String uuid;
	private int major;
	private int minor;
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public int getMajor() {
		return major;
	}
	public void setMajor(int major) {
		this.major = major;
	}
	public int getMinor() {
		return minor;
	}
	public void setMinor(int minor) {
		this.minor = minor;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: major 1, minor 2 and uuid null give 31*1+1=32, then 31*32+2=994, then
		// 31*994+0=30814.
		result = prime * result + major;
		result = prime * result + minor;
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BeaconUUID other = (BeaconUUID) obj;
		if (major != other.major)
			return false;
		if (minor != other.minor)
			return false;
		// A null uuid equals only another null uuid.
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		return true;
	}
	
}
