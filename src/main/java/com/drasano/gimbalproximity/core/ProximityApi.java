/*
 * Declares the proximity service operations: configuring with a context, id and secret, setting a
 * listener, reading app info, stopping and initializing.
 */
package com.drasano.gimbalproximity.core;

import android.app.Application;
import android.content.Context;

import com.ralrelix.proximity.ProximityAppInfo;
import com.ralrelix.proximity.ProximityListener;

public interface ProximityApi {

    void configure(Context appContext, String appId, String appSecret);
    void setListener(ProximityListener proximityListener);
    ProximityAppInfo getAppInfo();
    void stop();
    void initialize(Application application);
}
