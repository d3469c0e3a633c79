package com.zalsavo.faar.service.asset;

import android.app.Activity;
import android.net.Uri;

import com.zalsavo.faar.plugin.PluginManager;

import java.util.Locale;

/**
 * Address of the privacy and terms page under the base asset URL, for the features (plug-ins)
 * this app uses and the language of the screen that shows it.
 */
public final class AssetFetcher {

    private final String baseAssetUrl;
    private final Activity activity;
    private final PluginManager pluginManager;

    public AssetFetcher(String baseAssetUrl, Activity activity, PluginManager pluginManager) {
        this.baseAssetUrl = baseAssetUrl;
        this.activity = activity;
        this.pluginManager = pluginManager;
    }

    /**
     * For example "https://assets.example/privacy.html?features=Geofence,Interests&lang=en".
     * Without a plug-in manager (client-only mode) no features are named.
     */
    public String getUrl() {
        StringBuilder features = new StringBuilder();
        if (pluginManager != null) {
            for (String className : pluginManager.getPluginClassNames()) {
                if (features.length() > 0) {
                    features.append(',');
                }
                // com.dorrizo.usercontext.plugin.GeofencePlugin is the feature "Geofence"
                String simpleName = className.substring(className.lastIndexOf('.') + 1);
                features.append(simpleName.endsWith("Plugin")
                        ? simpleName.substring(0, simpleName.length() - "Plugin".length()) : simpleName);
            }
        }
        Locale locale = activity.getResources().getConfiguration().locale;
        return Uri.parse(baseAssetUrl).buildUpon()
                .appendPath("privacy.html")
                .appendQueryParameter("features", features.toString())
                .appendQueryParameter("lang", locale.getLanguage())
                .build().toString();
    }
}
