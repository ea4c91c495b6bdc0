/*
 * Palette dot whose click picks colour entry 6, that is level 7 minus one.
 */
package com.Jalrofen.DMM.activities.history;

final class DotClick7Listener extends DotClickListener {
	DotClick7Listener(HistoryCompareActivity activity) {
		super(activity, 7);
	}
}
