/*
 * Asks the user to confirm deleting the collected data. On Ok it shows an indeterminate progress
 * dialog and asks the panel's context connector to close, handing the outcome to a
 * DeleteDataHandler.
 */
package com.dorrizo.usercontext.consent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

final class DeleteDataClickListener implements OnClickListener {
   
   final PrivacySettingsPanel panel;
   
   DeleteDataClickListener(final PrivacySettingsPanel panel) {
      this.panel = panel;
   }

   public void onClick(View view) {
      AlertDialog.Builder b = new AlertDialog.Builder(panel.activity);
      b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface prompt, int which) {
          
            //need to show progress 
            final ProgressDialog dialog = ProgressDialog.show(panel.activity, "", "Loading. Please wait...", true);
            // The progress dialog goes to the handler, which dismisses it whichever way the close
            // call ends.
            panel.contextService.close(new DeleteDataHandler(panel, dialog)); 
         }
      });
      // With a null listener, Cancel only dismisses the prompt.
      b.setNegativeButton("Cancel", null);
      b.setMessage("By choosing \"delete my data\" we will delete all data that has been collected about you and disable the service.");
      b.show();
   }

}
