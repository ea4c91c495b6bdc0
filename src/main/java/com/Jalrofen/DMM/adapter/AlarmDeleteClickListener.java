/*
 * Shows a delete-confirmation dialog for an alarm row; its positive button passes the record and
 * its row position to AlarmDeleteConfirmListener, which does the deletion.
 */
package com.Jalrofen.DMM.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.Jalrofen.DMM.vo.AlarmRecord;
import com.norribex.iDMMBLE.R;

final class AlarmDeleteClickListener implements View.OnClickListener {

	final AlarmAdapter adapter;

	AlarmDeleteClickListener(AlarmAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		// The tag is turned into a string and parsed, so it must hold the row index in decimal; a
		// non-numeric tag throws NumberFormatException.
		final int position = Integer.parseInt(view.getTag() + "");
		final AlarmRecord record = (AlarmRecord) adapter.getItem(position);
		new AlertDialog.Builder(adapter.context).setTitle(R.string.sure_delete)
				.setPositiveButton(R.string.sure_to_exit,
						new AlarmDeleteConfirmListener(this, record, position))
				.setNegativeButton(R.string.cancel, null).create().show();
	}

}
