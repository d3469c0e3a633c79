/*
 * Holds the parts of one child row on the privacy panel in mutable fields, each null until its
 * setter is called, so a ControlGroup can hand a control's rows back together.
 */
package com.dorrizo.usercontext.consent;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.usercontext.core.PlaceCategory;

/**
 * One child control's row on the privacy panel: the row, its check box, its texts and the control
 * they show.
 */
final class ControlRow {

   private LinearLayout row;
   private IconCheckBox checkBox;
   /**
    * The category the row stands for, kept beside its views so code reaching the row through a
    * group knows which one it shows.
    */
   private PlaceCategory control;
   private TextView titleView;
   private TextView subtitleView;

   LinearLayout getRow() {
      return row;
   }

   void setRow(final LinearLayout row) {
      this.row = row;
   }

   IconCheckBox getCheckBox() {
      return checkBox;
   }

   void setCheckBox(final IconCheckBox checkBox) {
      this.checkBox = checkBox;
   }

   PlaceCategory getControl() {
      return control;
   }

   void setControl(final PlaceCategory control) {
      this.control = control;
   }

   TextView getTitleView() {
      return titleView;
   }

   void setTitleView(final TextView titleView) {
      this.titleView = titleView;
   }

   TextView getSubtitleView() {
      return subtitleView;
   }

   void setSubtitleView(final TextView subtitleView) {
      this.subtitleView = subtitleView;
   }
}
