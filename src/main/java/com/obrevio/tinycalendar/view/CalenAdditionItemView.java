/*
 * Custom view that fills its whole canvas with one solid color on every draw. Only the constructor
 * that takes a color sets it. The other constructors leave it at 0, which as an ARGB int is fully
 * transparent, so those instances draw nothing visible.
 */
package com.obrevio.tinycalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CalenAdditionItemView extends View {

	private Paint mPaint;
	private int mColor;

	public CalenAdditionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
	}

	public CalenAdditionItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
	}

	public CalenAdditionItemView(Context context) {
		super(context);
		mPaint = new Paint();
	}
	
	public CalenAdditionItemView(Context context, int mColor) {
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
		// The rectangle is sized from the canvas, not from the view's own bounds.
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);
	}
}
