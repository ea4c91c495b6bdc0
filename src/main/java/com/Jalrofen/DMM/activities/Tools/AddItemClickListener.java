package com.Jalrofen.DMM.activities.Tools;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.Jalrofen.DMM.vo.AlarmRecord;

/**
 * A tap on the add cell, the one with no type, opens the screen that adds a preset.
 */
final class AddItemClickListener implements AdapterView.OnItemClickListener {
	final ToolsActivity activity;

	AddItemClickListener(ToolsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AlarmRecord record = (AlarmRecord) parent.getItemAtPosition(position);
		// Only the add cell has no type; a tap on a preset does nothing here.
		if (record.getAlarmType() == null)
			activity.startActivity(new Intent(activity, ToolsAddActivity.class));
	}
}
