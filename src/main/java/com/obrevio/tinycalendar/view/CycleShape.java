/*
 * Shape that fills its current bounds with a rounded rectangle in a fixed color. The integer rect
 * is used as both corner radii. It overwrites the color of the paint that the caller passes in.
 */
package com.obrevio.tinycalendar.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class CycleShape extends Shape {
	private int color;
	private int rect;
	
	

	public CycleShape(int color, int rect) {
		super();
		this.color = color;
		this.rect = rect;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		paint.setColor(color);
		RectF rec=new RectF(0,0,getWidth(),getHeight());
		canvas.drawRoundRect(rec, rect, rect, paint);
	}

}
