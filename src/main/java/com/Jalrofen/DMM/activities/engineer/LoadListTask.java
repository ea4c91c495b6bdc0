/*
 * Loads the engineer list in the background behind a non-cancellable loading dialog, then
 * dismisses the dialog and shows the parent's toolbar. With a null or empty list it stops there,
 * and the list has no adapter. Otherwise it sets an EngineerListAdapter, closes the data manager's
 * database and attaches ItemClickListener.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.os.AsyncTask;

import com.Jalrofen.DMM.adapter.EngineerListAdapter;
import com.norribex.iDMMBLE.R;

final class LoadListTask extends AsyncTask<Object, Void, Void> {
	LoadListTask(EngineerMainActivity activity) {
		this.activity = activity;
	}

	protected final Void doInBackground(Object... params) {
		EngineerMainActivity.loadEngineers(activity);
		return null;
	}

	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.progressHelper.dismissDialog();
		activity.parentGroup.showToolbar();
		if(activity.engineers == null || activity.engineers.size() == 0) {
			return;
		}
		activity.listAdapter = new EngineerListAdapter(activity,
				activity.engineers);
		activity.listView.setAdapter(activity.listAdapter);
		// The database is closed only on this non-empty path; the early return leaves it in
		// whatever state loadEngineers left it.
		activity.dataManager.closeDatabase();
		activity.listView.setOnItemClickListener(new ItemClickListener(this));
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		String string = activity.getResources().getString(R.string.loading);
		activity.progressHelper.showProgress(activity, string, false, null);
	}

	final EngineerMainActivity activity;
}
