/*
 * An AlertDialog without a title bar. Its window is stretched to fill the screen each time content
 * is set, and it forwards window focus changes to an optional listener.
 */
package com.dorrizo.usercontext.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

public final class ContentDialog extends AlertDialog {

	private FocusListener focusListener;

	public ContentDialog(Context context) {
		super(context);
		// A window feature has to be requested before content is set, and the constructor runs
		// before any setContentView call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (focusListener != null) {
			focusListener.onFocusChanged(hasFocus);
		}
	}

	public void setFocusListener(FocusListener focusListener) {
		this.focusListener = focusListener;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The window size is set after the content, in both overloads, so the dialog fills its
		// parent in both directions whichever way content is given.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

	public interface FocusListener {
		void onFocusChanged(boolean hasFocus);
	}
}
