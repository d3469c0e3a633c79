/*
 * Builds a form for creating one place: a name, latitude, longitude and radius, plus an optional
 * single attribute. Text watchers on the four required fields enable Save only when none of them
 * is empty. On click, the inputs are parsed into a Place with a GeoFenceCircle and sent through
 * ContextPlaceConnector.createPlace. The enclosing dialog is dismissed when the request succeeds
 * or fails.
 */
package com.dorrizo.usercontext.plugin.debug;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.protocol.GeoFenceCircle;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceAttributes;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;

import java.util.HashMap;
import java.util.Map;

public final class AddPlaceView extends LinearLayout {
  private EditText latitudeInput;
  private EditText longitudeInput;
  private EditText placeNameInput;
  private EditText radiusInput;

  private EditText attributeNameInput;
  private EditText attributeValueInput;
  
  private Button saveButton;
  
  public AddPlaceView(Context context, final ContextPlaceConnector connector, final ContentDialog dialog) {
    super(context);
    
    // let the dialog take focus and show the soft keyboard
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    
    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
    // Uses the theme's window background color so the form is not transparent over the dialog.
    setBackgroundColor(getResources().getColor(value.resourceId));
    setOrientation(LinearLayout.VERTICAL);

    placeNameInput = new EditText(context);
    placeNameInput.setHint("Enter Place Name");
    addTextWatcher(placeNameInput);

    latitudeInput = new EditText(context);
    latitudeInput.setHint("Enter latitude");
    latitudeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
        | InputType.TYPE_NUMBER_FLAG_SIGNED);
    addTextWatcher(latitudeInput);

    longitudeInput = new EditText(context);
    longitudeInput.setHint("Enter longitude");
    longitudeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
        | InputType.TYPE_NUMBER_FLAG_SIGNED);
    addTextWatcher(longitudeInput);
    
    radiusInput = new EditText(context);
    radiusInput.setHint("Enter radius");
    // Integer digits only; unlike the coordinate fields, the radius accepts no sign or decimal
    // point.
    radiusInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    addTextWatcher(radiusInput);
    
    // The attribute fields get no watcher, so leaving them empty never blocks Save.
    attributeNameInput = new EditText(context);
    attributeNameInput.setHint("Enter attribute name");

    attributeValueInput = new EditText(context);
    attributeValueInput.setHint("Enter attribute value");
    
    saveButton = new Button(context);
    saveButton.setText("Save");
    // Starts disabled; the watchers turn it on once all four required fields hold text.
    saveButton.setEnabled(false);
    saveButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        Place place = new Place();
        GeoFenceCircle geofence = new GeoFenceCircle();
        
        place.setPlaceName(placeNameInput.getText().toString());

        Map<String, String> attributes = new HashMap<String, String>();
        String latitudeStr = latitudeInput.getText().toString();
        String longitudeStr = longitudeInput.getText().toString();
        String radiusStr = radiusInput.getText().toString();
        
        try {
          // Exactly one entry is always added from the two attribute fields, whether or not they
          // were filled in.
          attributes.put(attributeNameInput.getText().toString(), attributeValueInput.getText().toString());
          place.setPlaceAttributes(new PlaceAttributes(attributes));
          
          // An input such as "-" or "." that the keyboard allows but Double.valueOf rejects throws
          // NumberFormatException, which the catch below turns into a toast; "12.5" parses to
          // 12.5.
          geofence.setLatitude("".equals(latitudeStr) ? 0.0d : Double.valueOf(latitudeStr));
          geofence.setLongitude("".equals(longitudeStr) ? 0.0d : Double.valueOf(longitudeStr));
          // A value beyond int range, for example "99999999999", also throws here and ends in the
          // same toast.
          geofence.setRadius("".equals(radiusStr) ? 0 : Integer.valueOf(radiusStr));
          
          place.setGeoFence(geofence);
          // Checked again at click time; if any required field is empty, nothing is sent and no
          // message is shown.
          if (allFieldsFilled()) {
            connector.createPlace(place, new Callback() {
              public void success(Object obj) {
                dialog.dismiss();
              }

              // The dialog closes before the error message is shown, so the entered values are
              // lost on failure.
              public void failure(int code, String errorMessage) {
                dialog.dismiss();
                Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT);
                toast.show();
              }
            });
          }
        } catch (Exception e) {
          Toast newToast = Toast.makeText(getContext(), "Invalid input values", Toast.LENGTH_SHORT);
          newToast.show();
        }
      }
    });
    
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    
    layout.addView(placeNameInput);
    layout.addView(latitudeInput);
    layout.addView(longitudeInput);
    layout.addView(radiusInput);
    layout.addView(attributeNameInput);
    layout.addView(attributeValueInput);
    layout.addView(saveButton);
    
    // The scroll view keeps every field and the button reachable when the keyboard covers part of
    // the dialog.
    ScrollView scrollView = new ScrollView(context);
    scrollView.addView(layout);
    addView(scrollView);
 }
  
  /**
   * The watcher refers to saveButton, which is assigned later in the constructor, so it relies on
   * text changes happening only after construction.
   */
  private void addTextWatcher(EditText view) {
    view.addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        saveButton.setEnabled(allFieldsFilled());
      }
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }
      
      public void afterTextChanged(Editable editable) {
      }
    });
  }

  /**
   * Only the four required fields are checked, and whitespace counts as filled.
   */
  private boolean allFieldsFilled() {
    return !"".equals(latitudeInput.getText().toString()) && (!"".equals(longitudeInput.getText().toString())) && 
        (!"".equals(placeNameInput.getText().toString())) && (!"".equals(radiusInput.getText().toString()));
  }
}
