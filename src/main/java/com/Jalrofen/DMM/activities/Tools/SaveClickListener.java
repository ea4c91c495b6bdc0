/*
 * Checks the alarm form of ToolsAddActivity when save is pressed. If the form passes, it stores
 * the alarm in the database through AlarmRecordDao, writes the same limits, sign and unit to the
 * "Alarm" preferences, sets the "alarm" flag in "Setting" and closes the screen. All input is read
 * from the activity's fields.
 */
package com.Jalrofen.DMM.activities.Tools;

import android.content.Context;
import android.view.View;

import com.Jalrofen.DMM.dao.AlarmRecordDao;
import com.Jalrofen.DMM.vo.AlarmRecord;
import com.norribex.iDMMBLE.R;

final class SaveClickListener implements View.OnClickListener {
	final ToolsAddActivity activity;

	SaveClickListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each check shows its own toast, so a form with several faults shows several toasts.
		// Equal limits, such as max 5 and min 5, also fail.
		if (activity.maxValue <= activity.minValue) {
			activity.showToast(activity.getString(R.string.tools_maxmin));
		}
		if (activity.unitText.equals(""))
			activity.showToast(activity.getString(R.string.tools_type));
		if (activity.nameInput.getText().toString().equals("")) {
			activity.showToast(activity.getString(R.string.tools_name));
		}
		// The three conditions are checked again together, so nothing is saved unless all of them
		// pass.
		if (!(activity.maxValue > activity.minValue && !activity.unitText.equals("") && !activity.nameInput
				.getText().toString().equals("")))
			return;
		// The database is opened only around the single save and closed right after it.
		activity.dataManager.createDatabase();
		AlarmRecordDao alarmDao = AlarmRecordDao.getInstance();
		AlarmRecord record = new AlarmRecord();
		record.setAlarmMax(activity.maxValue);
		record.setAlarmMin(activity.minValue);
		record.setAlarmName(activity.nameInput.getText().toString());
		record.setAlarmType(activity.unitText);
		record.setAlarmAcdc(activity.signText);
		alarmDao.save(record);
		activity.dataManager.closeDatabase();
		// The name is not written to preferences. Each commit writes synchronously, so both files
		// are stored before finish closes the screen.
		activity.prefsEditor = activity.getSharedPreferences(
				"Alarm", Context.MODE_PRIVATE).edit();
		activity.prefsEditor.putInt("Max",
				activity.maxValue);
		activity.prefsEditor.putInt("Min",
				activity.minValue);
		activity.prefsEditor.putString("ACDC",
				activity.signText);
		activity.prefsEditor.putString(
				"Unit", activity.unitText);
		activity.prefsEditor.commit();
		activity.prefsEditor = activity.getSharedPreferences(
				"Setting", Context.MODE_PRIVATE).edit();
		activity.prefsEditor.putBoolean("alarm",
				true);
		activity.prefsEditor.commit();
		activity.finish();
	}
}
