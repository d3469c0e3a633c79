package com.dorrizo.usercontext;

/**
 * Status of the user context: the code and message of a
 * {@link com.dorrizo.usercontext.protocol.ContextConnectorError}, e.g. ENABLED.
 */
public final class ContextCoreStatus {

	private final int statusCode;
	private final String statusMessage;

	public ContextCoreStatus(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public final int getStatusCode() {
		return statusCode;
	}

	public final String getStatusMessage() {
		return statusMessage;
	}
}
