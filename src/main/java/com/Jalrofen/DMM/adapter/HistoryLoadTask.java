/*
 * Builds a short preview of each history record's readings, plus their full count, into the
 * adapter's infoTexts and sizeList in list order. It then sets ready, redraws the list and closes
 * the database.
 */
package com.Jalrofen.DMM.adapter;

import com.Jalrofen.DMM.vo.History;
import com.Jalrofen.DMM.vo.HistoryDetail;

import java.util.ArrayList;

final class HistoryLoadTask implements Runnable {
    final HistoryAdapter adapter;
    
    HistoryLoadTask (final HistoryAdapter adp) {
        this.adapter = adp;
    }
    
	public final void run() {  
		adapter.infoTexts = new ArrayList();
		adapter.sizeList = new ArrayList();
		for (int i = 0; i < HistoryAdapter.records.size(); i++) {
			adapter.details = adapter.dao.findOrNullByHistoryRecordId(
					((History) HistoryAdapter.records.get(i)).getHistoryRecordID());
		
			try {
				adapter.type = ((History) HistoryAdapter.records.get(i)).getRecordType();
			} catch (Exception e) {
				adapter.type = "";
			}
		
			String value = "";
			int length = 0;
			// Readings are joined as value plus unit followed by "/". After the third, the
			// trailing slash becomes "...", giving for example "1.2V/1.3V/1.4V...", while sizeList
			// still gets the full count.
			if (adapter.details != null) {
				for (Object detail : adapter.details) {
					value = value + ((HistoryDetail) detail).getValue()
							+ ((HistoryDetail) detail).getRecordUnit() + "/";
					length++;
					if (length >= 3) {
						value = value.substring(0, value.length() - 1) + "...";
					break;
					}
				}
				adapter.infoTexts.add(value);
				adapter.sizeList.add(adapter.details.size());
			} else {
				adapter.infoTexts.add("");
				adapter.sizeList.add(0);
			}
		}
		adapter.ready = true;
		adapter.notifyDataSetChanged(); 
		adapter.dbManager.closeDatabase();
	}
}
