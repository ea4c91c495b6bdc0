/*
 * Takes a sample on each countdown tick, then a last one at the finish unless the finish test
 * skips it; either way the finish clears the recording flag. A range change during a tick cancels
 * the countdown and runs the finish at once.
 */
package com.Jalrofen.DMM.manager;

import android.os.CountDownTimer;

final class RecordTimer extends CountDownTimer {
	final MeterRecorder session;

	RecordTimer(MeterRecorder recorder, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		session = recorder;
	}

	public void onFinish() {
        // Skips the last sample when there are no minutes, the interval is not 1000, and
        // recordSeconds/1000 is a whole multiple of intervalMillis/1000 not below it: 10000 and
        // 5000 give 10 % 5 == 0 and stop.
        if (((session.recordSeconds / 1000 % (session.intervalMillis / 1000)) == 0) 
        		&& (session.recordMinutes == 0) && (session.intervalMillis != 1000) 
        		&& (session.recordSeconds / 1000 >= session.intervalMillis / 1000)) {
        	session.recording = false;
        	return;
        }
        
        session.recordCount++;
        if (session.recordCount < 10)
	        session.valueName = session.fileNamePrefix + "_0" + session.recordCount;
	    else
	        session.valueName = session.fileNamePrefix + "_" + session.recordCount;
        
        session.tipMessage = "Record(" + session.recordCount + ")";
        session.createDetail();
        session.recording = false;
	}

	public void onTick(long millisUntilFinished) {
		session.recordCount++;
	      session.fullName = session.acdcMode + session.rawValue + session.unit;
	      if (session.recordCount < 10)
		        session.valueName = session.fileNamePrefix + "_0" + session.recordCount;
		    else
		        session.valueName = session.fileNamePrefix + "_" + session.recordCount;
	      
	      session.tipMessage = "Record(" + session.recordCount + ")";
	      session.createDetail();
	      if(session.rangeChanged)
	      {
	       //Abort record
	         this.cancel();
	         this.onFinish();
	           return;
	      }	
	}
}
