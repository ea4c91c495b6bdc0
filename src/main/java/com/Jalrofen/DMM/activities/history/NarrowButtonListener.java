/*
 * Zooms the detail screen's chart out on each press; a separate listener resets the zoom.
 */
package com.Jalrofen.DMM.activities.history;

import android.view.View;

final class NarrowButtonListener implements View.OnClickListener {
   final HistoryDetailActivity activity;

   NarrowButtonListener(HistoryDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      activity.chartView.zoomOut();
   }
}
