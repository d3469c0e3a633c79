/*
 * Base layout for full-screen dialog pages. It has a blue top bar whose title button closes the
 * dialog, a scrolling content area that subclasses fill through contentLayout, and a bottom bar
 * with two logos that open URLs from UserContextProperties through ACTION_VIEW intents. A
 * RelativeLayout holds the three parts, and the scroll view is placed below the top bar and above
 * the bottom bar by their view ids. The whole page slides in from the right. getTitle is called
 * inside this constructor, before the subclass constructor body runs, so it must not depend on
 * subclass fields.
 */
package com.dorrizo.usercontext.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zalsavo.faar.service.util.UserContextProperties;
import com.dorrizo.usercontext.connector.consent.resources.IconProvider;

public abstract class DialogContentLayout extends RelativeLayout {

	private Activity activity;
	private final IconProvider resources;
	/**
	 * The vertical container inside the scroll view, padded 5dp on each side. Subclasses add their
	 * rows here.
	 */
	protected final LinearLayout contentLayout;
	/**
	 * Created once here. It is shared by both logo click handlers and returned by getProperties.
	 */
	private UserContextProperties properties;

	protected abstract String getTitle();

	public DialogContentLayout(final Activity activity, final AlertDialog dialog) {
		super(activity);
		this.activity = activity;
		properties = new UserContextProperties(activity);
		this.resources = new IconProvider(activity);

		setBackgroundColor(Color.BLACK);

		RelativeLayout relativeLayout = new RelativeLayout(activity);

		//TOP BAR============================
		RelativeLayout topbar = new RelativeLayout(activity);
		topbar.setBackgroundColor(Color.rgb(51, 181, 229));
		topbar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dp(48)));

		Button close = new Button(activity);
		close.setId(12);
		close.setBackgroundDrawable(UiFactory.createButtonBackground());
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		close.setText(getTitle());
		close.setTextSize(17);
		close.setTextColor(Color.WHITE);
		close.setPadding(dp(3), 0, 0, 0);
		// The title icon is drawn to the left of the button text, with a 4dp gap.
		Bitmap image = resources.getTitleIcon();
		BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), image);
		close.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);
		close.setCompoundDrawablePadding(dp(4));
		close.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// The button is 46dp tall inside the 48dp bar and spans the bar's full width, so the whole
		// bar closes the dialog.
		topbar.addView(close, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dp(46)));
		// The scroll view's BELOW rule further down needs this id.
		topbar.setId(12345);

		//MIDDLE============================
		contentLayout = new LinearLayout(activity);

		ScrollView scrollView = new ScrollView(this.activity);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(dp(5), 0, dp(5), 0);
		scrollView.addView(contentLayout);

		//Bottom============================
		RelativeLayout layout = new RelativeLayout(this.activity);

		ImageView gimbalLogo = new ImageView(this.activity);
		gimbalLogo.setImageBitmap(resources.getGimbalLogo());
		gimbalLogo.setPadding(dp(5), 0, 0, dp(5));
		gimbalLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(properties.getGimbalUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				DialogContentLayout.this.activity.startActivity(intent);
			}
		});
		// Both logos are centred vertically in the bottom bar, the left one on the left edge and
		// the right one on the right edge.
		LayoutParams gLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		gLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		ImageView trusteLogo = new ImageView(this.activity);
		trusteLogo.setImageBitmap(resources.getTrusteLogo());
		trusteLogo.setPadding(0, 0, dp(5), dp(5));
		trusteLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is read at click time from the same properties object the left logo
				// uses.
				Uri uri = Uri.parse(properties.getTrusteUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				DialogContentLayout.this.activity.startActivity(intent);
			}
		});
		LayoutParams tLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		tLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		layout.addView(gimbalLogo, gLayout);
		layout.addView(trusteLogo, tLayout);
		// The scroll view's ABOVE rule needs this id.
		layout.setId(12346);
		LayoutParams bottomLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

		LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The scroll view fills the space between the two bars. Both rules resolve only because
		// the ids were set above.
		scrollViewParams.addRule(RelativeLayout.ABOVE, layout.getId());
		scrollViewParams.addRule(RelativeLayout.BELOW, topbar.getId());

		relativeLayout.addView(topbar);
		relativeLayout.addView(layout, bottomLayout);
		relativeLayout.addView(scrollView, scrollViewParams);

		addView(relativeLayout);

		// The X start is 1.5 times the view's own width, so a 400px-wide page starts 600px to the
		// right and slides to 0. Y does not change.
		TranslateAnimation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
															TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		slide.setDuration(250);
		slide.setInterpolator(new LinearInterpolator());
		// The animation's start time is not set, so it begins when the view is first drawn and
		// takes 250ms at a constant speed.
		setAnimation(slide);
	}

	/**
	 * The argument is in dp and the result is in pixels. For example,
	 * 48 at density 2.0 gives 96.
	 */
	protected final int dp(int dips) {
		return UiFactory.dpToPx(getContext(), dips);
	}

	protected final UserContextProperties getProperties() {
		return properties;
	}
}
