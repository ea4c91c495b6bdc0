package com.Jalrofen.DMM.activities.history;

import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

/**
 * Stops zooming in once the visible X span drops below 4 readings, and turns zoom back on for any
 * other zoom event.
 */
final class ChartZoomListener implements ZoomListener {
   final HistoryDetailActivity activity;

   ChartZoomListener(HistoryDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void zoomApplied(ZoomEvent event) {
      // Example: an axis from 10 to 13 spans 3, so a further zoom in turns zoom off on both axes.
      if (Math.abs(activity.chartStyle.renderer.getXAxisMax() - activity.chartStyle.renderer.getXAxisMin()) < 4
            && event.isZoomIn()) {
         activity.chartStyle.renderer.setZoomEnabled(false, false);
      } else {
         // A zoom out, or a span of 4 or more, turns zoom back on for both axes.
         activity.chartStyle.renderer.setZoomEnabled(true, true);
      }
      activity.chartView.repaint();
   }

   /**
    * A reset leaves the zoom setting as it is.
    */
   @Override
   public void zoomReset() {
   }
}
