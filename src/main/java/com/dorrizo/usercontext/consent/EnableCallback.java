/*
 * Wraps the caller's callback for the enrollment request so that the consent dialog and its
 * progress dialog are closed whatever the outcome. Both paths dismiss the consent dialog, cancel
 * the progress dialog and pass the result on unchanged. Failure cancels the progress dialog before
 * forwarding; success cancels it after.
 */
package com.dorrizo.usercontext.consent;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.dorrizo.usercontext.Callback;

final class EnableCallback implements Callback<Void> {
	private Dialog dialog;
	private Callback<Void> callback;
	private ProgressDialog progressDialog;

	EnableCallback(Dialog dialog, Callback<Void> callback, ProgressDialog progressDialog) {
		this.dialog = dialog;
		this.callback = callback;
		this.progressDialog = progressDialog;
	}

	@Override
	public void failure(int errorCode, String errorMessage) {
		this.dialog.dismiss();
		progressDialog.cancel();
		this.callback.failure(errorCode, errorMessage);
	}
	
	@Override
	public void success(Void result) {
		this.dialog.dismiss();
		this.callback.success(result);
		progressDialog.cancel();
	}


}
