/*
 * Caches the views of one engineer_items row so a recycled row can be rebound without repeated
 * findViewById lookups; getView stores it as the row view's tag, and EngineerTouchListener reads
 * it back from there.
 */
package com.Jalrofen.DMM.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;

final class EngineerItemHolder {
		final EngineerListAdapter adapter;
		TextView nameView;
		Button deleteButton;
		TextView countView;
		TextView createTimeView;
		ImageView pictureView_engineer;
		
		public EngineerItemHolder(EngineerListAdapter a,View view){
			adapter = a;
			createTimeView = (TextView) view
					.findViewById(R.id.engineerItemsCreateTime);
			pictureView_engineer = (ImageView) view
					.findViewById(R.id.engineerItemsPicture);
			nameView = (TextView) view.findViewById(R.id.engineerItemsName);
			deleteButton = (Button) view
					.findViewById(R.id.btn_delete_engineer);
			countView = (TextView) view
					.findViewById(R.id.engineerItemsCount);
		}
	}
