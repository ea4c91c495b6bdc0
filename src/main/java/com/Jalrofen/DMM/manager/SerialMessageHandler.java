package com.Jalrofen.DMM.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SerialMessageHandler extends Handler {
	SerialMessageHandler(Looper looper) {
		super(looper);
	}

	/**
	 * Runs on the handler thread, so protocol dispatch is serialised with the send tasks.
	 */
	public void dispatchMessage(Message message) {
		// 999: bytes received; 998, a failed read, needs nothing more here
		if (message.what == 999) {
			byte[] data = (byte[]) message.obj;
			SerialConnection.instance.protocol.dispatch(data);
		}
	}
}
