/*
 * Builds and shows a consent dialog that the user accepts before enrollment is requested. The
 * constructor builds the whole view tree in code, places it in a separate untitled Dialog held in
 * the dialog field, and shows that dialog at once. Each change of the checkbox runs
 * updateEnableState, which enables or greys out the Enable button. Tapping the link opens a
 * ContentDialog with a web view of the policy text. Enable shows a progress dialog and passes it,
 * with the consent dialog, to requestEnable, whose EnableCallback closes both and reports to the
 * caller; any cancel of the dialog reports a user-cancelled failure instead.
 */
package com.dorrizo.usercontext.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsavo.faar.plugin.sensor.SensorPlugin;
import com.zalsavo.faar.service.asset.AssetFetcher;
import com.zalsavo.faar.service.util.UserContextProperties;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.connector.ContextConnector;
import com.dorrizo.usercontext.core.ServiceRegistry;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;
import com.dorrizo.usercontext.ui.dialog.UiFactory;

import java.util.Collections;
import java.util.List;

public final class GimbalTermsDialog extends AlertDialog {

	private final Activity activity;
	/**
	 * The dialog that holds the layout, shown by the constructor and by showDialog; its cancel
	 * listener reports failure to the callback.
	 */
	private Dialog dialog;
	private final Callback<Void> callback;
	private final ContextConnector contextManager;
	private CheckBox termsCheckBox;
	private RelativeLayout enableLabel;
	private TextView enableLabelText;

	public GimbalTermsDialog(Activity activity, Callback<Void> callback, ContextConnector contextManager) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		this.contextManager = contextManager;
		dialog = new Dialog(this.activity);
		// Must come before setContentView at the end of the constructor, because Android rejects
		// window features requested after content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final GimbalTermsDialog termsDialog = this;

		UserContextProperties configProperties = new UserContextProperties(this.activity);

		LinearLayout dialogLayout = new LinearLayout(this.activity);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setBackgroundColor(Color.BLACK);

		View accentView = new View(this.activity);
		// A full-width accent bar 2dp tall, added directly under the title so it underlines the
		// heading.
		LinearLayout.LayoutParams accentViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				UiFactory.dpToPx(this.activity, 2));
		accentView.setLayoutParams(accentViewParams);
		accentView.setBackgroundColor(UiFactory.accentColor);

		TextView title = new TextView(this.activity);
		title.setText(configProperties.getFeatureName());
		title.setTextColor(UiFactory.accentColor);
		title.setTextSize(24);
		title.setPadding(UiFactory.dpToPx(this.activity, 5), UiFactory.dpToPx(this.activity, 10), 0,
				UiFactory.dpToPx(this.activity, 10));

		// Created here but added only after the terms row, so it separates the terms from the
		// buttons; its 20dp top margin spaces it from the row above.
		View dividerView = new View(this.activity);
		LinearLayout.LayoutParams dividerViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				UiFactory.dpToPx(this.activity, 1));
		dividerViewParams.setMargins(0, UiFactory.dpToPx(this.activity, 20), 0, 0);
		dividerView.setLayoutParams(dividerViewParams);
		dividerView.setBackgroundColor(Color.GRAY);

		// The order of addView calls sets the vertical order: title, accent bar, text, terms row,
		// divider, then buttons.
		dialogLayout.addView(title);
		dialogLayout.addView(accentView);

		TextView text = new TextView(this.activity);
		text.setPadding(UiFactory.dpToPx(this.activity, 10), UiFactory.dpToPx(this.activity, 10), 0, 0);
		text.setTextColor(Color.WHITE);
		text.setTextSize(16);
		SpannableStringBuilder aBuilder = new SpannableStringBuilder();
		String featureDescription = configProperties.getFeatureDescription();
		// A null or empty description is left out together with its blank-line separator, so the
		// text then starts with the powered-by line.
		if ((featureDescription != null) && (featureDescription.length() > 0)) {
			aBuilder.append(featureDescription);
			aBuilder.append("\n\n");
		}
		aBuilder.append("Powered by Gimbal");
		// The plugin names follow directly, e.g. with two plugins A and B the line ends " A and
		// B.".
		aBuilder.append(featureNames());
		aBuilder.append(".\n");

		text.setText(aBuilder);

		dialogLayout.addView(text);

		LinearLayout termsLayout = new LinearLayout(this.activity);

		termsLayout.setPadding(UiFactory.dpToPx(this.activity, 10), 0, 0, 0);

		termsCheckBox = new IconCheckBox(this.activity);

		LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		checkboxParams.gravity = Gravity.CENTER_VERTICAL;

		termsCheckBox.setLayoutParams(checkboxParams);
		// Every change of the checkbox decides again whether Enable can be clicked.
		termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				termsDialog.updateEnableState();
			}
		});
		termsLayout.addView(termsCheckBox);

		final GimbalTermsDialog linkOwner = this;

		TextView linkTextView = new TextView(this.activity);

		linkTextView.setPadding(UiFactory.dpToPx(this.activity, 10), 0, 0, 0);

		linkTextView.setTextColor(Color.WHITE);

		linkTextView.setTextSize(16);

		SpannableString linkText = new SpannableString("I accept the Gimbal Terms of Service & Privacy Policy");

		linkText.setSpan(new UnderlineSpan(), 20, linkText.length(), 0);

		linkTextView.setText(linkText);

		linkTextView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The press opens the page; the rest of the tap opens no other.
				if (event.getAction() != MotionEvent.ACTION_DOWN) {
					return false;
				}
				final ContentDialog contentDialog = new ContentDialog(linkOwner.activity);
				// The content dialog is shown before its web view exists. Its content is set only
				// after loadUrlIfOnline() has been started.
				contentDialog.show();
				UserContextProperties properties = new UserContextProperties(linkOwner.activity);
				// The fully qualified ServiceRegistry is a different class from the imported one
				// of the same name; its plugin manager and the base asset URL set up the fetcher
				// whose URL is handed to the web view.
				AssetFetcher assetFetcher = new AssetFetcher(properties.getBaseAssetUrl(), linkOwner.activity,
						com.zalsavo.faar.service.ServiceRegistry.getInstance(linkOwner.activity).getPluginManager());
				new PolicyLauncher();
				ConnectivityWebView webView = new ConnectivityWebView(linkOwner.activity,
						PolicyLauncher.gimbalPolicy, assetFetcher.getUrl());
				webView.loadUrlIfOnline();
				contentDialog.setContentView(webView);
				// Returning false leaves the event unconsumed, so the view still gets its normal
				// touch handling.
				return false;
			}
		});

		termsLayout.addView(linkTextView);

		dialogLayout.addView(termsLayout);

		dialogLayout.addView(dividerView);

		LinearLayout buttonLayout = new LinearLayout(this.activity);
		buttonLayout.setBackgroundColor(Color.BLACK);

		View buttonDividerView = new View(this.activity);
		LinearLayout.LayoutParams buttonDividerViewParams = new LinearLayout.LayoutParams(
				UiFactory.dpToPx(this.activity, 1), LinearLayout.LayoutParams.MATCH_PARENT);
		buttonDividerView.setLayoutParams(buttonDividerViewParams);
		buttonDividerView.setBackgroundColor(Color.GRAY);

		RelativeLayout cancelLabel = new RelativeLayout(this.activity);
		cancelLabel.setGravity(Gravity.CENTER);
		// Both buttons are 50dp tall with weight 1 and a wrap-content width, so they split the
		// row's spare width equally on either side of the 1dp divider.
		LayoutParams cancelLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				UiFactory.dpToPx(this.activity, 50));
		cancelLabelParams.weight = 1;
		cancelLabel.setLayoutParams(cancelLabelParams);
		TextView cancelLabelText = new TextView(this.activity);
		cancelLabelText.setText("Cancel");
		cancelLabelText.setTextColor(Color.WHITE);
		cancelLabel.addView(cancelLabelText);
		// Gives the same press highlight that the Enable button sets up inline below.
		cancelLabel.setOnTouchListener(new HighlightTouchListener(cancelLabel));
		cancelLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cancel, unlike dismiss, fires the OnCancelListener set further down, so this
				// button reports the user-cancelled failure.
				dialog.cancel();
			}
		});
		buttonLayout.addView(cancelLabel);

		buttonLayout.addView(buttonDividerView);

		enableLabel = new RelativeLayout(this.activity);
		enableLabel.setGravity(Gravity.CENTER);
		LayoutParams enableLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				UiFactory.dpToPx(this.activity, 50));
		enableLabelParams.weight = 1;
		enableLabel.setLayoutParams(enableLabelParams);
		enableLabelText = new TextView(this.activity);
		enableLabelText.setText("Enable");
		enableLabelText.setTextColor(Color.WHITE);
		enableLabel.addView(enableLabelText);
		// Android does not call a disabled view's touch listener or click listener, so while the
		// checkbox is unticked Enable neither highlights nor sends a request.
		enableLabel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_DOWN)
						|| (event.getAction() == MotionEvent.ACTION_MOVE)) {
					enableLabel.setBackgroundColor(UiFactory.accentColor);
				}
				else {
					enableLabel.setBackgroundColor(Color.BLACK);
				}

				return false;
			}
		});
		enableLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Indeterminate and not cancelable, so the user cannot back out of it;
				// EnableCallback cancels it when enrollment finishes.
				ProgressDialog progressDialog = ProgressDialog.show(linkOwner.activity, "", "Loading. Please wait...",
						true, false);
				requestEnable(callback, dialog, progressDialog, linkOwner.contextManager.getServices());
				// dismiss rather than cancel, so hiding the consent dialog here does not trigger
				// the user-cancelled failure; the outcome arrives only through EnableCallback.
				dialog.dismiss();
			}
		});
		buttonLayout.addView(enableLabel);

		dialogLayout.addView(buttonLayout);

		dialog.setContentView(dialogLayout);

		final Callback<Void> owner = callback;
		{
			// Fires on any cancel of the dialog, including the Cancel button. The caller then
			// receives only a failure carrying the cancelled-by-user code and message, never a
			// success.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					owner.failure(ContextConnectorError.ENABLE_REQUEST_REQUEST_CANCELLED_BY_USER.getErrorCode(),
							ContextConnectorError.ENABLE_REQUEST_REQUEST_CANCELLED_BY_USER.getErrorMessage());
				}
			});

		}
		// The dialog appears as soon as the object is built; showDialog can show it again and also
		// refreshes the Enable button.
		dialog.show();

	}

	/**
	 * The null checks cover calls made before the constructor has set all four fields, since the
	 * checkbox listener is attached before enableLabel and enableLabelText exist. Checked gives an
	 * enabled Enable with white text; unchecked disables it with dark grey text.
	 */
	private void updateEnableState() {
		if (dialog != null && termsCheckBox != null && enableLabelText != null && enableLabel != null) {
			boolean checked = this.termsCheckBox.isChecked();
			enableLabel.setEnabled(checked);
			enableLabelText.setTextColor(checked ? Color.WHITE : Color.DKGRAY);
		}
	}

	// Sends the enable request; the callback closes both dialogs once it completes.
	final void requestEnable(Callback<Void> callback, final Dialog dialog,
			final ProgressDialog progressDialog, ServiceRegistry serviceRegistry) {
		// The connector factory builds an app enroller from the registry's user manager and user
		// application service. The enroller's result goes to an EnableCallback that wraps the
		// given callback, so both dialogs are closed before the caller hears the outcome.
		this.contextManager.getConnectorFactory()
				.createAppEnroller(serviceRegistry.getUserManager(), serviceRegistry.getUserApplicationService())
				.enroll(new EnableCallback(dialog, callback, progressDialog));
	}
	
	// Lists the privacy control names of the plugins, e.g. " A and B" or " A, B, and C".
	private String featureNames() {
		// Example with three plugins A, B and C: " A," then " B," then " and C", giving " A, B,
		// and C". With zero plugins (client-only mode has no plug-in manager) nothing is appended.
		StringBuilder names = new StringBuilder();
		// A null plugin manager is treated as an empty list, so the switch below still runs and
		// adds nothing.
		List<SensorPlugin> plugins = contextManager.getPluginManager() == null
				? Collections.<SensorPlugin>emptyList() : contextManager.getPluginManager().getPlugins();
		int pluginsSize = plugins.size();
		// One and two names need their own cases because the loop puts a comma after every name
		// but the last; with two plugins it would produce " A, and B".
		switch (pluginsSize) {
		case 1:
			names.append(" " + plugins.get(0).getPrivacyControl().getId());
			break;
		case 2:
			names.append(" " + plugins.get(0).getPrivacyControl().getId() + " and " + plugins.get(1).getPrivacyControl().getId());
			break;
		default:
			// Worked for four plugins: " A," " B," " C," then " and D", giving " A, B, C, and D";
			// with zero the loop body never runs and the result is empty.
			for (int i = 0; i < pluginsSize; i++) {
				if (i < (pluginsSize-1)) {
					names.append(" " + plugins.get(i).getPrivacyControl().getId() + ",");
				} else {
					names.append(" and " + plugins.get(i).getPrivacyControl().getId());
				}
			}
		}
		return names.toString();
	}

	/**
	 * Shows the same dialog instance again and syncs the Enable button with the current checkbox
	 * state, so it does not stay clickable while the terms are unticked.
	 */
	public final void showDialog() {
		dialog.show();
		updateEnableState();
	}
}
