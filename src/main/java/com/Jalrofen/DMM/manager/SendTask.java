package com.Jalrofen.DMM.manager;

import com.Jalrofen.DMM.utilities.HexCodec;
import com.norribex.bluetooth.BleManager;

import java.io.IOException;

/**
 * Writes one hex command to the meter: on the serial stream when one is open, else over the
 * Bluetooth LE link.
 */
final class SendTask implements Runnable {
	final SerialConnection connection;
	private final String content;

	SendTask(SerialConnection connection, String content) {
		this.connection = connection;
		this.content = content;
	}

	@Override
	public void run() {
		byte[] bytes = HexCodec.hexToBytes(content);
		// A null result sends nothing on either link.
		if (bytes == null) {
			return;
		}
		// The serial stream wins whenever it is open; BLE is used only without one.
		if (connection.outputStream != null) {
			try {
				connection.outputStream.write(bytes);
				connection.outputStream.flush();
			} catch (IOException e) {
				// A failed write is printed and not retried, and nothing falls back to BLE.
				e.printStackTrace();
			}
		} else if (BleManager.getInstance().isConnected()) {
			BleManager.getInstance().send(bytes);
		}
	}
}
