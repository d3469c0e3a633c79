package com.ralrelix.proximity.impl;

import com.ralrelix.proximity.ProximityAppInfo;

/**
 * Maintains information about the current registered proximity app.
 *
 */
public final class AppInfoImpl implements ProximityAppInfo {

	/**
	 * Holds only the receiver id given here; the class never changes it.
	 */
	public AppInfoImpl(String receiverId) {
		this.receiverId = receiverId;
	}

	private String receiverId;

	@Override
	public final String getReceiverId() {
		return receiverId;
	}
}
