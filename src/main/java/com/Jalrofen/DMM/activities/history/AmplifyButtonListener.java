/*
 * Zooms the history detail screen's chart in by one step on each click of its button.
 */
package com.Jalrofen.DMM.activities.history;

import android.view.View;

final class AmplifyButtonListener implements View.OnClickListener {
   final HistoryDetailActivity activity;

   AmplifyButtonListener(HistoryDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      activity.chartView.zoomIn();
   }
}
