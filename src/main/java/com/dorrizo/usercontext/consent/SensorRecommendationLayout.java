/*
 * Vertical list of recommended sensors collected from sensor plugins, under an accuracy warning
 * header. setRecommendations rebuilds one tappable row per sensor and records it in rowsBySensor;
 * updateVisibility then shows only the rows whose sensor is not enabled, and shows the header only
 * when at least one such row is visible.
 */
package com.dorrizo.usercontext.consent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.faar.plugin.sensor.RecommendedSensor;
import com.zalsavo.faar.plugin.sensor.SensorPlugin;
import com.dorrizo.usercontext.ui.dialog.UiFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SensorRecommendationLayout extends LinearLayout {

  private final Activity activity;

  /**
   * One row per recommended sensor; lets updateVisibility and the next setRecommendations reach
   * the rows without scanning child views.
   */
  private Map<RecommendedSensor, LinearLayout> rowsBySensor =
      new HashMap<RecommendedSensor, LinearLayout>();

  private LinearLayout warningLayout;

  public SensorRecommendationLayout(Activity activity) {
    super(activity);
    this.activity = activity;

    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT));
    setOrientation(LinearLayout.VERTICAL);

    // Set warning/info label container
    warningLayout = new LinearLayout(activity);
    warningLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT));
    warningLayout.setOrientation(LinearLayout.VERTICAL);
    warningLayout.addView(UiFactory.createSpacer(activity));
    warningLayout.addView(UiFactory.createLabel(activity,
        "IMPROVE LOCATION ACCURACY"));
    // Added first, so the header stays above every row appended later.
    addView(warningLayout);
  }

  public final void updateVisibility() {

    // Hidden up front; any disabled sensor below turns it back on. With two sensors, one enabled
    // and one not, the header and one row end up visible; with no sensors, or all of them enabled,
    // the header stays hidden.
    warningLayout.setVisibility(View.GONE);

    for (RecommendedSensor sensor : rowsBySensor.keySet()) {
      LinearLayout row = rowsBySensor.get(sensor);
      if (sensor.isEnabled() == true) {
        row.setVisibility(View.GONE);
      } else {
        warningLayout.setVisibility(View.VISIBLE);
        row.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Converts density-independent pixels to pixels for this activity's screen via UiFactory.
   */
  private int dp(final int value) {
    return UiFactory.dpToPx(activity, value);
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public final void setRecommendations(List<SensorPlugin> plugins) {
    // Removes the rows from the previous call from the view, and forgets them, before new ones
    // are built.
    for (View view : rowsBySensor.values())
      removeView(view);
    rowsBySensor.clear();

    for (SensorPlugin sensorPlugin : plugins) {
      List<RecommendedSensor> sensors = sensorPlugin.getRecommendedSensors(activity);
      // A plugin returning null sensors adds no rows, and null entries in a list are skipped as
      // well.
      if(sensors == null) {
        continue;
      }
      for (RecommendedSensor sensor : sensors) {
        if (sensor == null)
          continue;

        BitmapDrawable drawable =
            new BitmapDrawable(activity.getResources(), sensor.getIcon());

        final RecommendationItem item =
            new RecommendationItem(sensor.getTitle(), drawable,
                new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // The tap hands this layout to the sensor's action.
                    sensor.getAction().handle(SensorRecommendationLayout.this);
                  }
                });
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        layout.addView(UiFactory.createThinDivider(activity));

        TextView titleView = new TextView(activity);
        titleView.setText(item.getTitle());
        titleView.setPadding(dp(5), dp(5), dp(5), dp(5));
        titleView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null,
            null, null);
        titleView.setCompoundDrawablePadding(dp(10));
        // Each row is a fixed 58 dp tall, with the icon to the left of white 17 sp text.
        titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp(58)));
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextColor(Color.WHITE);
        layout.addView(titleView);
        
        // The listener is on the whole row, not just the title.
        layout.setOnClickListener(item.getClickListener());

        layout.setBackgroundDrawable(UiFactory.createButtonBackground());
        layout.setClickable(true);

        rowsBySensor.put(sensor, layout);
        addView(layout);
      }
    }
    // Makes the layout visible even when no rows were built, then hides rows and header according
    // to each sensor's state.
    setVisibility(View.VISIBLE);
    updateVisibility();
  }
}
