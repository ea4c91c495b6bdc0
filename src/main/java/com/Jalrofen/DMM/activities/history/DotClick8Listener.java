/*
 * Palette dot whose click picks colour entry 7, that is level 8 minus one.
 */
package com.Jalrofen.DMM.activities.history;

final class DotClick8Listener extends DotClickListener {
	DotClick8Listener(HistoryCompareActivity activity) {
		super(activity, 8);
	}
}
