/*
 * Recommends keeping Wi-Fi awake while the screen sleeps. isEnabled is true only when the system
 * wifi_sleep_policy setting equals the never-sleep constant. The handler, built once in the
 * constructor, either writes that value itself or opens Wi-Fi settings, depending on the platform
 * version. The icon provider is created on the first getIcon call.
 */
package com.zalsavo.faar.plugin.sensor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;

import com.dorrizo.usercontext.consent.SensorRecommendationLayout;
import com.dorrizo.usercontext.connector.consent.resources.IconProvider;

public final class WifiSleepSensor
        implements RecommendedSensor
{
    private final Context context;
    private IconProvider iconProvider;
    private final SettingsIntentHandler intentHandler;

    public WifiSleepSensor(Context context)
    {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null"); // 空チェック
        }
        this.context = context;
        intentHandler = new SettingsIntentHandler()
        {
            @Override
            public final void handle(SensorRecommendationLayout recommendationLayout) {
                Intent intent;
                // Below API 17 the policy is written directly and the layout is refreshed in
                // place; from API 17 on, the user is sent to the Wi-Fi settings screen instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    // Writing Settings.System requires the WRITE_SETTINGS permission.
                    Settings.System.putInt(context.getContentResolver(), "wifi_sleep_policy", Settings.System.WIFI_SLEEP_POLICY_NEVER);

                    // The layout is refreshed right after the write so it can reflect the new
                    // policy.
                    recommendationLayout.updateVisibility();
                }
                else {
                    intent = new Intent("android.settings.WIFI_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    context.startActivity(intent); // これでWiFi設定画面 を表示する…
                }
            }
        };
    }

    @Override
    public final String getTitle()
    {
        return "Turn off Wi-Fi Sleep";
    }

    @Override
    public final Bitmap getIcon() {
        if (iconProvider == null) {
            iconProvider = new IconProvider(context);
        }
        return iconProvider.getWifiIcon();
    }

    @Override
    public final boolean isEnabled() {
        // A missing setting yields -1, which never matches, so the sensor then reports not
        // enabled.
        return Settings.System.WIFI_SLEEP_POLICY_NEVER == Settings.System.getInt(context.getContentResolver(), "wifi_sleep_policy", -1);
    } // WiFiスリープポリシーが「スリープしない」(2) か判定する

    @Override
    public final SettingsIntentHandler getAction() {
        return intentHandler;
    } // SettingsIntentHandler を返す…
}
