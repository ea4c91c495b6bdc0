/*
 * Runs exportData in the background behind a cancellable progress dialog, whose cancel button is a
 * CancelListener. Afterwards, if the activity's exporting flag is set, it captures a screenshot
 * and opens a send-multiple intent carrying that image and the record's CSV file. Otherwise it
 * shows a save-success toast.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.norribex.iDMMBLE.R;

import java.io.File;
import java.util.ArrayList;

final class ExportTask extends AsyncTask<Object, Void, Void> {
    protected final Void doInBackground(Object... params) {
        activity.exportData();
        return null;
    }

    protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.progressHelper.dismissDialog();
		if(activity.exporting) {
		    // 分享邮件需要生成一个图片，并将其路径和导出的csv文件的路径
		    // 一起发送到邮箱
		    String screenshotFilename = activity.captureScreen();
		    Uri imageUri = Uri.fromFile(new File(screenshotFilename));
		    // The CSV path is rebuilt from recordName, e.g. recordName "pump" gives the external
		    // storage root plus "/IMM/pump.csv". It points at the exported file only if exportData
		    // wrote it under that same name.
		    String filename = "/IMM/" + activity.recordName + ".csv";
		    ArrayList<Uri> uris = new ArrayList<Uri>();
		    uris.add(imageUri);
		    String path = Environment.getExternalStorageDirectory() + filename;

		    Uri attachment = Uri.parse("file://" + path);
		    uris.add(attachment);
		    Intent mailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		    mailIntent.setType("image/jpeg");
		    // The second setType replaces the first, so the intent carries type text/csv.
		    mailIntent.setType("text/csv");
		    // path always contains "/IMM/" and is never empty, so only an empty screenshot
		    // filename leaves the intent without attachments.
		    if(!"".equals(screenshotFilename) && !"".equals(path)) {
		        mailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		    }
		    activity.startActivity(mailIntent);
		} else {
		    Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
		}
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        String string = activity.getResources().getString(R.string.wait_export);
        activity.progressHelper.showProgress(activity, string, true, new CancelListener(activity));
    }

    ExportTask(EngineerDetailViewActivity activity) {
        this.activity = activity;
    }

    final EngineerDetailViewActivity activity;
}
