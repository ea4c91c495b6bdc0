/*
 * Maps a tap in the tips list to the Tip at that position and opens TipsDetailActivity for it,
 * ignoring group headers.
 */
package com.Jalrofen.DMM.activities.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.Jalrofen.DMM.vo.Tip;

/**
 * A tap on a tip, not on a group header, opens it.
 */
final class TipItemClickListener implements AdapterView.OnItemClickListener {
	final TipsActivity activity;

	TipItemClickListener(TipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes activity.tips directly, so the list must show tips in the same
		// order, with no extra header rows that would shift positions.
		Tip tip = (Tip) activity.tips.get(position);
		if (!tip.getIsType()) {
			// The tip's title and detail travel as the extras "title" and "content".
			Intent intent = new Intent(activity, TipsDetailActivity.class);
			intent.putExtra("title", tip.getTitle());
			intent.putExtra("content", tip.getDetail());
			activity.startActivity(intent);
		}
	}
}
