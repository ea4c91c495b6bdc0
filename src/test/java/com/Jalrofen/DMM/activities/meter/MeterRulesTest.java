/*
 * Opens a fresh meter screen for each test and calls its alarm checks and update handler directly,
 * with no meter connected. An alarm is detected by asking Robolectric's vibrator shadow whether it
 * is vibrating, so each alarm check is followed by one read of that state.
 */
package com.Jalrofen.DMM.activities.meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;

import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.HistoryDao;
import com.norribex.iDMMBLE.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the meter screen's jobs rest on: the alarm limits across units, the lightning
 * threshold and the record name check.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterRulesTest {
	private MeterMainActivity screen;

	@Before
	public void open() {
		// Every test gets a newly set-up activity, so limits and labels set by one test do not
		// carry over.
		screen = Robolectric.setupActivity(MeterMainActivity.class);
	}

	private boolean alarmed() {
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		return shadowOf(vibrator).isVibrating();
	}

	@Test
	public void theAlarmComparesTheReadingInThePresetsUnitAndTakesAnOverloadAsOutOfRange() {
		// A preset of 1 to 2 V.
		screen.upperLimit = 2;
		screen.lowerLimit = 1;
		// 2500 mV is 2.5 V, which is above the 2 V upper limit, so the alarm starts. 1500 mV is
		// 1.5 V, inside the preset, which stops it. 500 mV is 0.5 V, below the limit, which starts
		// it again.
		MeterMainActivity.checkVoltageCurrentAlarm(screen, "V", "mV", 2500f);
		assertTrue(alarmed());
		MeterMainActivity.checkVoltageCurrentAlarm(screen, "V", "mV", 1500f);
		assertFalse(alarmed());
		MeterMainActivity.checkVoltageCurrentAlarm(screen, "V", "mV", 500f);
		assertTrue(alarmed());
		// 1500 Ω is 1.5 KΩ, inside 1 to 2, so there is no alarm. 10000 in MΩ is treated as an
		// overload, which counts as out of range.
		MeterMainActivity.checkOtherUnitAlarm(screen, "K\u2126", "\u2126", 1500f);
		assertFalse(alarmed());
		MeterMainActivity.checkOtherUnitAlarm(screen, "K\u2126", "M\u2126", 10000f);
		assertTrue(alarmed());

		// 35 and 40 degrees C against a preset of 90 to 100 degrees F.
		screen.upperLimit = 100;
		screen.lowerLimit = 90;
		// 35 °C is 95 °F, inside 90 to 100. 40 °C is 104 °F, above the upper limit.
		MeterMainActivity.checkOtherUnitAlarm(screen, "\u00b0F", "\u00b0C", 35f);
		assertFalse(alarmed());
		MeterMainActivity.checkOtherUnitAlarm(screen, "\u00b0F", "\u00b0C", 40f);
		assertTrue(alarmed());
	}

	/** Two updates, as the lightning follows the reading of the update before. */
	private int lightningAfter(String unit, String value) {
		screen.extraLabel = unit;
		screen.currentValue = value;
		// The handler is called directly with message code 1 rather than through the looper, so
		// both updates run before the visibility is read.
		screen.updateHandler.handleMessage(Message.obtain(null, 1));
		screen.updateHandler.handleMessage(Message.obtain(null, 1));
		return screen.meterLightning.getVisibility();
	}

	@Test
	public void theLightningShowsFromTwoHundredTwentyVoltsOrAThousandMillivolts() {
		// 219.9 V stays dark and 220 V lights, and in mV the step is from 999 to 1000. An "OL"
		// reading never lights.
		assertEquals(View.INVISIBLE, lightningAfter("V", "219.9"));
		assertEquals(View.VISIBLE, lightningAfter("V", "220"));
		assertEquals(View.INVISIBLE, lightningAfter("mV", "999"));
		assertEquals(View.VISIBLE, lightningAfter("mV", "1000"));
		assertEquals(View.INVISIBLE, lightningAfter("V", "OL"));
	}

	@Test
	public void aRecordNeedsANameWithoutBackslashOrQuotes() {
		// RECORD opens the naming dialog. Saving with the name still empty gives the enterName
		// toast.
		screen.recordButton.performClick();
		screen.historySaveButton.performClick();
		assertEquals(screen.getString(R.string.enterName), ShadowToast.getTextOfLatestToast());
		// A name with a backslash, an apostrophe or a double quote is rejected with the illegaTip
		// toast.
		for (String name : new String[] { "a\\b", "it's", "\"x\"" }) {
			screen.recordNameInput.setText(name);
			screen.historySaveButton.performClick();
			assertEquals(screen.getString(R.string.illegaTip), ShadowToast.getTextOfLatestToast());
		}
		// After the rejections the dialog is still open and the database holds no history.
		assertTrue(screen.shareDialog.isShowing());
		DatabaseManager.getInstance().createDatabase();
		assertTrue(HistoryDao.getInstance().findAll().isEmpty());
	}
}
