/*
 * Palette dot whose click picks colour entry 8, that is level 9 minus one.
 */
package com.Jalrofen.DMM.activities.history;

final class DotClick9Listener extends DotClickListener {
	DotClick9Listener(HistoryCompareActivity activity) {
		super(activity, 9);
	}
}
