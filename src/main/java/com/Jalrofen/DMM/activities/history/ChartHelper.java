package com.Jalrofen.DMM.activities.history;

/**
 * Kept by the detail screen for its chart; the screen draws the chart itself.
 */
final class ChartHelper {
   final HistoryDetailActivity activity;

   ChartHelper(HistoryDetailActivity activity) {
      this.activity = activity;
   }
}
