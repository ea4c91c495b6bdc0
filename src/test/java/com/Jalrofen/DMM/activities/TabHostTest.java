package com.Jalrofen.DMM.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Jalrofen.DMM.activities.Tools.ToolsActivity;
import com.Jalrofen.DMM.activities.history.HistoryMainActivity;
import com.Jalrofen.DMM.activities.meter.MeterMainActivity;
import com.Jalrofen.DMM.activities.more.CopyrightActivity;
import com.Jalrofen.DMM.activities.more.TipsActivity;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.HistoryDao;
import com.Jalrofen.DMM.vo.History;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Host;
import testing.Ui;

@RunWith(RobolectricTestRunner.class)
public class TabHostTest {
	@After
	public void removeTheExport() {
		new File(MoreActivity.CURRENTFILEPATH + "history.csv").delete();
		new File(MoreActivity.CURRENTFILEPATH + "project.csv").delete();
	}

	/**
	 * Toolbar children are the tab buttons in order: in these tests, index 0 opens history, 2
	 * tools and 3 More.
	 */
	private static Button tab(IDMMGroupActivity host, int index) {
		return (Button) ((LinearLayout) host.findViewById(R.id.toolbar)).getChildAt(index);
	}

	/** Only the tab at index shown shows its lit (_down) image; -1 for none. */
	private static void assertLit(IDMMGroupActivity host, int shown) {
		for (int i = 0; i < 4; i++) {
			String image = host.getResources().getResourceEntryName(shadowOf(tab(host, i).getBackground()).getCreatedFromResId());
			assertEquals(image, i == shown, image.endsWith("_down"));
		}
	}

	@Test
	public void theSplashShowsItsFramesThenOpensTheTabHostWithTheMeterScreen() {
		FirstActivity splash = Robolectric.setupActivity(FirstActivity.class);
		Ui.until(splash::isFinishing);
		// The splash finishes only after the last frame: the index has run past every frame, and
		// the last one is still the background.
		assertEquals(splash.frames.length, splash.frameIndex);
		assertSame(splash.frames[splash.frames.length - 1], splash.welcomeImage.getBackground());
		assertEquals(IDMMGroupActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		IDMMGroupActivity host = Host.start();
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof MeterMainActivity);
		assertEquals(4, ((LinearLayout) host.findViewById(R.id.toolbar)).getChildCount());
	}

	@Test
	public void aTabShowsItsScreenAgainAndBackAsksBeforeClosingTheApp() {
		IDMMGroupActivity host = Host.start();
		// The meter screen the host opens on belongs to no tab, so no button is lit.
		assertLit(host, -1);
		tab(host, 2).performClick();
		ToolsActivity tools = (ToolsActivity) host.getLocalActivityManager().getCurrentActivity();
		assertLit(host, 2);
		tab(host, 1).performClick();
		assertLit(host, 1);
		tab(host, 0).performClick();
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof HistoryMainActivity);
		// A connected meter lets the screen turn; a tab shown again from its history is portrait.
		host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		tab(host, 2).performClick();
		// Showing a tab again resets the requested orientation to portrait, even though the host
		// had been set to follow the sensor.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
		// The Tools screen made on the first visit is the same object when it is shown again, not
		// a new one.
		assertSame(tools, host.getLocalActivityManager().getCurrentActivity());

		// Back is handled on key-up. The host does not close at once; the latest dialog must carry
		// the imm_exit question, and only its positive button finishes the host.
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(host.getString(R.string.imm_exit), shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.until(host::isFinishing);
	}

	@Test
	public void moreExportsEverythingByMailOrLocallyAndOpensTipsAndCopyright() throws Exception {
		// A history row is saved before the host starts so the export has something to write.
		DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication());
		DatabaseManager.getInstance().createDatabase();
		History history = new History();
		history.setRecordName("mains check");
		history.setRecordDate("2026-12-13 12:05:09");
		history.setSampleRate("2");
		history.setGps("");
		HistoryDao.getInstance().save(history);
		IDMMGroupActivity host = Host.start();
		tab(host, 3).performClick();
		MoreActivity more = (MoreActivity) host.getLocalActivityManager().getCurrentActivity();

		more.exportEmailButton.performClick();
		// The export runs before the mail intent is started, so the test waits for the intent to
		// appear rather than reading it at once.
		Ui.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent mail = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The mail carries two files, history.csv and project.csv.
		assertEquals(2, files.size());
		String csv = new String(Files.readAllBytes(new File(MoreActivity.CURRENTFILEPATH + "history.csv").toPath()), "UTF-8");
		assertTrue(csv.contains("\"mains check\""));
		// The stored yyyy-MM-dd HH:mm:ss timestamp is rewritten in the export as an abbreviated
		// month with a dot, day, comma, year and 12-hour time with AM/PM, each field
		// double-quoted.
		assertTrue(csv.contains("\"Dec. 13,2026 12:05:09 PM\""));

		more.toLocalText.performClick();
		Ui.until(() -> more.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
		more.tipsButton.performClick();
		assertEquals(TipsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		more.copyrightButton.performClick();
		assertEquals(CopyrightActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// bt_left on More returns the host to the meter screen, not to the previous tab.
		more.findViewById(R.id.bt_left).performClick();
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof MeterMainActivity);
	}
}
