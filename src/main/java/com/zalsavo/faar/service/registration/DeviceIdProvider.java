package com.zalsavo.faar.service.registration;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdProvider {

    private final Context context;
    private String androidId;

    public DeviceIdProvider(final Context context) {
        this.context = context;
    }

    /**
     * Reads android_id once and caches it. A null result is read again on the next call.
     */
    public final String getAndroidId() {
        if (this.androidId == null) {
            this.androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
        }
        return androidId;
    }
}
