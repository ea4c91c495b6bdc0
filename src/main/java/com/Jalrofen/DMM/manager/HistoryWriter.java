package com.Jalrofen.DMM.manager;

import com.Jalrofen.DMM.dao.HistoryDetailDao;
import com.Jalrofen.DMM.vo.HistoryDetail;

final class HistoryWriter implements Runnable {
	final MeterRecorder session;

	HistoryWriter(MeterRecorder recorder) {
		session = recorder;
	}

	/**
	 * Runs until recording is cleared; the last batch of 20 or fewer details is left in detailList
	 * when the loop ends.
	 */
	public void run() {
		while (session.recording) {
			if (session.pendingList != null)
				session.pendingList.clear();

			// flush collected details to the database in batches; only the copied details are
			// removed, so one that the recorder appends meanwhile waits for the next batch
			if (session.detailList.size() > 20) {
				session.pendingList.addAll(session.detailList);
				session.detailList.subList(0, session.pendingList.size()).clear();
				session.dbSession.createDatabase();

				HistoryDetailDao dao = HistoryDetailDao.getInstance();
				for (HistoryDetail detail : session.pendingList)
					dao.save(detail);

				session.dbSession.closeDatabase();
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
