package com.Jalrofen.DMM.adapter;

import android.view.View;

import com.Jalrofen.DMM.activities.history.HistoryMainActivity;
import com.Jalrofen.DMM.dao.HistoryDao;
import com.Jalrofen.DMM.vo.History;

/**
 * Deletes one history record from the database and from the shared lists, then shifts the delete
 * marks to match.
 */
public final class HistoryDeleteListener implements View.OnClickListener{  //删除记录列表按钮监听器
	final HistoryAdapter adapter;
	History record;
	int position;

	public HistoryDeleteListener(HistoryAdapter adapter, int position) {
		this.adapter = adapter;
		record = null;
		this.position = position;

	}
	
	public final void onClick(View view) {
		// The record is taken at the bound position before removal, so that same object can be
		// removed from the other lists.
		record = (History) adapter.getItem(position);// 根据记录的列表位置获得记录对象

		adapter.dbManager.createDatabase();
		adapter.historyDao = HistoryDao.getInstance();
		adapter.historyDao.delete(record); // 删除历史记录
		// The record's readings go with it.
		adapter.dbManager.getHelper().deleteWhere("History_detail_table", "historyRecordID", record.getHistoryRecordID());
		adapter.dbManager.closeDatabase();
		// Removal by index shifts later records up by one; the marks below are shifted the same
		// way to stay aligned.
		HistoryAdapter.records.remove(position); // 删除的时候从历史记录列表中去掉
		
		// The record also leaves the list of records chosen for comparing.
		try {
			HistoryMainActivity.cachedItems.remove(this.record);
		} catch (Exception e) {
		}

		adapter.markedItems[position] = false;
		// The array is not shortened, so the last slot is cleared after the shift.
		for (int whichPos = position; whichPos < adapter.markedItems.length - 1; whichPos++) {	//删除位置后面的内容前移一位
			adapter.markedItems[whichPos] = adapter.markedItems[(whichPos + 1)];
		}
		adapter.markedItems[adapter.markedItems.length - 1] = false;

		int selectedCount = 0;
		for (boolean b : adapter.markedItems) {
			if (b)
				selectedCount++;
		}
		adapter.selectedCount = selectedCount;

		// initialLoad is derived from the remaining marks, the same rule the swipe listener uses.
		if (selectedCount > 0) {
			HistoryMainActivity.initialLoad = false;
		} else {
			HistoryMainActivity.initialLoad = true;
		}
		adapter.notifyDataSetChanged(); // 更新显示
		
	}

}
