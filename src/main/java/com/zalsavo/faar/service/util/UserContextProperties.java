package com.zalsavo.faar.service.util;

import android.content.Context;

import com.drasano.gimbalproximity.core.config.PropertiesLoader;

/**
 * The SDK's settings, read from the classpath file usercontext.properties. A missing key reads as
 * null, or false for a switch.
 */
public final class UserContextProperties {

    private static final String SETTINGS_FILE = "usercontext.properties";

    private final PropertiesLoader settings;

    public UserContextProperties(Context context) {
        this.settings = new PropertiesLoader(SETTINGS_FILE);
    }

    public final String getBaseServiceUrl() {
        return settings.getProperty("service.base.url");
    }

    public final String getBaseAssetUrl() {
        return settings.getProperty("asset.base.url");
    }

    /**
     * "server": users are registered with the server; "client": users are made on the device.
     */
    public final String getClientMode() {
        return settings.getProperty("client.mode");
    }

    public final boolean isServerMode() {
        return "server".equals(getClientMode());
    }

    /**
     * True when the SDK talks to no server at all.
     */
    public final boolean isClientOnlyMode() {
        return isOn("client.only");
    }

    public final String getContextServiceAction() {
        return settings.getProperty("context.service.action");
    }

    public final String getApiKey() {
        return settings.getProperty("app.api.key");
    }

    public final boolean isCustomOptIn() {
        return isOn("app.custom.opt.in");
    }

    /**
     * Comma-separated plugin names, e.g. "Geofence,Interests".
     */
    public final String getApplicationCapabilities() {
        return settings.getProperty("app.capabilities");
    }

    /**
     * The title of the consent dialog.
     */
    public final String getFeatureName() {
        return settings.getProperty("app.feature.name");
    }

    /**
     * What the consent dialog says the app does with the features; may be empty.
     */
    public final String getFeatureDescription() {
        return settings.getProperty("app.feature.description");
    }

    public final String getUserCredentialEmailDomain() {
        return settings.getProperty("user.email.domain");
    }

    public final boolean isBackgroundGeofencingDisabled() {
        return isOn("geofencing.background.disabled");
    }

    public final boolean isCommunicationsDisabled() {
        return isOn("communications.disabled");
    }

    public final boolean isProductionEnv() {
        return isOn("env.production");
    }

    public final boolean isDebugPanelEnabled() {
        return isOn("debug.panel.enabled");
    }

    /**
     * The terms page opened from the consent dialog.
     */
    public final String getGimbalUrl() {
        return settings.getProperty("policy.terms.url");
    }

    /**
     * The privacy certification page opened from the consent dialog.
     */
    public final String getTrusteUrl() {
        return settings.getProperty("policy.privacy.url");
    }

    private boolean isOn(String key) {
        return Boolean.parseBoolean(settings.getProperty(key));
    }
}
