package com.Jalrofen.DMM.activities.meter;

import com.Jalrofen.DMM.vo.AlarmRecord;

/**
 * While sampling, copies the recorder's reading and the limits of its alarm preset into the
 * screen twice a second and asks the update handler to show them (message 1).
 */
final class MeterPollingRunnable implements Runnable {
	final MeterMainActivity activity;

	MeterPollingRunnable(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (activity.sampling) {
			activity.currentValue = MeterMainActivity.meterSession.getValue();
			activity.currentUnit = MeterMainActivity.meterSession.getUnit();
			activity.extraLabel = activity.currentUnit;
			activity.rangeLabel = MeterMainActivity.meterSession.getFileName();
			AlarmRecord alarm = MeterMainActivity.meterSession.getAlarmRecord();
			// A null alarm type shows as empty text.
			activity.lastUnit = alarm.getAlarmType() == null ? "" : alarm.getAlarmType();
			activity.upperLimit = alarm.getAlarmMax();
			activity.lowerLimit = alarm.getAlarmMin();
			// The fields are shown by the handler on the UI thread, not here.
			activity.updateHandler.sendEmptyMessage(1);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// An interrupt ends polling at once.
				return;
			}
		}
	}
}
