/*
 * Unchecked exception carrying an ErrorCode whose message becomes the exception message; a null
 * code throws NullPointerException during construction.
 */
package com.drasano.gimbalproximity.core.error;

public final class ProximityException extends RuntimeException {

	private ErrorCode errorCode;

	public ProximityException(ErrorCode pErrorCode) {
		super(pErrorCode.getMessage());
		errorCode = pErrorCode;
	}

	public ProximityException(ErrorCode pErrorCode, Throwable pT) {
		super(pErrorCode.getMessage(), pT);
		errorCode = pErrorCode;
	}

	public final ErrorCode getErrorCode() {
		return errorCode;
	}
	
}
