/*
 * Palette dot whose click picks colour entry 9, that is level 10 minus one.
 */
package com.Jalrofen.DMM.activities.history;

final class DotClick10Listener extends DotClickListener {
	DotClick10Listener(HistoryCompareActivity activity) {
		super(activity, 10);
	}
}
