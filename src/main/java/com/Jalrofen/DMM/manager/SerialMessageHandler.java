package com.Jalrofen.DMM.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renmebex.test.listener.ListenerStub;

final class SerialMessageHandler extends Handler {
	SerialMessageHandler(Looper looper) {
		super(looper);
	}

	/**
	 * Runs on the handler thread, so protocol dispatch is serialised with the send tasks.
	 */
	public void dispatchMessage(Message message) {
		// 999: bytes received, 998: reading failed
		if (message.what == 999) {
			byte[] data = (byte[]) message.obj;
			SerialConnection.instance.protocol.dispatch(data);
		} else if ((message.what == 998) && (SerialConnection.callback != null)) {
			ListenerStub callback = SerialConnection.callback;
		}
	}
}
