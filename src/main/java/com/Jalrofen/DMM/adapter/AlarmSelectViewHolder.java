/*
 * Caches the title and delete icon of one inflated alarm_select_item row, so recycled rows skip
 * findViewById.
 */
package com.Jalrofen.DMM.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;

final class AlarmSelectViewHolder {
	final AlarmSelectAdapter adapter;
	TextView title;
	ImageView deleteIcon;

	public AlarmSelectViewHolder(AlarmSelectAdapter adap, View view) {
		this.adapter = adap;
		title = (TextView) view.findViewById(R.id.alarm_select_item);
		deleteIcon = (ImageView) view.findViewById(R.id.alarm_select_delete);
	}
	
}
