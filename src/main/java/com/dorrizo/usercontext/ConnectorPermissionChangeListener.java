package com.dorrizo.usercontext;

/**
 * Receives the new state of one connector's permission.
 */
public interface ConnectorPermissionChangeListener {

	void permissionChanged(Boolean permissionEnabled);
}
