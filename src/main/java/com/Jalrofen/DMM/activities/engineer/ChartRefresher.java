package com.Jalrofen.DMM.activities.engineer;

/**
 * Held by the record view for its chart; the view redraws the chart itself.
 */
final class ChartRefresher {
}
