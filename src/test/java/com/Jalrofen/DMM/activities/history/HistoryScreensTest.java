/*
 * Drives the history screens against a real database. The static saved() helper stores a History
 * row and one HistoryDetail row per reading. Each test then opens a screen and waits until it has
 * loaded: the detail screen through an intent that carries the record id, the compare screen from
 * the static HistoryMainActivity.cachedItems list, and the History tab through the app's host
 * activity. The assertions read the screens' package-visible fields and views.
 */
package com.Jalrofen.DMM.activities.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Jalrofen.DMM.activities.IDMMGroupActivity;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.HistoryDao;
import com.Jalrofen.DMM.dao.HistoryDetailDao;
import com.Jalrofen.DMM.vo.History;
import com.Jalrofen.DMM.vo.HistoryDetail;
import com.norribex.iDMMBLE.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testing.Host;
import testing.Ui;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {
	/**
	 * The detail screen's local share writes the export here, and the share test reads it back. It
	 * is deleted after every test, so no test sees another's file.
	 */
	private final File csv = new File("/sdcard/IMM/bench.csv");

	@After
	public void removeTheExport() {
		// The delete's result is ignored, because most tests never create the file.
		csv.delete();
	}

	/** A history saved as the recorder saves one: funs[i] and values[i] are reading i+1. */
	static History saved(String name, String type, String[] funs, String unit, float... values) {
		// The database is opened on every call, so a test can seed records before any screen has
		// touched it.
		DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication());
		DatabaseManager.getInstance().createDatabase();
		History history = new History();
		history.setRecordName(name);
		// This fixed date is what the screens format: the compare button label expects "Dec
		// 13,2026 2:05:00 PM", and the detail screen shows "Dec 13,2026" above the reading times.
		history.setRecordDate("2026-12-13 14:05:00");
		history.setRecordMode("AUTO");
		history.setSampleRate("2");
		// The sample size equals the number of readings, so a record with no values stores 0.
		history.setSampleSize(values.length);
		history.setGps("Main St");
		history.setRecordType(type);
		// The history is saved before its readings, because each detail row copies the id that is
		// read from it after the save.
		HistoryDao.getInstance().save(history);
		for (int i = 0; i < values.length; i++) {
			HistoryDetail detail = new HistoryDetail();
			detail.setHistoryRecordID(history.getHistoryRecordID());
			detail.setRecordNumber(i + 1);
			// The second of three readings of "bench" is named "bench_02", which the CSV row check
			// expects. The fixed "_0" gives two digits only up to nine readings.
			detail.setValueName(name + "_0" + (i + 1));
			detail.setFun(funs[i]);
			detail.setRecordUnit(unit);
			// Readings 1 to 3 get the times 12:05:01 to 12:05:03. The detail screen shows the
			// first and the last of these as "12:05:01 PM~12:05:03 PM".
			detail.setRecordTime("12:05:0" + (i + 1));
			detail.setValue(values[i]);
			HistoryDetailDao.getInstance().save(detail);
		}
		return history;
	}

	private static HistoryDetailActivity detail(History history) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class);
		intent.putExtra("historyRecordID", history.getHistoryRecordID());
		HistoryDetailActivity activity = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
		// Because && binds tighter than ||, the wait ends either when the dialog helper exists and
		// the sample size is filled, or when the view toggle is hidden. The hidden toggle is how a
		// record with no readings finishes loading.
		Ui.until(() -> activity.dialogHelper != null && !activity.sampleSizeText.getText().toString().isEmpty()
				|| activity.changeViewButton.getVisibility() == View.INVISIBLE);
		return activity;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheFiguresTheTableAndTheChart() {
		String[] v = { "DCV", "DCV", "DCV" };
		// The 10000 reading is expected to show as "OL" in both the table and the maximum, while
		// 1.5 is the minimum.
		HistoryDetailActivity activity = detail(saved("bench", "V", v, "V", 1.5f, 10000f, 2.5f));

		assertEquals("AUTO", activity.modeText.getText().toString());
		assertEquals("2s", activity.sampleRateText.getText().toString());
		assertEquals("3", activity.sampleSizeText.getText().toString());
		assertEquals("Dec 13,2026\n12:05:01 PM~12:05:03 PM", activity.recordingTimeText.getText().toString());
		assertEquals("Main St", activity.gpsText.getText().toString());
		// Robolectric does not lay out list rows on its own, so the rows are filled before
		// getChildAt is called.
		shadowOf(activity.tableList).populateItems();
		assertEquals(3, activity.tableList.getCount());
		assertEquals("1.5V", text(activity.tableList.getChildAt(0), R.id.detail_value));
		assertEquals("OL", text(activity.tableList.getChildAt(1), R.id.detail_value));
		assertEquals("12:05:03 PM", text(activity.tableList.getChildAt(2), R.id.detail_time));
		assertEquals("OL", activity.maxText.getText().toString());
		assertEquals("1.5V", activity.minText.getText().toString());
		assertEquals("V", activity.unitText.getText().toString());

		activity.changeViewButton.performClick();
		assertEquals(View.VISIBLE, activity.chartPanel.getVisibility());
		assertEquals(View.GONE, activity.tableLayout.getVisibility());
		// With three readings the chart's x axis ends at 4.0. Amplify narrows it, and reduce
		// brings it back to exactly 4.0.
		assertEquals(4.0, activity.chartStyle.renderer.getXAxisMax(), 0);
		activity.amplifyButton.performClick();
		assertTrue(activity.chartStyle.renderer.getXAxisMax() < 4.0);
		activity.reduceButton.performClick();
		assertEquals(4.0, activity.chartStyle.renderer.getXAxisMax(), 0);
		activity.poiButton.performClick();
		// The poi button turns the point markers of the first series off.
		assertTrue(!activity.chartStyle.renderer.getSeriesRendererAt(0).isShowPoints());
	}

	@Test
	public void recordsWhoseFunctionChangedGetOneSeriesPerRunOfTheSameFunction() {
		// The function changes at reading 3 and again at reading 5, which gives the runs DCV, ACV,
		// DCV and so three series. The ACV series holds readings 3 and 4, so its first x is the
		// record number 3.0. A mixed record type hides the max/min row.
		String[] funs = { "DCV", "DCV", "ACV", "ACV", "DCV" };
		HistoryDetailActivity activity = detail(saved("mixed", "X", funs, "V", 1, 2, 3, 4, 5));
		assertEquals(3, activity.chartStyle.dataset.getSeriesCount());
		assertEquals(2, activity.chartStyle.dataset.getSeriesAt(1).getItemCount());
		assertEquals(3.0, activity.chartStyle.dataset.getSeriesAt(1).getX(0), 0);
		assertEquals(View.GONE, activity.maxLayout.getVisibility());
	}

	@Test
	public void aRecordWithoutReadingsShowsAnEmptyTable() {
		// With no readings there is nothing to chart: the toggle is invisible and no chart view is
		// created.
		HistoryDetailActivity activity = detail(saved("empty", "V", new String[0], "V"));
		assertEquals(0, activity.tableList.getCount());
		assertEquals(View.INVISIBLE, activity.changeViewButton.getVisibility());
		assertNull(activity.chartView);
	}

	@Test
	public void shareSavesTheCsvLocallyOrSendsItWithAScreenshot() throws Exception {
		String[] v = { "DCV", "DCV" };
		// The negative overload reading is expected to be written as "-OL" in the CSV.
		HistoryDetailActivity activity = detail(saved("bench", "V", v, "V", 1.5f, -10000f));
		activity.shareListener.onClick(activity.findViewById(R.id.bt_right));
		activity.localShareButton.performClick();
		Ui.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		List<String> lines = Files.readAllLines(csv.toPath());
		// The exporter's own title row, then the record's three header rows and a row a reading.
		assertEquals(6, lines.size());
		assertEquals("\"No.\",\"Name\",\"Fun\",\"Value\",\"Unit\",\"Date\",\"Time\"", lines.get(3));
		assertTrue(lines.get(2).contains("\"Dec 13,2026 12:05:01 PM\""));
		assertEquals("\"2\",\"bench_02\",\"DCV\",\"-OL\",\"V\",\"Dec 13,2026\",\"12:05:02 PM\"", lines.get(5));

		activity.shareListener.onClick(activity.findViewById(R.id.bt_right));
		activity.emailButton.performClick();
		// The mail path starts its intent asynchronously, so the test waits for it. The intent
		// carries two streams, and the CSV file is the second.
		Ui.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals(2, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		assertEquals("file:///sdcard/IMM/bench.csv", mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(1).toString());
	}

	private static HistoryCompareActivity compare(History... histories) {
		// cachedItems is static and outlives each test, so it is cleared first. Otherwise records
		// from an earlier test would join the comparison.
		HistoryMainActivity.cachedItems.clear();
		for (History history : histories) {
			HistoryMainActivity.cachedItems.add(history);
		}
		HistoryCompareActivity activity = Robolectric.setupActivity(HistoryCompareActivity.class);
		// valueLists is set once the compare screen has built its series. The first test that
		// makes it empty proves it is not set only on success.
		Ui.until(() -> activity.valueLists != null);
		return activity;
	}

	@Test
	public void compareDrawsEachRecordRescaledToTheFirstUnitFamily() {
		String[] two = { "DCV", "DCV" };
		// The second record is in mV while the first fixes the family at V. So 500 mV becomes 0.5
		// V, but 10000 stays 10000 and shows as "OL" for the maximum.
		HistoryCompareActivity activity = compare(saved("volts", "V", two, "V", 1.5f, 2f),
				saved("millivolts", "mV", two, "mV", 500f, 10000f));

		assertEquals(2, activity.chartData.dataset.getSeriesCount());
		assertEquals(0.5, activity.chartData.dataset.getSeriesAt(1).getY(0), 0.0001);
		assertEquals(10000, activity.chartData.dataset.getSeriesAt(1).getY(1), 0);
		assertEquals("V", activity.unitText.getText().toString());
		assertEquals("OL", activity.maxText.getText().toString());
		assertEquals("0.5V", activity.minText.getText().toString());
		// Each series gets a colour by its position, and the second one is expected to start at
		// 0xFF7FFFD4.
		assertEquals(0xFF7FFFD4, activity.chartData.renderer.getSeriesRendererAt(1).getColor());
		ColorBtn second = (ColorBtn) activity.findViewById(R.id.btn_color2);
		assertTrue(second.getText().toString().startsWith("millivolts\nDec 13,2026 2:05:00 PM"));
		// Only one colour button is shown per compared record, so with two records the third
		// button is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_color3).getVisibility());

		// Tapping a record's colour button and then the sixth swatch dot recolours that record's
		// series.
		second.performClick();
		((View) activity.dotViews.get(5)).performClick();
		assertEquals(0xFF32CD32, activity.chartData.renderer.getSeriesRendererAt(1).getColor());
	}

	@Test
	public void compareLabelsCapacitanceInMicrofaradsAndSeedsItsRangePastOverloads() {
		String[] two = { "C", "C" };
		// The first record fixes the unit at uF, so 470 nF becomes 0.47 uF. The 10000 readings
		// count as overloads: the maximum shows "OL", and the minimum comes from the real values,
		// 0.22 uF.
		HistoryCompareActivity activity = compare(saved("big", "uF", two, "uF", 10000f, 10000f), saved("small", "nF", two, "nF", 470f, 220f));
		assertEquals("uF", activity.unitText.getText().toString());
		assertEquals(0.47, activity.chartData.dataset.getSeriesAt(1).getY(0), 0.0001);
		assertEquals("OL", activity.maxText.getText().toString());
		assertEquals("0.22uF", activity.minText.getText().toString());
	}

	@Test
	public void compareIsDrawnAgainWhenTheScreenIsRecreated() {
		compare(saved("volts", "V", new String[] { "DCV" }, "V", 1f));
		// A second compare screen is built from the same cache and then recreated. It must chart
		// the record again and leave the single cached item in place.
		ActivityController<HistoryCompareActivity> screen = Robolectric.buildActivity(HistoryCompareActivity.class).setup();
		screen.recreate();
		Ui.until(() -> screen.get().valueLists != null);
		assertEquals(1, screen.get().chartData.dataset.getSeriesCount());
		assertEquals(1, HistoryMainActivity.cachedItems.size());
	}

	@Test
	public void compareWithAFirstUnitOutsideTheFamiliesDrawsNothing() {
		String[] one = { "Hz" };
		// Hz is not in any unit family the compare screen rescales. So no values are built and no
		// chart view exists, even though the second record is in volts.
		HistoryCompareActivity activity = compare(saved("freq", "Hz", one, "Hz", 50f), saved("volts", "V", one, "V", 1f));
		assertEquals(0, activity.valueLists.size());
		assertNull(activity.chartView);
	}

	/** The History tab of the app as it starts, with its list filled. */
	private static HistoryMainActivity historyTab(IDMMGroupActivity host) {
		((LinearLayout) host.findViewById(R.id.toolbar)).getChildAt(0).performClick();
		// Tapping the first toolbar child switches the host to the History tab, and the tab is
		// then read from the local activity manager.
		HistoryMainActivity tab = (HistoryMainActivity) host.getLocalActivityManager().getCurrentActivity();
		shadowOf(tab.listView).populateItems();
		return tab;
	}

	@Test
	public void theHistoryTabOpensARecordOnATapAndDeletesOneWithItsReadingsOnASwipe() {
		// bench has two readings and rig has one, so the deletion check can tell which readings
		// went away.
		History bench = saved("bench", "V", new String[] { "V", "V" }, "V", 1f, 2f);
		History rig = saved("rig", "V", new String[] { "V" }, "V", 3f);
		IDMMGroupActivity host = Host.start();
		ListView list = historyTab(host).listView;
		assertEquals(2, list.getCount());

		// As the assertions show, a touch with 0 opens the row, and the first row is bench.
		Ui.touch(list.getChildAt(0), 0);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(HistoryDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(bench.getHistoryRecordID(), open.getIntExtra("historyRecordID", 0));

		View row = list.getChildAt(1);
		// A touch with 100 on the second row, rig, reveals that row's delete button.
		Ui.touch(row, 100);
		View delete = row.findViewById(R.id.history_delete_btn);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// The database is opened again before the DAOs are queried. Only rig's history and
		// readings must be gone, and both of bench's readings must remain.
		DatabaseManager.getInstance().createDatabase();
		assertEquals(1, HistoryDao.getInstance().findAll().size());
		assertTrue(HistoryDetailDao.queryByHistoryRecordId(rig.getHistoryRecordID()).isEmpty());
		assertEquals(2, HistoryDetailDao.queryByHistoryRecordId(bench.getHistoryRecordID()).size());

		// Marked and unmarked again, the row left opens on a tap.
		shadowOf(list).populateItems();
		Ui.touch(list.getChildAt(0), 100);
		Ui.touch(list.getChildAt(0), 100);
		Ui.touch(list.getChildAt(0), 0);
		assertEquals(bench.getHistoryRecordID(), shadowOf(host).getNextStartedActivity().getIntExtra("historyRecordID", 0));
	}

	@Test
	public void compareModeChecksAtMostFiveRecordsAndComparesThem() {
		// Six records with one reading each, one more than compare mode accepts.
		for (int i = 0; i < 6; i++) {
			saved("run" + i, "V", new String[] { "V" }, "V", i);
		}
		IDMMGroupActivity host = Host.start();
		HistoryMainActivity tab = historyTab(host);
		ListView list = tab.listView;
		Button compare = (Button) tab.findViewById(R.id.bt_right);
		// The first press of the right title button enters check mode, where a tap checks a row
		// instead of opening it.
		compare.performClick();
		for (int i = 0; i < 6; i++) {
			// The list is refilled before each tap, so getChildAt(i) finds a laid-out row.
			shadowOf(list).populateItems();
			Ui.touch(list.getChildAt(i), 0);
		}
		// The second press starts the compare screen. Only five of the six tapped records reach
		// the cache.
		compare.performClick();
		assertEquals(5, HistoryMainActivity.cachedItems.size());
		assertEquals(HistoryCompareActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
