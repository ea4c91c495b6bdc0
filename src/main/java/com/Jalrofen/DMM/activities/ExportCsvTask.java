/*
 * Runs the CSV export off the UI thread for MoreActivity. onPreExecute shows a progress dialog
 * with a cancel listener, doInBackground calls the activity's exportRecords, and onPostExecute
 * dismisses the dialog and then acts on the activity's isExporting flag, which the click listeners
 * set before execute. When the flag is true, both CSV files are sent through an
 * ACTION_SEND_MULTIPLE intent; when it is false, a success toast is shown.
 */
package com.Jalrofen.DMM.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.norribex.iDMMBLE.R;

import java.util.ArrayList;

final class ExportCsvTask extends AsyncTask {
   final MoreActivity activity;

   ExportCsvTask(MoreActivity moreActivity) {
      super();
      this.activity = moreActivity;
   }

   @Override
   protected final Object doInBackground(Object... params) {
      // This runs on a worker thread, so exportRecords must not touch views; the null result
      // carries nothing.
      this.activity.exportRecords();
      return null;
   }

   @Override
   protected final void onPostExecute(Object result) {
      super.onPostExecute((Void) result);
      this.activity.progressHelper.dismissDialog();
      if(this.activity.isExporting) {
         String historyPath = Environment.getExternalStorageDirectory() + "/IMM/history.csv";
         String projectPath = Environment.getExternalStorageDirectory() + "/IMM/project.csv";
         ArrayList uris = new ArrayList();
         uris.add(Uri.parse("file://" + historyPath));
         uris.add(Uri.parse("file://" + projectPath));
         Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
         intent.setType("text/csv");
         if(!"".equals(historyPath) && !"".equals(projectPath)) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
         }

         this.activity.startActivity(intent);
      } else {
         Toast.makeText(this.activity, R.string.save_success, Toast.LENGTH_SHORT).show();
         // Resets the label that the click listener turned blue.
         this.activity.toLocalText.setTextColor(Color.BLACK);
      }

   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      String message = this.activity.getResources().getString(R.string.wait_export);
      this.activity.progressHelper.showProgress(this.activity, message, true, new ExportCancelClickListener(this.activity));
   }
}
