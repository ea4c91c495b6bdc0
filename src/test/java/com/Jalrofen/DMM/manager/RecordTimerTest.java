/*
 * Checks that a RecordTimer stops a timed recording as soon as the recorder reports a range
 * change. The recorder's fields are set directly, then the main looper is advanced past the whole
 * timer span so that every scheduled tick gets its chance to run.
 */
package com.Jalrofen.DMM.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordTimerTest {
	@Test
	public void aRangeChangeEndsATimedRecordingWithNoFurtherSamples() {
		MeterRecorder recorder = new MeterRecorder(RuntimeEnvironment.getApplication(), 0);
		recorder.intervalMillis = 1000;
		recorder.recording = true;
		// The flag is set before start, so the first tick already sees the change.
		recorder.rangeChanged = true;
		new RecordTimer(recorder, 10000, 1000).start();
		// Twelve seconds outlast the 10000 passed to the timer, so any tick that was still
		// scheduled would run before the assertions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertFalse(recorder.recording);
		// The tick that saw the change and the finish it ran.
		assertEquals(2, recorder.recordCount);
	}
}
