/*
 * A `TextView` that can draw a rectangular border in a chosen colour over its normal text.
 * `setColor` stores whether to draw the border, its colour and its style, then invalidates;
 * `onDraw` draws the text first and the border on top.
 */
package com.obrevio.tinycalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewBorder extends TextView {
	private int mColor;
	private Context mContext;
	private boolean mIsShape = false;
	private boolean mFlag;
	private Paint mPaint = new Paint();
	
	public TextViewBorder(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public TextViewBorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	public TextViewBorder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}
	
	/**
	 * `mContext` is replaced only when it is null, because it is needed by `dip2px` inside
	 * `onDraw`; `invalidate` makes the new settings show at once.
	 */
	public void setColor(boolean isNeedShape, Context c, int color, boolean flag) {
		mIsShape = isNeedShape;
		if(mContext==null){
			mContext = c;
		}
		this.mColor = color;
		this.mFlag = flag;
		invalidate();
	}

	public static float dip2px(Context activity, float dpValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		// Adding 0.5 prepares for rounding, but the result stays a float; at density 3, 2dp gives
		// 6.5.
		return dpValue * scale + 0.5f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setAntiAlias(true);
		mPaint.setColor(mColor);
		if (mIsShape) {
			if(mFlag){
				// A 2dp stroke inset by one pixel; since a stroke straddles its path, at density 3
				// about 3.25px of it falls inside the rectangle.
				mPaint.setStrokeWidth(dip2px(mContext, 2));
				mPaint.setStyle(Paint.Style.STROKE);
			    canvas.drawRect(1, 1, this.getWidth()-1, this.getHeight()-1, mPaint);
			}else{
				mPaint.setTypeface(Typeface.DEFAULT_BOLD);
				mPaint.setStrokeWidth(3);
				mPaint.setStyle(Paint.Style.STROKE);
				// A 3px stroke along the exact view edges, so the outer half is clipped and about
				// 1.5px shows.
				canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), mPaint);
			}
		}
	}
}
