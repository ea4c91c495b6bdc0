/*
 * Holds the five text views of one history detail row so DetailAdapter can reuse a row view
 * without looking them up again. The constructor finds them by ID, and the adapter fills them from
 * row columns 0 to 4.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;

public final class ViewHolder {
	public TextView numberView;
	public TextView nameView;
	public TextView funView;
	public TextView valueView;
	public TextView timeView;
	final DetailAdapter adapter;

	public ViewHolder(DetailAdapter adapter, View convertView) {
		super();
		this.adapter = adapter;
		numberView = (TextView) convertView.findViewById(R.id.detail_number);
		nameView = (TextView) convertView.findViewById(R.id.detail_name);
		funView = (TextView) convertView.findViewById(R.id.detail_fun);
		valueView = (TextView) convertView.findViewById(R.id.detail_value);
		timeView = (TextView) convertView.findViewById(R.id.detail_time);
	}

}
