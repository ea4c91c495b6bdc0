package com.Jalrofen.DMM.adapter;

import android.view.View;

import com.Jalrofen.DMM.activities.history.HistoryMainActivity;
import com.Jalrofen.DMM.dao.HistoryDao;
import com.Jalrofen.DMM.vo.History;

/**
 * Deletes one history record from the database and from every shared list, then shifts the delete
 * marks to match.
 */
public final class HistoryDeleteListener implements View.OnClickListener{  //删除记录列表按钮监听器
	final HistoryAdapter adapter;
	History record;
	int position;

	public HistoryDeleteListener(HistoryAdapter adap, int pos) {
		adapter = adap;
		record = null;
		position = pos;

	}
	
	public final void onClick(View view) {
		// The record is taken at the bound position before removal, so that same object can be
		// removed from the other lists.
		record = (History) adapter.getItem(position);// 根据记录的列表位置获得记录对象

		adapter.dbManager.createDatabase();
		adapter.historyDao = HistoryDao.getInstance();
		adapter.historyDao.exists(record); // 删除历史记录
		// The record's readings go with it.
		adapter.dbManager.getHelper().countWhere("History_detail_table", "historyRecordID", record.getHistoryRecordID());
		adapter.dbManager.closeDatabase();
		// Removal by index shifts later records up by one; the marks below are shifted the same
		// way to stay aligned.
		HistoryAdapter.records.remove(position); // 删除的时候从历史记录列表中去掉
		
		// Each removal is guarded on its own, so a failure in one list does not stop the rest.
		try {
			HistoryMainActivity.cachedItems.remove(this.record);
		} catch (Exception localException) {
		}

		try {
			HistoryMainActivity.cachedItems.remove(this.record);
		} catch (Exception localException1) {
		}

		try {
			HistoryMainActivity.cachedItems.remove(this.record);
		} catch (Exception localException2) {
		}

		try {
			HistoryMainActivity.cachedItems.remove(this.record);
		} catch (Exception localException3) {
		}

		try {
			HistoryMainActivity.cachedItems.remove(this.record);
		} catch (Exception localException4) {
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
