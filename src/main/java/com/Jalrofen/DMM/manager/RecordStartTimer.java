/*
 * Counts down the start delay of Timer start mode for a MeterRecorder, writing the remaining
 * seconds into its tipMessage on each tick and, when finished, starting sampling the same way
 * beginSampling does.
 */
package com.Jalrofen.DMM.manager;

import android.os.CountDownTimer;

import java.util.Locale;

final class RecordStartTimer extends CountDownTimer {
    final MeterRecorder owner;

    /**
     * The tick interval is fixed at 1000 ms.
     */
    RecordStartTimer(MeterRecorder meterRecorder, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.owner = meterRecorder;
    }

    @Override
    public final void onFinish() {
        this.owner.timerRunning = false;
        this.owner.recording = true;

        if (this.owner.recordTimerType.equals("Timer")) {
            // sampleSize rounds up: 130 s at a 3 s interval gives 43, plus 1 for the remainder, so
            // 44.
            this.owner.sampleSize = Math.abs(
                    (this.owner.recordMinutes * 60 + this.owner.recordSeconds)
                            / (this.owner.intervalMillis / 1000)
            );

            if ((this.owner.recordMinutes * 60 + this.owner.recordSeconds) % (this.owner.intervalMillis / 1000) != 0) {
                this.owner.sampleSize++;
            }

            new Thread(new RecordLoop(this.owner)).start();
            new Thread(new HistoryWriter(this.owner)).start();
        } else {
            new Thread(new RecordLoop(this.owner)).start();
            new Thread(new HistoryWriter(this.owner)).start();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        String tail = Locale.getDefault().getLanguage().equals("zh") ? "\u79d2\u540e\u5f00\u59cb" : "second,Record will start";
        // Integer division truncates, so 2999 ms left shows "2" before the zh-locale or English
        // tail.
        this.owner.tipMessage = String.valueOf(millisUntilFinished / 1000L) + tail;
    }
}
