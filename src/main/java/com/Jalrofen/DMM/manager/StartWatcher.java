/*
 * Waits for the alarm's hour and minute, then starts recording: it sets the recording flag and
 * launches a RecordLoop and a HistoryWriter thread, both running while that flag holds.
 */
package com.Jalrofen.DMM.manager;

import java.util.Date;

final class StartWatcher implements Runnable {
	final MeterRecorder session;

	StartWatcher(MeterRecorder recorder) {
		session = recorder;
	}

	/**
	 * Polls every 100 ms and compares the hour and minute with the start fields, which hold the
	 * alarm's hour in startMinutes and its minute in startSeconds.
	 */
	public void run() {
		while (session.alarmPending) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			session.startDate = new Date(System.currentTimeMillis());
			// getHours and getMinutes give local time.
			session.currentHour = session.startDate.getHours();
			session.currentMinute = session.startDate.getMinutes();


			if ((session.currentHour == session.startMinutes)
					&& (session.currentMinute == session.startSeconds)) {
				session.alarmEnabled = false;
				session.alarmPending = false;
				session.recording = true;

				if (session.recordTimerType.equals("Timer")) {
					// Timer mode takes the total seconds over the interval, rounded up: 1 min 5 s
					// at 2000 ms gives 65 / 2 = 32, plus 1 for the remainder, 33.
					session.sampleSize = Math.abs((session.recordMinutes * 60
							+ session.recordSeconds)
							/ (session.intervalMillis / 1000));

					if ((session.recordMinutes * 60 + session.recordSeconds)
							% (session.intervalMillis / 1000) != 0)
						session.sampleSize += 1;

					new Thread(new RecordLoop(session)).start();
				} else {
					new Thread(new RecordLoop(session)).start();
				}
				new Thread(new HistoryWriter(session)).start();
			}
		}
	}
}
