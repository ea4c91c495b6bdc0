package com.Jalrofen.DMM.activities.engineer;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.Jalrofen.DMM.vo.HistoryDetail;

import org.achartengine.model.SeriesSelection;

/**
 * A tap on the chart shows the nearest reading in the value window beside it, which closes after
 * five seconds. It returns false, so the chart still gets the touch.
 */
final class ChartTouchListener implements View.OnTouchListener {
	final EngineerDetailViewActivity activity;

	ChartTouchListener(EngineerDetailViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only a finished tap shows a value; every other event passes straight to the chart.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		SeriesSelection selection = activity.chartView.getCurrentSeriesAndPoint();
		// There is no selection when the tap is not near a point, and then nothing is shown.
		if (selection == null) {
			return false;
		}
		// X values count the readings from 1.
		HistoryDetail detail = activity.historyDetails.get((int) selection.getXValue() - 1);
		// Readings of exactly 10000 and -10000 are shown as OL and -OL instead of a number; for
		// example, X value 3 reads element 2.
		if (detail.getValue() == 10000) {
			activity.valueView.setText("OL");
		} else if (detail.getValue() == -10000) {
			activity.valueView.setText("-OL");
		} else {
			activity.valueView.setText(activity.numberFormat.format(detail.getValue()) + detail.getRecordUnit());
		}
		activity.nameView.setText(detail.getValueName());
		activity.funView.setText(detail.getFun());
		activity.timeView.setText(detail.getRecordTime());
		activity.dateView.setText(activity.dateText);
		// Any earlier value window is closed first, so only one is open at a time.
		activity.dismissPopups();
		activity.dialogPopup = new PopupWindow(activity.valueWindowView, activity.popupWidth, activity.popupHeight);
		// The window is placed at the tap's raw screen coordinates.
		activity.dialogPopup.showAtLocation(v, Gravity.NO_GRAVITY, (int) event.getRawX(), (int) event.getRawY());
		activity.delayTask = new PopupDismissTask(activity);
		activity.delayTask.execute();
		return false;
	}
}
