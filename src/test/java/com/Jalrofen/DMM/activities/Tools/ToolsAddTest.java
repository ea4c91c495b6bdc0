/*
 * Creates an alarm preset on the add screen. Done with only a name is refused because max is not
 * above min, then type, max and min are set on the wheels. Done then saves the preset through
 * AlarmRecordDao, copies max and unit into the Alarm preferences and turns the alarm setting on.
 */
package com.Jalrofen.DMM.activities.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Ui.turn;

import android.content.SharedPreferences;

import com.Jalrofen.DMM.dao.AlarmRecordDao;
import com.Jalrofen.DMM.vo.AlarmRecord;
import com.norribex.iDMMBLE.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsAddTest {

	@Test
	public void aPresetIsSavedFromTheWheelsAndRefusedWhileMaxIsNotAboveMin() {
		ToolsAddActivity activity = Robolectric.setupActivity(ToolsAddActivity.class);
		activity.nameInput.setText("mains");
		activity.findViewById(R.id.bt_right).performClick();
		assertEquals(activity.getString(R.string.tools_maxmin), ShadowToast.getTextOfLatestToast());
		// A refused Done keeps the screen open so the values can be corrected.
		assertFalse(activity.isFinishing());

		activity.typeLayout.performClick();
		turn(activity.unitWheel, 1);
		turn(activity.rangeWheel, 1);
		// Unit step 1 is AC volts, and range step 1 makes the saved type mV.
		assertEquals("V~", activity.typeText.getText().toString());
		activity.maxLayout.performClick();
		turn(activity.hundredsWheel, 2);
		turn(activity.onesWheel, 5);
		assertEquals("AC205mV", activity.maxText.getText().toString());
		activity.minLayout.performClick();
		// On the min, the type wheel sets the sign, so 205 becomes -205. Tens 3 then gives -235,
		// which is below the max of 205, so Done succeeds.
		turn(activity.typeWheel, 1);
		assertEquals("AC-205mV", activity.minText.getText().toString());
		turn(activity.tensWheel, 3);
		assertEquals("AC-235mV", activity.minText.getText().toString());

		activity.findViewById(R.id.bt_right).performClick();
		assertTrue(activity.isFinishing());
		AlarmRecord saved = (AlarmRecord) AlarmRecordDao.getInstance().findAll().get(0);
		assertEquals("mains", saved.getAlarmName());
		assertEquals("mV", saved.getAlarmType());
		assertEquals("AC", saved.getAlarmAcdc());
		assertEquals(205, saved.getAlarmMax());
		assertEquals(-235, saved.getAlarmMin());
		SharedPreferences alarm = activity.getSharedPreferences("Alarm", 0);
		assertEquals(205, alarm.getInt("Max", 0));
		assertEquals("mV", alarm.getString("Unit", ""));
		assertTrue(activity.getSharedPreferences("Setting", 0).getBoolean("alarm", false));
	}
}
