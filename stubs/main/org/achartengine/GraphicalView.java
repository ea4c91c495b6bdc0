/*
 * Stand-in for AChartEngine (not served by any registry): a line chart view. It draws the
 * dataset's series inside the renderer's axis range (background, grid, axes, labels, lines and
 * point marks); zoom in and out narrow or widen that range around its centre by the zoom rate,
 * reset puts back the range from before the first zoom, and each step is told to the zoom
 * listeners. A touch selects the nearest point within the renderer's selectable buffer.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final List<ZoomListener> zoomListeners = new ArrayList<ZoomListener>();
	private final Paint paint = new Paint();
	private double[] rangeBeforeZoom;
	private float touchX = -1, touchY = -1;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/**
	 * Both flags are ignored in this stub, and every listener is told of each step. In
	 * AChartEngine, they choose whether the zoom buttons or pinch zooming notify the listener.
	 */
	public void addZoomListener(ZoomListener listener, boolean onButtons, boolean onPinch) {
		zoomListeners.add(listener);
	}

	public void repaint() {
		invalidate();
	}

	public void zoomIn() {
		zoom(1 / renderer.getZoomRate());
	}

	public void zoomOut() {
		zoom(renderer.getZoomRate());
	}

	/**
	 * This stub always scales both axes and never checks the renderer's zoom-enabled flags or zoom
	 * limits. AChartEngine zooms only the enabled axes and stays within those limits.
	 */
	private void zoom(float factor) {
		if (rangeBeforeZoom == null) {
			rangeBeforeZoom = new double[] { renderer.getXAxisMin(), renderer.getXAxisMax(),
					renderer.getYAxisMin(), renderer.getYAxisMax() };
		}
		double centreX = (renderer.getXAxisMin() + renderer.getXAxisMax()) / 2;
		double halfX = (renderer.getXAxisMax() - renderer.getXAxisMin()) / 2 * factor;
		double centreY = (renderer.getYAxisMin() + renderer.getYAxisMax()) / 2;
		double halfY = (renderer.getYAxisMax() - renderer.getYAxisMin()) / 2 * factor;
		renderer.setXAxisMin(centreX - halfX);
		renderer.setXAxisMax(centreX + halfX);
		renderer.setYAxisMin(centreY - halfY);
		renderer.setYAxisMax(centreY + halfY);
		ZoomEvent event = new ZoomEvent(factor < 1);
		for (ZoomListener listener : zoomListeners) {
			listener.zoomApplied(event);
		}
		repaint();
	}

	public void zoomReset() {
		if (rangeBeforeZoom != null) {
			renderer.setXAxisMin(rangeBeforeZoom[0]);
			renderer.setXAxisMax(rangeBeforeZoom[1]);
			renderer.setYAxisMin(rangeBeforeZoom[2]);
			renderer.setYAxisMax(rangeBeforeZoom[3]);
			rangeBeforeZoom = null;
		}
		for (ZoomListener listener : zoomListeners) {
			listener.zoomReset();
		}
		repaint();
	}

	/**
	 * In this stub a touch only records where it fell, for getCurrentSeriesAndPoint. AChartEngine
	 * also pans and pinch-zooms on touches when the renderer allows it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		return true;
	}

	/**
	 * The point nearest the last touch, or null when none lies within the selectable buffer.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		SeriesSelection nearest = null;
		double best = renderer.getSelectableBuffer();
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				double distance = Math.hypot(toScreenX(series.getX(i)) - touchX, toScreenY(series.getY(i)) - touchY);
				if (distance <= best) {
					best = distance;
					nearest = new SeriesSelection(s, i, series.getX(i), series.getY(i));
				}
			}
		}
		return nearest;
	}

	private float left() {
		return renderer.getMargins()[1];
	}

	private float right() {
		return getWidth() - renderer.getMargins()[3];
	}

	private float top() {
		return renderer.getMargins()[0];
	}

	private float bottom() {
		return getHeight() - renderer.getMargins()[2];
	}

	private float toScreenX(double x) {
		double span = renderer.getXAxisMax() - renderer.getXAxisMin();
		return (float) (left() + (x - renderer.getXAxisMin()) / (span == 0 ? 1 : span) * (right() - left()));
	}

	private float toScreenY(double y) {
		double span = renderer.getYAxisMax() - renderer.getYAxisMin();
		return (float) (bottom() - (y - renderer.getYAxisMin()) / (span == 0 ? 1 : span) * (bottom() - top()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(renderer.isAntialiasing());
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getMarginsColor());
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		if (renderer.isApplyBackgroundColor()) {
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(left(), top(), right(), bottom(), paint);
		}
		paint.setTextSize(renderer.getLabelsTextSize());
		for (int i = 0; i <= renderer.getXLabels(); i++) {
			double x = renderer.getXAxisMin() + (renderer.getXAxisMax() - renderer.getXAxisMin()) * i / Math.max(1, renderer.getXLabels());
			float sx = toScreenX(x);
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(sx, top(), sx, bottom(), paint);
			}
			paint.setColor(renderer.getXLabelsColor());
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(renderer.isXLabelsInteger() ? String.valueOf(Math.round(x)) : String.format("%.2f", x), sx,
					bottom() + renderer.getLabelsTextSize(), paint);
		}
		for (int i = 0; i <= renderer.getYLabels(); i++) {
			double y = renderer.getYAxisMin() + (renderer.getYAxisMax() - renderer.getYAxisMin()) * i / Math.max(1, renderer.getYLabels());
			float sy = toScreenY(y);
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(left(), sy, right(), sy, paint);
			}
			paint.setColor(renderer.getYLabelsColor());
			paint.setTextAlign(renderer.getYLabelsAlign());
			canvas.drawText(String.format("%.2f", y), left() - 2, sy, paint);
		}
		if (renderer.isShowAxes()) {
			paint.setColor(renderer.getAxesColor());
			canvas.drawLine(left(), bottom(), right(), bottom(), paint);
			canvas.drawLine(left(), top(), left(), bottom(), paint);
		}
		canvas.save();
		canvas.clipRect(left(), top(), right(), bottom());
		for (int s = 0; s < dataset.getSeriesCount() && s < renderer.getSeriesRendererCount(); s++) {
			drawSeries(canvas, dataset.getSeriesAt(s), renderer.getSeriesRendererAt(s));
		}
		canvas.restore();
	}

	private void drawSeries(Canvas canvas, XYSeries series, SimpleSeriesRenderer seriesRenderer) {
		XYSeriesRenderer line = seriesRenderer instanceof XYSeriesRenderer ? (XYSeriesRenderer) seriesRenderer : null;
		paint.setColor(seriesRenderer.getColor());
		paint.setStrokeWidth(line == null ? 1f : line.getLineWidth());
		for (int i = 1; i < series.getItemCount(); i++) {
			canvas.drawLine(toScreenX(series.getX(i - 1)), toScreenY(series.getY(i - 1)), toScreenX(series.getX(i)),
					toScreenY(series.getY(i)), paint);
		}
		if (seriesRenderer.isShowPoints() && line != null && line.getPointStyle() == PointStyle.CIRCLE) {
			paint.setStyle(line.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int i = 0; i < series.getItemCount(); i++) {
				canvas.drawCircle(toScreenX(series.getX(i)), toScreenY(series.getY(i)), renderer.getPointSize(), paint);
			}
			paint.setStyle(Paint.Style.FILL);
		}
	}
}
