/*
 * Starts a CSV export on click: it turns the export label blue and, if external storage reports
 * "mounted", sets isExporting to true and runs a new ExportCsvTask, whose onPostExecute then sends
 * the files; otherwise it only shows a toast.
 */
package com.Jalrofen.DMM.activities;

import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.norribex.iDMMBLE.R;

public final class ExportCsvClickListener implements View.OnClickListener {
   final MoreActivity activity;

   public ExportCsvClickListener(MoreActivity the_activity) {
      this.activity = the_activity;
   }

   @Override
   public final void onClick(View v) {
      activity.exportText.setTextColor(Color.BLUE);
      if(Environment.getExternalStorageState().equals("mounted")) {
         activity.isExporting = true;
         activity.tabHelper = new ExportCsvTask(activity);
         activity.tabHelper.execute(new Void[0]);
      } else {
         Toast.makeText(activity, activity.getString(R.string.sdcard_not_exist), Toast.LENGTH_SHORT).show();
      }

   }
}
