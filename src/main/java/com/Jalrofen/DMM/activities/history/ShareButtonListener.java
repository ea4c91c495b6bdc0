package com.Jalrofen.DMM.activities.history;

import android.view.View;

import com.norribex.iDMMBLE.R;

/**
 * The share button opens the share popup; its buttons save the CSV locally, send it with a
 * screenshot by e-mail, or close the popup.
 */
final class ShareButtonListener implements View.OnClickListener {
   final HistoryDetailActivity activity;

   ShareButtonListener(HistoryDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      switch (v.getId()) {
      case R.id.share_to_local:
      case R.id.share_emils:
         activity.toggleSharePopup(false, v);
         // The local save and e-mail share one export task; the flag picks how it ends.
         activity.exportTask = new ExportCsvTask(activity, v.getId() == R.id.share_emils);
         activity.exportTask.execute();
         break;
      case R.id.share_cancel:
         activity.toggleSharePopup(false, v);
         break;
      default:
         activity.toggleSharePopup(true, v);
         // The popup's buttons reuse this listener, so their ids reach the cases above.
         activity.localShareButton.setOnClickListener(this);
         activity.emailButton.setOnClickListener(this);
         activity.cancelButton.setOnClickListener(this);
      }
   }
}
