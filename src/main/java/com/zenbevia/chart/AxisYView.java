/*
 * Draws numeric Y-axis labels along the left edge, placed to match the padded range set by
 * setRange. Nothing is drawn unless drawLabels is true. refresh uses postInvalidate, so it may be
 * called off the UI thread.
 */
package com.zenbevia.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AxisYView extends View {
	private int viewWidth = 0;
	private int viewHeight = 0;
	private int offsetX = 0;
	private float maxValue = 50f;
	private float minValue = 30f;
	private float step = 5f;
	private float labelHeight = 0f;
	private boolean drawLabels = false;
	private int labelColor = Color.parseColor("#ffffff");
	private float textSize = 16f;
	private float lineWidth = 1f;

	public AxisYView(Context context) {
		super(context);
	}

	public AxisYView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.drawAxisY(canvas);
	}

	public final void refresh() {
		this.postInvalidate();
	}
	
	public final void setRange(float minStep, float maxStep, float step)
	{
		// Pads the range by one step on each side: setRange(30, 50, 5) gives minValue 25 and
		// maxValue 55.
		minValue = minStep-step;
		maxValue = maxStep+step;
		this.step = step;
	}


	private void drawAxisY(Canvas canvas) {
		this.viewWidth = getMeasuredWidth();
		this.viewHeight = getMeasuredHeight();

		canvas.translate(0, this.viewHeight);
		

		if (this.drawLabels) {
			Paint paint = new Paint();

			paint.setAntiAlias(true);
			paint.setColor(this.labelColor);
			paint.setTextSize(this.textSize);// px
			paint.setTextAlign(Paint.Align.LEFT);
			Paint.FontMetrics fm = paint.getFontMetrics();
			this.labelHeight = (fm.bottom - fm.top) * 2;
			
			int stepInt = (int)step;
			// For the range 25..55 with step 5, count is 6, which gives seven labels from 25 to
			// 55. After the bottom translate, 25 sits at y 0 and 55 at minus the view height.
			int count = (int)(maxValue-minValue)/stepInt;
			int min  = ((int)minValue/stepInt)*stepInt;
			for (int i = 0; i <= count; i++) {
				float value = min + i * step;
				float offsetY = -1 * Math.abs((value - minValue)
						/ (maxValue - minValue) * this.viewHeight);
				
				if (i == 0) {
					// The lowest label is always printed as 0.
					value = 0;
				}
				canvas.drawText(String.valueOf((int) value), 0, offsetY, paint);
			}
		}
	}
}
