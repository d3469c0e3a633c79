package com.ralrelix.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralrelix.ble.scan.ScanModeControl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application's lifecycle registry. It counts the started activities: the first to start brings
 * the app to the foreground (listeners get onForeground, scanners fast mode), the last to stop sends
 * it to the background (onBackground, normal mode).
 */
public final class AppLifecycleRegistry implements Application.ActivityLifecycleCallbacks {

    private static AppLifecycleRegistry instance;

    private final Application application;
    private final List<AppStateListener> stateListeners = new CopyOnWriteArrayList<AppStateListener>();
    private final List<ScanModeControl> scanControls = new CopyOnWriteArrayList<ScanModeControl>();
    private int startedActivities;

    private AppLifecycleRegistry(Application pApplication) {
        application = pApplication;
    }

    /**
     * The registry of this application, hooked into its activity callbacks on the first call.
     */
    public static synchronized AppLifecycleRegistry getInstance(Application pApplication) {
        if (instance == null || instance.application != pApplication) {
            instance = new AppLifecycleRegistry(pApplication);
            pApplication.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public final void addStateListener(AppStateListener pListener) {
        stateListeners.add(pListener);
    }

    public final void addScanModeControl(ScanModeControl pControl) {
        scanControls.add(pControl);
    }

    @Override
    public final void onActivityStarted(Activity pActivity) {
        startedActivities++;
        if (startedActivities == 1) {
            for (AppStateListener listener : stateListeners) {
                listener.onForeground();
            }
            for (ScanModeControl control : scanControls) {
                control.setFastMode();
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity pActivity) {
        // activities started before the registry existed are not counted
        if (startedActivities > 0) {
            startedActivities--;
            if (startedActivities == 0) {
                for (AppStateListener listener : stateListeners) {
                    listener.onBackground();
                }
                for (ScanModeControl control : scanControls) {
                    control.setNormalMode();
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity pActivity, Bundle pSavedInstanceState) {
    }

    @Override
    public final void onActivityResumed(Activity pActivity) {
    }

    @Override
    public final void onActivityPaused(Activity pActivity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity pActivity, Bundle pOutState) {
    }

    @Override
    public final void onActivityDestroyed(Activity pActivity) {
    }
}
