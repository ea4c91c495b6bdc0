/*
 * Draws one or more line series on a canvas whose origin is moved to the bottom edge, so upward
 * positions are negative y values. Callers add series, set the value range and visible count, then
 * call refresh, which flags a layout pass and invalidates. onDraw then draws each series'
 * connecting lines and markers, the optional x and y labels, and on the flagged pass resizes
 * itself through LinearLayout params so a wider chart can scroll in its parent. While drawing
 * markers it refills pointRects, one hit-rectangle list per series in addSeries order, which
 * onTouchEvent searches on ACTION_DOWN.
 */
package com.zenbevia.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ChartBuilderView extends View {
    private Context context = null;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int initialWidth = 0;
    private ArrayList pendingSeries = new ArrayList();
    public PointSelectionListener selectionListener = null;
    /**
     * Series in the order added; index i here matches list i in pointRects, so addSeries and
     * clearSeries always change both lists together.
     */
    private ArrayList seriesList = new ArrayList();
    /**
     * One ArrayList<RectF> per series, rebuilt on every drawSeries pass, in untranslated view
     * coordinates so touch positions can be tested against them directly.
     */
    private ArrayList pointRects = new ArrayList();
    private float labelSpacing = 50.0F;
    private float scrollOffset = 0.0F;
    private float gridStep = 5.0F;
    private float baseOffset = 0.0F;
    /**
     * Number printed under the first column; the label for column x is x - 1 + startIndex.
     */
    private int startIndex = 1;
    /**
     * Number of steps that fit in the first measured width; stepWidth is initialWidth divided by
     * this on every draw.
     */
    private int visibleCount = 20;
    private int yTickCount = 5;
    private int labelMargin = 50;
    private int scaleMode = 1;
    /**
     * minY and maxY map to the bottom and top of the view; setRange widens the given range by
     * padding on each side, and padding is also the y-label step.
     */
    private float maxY = 50.0F;
    private float minY = 30.0F;
    private float padding = 5.0F;
    private float labelHeight = 0.0F;
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    private float dragStartX = 0.0F;
    private float dragStartY = 0.0F;
    private int pointWidth = 20;
    private int pointHeight = 20;
    private Paint linePaint = null;
    private Paint gridPaint = null;
    private Paint axisPaint = null;
    private Paint pointPaint = null;
    private Paint labelPaint = null;
    private boolean needsLayout = false;
    private boolean showValues = false;
    private boolean showGrid = false;
    private boolean showAxis = false;
    /**
     * When true, the next refresh sets visibleCount to the longest series length and clears the
     * flag.
     */
    private boolean resetSeriesCount = false;
    private boolean enabled = false;
    private int textColor = Color.parseColor("#ffffff");
    private float pointLabelSize = 10.0F;
    private float textSize = 16.0F;
    private float strokeWidth = 2.0F;
    private float groupSpacing = 20.0F;
    /**
     * Horizontal pixel distance between consecutive values.
     */
    private float stepWidth = 0.0F;
    private float scale = 1.0F;
    /**
     * Extra pixels added on every side of a marker's hit rectangle.
     */
    private float hitPadding = 20.0F;
    /**
     * When positive and below a series' length, only that series' last scrollStart values are
     * drawn, starting from the first column.
     */
    private int scrollStart = 0;
    /**
     * Longest series length seen; it only grows in addSeries and refresh and is reset to 0 by
     * clearSeries.
     */
    private int maxSeriesLength = 0;
    private ChartContainerView container;
    /**
     * Set by the last ACTION_DOWN that hit a marker: its index in the series' rect list, the
     * series index, the rectangle centre and the rectangle; ACTION_MOVE clears touchActive once
     * the finger leaves touchRect.
     */
    boolean touchActive = false;
    int touchIndex = 0;
    int touchSeries = 0;
    TouchPoint touchPoint = null;
    RectF touchRect = null;

    public ChartBuilderView(Context context) {
        super(context);
        this.context = context;
    }

    public ChartBuilderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Returns the distance above the bottom edge as the value's fraction of the way from minY to
     * maxY times viewHeight. Example: minY 30, maxY 50, height 200, value 40 gives 0.5 * 200 =
     * 100. Because of Math.abs, a value below minY yields the same distance as one equally far
     * above it.
     */
    private float valueToY(float value) {
        return Math.abs((value - this.minY) / (this.maxY - this.minY) * ((float) this.viewHeight));
    }

    /**
     * Writes left-aligned labels at x 0, one per padding step, starting from minY rounded down to
     * a multiple of padding; the canvas must already be translated to the bottom, hence the
     * negated y. Padding is truncated to int and used as a divisor, so it must be at least 1.
     * Example: setRange(30, 50, 5) gives minY 25, maxY 55, stepCount 6 and startValue 25, so
     * labels sit at 25, 30 and so on up to 55.
     */
    private void drawYAxis(Canvas canvas) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(this.textColor);
        p.setTextSize(this.textSize);
        p.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        this.labelHeight = (fontMetrics.bottom - fontMetrics.top) * 2.0F;
        int stepCount = ((int) (this.maxY - this.minY)) / ((int) this.padding);
        int startValue = (((int) this.minY) / ((int) this.padding)) * ((int) this.padding);
        
        for(int i = 0; i <= stepCount; ++i) {
            float value = startValue + i * this.padding;
            float yPos = this.valueToY(value) * -1.0F;
            // The bottom label is printed as 0 while still placed at the position of startValue.
            if (i == 0) {
                value = 0.0F;
            }
            canvas.drawText(String.valueOf((int) value), 0.0F, yPos, p);
        }
    }

    /**
     * Draws markers and optional value labels for one series and rebuilds its hit rectangles in
     * pointRects at the given index, which must already hold a list; addSeries guarantees that.
     */
    private void drawSeries(Canvas canvas, ChartSeries series, int index) {
        this.pointPaint = new Paint();
        this.pointPaint.setAntiAlias(true);
        this.pointPaint.setColor(series.getPointColor());
        this.pointPaint.setTextSize((float)series.getPointRadius());
        this.pointPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint = new Paint();
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setColor(this.textColor);
        this.labelPaint.setTextSize(this.pointLabelSize);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.pointWidth = series.getPointRadius();
        this.pointHeight = series.getPointRadius();
        Bitmap pointBitmap = null;
        if (series.getImageResId() > 0) {
            // Any exception while decoding or scaling leaves pointBitmap null, so circles are
            // drawn instead.
            try {
                Resources res = this.context.getResources();
                Bitmap original = BitmapFactory.decodeResource(res, series.getImageResId());
                pointBitmap = Bitmap.createScaledBitmap(original, series.getPointRadius(), series.getPointRadius(), true);
            } catch (Exception e) {}
            
        }
        
        float prevY = 0.0F;
        @SuppressWarnings("unchecked")
        ArrayList<RectF> rectList = (ArrayList<RectF>)this.pointRects.get(index);
        // Cleared first so the list matches only this draw pass, since touch handling reads it
        // between draws.
        rectList.clear();
        int startOffset = 0;
        // Example: 30 values with scrollStart 10 give startOffset 20, so values 20 to 29 are drawn
        // in columns 1 to 10.
        if (this.scrollStart > 0 && this.scrollStart < series.getValues().size()) {
            startOffset = series.getValues().size() - this.scrollStart;
            if (startOffset < 0) {
                startOffset = 0;
            }
        }
        
        for(int i = startOffset; i < series.getValues().size(); ++i) {
            @SuppressWarnings("unchecked")
            ChartPoint point = ((ArrayList<ChartPoint>)series.getValues()).get(i);
            // A gap still gets an empty RectF, which contains no point, so rectangle indexes stay
            // equal to value indexes counted from startOffset.
            if (point.getValue() == -1.0E8F) {
                rectList.add(new RectF());
            } else {
                float value = point.getValue();
                // Columns start one step in plus a 10 pixel margin; with stepWidth 30 the first
                // drawn value sits at x 40.
                float xPos = this.stepWidth * (float)(i - startOffset + 1) + 10.0F;
                float yPos = valueToY(value) * -1.0F;
                if (i - startOffset == 0) {
                    prevY = yPos;
                }
                
                // The hit rectangle is measured down from the top of the view, because touch
                // events are reported that way rather than in the translated canvas space.
                float cacheY = (float)this.viewHeight - (value - this.minY) / (this.maxY - this.minY) * ((float)this.viewHeight);
                // The rectangle spans the marker size plus hitPadding on each side; with radius 4
                // and padding 20 it is 4 / 2 * 2 + 40 = 44 pixels wide.
                RectF rect = new RectF(xPos - (float)(this.pointWidth / 2) - this.hitPadding, cacheY - (float)(this.pointHeight / 2) - this.hitPadding, xPos + (float)(this.pointWidth / 2) + this.hitPadding, cacheY + (float)(this.pointHeight / 2) + this.hitPadding);
                rectList.add(rect);
                // A point higher than the previous one (smaller y) gets its label one marker
                // height above it; otherwise the label goes one and a half marker heights below.
                float labelY = yPos < prevY ? yPos - (float)this.pointHeight : yPos + (float)this.pointHeight + (float)(this.pointHeight / 2);
                
                if (value != -1.0E8F) {
                    if (pointBitmap != null) {
                        // Bitmaps are drawn from their top-left corner, so half the marker size is
                        // subtracted to centre them on the point.
                        canvas.drawBitmap(pointBitmap, xPos - (float)(this.pointWidth / 2), yPos - (float)(this.pointHeight / 2), null);
                    } else {
                        canvas.drawCircle(xPos, yPos, (float)series.getPointRadius(), this.pointPaint);
                    }
                    
                    if (this.showValues) {
                        canvas.drawText(value + point.getSuffix(), xPos, labelY, this.labelPaint);
                    }
                }
                
                prevY = yPos;
            }
        }
        
        // The scaled bitmap is recycled at the end of each call, so it is decoded and scaled again
        // on every draw.
        if (pointBitmap != null && !pointBitmap.isRecycled()) {
            pointBitmap.recycle();
        }
        
    }

    /**
     * Writes integer column labels centred at y 0 of the translated canvas, the bottom edge. It
     * windows by maxSeriesLength, not a single series, and writes max(maxSeriesLength,
     * visibleCount) columns. Example: 30 values, scrollStart 10 and startIndex 1 give offset 20,
     * so labels 21 to 30 go in columns 1 to 10.
     */
    private void drawXAxis(Canvas canvas) {
        int offset = 0;
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(this.textColor);
        p.setTextSize(this.textSize);
        p.setTextAlign(Paint.Align.CENTER);
        if (this.scrollStart > 0 && this.scrollStart < this.maxSeriesLength) {
            offset = this.maxSeriesLength - this.scrollStart;
            if (offset < 0) {
                offset = 0;
            }
        }
        
        int labelCount = this.maxSeriesLength > this.visibleCount ? this.maxSeriesLength : this.visibleCount;
        
        for(int x = offset + 1; x <= labelCount; ++x) {
            float labelValue = (float)(x - 1 + this.startIndex);
            float xPos = this.stepWidth * (float)(x - offset) + 10.0F;
            if (!(labelValue < (float)this.startIndex)) {
                canvas.drawText(String.valueOf((int) labelValue), xPos, 0.0F, p);
            }
        }
        
    }

    /**
     * Empties both parallel lists together so their indexes stay aligned, and resets
     * maxSeriesLength for the next addSeries or refresh to recompute.
     */
    public final void clearSeries() {
        this.seriesList.clear();
        this.seriesList.trimToSize();
        this.pointRects.clear();
        this.pointRects.trimToSize();
        this.maxSeriesLength = 0;
    }

    /**
     * Example: setRange(30, 50, 5) stores minY 25, maxY 55 and a label step of 5.
     */
    public final void setRange(float minValue, float maxValue, float padding) {
        this.minY = minValue - padding;
        this.maxY = maxValue + padding;
        this.padding = padding;
    }

    /**
     * Takes effect on the next draw, where stepWidth is recomputed from visibleCount.
     */
    public final void setVisibleRange(int visibleCount, int yTicks, int labelMargin, int startIndex) {
        this.visibleCount = visibleCount;
        this.yTickCount = yTicks;
        this.labelMargin = labelMargin;
        this.scaleMode = 1;
        this.startIndex = startIndex;
    }

    public final void setContainer(ChartContainerView container) {
        this.container = container;
    }

    /**
     * Adds a matching empty rect list so drawSeries finds one at the same index; nothing is
     * redrawn until refresh.
     */
    public final void addSeries(ChartSeries series) {
        this.seriesList.add(series);
        if (this.maxSeriesLength < series.getValues().size()) {
            this.maxSeriesLength = series.getValues().size();
        }
        
        this.pointRects.add(new ArrayList<RectF>());
    }

    /**
     * Re-scans every series, since values may have been added after addSeries, then flags a layout
     * pass; postInvalidate lets this be called from any thread.
     */
    public final void refresh() {
        this.needsLayout = true;
        
        for(int i = 0; i < this.seriesList.size(); ++i) {
            if (this.maxSeriesLength < ((ChartSeries)this.seriesList.get(i)).getValues().size()) {
                this.maxSeriesLength = ((ChartSeries)this.seriesList.get(i)).getValues().size();
            }
        }
        
        if (this.resetSeriesCount) {
            this.visibleCount = this.maxSeriesLength;
            this.resetSeriesCount = false;
        }
        
        this.postInvalidate();
    }

    /**
     * Uses the first measured width to size steps, draws each series' line segments and then its
     * markers over them, then x labels when showGrid and y labels when showAxis.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.viewWidth = this.getMeasuredWidth();
        this.viewHeight = this.getMeasuredHeight();
        // initialWidth is captured once, so the wider layout set below does not change the step
        // size.
        if (this.initialWidth == 0) {
            this.initialWidth = this.viewWidth;
        }
        
        if (this.stepWidth == 0.0F) {
            this.stepWidth = (float)this.initialWidth / (float)(this.visibleCount + 1);
        }
        
        // Example: initialWidth 600 and visibleCount 20 give 30 pixels per value.
        this.stepWidth = (float)this.initialWidth / (float)this.visibleCount;
        canvas.translate(0.0F, (float)this.viewHeight);
        
        for(int i = 0; i < this.seriesList.size(); ++i) {
            ChartSeries series = (ChartSeries)this.seriesList.get(i);
            this.linePaint = new Paint();
            this.linePaint.setStyle(Paint.Style.STROKE);
            this.linePaint.setAntiAlias(true);
            this.linePaint.setColor(series.getLineColor());
            this.linePaint.setStrokeWidth(series.getStrokeWidth());
            this.linePaint.setPathEffect(new CornerPathEffect(4.0F));
            // The first real value sets prev to itself, so its first drawLine has zero length.
            boolean first = true;
            float prevY = 0.0F;
            float prevX = 0.0F;
            int startOffset = 0;
            if (this.scrollStart > 0 && this.scrollStart < series.getValues().size()) {
                startOffset = series.getValues().size() - this.scrollStart;
                if (startOffset < 0) {
                    startOffset = 0;
                }
            }
            
            for(int j = startOffset; j < series.getValues().size(); ++j) {
                @SuppressWarnings("unchecked")
                ChartPoint point = ((ArrayList<ChartPoint>)series.getValues()).get(j);
                float y;
                float x;
                // A gap leaves prevX and prevY unchanged, so the next real value is joined
                // straight to the last real one.
                if (point.getValue() != -1.0E8F) {
                    float value = point.getValue();
                    x = this.stepWidth * (float)(j - startOffset + 1) + 10.0F;
                    y = valueToY(value) * -1.0F;
                    if (first) {
                        prevX = x;
                        prevY = y;
                        first = false;
                    }
                    
                    canvas.drawLine(prevX, prevY, x, y, this.linePaint);
                } else {
                    y = prevY;
                    x = prevX;
                }
                
                prevX = x;
                prevY = y;
            }
            
            this.drawSeries(canvas, series, i);
        }
        
        if (this.showGrid) {
            this.drawXAxis(canvas);
        }
        
        if (this.showAxis) {
            this.drawYAxis(canvas);
        }
        
        // Only on the pass after refresh, the width is set to fit scrollStart values, else the
        // longest series, else visibleCount steps, plus half a step. Example: stepWidth 30 and 40
        // values give 1215, above 600, so the width becomes 1215 + 90 = 1305. LinearLayout params
        // are used because ChartView places this view in a LinearLayout.
        if (this.needsLayout) {
            if (this.initialWidth > 0) {
                this.stepWidth = (float)this.initialWidth / (float)this.visibleCount;
                int totalWidth;
                if (this.scrollStart > 0) {
                    totalWidth = (int)(this.stepWidth * (float)this.scrollStart) + (int)(this.stepWidth / 2.0F);
                } else if (this.maxSeriesLength > 0) {
                    totalWidth = (int)(this.stepWidth * (float)this.maxSeriesLength) + (int)(this.stepWidth / 2.0F);
                } else {
                    totalWidth = (int)(this.stepWidth * (float)this.visibleCount) + (int)(this.stepWidth / 2.0F);
                }
                
                if (totalWidth > this.initialWidth) {
                    this.viewWidth = totalWidth;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)((float)this.viewWidth + this.stepWidth * 3.0F), this.viewHeight);
                    this.setLayoutParams(params);
                } else {
                    this.viewWidth = this.initialWidth;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.initialWidth, this.viewHeight);
                    this.setLayoutParams(params);
                }
            }
            
            this.needsLayout = false;
        }
        
    }

    /**
     * ACTION_DOWN with a listener set stores the first rectangle, series by series, that contains
     * the touch and consumes the event. ACTION_MOVE outside the stored rectangle clears
     * touchActive and returns false. Everything else, and any exception, goes to View's handling.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchActive = false;
                if (this.selectionListener == null) {
                    break;
                }

                for(int seriesIdx = 0; seriesIdx < this.pointRects.size(); ++seriesIdx) {
                    @SuppressWarnings("unchecked")
                    ArrayList<RectF> rectList = (ArrayList<RectF>)this.pointRects.get(seriesIdx);

                    for(int pointIdx = 0; pointIdx < rectList.size(); ++pointIdx) {
                        RectF rect = rectList.get(pointIdx);
                        if (rect.contains(event.getX(), event.getY())) {
                            this.touchIndex = pointIdx;
                            this.touchSeries = seriesIdx;
                            this.touchActive = true;
                            this.touchPoint = new TouchPoint();
                            // The centre of the rectangle is also the marker's centre in view
                            // coordinates, because the padding is equal on all sides.
                            this.touchPoint.x = rect.right - (rect.right - rect.left) / 2.0F;
                            this.touchPoint.y = rect.bottom - (rect.bottom - rect.top) / 2.0F;
                            this.touchRect = rect;
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchActive && this.touchRect != null && !this.touchRect.contains(event.getX(), event.getY())) {
                    this.touchActive = false;
                    return false;
                }
            }
        } catch (Exception e) {
            return super.onTouchEvent(event);
        }
        
        return super.onTouchEvent(event);
    }
}
