/*
 * Caches the name, picture, delete button and layout views of one tools row for an AlarmAdapter,
 * found by ID in the given row view so each is looked up once per inflated row.
 */
package com.Jalrofen.DMM.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;

final class ToolsViewHolder {
	final AlarmAdapter adapter;
	TextView nameView;
	TextView pictureView;
	RelativeLayout layout;
	ImageButton deleteButton;

	public ToolsViewHolder(AlarmAdapter a,View view){
		adapter = a;
		nameView = (TextView) view.findViewById(R.id.toolsName);
		pictureView = (TextView) view
				.findViewById(R.id.toolsPicture);
		deleteButton = (ImageButton) view.findViewById(R.id.toolsDelete);
		layout = (RelativeLayout) view
				.findViewById(R.id.tools_items_layout);
	}
}
