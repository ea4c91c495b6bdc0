/*
 * Checks the classic Bluetooth path from list to data under Robolectric. A bonded meter with a
 * name saved for its address is listed as bonded under that name, and a tap on its row connects it
 * and finishes the list screen. Bytes the meter then sends must come out of a MeterRecorder as a
 * value, unit and AC/DC mode, and a command sent through DeviceCommands must reach the meter byte
 * for byte.
 */
package com.Jalrofen.DMM.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.Jalrofen.DMM.manager.DeviceCommands;
import com.Jalrofen.DMM.manager.MeterRecorder;
import com.norribex.bluetooth.MeterParser;
import com.norribex.iDMMBLE.R;
import com.renmebex.test.manager.BluetoothManager2;

import meter.SppMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ClassicBluetoothTest {

	@Test
	public void connectsABondedMeterAndItsBytesReachTheRecorder() throws Exception {
		// The link manager keeps the first screen that asked for it for the life of the process;
		// this process is new to it.
		ReflectionHelpers.setStaticField(BluetoothManager2.class, "instance", null);
		ReflectionHelpers.setStaticField(BluetoothManager2.class, "appContext", null);
		// The meter and the saved name share one address string, because the list looks the
		// display name up by address.
		SppMeter meter = new SppMeter("00:11:22:33:44:66", "DT-9969");
		RuntimeEnvironment.getApplication().getSharedPreferences("BLUETOOTH_DEVICE_INFO", 0).edit().putString("00:11:22:33:44:66", "Bench meter").commit();
		BluetoothActivity activity = Robolectric.setupActivity(BluetoothActivity.class);
		MeterRecorder recorder = new MeterRecorder(activity, 0);
		ListView list = (ListView) activity.findViewById(R.id.bluetooth_listview);
		// Idling runs the work the activity posted while starting. populateItems then creates the
		// row views, which Robolectric does not lay out by itself.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).populateItems();
		assertEquals(activity.getString(R.string.bondedString),
				((TextView) list.getChildAt(0).findViewById(R.id.connect_status)).getText().toString());
		assertEquals("Bench meter\n", ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText().toString());

		shadowOf(list).performItemClick(0);
		// Connecting finishes off the main thread, so the loop polls for at most 200 × 50 ms = 10
		// s and idles the main looper each time to run what it posts back.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
		assertEquals("DT-9969", MeterParser.model);

		// The frame is written as ints and narrowed in the loop below, since Java byte literals
		// above 0x7F would each need a cast.
		int[] frame = { 0xF0, 0xAA, 0x55, 4, 0, 0x0A, 0x20, 0, 0, 0x40, 0x39, 0x30, 0, 0 };
		byte[] bytes = new byte[frame.length];
		for (int i = 0; i < frame.length; i++) {
			bytes[i] = (byte) frame[i];
		}
		// The meter streams its frame; a frame is whole when the next one starts.
		for (int i = 0; i < 100 && !recorder.getValue().equals("12.345"); i++) {
			// A retry bound of 100 × 20 ms = 2 s, stopping as soon as the recorder holds the
			// expected value.
			meter.send(bytes);
			Thread.sleep(20);
		}
		assertEquals("12.345", recorder.getValue());
		assertEquals("V", recorder.getUnit());
		assertEquals("DC", recorder.getAcdcMode());

		DeviceCommands.getInstance(activity).sendFe(DeviceCommands.codeA);
		assertArrayEquals(new byte[] { (byte) 0xA5, (byte) 0xFA, (byte) 0xAA, 0x22, 0, 0, (byte) 0xFE, 0, 0, 0, 0, 0, 0, 0, 0 },
				meter.read(15));
	}
}
