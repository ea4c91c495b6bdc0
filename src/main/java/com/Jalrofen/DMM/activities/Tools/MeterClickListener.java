package com.Jalrofen.DMM.activities.Tools;

import android.view.View;

import com.Jalrofen.DMM.activities.IDMMGroupActivity;
import com.Jalrofen.DMM.activities.meter.MeterMainActivity;

/**
 * The meter button goes back to the meter screen of the tab host.
 */
final class MeterClickListener implements View.OnClickListener {
	final ToolsActivity activity;

	MeterClickListener(ToolsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		((IDMMGroupActivity) activity.getParent()).switchTabTo(-1, MeterMainActivity.class);
	}
}
