/*
 * Receives the result of the close request started from the delete prompt. Both outcomes dismiss
 * the progress dialog. A failure then shows the explanation in an error dialog and leaves the
 * settings open, while a success also dismisses the panel's settings dialog.
 */
package com.dorrizo.usercontext.consent;

import android.app.ProgressDialog;

import com.zalsavo.faar.service.ServiceCallbackHandler;
import com.dorrizo.usercontext.ui.dialog.UiFactory;

final class DeleteDataHandler extends ServiceCallbackHandler {
	
   private ProgressDialog dialog;
   private PrivacySettingsPanel panel;
   
   DeleteDataHandler(final PrivacySettingsPanel panel, final ProgressDialog dialog) {
      this.panel = panel;
      this.dialog = dialog;
   }
   
   @Override
   public void failureResponse(int result, String explanation) {
      dialog.dismiss();
      UiFactory.showErrorDialog(panel.activity, explanation);   
   }
   
   @Override
   public void successResponse(Object result) {
      dialog.dismiss(); 
      panel.dialog.dismiss();
   }

}
