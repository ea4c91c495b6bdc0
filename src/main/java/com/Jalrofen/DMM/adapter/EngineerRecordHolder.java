/*
 * Caches the views of one engineer_detail_item row; EngineerRecordAdapter stores it as the row's
 * tag so a recycled view can be rebound without looking its children up again. getView sets text
 * on the name, type and note views and only colors valueView.
 */
package com.Jalrofen.DMM.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;

final class EngineerRecordHolder {
	final EngineerRecordAdapter adapter;
	TextView nameView;
	TextView typeView;
	TextView valueView;
	TextView noteView;
	ImageView pictureView;
	Button deleteButton;

	public EngineerRecordHolder(EngineerRecordAdapter a,View view) {
		adapter = a;
		nameView = (TextView) view.findViewById(R.id.engineerRecordItemsName);
		typeView = (TextView) view.findViewById(R.id.engineerRecordItemsType);
		valueView = (TextView) view.findViewById(R.id.engineerRecordItemsValue);
		noteView = (TextView) view.findViewById(R.id.engineerRecordItemsNote);
		pictureView = (ImageView) view
				.findViewById(R.id.engineerRecordItemsPicture);
		deleteButton = (Button) view
				.findViewById(R.id.btn_delete_engineerRecord);
	}
}
