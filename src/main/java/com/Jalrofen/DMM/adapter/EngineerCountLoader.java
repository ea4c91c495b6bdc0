/*
 * Fills the adapter's recordCounts with one count per engineer, in the same order as engineers,
 * using the DAO's record list size or 0 when the lookup returns null.
 */
package com.Jalrofen.DMM.adapter;

import com.Jalrofen.DMM.vo.Engineer;

import java.util.ArrayList;

final class EngineerCountLoader implements Runnable {
		final EngineerListAdapter adapter;
		EngineerCountLoader(EngineerListAdapter adapter){
			this.adapter = adapter;
		}
		public final void run() {
			adapter.recordCounts = new ArrayList();
			for (int i = 0; i < adapter.engineers.size(); i++) {
				adapter.records = adapter.recordDao.findByEngineerId(((Engineer) adapter.engineers
						.get(i)).getEngineerID());
				if (adapter.records != null) {
					adapter.recordCounts.add(Integer.valueOf(adapter.records.size()));
				} else {
					adapter.recordCounts.add(Integer.valueOf(0));
				}
				// Once set, getView reads recordCounts by row index instead of showing 0.
				adapter.countsLoaded = true;
				adapter.notifyDataSetChanged();
			}
		}
	}
