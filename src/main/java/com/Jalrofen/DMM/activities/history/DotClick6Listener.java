/*
 * Palette dot whose click picks colour entry 5, that is level 6 minus one.
 */
package com.Jalrofen.DMM.activities.history;

final class DotClick6Listener extends DotClickListener {
	DotClick6Listener(HistoryCompareActivity activity) {
		super(activity, 6);
	}
}
