/*
 * Holds the views of one inflated history_item row: type letter, title, date text, checkbox,
 * delete button and a time view. HistoryAdapter and the touch listeners reach them through the
 * row's tag instead of searching the layout again.
 */
package com.Jalrofen.DMM.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;

//自定义ViewHolder
public final class HistoryViewHolder {

	final HistoryAdapter adapter;
	public TextView typeView;								//数据类型视图
	public TextView titleView;								//数据名称视图
	public TextView infoView;								//数据信息视图
	public CheckBox checkBox;
	public Button deleteButton;
	public TextView timeView;

	public HistoryViewHolder(HistoryAdapter adap, View view) {
		this.adapter = adap;

		typeView = (TextView) view.findViewById(R.id.history_type);
		titleView = (TextView) view.findViewById(R.id.history_title);
		infoView = (TextView) view.findViewById(R.id.history_info);
		checkBox = (CheckBox) view.findViewById(R.id.history_cbox);
		deleteButton = (Button) view.findViewById(R.id.history_delete_btn);
		timeView = (TextView) view.findViewById(R.id.historyTime);


	}
}
