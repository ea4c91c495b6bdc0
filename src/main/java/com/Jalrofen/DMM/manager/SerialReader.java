package com.Jalrofen.DMM.manager;

import android.os.Message;

final class SerialReader extends Thread {
	final SerialConnection owner;

	SerialReader(SerialConnection connection) {
		super();
		owner = connection;
	}

	/**
	 * Each read is copied into an array of exactly the bytes read before being handed off.
	 */
	public void run() {
		while ((owner.reading)) {
			byte[] arr = new byte[1024];
			try {
				int n = owner.inputStream.read(arr);
				byte[] arr2 = new byte[n];
				System.arraycopy(arr, 0, arr2, 0, n);
				Message message = new Message();
				message.what = 999;
				message.obj = arr2;
				owner.receiveHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				owner.stopReading();
				owner.outputStream = null;
				owner.inputStream = null;
				Message message = new Message();
				message.what = 998;
				owner.receiveHandler.sendMessage(message);
			}
		}
	}
}
