/*
 * Drives the settings and alarm screens through their switches, layouts and wheels, then checks
 * what Done writes to the Setting and Alarm preferences and that a MeterRecorder built afterwards
 * reads the same values. Done with a max that is not above the min is refused, and Cancel writes
 * nothing. The GPS tests set up a network state and push a location fix through the shadow
 * LocationManager. They then check the looked-up address, the toast shown, and that no location
 * listener is left registered.
 */
package com.Jalrofen.DMM.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.turn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.Jalrofen.DMM.activities.meter.MeterMainActivity;
import com.Jalrofen.DMM.manager.MeterRecorder;
import com.norribex.iDMMBLE.R;

import geocode.GeocodeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import testing.Host;
import testing.Ui;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Mode 0 is MODE_PRIVATE. The screens write to these files on the same application, so these
	 * reads see what they saved.
	 */
	private static SharedPreferences preferences(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** The Setting button of the meter screen opens the settings. */
	private static SettingActivity openSettings() {
		IDMMGroupActivity host = Host.start();
		Host.screen(host, MeterMainActivity.class).findViewById(R.id.Setting).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(SettingActivity.class, open).setup().get();
	}

	/**
	 * The shadow delivers the fix only to listeners registered at that moment, so GPS must already
	 * be switched on when this is called.
	 */
	private static void fix(double latitude, double longitude) {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		shadowOf(locations).simulateLocation(fix);
	}

	@Test
	public void settingsChosenOnTheWheelsAreSavedAndTheRecorderReadsThem() {
		SettingActivity settings = openSettings();
		// Turning auto-record on is what reveals the layout that holds the sample rate, size and
		// start options.
		settings.autoRecordOnButton.performClick();
		assertEquals(View.VISIBLE, settings.settingLayout.getVisibility());
		settings.sampleRateLayout.performClick();
		turn(settings.recordWheel1, 1);
		settings.sampleSizeLayout.performClick();
		turn(settings.recordWheel1, 2);
		settings.startRecordLayout.performClick();
		// On the start-record layout, the first wheel picks the start type (saved as Timer) and
		// the other two set minutes and seconds: 2 and 30 read back as Timer:2mins 30s, with 30
		// stored as startRecordTime2.
		turn(settings.recordWheel1, -1);
		turn(settings.recordWheel2, 2);
		turn(settings.recordWheel3, 30);
		assertEquals("Timer:2mins 30s", settings.startRecordText.getText().toString());
		settings.lightingButton.performClick();
		settings.tipButton.performClick();
		settings.voiceReportButton.performClick();
		settings.typeLayout.performClick();
		turn(settings.recordWheel1, 2);
		turn(settings.recordWheel2, 1);
		settings.maxLayout.performClick();
		turn(settings.recordWheel1, 1);
		settings.minLayout.performClick();
		turn(settings.recordWheel2, 5);
		// The min limit takes its sign from wheel 0, so 50 becomes -50. Done accepts these limits
		// because 101 is above -50.
		turn(settings.recordWheel0, 1);
		assertEquals("DC101mA", settings.maxText.getText().toString());
		assertEquals("DC-50mA", settings.minText.getText().toString());
		// bt_right is Done: it saves and then starts the tab host, which the next assertion
		// checks.
		settings.findViewById(R.id.bt_right).performClick();

		assertEquals(IDMMGroupActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		MeterRecorder recorder = new MeterRecorder(settings, 0);
		assertTrue(recorder.isAuto());
		assertEquals("5", recorder.getSampleRate());
		assertTrue(recorder.isLight());
		assertTrue(recorder.isTip());
		SharedPreferences setting = preferences("Setting");
		assertEquals("35", setting.getString("sampleSize", ""));
		assertEquals("Timer", setting.getString("startRecordType", ""));
		assertEquals("30", setting.getString("startRecordTime2", ""));
		// The voice switch is stored under the key vioce, so that is the key to read.
		assertTrue(setting.getBoolean("vioce", false));
		SharedPreferences alarm = preferences("Alarm");
		assertEquals(101, alarm.getInt("Max", 0));
		assertEquals(-50, alarm.getInt("Min", 0));
		assertEquals("DC", alarm.getString("ACDC", ""));
		assertEquals("mA", alarm.getString("Unit", ""));
	}

	@Test
	public void doneRefusesAMaxNotAboveMinAndCancelLeavesUnsaved() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		settings.maxLayout.performClick();
		// Turning the max down one step leaves it no longer above the min, which makes Done show
		// tools_maxmin and start nothing.
		turn(settings.recordWheel3, -1);
		settings.findViewById(R.id.bt_right).performClick();
		assertEquals(settings.getString(R.string.tools_maxmin), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(settings).getNextStartedActivity());
		settings.lightingButton.performClick();
		// bt_left is Cancel. The light switch flipped just before must not reach the preferences,
		// so Cancel finishes without saving anything.
		settings.findViewById(R.id.bt_left).performClick();
		assertTrue(settings.isFinishing());
		assertFalse(preferences("Setting").contains("light"));
	}

	@Test
	public void gpsLooksUpTheAddressOfTheFixAndOffForgetsIt() throws Exception {
		GeocodeServer.start();
		// A phone without a mobile radio, on Wi-Fi.
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No mobile network info and a connected Wi-Fi: the screen must treat Wi-Fi alone as
		// enough to look the address up.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		settings.gpsButton.performClick();
		assertTrue(settings.gpsEnabled);
		fix(31.2401, 121.4990);
		Ui.until(() -> ShadowToast.showedToast(settings.getString(R.string.gps_search_success)));
		assertEquals("Oriental Pearl Tower, Pudong, Shanghai, China", settings.address);
		// Once an address has been found, the screen has already removed its location listener, so
		// updates stop.
		assertTrue(shadowOf((LocationManager) settings.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
		settings.findViewById(R.id.bt_right).performClick();
		// Done saves the address, and the recorder reads it back unchanged.
		assertEquals(settings.address, new MeterRecorder(settings, 0).getAddress());

		// Switching GPS off clears the address to an empty string. A further on-then-off must also
		// leave no listener behind.
		settings.gpsButton.performClick();
		assertEquals("", settings.address);
		settings.gpsButton.performClick();
		settings.gpsButton.performClick();
		assertTrue(shadowOf((LocationManager) settings.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void gpsWithoutANetworkLooksNothingUp() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both radios are reported as disconnected rather than missing, so the screen finds info
		// for each and must still refuse the lookup.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		settings.gpsButton.performClick();
		fix(31.2401, 121.4990);
		Ui.until(() -> ShadowToast.showedToast(settings.getString(R.string.gps_inable)));
		assertEquals("", settings.address);
	}

	@Test
	public void theAlarmScreenSavesItsSwitchTypeAndLimits() {
		AlarmActivity alarm = Robolectric.setupActivity(AlarmActivity.class);
		// Switching the alarm on reveals the min/max layout. Its limits start from values that let
		// Done pass here without touching the max wheel's other digits.
		alarm.alarmSwitch.performClick();
		assertEquals(View.VISIBLE, alarm.minMaxLayout.getVisibility());
		alarm.alertTypeLayout.performClick();
		// Unit step 1 is shown as V~ and is saved as ACDC AC with unit V.
		turn(alarm.unitWheel, 1);
		assertEquals("V~", alarm.typeText.getText().toString());
		alarm.alertMaxLayout.performClick();
		turn(alarm.hundredsWheel, 2);
		alarm.alertMinLayout.performClick();
		// The min's hundreds wheel goes back to 0 and tens goes to 3, giving 30, which is shown
		// padded as AC, two spaces, 30, two spaces, V.
		turn(alarm.hundredsWheel, -2);
		turn(alarm.tensWheel, 3);
		assertEquals("AC  30  V", alarm.minText.getText().toString());
		alarm.findViewById(R.id.bt_right).performClick();

		assertEquals(IDMMGroupActivity.class.getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences saved = preferences("Alarm");
		assertEquals(200, saved.getInt("Max", 0));
		assertEquals(30, saved.getInt("Min", 0));
		assertEquals("AC", saved.getString("ACDC", ""));
		assertEquals("V", saved.getString("Unit", ""));
	}
}
