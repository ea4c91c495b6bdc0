/*
 * Dismisses the owning ChartView's popup whenever its scroll container scrolls.
 */
package com.zenbevia.chart;

final class ScrollListenerAdapter implements ScrollListener {
    final ChartView chartView;

    ScrollListenerAdapter(ChartView chartView) {
        this.chartView = chartView;
    }

    public final void onScroll() {
        this.chartView.dismissPopup();
    }
}
