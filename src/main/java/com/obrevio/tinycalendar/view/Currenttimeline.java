/*
 * TextView that draws a current-time marker. It draws a filled circle of radius height touching
 * the top-left corner, then a line along the circle's center row from the circle's right edge to x
 * = width. For example, height 5 puts the circle at (5,5), and the line runs from x 10 at y 5.
 */
package com.obrevio.tinycalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public class Currenttimeline extends TextView {
	private Paint mPaint;

	/**
	 * This constructor leaves width, height, stroke and color at 0, so it draws nothing visible.
	 */
	public Currenttimeline(Context context) {
		super(context);
		mPaint = new Paint();
	}
	private int mColor;

	private float width, height, strokewidth;

	public Currenttimeline(Context context, float width, float height,
			float stroke,int mainColor) {
		super(context);
		mPaint = new Paint();
		this.width = width;
		this.height = height;
		this.strokewidth = stroke;
		this.mColor = mainColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(mColor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		canvas.drawCircle(height, height, height, mPaint);
		mPaint.setStrokeWidth(strokewidth);
		canvas.drawLine(height * 2, height, width, height, mPaint);
	}

}
