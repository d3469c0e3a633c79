package com.dorrizo.usercontext;

import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;

/**
 * Receives the full permission snapshot whenever it is refreshed.
 */
public interface PermissionChangeListener {

	void permissionChanged(ContextConnectorPermissions permissions);
}
