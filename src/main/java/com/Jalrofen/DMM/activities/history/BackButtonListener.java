/*
 * Closes the history detail screen when its back button is clicked.
 */
package com.Jalrofen.DMM.activities.history;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
   final HistoryDetailActivity activity;

   BackButtonListener(HistoryDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      activity.finish();
   }
}
