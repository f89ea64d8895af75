/*
 * TextView that draws a solid line one pixel below its top across mWidth, then a dashed horizontal
 * line in the same color. When flag is 1, the dashed line's y is one twenty-fourth of the width;
 * otherwise it is one twenty-fourth of the height. Integer division is used, so width 336 with
 * flag 1 gives y = 336 / 12 / 2 = 14.
 */
package com.obrevio.tinycalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.widget.TextView;

public class DayBorderTextView extends TextView {
	private Paint mPaint;
	private int mHeight;
	private int mWidth;
	private int mFlag;
	private int mColor;
	/**
	 * The two constructors that take attributes leave width, height and color at 0, so nothing
	 * visible is drawn.
	 */
	public DayBorderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
	}

	public DayBorderTextView(Context context,int w ,int h, int flag,int color) {
		super(context);
		this.mWidth = w;
		this.mHeight = h;
		this.mFlag = flag;
		mPaint = new Paint();
		this.mColor = color;
	}

	public DayBorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(mColor);
		mPaint.setStyle(Paint.Style.STROKE);
		// Clears the dash effect set on the previous pass, so the top line is drawn solid.
		mPaint.setPathEffect(null);
		canvas.drawLine(0, 1, mWidth, 1, mPaint);
		Path localPath1 = new Path();
		if(mFlag == 1){
			localPath1.moveTo(0, mWidth / 12 / 2);
			localPath1.lineTo(mWidth , mWidth / 12 / 2);
		}else{
			localPath1.moveTo(0, mHeight / 12 / 2);
			localPath1.lineTo(mWidth , mHeight / 12 / 2);
		}
		// Dashes are 5 pixels on and 5 off, with the pattern starting 1 pixel in.
		PathEffect effects = new DashPathEffect(new float[] {5, 5, 5, 5}, 1);
		mPaint.setPathEffect(effects);
		canvas.drawPath(localPath1, mPaint);
	}

}
