/*
 * Wraps one named, app-private shared preferences file to read and write boolean flags.
 */
package com.dorrizo.usercontext.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

  private SharedPreferences prefs;

  public PreferenceStore(Context context, String name) {
    prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  public final void setBoolean(String key, boolean value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, value);
    // commit writes the change before returning, on the calling thread.
    editor.commit();
  }

  public final boolean getBoolean(String key) {
    // A key that was never set reads as false.
    return prefs.getBoolean(key, false);
  }
}
