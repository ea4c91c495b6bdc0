package com.Jalrofen.DMM.activities.engineer;

import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

/**
 * Stops zooming in once the visible X span drops below 4 units, and turns zoom back on for any
 * other zoom event.
 */
final class ChartZoomListener implements ZoomListener {
    final EngineerDetailViewActivity activity;
    public void zoomApplied(ZoomEvent event) {
        // Disable further zoom-in once the visible X range is narrower than 4
        if (Math.abs(activity.chartStyle.renderer.getXAxisMax() -
                activity.chartStyle.renderer.getXAxisMin()) < 4 &&
            event.isZoomIn()) {
            // After this, further zoom is turned off until a zoom out turns it back on.
            activity.chartStyle.renderer.setZoomEnabled(false, false);
            activity.chartView.repaint();
        } else {
            activity.chartStyle.renderer.setZoomEnabled(true, true);
            activity.chartView.repaint();
        }
    }
    public void zoomReset() { }
    
    ChartZoomListener(EngineerDetailViewActivity activity) {
        this.activity = activity;
    }
}
