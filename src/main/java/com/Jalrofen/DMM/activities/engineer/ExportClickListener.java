/*
 * Click listener that passes its EngineerExport screen to the static sendEmail method on each
 * click.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

final class ExportClickListener implements View.OnClickListener {

	final EngineerExport export;

	ExportClickListener(EngineerExport export) {
	    this.export = export;
	}

	public final void onClick(View v) {
	    EngineerExport.sendEmail(export);
	}
}
