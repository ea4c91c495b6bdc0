/*
 * Item-click listener that LoadListTask puts on the engineer list; onItemClick has an empty body,
 * so tapping an item does nothing here.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final LoadListTask task;

    ItemClickListener(LoadListTask task) {
        this.task = task;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
	}
}
