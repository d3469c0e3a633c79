/*
 * Shows an indeterminate progress dialog and closes it later; dismiss needs an earlier show,
 * because the field stays null until then.
 */
package com.dorrizo.usercontext.consent;

import android.app.ProgressDialog;
import android.content.Context;

public final class LoadingIndicator
{
	private ProgressDialog progressDialog;
	public final void show(Context context)
	{
		this.progressDialog = ProgressDialog.show(context, "", "Loading. Please wait...", true);
	}
	
	public final void dismiss()
	{
		this.progressDialog.dismiss();
	}
}
