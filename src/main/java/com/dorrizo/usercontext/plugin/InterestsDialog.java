/*
 * Builds the body of the interests dialog from the user's profile. The constructor shows a spinner
 * and asks the interests connector for the profile. On success with at least one attribute, it
 * rebuilds the content area with an interest-categories section and a demographics section taken
 * from a ProfileSummarizer. On failure it shows both sections, each with a single "None" row. Both
 * callbacks dismiss the spinner. Each section is a vertical layout of menu rows, each row followed
 * by a thin divider, and each section is followed by an add button.
 */
package com.dorrizo.usercontext.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextInterestsConnectorFactory;
import com.dorrizo.usercontext.protocol.profile.Profile;
import com.dorrizo.usercontext.ui.dialog.DialogContentLayout;
import com.dorrizo.usercontext.ui.dialog.UiFactory;

import java.util.ArrayList;
import java.util.List;

public final class InterestsDialog extends DialogContentLayout {

	private Activity activity;
	/**
	 * Stays null until the profile request succeeds, because the success callback sets it.
	 */
	ProfileSummarizer profileSummary;

	@Override
	protected String getTitle() {
		return "My Interests";
	}

	public InterestsDialog(final Activity activity, final AlertDialog dialog) {
		super(activity, dialog);

		this.activity = activity;
		// The last argument makes the progress dialog indeterminate. The success and failure
		// callbacks are the only places that dismiss it.
		final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading. Please wait...", true);

		// Right gravity pushes children narrower than the layout, such as the 150dp add buttons,
		// to the right edge.
		contentLayout.setGravity(Gravity.RIGHT);
		ContextInterestsConnectorFactory.get(activity).requestProfile(new Callback() {

			@Override
			public void success(final Object res) {
				// The connector must deliver a Profile here. Any other type fails at this cast
				// before the spinner is dismissed.
				Profile userProfile = (Profile) res;
				profileSummary = new ProfileSummarizer(userProfile);
				// A profile with no attributes leaves the content area as it was, and only the
				// spinner is dismissed.
				if (profileSummary.hasAttributes()) {
					contentLayout.invalidate();
					// Clears whatever the content area held before, so the sections are not
					// appended to earlier content.
					contentLayout.removeAllViews();

					contentLayout.addView(UiFactory.createLabel(activity, "MY INTEREST CATEGORIES"));
					contentLayout.addView(UiFactory.createDivider(activity));
					LinearLayout interestsLayout = createSection();
					// Add interests
					if (profileSummary != null) {
						List<String> interests = profileSummary.getInterests();
						// The list is already sorted from most to least likely and holds only
						// categories with likelihood of at least 0.5. When none qualify, a single
						// "None" row is shown.
						if (!interests.isEmpty()) {
							for (String interest : interests) {
								addItem(interestsLayout, interest);
							}
						} else {
							addItem(interestsLayout, "None");
						}
					} else {
						addItem(interestsLayout, "None");
					}
					contentLayout.addView(interestsLayout);
					contentLayout.addView(createAddButton("Add Categories"));

					contentLayout.addView(UiFactory.createLabel(activity, "MY DEMOGRAPHICS"));
					contentLayout.addView(UiFactory.createDivider(activity));
					LinearLayout demoLayout = createSection();
					List<String> demographics = new ArrayList<String>();
					if (profileSummary != null) {
						// Up to six entries such as "Age: …", always in the order Age, Gender,
						// Income, Kids, Education, Ethnicity.
						demographics = profileSummary.getDemographics();
					}
					if (!demographics.isEmpty()) {
						for (String demographic : demographics) {
							addItem(demoLayout, demographic);
						}
					} else {
						addItem(demoLayout, "None");
					}
					contentLayout.addView(demoLayout);
					contentLayout.addView(createAddButton("Add Demographics"));
				}
				progressDialog.dismiss();
			}

			@Override
			public void failure(int errorCode, String error) {
				// errorCode and error are not shown. The layout always falls back to the same two
				// "None" sections.
				contentLayout.removeAllViews();
				contentLayout.addView(UiFactory.createLabel(activity, "MY INTEREST CATEGORIES"));
				contentLayout.addView(UiFactory.createDivider(activity));
				LinearLayout interestsLayout = createSection();
				addItem(interestsLayout, "None");
				contentLayout.addView(interestsLayout);
				contentLayout.addView(createAddButton("Add Categories"));

				contentLayout.addView(UiFactory.createLabel(activity, "MY DEMOGRAPHICS"));
				contentLayout.addView(UiFactory.createDivider(activity));
				LinearLayout demoLayout = createSection();
				addItem(demoLayout, "None");
				contentLayout.addView(demoLayout);
				contentLayout.addView(createAddButton("Add Demographics"));
				progressDialog.dismiss();
			}
		});
	}

	private Button createAddButton(final String title) {
		Button button = new Button(activity);
		// GONE keeps the button invisible and takes it out of layout, so it uses no space until
		// its visibility is changed.
		button.setVisibility(View.GONE);
		button.setText(title);
		// The button is 150dp wide and has 10dp of margin above and below.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(UiFactory.dpToPx(activity, 150),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.setMargins(0, UiFactory.dpToPx(activity, 10), 0, UiFactory.dpToPx(activity, 10));
		button.setLayoutParams(buttonLayoutParams);
		return button;
	}

	final LinearLayout createSection() {
		LinearLayout section = new LinearLayout(activity);
		section.setOrientation(LinearLayout.VERTICAL);
		section.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return section;
	}

	/**
	 * Every row is followed by a thin divider, so a section always ends with a divider.
	 */
	final void addItem(LinearLayout layout, String text) {
		// No click listener and no bitmap are passed, so the row has no action and no image of its
		// own.
		layout.addView(UiFactory.createMenuItem(activity, text, null, null));
		layout.addView(UiFactory.createThinDivider(activity));
	}
}
