package com.dorrizo.usercontext.connector;

import android.app.Activity;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextConnectorStatusCallback;
import com.dorrizo.usercontext.ContextCoreStatus;
import com.dorrizo.usercontext.StatusCallback;
import com.dorrizo.usercontext.protocol.ContentDescriptor;
import com.dorrizo.usercontext.protocol.ContentDescriptorHistory;
import com.dorrizo.usercontext.protocol.Query;

import java.util.List;

/**
 * General interface of the connector.
 */
public interface ContextConnectorApi {
    /**
     * Registers and enables the connector depending on the current user status.
     * UI elements required for the user opt-in may appear upon the given activity.
     * @param activity hosting activity
     * @param callback Callback that sets the <code>success</code>
     * or <code>failure</code> message.
     */
    void enable( Activity activity, Callback<Void> callback );

    /**
     * Disables the connector.
     * @param callback Callback that sets the <code>success</code>
     * or <code>failure</code> message.
     */
    void disable( Callback<Void> callback );

    /**
     * Shows the user interface where user can change permissions.
     * @param activity An <code>Activity</code> for showing the settings UI.
     */
    void showSettings( Activity activity );

    /**
     * Checks connector status.
     * @param callback  - Callback that reports the connector as enabled or disabled.
     */
    void checkStatus( StatusCallback callback );

    /**
     * Reports the state of permissions set by the user through the permissions UI
     * @param callback  - Callback that reports permissions as enabled or disabled,
     * or that the connector is not initialized.
     */
    void getConnectorStatus( ContextConnectorStatusCallback callback );

    /**
     * Prompt the user for permissions.
     * @param activity An <code>Activity</code> for showing the permissions dialog.
     * @param callback  - Callback that sets the <code>success</code> or <code>failure</code> message.
     */
    void requestPermissions( Activity activity, Callback<Void> callback );

    /**
     * Retrieves content history for the application.
     * @param callback Callback where the list is contained
     */
    void getContentHistory( Callback<List<ContentDescriptorHistory>> callback );

    /**
     * Searches content matching the given query.
     * @param query query object consisting of filters
     * @param callback handle the response 
     */
    void searchContent( Query query, Callback<List<ContentDescriptor>> callback );

    /**
     * Returns at once, without a callback, whether the user is currently enabled.
     */
    boolean isEnabled();

    /**
     * Returns the current core status synchronously, without connecting to services.
     */
    ContextCoreStatus getCoreStatus();
}
