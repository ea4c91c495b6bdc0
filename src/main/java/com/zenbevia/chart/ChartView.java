/*
 * Composite chart widget that places a horizontally scrolling ChartBuilderView under an AxisYView
 * and forwards configuration calls to them. init builds RelativeLayout, then ChartContainerView,
 * then LinearLayout, then ChartBuilderView, adds the AxisYView last so it is drawn on top, and
 * registers a scroll listener so any scroll dismisses the popup. setRange and refresh reach both
 * children, while the other calls reach only the chart. Its own touch handling tracks two-finger
 * spans the same way ChartContainerView does.
 */
package com.zenbevia.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class ChartView extends RelativeLayout {
    private Context context;
    private LinearLayout scrollContent;
    private PopupWindow popup;
    private ChartBuilderView chartView;
    private AxisYView axisView;
    private ChartContainerView container;
    private float lastSpan;
    private float zoomInThreshold = 150.0F;
    private float zoomOutThreshold = 150.0F;
    private boolean pinching = false;

    public ChartView(Context context) {
        super(context);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private static float pointerSpan(MotionEvent event) {
        float span = -1.0F;
        try {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            span = FloatMath.sqrt(dx * dx + dy * dy);
        } catch (Exception e) {}
        
        return span;
    }

    private void init(Context context) {
        this.context = context;
        this.scrollContent = new LinearLayout(context);
        this.chartView = new ChartBuilderView(context);
        this.axisView = new AxisYView(context);
        this.container = new ChartContainerView(context);
        
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        this.scrollContent.setPadding(0, 0, 0, 0);
        // The chart starts filling the LinearLayout; ChartBuilderView later replaces these params
        // with a fixed width so the content can grow past the viewport and scroll.
        this.scrollContent.addView(this.chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        this.container.addView(this.scrollContent, params);
        
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Stretches the content to the viewport width whenever it is narrower.
        this.container.setFillViewport(true);
        this.container.setFadingEdgeLength(0);
        this.container.setHorizontalScrollBarEnabled(false);
        this.addView(this.container, containerParams);
        
        RelativeLayout.LayoutParams axisParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Aligned to the left and added after the container, so it is drawn over the chart's left
        // edge.
        axisParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.addView(this.axisView, axisParams);
        
        this.chartView.setContainer(this.container);
        this.container.setScrollListener(new ScrollListenerAdapter(this));
    }

    /**
     * Scrolls by more than the chart's full width; HorizontalScrollView clamps its position, so
     * this ends at the right edge.
     */
    public final void scrollToEnd() {
        int scrollX = this.chartView.getMeasuredWidth() + 50;
        this.container.scrollBy(scrollX, 0);
    }

    /**
     * Both children get the raw range; ChartBuilderView then widens min and max by step on its
     * side.
     */
    public final void setRange(float min, float max, float step) {
        this.chartView.setRange(min, max, step);
        this.axisView.setRange(min, max, step);
    }

    public final void setVisibleRange(int visibleCount, int yTicks, int labelMargin, int startIndex) {
        this.chartView.setVisibleRange(visibleCount, yTicks, labelMargin, startIndex);
    }

    public final void addSeries(ChartSeries series) {
        this.chartView.addSeries(series);
    }

    public final void clearSeries() {
        this.chartView.clearSeries();
    }

    public final void refresh() {
        this.chartView.refresh();
        this.axisView.refresh();
    }

    /**
     * Does nothing unless a popup exists and is showing; ScrollListenerAdapter calls this on every
     * scroll.
     */
    public final void dismissPopup() {
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }

    /**
     * With no listener, ChartBuilderView skips hit testing on ACTION_DOWN.
     */
    public final void clearSelectionListener() {
        this.chartView.selectionListener = null;
    }

    /**
     * Same span logic as ChartContainerView.onTouchEvent, applied to events that reach this
     * layout.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastSpan = -1.0F;
                this.pinching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.pinching) {
                    return true;
                }
                
                if (event.getPointerCount() <= 1) {
                    break;
                }
                
                float currentSpan = ChartView.pointerSpan(event);
                if (currentSpan == -1.0F) {
                    break;
                }
                
                if (this.lastSpan == -1.0F) {
                    this.lastSpan = currentSpan;
                } else if (this.lastSpan - currentSpan > this.zoomInThreshold) {
                    this.pinching = true;
                } else if (this.lastSpan - currentSpan < -this.zoomOutThreshold) {
                    this.pinching = true;
                }
            }

            if (event.getPointerCount() > 1) {
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
            return false;
        }
    }
}
