/*
 * One settings recommendation: a title, an icon, an isEnabled check, and the handler that acts on
 * it.
 */
package com.zalsavo.faar.plugin.sensor;

import android.graphics.Bitmap;

public abstract interface RecommendedSensor
{
    public abstract String getTitle();

    public abstract Bitmap getIcon();

    public abstract SettingsIntentHandler getAction();

    public abstract boolean isEnabled();
}
