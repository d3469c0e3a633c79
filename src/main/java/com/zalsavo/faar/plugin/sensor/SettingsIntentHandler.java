/*
 * Action for a recommendation, given its layout so it can refresh visibility.
 */
package com.zalsavo.faar.plugin.sensor;

import com.dorrizo.usercontext.consent.SensorRecommendationLayout;

public abstract interface SettingsIntentHandler
{
    public abstract void handle(SensorRecommendationLayout recommendationLayout);
}
