/*
 * Runs when the user confirms the disconnect dialog. It stops sampling, clears both charts and the
 * readout views, flags the charts for a rebuild, drops the serial link and reopens the device
 * list. If engineer mode was on, the saving dialog is shown before the mode is cleared.
 */
package com.Jalrofen.DMM.activities.meter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.Jalrofen.DMM.manager.SerialConnection;
import com.norribex.bluetooth.activity.DeviceListActivity;
import com.norribex.iDMMBLE.R;
import com.renmebex.test.manager.BluetoothManager2;
import com.renmebex.test.util.ToastUtil;

final class DisconnectConfirmListener implements android.content.DialogInterface.OnClickListener {
	final ConnectButtonClickListener parent;

	DisconnectConfirmListener(ConnectButtonClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.sampling = false;
        parent.activity.blueButton.setBackgroundResource(R.drawable.blue_btn);
		parent.activity.setBlueSign(false);
		parent.activity.landscapePopup.dismiss();
		ToastUtil.show(parent.activity, parent.activity.getString(R.string.disconnectedString));
        parent.activity.portraitChart.clearSeries();
        parent.activity.landChart.clearSeries();
		// With needsRefresh and pendingReset set, the update handler clears and reinits the
		// portrait and landscape charts on the next valid reading. With disconnected set, it also
		// clears the portrait series right after drawing.
		parent.activity.disconnected = true;
		parent.activity.needsRefresh = true;
		if (parent.activity.engineerMode) {
			parent.activity.showSavingDialog();
			parent.activity.engineerMode = false;
		}
        parent.activity.meterValue.setText("");
        parent.activity.acView.setVisibility(View.INVISIBLE);
        parent.activity.dcView.setVisibility(View.INVISIBLE);
        parent.activity.autoView.setVisibility(View.INVISIBLE);
        parent.activity.meterUnit.setText("");
		parent.activity.needsRefresh = true;
		parent.activity.pendingReset = true;
		parent.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		BluetoothManager2.getInstance(parent.activity).unselectAll();
		SerialConnection.getInstance(parent.activity.getApplicationContext()).disconnect();
        parent.activity.voiceOn = false;
        parent.activity.voiceButton.setBackgroundResource(R.drawable.home_meter_menu_icon_voice);
        parent.activity.chartMode = false;
        parent.activity.toggleChartView();
        // With resumedFlag false, every later message to the update handler runs its reset block,
        // which blanks the readout and forces portrait.
        parent.activity.resumedFlag = false;
		Intent serverIntent = new Intent();
		serverIntent.setClass(parent.activity, DeviceListActivity.class);
        parent.activity.startActivityForResult(serverIntent, 1);
	}
}
