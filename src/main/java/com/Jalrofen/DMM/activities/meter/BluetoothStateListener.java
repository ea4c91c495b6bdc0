package com.Jalrofen.DMM.activities.meter;

import android.content.pm.ActivityInfo;

import com.Jalrofen.DMM.manager.SerialConnection;
import com.norribex.bluetooth.BleCallbacks;
import com.norribex.bluetooth.ConnectionState;
import com.norribex.iDMMBLE.R;

/**
 * Bridges BLE callbacks to the activity, starting worker threads on connect and feeding raw bytes
 * to the data parser.
 */
final class BluetoothStateListener implements BleCallbacks {
	final MeterMainActivity activity;

	BluetoothStateListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(ConnectionState state) {
		switch (state) {
		case Connected:
            case Service:
			SerialConnection.getInstance(activity).setConnected(true);
			activity.forceConnect = true;
			activity.blueButton.setBackgroundResource(R.drawable.home_meter_menu_icon_blue_down);
			// forceConnect was just set, so this branch always runs; the workers are started only
			// when none runs, as onDisconnected clears their references.
			if (activity.forceConnect) {
				if ((activity.pollThread == null)
						&& (activity.keepAliveThread == null)
						&& (activity.speechThread == null)) {
					activity.disconnected = false;
					activity.sampling = true;
					activity.sessionValues.clear();
					activity.pollThread = new Thread(
							new MeterPollingRunnable(activity));
					activity.keepAliveThread = new Thread(
							new MeterKeepAliveRunnable(activity));
					activity.speechThread = new Thread(
							new MeterSpeechRunnable(activity));
					// The three workers run together; sampling and disconnected are set before
					// they start so they see the connected state.
					activity.keepAliveThread.start();
					activity.speechThread.start();
					activity.pollThread.start();
				}
				activity.resumedFlag = true;
				activity.setAlarmIcon(activity.alarmEnabled);
				activity
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			break;
		case Disconnect:
			SerialConnection.getInstance(activity).setConnected(false);
			activity.forceConnect = false;
			activity.onDisconnected();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onDataReceived(byte[] data) {
		// Bytes are widened without sign, so 0xFF becomes 255, as the serial link hands them on.
		long[] array = new long[data.length];
		for (int index = 0; index < array.length; index++) {
			array[index] = data[index] & 0xFF;
		}
		activity.dataParser.onDataReceived(array);
	}
}
