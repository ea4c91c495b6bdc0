/*
 * One touch listener serves two screens: each constructor sets one activity field, and onTouch
 * branches on which field is non-null. Only a finger-up over a series point fills the popup texts,
 * and both branches use show for the value, name, function and time. The detail screen finds the
 * reading by its X value, and the compare screen finds it by series and point index in its
 * per-record lists. Each screen then opens its own popup.
 */
package com.Jalrofen.DMM.activities.history;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.Jalrofen.DMM.vo.HistoryDetail;

import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;

/**
 * A tap on a chart shows the reading nearest to it in the view window. It returns false, so the
 * chart still gets the touch.
 */
final class ChartTouchListener implements View.OnTouchListener {
   final HistoryDetailActivity detailActivity;
   final HistoryCompareActivity compareActivity;

   ChartTouchListener(HistoryDetailActivity activity) {
      this.detailActivity = activity;
      this.compareActivity = null;
   }

   ChartTouchListener(HistoryCompareActivity activity) {
      this.detailActivity = null;
      this.compareActivity = activity;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() != MotionEvent.ACTION_UP) {
         return false;
      }
      SeriesSelection selection = ((GraphicalView) v).getCurrentSeriesAndPoint();
      if (selection == null) {
         return false;
      }
      if (detailActivity != null) {
         // X values count the readings from 1.
         HistoryDetail detail = (HistoryDetail) detailActivity.details.get((int) selection.getXValue() - 1);
         show(detail, detailActivity.valueText, detailActivity.nameText, detailActivity.funText, detailActivity.timeText);
         detailActivity.dateText.setText(detailActivity.recordDate);
         detailActivity.showPopup(detailActivity.detailView);
      } else {
         // Stores the touch position on the compare screen before its popup is shown.
         compareActivity.touchX = event.getX();
         compareActivity.touchY = event.getY();
         // The series index picks the compared record's list and the point index picks the reading
         // in it; for example, series 1 and point 4 give the fifth reading of the second record.
         HistoryDetail detail = (HistoryDetail) ((List) compareActivity.allDetails.get(selection.getSeriesIndex()))
               .get(selection.getPointIndex());
         show(detail, compareActivity.valueText, compareActivity.nameText, compareActivity.funText, compareActivity.timeText);
         compareActivity.showPopupWindow(compareActivity.tooltipView);
      }
      return false;
   }

   private static void show(HistoryDetail detail, TextView value, TextView name, TextView fun, TextView time) {
      // The values 10000 and -10000 mark an over-range reading and are shown as OL and -OL; any
      // other value is shown unformatted, followed by its unit.
      if (detail.getValue() == 10000) {
         value.setText("OL");
      } else if (detail.getValue() == -10000) {
         value.setText("-OL");
      } else {
         value.setText(detail.getValue() + detail.getRecordUnit());
      }
      name.setText(detail.getValueName());
      fun.setText(detail.getFun());
      time.setText(detail.getRecordTime());
   }
}
