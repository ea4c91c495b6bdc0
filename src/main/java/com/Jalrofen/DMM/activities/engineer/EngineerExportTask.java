/*
 * Runs the project export as an AsyncTask: on the UI thread it closes the popup and shows a
 * progress dialog, exportRecords runs on a worker thread, then the last step closes the dialog and
 * acts on hasCamera.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.norribex.iDMMBLE.R;

import java.util.ArrayList;

/**
 * Writes the project's CSV off the UI thread, then sends it by e-mail (hasCamera) or confirms the
 * local save.
 */
final class EngineerExportTask extends AsyncTask<Void, Void, Void> {
	final EngineerDetailActivity activity;

	EngineerExportTask(EngineerDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.exportPopup.dismiss();
		activity.progressHelper.showProgress(activity, activity.getString(R.string.wait_export), false, null);
	}

	@Override
	protected final Void doInBackground(Void... params) {
		activity.exportRecords();
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		activity.progressHelper.dismissDialog();
		// hasCamera is read only after the export finishes, so it must be set before execute is
		// called.
		if (activity.hasCamera) {
			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.setType("text/csv");
			ArrayList<Uri> uris = new ArrayList<Uri>();
			// The attachment is /IMM/<project name>.csv on external storage; the URI is built from
			// the project name, not taken from exportRecords.
			uris.add(Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/IMM/"
					+ activity.engineer.getEngineerName() + ".csv"));
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
		}
	}
}
