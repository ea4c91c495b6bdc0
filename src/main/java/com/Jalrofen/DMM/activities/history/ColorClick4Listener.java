/*
 * Colour chooser for the fourth compared record, index 3.
 */
package com.Jalrofen.DMM.activities.history;

final class ColorClick4Listener extends ColorChooserClickListener {
	ColorClick4Listener(HistoryCompareActivity activity) {
		super(activity, 3);
	}
}
