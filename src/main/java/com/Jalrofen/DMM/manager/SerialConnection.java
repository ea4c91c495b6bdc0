/*
 * Owns the single link to the meter. Handlers for received chunks and for outgoing commands share
 * one background thread, so sends and the dispatch of incoming bytes run one at a time in posting
 * order. setStreams supplies the streams, setProtocol the dispatcher that SerialMessageHandler
 * hands each received chunk to, and startReading then starts a SerialReader on the input stream.
 * stopReading ends the reader loop, and disconnect drops the streams and closes the links.
 */
package com.Jalrofen.DMM.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.renmebex.test.listener.ListenerStub;
import com.norribex.bluetooth.BleManager;
import com.xpg.bluetooth.dispatch.ByteDispatcher;
import com.renmebex.test.manager.BluetoothManager2;

import java.io.InputStream;
import java.io.OutputStream;

public final class SerialConnection {

	static SerialConnection instance;

	private Thread readThread;
	
	Context context;
	ByteDispatcher protocol;
	InputStream inputStream;
	OutputStream outputStream;

	HandlerThread handlerThread = null;
	long lastSendTime;
	boolean connected = false;
	boolean reading;
	static ListenerStub callback;

	Handler receiveHandler;
	Handler sendHandler;

	public static String tag = "";

	/**
	 * The handler thread and both handlers are made only on first use; every call swaps in the
	 * caller's context.
	 */
	public static SerialConnection getInstance(Context context) {
		if (instance == null) {
			instance = new SerialConnection();

			instance.handlerThread = new HandlerThread("IDMM-SENDING-TASK");
			instance.handlerThread.setPriority(Thread.NORM_PRIORITY);
			instance.handlerThread.start();
			if (instance.receiveHandler == null)
				instance.receiveHandler = new SerialMessageHandler(instance.handlerThread.getLooper());
			if (instance.sendHandler == null)
				instance.sendHandler = new Handler(instance.handlerThread.getLooper());

		}
		instance.context = context;
		return instance;
	}

	public Runnable newSendTask(String content) {
		return new SendTask(this, content);
	}

	/**
	 * The flag is set even without a stream; a reader thread starts only when an input stream is
	 * set and none is running.
	 */
	public void startReading() {
		this.reading = true;

		if ((this.inputStream != null) && (this.readThread == null)) {
			this.readThread = new SerialReader(this);
			this.readThread.start();
		}
	}

	public void setProtocol(ByteDispatcher protocol) {
		this.protocol = protocol;
	}

	public void setStreams(InputStream inputStream, OutputStream outputStream) {
		this.outputStream = outputStream;
		this.inputStream = inputStream;
	}

	public void post(Runnable task) {
		this.lastSendTime = System.currentTimeMillis();
		instance.sendHandler.post(task);
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	/**
	 * The reader checks the flag only between reads, so it ends after its current blocking read
	 * returns.
	 */
	public void stopReading() {
		if (this.readThread != null) {
			this.reading = false;
			this.readThread = null;
		}
	}

	/**
	 * Devices of the classic link are unselected only when a stream was set; the BLE link is
	 * always closed.
	 */
	public void disconnect() {
		if ((this.outputStream != null) || (this.inputStream != null))
			BluetoothManager2.getInstance().unselectAll();

		BleManager.getInstance().close();
		this.outputStream = null;
		this.inputStream = null;
	}

	public boolean isConnected() {
		return this.connected;
	}
}
