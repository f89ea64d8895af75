/*
 * Stores one reminder of an event: which event it belongs to, how many minutes ahead it fires, and
 * the method used. It is serializable and can be built empty or with all four values.
 */
package com.obrevio.tinycalendar.DataObject;

import java.io.Serializable;

public class DOReminder implements Serializable{
	/*
	 *存储Event reminder信息的类 
	 */

	private static final long serialVersionUID = 1L;
	public Long _id ; //提醒的_id；
	public Long event_id ; //该提醒对应的eventID；
	public Integer minutes;//该提醒提前多长时间；
	/**
	 * Set to null explicitly, although minutes, which has no initialiser, starts null as well.
	 */
	public Integer method=null; //提醒方式；
	public Long get_id() {
		return _id;
	}
	public void set_id(Long _id) {
		this._id = _id;
	}
	public Long getEvent_id() {
		return event_id;
	}
	public void setEvent_id(Long event_id) {
		this.event_id = event_id;
	}
	public Integer getMinutes() {
		return minutes;
	}
	public void setMinutes(Integer minutes) {
		this.minutes = minutes;
	}
	public Integer getMethod() {
		return method;
	}
	public void setMethod(Integer method) {
		this.method = method;
	}
	
	/**
	 * Assigns the four arguments without any check, so nulls are stored as given.
	 */
	public DOReminder(Long _id, Long event_id, Integer minutes, Integer method) {
		super();
		this._id = _id;
		this.event_id = event_id;
		this.minutes = minutes;
		this.method = method;
	}
	public DOReminder() {
		super();
	}
	
	
}
