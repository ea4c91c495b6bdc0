/*
 * Colour chooser for the fifth compared record, index 4.
 */
package com.Jalrofen.DMM.activities.history;

final class ColorClick5Listener extends ColorChooserClickListener {
	ColorClick5Listener(HistoryCompareActivity activity) {
		super(activity, 4);
	}
}
