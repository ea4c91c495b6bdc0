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
                // The fields are overwritten with milliseconds, so they can't be reused as minutes
                // and seconds later. For example, 2 min 10 s gives 120000 + 10000 = 130000 ms.
                owner.recordMinutes = owner.recordMinutes * 60 * 1000;
                owner.recordSeconds = owner.recordSeconds * 1000;
                owner.countdownTimer = new RecordTimer(
                        owner,
                        owner.recordMinutes + owner.recordSeconds,
                        owner.intervalMillis
                ).start();
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
