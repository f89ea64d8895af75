/*
 * Bundles an event with a week label and a time label that go with it; all three start null.
 */
package com.obrevio.tinycalendar.DataObject;

public class DoWidgetAgenda {
	private String weekLabel;
	private String timeLabel;
	private DOEvent doEvent;
	public String getWeekLabel() {
		return weekLabel;
	}
	public void setWeekLabel(String weekLabel) {
		this.weekLabel = weekLabel;
	}
	public String getTimeLabel() {
		return timeLabel;
	}
	public void setTimeLabel(String timeLabel) {
		this.timeLabel = timeLabel;
	}
	public DOEvent getDoEvent() {
		return doEvent;
	}
	public void setDoEvent(DOEvent doEvent) {
		this.doEvent = doEvent;
	}
	
	

}
