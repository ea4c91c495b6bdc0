/*
 * Takes samples in a loop while the recorder's recording flag holds, naming each from the running
 * count and sleeping one interval between them; it ends after sampleSize samples or once
 * rangeChanged is set.
 */
package com.Jalrofen.DMM.manager;

final class RecordLoop implements Runnable {
	final MeterRecorder session;

	RecordLoop(MeterRecorder recorder) {
		session = recorder;
	}

	public void run() {
		while (session.recording) {
			++session.recordCount;
			session.fullName = session.acdcMode + session.rawValue
					+ session.unit;
			if (session.recordCount < 10)
				session.valueName = session.fileNamePrefix + "_0"
						+ session.recordCount;
			else
				session.valueName = session.fileNamePrefix + "_"
						+ session.recordCount;

			session.tipMessage = "Record(" + session.recordCount + ")";
			session.createDetail();
			if (session.rangeChanged)
				session.recording = false;
			try {
				if (session.sampleSize == session.recordCount){
					// The last Timer sample waits out the rest of the total time: 1 min 5 s at
					// 2000 ms, sample 33, sleeps 65000 − 64000 = 1000 ms.
					if (session.recordTimerType.equals("Timer"))
						Thread.sleep(session.recordMinutes * 60 * 1000
								+ session.recordSeconds * 1000
								- session.intervalMillis
								* (session.recordCount - 1));
					else {
						Thread.sleep(session.intervalMillis);
					}
				}else
					Thread.sleep(session.intervalMillis);	
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (session.recordCount == session.sampleSize)
				session.recording = false;
		}
	}

}
