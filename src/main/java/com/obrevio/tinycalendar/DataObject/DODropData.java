/*
 * Holder that pairs a list of TextViews with a list of UIDOEvent objects; the fields are public,
 * and the setters store the lists they are given.
 */
package com.obrevio.tinycalendar.DataObject;

import android.widget.TextView;

import java.util.ArrayList;

public class DODropData {
	public ArrayList<TextView> downViews;
	public ArrayList<UIDOEvent> downLists;
	public ArrayList<TextView> getDownViews() {
		return downViews;
	}

	public void setDownViews(ArrayList<TextView> downViews) {
		this.downViews = downViews;
	}

	public ArrayList<UIDOEvent> getDownLists() {
		return downLists;
	}

	public void setDownLists(ArrayList<UIDOEvent> downLists) {
		this.downLists = downLists;
	}

}
