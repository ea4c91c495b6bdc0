/*
 * Loads a record's history details in the background, then on the UI thread fills the activity's
 * chart values and table rows from them. onPreExecute shows the loading dialog, doInBackground
 * calls loadRecord, and onPostExecute builds everything and dismisses that dialog. For segmented
 * types, the start indices of runs with the same function are collected first, before the same
 * value and row building. The view button then gets ExpandListener rather than ToggleListener.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.os.AsyncTask;
import android.view.View;

import com.Jalrofen.DMM.vo.HistoryDetail;
import com.norribex.iDMMBLE.R;

import java.util.ArrayList;

final class DetailLoadTask extends AsyncTask<Object, Void, Void> {
    DetailLoadTask(EngineerDetailViewActivity activity) {
        this.activity = activity;
    }

    protected final Void doInBackground(Object... params) {
        EngineerDetailViewActivity.loadRecord(activity);
        return null;
    }

    protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Types ending in "X" are handled in the else branch, which also records where the
		// function changes. A missing record has the empty type.
		if(!activity.recordType.endsWith("X")) {
			EngineerDetailViewActivity.showRecordInfo(activity);
			if(activity.historyDetails != null && activity.historyDetails.size() > 0) {
				for (HistoryDetail detail : activity.historyDetails) {
					activity.values.add(detail.getValue());
					// 10000 and -10000 mark over-range readings. Each one sets its flag and adds
					// to its counter, but is still added to values unchanged.
					if(detail.getValue() == 10000) {
						activity.maxOverflow = true;
						activity.overflowCount++;
					}
					if(detail.getValue() == -10000) {
						activity.minOverflow = true;
						activity.underflowCount++;
					}
				}
				// xAxisLimit is the size of values after the loop, one per detail when values
				// started empty; for example, 120 details give 120.
				activity.xAxisLimit = activity.values.size();
				EngineerDetailViewActivity.setUpChart(activity);
				// 为表格添加数据
				activity.records = new ArrayList<String[]>();
				for (int i = 0; i < activity.historyDetails.size(); i++) {
					HistoryDetail detail = activity.historyDetails.get(i);
					String[] row = new String[5];
					row[0] = String.valueOf(detail.getRecordNumber());
					row[1] = detail.getValueName();
					row[2] = detail.getFun();
					// Over-range values show as OL or -OL instead of a number. Any other value is
					// formatted with numberFormat and the unit is appended, e.g. value 3.3 with
					// unit "V" gives numberFormat's text for 3.3 followed by "V".
					if(detail.getValue() == 10000) {
						row[3] = "OL";
					} else if (detail.getValue() == -10000) {
						row[3] = "-OL";
					} else {
						row[3] = activity.numberFormat.format(detail.getValue()) + detail.getRecordUnit();
					}
					row[4] = detail.getRecordTime();
					activity.records.add(row);
				}
				DetailAdapter adapter = new DetailAdapter(activity, activity, activity.records);
				activity.tableListView.setAdapter(adapter);
			} else {
				// The view button keeps its layout space (INVISIBLE, not GONE) but can't be seen
				// or tapped, so the user can't switch to an empty chart; its background is set to
				// the curve-down state.
				activity.chartContainer.setVisibility(View.GONE);
				activity.tableLayout.setVisibility(View.VISIBLE);
				activity.chartImageLayout.setVisibility(View.GONE);
				activity.changeViewButton.setBackgroundResource(R.drawable.button_curve_down);
				activity.changeViewButton.setVisibility(View.INVISIBLE);
			}
			// 无论如何都要添加监听器
			activity.changeViewButton.setOnClickListener(new ToggleListener(this));
		} else {
			activity.segmented = true;
			EngineerDetailViewActivity.showRecordInfo(activity);
	        if(activity.historyDetails != null && activity.historyDetails.size() > 0) {
	        	// Segment starts always include index 0, and each later index whose function
	        	// differs from the previous one opens a new segment. For example, functions
	        	// V,V,A,A,V give starts 0,2,4, and segmentCount is incremented twice.
	        	activity.segmentStarts.add(0);
				for (int i = 1; i < activity.historyDetails.size(); i++) {
					if( !activity.historyDetails.get(i).getFun().equals(
							activity.historyDetails.get(i - 1).getFun())) {
						activity.segmentCount++;
						activity.segmentStarts.add(i);
					}
				}
	        }
			// With no details the chart is hidden and only the (empty) table is shown.
			if(activity.historyDetails != null && activity.historyDetails.size() > 0) {
				for (HistoryDetail detail : activity.historyDetails) {
					activity.values.add(detail.getValue());
					if(detail.getValue() == 10000) {
						activity.maxOverflow = true;
						activity.overflowCount++;
					}
					if(detail.getValue() == -10000) {
						activity.minOverflow = true;
						activity.underflowCount++;
					}
				}
				activity.xAxisLimit = activity.values.size();
				EngineerDetailViewActivity.setUpChart(activity);
				// 为表格添加数据
				activity.records = new ArrayList<String[]>();
				for (int i = 0; i < activity.historyDetails.size(); i++) {
					HistoryDetail detail = activity.historyDetails.get(i);
					String[] row = new String[5];
					row[0] = String.valueOf(detail.getRecordNumber());
					row[1] = detail.getValueName();
					row[2] = detail.getFun();
					if(detail.getValue() == 10000) {
						row[3] = "OL";
					} else if (detail.getValue() == -10000) {
						row[3] = "-OL";
					} else {
						row[3] = activity.numberFormat.format(detail.getValue()) + detail.getRecordUnit();
					}
					row[4] = detail.getRecordTime();
					activity.records.add(row);
				}
				DetailAdapter adapter = new DetailAdapter(activity, activity, activity.records);
				activity.tableListView.setAdapter(adapter);
			} else {
				activity.chartContainer.setVisibility(View.GONE);
				activity.tableLayout.setVisibility(View.VISIBLE);
				activity.chartImageLayout.setVisibility(View.GONE);
				activity.changeViewButton.setBackgroundResource(R.drawable.button_curve_down);
				activity.changeViewButton.setVisibility(View.INVISIBLE);
			}
			// 无论如何都要添加监听器
			activity.changeViewButton.setOnClickListener(new ExpandListener(this));
		}
        // The loading dialog is dismissed on both branches, after the view button's listener is
        // attached.
        activity.loadingHelper.dismissDialog();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activity.loadingHelper.showProgress(activity, activity.loadingText, false, null);
    }

    /**
     * ToggleListener and ExpandListener reach the activity through this field.
     */
    final EngineerDetailViewActivity activity;
}
