package com.dorrizo.usercontext;

import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;

/**
 * Receives the detailed status: not initialized, enabled, or enabled with permissions revoked.
 */
public interface ContextConnectorStatusCallback {

	void notInitialized();

	void enabled(ContextConnectorPermissions permissions);

	void permissionDisabled(ContextConnectorPermissions permissions);
}
