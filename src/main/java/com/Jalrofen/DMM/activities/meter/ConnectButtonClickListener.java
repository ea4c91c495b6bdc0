/*
 * Handles the connect button. When connected, it asks for confirmation and hands the confirm press
 * to DisconnectConfirmListener. When not connected, it opens the device list screen for a result.
 */
package com.Jalrofen.DMM.activities.meter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.Jalrofen.DMM.manager.SerialConnection;
import com.norribex.bluetooth.activity.DeviceListActivity;
import com.norribex.iDMMBLE.R;

final class ConnectButtonClickListener implements OnClickListener {
	final MeterMainActivity activity;

	ConnectButtonClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(SerialConnection.getInstance(activity.getApplicationContext()).isConnected()) {
			new AlertDialog.Builder(activity).setTitle(
					 R.string.sure_to_disconnect)
					.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton( R.string.sure_to_exit,
								new DisconnectConfirmListener(this)).setNegativeButton(R.string.cancel, null).create().show();
		} else {
			Intent serverIntent = new Intent();
			serverIntent.setClass(activity, DeviceListActivity.class);
			// DisconnectConfirmListener opens the same screen with the same request code 1, so
			// both paths return their pick through one result code.
			activity.startActivityForResult(serverIntent, 1);
		}		
	}
}
