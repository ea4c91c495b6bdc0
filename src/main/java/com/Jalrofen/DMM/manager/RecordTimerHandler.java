package com.Jalrofen.DMM.manager;

import android.os.Handler;
import android.os.Message;

final class RecordTimerHandler extends Handler {
    final MeterRecorder owner;

    RecordTimerHandler(MeterRecorder recorder) {
        super();
        this.owner = recorder;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 starts the recording countdown. It ticks once every intervalMillis for the
            // configured duration.
            case 1:
                // convert the configured recording time to milliseconds and start the recording timer
                MeterRecorder recorder = owner;
                // The fields are overwritten with milliseconds, so they can't be reused as minutes
                // and seconds later. For example, 2 min 10 s gives 120000 + 10000 = 130000 ms.
                recorder.recordMinutes = recorder.recordMinutes * 60 * 1000;
                recorder.recordSeconds = recorder.recordSeconds * 1000;
                recorder.countdownTimer = new RecordTimer(
                        recorder,
                        recorder.recordMinutes + recorder.recordSeconds,
                        recorder.intervalMillis
                ).start();
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
