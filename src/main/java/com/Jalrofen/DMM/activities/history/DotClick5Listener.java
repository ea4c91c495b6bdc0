/*
 * Palette dot whose click picks colour entry 4, that is level 5 minus one.
 */
package com.Jalrofen.DMM.activities.history;

final class DotClick5Listener extends DotClickListener {
	DotClick5Listener(HistoryCompareActivity activity) {
		super(activity, 5);
	}
}
