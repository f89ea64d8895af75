/*
 * The circle's size is recalculated on every draw, and its colour stays fixed once the view is
 * built.
 */
package com.obrevio.tinycalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a filled circle of a single color, centred in the view.
 */
public class CalenCircleItemView extends View {

	private Paint mPaint;
	private int mColor;

	public CalenCircleItemView(Context context, int mColor) {
		super(context);
		this.mColor = mColor;
		mPaint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColor);
		int w = getWidth();
		int h = getHeight();
		// The radius is half the shorter side, so a 40 by 30 view gets a circle of radius 15
		// centred at (20, 15), touching top and bottom.
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
	}
}
