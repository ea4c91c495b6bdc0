package com.Jalrofen.DMM.manager;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that have been opened, so that leaving the app can close them all.
 */
public class IDMMApplication extends Application {
	/**
	 * Entries are never removed one by one; only exit empties the list.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every activity that was added.
	 */
	public void exit() {
		for (Activity activity : activities) {
			// Activities already finishing are skipped, so finish is not called on them twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
