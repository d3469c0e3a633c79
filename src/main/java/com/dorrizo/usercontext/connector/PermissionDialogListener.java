/*
 * Focus listener for the permission dialog that asks the privacy settings panel to subscribe to
 * status each time the dialog gains focus.
 */
package com.dorrizo.usercontext.connector;

import com.dorrizo.usercontext.consent.PrivacySettingsPanel;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;

final class PermissionDialogListener implements ContentDialog.FocusListener {
    private PrivacySettingsPanel dialog;

    PermissionDialogListener( final PrivacySettingsPanel dialog ) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChanged( final boolean hasFocus ) {
        // Losing focus does nothing.
        if ( hasFocus ) {
            dialog.subscribeStatus();
        }
    }
}
