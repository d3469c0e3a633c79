package com.dorrizo.usercontext;

import android.app.Activity;

import com.dorrizo.usercontext.protocol.ContentDescriptorHistory;

import java.util.List;

/**
 * <pre>
 * {@link ContextCoreConnector} definition
 * 
 * This class defines core attributes that provide functionality of SDK 
 * such as install and content monitoring
 * 
 * notice the extend {@link ContextContentNotifier}
 * </pre>
 */
public interface ContextCoreConnector extends ConnectorPermissionChangeNotifier, ContextContentNotifier {

	/**
	 * Enables user context, registers app with the service.
	 * 
	 * @param callback
	 *          Method triggered on operation completion.
	 */
	void enable(final Activity activity, final Callback<Void> callback);


	/**
	 * Check if permission is enabled
	 * @return Returns true when permission is granted.
	 */
	boolean isPermissionEnabled();

	/**
	 * Get status of user context.
	 * 
	 * @return Status of {@link ContextCoreStatus}.
	 */
	ContextCoreStatus getStatus();

	/**
	 * Request detailed status of the current context connector environment.
	 * 
	 * @param callback
	 *          Method triggered with the generated result.
	 */
	void requestDetailedStatus(ContextConnectorStatusCallback callback);

	/**
	 * <pre>
	 * Disable user context and wipe data.
	 * 
	 * Deletes this user and all data
	 * </pre>
	 * @param callback
	 */
	void deleteAllUserData(Callback<Void> callback);


	/**
	 * Shows the app permission settings screen.
	 * 
	 * @param callingActivity
	 *           of calling app.
	 * @param callback
	 *          Method triggered on operation completion.
	 */
	void showUpdatePermissionsUI(Activity callingActivity, Callback<Void> callback);

	/**
	 * Request content history from the service.
	 * 
	 * @param callback
	 *          invoked with the list of {@link ContentDescriptorHistory}.
	 */
	void requestContentHistory(Callback<List<ContentDescriptorHistory>> callback);

	/**
	 * @deprecated Method
	 * 
	 */
	@Deprecated
	void checkStatus(StatusCallback callback);

	/**
	 * Set current activity.
	 * Services use to show dialogs when required.
	 * 
	 * @param currentActivity Current Activity.
	 */
	void setCurrentActivity(Activity currentActivity);


}
