/*
 * Handles message 1 by opening the add-record dialog on the detail activity. If the meter recorder
 * has no unit and the serial connection reports not connected, it shows a "connect first" alert
 * instead. The dialog helper returns its views in a fixed order, and the handler unpacks them into
 * activity fields. It then wires them to the cancel, save and photo-picker listeners, which reach
 * the activity back through this handler's activity field.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.Jalrofen.DMM.manager.SerialConnection;
import com.norribex.iDMMBLE.R;

final class AddRecordHandler extends Handler {
    final EngineerDetailActivity activity;

    AddRecordHandler(EngineerDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The base dispatch runs first, then msg.what decides; any value other than 1 is ignored.
     */
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
        case 1:
            // The connection is only checked when the unit is empty; with a unit set, the dialog
            // opens even while disconnected.
            if (activity.meterRecorder.getUnit().equals("")) {
                if (!SerialConnection.getInstance(activity.getApplicationContext()).isConnected()) {
                	// 如果dmm尚未连接，则弹出提示
                	if (!SerialConnection.getInstance(activity.getApplicationContext()).isConnected()) {
                	}
                    
                    activity.pickerDialog = new AlertDialog.Builder(activity)
					.setTitle(R.string.connfirst).show(); 
                    return;
                }
            }
            activity.dialogHelper = DialogHelper.getInstance();
            activity.engineer.getEngineerName();
            activity.pendingRecords = activity.dialogHelper.showAddRecordDialog(
                    activity);
            // These casts depend on the list order built by showAddRecordDialog: image, name edit,
            // detail edit, cancel button, save button. So shareButton holds the dialog's cancel
            // button and gets the cancel listener, and exportButton holds the save button and gets
            // the save listener.
            activity.pickedImage = (ImageView) activity.pendingRecords.get(0);
            activity.searchEdit = (EditText) activity.pendingRecords.get(1);
            activity.noteEdit = (EditText) activity.pendingRecords.get(2);
            activity.shareButton = (Button) activity.pendingRecords.get(3);
            activity.exportButton = (Button) activity.pendingRecords.get(4);
            
            activity.shareButton.setOnClickListener(new CancelRecordListener(this));
            activity.exportButton.setOnClickListener(new SaveRecordListener(
                    this));
            activity.pickedImage.setOnClickListener(new PhotoPickerListener(
                    this));
            break;
        default:
            break;
        }
    }
}
