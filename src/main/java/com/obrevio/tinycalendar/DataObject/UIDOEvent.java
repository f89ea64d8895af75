/*
 * Wraps an event with the Rect it takes up on screen.
 */
package com.obrevio.tinycalendar.DataObject;

import android.graphics.Rect;

public class UIDOEvent {
	public DOEvent d;
	public Rect rect;
	
	/**
	 * Sets only the event, so rect stays null until setRect is called.
	 */
	public UIDOEvent(DOEvent d) {
		super();
		this.d = d;
	}

	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}


}
