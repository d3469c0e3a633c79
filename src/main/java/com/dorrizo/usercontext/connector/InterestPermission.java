/*
 * Stores the interest permission as a PermissionSettings under the name INTEREST_PERMISSION. After
 * the base class dispatches a change, the change is also reported to the ConnectorStatusRegistry
 * singleton. requireEnabled turns a missing permission into a profile-specific error.
 */
package com.dorrizo.usercontext.connector;

import android.content.Context;

import com.dorrizo.usercontext.core.ConnectorStatusRegistry;
import com.dorrizo.usercontext.settings.PermissionSettings;
import com.dorrizo.usercontext.protocol.AppNotEnabledException;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.NoPermissionException;

/**
 * class to store interest permission and also notify 
 * permission change listeners about permission change.
 */
public final class InterestPermission extends PermissionSettings {

    public InterestPermission(Context context) {
        super(context, "INTEREST_PERMISSION");
    }

    @Override
    protected final void dispatchPermissionChange(boolean featureEnabled) {
        super.dispatchPermissionChange(featureEnabled);
        ConnectorStatusRegistry.getInstance().onPermissionChanged();
    }

    @Override
    public final void requireEnabled() throws AppNotEnabledException,
            NoPermissionException {
        try {
            super.requireEnabled();
        } catch (NoPermissionException e) {
            // The base exception is replaced, not wrapped, by one carrying NO_PROFILE_PERMISSION,
            // and AppNotEnabledException passes through as thrown.
            throw new NoPermissionException(
                    ContextConnectorError.NO_PROFILE_PERMISSION);
        }
    }
}
