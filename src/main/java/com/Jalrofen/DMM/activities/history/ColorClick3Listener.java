/*
 * Colour chooser for the third compared record, index 2.
 */
package com.Jalrofen.DMM.activities.history;

final class ColorClick3Listener extends ColorChooserClickListener {
	ColorClick3Listener(HistoryCompareActivity activity) {
		super(activity, 2);
	}
}
