/*
 * Deprecated view that draws a colored icon, red by default. When color changing is allowed, it
 * fills a pentagon covering all but the lower-right corner in the main color. It then fills that
 * corner triangle in light gray, like a folded corner. Otherwise it fills the whole canvas with
 * the color.
 */
package com.obrevio.tinycalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

@Deprecated
public class CalenIconView extends View {

	private int mColor = Color.RED;
	/**
	 * Only the four-argument constructor can set this to false. Every other constructor keeps the
	 * folded-corner drawing.
	 */
	private boolean mCanChangeColor = true;
	private Paint mPaint = new Paint();
	
	public CalenIconView(Context context) {
		super(context);
	}

	public CalenIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalenIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CalenIconView(boolean canChange, Context context, int color) {
		super(context);
		mColor = color;
		mCanChangeColor = canChange;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColor);
		if (mCanChangeColor) {
			Path localPath1 = new Path();
			// For a 100 x 60 canvas, the pentagon runs (0,0), (0,60), (50,60), (100,30), (100,0).
			// The gray triangle fills the remaining corner (50,60), (100,60), (100,30).
			localPath1.moveTo(0, 0);
			localPath1.lineTo(0, canvas.getHeight());
			localPath1.lineTo(canvas.getWidth() / 2, canvas.getHeight());
			localPath1.lineTo(canvas.getWidth(), canvas.getHeight() / 2);
			localPath1.lineTo(canvas.getWidth(), 0);
			localPath1.close();
			canvas.drawPath(localPath1, mPaint);

			Path localPath2 = new Path();
			localPath2.moveTo(canvas.getWidth() / 2, canvas.getHeight());
			localPath2.lineTo(canvas.getWidth(), canvas.getHeight());
			localPath2.lineTo(canvas.getWidth(), canvas.getHeight() / 2);
			localPath2.close();
			
			// The paint is left light gray after this, but the next onDraw resets it from mColor
			// before drawing.
			mPaint.setColor(Color.LTGRAY);

			canvas.drawPath(localPath2, mPaint);

		} else {
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);
		}
	}
}
