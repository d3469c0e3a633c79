/*
 * Adapts the four outcomes of PermissionResultHandler to a single Callback. Both grant and revoke
 * results call success with null, and both failures call failure with the code and message of
 * NOT_REGISTERED_ERROR.
 */
package com.dorrizo.usercontext.connector;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;

/**
 * callback adapter for permission change callback from core services.
 */
public class PermissionCallbackAdapter implements PermissionResultHandler {
	/**
	 * Wildcard type, because success is only called with null, which fits any Callback type.
	 */
	private final Callback<?> callback;

	public PermissionCallbackAdapter(final Callback<?> callback) {
		this.callback = callback;
	}

	@Override
	public final void onPermissionsGrantFailed() {
		notifyFailure(ContextConnectorError.NOT_REGISTERED_ERROR);
	}

	@Override
	public final void onPermissionsRevokeFailed() {
		notifyFailure(ContextConnectorError.NOT_REGISTERED_ERROR);
	}

	@Override
	public void onPermissionsGranted(ContextConnectorPermissions permissions) {
		// The granted permissions are dropped, so the caller learns only that the request
		// succeeded.
		callback.success(null);
	}

	@Override
	public void onPermissionsRevoked(ContextConnectorPermissions permissions) {
		callback.success(null);
	}

	private void notifyFailure(ContextConnectorError error) {
		callback.failure(error.getErrorCode(), error.getErrorMessage());
	}
}
