/*
 * Gives a RelativeLayout button pressed-state feedback: an accent background while a finger is
 * down or moving on it, black otherwise.
 */
package com.dorrizo.usercontext.consent;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorrizo.usercontext.ui.dialog.UiFactory;

final class HighlightTouchListener implements View.OnTouchListener {

	private RelativeLayout layout;

	HighlightTouchListener(RelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				|| (event.getAction() == MotionEvent.ACTION_MOVE)) {
			this.layout.setBackgroundColor(UiFactory.accentColor);
		} else {
			this.layout.setBackgroundColor(Color.BLACK);
		}
		// Returning false leaves the event unconsumed, so the view still handles the tap and its
		// click listener runs.
		return false;
	}

}
