/*
 * Builds one type entry and one detail summary per record, both indexed like records. It then
 * marks the adapter loaded, refreshes it and closes the database.
 */
package com.Jalrofen.DMM.adapter;

import com.Jalrofen.DMM.vo.EngineerRecord;
import com.Jalrofen.DMM.vo.HistoryDetail;

import java.util.ArrayList;
import java.util.Iterator;

final class EngineerRecordLoader implements Runnable {
	final EngineerRecordAdapter adapter;
	
		EngineerRecordLoader(EngineerRecordAdapter adapter) {
			this.adapter = adapter;
		}
		public final void run() {
			adapter.details = new ArrayList();
			adapter.types = new ArrayList();
			// Every record is looked up under the first record's engineer ID; an empty records
			// list throws IndexOutOfBoundsException here.
			final int engID = ((EngineerRecord) adapter.records.get(0)).getEngineerID();
			for (int i = 0; i < adapter.records.size(); i++) {
				adapter.history = adapter.detailDao.findByEngineerAndRecord(engID, ((EngineerRecord) adapter.records
						.get(i)).getEngineerRecordID());
				try {
					adapter.lastType = ((EngineerRecord) adapter.records.get(i)).getEngineerRecordType();
				} catch (Exception e) {
					adapter.lastType = "";
				}
				adapter.types.add(((EngineerRecord) adapter.records.get(i)).getEngineerRecordType());
				if (adapter.history != null) {
					String summary = "";
					int j = 0;
					// Joins value and unit with "/" for at most three details. On the third, the
					// trailing slash is replaced by "...", e.g. "1V/2V/3V...". With fewer details
					// the slash stays, e.g. "2V/".
					for (final Iterator iterator = adapter.history.iterator(); iterator.hasNext(); j++) {
						final HistoryDetail detail = (HistoryDetail) iterator.next();
						summary = summary + detail.getValue() + detail.getRecordUnit() + "/";
						if (j + 1 >= 3) {
							summary = summary.substring(0, summary.length() - 1);
							summary = summary + "...";
							break;
						}
					}
					adapter.details.add(summary);
				} else {
					adapter.details.add("");
				}
			}
			adapter.loaded = true;
			adapter.notifyDataSetChanged();
			adapter.dbManager.closeDatabase();
		}
	}
