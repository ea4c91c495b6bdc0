/*
 * Palette dot whose click picks colour entry 2, that is level 3 minus one.
 */
package com.Jalrofen.DMM.activities.history;

final class DotClick3Listener extends DotClickListener {
	DotClick3Listener(HistoryCompareActivity activity) {
		super(activity, 3);
	}
}
