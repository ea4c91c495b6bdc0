/*
 * Used by the detail screen; the whole reset is delegated to the chart view.
 */
package com.Jalrofen.DMM.activities.history;

import android.view.View;

/**
 * Restores the chart's range from before zooming.
 */
final class ReduceButtonListener implements View.OnClickListener {
   final HistoryDetailActivity activity;

   ReduceButtonListener(HistoryDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      activity.chartView.zoomReset();
   }
}
