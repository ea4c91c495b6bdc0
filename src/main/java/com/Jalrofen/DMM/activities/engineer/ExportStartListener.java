/*
 * Starts an export from the detail panel, but only when external storage is mounted; otherwise it
 * shows the SD-card toast and returns. Each click creates and executes a new EngineerExportTask
 * and stores it on the activity.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.norribex.iDMMBLE.R;

final class ExportStartListener implements View.OnClickListener {
    final EngineerDetailPanel panel;

    public final void onClick(View v) {
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 没有SD卡则不允许进行分享或导出操作
            Toast.makeText(panel.activity, panel.activity.getString(R.string.sdcard_not_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        panel.activity.hasCamera = true;
        panel.activity.exportTask = new EngineerExportTask(panel.activity);
        panel.activity.exportTask.execute(new Void[0]);
    }

    ExportStartListener(EngineerDetailPanel panel) {
        this.panel = panel;
    }
}
