/*
 * Cancel-button callback for the export progress dialog: it dismisses that dialog, then cancels
 * the export task with interruption allowed if the background work is running.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    final EngineerDetailViewActivity activity;

    public CancelListener(EngineerDetailViewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.progressHelper.dismissDialog();
        activity.exportTask.cancel(true);
    }
}
