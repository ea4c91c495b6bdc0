package com.Jalrofen.DMM.activities.history;

import android.os.AsyncTask;

/**
 * Repaints the chart once it has been (re)built, while the chart follows its data.
 */
final class RefreshTask extends AsyncTask<Void, Void, Void> {
	final HistoryCompareActivity activity;

	RefreshTask(HistoryCompareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		// No background work; this only defers the repaint to the UI thread.
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		// Without auto-scroll, the chart is left as it is.
		if (activity.autoScroll) {
			activity.chartView.repaint();
		}
	}
}
