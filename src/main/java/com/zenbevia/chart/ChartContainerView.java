/*
 * Horizontal scroll container for the chart that tells a ScrollListener about every scroll change
 * and watches two-finger spans. ACTION_DOWN resets the span state; on ACTION_MOVE with two or more
 * pointers the first span is stored, and a later change of more than 150 pixels either way sets
 * pinching, after which moves are consumed. Multi-pointer events are consumed instead of
 * scrolling, while single-pointer events get the normal scroll handling.
 */
package com.zenbevia.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ChartContainerView extends HorizontalScrollView {
    public ScrollListener scrollListener;
    private float lastSpan;
    private float zoomInThreshold = 150.0F;
    private float zoomOutThreshold = 150.0F;
    /**
     * Once set, every later move in the same gesture is consumed until the next ACTION_DOWN.
     */
    private boolean pinching = false;
    public ZoomInListener zoomInListener = null;
    public ZoomOutListener zoomOutListener = null;

    public ChartContainerView(Context context) {
        super(context);
    }

    public ChartContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Distance between the first two pointers, or -1 if reading them throws, which callers treat
     * as no span.
     */
    private static float pointerSpan(MotionEvent event) {
        float span = -1.0F;

        try {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            span = FloatMath.sqrt(dx * dx + dy * dy);
        } catch (Exception e) {}
        
        return span;
    }

    public final void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * The listener is called before the superclass updates its own scroll state.
     */
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        if (this.scrollListener != null) {
            this.scrollListener.onScroll();
        }
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with no stored span.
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
                
                float currentSpan = ChartContainerView.pointerSpan(event);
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
            // Any exception reports the event as unhandled.
            return false;
        }
    }
}
