package com.Jalrofen.DMM.activities.history;

import android.view.View;

/**
 * Switches the detail screen between the table and the chart.
 */
final class ChangeViewListener implements View.OnClickListener {
   final HistoryDetailActivity activity;

   ChangeViewListener(HistoryDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      activity.tableVisible = !activity.tableVisible;
      // The flipped flag is what gets applied, so the view shown follows the stored flag.
      HistoryDetailActivity.applyViewMode(activity, activity.tableVisible);
   }
}
