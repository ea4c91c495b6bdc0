/*
 * Click listener that finishes the EngineerExport screen it was built with.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

final class CloseListener implements View.OnClickListener {

	final EngineerExport export;

	CloseListener(EngineerExport export) {
        this.export = export;
	}

	public final void onClick(View v) {
	    export.finish();
	}
}
