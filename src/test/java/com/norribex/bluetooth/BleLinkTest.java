/*
 * Connects BleManager to a BleMeter that stands in for the device, and records each connection
 * state and received packet through a listener. Setup switches the meter on, initialises the
 * manager, registers the listener and connects, idling the main looper after each step so
 * callbacks are delivered before the assertions. Every test releases the manager afterwards.
 */
package com.norribex.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.Jalrofen.DMM.manager.DeviceCommands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import meter.BleMeter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleLinkTest {
	/**
	 * This list receives ConnectionState values and byte-array packets in the order the listener
	 * is called.
	 */
	private final List<Object> events = new ArrayList<Object>();
	private BleMeter meter;

	@Before
	public void connect() {
		BleMeter.switchOn(RuntimeEnvironment.getApplication());
		meter = new BleMeter("00:11:22:33:44:55", "DT-9989");
		MeterParser.model = "DT-9989";
		BleManager.getInstance().init(RuntimeEnvironment.getApplication());
		// The looper is idled after init so the manager is ready before the listener and connect
		// calls.
		shadowOf(Looper.getMainLooper()).idle();
		BleManager.getInstance().setListener(new BleCallbacks() {
			@Override
			public void onStateChanged(ConnectionState state) {
				events.add(state);
			}

			@Override
			public void onDataReceived(byte[] packet) {
				events.add(packet);
			}
		});
		BleManager.getInstance().connect(meter.device.getAddress());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void release() {
		BleManager.getInstance().release();
	}

	@Test
	public void connectReachesTheServiceAndHandsOnWholePackets() {
		// Connect reports three states in order, ending with the service state.
		assertEquals(Arrays.asList(ConnectionState.Connecting, ConnectionState.Connected, ConnectionState.Service), events);
		assertTrue(BleManager.getInstance().isConnected());
		events.clear();

		byte[] packet = new byte[21];
		packet[0] = (byte) 0xA0;
		packet[1] = (byte) 0x86;
		packet[20] = (byte) 0xA1;
		// A stray byte comes before the 0xA0 start byte, and the rest of the 21-byte packet
		// follows in two pieces. Exactly one packet must come out, joined and without the stray
		// byte.
		meter.send(new byte[] { 0x33, (byte) 0xA0 });
		meter.send(Arrays.copyOfRange(packet, 1, 12));
		meter.send(Arrays.copyOfRange(packet, 12, 21));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, events.size());
		assertArrayEquals(packet, (byte[]) events.get(0));
	}

	@Test
	public void keyCommandsAreWrittenToTheMeter() throws Exception {
		DeviceCommands.getInstance(RuntimeEnvironment.getApplication()).sendSlot2();
		// The write is polled up to 50 times at 20 ms, about one second, because idling the looper
		// alone does not wait for it.
		for (int i = 0; i < 50 && meter.written() == null; i++) {
			Thread.sleep(20);
		}
		assertArrayEquals(new byte[] { (byte) 0xB0, (byte) 0x92, 0x00, (byte) 0xB1 }, meter.written());
	}

	@Test
	public void meterSideDisconnectDropsTheLink() {
		// The disconnect starts on the meter side, and the last state the listener sees must be
		// Disconnect.
		meter.disconnect();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ConnectionState.Disconnect, events.get(events.size() - 1));
		assertFalse(BleManager.getInstance().isConnected());
	}
}
