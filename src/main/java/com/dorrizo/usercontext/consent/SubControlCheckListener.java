/*
 * Handles a change on a child category's box in the same steps as the parent listener: it stores
 * the box state in the category, refreshes any group registered under that category's id, and sets
 * the box again.
 */
package com.dorrizo.usercontext.consent;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.dorrizo.usercontext.core.PlaceCategory;

import java.util.List;

final class SubControlCheckListener implements OnCheckedChangeListener {

   private ListenerCheckBox cb;
   private PlaceCategory control;
   private PrivacySettingsPanel panel;
   
   SubControlCheckListener(final PrivacySettingsPanel panel, final ListenerCheckBox cb, final PlaceCategory control) {
      this.panel = panel;
      this.cb = cb;
      this.control = control;
   }
   
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

      final boolean textColor = cb.isChecked();
      control.setEnabled(textColor);

      // Groups are registered under parent ids only, so this finds rows only when some parent
      // category shares this child's id. Otherwise only the category and the box are updated.
      final ControlGroup group = panel.controlGroups.get(control.getId());

      if (group != null) {
         final List<ControlRow> rows = group.getRows();
         if (rows != null && rows.size() > 0) {
            for (final ControlRow row : rows) {

               if (textColor) {
                  row.getSubtitleView().setTextColor(Color.LTGRAY);
                  row.getTitleView().setTextColor(Color.WHITE);
               } else {
                  row.getSubtitleView().setTextColor(Color.DKGRAY);
                  row.getTitleView().setTextColor(Color.DKGRAY);
               }

               // Each row's box follows its own category state, while its clickability follows
               // textColor.
               row.getCheckBox().setCheckedSilently(row.getControl().isEnabled());
               row.getCheckBox().setClickable(textColor);
               row.getRow().setClickable(textColor);
            }
         }
      }

      cb.setCheckedSilently(textColor);
   }

}
