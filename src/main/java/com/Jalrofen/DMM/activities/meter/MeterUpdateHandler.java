/*
 * Refreshes the meter screen for message code 1. It copies state from the shared static
 * meterSession and the activity into the portrait and landscape views, runs the alarm check and
 * sets button visibility from the model tag. It then feeds the reading into two rolling charts. A
 * reading that fails to parse becomes 10000, which the lightning check and both bound buffers
 * skip. The chart buffers, bounds and the needsRefresh/pendingReset flags are shared with
 * DisconnectConfirmListener, which sets the flags so the next valid reading rebuilds the charts.
 */
package com.Jalrofen.DMM.activities.meter;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.Jalrofen.DMM.manager.SerialConnection;
import com.norribex.iDMMBLE.R;
import com.zenbevia.chart.ChartPoint;

import java.util.Collections;

final class MeterUpdateHandler extends Handler {
	final MeterMainActivity activity;

	MeterUpdateHandler(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// alarmRecord is re-read only when the session flags a change. Clearing the flag right
			// after keeps later messages from copying it again.
			if (MeterMainActivity.meterSession
					.isAlarmChanged()) {
				activity.alarmRecord = MeterMainActivity.meterSession
						.getAlarmRecord();
				MeterMainActivity.meterSession
						.clearAlarmChanged();
			}

			if (activity.extraLabel != null) {
				// The lightning icons show at 220 or more with label "V", or 1000 or more with
				// "mV". For example, 230 V shows them and 900 mV hides them. The value 10000 is
				// excluded because it marks an unparsable reading. lastValue here still holds the
				// reading parsed on the previous message, since it is only updated further down.
				if (activity.lastValue >= 220f
						&& (activity.extraLabel.equals("V"))
						&& (activity.lastValue != 10000)) {
					activity.meterLightning.setVisibility(View.VISIBLE);
					activity.landLightningImage.setVisibility(View.VISIBLE);
				} else if (activity.lastValue >= 1000f
						&& (activity.extraLabel.equals("mV"))
						&& (activity.lastValue != 10000)) {
					activity.meterLightning.setVisibility(View.VISIBLE);
					activity.landLightningImage.setVisibility(View.VISIBLE);
				} else {
					activity.meterLightning.setVisibility(View.INVISIBLE);
					activity.landLightningImage.setVisibility(View.INVISIBLE);
				}
			}

			// The landscape window is shown in landscape but closed again if the activity is paused.
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				try {
					activity.toggleLandscapeWindow(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (activity.paused)
				try {
					activity.toggleLandscapeWindow(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			// The portrait labels take the session's tip message and value name, plus the
			// activity's rangeLabel.
			activity.recordCount.setText(
					MeterMainActivity.meterSession
							.getTipMessage());

			activity.singleRecord
					.setText(MeterMainActivity.meterSession
							.getValueName());
			activity.singleValue.setText(activity.rangeLabel);
			// This only sets the pressed icon and the blue sign while connected; nothing in this
			// handler sets them back.
			if (SerialConnection.getInstance(activity.getApplicationContext())
					.isConnected()) {
				activity.blueButton
						.setBackgroundResource(R.drawable.home_meter_menu_icon_blue_down);
				activity.setBlueSign(true);
			}
			if (MeterMainActivity.meterSession
					.isRangeChanged())
				activity.showRangeTip(MeterMainActivity.meterSession
						.getUnit());

			// Outside engineer mode, the landscape top bar is hidden and its hint button loses its
			// listener.
			if (!activity.engineerMode) {
				activity.landTopBar.setVisibility(View.GONE);
				activity.landHintButton.setOnClickListener(null);
			}
			// Engineer mode ends on the first message where the session has no running timer, no
			// recording and no range change. The saving dialog is shown once and the flag is
			// cleared so it is not shown again.
			if (activity.engineerMode
					&& !MeterMainActivity.meterSession
							.isTimerRunning()
					&& !MeterMainActivity.meterSession
							.isRecording()
					&& !MeterMainActivity.meterSession
							.isRangeChanged()) {
				activity.showSavingDialog();
				activity.engineerMode = false;
			}
			// While recording, both record buttons show the stop image, the record listener
			// becomes recordingStopListener and the right button is cleared.
			if (MeterMainActivity.meterSession
					.isRecording()) {
				activity.recordButton
						.setBackgroundResource(R.drawable.stop_btn);
				activity.landRecordButton
						.setBackgroundResource(R.drawable.land_stop_btn);

				activity.setRecordListener(activity.recordingStopListener);
				activity.setRightButton(0, 0, null);
			}

			activity.setAlertIcons(MeterMainActivity.meterSession
					.getRecordStatus());
			try {
				// currentValue is the raw reading text. For example, "OL" or "" fails to parse and
				// becomes 10000.
				activity.lastValue = Float.parseFloat(activity.currentValue);
			} catch (NumberFormatException e) {
				// 10000 marks a reading that is not a number
				activity.lastValue = 10000f;
			}
			// The alarm runs only when it is enabled, a unit or a nonzero limit is set, and
			// extraLabel and lastUnit are not both empty. extraLabel must not be null here,
			// because equals and endsWith are called on it. Labels ending in A or V go to the
			// voltage/current check; ohm, °C, °F or F labels go to the other check. Any other
			// label gets no check.
			if ((activity.alarmEnabled)
					&& ((!activity.lastUnit.equals(""))
							|| (activity.upperLimit != 0) || (activity.lowerLimit != 0))
					&& ((!(activity.extraLabel.equals("") & activity.lastUnit
							.equals(""))))) {
				if ((activity.extraLabel.endsWith("A"))
						|| (activity.extraLabel.endsWith("V")))
					MeterMainActivity.checkVoltageCurrentAlarm(activity,
							activity.alarmRecord.getAlarmType(),
							activity.extraLabel, activity.lastValue);
				else if ((activity.extraLabel.endsWith("\u2126"))
						|| (activity.extraLabel.endsWith("°C"))
						|| (activity.extraLabel.endsWith("°F"))
						|| (activity.extraLabel.endsWith("F")))
					MeterMainActivity.checkOtherUnitAlarm(activity,
							activity.alarmRecord.getAlarmType(),
							activity.extraLabel, activity.lastValue);
			}
			// Portrait and landscape both show the session value. The portrait unit comes from the
			// session, while the landscape unit comes from extraLabel.
			activity.portraitDigitalLayout.setVisibility(View.VISIBLE);
			activity.meterValue
					.setText(MeterMainActivity.meterSession
							.getValue());
			activity.meterUnit
					.setText(MeterMainActivity.meterSession
							.getUnit());
			activity.landValue
					.setText(MeterMainActivity.meterSession
							.getValue());
			activity.landUnit.setText(activity.extraLabel);
			activity.setMaxMinAutoVisible(
					MeterMainActivity.meterSession
							.isAutoValue(),
					MeterMainActivity.meterSession
							.isMaxFlag(),
					MeterMainActivity.meterSession
							.isMinFlag());
			activity.setAcDcIndicator(MeterMainActivity.meterSession
					.getAcdcMode());
			if (MeterMainActivity.meterSession
					.isHold()) {
				activity.holdImage.setVisibility(View.VISIBLE);
				activity.landHoldImage.setVisibility(View.VISIBLE);
			} else {
				activity.holdImage.setVisibility(View.INVISIBLE);
				activity.landHoldImage.setVisibility(View.INVISIBLE);
			}
			// One view shows the mode label, and the PEAK, REL and AVG checks run in that order,
			// so the last true flag wins. For example, REL and AVG both set shows "AVG". Only the
			// PEAK branch hides the view, and a later true flag makes it visible again.
			if (MeterMainActivity.meterSession
					.isPeak()) {
				activity.peakView.setText("PEAK");
				activity.landPeakView.setText("PEAK");
				activity.peakView.setVisibility(View.VISIBLE);
				activity.landPeakView.setVisibility(View.VISIBLE);
			} else {
				activity.peakView.setVisibility(View.INVISIBLE);
				activity.landPeakView.setVisibility(View.INVISIBLE);
			}
			if (MeterMainActivity.meterSession
					.isRel()) {
				activity.peakView.setText("REL");
				activity.landPeakView.setText("REL");
				activity.peakView.setVisibility(View.VISIBLE);
				activity.landPeakView.setVisibility(View.VISIBLE);
			}
			if (MeterMainActivity.meterSession
					.isAvg()) {
				activity.peakView.setText("AVG");
				activity.landPeakView.setText("AVG");
				activity.peakView.setVisibility(View.VISIBLE);
				activity.landPeakView.setVisibility(View.VISIBLE);
			}
			// The ten mode buttons are chosen by SerialConnection.tag. The first three tags hide
			// all ten, the group of four tags near the end leaves them unchanged, and every other
			// tag shows all ten.
			if ((SerialConnection.tag.equals("DT-9939B"))
					|| (SerialConnection.tag.equals("DT-9939"))
					|| (SerialConnection.tag.equals("QM1576"))) {
				activity.peakButton.setVisibility(View.GONE);
				activity.rangeButton.setVisibility(View.GONE);
				activity.maxMinButton.setVisibility(View.GONE);
				activity.relButton.setVisibility(View.GONE);
				activity.modeButton.setVisibility(View.GONE);
				activity.holdButton.setVisibility(View.GONE);
				activity.landHoldButton.setVisibility(View.GONE);
				activity.landMaxMinButton.setVisibility(View.GONE);
				activity.landRangeButton.setVisibility(View.GONE);
				activity.landModeButton.setVisibility(View.GONE);
			} else if ((SerialConnection.tag.equals("DT-9997"))
					|| (SerialConnection.tag.equals("DT-9989"))
					|| (SerialConnection.tag.equals("DT 9987"))
					|| (SerialConnection.tag.equals("FI279MG"))) {
				activity.peakButton.setVisibility(View.VISIBLE);
				activity.rangeButton.setVisibility(View.VISIBLE);
				activity.maxMinButton.setVisibility(View.VISIBLE);
				activity.relButton.setVisibility(View.VISIBLE);
				activity.modeButton.setVisibility(View.VISIBLE);
				activity.holdButton.setVisibility(View.VISIBLE);
				activity.landHoldButton.setVisibility(View.VISIBLE);
				activity.landMaxMinButton.setVisibility(View.VISIBLE);
				activity.landRangeButton.setVisibility(View.VISIBLE);
				activity.landModeButton.setVisibility(View.VISIBLE);
			} else if ((SerialConnection.tag.equals("DT-9959"))
					|| (SerialConnection.tag.equals("DT-989"))) {
				activity.peakButton.setVisibility(View.VISIBLE);
				activity.rangeButton.setVisibility(View.VISIBLE);
				activity.maxMinButton.setVisibility(View.VISIBLE);
				activity.relButton.setVisibility(View.VISIBLE);
				activity.modeButton.setVisibility(View.VISIBLE);
				activity.holdButton.setVisibility(View.VISIBLE);
				activity.landHoldButton.setVisibility(View.VISIBLE);
				activity.landMaxMinButton.setVisibility(View.VISIBLE);
				activity.landRangeButton.setVisibility(View.VISIBLE);
				activity.landModeButton.setVisibility(View.VISIBLE);
			} else if (SerialConnection.tag.equals("DT-9969")) {
				activity.peakButton.setVisibility(View.VISIBLE);
				activity.rangeButton.setVisibility(View.VISIBLE);
				activity.maxMinButton.setVisibility(View.VISIBLE);
				activity.relButton.setVisibility(View.VISIBLE);
				activity.modeButton.setVisibility(View.VISIBLE);
				activity.holdButton.setVisibility(View.VISIBLE);
				activity.landHoldButton.setVisibility(View.VISIBLE);
				activity.landMaxMinButton.setVisibility(View.VISIBLE);
				activity.landRangeButton.setVisibility(View.VISIBLE);
				activity.landModeButton.setVisibility(View.VISIBLE);
			} else if ((SerialConnection.tag.equals("DT-9663BT"))
					|| (SerialConnection.tag.equals("DT-9662BT"))
					|| (SerialConnection.tag.equals("14190T"))
					|| (SerialConnection.tag.equals("DT960BT"))) {
				// these models keep their current button visibility
			} else {
				activity.peakButton.setVisibility(View.VISIBLE);
				activity.rangeButton.setVisibility(View.VISIBLE);
				activity.maxMinButton.setVisibility(View.VISIBLE);
				activity.relButton.setVisibility(View.VISIBLE);
				activity.modeButton.setVisibility(View.VISIBLE);
				activity.holdButton.setVisibility(View.VISIBLE);
				activity.landHoldButton.setVisibility(View.VISIBLE);
				activity.landMaxMinButton.setVisibility(View.VISIBLE);
				activity.landRangeButton.setVisibility(View.VISIBLE);
				activity.landModeButton.setVisibility(View.VISIBLE);
			}
			// The chart is skipped for an empty reading or "OL". On needsRefresh, the bounds reset
			// to 0, the buffer restarts with this reading and the chart is reinitialised. The flag
			// is then cleared, and no point is plotted on that message.
			if (!activity.currentValue.equals("")
					&& !activity.currentValue.equals("OL")) {
				if (activity.needsRefresh) {
					activity.chartHigh = 0f;
					activity.chartLow = 0f;
					activity.firstBuffer.clear();
					activity.portraitChart.clearSeries();
					activity.firstBuffer.add(activity.lastValue);
					MeterMainActivity.initPortraitChart(activity, activity.lastValue);
					activity.needsRefresh = !activity.needsRefresh;
					if (activity.disconnected)
						activity.portraitChart.clearSeries();
				} else {
					// Until 20 readings are held, high and low only widen from 0, so the range
					// always includes 0; for example, readings 5 and 7 give low 0 and high 7.
					// After that, the oldest reading is dropped and the new one goes at index 19.
					// A sorted copy then gives the exact min and max of the last 20.
					if (activity.firstBuffer.size() < 20) {
						if (activity.lastValue != 10000f) {
							activity.firstBuffer.add(activity.lastValue);
							if (activity.lastValue > activity.chartHigh)
								activity.chartHigh = activity.lastValue;
							if (activity.lastValue < activity.chartLow)
								activity.chartLow = activity.lastValue;
						}
					} else if (activity.lastValue != 10000f) {
						activity.firstBuffer.remove(0);
						activity.firstBuffer.trimToSize();
						activity.firstBuffer.add(19, activity.lastValue);
						activity.secondBuffer.clear();
						activity.secondBuffer.addAll(activity.firstBuffer);
						Collections.sort(activity.secondBuffer);
						activity.chartLow = (Float) activity.secondBuffer.get(0);
						activity.chartHigh = (Float) activity.secondBuffer
								.get(19);
					}

					// The padding is a third of the gap between the absolute bounds. For example,
					// low 0 and high 9 give a gap of 3 and a range of -3 to 12. With low -6 and
					// high 6, the gap is 0 and the range equals the bounds.
					float gap = Math.abs(Math
							.abs(activity.chartHigh)
							- Math.abs(activity.chartLow))
							/ 3f;
					activity.portraitChart.setRange(activity.chartLow
							- gap, activity.chartHigh
							+ gap, 0.0001f);
					// The series is capped at 26 points: at size 26 one is removed before the add,
					// leaving 26. A 10000 reading is still plotted even though the buffer skips
					// it.
					if (activity.portraitChartData.getValues().size() > 25)
						activity.portraitChartData.getValues().remove(0);
					activity.portraitChartData.getValues().add(
							new ChartPoint(activity.lastValue));
					activity.portraitChart.refresh();
					activity.portraitChart.scrollToEnd();
					if (activity.disconnected)
						activity.portraitChart.clearSeries();
				}
			}
			// The landscape chart follows the same steps, with a 40-reading buffer and a 46-point
			// series. Here landChartBase holds the high bound and landChartValue holds the low
			// bound.
			if (!activity.currentValue.equals("")
					&& !activity.currentValue.equals("OL")) {
				if (activity.pendingReset) {
					activity.landChartBase = 0f;
					activity.landChartValue = 0f;
					activity.thirdBuffer.clear();
					activity.landChart.clearSeries();
					activity.thirdBuffer.add(activity.lastValue);
					MeterMainActivity.initLandscapeChart(activity, activity.lastValue);
					activity.pendingReset = !activity.pendingReset;
				} else {

					// Unlike the portrait chart, the point is appended before the bounds are
					// updated.
					if (activity.landChartData.getValues().size() > 45)
						activity.landChartData.getValues().remove(0);
					activity.landChartData.getValues().add(
							new ChartPoint(activity.lastValue));
					if (activity.thirdBuffer.size() < 40) {
						if (activity.lastValue != 10000f) {
							activity.thirdBuffer.add(activity.lastValue);
							if (activity.lastValue > activity.landChartBase)
								activity.landChartBase = activity.lastValue;
							if (activity.lastValue < activity.landChartValue)
								activity.landChartValue = activity.lastValue;
						}
					} else if (activity.lastValue != 10000f) {
						activity.thirdBuffer.remove(0);
						activity.thirdBuffer.trimToSize();
						activity.thirdBuffer.add(39, activity.lastValue);
						activity.fourthBuffer.clear();
						activity.fourthBuffer.addAll(activity.thirdBuffer);
						Collections.sort(activity.fourthBuffer);
						activity.landChartValue = (Float) activity.fourthBuffer
								.get(0);
						activity.landChartBase = (Float) activity.fourthBuffer
								.get(39);
					}
					float gap = Math.abs(Math
							.abs(activity.landChartBase)
							- Math.abs(activity.landChartValue))
							/ 3f;
					activity.landChart.setRange(activity.landChartValue
							- gap, activity.landChartBase
							+ gap, 0.0001f);
					activity.landChart.refresh();
					activity.landChart.scrollToEnd();
				}
			}
			// resumedFlag is set true on connect by BluetoothStateListener and cleared by
			// DisconnectConfirmListener. While it is false, each message blanks the readout, turns
			// voice and chart mode off, forces portrait and flags both charts for a rebuild.
			if (!activity.resumedFlag) {
				activity.disconnected = true;
				activity.meterValue.setText("");
				activity.acView.setVisibility(View.INVISIBLE);
				activity.dcView.setVisibility(View.INVISIBLE);
				activity.autoView.setVisibility(View.INVISIBLE);
				activity.meterUnit.setText("");
				activity.needsRefresh = true;
				activity.pendingReset = true;
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				activity.voiceOn = false;
				activity.voiceButton
						.setBackgroundResource(R.drawable.home_meter_menu_icon_voice);
				activity.chartMode = false;
				activity.toggleChartView();
			}
			break;
		}

		// The base handler runs for every message code, including 1.
		super.handleMessage(msg);
	}
}
