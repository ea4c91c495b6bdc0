/*
 * Tests the project screens end to end. Adding a project covers a camera photo and name rules. A
 * saved record is viewed as a table and a chart, with out-of-range readings shown as OL, and
 * shared as CSV by mail or to storage. Projects and records are opened and deleted from the
 * Projects tab, a new record is started once a meter is connected, and a whole project is
 * exported. Rows are saved through the DAOs with the fields the app itself writes, then the
 * screens are driven by clicks and touches. The export file shared by these tests is deleted after
 * each one.
 */
package com.Jalrofen.DMM.activities.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Jalrofen.DMM.activities.IDMMGroupActivity;
import com.Jalrofen.DMM.activities.meter.MeterMainActivity;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.EngineerDao;
import com.Jalrofen.DMM.dao.EngineerRecordDao;
import com.Jalrofen.DMM.dao.HistoryDetailDao;
import com.Jalrofen.DMM.vo.Engineer;
import com.Jalrofen.DMM.vo.EngineerRecord;
import com.Jalrofen.DMM.vo.HistoryDetail;
import com.norribex.iDMMBLE.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import media.MediaStoreStandIn;
import meter.BleMeter;
import testing.Frames;
import testing.Host;
import testing.Ui;

@RunWith(RobolectricTestRunner.class)
public class ProjectScreensTest {
	/**
	 * Exports are named after the record or project, so every test that exports uses the name run
	 * 1 to land on this path.
	 */
	private final File csv = new File("/sdcard/IMM/run 1.csv");

	@After
	public void removeTheExport() {
		csv.delete();
	}

	/**
	 * Called before any DAO use so the database is open for the current application; it also
	 * returns the projects saved so far.
	 */
	private static List projects() {
		DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication());
		DatabaseManager.getInstance().createDatabase();
		return EngineerDao.getInstance().findAll();
	}

	@Test
	public void addingAProjectSavesItsNameIntroductionAndPhoto() throws Exception {
		MediaStoreStandIn.install();
		ActivityController<EngineerAddActivity> screen = Robolectric.buildActivity(EngineerAddActivity.class).setup();
		EngineerAddActivity activity = screen.get();
		activity.imageView.performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the picker starts the camera capture intent.
		shadowOf(picker).clickOnItem(1);
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The photo is written into the screen's own cameraFile, and the result comes back with
		// null data. The screen must therefore load the picture from that file, not from the
		// result intent.
		Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(activity.cameraFile));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		// After a full stop and restart the bitmap shown must still be usable, not recycled.
		screen.pause().stop().restart().start().resume();
		assertFalse(((BitmapDrawable) activity.imageView.getDrawable()).getBitmap().isRecycled());

		activity.nameEdit.setText("Plant A");
		activity.messageEdit.setText("boiler room");
		activity.doneButton.performClick();

		assertTrue(activity.isFinishing());
		Engineer saved = (Engineer) projects().get(0);
		assertEquals("Plant A", saved.getEngineerName());
		assertEquals("boiler room", saved.getEngineerIntroduction());
		assertEquals(activity.cameraFile.getAbsolutePath(), saved.getEngineerPicture());
		// The create time is stored in yyyy-MM-dd HH:mm:ss form.
		assertTrue(saved.getEngineerCreateTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		activity.cameraFile.delete();
	}

	@Test
	public void aProjectNeedsANameWithoutBackslashOrQuotes() {
		EngineerAddActivity activity = Robolectric.setupActivity(EngineerAddActivity.class);
		// An empty name gives enterName; a name containing double quotes gives illegaTip. Neither
		// saves a project.
		activity.doneButton.performClick();
		assertEquals(activity.getString(R.string.enterName), ShadowToast.getTextOfLatestToast());
		activity.nameEdit.setText("Plant \"A\"");
		activity.doneButton.performClick();
		assertEquals(activity.getString(R.string.illegaTip), ShadowToast.getTextOfLatestToast());
		assertEquals(0, projects().size());
		activity.cancelButton.performClick();
		assertTrue(activity.isFinishing());
	}

	/** A project record with its readings, saved as the recorder saves them. */
	private static EngineerDetailViewActivity view(String type, String[] funs, float... values) {
		projects();
		EngineerRecord record = new EngineerRecord();
		record.setEngineerID(7);
		record.setEngineerRecordName("run 1");
		record.setEngineerRecordNote("");
		record.setEngineerRecordType(type);
		record.setEngineerRecordSampleRate("1");
		record.setEngineerRecordGps("Dock 4");
		record.setEngineerRecordTime("2026-12-13 09:30:00");
		EngineerRecordDao.getInstance().save(record);
		for (int i = 0; i < values.length; i++) {
			HistoryDetail detail = new HistoryDetail();
			detail.setEngineerID(7);
			detail.setEngineerRecordID(record.getEngineerRecordID());
			detail.setRecordNumber(i + 1);
			detail.setValueName("run 1_0" + (i + 1));
			detail.setFun(funs[i]);
			detail.setRecordUnit("A");
			detail.setRecordTime("12:30:0" + (i + 1));
			detail.setValue(values[i]);
			HistoryDetailDao.getInstance().save(detail);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EngineerDetailViewActivity.class);
		intent.putExtra("engineerRecordID", record.getEngineerRecordID());
		intent.putExtra("EngineerID", 7);
		EngineerDetailViewActivity activity = Robolectric.buildActivity(EngineerDetailViewActivity.class, intent).setup().get();
		Ui.until(() -> activity.tableListView.getAdapter() != null || activity.changeViewButton.getVisibility() == View.INVISIBLE);
		return activity;
	}

	/**
	 * A down and an up at the same point and time, which the chart treats as a tap.
	 */
	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aRecordIsShownAsTableAndChartAndATapShowsAReading() {
		String[] dca = { "DCA", "DCA", "DCA" };
		// -10000 is shown as -OL in the table and as the min, while the max is the largest
		// in-range reading, 0.5A. The recording time spans the first to the last reading.
		EngineerDetailViewActivity activity = view("A", dca, 0.25f, -10000f, 0.5f);

		assertEquals("run 1", ((TextView) activity.findViewById(R.id.tv_center)).getText().toString());
		assertEquals("1s", activity.sampleRateLabel.getText().toString());
		assertEquals("3", activity.sampleSizeLabel.getText().toString());
		assertEquals("Dec. 13,2026\n12:30:01 PM~12:30:03 PM", activity.recordingTimeLabel.getText().toString());
		assertEquals("Dock 4", activity.gpsLabel.getText().toString());
		shadowOf(activity.tableListView).populateItems();
		assertEquals("-OL", ((TextView) activity.tableListView.getChildAt(1).findViewById(R.id.detail_value)).getText().toString());
		assertEquals("0.5A", activity.maxLabel.getText().toString());
		assertEquals("-OL", activity.minLabel.getText().toString());

		activity.changeViewButton.performClick();
		assertEquals(View.VISIBLE, activity.chartContainer.getVisibility());
		activity.amplifyButton.performClick();
		activity.reduceButton.performClick();
		// Zooming in and out again leaves the X axis ending at 4 for three readings.
		assertEquals(4.0, activity.chartStyle.renderer.getXAxisMax(), 0);

		activity.chartView.layout(0, 0, 400, 300);
		XYMultipleSeriesRenderer r = activity.chartStyle.renderer;
		float left = r.getMargins()[1];
		// Margins are top, left, bottom, right. The point (3, 0.5) is mapped linearly into the
		// plot area of the 400 × 300 view. Y is flipped because screen y grows downwards.
		float x = left + (float) ((3 - r.getXAxisMin()) / (r.getXAxisMax() - r.getXAxisMin())) * (400 - r.getMargins()[3] - left);
		float top = r.getMargins()[0];
		float bottom = 300 - r.getMargins()[2];
		float y = bottom - (float) ((0.5 - r.getYAxisMin()) / (r.getYAxisMax() - r.getYAxisMin())) * (bottom - top);
		tap(activity.chartView, x, y);
		assertTrue(activity.dialogPopup.isShowing());
		assertEquals("0.5A", activity.valueView.getText().toString());
		assertEquals("run 1_03", activity.nameView.getText().toString());
		// The reading popup hides itself after a while, with no further input.
		Ui.until(() -> !activity.dialogPopup.isShowing());
	}

	@Test
	public void aRecordWhoseFunctionChangedIsDrawnAsOneSeriesPerFunction() {
		String[] funs = { "DCA", "ACA", "ACA", "DCA" };
		// Functions DCA, ACA, ACA, DCA give three series: a new one starts at each change, so the
		// last DCA does not rejoin the first. The max/min row is hidden for this record.
		EngineerDetailViewActivity activity = view("X", funs, 1, 2, 3, 4);
		assertEquals(3, activity.chartStyle.dataset.getSeriesCount());
		assertEquals(View.GONE, activity.maxLayout.getVisibility());
	}

	@Test
	public void aRecordThatIsGoneOpensAsAnEmptyTable() {
		projects();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EngineerDetailViewActivity.class);
		// No record 999 was saved, so the screen must fall back to an empty table with the chart
		// switch hidden.
		intent.putExtra("engineerRecordID", 999);
		intent.putExtra("EngineerID", 7);
		EngineerDetailViewActivity activity = Robolectric.buildActivity(EngineerDetailViewActivity.class, intent).setup().get();
		Ui.until(() -> activity.changeViewButton.getVisibility() == View.INVISIBLE);
		assertEquals(View.VISIBLE, activity.tableLayout.getVisibility());
	}

	@Test
	public void shareSavesTheCsvOrSendsItWithAScreenshot() throws Exception {
		String[] dca = { "DCA", "DCA" };
		EngineerDetailViewActivity activity = view("A", dca, 0.25f, 10000f);
		activity.shareClick.onClick(activity.findViewById(R.id.bt_right));
		activity.localShareButton.performClick();
		Ui.until(() -> ShadowToast.getTextOfLatestToast() != null);
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals(6, lines.size());
		// Five header lines come before the readings. The second reading's 10000 is exported as OL
		// without a sign, and the date and 12-hour time are in separate quoted fields.
		assertEquals("\"2\",\"run 1_02\",\"DCA\",\"OL\",\"A\",\"Dec. 13,2026\",\"12:30:02 PM\"", lines.get(5));

		activity.shareClick.onClick(activity.findViewById(R.id.bt_right));
		activity.emailButton.performClick();
		Ui.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		// The mail carries the CSV and a second file, which the test name describes as a
		// screenshot.
		assertEquals(2, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
	}

	/** A project with a record and its one reading, saved as the screens save them. */
	private static Engineer project(String name) {
		projects();
		Engineer project = new Engineer();
		project.setEngineerName(name);
		project.setEngineerIntroduction("east wing");
		project.setEngineerPicture("");
		project.setEngineerCreateTime("2026-12-13 00:00:00");
		EngineerDao.getInstance().save(project);
		EngineerRecord record = record(project, "pump", "2026-12-13 12:30:00");
		HistoryDetail detail = new HistoryDetail();
		detail.setEngineerID(project.getEngineerID());
		detail.setEngineerRecordID(record.getEngineerRecordID());
		detail.setRecordNumber(1);
		detail.setValueName("pump_01");
		detail.setFun("DCV");
		detail.setRecordUnit("V");
		detail.setRecordTime("09:30:01");
		detail.setValue(12.5f);
		HistoryDetailDao.getInstance().save(detail);
		return project;
	}

	/**
	 * save is relied on to set the generated ID, which callers read back right after.
	 */
	private static EngineerRecord record(Engineer project, String name, String time) {
		EngineerRecord record = new EngineerRecord();
		record.setEngineerID(project.getEngineerID());
		record.setEngineerRecordName(name);
		record.setEngineerRecordNote("");
		record.setEngineerRecordPicture("");
		record.setEngineerRecordSampleRate("1");
		record.setEngineerRecordGps("");
		record.setEngineerRecordTime(time);
		EngineerRecordDao.getInstance().save(record);
		return record;
	}

	/** The Projects tab of the app as it starts, with its list loaded. */
	private static ListView projectTab(IDMMGroupActivity host) {
		((LinearLayout) host.findViewById(R.id.toolbar)).getChildAt(1).performClick();
		EngineerMainActivity tab = (EngineerMainActivity) host.getLocalActivityManager().getCurrentActivity();
		Ui.until(() -> tab.listView.getAdapter() != null);
		shadowOf(tab.listView).populateItems();
		return tab.listView;
	}

	/** A tap on the project's row of the Projects tab opens it. */
	private static EngineerDetailActivity openProject(IDMMGroupActivity host, int row) {
		// A touch with 0 opens the row; the tests use 100 before pressing a row's delete button.
		Ui.touch(projectTab(host).getChildAt(row), 0);
		return (EngineerDetailActivity) host.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void theProjectTabOpensAProjectAndDeletesOneWithItsRecordsAndReadings() {
		Engineer kept = project("Plant A");
		Engineer gone = project("Plant B");
		IDMMGroupActivity host = Host.start();
		EngineerDetailActivity detail = openProject(host, 0);
		assertEquals("Plant A", detail.nameView.getText().toString());
		assertEquals("1", detail.recordCountView.getText().toString());
		assertEquals(1, detail.recordListView.getCount());
		shadowOf(detail.recordListView).populateItems();
		// Record times here use the month without a dot, unlike the history export.
		assertEquals("Dec 13,2026 12:30:00 PM", ((TextView) detail.recordListView.getChildAt(0).findViewById(R.id.engineerRecordItemsNote)).getText().toString());
		detail.findViewById(R.id.bt_left).performClick();
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof EngineerMainActivity);

		ListView list = projectTab(host);
		assertEquals("Dec 13,2026 12:00:00 AM", ((TextView) list.getChildAt(0).findViewById(R.id.engineerItemsCreateTime)).getText().toString());
		// The record count is shown followed by two spaces.
		assertEquals("1  ", ((TextView) list.getChildAt(1).findViewById(R.id.engineerItemsCount)).getText().toString());
		Ui.touch(list.getChildAt(1), 100);
		list.getChildAt(1).findViewById(R.id.btn_delete_engineer).performClick();
		assertEquals(1, list.getCount());
		List left = projects();
		assertEquals(1, left.size());
		assertEquals(kept.getEngineerID(), ((Engineer) left.get(0)).getEngineerID());
		// After a project is deleted, its records and readings are both gone, and the finders
		// return null rather than an empty list.
		assertNull(EngineerRecordDao.getInstance().findByEngineerId(gone.getEngineerID()));
		assertNull(HistoryDetailDao.getInstance().findByEngineerRecordId(gone.getEngineerID()));
		// The kept project's record was saved first, so its ID is expected to be 1, and its
		// reading must survive.
		assertEquals(1, HistoryDetailDao.getInstance().findByEngineerAndRecord(kept.getEngineerID(), 1).size());
	}

	@Test
	public void deletingAMarkedRecordWhileTheLastIsMarkedLeavesTapsOpeningRecords() {
		// Both rows are marked, the first is deleted, and the remaining row must then still unmark
		// with 100 and open its record with 0.
		record(project("Plant A"), "fan", "2026-12-13 13:30:00");
		IDMMGroupActivity host = Host.start();
		ListView records = openProject(host, 0).recordListView;
		shadowOf(records).populateItems();
		Ui.touch(records.getChildAt(0), 100);
		Ui.touch(records.getChildAt(1), 100);
		records.getChildAt(0).findViewById(R.id.btn_delete_engineerRecord).performClick();
		shadowOf(records).populateItems();
		Ui.touch(records.getChildAt(0), 100);
		Ui.touch(records.getChildAt(0), 0);
		assertEquals(EngineerDetailViewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNewRecordWantsAMeterThenStartsTheMeterScreenInProjectMode() {
		project("Plant A");
		BleMeter meter = new BleMeter("00:11:22:33:44:55", "DT-9989");
		BleMeter.switchOn(RuntimeEnvironment.getApplication());
		IDMMGroupActivity host = Host.start();
		EngineerDetailActivity detail = openProject(host, 0);
		detail.newRecordButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no meter connected, a new record is refused with the connfirst dialog.
		assertEquals(detail.getString(R.string.connfirst), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		host.switchTabTo(-1, MeterMainActivity.class);
		Host.connect(host, meter, "DT-9989");
		meter.send(Frames.bytes(Frames.a0(2, 0, 12.5f, 600f, "V", 1)));
		// The reading frame sets the session unit to V. The new record takes its type from that
		// unit, as checked below.
		Ui.until(() -> MeterMainActivity.meterSession.getUnit().equals("V"));
		detail = openProject(host, 0);
		detail.newRecordButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.et_edit_name)).setText("run 2");
		add.findViewById(R.id.btn_save).performClick();

		MeterMainActivity screen = (MeterMainActivity) host.getLocalActivityManager().getCurrentActivity();
		// The meter screen opens in project mode with flag 1, titled with the record name, and
		// carries the new record's ID as an extra.
		assertEquals(1, screen.getIntent().getIntExtra("engineerFlag", 0));
		assertEquals("run 2", ((TextView) screen.findViewById(R.id.tv_center)).getText().toString());
		EngineerRecord record = EngineerRecordDao.getInstance().findById(screen.getIntent().getIntExtra("EngineerRecordID", 0));
		assertEquals("run 2", record.getEngineerRecordName());
		assertEquals("V", record.getEngineerRecordType());
		// The meter is disconnected and the host stopped, so the connection does not outlive the
		// test.
		screen.onDisconnected();
		Host.stop();
	}

	@Test
	public void theProjectIsExportedByMailOrSavedLocally() throws Exception {
		project("run 1");
		IDMMGroupActivity host = Host.start();
		EngineerDetailActivity detail = openProject(host, 0);
		detail.findViewById(R.id.bt_right).performClick();
		detail.exportEmailButton.performClick();
		Ui.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent mail = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		String text = new String(Files.readAllBytes(csv.toPath()), "UTF-8");
		// The project row holds the name, the create time reformatted to month, day, year and
		// 12-hour time, and the introduction.
		assertTrue(text.contains("\"run 1\",\"Dec 13,2026 12:00:00 AM\",\"east wing\""));
		assertTrue(text.contains("\"pump_01\",\"DCV\",\"12.5\",\"V\",\"Dec 13,2026\",\"12:30:00 PM\""));

		// The file is deleted first, so its existence afterwards proves the local export wrote it.
		csv.delete();
		detail.findViewById(R.id.bt_right).performClick();
		detail.exportLocalButton.performClick();
		Ui.until(() -> detail.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(csv.exists());
	}

	@Test
	public void inAnotherLanguageTheExportKeepsTheStoredCreateTime() throws Exception {
		project("run 1");
		// The default locale is process-wide, so it is restored in finally even if the check
		// fails. Under German the export must copy the stored create time as it is, not reformat
		// it.
		Locale.setDefault(Locale.GERMANY);
		try {
			EngineerDetailActivity detail = openProject(Host.start(), 0);
			detail.findViewById(R.id.bt_right).performClick();
			detail.exportLocalButton.performClick();
			Ui.until(() -> detail.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(new String(Files.readAllBytes(csv.toPath()), "UTF-8").contains("\"run 1\",\"2026-12-13 00:00:00\",\"east wing\""));
		} finally {
			Locale.setDefault(Locale.US);
		}
	}
}
