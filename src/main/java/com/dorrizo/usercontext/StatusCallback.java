package com.dorrizo.usercontext;

import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;

/**
 * Receives the result of the deprecated status check.
 */
public interface StatusCallback {

	void enabled(ContextConnectorPermissions permissions);

	void disabled(int errorCode, String errorMessage);
}
