/*
 * Palette dot whose click picks colour entry 3, that is level 4 minus one.
 */
package com.Jalrofen.DMM.activities.history;

final class DotClick4Listener extends DotClickListener {
	DotClick4Listener(HistoryCompareActivity activity) {
		super(activity, 4);
	}
}
