/*
 * Toggles compare mode through the shared static flag. On leaving compare mode it copies the
 * checked rows from the adapter's static record list into the static list that the compare screen
 * reads, then opens that screen.
 */
package com.Jalrofen.DMM.activities.history;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.Jalrofen.DMM.adapter.HistoryAdapter;
import com.norribex.iDMMBLE.R;

/**
 * The first tap shows the check boxes; the next one compares the checked histories, if any, and
 * leaves compare mode.
 */
final class CompareModeClickListener implements View.OnClickListener {
	final HistoryMainActivity activity;

	CompareModeClickListener(HistoryMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		HistoryMainActivity.reloadPending = !HistoryMainActivity.reloadPending;
		((Button) v).setText(HistoryMainActivity.reloadPending ? R.string.tools_edit_Done : R.string.compare);
		if (!HistoryMainActivity.reloadPending) {
			// The list is cleared first so that histories from an earlier comparison are not
			// carried into this one.
			HistoryMainActivity.cachedItems.clear();
			// Checked positions index the adapter's static record list, so that list must still
			// hold the rows the user checked.
			for (int position : activity.adapter.getCheckedPositions()) {
				HistoryMainActivity.cachedItems.add(HistoryAdapter.records.get(position));
			}
			if (!HistoryMainActivity.cachedItems.isEmpty()) {
				activity.startActivity(new Intent(activity, HistoryCompareActivity.class));
			}
		}
		// Rebinds every row so the check boxes appear or disappear with the new flag.
		activity.adapter.notifyDataSetChanged();
	}
}
