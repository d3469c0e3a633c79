/*
 * CheckBox that can change its checked state without firing its change listener.
 */
package com.dorrizo.usercontext.consent;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class ListenerCheckBox extends CheckBox {

  /**
   * Kept because CheckBox offers no getter for the listener, which setCheckedSilently must
   * restore.
   */
  private CompoundButton.OnCheckedChangeListener checkedChangeListener;
  
  public ListenerCheckBox(Context context) {
    super(context);
  }

  @Override
  public void setOnCheckedChangeListener(
      CompoundButton.OnCheckedChangeListener listener) {
    this.checkedChangeListener = listener;
    super.setOnCheckedChangeListener(listener);
  }

  public final void setCheckedSilently(boolean value) {
    // Detaching first means the toggle below reaches no listener.
    super.setOnCheckedChangeListener(null);
    super.setChecked(value);
    super.setOnCheckedChangeListener(checkedChangeListener);
  }
}
