/*
 * Defines the home tab bar: four tabs with empty titles, each with a normal and a pressed image,
 * for the history, engineer, tools and more screens in that order. The meter screen is set as the
 * default tab, though it is not among the four added.
 */
package com.Jalrofen.DMM.activities;

import com.Jalrofen.DMM.activities.Tools.ToolsActivity;
import com.Jalrofen.DMM.activities.engineer.EngineerMainActivity;
import com.Jalrofen.DMM.activities.history.HistoryMainActivity;
import com.Jalrofen.DMM.activities.meter.MeterMainActivity;
import com.norribex.iDMMBLE.R;

public class IDMMGroupActivity extends BaseActivityGroup {

	@Override
	public final void setupTabs() {
		addTab("", R.drawable.home_ment_history_bg,R.drawable.home_ment_history_bg_down, HistoryMainActivity.class);
		addTab("", R.drawable.home_ment_project_bg,R.drawable.home_ment_project_bg_down, EngineerMainActivity.class);
		addTab("", R.drawable.home_ment_tool_bg, R.drawable.home_ment_tool_bg_down,ToolsActivity.class);
		addTab("", R.drawable.home_ment_more_bg,R.drawable.home_ment_more_bg_down,  MoreActivity.class);
		setDefaultTab(MeterMainActivity.class);
	}
}
