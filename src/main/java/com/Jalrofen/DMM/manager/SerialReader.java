/*
 * Reads the input stream in chunks of up to 1024 bytes while reading is on, passing each chunk
 * trimmed to its length to the receive handler as message 999.
 */
package com.Jalrofen.DMM.manager;

import android.os.Message;

final class SerialReader extends Thread {
	final SerialConnection owner;

	SerialReader(SerialConnection connection) {
		super();
		owner = connection;
	}

	public void run() {
		while ((owner.reading)) {
			byte[] buffer = new byte[1024];
			try {
				int count = owner.inputStream.read(buffer);
				byte[] data = new byte[count];
				System.arraycopy(buffer, 0, data, 0, count);
				Message message = new Message();
				message.what = 999;
				message.obj = data;
				owner.receiveHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure ends the loop, drops both streams and posts 998.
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
