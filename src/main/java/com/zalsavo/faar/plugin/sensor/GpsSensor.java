/*
 * Recommends enabling the GPS location provider. isEnabled checks the provider through
 * LocationManager, and the single handler made in the constructor opens the location source
 * settings screen. The icon provider is created on the first getIcon call and reused afterwards.
 */
package com.zalsavo.faar.plugin.sensor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;

import com.dorrizo.usercontext.consent.SensorRecommendationLayout;
import com.dorrizo.usercontext.connector.consent.resources.IconProvider;

public final class GpsSensor
        implements RecommendedSensor
{
    private final Context context;
    private IconProvider iconProvider;
    private final SettingsIntentHandler intentHandler;

    public GpsSensor(Context context)
    {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null"); } // 空チェック
        this.context = context;

        // Built once and returned by getAction every time; it captures the non-null context
        // checked above.
        intentHandler = new SettingsIntentHandler()
        {
            @Override
            public final void handle(SensorRecommendationLayout recommendationLayout) {
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // NEW_TASK lets startActivity work even when the context is not an Activity, and
                // NO_HISTORY keeps the settings screen off the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent); // これで GPS設定画面 を表示する…
            }
        };
    }

    @Override
    public final String getTitle()
    {
        return "Turn on GPS";
    }

    @Override
    public final Bitmap getIcon() {
        if (iconProvider == null) {
            iconProvider = new IconProvider(context);
        } // 空チェック
        return iconProvider.getGpsIcon();
    }

    @Override
    public final boolean isEnabled() {
        // The string names match Context.LOCATION_SERVICE and LocationManager.GPS_PROVIDER.
        return ((LocationManager)context.getSystemService("location")).isProviderEnabled("gps");
    } // GPSが有効か判定する

    @Override
    public final SettingsIntentHandler getAction() {
        return intentHandler;
    } // SettingsIntentHandler を返す…
}
