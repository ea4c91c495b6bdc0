/*
 * Runs the whole app against a simulated Bluetooth LE meter. start() creates a BleMeter of a given
 * model and starts the host activity. connect() links the meter, and read() sends raw frames and
 * waits until the shown value or unit changes. The tests then press the meter screen's keys and
 * check the screen's fields, the commands written back to the meter, started intents, dialogs,
 * toasts and database rows. stop() clears the screen's sampling flag and stops the host after
 * every test.
 */
package com.Jalrofen.DMM.activities.meter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Frames.a0;
import static testing.Frames.bytes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.Jalrofen.DMM.activities.IDMMGroupActivity;
import com.Jalrofen.DMM.dao.AlarmRecordDao;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.EngineerDao;
import com.Jalrofen.DMM.dao.EngineerRecordDao;
import com.Jalrofen.DMM.dao.HistoryDao;
import com.Jalrofen.DMM.dao.HistoryDetailDao;
import com.Jalrofen.DMM.manager.SerialConnection;
import com.Jalrofen.DMM.vo.AlarmRecord;
import com.Jalrofen.DMM.vo.Engineer;
import com.Jalrofen.DMM.vo.EngineerRecord;
import com.Jalrofen.DMM.vo.History;
import com.Jalrofen.DMM.vo.HistoryDetail;
import com.norribex.bluetooth.BleManager;
import com.norribex.iDMMBLE.R;

import java.io.File;
import java.util.List;

import meter.BleMeter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testing.Host;
import testing.Ui;

@RunWith(RobolectricTestRunner.class)
public class MeterScreenTest {
	/**
	 * The simulated device. Tests send frames through it and read back the bytes the app wrote to
	 * it.
	 */
	private BleMeter meter;
	/**
	 * Kept for connect(), which names the model when linking.
	 */
	private String model;
	private IDMMGroupActivity host;
	private MeterMainActivity screen;

	/** The app started with a meter of that model in reach, as a phone with Bluetooth LE. */
	private void start(String model) {
		this.model = model;
		// The address and model identify the simulated device the host finds in reach.
		meter = new BleMeter("00:11:22:33:44:55", model);
		BleMeter.switchOn(RuntimeEnvironment.getApplication());
		host = Host.start();
		// The meter tab's activity inside the host, which is the screen every test works on.
		screen = Host.screen(host, MeterMainActivity.class);
	}

	private void connect() {
		Host.connect(host, meter, model);
	}

	private void read(int... frame) {
		// The shown value and unit are captured before sending, because the wait below ends only
		// when their joined text changes. A frame that leaves both unchanged would keep it
		// waiting.
		String before = screen.meterValue.getText().toString() + screen.meterUnit.getText();
		meter.send(bytes(frame));
		Ui.until(() -> !(screen.meterValue.getText().toString() + screen.meterUnit.getText()).equals(before));
	}

	private static SharedPreferences.Editor preferences(String name) {
		// Mode 0 is a private preferences file. Tests commit settings here before start(), so the
		// screen reads them when it opens.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).edit();
	}

	private static void openDatabase() {
		DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication());
		DatabaseManager.getInstance().createDatabase();
	}

	/** The saved history of that name and its readings. */
	private static History history(String name) {
		// The search is linear over every saved history and returns null when no name matches.
		openDatabase();
		for (Object item : HistoryDao.getInstance().findAll()) {
			if (((History) item).getRecordName().equals(name)) {
				return (History) item;
			}
		}
		return null;
	}

	/** RECORD, a name in the record dialog, and Save. */
	private void saveRecordDialog(String name) {
		screen.recordButton.performClick();
		assertTrue(screen.shareDialog.isShowing());
		screen.recordNameInput.setText(name);
		screen.historySaveButton.performClick();
	}

	private static int background(View view) {
		// Gives the drawable resource the view's background was inflated from, so key states can
		// be compared by resource id.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@After
	public void stop() {
		// screen is null when a test failed before start(). Otherwise its sampling flag is cleared
		// before the host is stopped.
		if (screen != null) {
			screen.sampling = false;
		}
		Host.stop();
	}

	@Test
	public void blueConnectsThePickedMeterAndAskedAgainDropsTheLink() {
		start("DT-9989");
		connect();
		assertTrue(BleManager.getInstance().isConnected());
		// The Blue key's pressed icon appears only after the link is up, so the test waits for it.
		Ui.until(() -> background(screen.blueButton) == R.drawable.home_meter_menu_icon_blue_down);
		// Leaving the screen and coming back keeps the running workers.
		Thread worker = screen.pollThread;
		// A pause and resume through the local activity manager must keep the same polling thread
		// and not start a new one.
		host.getLocalActivityManager().dispatchPause(false);
		host.getLocalActivityManager().dispatchResume();
		assertSame(worker, screen.pollThread);

		screen.blueButton.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// A second press of Blue asks first. Confirming drops both the serial and the BLE link,
		// shows the disconnected toast, resets the key icon and clears the value.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.until(() -> !SerialConnection.getInstance(screen).isConnected());
		assertFalse(BleManager.getInstance().isConnected());
		assertEquals(screen.getString(R.string.disconnectedString), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.blue_btn, background(screen.blueButton));
		assertEquals("", screen.meterValue.getText().toString());
	}

	@Test
	public void aReadingShowsWithItsUnitTheLightningFromTwoHundredTwentyVoltsAndTheCharts() {
		start("DT-9989");
		connect();
		// After this frame the hold image shows and 12.5 V stays below the lightning threshold.
		read(a0(2, 1, 12.5f, 600f, "V", 1));
		assertEquals("12.5", screen.meterValue.getText().toString().trim());
		assertEquals("V", screen.meterUnit.getText().toString());
		assertEquals(View.VISIBLE, screen.holdImage.getVisibility());
		assertEquals(View.INVISIBLE, screen.meterLightning.getVisibility());

		// This frame hides the hold image. At 230.5 V the lightning appears, possibly on a later
		// update, hence the wait. Both charts have gathered more than one value by now.
		read(a0(2, 0, 230.5f, 600f, "V", 1));
		Ui.until(() -> screen.meterLightning.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, screen.holdImage.getVisibility());
		assertTrue(screen.portraitChartData.getValues().size() > 1);
		assertTrue(screen.landChartData.getValues().size() > 1);

		// The chart key switches to curve view, which shows the chart layout and hides the digital
		// block.
		screen.findViewById(R.id.iv_dig_chart).performClick();
		assertTrue(screen.chartMode);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout_chart).getVisibility());
		assertEquals(View.GONE, screen.portraitDigitalLayout.getVisibility());
		// In curve view a new reading makes the digital block visible again, and every key must
		// still fit above the tab bar.
		read(a0(2, 0, 12.5f, 600f, "V", 1));
		assertEquals(View.VISIBLE, screen.portraitDigitalLayout.getVisibility());
		assertControlsAboveTheTabBar();

		// The child layout opens and closes the extra key row, and the arrow icon must flip and
		// stay inside its view.
		screen.child_layout.performClick();
		assertEquals(View.VISIBLE, screen.child_ly.getVisibility());
		assertEquals(R.drawable.home_meter_menu_icon_up, shadowOf(screen.child_button.getDrawable()).getCreatedFromResId());
		assertTrue(Ui.pictureInside(screen.child_button));
		screen.child_layout.performClick();
		assertEquals(View.GONE, screen.child_ly.getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void twoReadingsInCurveViewDrawTheChart() {
		start("DT-9989");
		connect();
		screen.findViewById(R.id.iv_dig_chart).performClick();
		read(a0(2, 0, 12.5f, 600f, "V", 1));
		read(a0(2, 0, 13.5f, 600f, "V", 1));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout_chart).getVisibility());
		View window = host.getWindow().getDecorView();
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Every key of the meter screen shows whole between the title bar and the tab bar, and so does the value. */
	private void assertControlsAboveTheTabBar() {
		// Each key's bottom is compared with the window y of the host's tab bar.
		int tabBar = top(host.findViewById(R.id.toolbar));
		for (int id : new int[] { R.id.MAXMIN, R.id.MODE, R.id.HOLD, R.id.RECORD, R.id.Blue, R.id.Voice, R.id.Alarm, R.id.Setting }) {
			View key = screen.findViewById(id);
			// A key passes when it has a height and its bottom edge is at or above the tab bar's
			// top.
			assertTrue(key.getHeight() > 0 && top(key) + key.getHeight() <= tabBar);
		}
		// The digital block must be at least as tall as the value's text size, so the number is
		// not clipped.
		assertTrue(screen.portraitDigitalLayout.getHeight() >= screen.meterValue.getTextSize());
		assertTrue(Ui.pictureInside(screen.child_button));
	}

	private static int top(View view) {
		int[] place = new int[2];
		// getLocationInWindow fills x then y, and only y is used.
		view.getLocationInWindow(place);
		return place[1];
	}

	@Test
	public void eachKeySendsItsCommandToTheMeter() {
		// The 14090T model uses the command frames checked below. The first frame only gets a
		// reading onto the screen.
		start("14090T");
		connect();
		read(0xD5, 0, 0, 0, 0, 4, 3, 2, 1, 2, 1, 0, 0xC0, 0x50, 0x0D);
		// Each key writes 0xD5 0xFC, its own code and 0x0D, with codes 0x90 to 0x95 in the order
		// listed.
		int[][] keys = { { R.id.HOLD, 0x90 }, { R.id.MODE, 0x91 }, { R.id.MAXMIN, 0x92 }, { R.id.Peak, 0x93 },
				{ R.id.RANGE, 0x94 }, { R.id.REL, 0x95 } };
		for (int[] key : keys) {
			screen.findViewById(key[0]).performClick();
			assertArrayEquals(bytes(0xD5, 0xFC, key[1], 0x0D), meter.written());
		}
		// performLongClick returns true only when a long-click listener handled it, so HOLD must
		// have one.
		assertTrue(screen.findViewById(R.id.HOLD).performLongClick());
	}

	@Test
	public void voiceSpeaksTheReadingOnceTheSpeechDataIsThere() {
		start("DT-9989");
		connect();
		read(a0(2, 0, 12.5f, 600f, "V", 1));
		// Voice first asks for the speech data check. Only when a passing result is delivered back
		// is the engine created and the reading spoken.
		screen.voiceButton.performClick();
		Intent check = shadowOf(host).getNextStartedActivity();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		Host.result(host, MeterMainActivity.class, 0, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		Ui.until(() -> screen.tts != null && shadowOf(screen.tts).getLastSpokenText() != null);
		assertEquals("12.5 V", shadowOf(screen.tts).getLastSpokenText().trim());
	}

	@Test
	public void aReadingOutsideThePresetOfItsFunctionVibratesAndSounds() {
		openDatabase();
		AlarmRecord preset = new AlarmRecord();
		preset.setAlarmName("mains");
		preset.setAlarmType("V");
		preset.setAlarmAcdc("DC");
		preset.setAlarmMax(5);
		preset.setAlarmMin(1);
		AlarmRecordDao.getInstance().save(preset);
		// The stored alarm preference is the preset's id followed by a space.
		preferences("AlarmID").putString("alarm", preset.getAlarmID() + " ").commit();
		start("DT-9989");
		connect();
		screen.findViewById(R.id.Alarm).performClick();
		assertEquals(R.drawable.home_meter_menu_icon_alarm_down, background(screen.findViewById(R.id.Alarm)));

		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// 9 V is above the 5 V maximum. This starts the vibrator with the pattern 10, 200, 10, 200
		// and plays the alarm sound from the player's pool.
		read(a0(2, 0, 9f, 600f, "V", 1));
		Ui.until(() -> shadowOf(vibrator).isVibrating());
		assertArrayEquals(new long[] { 10, 200, 10, 200 }, shadowOf(vibrator).getPattern());
		SoundPool sound = ReflectionHelpers.getField(AlarmSoundPlayer.getInstance(screen), "pool");
		assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.alarm));

		// 3 V lies within 1 to 5, so the vibration stops.
		read(a0(2, 0, 3f, 600f, "V", 1));
		Ui.until(() -> !shadowOf(vibrator).isVibrating());
	}

	@Test
	public void aRecordIsNamedSampledBySettingsAndSaved() {
		// Automatic sampling once a second with a manual start. After the dialog, recording begins
		// only on the next RECORD press.
		preferences("Setting").putBoolean("isAuto", true).putString("sampleRate", "1s")
				.putString("startRecordType", "Manual").commit();
		start("DT-9989");
		connect();
		read(a0(2, 0, 12.5f, 600f, "V", 1));
		saveRecordDialog("Bench 1");
		assertFalse(screen.shareDialog.isShowing());
		assertEquals("Bench 1", ((TextView) screen.findViewById(R.id.tv_center)).getText().toString());
		assertTrue(MeterMainActivity.meterSession.isManualStart());

		screen.recordButton.performClick();
		// The wait covers at least two sampled readings, and the next press stops the record and
		// saves it.
		Ui.until(() -> screen.recordCount.getText().toString().equals("Record(2)"));
		screen.recordButton.performClick();
		Ui.until(() -> screen.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));

		History saved = history("Bench 1");
		List readings = HistoryDetailDao.queryByHistoryRecordId(saved.getHistoryRecordID());
		assertTrue(readings.size() >= 2);
		// The saved history's real size must equal the readings actually stored. The first reading
		// is named after the record with "_01".
		assertEquals(readings.size(), saved.getRealySize());
		assertEquals("Bench 1_01", ((HistoryDetail) readings.get(0)).getValueName());
		assertEquals(12.5f, ((HistoryDetail) readings.get(0)).getValue(), 0f);
		// After the save the title goes back to the plain meter label.
		assertEquals(screen.getString(R.string.meter), ((TextView) screen.findViewById(R.id.tv_center)).getText().toString());
	}

	@Test
	public void aRangeChangeStopsARunningRecordAndTheTipShowsTheNewFunction() {
		preferences("Setting").putBoolean("isAuto", true).putString("sampleRate", "1s")
				.putString("startRecordType", "Manual").putBoolean("tip", true).commit();
		start("DT-9989");
		connect();
		read(a0(2, 0, 12.5f, 600f, "V", 1));
		saveRecordDialog("Bench 2");
		screen.recordButton.performClick();
		Ui.until(() -> MeterMainActivity.meterSession.isRecording());

		// Switching to mV while a record runs stops it and saves what was taken. With the tip
		// setting on, a tip dialog for the new function opens, and its OK button closes it.
		read(a0(3, 0, 120.5f, 600f, "mV", 1));
		Ui.until(() -> screen.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.record_stop)));
		assertTrue(history("Bench 2").getRealySize() >= 1);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertEquals(screen.getString(R.string.mV_Voltage), ((TextView) tip.findViewById(R.id.typeMaxMin)).getText().toString());
		assertEquals(screen.getString(R.string.mV_Tip), ((TextView) tip.findViewById(R.id.tip_text)).getText().toString());
		tip.findViewById(R.id.tip_ok).performClick();
		assertFalse(tip.isShowing());
	}

	/** A project with one new record, and the meter screen opened in project record mode for it, as a project's New record does. */
	private EngineerRecord projectRecord() {
		openDatabase();
		Engineer project = new Engineer();
		project.setEngineerName("Plant");
		project.setEngineerCreateTime("2026-12-01 10:00:00");
		EngineerDao.getInstance().save(project);
		EngineerRecord record = new EngineerRecord();
		record.setEngineerID(project.getEngineerID());
		record.setEngineerRecordName("Pump");
		EngineerRecordDao.getInstance().save(record);
		Bundle bundle = new Bundle();
		// engineerFlag 1 and the record's ids put the screen into project record mode.
		bundle.putInt("engineerFlag", 1);
		bundle.putString("EngineerRecordName", "Pump");
		bundle.putInt("EngineerRecordID", record.getEngineerRecordID());
		bundle.putInt("EngineerID", project.getEngineerID());
		host.switchTab(1);
		// Starting a new meter activity in the tab replaces the old one, whose sampling must then
		// be off. The test therefore fetches the new screen from the host.
		host.startTab(-1, MeterMainActivity.class, bundle, true, false);
		assertFalse(screen.sampling);
		screen = Host.screen(host, MeterMainActivity.class);
		assertEquals("Pump", ((TextView) screen.findViewById(R.id.tv_center)).getText().toString());
		return record;
	}

	@Test
	public void aProjectRecordWritesItsReadingUnderTheProjectAndGoesBackToTheHost() {
		start("DT-9989");
		connect();
		EngineerRecord record = projectRecord();
		read(a0(2, 0, 12.5f, 600f, "V", 1));
		assertControlsAboveTheTabBar();
		// In project mode one RECORD press stores a single reading under the project record and
		// then restarts the host activity.
		screen.recordButton.performClick();
		Ui.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals(IDMMGroupActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		openDatabase();
		List readings = HistoryDetailDao.getInstance().findByEngineerAndRecord(record.getEngineerID(), record.getEngineerRecordID());
		assertEquals(1, readings.size());
		assertEquals("Pump_01", ((HistoryDetail) readings.get(0)).getValueName());
		assertEquals(12.5f, ((HistoryDetail) readings.get(0)).getValue(), 0f);
		// The project record's real size is updated to match the one reading written.
		assertEquals(1, EngineerRecordDao.getInstance().findById(record.getEngineerRecordID()).getEngineerRecordRealySize());
	}

	@Test
	public void cancellingAProjectRecordDeletesItAndGoesBackToTheHost() {
		start("DT-9989");
		EngineerRecord record = projectRecord();
		// In project mode the right title button cancels. It deletes the project's record and
		// returns to the host.
		screen.findViewById(R.id.bt_right).performClick();
		assertEquals(IDMMGroupActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		openDatabase();
		assertNull(EngineerRecordDao.getInstance().findByEngineerId(record.getEngineerID()));
	}

	@Test
	public void turningTheScreenWhileConnectedShowsTheLandscapeReading() {
		start("DT-9989");
		connect();
		read(a0(2, 0, 12.5f, 600f, "V", 1));
		// Switching the configuration to landscape while connected opens a popup that mirrors the
		// current value.
		RuntimeEnvironment.setQualifiers("+land");
		Ui.until(() -> screen.landscapePopup.isShowing());
		assertEquals(screen.meterValue.getText().toString(), screen.landValue.getText().toString());
	}

	@Test
	public void shareMailsAScreenshotAndTheLightSettingKeepsTheScreenOn() {
		// With the light setting on, a wake lock is held as soon as the screen opens.
		preferences("Setting").putBoolean("light", true).commit();
		start("DT-9989");
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		screen.findViewById(R.id.bt_right).performClick();
		// Share by mail sends a single stream, a screenshot file that must not be empty.
		screen.shareEmailButton.performClick();
		Intent mail = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		Uri picture = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(picture.getPath()).length() > 0);
	}
}
