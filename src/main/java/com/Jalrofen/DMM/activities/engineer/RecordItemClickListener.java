package com.Jalrofen.DMM.activities.engineer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item clicks are accepted but do nothing; the row's touch listener opens the record.
 */
final class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final EngineerDetailActivity activity;

	RecordItemClickListener(EngineerDetailActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
	}
}
