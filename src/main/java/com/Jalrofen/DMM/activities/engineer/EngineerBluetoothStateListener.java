package com.Jalrofen.DMM.activities.engineer;

import com.Jalrofen.DMM.manager.MeterDataParser;
import com.Jalrofen.DMM.manager.SerialConnection;
import com.norribex.bluetooth.BleCallbacks;
import com.norribex.bluetooth.ConnectionState;
import com.xpg.bluetooth.dispatch.ByteDispatcher;

/**
 * Keeps the link state and the meter's readings current while the project screen is in front,
 * so that a new record knows whether a meter is connected and what it measures.
 */
final class EngineerBluetoothStateListener implements BleCallbacks {
	final EngineerDetailActivity activity;

	EngineerBluetoothStateListener(EngineerDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(ConnectionState state) {
		switch (state) {
		// Both Connected and Service count as connected; states other than these and Disconnect
		// leave the flag as it is.
		case Connected:
		case Service:
			SerialConnection.getInstance(activity).setConnected(true);
			break;
		case Disconnect:
			SerialConnection.getInstance(activity).setConnected(false);
			break;
		default:
			break;
		}
	}

	/**
	 * The meter's bytes go to the parser as the serial link hands them on.
	 */
	@Override
	public final void onDataReceived(byte[] data) {
		// A new dispatcher is made for each packet and carries nothing over from the one before.
		ByteDispatcher dispatcher = new ByteDispatcher();
		dispatcher.setCallback(MeterDataParser.getInstance(activity));
		dispatcher.dispatch(data);
	}
}
