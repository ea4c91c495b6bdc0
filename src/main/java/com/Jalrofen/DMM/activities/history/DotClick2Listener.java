/*
 * Palette dot whose click picks colour entry 1, that is level 2 minus one.
 */
package com.Jalrofen.DMM.activities.history;

final class DotClick2Listener extends DotClickListener {
	DotClick2Listener(HistoryCompareActivity activity) {
		super(activity, 2);
	}
}
