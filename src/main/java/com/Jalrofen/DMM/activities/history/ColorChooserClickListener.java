/*
 * Each legend's listener carries the index of its compared record, counted from 0; the
 * one-argument constructor gives 1. A click inflates a new set of colour dots, puts them in place
 * of the activity's dotViews, marks the legend and shows the dots in a popup.
 */
package com.Jalrofen.DMM.activities.history;

import android.view.View;
import android.view.ViewGroup;

import com.norribex.iDMMBLE.R;

/**
 * A tap on a record's legend offers the palette's colour dots for its line.
 */
class ColorChooserClickListener implements View.OnClickListener {
	final HistoryCompareActivity activity;
	private final int index;

	ColorChooserClickListener(HistoryCompareActivity activity) {
		this(activity, 1);
	}

	ColorChooserClickListener(HistoryCompareActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		ViewGroup dots = (ViewGroup) View.inflate(activity, R.layout.color_choose, null);
		activity.dotViews.clear();
		for (int i = 0; i < dots.getChildCount(); i++) {
			activity.dotViews.add(dots.getChildAt(i));
		}
		HistoryCompareActivity.selectColorBtn(activity, index, v);
		activity.showPopupWindow(dots);
	}
}
