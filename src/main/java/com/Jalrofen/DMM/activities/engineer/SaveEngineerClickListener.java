/*
 * Builds a project from the form's name, introduction and image path and stores it. The creation
 * time and last time both get the same current time.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

import com.Jalrofen.DMM.vo.Engineer;
import com.norribex.iDMMBLE.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves the new project, unless its name is empty or holds \ ' or ", and closes the screen.
 */
final class SaveEngineerClickListener implements View.OnClickListener {
	final EngineerAddActivity activity;

	SaveEngineerClickListener(EngineerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String name = activity.nameEdit.getText().toString();
		// An empty name shows a prompt and keeps the screen open with nothing saved.
		if (name.equals("")) {
			activity.showToast(activity.getString(R.string.enterName));
			return;
		}
		if (EngineerAddActivity.containsSpecialChars(name)) {
			activity.showToast(activity.getString(R.string.illegaTip));
			return;
		}
		// The pattern is yyyy-MM-dd HH:mm:ss in the device's default time zone, and one value
		// fills both time fields.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Engineer engineer = new Engineer();
		engineer.setEngineerName(name);
		engineer.setEngineerIntroduction(activity.messageEdit.getText().toString());
		engineer.setEngineerPicture(activity.imagePath);
		engineer.setEngineerCreateTime(now);
		engineer.setEngineerLastTime(now);
		// The database is open only for the save; the screen finishes after it is closed.
		activity.dataManager.createDatabase();
		activity.engineerManager.save(engineer);
		activity.dataManager.closeDatabase();
		activity.finish();
	}
}
