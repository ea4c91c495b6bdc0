/*
 * Splits loading in two: loadHistory runs on a worker thread, then onPostExecute fills the
 * activity's shared fields. These are the values, overload flags and counts, X range, series
 * starts and table rows, and buildChart and the table adapter read them. A record with no readings
 * skips the chart and table building and leaves only the table view shown.
 */
package com.Jalrofen.DMM.activities.history;

import android.os.AsyncTask;
import android.view.View;

import com.Jalrofen.DMM.vo.HistoryDetail;
import com.norribex.iDMMBLE.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the record off the UI thread, then shows its figures, the chart and the table of readings.
 */
final class LoadDetailsTask extends AsyncTask<Void, Void, Void> {
   final HistoryDetailActivity activity;

   LoadDetailsTask(HistoryDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   protected final void onPreExecute() {
      activity.dialogHelper.showProgress(activity, activity.loadingText, false, null);
   }

   @Override
   protected final Void doInBackground(Void... params) {
      HistoryDetailActivity.loadHistory(activity);
      return null;
   }

   @Override
   protected final void onPostExecute(Void result) {
      HistoryDetailActivity.showHistoryInfo(activity);
      List<HistoryDetail> details = activity.details;
      // Both a null and an empty list take the else branch.
      if (details != null && details.size() > 0) {
         for (HistoryDetail detail : details) {
            // values is only appended to here, so a second run on the same activity would add the
            // readings again.
            activity.values.add(detail.getValue());
            // +/-10000 are the stored overload readings.
            if (detail.getValue() == 10000) {
               activity.maxOverload = true;
               activity.overloadCount++;
            }
            if (detail.getValue() == -10000) {
               activity.minOverload = true;
               activity.negativeOverloadCount++;
            }
         }
         // One X step per reading, so 120 readings give an X range of 120.
         activity.maxXRange = activity.values.size();
         // A record whose function changed while recording ("X") gets one series per run of
         // the same function.
         if (activity.recordType.endsWith("X")) {
            activity.useIndexGroups = true;
            // Functions V, V, A, A, V give starts 0, 2 and 4, and so three series.
            activity.groupStarts.add(0);
            for (int i = 1; i < details.size(); i++) {
               if (!details.get(i).getFun().equals(details.get(i - 1).getFun())) {
                  activity.groupStarts.add(i);
               }
            }
            activity.seriesCount = activity.groupStarts.size();
         }
         // buildChart reads the values, overload data and group starts, so it is called only after
         // all of them are set.
         HistoryDetailActivity.buildChart(activity);
         activity.rows = new ArrayList();
         for (HistoryDetail detail : details) {
            String value;
            // Overload readings show OL or -OL instead of a formatted number with its unit.
            if (detail.getValue() == 10000) {
               value = "OL";
            } else if (detail.getValue() == -10000) {
               value = "-OL";
            } else {
               value = activity.numberFormat.format(detail.getValue()) + detail.getRecordUnit();
            }
            activity.rows.add(new String[] { String.valueOf(detail.getRecordNumber()), detail.getValueName(),
                  detail.getFun(), value, detail.getRecordTime() });
         }
         // The adapter is given the same list object that the activity's rows field holds.
         activity.tableList.setAdapter(new DetailTableAdapter(activity, activity.rows));
         // The view toggle is wired only when there is data to switch between.
         activity.changeViewButton.setOnClickListener(new ChangeViewListener(activity));
      } else {
         // With no readings the chart is hidden and the table shown; the toggle is made invisible,
         // so it still takes its space in the layout.
         activity.chartPanel.setVisibility(View.GONE);
         activity.chartImageLayout.setVisibility(View.GONE);
         activity.tableLayout.setVisibility(View.VISIBLE);
         activity.changeViewButton.setBackgroundResource(R.drawable.button_curve_down);
         activity.changeViewButton.setVisibility(View.INVISIBLE);
      }
      // Dismissed in both branches, after the views are set.
      activity.dialogHelper.dismissDialog();
   }
}
