/*
 * Builds the simulation screen: a Simulation Mode toggle at the top and, below it, a panel for
 * picking a place, an AT or LEFT event type and a delay, then scheduling a place event through the
 * SimulationController. The toggle starts from the stored simulation preference.
 * updateDelayVisibility both shows or hides the event panel and starts or stops the controller, so
 * the layout and the controller stay in step; it runs once at the end of the constructor and again
 * on every toggle change. The chosen place and its type sit in fields that the picker listeners
 * write and the generate button reads.
 */
package com.dorrizo.usercontext.plugin.simulation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.ContextPlaceConnectorFactory;
import com.dorrizo.usercontext.plugin.GeofencePreferences;
import com.dorrizo.usercontext.plugin.PluginProvider;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.dorrizo.usercontext.protocol.PlaceType;

public final class SimulationView extends LinearLayout {

    /**
     * Context used for every widget, dialog and toast created here, including those created inside
     * listeners.
     */
    final Context context;

    /**
     * Started or stopped by updateDelayVisibility and used to schedule events.
     */
    final SimulationController controller;

    /**
     * Read only to seed the toggle's initial state; later changes go through the controller's
     * start and stop.
     */
    private final GeofencePreferences pluginState;

    private ToggleButton simulationToggle;

    /**
     * Passed to each place picker so it can load places.
     */
    final ContextPlaceConnector connector;

    /**
     * Set together with place by a picker listener; both stay null until the first selection.
     */
    PlaceType placeType;
    Place place;

    /**
     * Read at scheduling time: checked means AT, otherwise LEFT.
     */
    RadioButton atRadio;
    private RadioButton leftRadio;

    /**
     * Holds everything below the toggle; it is shown only while simulation is on.
     */
    private LinearLayout eventContainer;

    public SimulationView(final Context context, final SimulationController controller) {
        super(context);

        this.context = context;
        this.controller = controller;
        pluginState = PluginProvider.getGeofencePreferences(context);

        connector = ContextPlaceConnectorFactory.get(context);

        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, tv,
                true);
        this.setBackgroundColor(this.getResources().getColor(tv.resourceId));
        this.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout toggleContainer = new RelativeLayout(context);
        toggleContainer.setPadding(30, 30, 30, 30);
        toggleContainer.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));

        TextView simulationText = new TextView(context);
        simulationText.setText("Simulation Mode");
        simulationText.setTextSize(25);
        simulationText.setPadding(10, 10, 10, 10);
        toggleContainer.addView(simulationText);

        RelativeLayout.LayoutParams layoutParams;

        simulationToggle = new ToggleButton(context);
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pins the toggle to the right edge of the row while the label stays at the left.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        simulationToggle.setLayoutParams(layoutParams);

        toggleContainer.addView(simulationToggle);
        // Seeded before the listener is attached, so this call does not trigger
        // updateDelayVisibility; the constructor's final call does that instead.
        simulationToggle.setChecked(pluginState.isSimulationEnabled());

        simulationToggle.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView,
                            final boolean isChecked) {
                        // Each flip starts or stops the controller and shows or hides the event
                        // panel.
                        updateDelayVisibility();
                    }
                });

        addView(toggleContainer);

        eventContainer = new LinearLayout(context);
        eventContainer.setPadding(30, 10, 30, 10);
        eventContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams linearLayout;
        linearLayout = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setMargins(0, 10, 0, 10);

        LinearLayout placeContainer = new LinearLayout(context);
        placeContainer.setPadding(0, 10, 0, 10);

        new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).setMargins(0, 10, 0, 0);
        placeContainer.setLayoutParams(linearLayout);
        placeContainer.setGravity(Gravity.LEFT);
        LinearLayout eventDelayContainer = new LinearLayout(context);
        eventDelayContainer.setPadding(0, 10, 0, 10);
        eventDelayContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        // The generate button lives in eventDelayContainer, which is added at the bottom of the
        // event panel.
        Button generateButton = new Button(context);
        generateButton.setText("Generate Place Event");
        eventDelayContainer.addView(generateButton);

        generateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Delays in seconds; the checked row's string is parsed, so "30" becomes 30 and
                // then 30000 ms.
                final String[] delayArray = new String[] {"5", "10", "30", "60"};

                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Row 0 is preselected, so the default delay is 5 seconds.
                builder.setSingleChoiceItems(delayArray, 0, null);
                builder.setTitle("Delay in seconds");

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        AlertDialog alert = (AlertDialog) dialog;
                        ListView listView = alert.getListView();
                        int index = listView.getCheckedItemPosition(); // get selected index

                        int delay = Integer.parseInt(delayArray[index]);
                        // The event type follows the radio group, which starts on AT.
                        String eventType = atRadio.isChecked() ? "AT" : "LEFT";

                        PlaceEvent placeEvent = new PlaceEvent();

                        // Without a selected place, no event is built or scheduled and no toast
                        // appears.
                        if (place != null) {
                            placeEvent.setEventType(eventType);
                            // placeType is assigned together with place, so it is non-null here;
                            // its enum name becomes the event's place type string, such as
                            // ORGANIZATION_PLACE.
                            placeEvent.setPlaceType(placeType.name());
                            placeEvent.setPlaceId(place.getId());

                            // Converts the delay from seconds to milliseconds; for example, 10
                            // gives 10000.
                            controller.scheduleEvent(placeEvent, delay * 1000);
                            dialog.dismiss();
                            String message = new StringBuilder()
                                    .append("Scheduled ")
                                    .append(eventType)
                                    .append(" event for ")
                                    .append(place.getPlaceName())
                                    .append(" in ")
                                    .append(delay)
                                    .append(" seconds")
                                    .toString();
                            Toast.makeText(context, message,
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // The event panel is filled in this order: separator, title, separator, place row, event
        // type radios, generate button.
        eventContainer.addView(createSeparator());

        TextView generatePlaceText = new TextView(context);
        generatePlaceText.setText("Generate Place Event");
        generatePlaceText.setGravity(Gravity.CENTER_HORIZONTAL);
        generatePlaceText.setTextSize(25);
        eventContainer.addView(generatePlaceText);

        eventContainer.addView(createSeparator());

        RelativeLayout selectPlaceContainer = new RelativeLayout(context);
        selectPlaceContainer.setPadding(0, 20, 0, 0);

        RelativeLayout.LayoutParams placeTextParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        placeTextParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        final TextView placeLabel = new TextView(context);
        placeLabel.setText("Place not selected");
        placeLabel.setLayoutParams(placeTextParam);

        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        Button selectPlaceButton = new Button(context);
        selectPlaceButton.setText("Change Place");
        selectPlaceButton.setLayoutParams(buttonParam);

        selectPlaceButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {

                // Row 0 maps to organization places; any other row maps to private places loaded
                // through allPlaces.
                final String[] placeChooserItems = new String[] {"Organization", "Personal" };

                final AlertDialog.Builder placeChooser = new AlertDialog.Builder(context);

                placeChooser.setTitle("Select place type");
                // The row listener does nothing; the Ok handler reads the checked row instead.
                placeChooser.setSingleChoiceItems(placeChooserItems, 0,
                        new DialogInterface.OnClickListener() {

                    @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                            }
                        });

                placeChooser.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                            final int which) {

                        AlertDialog chooser = (AlertDialog) dialog;
                        ListView listView = chooser.getListView();
                        int index = listView.getCheckedItemPosition(); // get
                                                                        // selected
                                                                        // index

                        // Show the place picker for the chosen place type
                        if (index == 0) {
                            // A new picker is made for each choice; it loads its list and, if the
                            // list is not empty, shows its own chooser.
                            final OrganizationPlacePicker picker = new OrganizationPlacePicker(
                                    context, connector);
                            picker.loadPlaces();
                            // Registered right after the load request; it runs only when Ok is
                            // pressed in the picker's dialog, and it records the type and place
                            // and shows the place name.
                            picker.addListener(new PlaceSelectedListener() {
                                        @Override
                                public void onPlaceSelected(
                                        final PlaceType pType,
                                        final Place placeSelected) {
                                    placeType = pType;
                                    place = placeSelected;
                                    placeLabel.setText(placeSelected.getPlaceName());

                                }
                            });

                        } else {
                            // Same flow for private places; this listener writes the same fields,
                            // so the latest selection of either kind wins.
                            PrivatePlacePicker picker = new PrivatePlacePicker(context,
                                    connector);
                            picker.loadPrivatePlaces();
                            picker.addListener(new PlaceSelectedListener() {
                                @Override
                                public void onPlaceSelected(
                                        final PlaceType pType,
                                        final Place placeSelected) {
                                    placeType = pType;
                                    place = placeSelected;
                                    placeLabel.setText(placeSelected.getPlaceName());
                                }
                            });
                        }

                    }
                });

                placeChooser.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                    final int which) {
                                dialog.dismiss();
                            }

                        });

                AlertDialog chooserAlert = placeChooser.create();
                chooserAlert.show();

            }

        });

        selectPlaceContainer.addView(placeLabel);
        selectPlaceContainer.addView(selectPlaceButton);
        eventContainer.addView(selectPlaceContainer);

        LinearLayout eventChooserContainer = new LinearLayout(context);
        eventChooserContainer.setPadding(0, 10, 0, 10);
        eventChooserContainer.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        eventChooserContainer.setGravity(Gravity.LEFT);

        RadioGroup eventButtonGroup = new RadioGroup(context);
        // The group keeps AT and LEFT exclusive; AT starts checked.
        eventButtonGroup.setOrientation(RadioGroup.HORIZONTAL);

        atRadio = new RadioButton(context);
        atRadio.setText("AT");
        eventButtonGroup.addView(atRadio);
        leftRadio = new RadioButton(context);
        leftRadio.setText("LEFT");
        eventButtonGroup.addView(leftRadio);
        eventButtonGroup.check(atRadio.getId());

        eventChooserContainer.addView(eventButtonGroup);
        eventContainer.addView(eventChooserContainer);
        eventContainer.addView(eventDelayContainer);

        this.addView(eventContainer);

        // Applies the toggle's initial state, so building the view calls start or stop on the
        // controller to match the stored preference.
        updateDelayVisibility();
    }

    /**
     * Couples panel visibility to the controller: checked shows the panel and calls start;
     * unchecked hides it with GONE, which frees its space, and calls stop.
     */
    private void updateDelayVisibility() {
        if (simulationToggle.isChecked()) {
            eventContainer.setVisibility(View.VISIBLE);
            controller.start();
        } else {
            eventContainer.setVisibility(View.GONE);
            controller.stop();
        }
    }

    /**
     * Returns a full-width cyan bar 2 pixels high, used as a divider; each use needs a new one
     * because a view can have only one parent.
     */
    private LinearLayout createSeparator() {
        LinearLayout separatorContainer = new LinearLayout(context);
        separatorContainer.setPadding(4, 4, 4, 4);
        LinearLayout.LayoutParams separatorLayoutParams;
        separatorLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 2);
        separatorContainer.setBackgroundColor(Color.CYAN);
        separatorContainer.setLayoutParams(separatorLayoutParams);
        return separatorContainer;
    }
}
