/*
 * Contract for a plugin that PluginManager builds reflectively from a Context constructor and then
 * drives through init, appRevoked, recommendations and privacy control.
 */
package com.zalsavo.faar.plugin.sensor;

import android.app.Activity;
import android.view.View;

import com.dorrizo.usercontext.core.PlaceCategory;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;

import java.util.List;

public interface SensorPlugin {
    void init();

    PlaceCategory getPrivacyControl();

    List<RecommendedSensor> getRecommendedSensors(Activity activity);

    View getDebugView(Activity activity);

    void appRevoked();

    View getDetailView(Activity activity, ContentDialog dialog);
}
