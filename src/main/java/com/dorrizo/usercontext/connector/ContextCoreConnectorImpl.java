/*
 * Implements the core connector by forwarding each call to a ContextConnectorApi, a permission
 * notifier and a content notifier, all taken from ContextConnectorFactory in the constructor. Most
 * calls that take a Callback wrap it in a CallbackHandler before passing it on, while
 * requestDetailedStatus and checkStatus pass their callbacks straight through. The only state of
 * its own is enableInProgress, which enable guards with this object's monitor so that one enable
 * request runs at a time.
 */
package com.dorrizo.usercontext.connector;

import android.app.Activity;
import android.content.Context;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ConnectorPermissionChangeListener;
import com.dorrizo.usercontext.ContentListener;
import com.dorrizo.usercontext.ContextConnectorStatusCallback;
import com.dorrizo.usercontext.ContextCoreConnector;
import com.dorrizo.usercontext.ContextCoreStatus;
import com.dorrizo.usercontext.StatusCallback;
import com.dorrizo.usercontext.content.notify.ContentNotifierWrapper;
import com.dorrizo.usercontext.protocol.ContentDescriptorHistory;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.util.CallbackHandler;

import java.util.List;

/**
 * Connector implementation to communicate with core services.
 */
public final class ContextCoreConnectorImpl implements ContextCoreConnector {

    private final ConnectorPermissionNotifier permissionNotifier;
    private final ContextConnectorApi coreService;
    private final ContentNotifierWrapper contentHub;
    /**
     * True from the moment enable hands a request to the core service until that request's success
     * or failure callback runs; enable and its inner callbacks touch it only while holding this
     * object's monitor.
     */
    boolean enableInProgress;

    /**
     * getInstance receives the Context, while the two notifiers are fetched from the factory
     * without one.
     */
    public ContextCoreConnectorImpl(Context context) {
        coreService = ContextConnectorFactory.getInstance(context);
        permissionNotifier = ContextConnectorFactory.getNotifier();
        contentHub = ContextConnectorFactory.getContentNotifier();
    }

    @Override
    public final void enable(Activity activity, Callback<Void> callback) {
        // The check and the set of enableInProgress happen under one lock, so two threads calling
        // enable together cannot both start a request; the second one gets
        // ENABLE_REQUEST_CURRENTLY_IN_PROGRESS. The Java monitor is reentrant, so a core service
        // that answers on the same thread does not deadlock here.
        synchronized (this) {
            if (!enableInProgress) {
            
            	enableInProgress = true;
                coreService.enable(activity, new CallbackHandler(
                        new Callback<Void>() {
                            @Override
                            public final void success(Void response) {
                                // The flag is cleared and the lock released before the caller's
                                // callback runs, so a caller that calls enable again from inside
                                // its callback is accepted rather than rejected.
                                synchronized (ContextCoreConnectorImpl.this) {
                                    enableInProgress = false;
                                }
                                callback.success(response);
                            }

                            @Override
                            public final void failure(int errorCode,
                                    String errorMessage) {
                                synchronized (ContextCoreConnectorImpl.this) {
                                    enableInProgress = false;
                                }
                                callback.failure(errorCode, errorMessage);
                            }

                        }));
            } else {
                // A call made while another is pending fails at once on the calling thread,
                // without a CallbackHandler, and leaves the pending request and the core service
                // untouched.
                ContextConnectorError error = ContextConnectorError.ENABLE_REQUEST_CURRENTLY_IN_PROGRESS;
                callback.failure(error.getErrorCode(), error.getErrorMessage());
            }
        }
    }

    @Override
    public final void deleteAllUserData(Callback<Void> callback) {
        // Deleting all user data is done through the core service's disable call.
        coreService.disable(new CallbackHandler(callback));
    }

    @Override
    public final void requestDetailedStatus(ContextConnectorStatusCallback callback) {
        // Passed through without a CallbackHandler, unlike the Callback-based methods.
        coreService.getConnectorStatus(callback);
    }

    @Override
    public final void checkStatus(StatusCallback callback) {
        coreService.checkStatus(callback);
    }

    @Override
    public final void showUpdatePermissionsUI(Activity activityContext,
            Callback<Void> callback) {
        coreService.requestPermissions(activityContext, new CallbackHandler(
                callback));
    }

    @Override
    public final void requestContentHistory(
            Callback<List<ContentDescriptorHistory>> callback) {
        coreService.getContentHistory(new CallbackHandler(callback));
    }

    @Override
    public final void addContentListener(ContentListener listener) {
        contentHub.addContentListener(listener);
    }

    @Override
    public final void removeContentListener(ContentListener listener) {
        contentHub.removeContentListener(listener);
    }

    @Override
    public final void addConnectorPermissionChangeListener(
            ConnectorPermissionChangeListener listener) {
        permissionNotifier.addConnectorPermissionChangeListener(listener);
    }

    @Override
    public final void removeConnectorPermissionChangeListener(
            ConnectorPermissionChangeListener listener) {
        permissionNotifier.removeConnectorPermissionChangeListener(listener);
    }

    @Override
    public final void setCurrentActivity(Activity activity) {
        // Setting the current activity is forwarded as a request to show settings for that
        // activity.
        coreService.showSettings(activity);
    }

    @Override
    public final boolean isPermissionEnabled() {
        return coreService.isEnabled();
    }

    @Override
    public final ContextCoreStatus getStatus() {
        return coreService.getCoreStatus();
    }
}
