/*
 * Deletes one engineer row when its delete button is clicked. It removes the engineer and that
 * engineer's records and history details from the database. It then drops the row from the
 * adapter's engineers and recordCounts lists and shifts the selected flags so they stay aligned
 * with the remaining rows.
 */
package com.Jalrofen.DMM.adapter;

import android.util.Log;
import android.view.View;

import com.Jalrofen.DMM.vo.Engineer;

/**  
 * <pre>
 *  
 * 描述：工程师列表单个item删除监听器
 * </pre>
 */
public final class EngineerDeleteListener implements View.OnClickListener
{
	final EngineerListAdapter adapter;
	int position;
	public EngineerDeleteListener(EngineerListAdapter a,int position)
	{
		adapter=a;
		this.position = position;
	}
	public final void onClick(View view)
	{
		// The delete button only shows on a selected row, so removing the row lowers the selected
		// count by one.
		adapter.selectedCount -- ;
		String s="";
		for (boolean b : adapter.selected)
		{
			s = s+String.valueOf(b)+",";
		}
		Log.w("BeforeDelete", s);
		final Engineer engineer = (Engineer)adapter.getItem(position);
		int engID = engineer.getEngineerID();
		adapter.dbManager.createDatabase();
		adapter.engineerDao.delete(engineer);
		adapter.recordDao.deleteByEngineerId(engID);
		adapter.detailDao.deleteByEngineerId(engID);
		adapter.dbManager.closeDatabase();
		adapter.engineers.remove(position);
		adapter.recordCounts.remove(position);
		adapter.selected[position] = false;
		// Shifts flags left to follow the removed row; the array does not shrink, so the last slot
		// is cleared.
		for (int i = position;i < adapter.selected.length-1;i ++)
			adapter.selected[i] = adapter.selected[i+1];
		adapter.selected[adapter.selected.length-1] = false;
		adapter.notifyDataSetChanged();
	}
}
