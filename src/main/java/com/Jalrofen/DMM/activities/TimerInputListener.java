package com.Jalrofen.DMM.activities;

/**
 * The sample size wheel: the chosen size is shown and kept.
 */
final class TimerInputListener implements kankan.wheel.widget.OnWheelChangedListener {
	final TimerOffClickListener listener;

	TimerInputListener(TimerOffClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onChanged(int i) {
		// recordTimerFlag keeps the wheel index; the text and the value hold the same label.
		listener.activity.recordTimerFlag = i;
		listener.activity.sampleSizeText.setText(listener.activity.sampleSizes[i]);
		listener.activity.sampleSizeValue = listener.activity.sampleSizes[i];
	}
}
