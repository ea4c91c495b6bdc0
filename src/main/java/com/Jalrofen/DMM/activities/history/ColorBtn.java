package com.Jalrofen.DMM.activities.history;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;

/**
 * Legend of one compared record: a swatch of its line's colour beside its name and date.
 */
public class ColorBtn extends TextView {
	int colorIndex;
	int colorLevel;
	private String name = "";
	private String date = "";

	public ColorBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Which compared record, from 0, this legend stands for.
	 */
	public void setColorIndex(int index) {
		colorIndex = index;
	}

	/**
	 * Shows colour number level, from 1, of the chart palette.
	 */
	public void setColorLevel(int level) {
		colorLevel = level;
		// Level 1 is the palette's first colour, at index 0; an undefined entry gives 0, which is
		// fully transparent.
		ColorDrawable swatch = new ColorDrawable(getResources().obtainTypedArray(R.array.chart_palette).getColor(level - 1, 0));
		int size = (int) getTextSize();
		// The swatch is a square as wide as the text size, for example 14 by 14 pixels.
		swatch.setBounds(0, 0, size, size);
		setCompoundDrawables(swatch, null, null, null);
	}

	public void setName(String name) {
		this.name = name;
		// Both setters rebuild the two-line text, so name and date can be set in either order.
		setText(this.name + "\n" + date);
	}

	public void setDate(String date) {
		this.date = date;
		setText(name + "\n" + this.date);
	}
}
