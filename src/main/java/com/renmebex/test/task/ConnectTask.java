/*
 * Runs one connection attempt off the UI thread and reports progress in a TextView. The background
 * step publishes START, waits two seconds, publishes PROCESS, asks the shared BluetoothManager2 to
 * select the device, and publishes STOP after a short wait only on success. onPostExecute then
 * shows success or failure and calls the matching DeviceCallback method.
 * BluetoothManager2.getInstance(context) must already have run, since the no-argument getInstance
 * is used here.
 */
package com.renmebex.test.task;

import android.os.AsyncTask;
import android.widget.TextView;

import com.renmebex.test.bluetooth.BluetoothConnection;
import com.renmebex.test.listener.DeviceCallback;
import com.renmebex.test.manager.BluetoothManager2;

public final class ConnectTask extends AsyncTask{
	private final TextView statusView;
		private String processText;
		private String failText;
		private String connectingText;
		private String startText;
		private String stopText;
		private String successText;
		private DeviceCallback callback;

		public ConnectTask(DeviceCallback callback, TextView statusView, String connectingText, String startText, String processText, String stopText, String successText, String failText) {
			this.callback = callback;
			this.statusView = statusView;
			this.connectingText = connectingText;
			this.startText = startText;
			this.stopText = stopText;
			this.successText = successText;
			this.processText = processText;
			this.failText = failText;
		}

		/**
		 * Returns the first argument whether or not selection succeeded; onPostExecute decides
		 * success from isConnected. With no arguments it publishes nothing and returns null.
		 */
		private BluetoothConnection connect(BluetoothConnection... deviceToConnect) {
			BluetoothConnection bluetoothDevice = null;
			if (deviceToConnect != null && deviceToConnect.length > 0) {
				// Each progress value is a one-element array holding a code that onProgressUpdate
				// maps to a text.
				publishProgress(new String[]{"START"});
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				publishProgress(new String[]{"PROCESS"});
				bluetoothDevice = deviceToConnect[0];
				if (BluetoothManager2.getInstance().selectDevice(bluetoothDevice)) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					publishProgress(new String[]{"STOP"});
				}
			}
			return bluetoothDevice;
		}

		@Override
		protected final void onPostExecute(Object bluetoothDevice) {
			BluetoothConnection connection = (BluetoothConnection) bluetoothDevice;
			// A null result or a connection that is not connected counts as failure.
			if (connection != null && connection.isConnected()) {
				statusView.setText(successText);
				callback.onDeviceConnected(connection);
			} else {
				statusView.setText(failText);
				callback.onDeviceFailed();
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			statusView.setText(connectingText);
		}

		@Override
		protected final void onProgressUpdate(Object... values) {
			// Unknown or null codes leave the status text unchanged.
			String[] mStrings = (String[]) values;
			super.onProgressUpdate(mStrings);
			String mString = mStrings[0];
			if (mString != null) {
				if ("START".equals(mString)) {
					statusView.setText(startText);
				} else if ("PROCESS".equals(mString)) {
					statusView.setText(processText);

				} else if ("STOP".equals(mString)) {
					statusView.setText(stopText);
				}
			}
		}

		@Override
		protected final Object doInBackground(Object... params) {
			// Only the first connection passed to execute is used.
			return connect((BluetoothConnection[]) params);
		}
	
}
