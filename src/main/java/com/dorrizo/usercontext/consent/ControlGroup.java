package com.dorrizo.usercontext.consent;

import java.util.List;

/**
 * The child rows under one top-level privacy control, restyled together when that control is
 * switched.
 */
final class ControlGroup {

   private List<ControlRow> rows;

   List<ControlRow> getRows() {
      return rows;
   }

   void setRows(final List<ControlRow> rows) {
      this.rows = rows;
   }
}
