/*
 * Builds a vertical panel with two labelled toggles that mirror and change the connector's two
 * place-monitoring flags. The constructor lays out the widgets and copies each flag's current
 * value into its toggle. Only then does it attach listeners, so the initial sync does not call
 * back into the connector. After that, each flip of a toggle calls the matching monitor or
 * dontMonitor method on the shared connector.
 */
package com.dorrizo.usercontext.plugin.debug;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorrizo.usercontext.ContextPlaceConnector;

/**
 * Plugin B view to control place monitoring when allowed and in the background.
 */
public final class MonitorSettingsView extends LinearLayout {
    /**
     * Mirrors connector.isMonitoringPlacesWhenAllowed(); flipping it calls
     * monitorPlacesWhenAllowed or dontMonitorPlacesWhenAllowed.
     */
    ToggleButton whenAllowedToggle;
    /**
     * Mirrors connector.isMonitoringPlacesInBackground(); flipping it calls
     * monitorPlacesInBackground or dontMonitorPlacesInBackground.
     */
    ToggleButton backgroundToggle;
    /**
     * Held for the view's lifetime; it is read once for the initial toggle states and written to
     * by both listeners.
     */
    ContextPlaceConnector connector;


    /**
     * Constructor for MonitorSettingsView.
     *
     * @param context
     *                  Context pointer for supplied context.
     * @param connector
     *                  Connector pointer for supplied context connector.
     */
    public MonitorSettingsView(final Context context, final ContextPlaceConnector connector) {
        super(context);
        this.connector = connector;
        TypedValue tv = new TypedValue();
        // Resolves the theme's background colour attribute with resolveRefs set to true, so
        // tv.resourceId names a colour resource that then paints the panel opaque.
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, tv,
                true);
        setBackgroundColor(getResources().getColor(tv.resourceId));
        this.setOrientation(LinearLayout.VERTICAL);

        TextView runnableText = new TextView(context);
        runnableText.setText("Runnable");
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins here are raw pixels, not dp: 80 above each label and 20 above each toggle.
        layoutParams.topMargin = 80;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        runnableText.setLayoutParams(layoutParams);
        runnableText.setTextSize(30);

        this.addView(runnableText);

        whenAllowedToggle = new ToggleButton(context);
        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 20;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        whenAllowedToggle.setLayoutParams(layoutParams);
        whenAllowedToggle.setText("Background");
        whenAllowedToggle.setTextSize(30);
        this.addView(whenAllowedToggle);

        TextView backgroundText = new TextView(context);
        backgroundText.setText("Background");
        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 80;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        backgroundText.setLayoutParams(layoutParams);
        backgroundText.setTextSize(30);

        this.addView(backgroundText);

        backgroundToggle = new ToggleButton(context);
        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 20;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        backgroundToggle.setLayoutParams(layoutParams);
        backgroundToggle.setText("Run State");
        backgroundToggle.setTextSize(30);
        this.addView(backgroundToggle);

        final MonitorSettingsView self = this;

        // The states are set before any listener is attached, so these setChecked calls fire no
        // listener and send nothing to the connector.
        self.whenAllowedToggle
        .setChecked(self.connector.isMonitoringPlacesWhenAllowed());
        self.backgroundToggle.
        setChecked(self.connector.isMonitoringPlacesInBackground());

        self.whenAllowedToggle.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView,
                            final boolean isChecked) {
                        // The listener reads the toggle itself rather than the isChecked argument;
                        // both hold the new state, so true enables and false disables monitoring
                        // when allowed.
                        if (self.whenAllowedToggle.isChecked()) {
                            self.connector.monitorPlacesWhenAllowed();
                        } else {
                            self.connector.dontMonitorPlacesWhenAllowed();
                        }
                    }
                });

        self.backgroundToggle.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView,
                            final boolean isChecked) {
                        // Uses the same pattern for background monitoring: the new checked state
                        // picks monitorPlacesInBackground or dontMonitorPlacesInBackground.
                        if (self.backgroundToggle.isChecked()) {
                            self.connector.monitorPlacesInBackground();
                        } else {
                            self.connector.dontMonitorPlacesInBackground();
                        }
                    }
                });
    }
}
