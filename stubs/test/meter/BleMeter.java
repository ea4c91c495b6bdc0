/*
 * Stand-in for a Bluetooth LE multimeter, the device this app talks to, for runs and tests under
 * Robolectric. It plays the meter's side of the GATT link through Robolectric's shadows: it
 * advertises itself to running scans, answers the connect and the service discovery with service
 * 0000fff0 (a notify and a write characteristic), passes on as notifications the frame bytes it
 * is handed, keeps what the app writes, and can drop the link. switchOn() gives the host what a phone has: Bluetooth
 * LE on, and BleService bound when the app binds it.
 */
package meter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.norribex.bluetooth.BleService;

import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;

public final class BleMeter implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
	static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public final BluetoothDevice device;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic notify;
	private BluetoothGattCharacteristic write;

	public BleMeter(String address, String name) {
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this);
	}

	/**
	 * Switches Bluetooth LE on and lets the app's bindService reach a running BleService.
	 */
	public static void switchOn(Application application) {
		shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Intent intent = new Intent(application, BleService.class);
		BleService service = Robolectric.setupService(BleService.class);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(application, BleService.class), service.onBind(intent));
	}

	/**
	 * Answers every scan that is running, as an advertisement with this signal strength would.
	 */
	public void advertise(int rssi) {
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
			// The scan record is empty, so the app can get the name only from the device.
			callback.onLeScan(device, rssi, new byte[0]);
		}
	}

	@Override
	public void onNewGattConnection(BluetoothGatt newGatt) {
		gatt = newGatt;
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ);
		notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		write = new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		service.addCharacteristic(write);
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).setGattCallback(new Link(shadowOf(gatt).getGattCallback()));
		shadowOf(gatt).allowCharacteristicNotification(notify);
		// The meter answers once the app has the connection in hand, as a real one does.
		new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
	}

	/**
	 * Sends the bytes to the app as one notification.
	 */
	public void send(byte[] frame) {
		// Delivered whether or not the app has enabled notifications, while a real meter notifies
		// only after the client configuration descriptor is written.
		notify.setValue(frame);
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
	}

	/**
	 * The bytes of the app's last write to the write characteristic, or null.
	 */
	public byte[] written() {
		return write.getValue();
	}

	/**
	 * The meter goes away: the link drops from its side.
	 */
	public void disconnect() {
		shadowOf(gatt).notifyDisconnection(device.getAddress());
	}

	/**
	 * The radio's side of the app's callback: once the link is down it reports no further
	 * disconnection, whatever the app then calls on it.
	 */
	private static final class Link extends BluetoothGattCallback {
		private final BluetoothGattCallback app;
		private boolean down;

		Link(BluetoothGattCallback app) {
			this.app = app;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				if (down) {
					return;
				}
				down = true;
			}
			app.onConnectionStateChange(gatt, status, newState);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			app.onCharacteristicChanged(gatt, characteristic);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			app.onServicesDiscovered(gatt, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			app.onDescriptorWrite(gatt, descriptor, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			app.onCharacteristicWrite(gatt, characteristic, status);
		}
	}
}
