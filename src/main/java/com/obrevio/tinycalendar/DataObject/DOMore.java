package com.obrevio.tinycalendar.DataObject;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * The "+N" marker of a day cell whose events do not all fit: the slot it is drawn in, the number
 * of hidden events, the day ("yyyy-MM-dd") and all events of that day.
 */
public class DOMore {
	public Rect rect;
	public int size;
	public String date;
	public ArrayList<DOEvent> list;

	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<DOEvent> getList() {
		return list;
	}

	public void setList(ArrayList<DOEvent> list) {
		this.list = list;
	}
}
