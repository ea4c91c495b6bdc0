package com.Jalrofen.DMM.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view ruled like a page: a line runs under each line of its text.
 */
public class TextViewUnderLine extends TextView {
	private final Paint paint = new Paint();

	public TextViewUnderLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFB0B0B0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < getLineCount(); i++) {
			// getLineBounds returns the baseline, and adding the descent puts the rule just under
			// the lowest letters.
			int y = getLineBounds(i, null) + getPaint().getFontMetricsInt().descent;
			canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
		}
		// Lines are drawn first, so the text paints over them.
		super.onDraw(canvas);
	}
}
