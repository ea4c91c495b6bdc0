/*
 * Starts a CSV export that saves locally on click: the label turns blue and, with storage mounted,
 * isExporting is set false and a new ExportCsvTask runs, so onPostExecute shows a success toast
 * and resets the label instead of sending the files.
 */
package com.Jalrofen.DMM.activities;

import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.norribex.iDMMBLE.R;

public final class ExportCsvShareClickListener implements View.OnClickListener {
   final MoreActivity activity;

   public ExportCsvShareClickListener(MoreActivity the_activity) {
      this.activity = the_activity;
   }

   @Override
   public final void onClick(View v) {
      this.activity.toLocalText.setTextColor(Color.BLUE);
      // Without mounted storage nothing runs and the label stays blue.
      if(Environment.getExternalStorageState().equals("mounted")) {
         this.activity.isExporting = false;
         this.activity.tabHelper = new ExportCsvTask(activity);
         this.activity.tabHelper.execute(new Void[0]);
      } else {
         Toast.makeText(this.activity, this.activity.getString(R.string.sdcard_not_exist), Toast.LENGTH_SHORT).show();
      }

   }
}
