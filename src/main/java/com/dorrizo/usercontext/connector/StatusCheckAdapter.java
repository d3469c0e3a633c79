/*
 * Handed to connect by ContextConnector.checkStatus, it folds the four permission outcomes into
 * the two-state StatusCallback, where only the two failure cases report disabled.
 */
package com.dorrizo.usercontext.connector;

import com.dorrizo.usercontext.StatusCallback;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;

/**
 * Maps permission results onto StatusCallback. Either failure reports disabled with
 * NOT_REGISTERED_ERROR.
 */
final class StatusCheckAdapter implements PermissionResultHandler {
    private StatusCallback listener;

    StatusCheckAdapter( StatusCallback listener ) {
        this.listener = listener;
    }

    @Override
    public final void onPermissionsGrantFailed() {
        // Grant and revoke failures are not told apart: both send the same NOT_REGISTERED_ERROR
        // code and message, so the caller cannot tell which step failed.
        this.listener.disabled( ContextConnectorError.NOT_REGISTERED_ERROR.getErrorCode(), ContextConnectorError.NOT_REGISTERED_ERROR.getErrorMessage() );
    }

    @Override
    public final void onPermissionsRevokeFailed() {
        this.listener.disabled( ContextConnectorError.NOT_REGISTERED_ERROR.getErrorCode(), ContextConnectorError.NOT_REGISTERED_ERROR.getErrorMessage() );
    }

    @Override
    public final void onPermissionsGranted( final ContextConnectorPermissions permissions ) {
        // Permissions reach the listener as received, the same way for grants here and for revokes
        // below.
        this.listener.enabled( permissions );
    }

    /**
     * A revoke also reports enabled, so callers cannot read enabled as meaning permissions are
     * granted.
     */
    @Override
    public final void onPermissionsRevoked( final ContextConnectorPermissions permissions ) {
        this.listener.enabled( permissions );
    }
}
