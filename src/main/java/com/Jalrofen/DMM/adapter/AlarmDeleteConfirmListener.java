/*
 * Runs when an alarm delete is confirmed: removes the record from the database and from the
 * adapter's list, refreshes the list, then reports the deletion to the action handler if one is
 * set.
 */
package com.Jalrofen.DMM.adapter;

import android.content.DialogInterface;

import com.Jalrofen.DMM.dao.AlarmRecordDao;
import com.Jalrofen.DMM.vo.AlarmRecord;

final class AlarmDeleteConfirmListener implements DialogInterface.OnClickListener {
	final AlarmDeleteClickListener listener;
	private final AlarmRecord record;
	private final int position;

	AlarmDeleteConfirmListener(AlarmDeleteClickListener listener, AlarmRecord record, int position)
	{
		this.listener = listener;
		this.record = record;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The database is opened only around the delete and closed before the in-memory list
		// changes.
		listener.adapter.databaseManager.createDatabase();
		AlarmRecordDao.getInstance().delete(record);
		listener.adapter.databaseManager.closeDatabase();
		// The position was captured when the dialog opened and indexes the adapter's records.
		listener.adapter.records.remove(position);
		listener.adapter.notifyDataSetChanged();
		// Change code -2 is passed to the action handler when an alarm is deleted.
		if (listener.adapter.actionHandler != null)
			listener.adapter.actionHandler.handleAlarmAction(record, -2);
	}
}
