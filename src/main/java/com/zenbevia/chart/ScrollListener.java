/*
 * Callback that ChartContainerView invokes on every horizontal scroll change.
 */
package com.zenbevia.chart;

public interface ScrollListener {
    void onScroll();
}
