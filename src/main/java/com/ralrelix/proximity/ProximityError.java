/*
 * Each constant pairs a fixed numeric code with a readable message, which callers get from getCode
 * and getMessage.
 */
package com.ralrelix.proximity;

/**
 * The error codes and messages the SDK reports to its callers.
 */
public enum ProximityError {

	/**
	 * Codes run from 1000 to 1006 and reach ProximityListener.startServiceFailed as plain ints,
	 * alongside codes the server reports.
	 */
	PROXIMITY_APP_NOT_INITIALIZED(1000, "Proximity is not initialized"),
	PROXIMITY_API_LEVEL_NOT_SUPPORTED(1001, "The Android API level is not supported"),
	PROXIMITY_BLE_SUPPORT_NOT_AVAILABLE(1002, "Bluetooth Low Energy is not supported on this device"),
	PROXIMITY_BLUETOOTH_IS_OFF(1003, "Bluetooth is switched off"),
	PROXIMITY_REQUIRES_AUTHORIZATION(1004, "The request requires authorization"),
	PROXIMITY_UNKNOWN_AUTH_FAILURE(1005, "Authorization failed"),
	PROXIMITY_UNKNOWN_TYPE(1006, "Unknown error");

	private final int code;
	private final String message;

	private ProximityError(int pCode, String pMessage) {
		code = pCode;
		message = pMessage;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
