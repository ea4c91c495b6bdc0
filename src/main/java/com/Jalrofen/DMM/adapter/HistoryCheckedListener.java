/*
 * Copies a row checkbox's state into checkedItems at its position, then redraws the list so
 * getView reapplies backgrounds and the five-tick limit.
 */
package com.Jalrofen.DMM.adapter;

import android.util.Log;
import android.widget.CompoundButton;

import com.Jalrofen.DMM.vo.History;

public final class HistoryCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final HistoryAdapter adapter;
	History record;
	int position;
	
	public HistoryCheckedListener(HistoryAdapter adap, int pos) {
		adapter = adap;
		record = new History();
		position = pos;
	}
	
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		Log.w("position", "in:" + position);
		if (isChecked) {
			adapter.checkedItems[position] = true;
		} else {
			adapter.checkedItems[position] = false;
		}
		adapter.notifyDataSetChanged();
	}

}
