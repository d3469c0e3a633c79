/*
 * Check box whose button image comes from IconProvider, with separate bitmaps for the checked,
 * focused or pressed, and default states.
 */
package com.dorrizo.usercontext.consent;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import com.dorrizo.usercontext.connector.consent.resources.IconProvider;

public final class IconCheckBox extends ListenerCheckBox {

  private IconProvider iconSet;
  
  public IconCheckBox(Context context) {
    super(context);
    iconSet = new IconProvider(context);
    
    // StateListDrawable uses the first added state set that matches, so checked wins over pressed,
    // and the empty set, which matches every state, must stay last as the default.
    StateListDrawable states = new StateListDrawable();
    states.addState(new int[] {android.R.attr.state_checked}, 
        new BitmapDrawable(context.getResources(), iconSet.getCheckedIcon()));
    states.addState(new int[] {android.R.attr.state_focused}, 
        new BitmapDrawable(context.getResources(), iconSet.getPressedIcon()));
    states.addState(new int[] { android.R.attr.state_pressed }, 
        new BitmapDrawable(context.getResources(), iconSet.getPressedIcon()));
    states.addState(new int[] {}, 
        new BitmapDrawable(context.getResources(),  iconSet.getDefaultIcon()));
    
    super.setButtonDrawable(states);
  }
}
