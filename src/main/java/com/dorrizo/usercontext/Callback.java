package com.dorrizo.usercontext;

/**
 * Receives the outcome of an asynchronous request: success with its result, or failure with an
 * error code and message (see {@link com.dorrizo.usercontext.protocol.ContextConnectorError}).
 */
public interface Callback<T> {

	void success(T data);

	void failure(int errorCode, String errorMessage);
}
