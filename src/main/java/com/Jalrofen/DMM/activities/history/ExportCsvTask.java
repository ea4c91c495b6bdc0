/*
 * The share popup starts this task and passes whether e-mail was pressed. The progress dialog
 * covers the export and is dismissed before either the toast or the send intent.
 */
package com.Jalrofen.DMM.activities.history;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norribex.iDMMBLE.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Writes the record's CSV off the UI thread, then sends it with a screenshot by e-mail, or says
 * that it was saved.
 */
final class ExportCsvTask extends AsyncTask<Void, Void, Void> {
   final HistoryDetailActivity activity;
   private final boolean byEmail;

   ExportCsvTask(HistoryDetailActivity activity, boolean byEmail) {
      this.activity = activity;
      this.byEmail = byEmail;
   }

   @Override
   protected final void onPreExecute() {
      activity.progressHelper.showProgress(activity, activity.getString(R.string.wait_export), false, null);
   }

   @Override
   protected final Void doInBackground(Void... params) {
      // exportData runs on a worker thread here, so it must not touch views.
      activity.exportData();
      return null;
   }

   @Override
   protected final void onPostExecute(Void result) {
      activity.progressHelper.dismissDialog();
      if (!byEmail) {
         Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
         return;
      }
      ArrayList<Uri> uris = new ArrayList<Uri>();
      // captureScreen runs on the UI thread, and the path it returns is wrapped as a file URI.
      uris.add(Uri.fromFile(new File(activity.captureScreen())));
      // The CSV path is rebuilt from the record name, so it has to match where exportData wrote
      // the file.
      uris.add(Uri.fromFile(new File("/sdcard/IMM/" + activity.recordName + ".csv")));
      Intent mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
      // A wildcard type lets the receiving app take both the image and the CSV in one send.
      mail.setType("*/*");
      mail.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
      activity.startActivity(mail);
   }
}
