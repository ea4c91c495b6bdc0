/*
 * Palette dot whose click picks colour entry 0, that is level 1 minus one.
 */
package com.Jalrofen.DMM.activities.history;

final class DotClick1Listener extends DotClickListener {
	DotClick1Listener(HistoryCompareActivity activity) {
		super(activity, 1);
	}
}
