/*
 * View that shows an event's color either as a rectangle outline or as a solid fill. With the flag
 * set, it strokes an 8-pixel border inset one pixel from the view's edges. Otherwise it fills the
 * whole canvas. The one-argument constructor gets color 0 and the fill branch.
 */
package com.obrevio.tinycalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class EventIconView extends View {

	private int mColor;
	private boolean mFlag;
	private Paint mPaint;

	public EventIconView(Context context) {
		super(context);
		mPaint = new Paint();
	}

	public EventIconView(Context context, int color, boolean flag) {
		super(context);
		this.mColor = color;
		this.mFlag = flag;
		mPaint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setAntiAlias(true);
		mPaint.setColor(mColor);
		if (mFlag) {
			mPaint.setStrokeWidth(8);
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, mPaint);
		} else {
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);
		}
	}
}
