/*
 * Turns a delete-icon click into a handleAlarmAction call, passing the record and index found
 * through the icon's tag.
 */
package com.Jalrofen.DMM.adapter;

import android.view.View;

import com.Jalrofen.DMM.vo.AlarmRecord;

final class AlarmSelectClickListener implements View.OnClickListener{ //自定义按钮监听器
    final AlarmSelectAdapter adapter;

	AlarmSelectClickListener(final AlarmSelectAdapter adap) {
		this.adapter = adap;
	}
	
	public final void onClick(View view) {
		// The tag is the position set in getView; it is turned into a string and parsed back to an
		// int index.
		int i = Integer.parseInt(view.getTag() + "");
		AlarmRecord lRow = (AlarmRecord) this.adapter.records.get(i);
		this.adapter.listener.handleAlarmAction(lRow, i);
	}
}
