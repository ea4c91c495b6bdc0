/*
 * Stand-in for a multimeter on classic Bluetooth (serial port profile), for runs and tests under
 * Robolectric: a bonded device whose RFCOMM socket is Robolectric's ShadowBluetoothSocket. The
 * bytes it is handed come out of the app's input stream, and what the app writes can be read back.
 */
package meter;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

public final class SppMeter {
	static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public final BluetoothDevice device;

	public SppMeter(String address, String name) {
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// This device becomes the only bonded one, replacing any earlier ones, while a phone lists
		// every bonded device.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
	}

	private BluetoothSocket socket() throws IOException {
		// Robolectric hands every RFCOMM request the same socket.
		return device.createRfcommSocketToServiceRecord(SERIAL_PORT);
	}

	public void send(byte[] bytes) throws IOException {
		shadowOf(socket()).getInputStreamFeeder().write(bytes);
		shadowOf(socket()).getInputStreamFeeder().flush();
	}

	/**
	 * Reads the next count bytes that the app writes.
	 */
	public byte[] read(int count) throws IOException {
		byte[] bytes = new byte[count];
		int done = 0;
		while (done < count) {
			done += shadowOf(socket()).getOutputStreamSink().read(bytes, done, count - done);
		}
		return bytes;
	}
}
