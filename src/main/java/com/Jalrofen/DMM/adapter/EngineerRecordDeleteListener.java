/*
 * Deletes one record row. It removes the record and its history details from the database and
 * drops the row from the adapter's records. It then shifts the selected flags to stay aligned and
 * recomputes noneSelected from the remaining flags before refreshing the list.
 */
package com.Jalrofen.DMM.adapter;

import android.util.Log;
import android.view.View;

import com.Jalrofen.DMM.vo.EngineerRecord;

public final class EngineerRecordDeleteListener implements View.OnClickListener
{
	final EngineerRecordAdapter adapter;
	int position;
	public EngineerRecordDeleteListener(EngineerRecordAdapter a,int position)
	{
		adapter=a;
		this.position = position;
	}
	public final void onClick(View view)
	{

		// Logs the flags as one comma-joined string, e.g. "true,false,".
		String s="";
		for (boolean b : adapter.selected)
		{
			s = s+String.valueOf(b)+",";
		}
		Log.w("BeforeDelete", s);
		final EngineerRecord record = (EngineerRecord)adapter.getItem(position);
		int recordID = record.getEngineerRecordID();
		adapter.dbManager.createDatabase();
		Log.w("DeleteID", String.valueOf(recordID));
		adapter.recordDao.delete(record);
		adapter.detailDao.deleteByEngineerRecordId(recordID);
		adapter.dbManager.closeDatabase();
		adapter.records.remove(position);
		adapter.selected[position] = false;
		// Flags shift left after the removed row; the last slot is cleared.
		for (int i = position;i < adapter.selected.length-1;i ++)
			adapter.selected[i] = adapter.selected[i+1];
		adapter.selected[adapter.selected.length-1] = false;
		// Counts the flags still set after the shift; noneSelected is true only when the count is
		// zero.
		int num = 0;
		for (boolean b : adapter.selected)
		{
			if (b)
				num++;
		}
		if (num > 0)
			adapter.noneSelected = false;
		else
			adapter.noneSelected = true;
		adapter.notifyDataSetChanged();
	}
}
