package com.dorrizo.usercontext.connector;

import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;

/**
 * Receives the outcome of a permission grant or revoke request: a failure method and a result
 * method, carrying the permissions, for each.
 */
public interface PermissionResultHandler {

    void onPermissionsGrantFailed();

    void onPermissionsRevokeFailed();

    void onPermissionsGranted(ContextConnectorPermissions acceptedPermissions);

    void onPermissionsRevoked(ContextConnectorPermissions rejectedPermissions);
}
