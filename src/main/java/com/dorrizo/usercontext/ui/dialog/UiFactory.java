/*
 * Static builders for the views the dialog pages are made of, plus a plain error alert. All sizes
 * are given in dp and converted with dpToPx using the display density of the context passed in.
 * Each view builder returns a new view with LinearLayout or RelativeLayout params already set, so
 * callers must add it to a parent of the matching kind. Colors follow one scheme: black
 * backgrounds, grey labels and dividers, white titles, and the darkColor highlight on pressed or
 * focused rows and buttons.
 */
package com.dorrizo.usercontext.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class UiFactory {

	public static int accentColor = Color.parseColor("#31aad7");
	private static int darkColor = Color.parseColor("#0f3745");

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
		// example, 5dp at density 1.5 gives 7.5 + 0.5 = 8, and 1dp at density 1.5 gives 2.
		return (int) (dp * scale + 0.5f);
	}

	public static StateListDrawable createButtonBackground() {
		StateListDrawable background = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so the empty catch-all set must
		// come last. Listed first, it would match every state.
		background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(darkColor));
		background.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(darkColor));
		background.addState(new int[] {}, new ColorDrawable(Color.BLACK));
		return background;
	}

	public static TextView createLabel(Context context, String str) {
		TextView label = new TextView(context);
		label.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		label.setBackgroundColor(Color.BLACK);
		label.setTextColor(Color.rgb(204, 204, 204));
		label.setText(str);
		label.setTextSize(13);
		label.setTypeface(null, Typeface.BOLD);
		// Padding is 5dp on the left, 10dp on top, 0 on the right and 2dp at the bottom.
		label.setPadding(dpToPx(context, 5), dpToPx(context, 10), 0, dpToPx(context, 2));
		return label;
	}

	public static LinearLayout createDivider(Context context) {
		LinearLayout divider = new LinearLayout(context);
		// A 2dp grey line under section labels. createThinDivider makes the same line at 1dp for
		// use between rows.
		divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dpToPx(context, 2)));
		divider.setBackgroundColor(Color.rgb(77, 77, 77));
		return divider;
	}

	public static LinearLayout createThinDivider(Context context) {
		LinearLayout divider = new LinearLayout(context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dpToPx(context, 1)));
		divider.setBackgroundColor(Color.rgb(77, 77, 77));
		return divider;
	}

	public static View createVerticalDivider(Context context) {
		LinearLayout divider = new LinearLayout(context);
		// The 1dp line spans the parent's height minus 10dp at the top and
		// 10dp at the bottom.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(context, 1), LayoutParams.FILL_PARENT);
		params.setMargins(0, dpToPx(context, 10), 0, dpToPx(context, 10));
		divider.setLayoutParams(params);
		divider.setBackgroundColor(Color.rgb(77, 77, 77));
		return divider;
	}

	public static void showErrorDialog(Context context, String error) {
		AlertDialog ad = new AlertDialog.Builder(context).create();
		ad.setTitle("Error");
		ad.setMessage(error);
		// The single OK button only dismisses the alert and takes no other action.
		ad.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.show();
	}

	public static View createSpacer(Context context) {
		LinearLayout spacer = new LinearLayout(context);
		spacer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dpToPx(context, 10)));
		// A transparent filler 10dp high, for vertical spacing only.
		spacer.setBackgroundColor(Color.TRANSPARENT);
		return spacer;
	}

	/**
	 * Wraps a clickable row in a vertical LinearLayout. The title sits on the left at 40dp high,
	 * and the image sits on the right at 48dp high with a 10dp right margin.
	 */
	public static LinearLayout createMenuItem(Context context, String title, View.OnClickListener listener, Bitmap bitmap) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setPadding(dpToPx(context, 5), dpToPx(context, 6), dpToPx(context, 5), dpToPx(context, 4));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundDrawable(createButtonBackground());
		// The row is made clickable so its background shows the pressed highlight, even when the
		// listener passed in is null.
		layout.setClickable(true);
		layout.setOnClickListener(listener);

		TextView titleLabel = new TextView(context);
		titleLabel.setText(title);
		titleLabel.setTextSize(17);
		titleLabel.setCompoundDrawablePadding(dpToPx(context, 10));
		titleLabel.setGravity(Gravity.CENTER_VERTICAL);
		titleLabel.setTextColor(Color.WHITE);

		LinearLayout logoLayout = new LinearLayout(context);
		logoLayout.setGravity(Gravity.CENTER);
		logoLayout.setOrientation(LinearLayout.VERTICAL);

		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(bitmap);

		logoLayout.addView(imageView);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(context, 40));
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(context, 48));
		imageParams.setMargins(0, 0, dpToPx(context, 10), 0);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// Both children sit in one RelativeLayout, which pins them to opposite edges of the row.
		layout.addView(titleLabel, titleParams);
		layout.addView(logoLayout, imageParams);
		linearLayout.addView(layout);
		return linearLayout;
	}
}
