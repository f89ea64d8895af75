/*
 * Holds one attendee of an event as a plain mutable record, with public fields plus matching
 * getters and setters. It is filled either all at once through the seven-argument constructor or
 * field by field after the empty constructor. event_id ties the attendee to the _id of the event
 * it belongs to.
 */
package com.obrevio.tinycalendar.DataObject;

public class DOAttendee {
	/**
	 * 存储Event参与者的内容和情况
	 */
	public Long _id ; //参与者的_id；
	public Long event_id ; //参与者所属事件的_id；
	public String attendeeEmail = null;//参与者邮箱
	public String attendeeName = null;//参与者名字
	/**
	 * The boxed Integer fields stay null until they are set, so a caller can tell an unset value
	 * apart from zero.
	 */
	public Integer attendeeRelationship = null; //参与者与日程的关系
	public Integer attendeeStatus = null;  //参与者的参与状态
	public Integer attendeeType = null; //参与者类型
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
	public String getAttendeeEmail() {
		return attendeeEmail;
	}
	public void setAttendeeEmail(String attendeeEmail) {
		this.attendeeEmail = attendeeEmail;
	}
	public String getAttendeeName() {
		return attendeeName;
	}
	public void setAttendeeName(String attendeeName) {
		this.attendeeName = attendeeName;
	}
	public Integer getAttendeeRelationship() {
		return attendeeRelationship;
	}
	public void setAttendeeRelationship(Integer attendeeRelationship) {
		this.attendeeRelationship = attendeeRelationship;
	}
	public Integer getAttendeeStatus() {
		return attendeeStatus;
	}
	public void setAttendeeStatus(Integer attendeeStatus) {
		this.attendeeStatus = attendeeStatus;
	}
	public Integer getAttendeeType() {
		return attendeeType;
	}
	public void setAttendeeType(Integer attendeeType) {
		this.attendeeType = attendeeType;
	}
	
	/**
	 * Copies each argument into the field of the same name without any check, so a null argument
	 * leaves that field null.
	 */
	public DOAttendee(Long _id, Long event_id, String attendeeEmail,
			String attendeeName, Integer attendeeRelationship,
			Integer attendeeStatus, Integer attendeeType) {
		super();
		this._id = _id;
		this.event_id = event_id;
		this.attendeeEmail = attendeeEmail;
		this.attendeeName = attendeeName;
		this.attendeeRelationship = attendeeRelationship;
		this.attendeeStatus = attendeeStatus;
		this.attendeeType = attendeeType;
	}
	/**
	 * Leaves every field null, so callers must use the setters or write the public fields
	 * directly.
	 */
	public DOAttendee() {
		super();
	}
	
}
