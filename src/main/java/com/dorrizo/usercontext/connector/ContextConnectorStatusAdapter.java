/*
 * Translates permission results from connect into ContextConnectorStatusCallback calls. Granted
 * becomes enabled, revoked becomes permissionDisabled, and both failure kinds become
 * notInitialized with no details.
 */
package com.dorrizo.usercontext.connector;

import com.dorrizo.usercontext.ContextConnectorStatusCallback;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;

final class ContextConnectorStatusAdapter implements PermissionResultHandler {
    private ContextConnectorStatusCallback listener;

    ContextConnectorStatusAdapter( ContextConnectorStatusCallback listener ) {
        this.listener = listener;
    }

    @Override
    public final void onPermissionsGrantFailed() {
        // A failed grant carries no data, so the caller only learns that the connector is not
        // initialized.
        this.listener.notInitialized();
    }

    @Override
    public final void onPermissionsRevokeFailed() {
        this.listener.notInitialized();
    }

    @Override
    public final void onPermissionsGranted( final ContextConnectorPermissions permissions ) {
        this.listener.enabled( permissions );
    }

    @Override
    public final void onPermissionsRevoked( final ContextConnectorPermissions permissions ) {
        this.listener.permissionDisabled( permissions );
    }
}
