/*
 * Robolectric tests of the device list screen. After BleMeter.switchOn, a meter that advertises
 * twice gives a single row, and tapping that row finishes the screen with RESULT_OK, returns the
 * meter's address and name under the Bluetooth extras, and leaves no LE scan callback registered.
 * Without switchOn, the screen finishes at once and toasts the ble_not_supported text.
 */
package com.norribex.bluetooth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;

import meter.BleMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

	@Test
	public void listsAScannedMeterAndReturnsItsAddressAndName() {
		BleMeter.switchOn(RuntimeEnvironment.getApplication());
		BleMeter meter = new BleMeter("00:11:22:33:44:55", "DT-9989");
		DeviceListActivity activity = Robolectric.setupActivity(DeviceListActivity.class);
		// Two advertisements from the same address must still give one row, and that row must show
		// the later RSSI, -58. Repeat scans update the row instead of adding another.
		meter.advertise(-61);
		meter.advertise(-58);
		// Runs what the scan posted to the main looper, so the rows exist before the list is read.
		shadowOf(activity.getMainLooper()).idle();

		ListView list = (ListView) activity.findViewById(R.id.bluetooth_listview);
		// Makes the ListView build its rows; without this, getChildAt(0) has no row to return.
		shadowOf(list).populateItems();
		assertEquals(1, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("DT-9989", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("00:11:22:33:44:55", ((TextView) row.findViewById(R.id.address)).getText().toString());
		assertEquals("Rssi = -58", ((TextView) row.findViewById(R.id.rssi)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.paired).getVisibility());

		shadowOf(list).performItemClick(0);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("00:11:22:33:44:55", result.getStringExtra("android.bluetooth.device.extra.DEVICE"));
		assertEquals("DT-9989", result.getStringExtra("android.bluetooth.device.extra.NAME"));
		// An empty callback list shows that the LE scan was stopped when a meter was picked.
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void withoutBluetoothLeItSaysSoAndCloses() {
		DeviceListActivity activity = Robolectric.setupActivity(DeviceListActivity.class);
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
	}
}
