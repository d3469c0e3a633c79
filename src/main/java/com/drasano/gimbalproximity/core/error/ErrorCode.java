/*
 * Each constant fixes a readable message when declared. The first two cover BLE advertisement
 * parsing and the last two cover reading and writing JSON.
 */
package com.drasano.gimbalproximity.core.error;

/**
 * Internal error codes carried by {@link ProximityException}.
 */
public enum ErrorCode {

	PROXIMITY_INTERNAL_BLE_ADV_INVALID("Malformed BLE advertisement"),
	PROXIMITY_INTERNAL_BLE_ADV_NON_QC("BLE advertisement is not from a known beacon"),
	PROXIMITY_INTERNAL_JSON_PARSE_ERROR("JSON could not be parsed"),
	PROXIMITY_INTERNAL_JSONIFY_ERROR("Object could not be written as JSON");

	private final String message;

	private ErrorCode(String pMessage) {
		message = pMessage;
	}

	public String getMessage() {
		return message;
	}
}
