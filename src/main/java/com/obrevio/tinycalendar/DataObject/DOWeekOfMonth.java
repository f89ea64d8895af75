/*
 * Holder for a FrameLayout, kept in EventLayout, and a list of TextViewBorder views. The fields
 * are public and the setters keep the references they are given, so callers share these objects
 * with the holder.
 */
package com.obrevio.tinycalendar.DataObject;

import android.widget.FrameLayout;

import com.obrevio.tinycalendar.view.TextViewBorder;

import java.util.ArrayList;

public class DOWeekOfMonth {
	public FrameLayout EventLayout;
	public ArrayList<TextViewBorder> upViews;
	
	public FrameLayout getEventLayout() {
		return EventLayout;
	}
	public void setEventLayout(FrameLayout eventLayout) {
		EventLayout = eventLayout;
	}
	public ArrayList<TextViewBorder> getUpViews() {
		return upViews;
	}
	public void setUpViews(ArrayList<TextViewBorder> upViews) {
		this.upViews = upViews;
	}
  
}
