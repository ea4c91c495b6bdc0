/*
 * Colour chooser for the first compared record, index 0.
 */
package com.Jalrofen.DMM.activities.history;

final class ColorClick1Listener extends ColorChooserClickListener {
	ColorClick1Listener(HistoryCompareActivity activity) {
		super(activity, 0);
	}
}
