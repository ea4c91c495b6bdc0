package com.Jalrofen.DMM.activities.history;

import android.os.AsyncTask;

import com.norribex.iDMMBLE.R;

/**
 * Shows the loading dialog, then reads the records and draws them on the UI thread, where the
 * chart is built.
 */
final class CompareLoadTask extends AsyncTask<Void, Void, Void> {
	final HistoryCompareActivity activity;

	CompareLoadTask(HistoryCompareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.progressHelper.showProgress(activity, activity.getString(R.string.loading), false, null);
	}

	@Override
	protected final Void doInBackground(Void... params) {
		// Nothing runs here; the work is done in onPostExecute.
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		// This runs on the UI thread once the dialog is up; the database is closed only
		// afterwards.
		HistoryCompareActivity.buildValueLists(activity, activity.histories);
		activity.databaseManager.closeDatabase();
		activity.progressHelper.dismissDialog();
	}
}
