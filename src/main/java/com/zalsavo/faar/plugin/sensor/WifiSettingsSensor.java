/*
 * Recommends turning Wi-Fi on. isEnabled asks WifiManager whether the radio is on, and the handler
 * opens the system Wi-Fi settings screen with history suppressed. The icon comes through an
 * IconProvider created on first use.
 */
package com.zalsavo.faar.plugin.sensor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;

import com.dorrizo.usercontext.consent.SensorRecommendationLayout;
import com.dorrizo.usercontext.connector.consent.resources.IconProvider;

public final class WifiSettingsSensor
        implements RecommendedSensor
{
    private IconProvider iconProvider;
    private SettingsIntentHandler intentHandler;
    private Context context;

    public WifiSettingsSensor(Context context)
    {
        this.context = context;
        this.intentHandler = new SettingsIntentHandler()
        {
            @Override
            public final void handle(SensorRecommendationLayout recommendationLayout) {
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(intent);
            }
        };
    }

    @Override
    public final String getTitle()
    {
        return "Turn on Wi-Fi";
    }

    @Override
    public final Bitmap getIcon() {
        if (iconProvider == null) {
            iconProvider = new IconProvider(context);
        }
        return iconProvider.getWifiIcon();
    }

    /**
     * Returns the same handler instance on every call.
     */
    @Override
    public final SettingsIntentHandler getAction() {
        return intentHandler;
    }

    @Override
    public final boolean isEnabled() {
        // "wifi" is the value of Context.WIFI_SERVICE.
        return ((WifiManager)context.getSystemService("wifi")).isWifiEnabled();
    }

    /**
     * Leaves all three fields null, so getAction then returns null.
     */
    public WifiSettingsSensor()
    {
    }
}
