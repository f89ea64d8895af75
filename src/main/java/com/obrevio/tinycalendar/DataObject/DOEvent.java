/*
 * Serializable bean that carries one occurrence between screens. The details dialog reads it from
 * its "doe" argument and passes it to the editor intent as "doevent", so every field type must
 * stay serializable. The delete code compares the series fields (dtstart, rrule, countIndex) with
 * the occurrence fields (begin, end) to tell the first occurrence of a series from later ones. The
 * access level decides whether edit and delete are allowed at all.
 */
package com.obrevio.tinycalendar.DataObject;

import java.io.Serializable;

/**
 * One event row of the Events table, with the columns of its calendar, and one occurrence of it
 * (begin, end) together with the layout state the views set on it. Every field starts null, but
 * the layout state that callers unbox unchecked starts at its neutral value.
 */
public class DOEvent implements Serializable {

	/**
	 * Declared explicitly, so the stream identity of serialized instances stays fixed when fields
	 * are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Row id of the series. The edit and delete code passes it to the database helpers, and a
	 * cancelled single occurrence stores it as original_id.
	 */
	public Long event_id = null;
	public Long calendar_id = null;
	public String organizer = null;
	public String title = null;
	public String eventLocation = null;
	public String description = null;
	/**
	 * The details panel uses the per-event color only when it is non-null and non-zero. Otherwise
	 * it falls back to calendar_color, with null treated as 0.
	 */
	public Integer eventColor = null;
	/**
	 * Series start in epoch milliseconds. When it equals begin, the occurrence is the first one,
	 * and "this and following" then removes the whole series.
	 */
	public Long dtstart = null;
	public Long dtend = null;
	public String eventTimezone = null;
	public String duration = null;
	/**
	 * Compared with 1 to mean all-day. The repeat text is then computed in UTC, and a cancelled
	 * occurrence also gets originalAllDay.
	 */
	public Integer allDay = null;
	/**
	 * Sync id of the series. A cancelled single occurrence stores it as original_sync_id to point
	 * back at its series.
	 */
	public String _sync_id = null;
	/**
	 * Recurrence rule text. Edit and delete treat null as a one-off event, while the details panel
	 * also treats an empty string as no repeat.
	 */
	public String rrule = null;
	public Integer accessLevel = null;
	public Integer availability = null;
	public Integer guestsCanModify = null;
	public Integer guestsCanInviteOthers = null;
	public Integer guestsCanSeeGuests = null;
	public Integer hasAlarm = null;
	public Integer hasAttendeeData = null;
	public Integer calendar_color = null;
	public String calendar_displayName = null;
	public String ownerAccount = null;
	public String account_name = null;
	public String account_type = null;
	public Integer canOrganizerRespond = null;
	/**
	 * Edit and delete show a read-only toast and stop when this is null or below 500.
	 */
	public Integer calendar_access_level = null;
	public String original_sync_id = null;
	public Integer status = null;
	/**
	 * Occurrence start in epoch milliseconds; the delete code unboxes it, so it must be set. It
	 * becomes dtstart and originalInstanceTime of a cancellation row and the day handed back after
	 * a delete.
	 */
	public Long begin = null;
	public Long end = null;
	public Long ORIGINAL_INSTANCE_TIME = null;
	public Integer selfAttendeeStatus = null;
	/**
	 * Written over the COUNT value when "this and following" is deleted from a later occurrence,
	 * so it sets how many occurrences the shortened series keeps.
	 */
	public Integer countIndex = 0;
	public Integer is_pre = 0;
	public Integer is_next = 0;
	/**
	 * Starts at 1, unlike the other layout counters, which start at 0.
	 */
	public Integer kuaday = 1;
	public Integer isFirst = 0;
	public Integer line_numb = 0;
	public Integer type = null;

	public Long getEvent_id() {
		return event_id;
	}
	public void setEvent_id(Long event_id) {
		this.event_id = event_id;
	}
	public Long getCalendar_id() {
		return calendar_id;
	}
	public void setCalendar_id(Long calendar_id) {
		this.calendar_id = calendar_id;
	}
	public String getOrganizer() {
		return organizer;
	}
	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getEventLocation() {
		return eventLocation;
	}
	public void setEventLocation(String eventLocation) {
		this.eventLocation = eventLocation;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Integer getEventColor() {
		return eventColor;
	}
	public void setEventColor(Integer eventColor) {
		this.eventColor = eventColor;
	}
	public Long getDtstart() {
		return dtstart;
	}
	public void setDtstart(Long dtstart) {
		this.dtstart = dtstart;
	}
	public Long getDtend() {
		return dtend;
	}
	public void setDtend(Long dtend) {
		this.dtend = dtend;
	}
	public String getEventTimezone() {
		return eventTimezone;
	}
	public void setEventTimezone(String eventTimezone) {
		this.eventTimezone = eventTimezone;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public Integer getAllDay() {
		return allDay;
	}
	public void setAllDay(Integer allDay) {
		this.allDay = allDay;
	}
	public String get_sync_id() {
		return _sync_id;
	}
	public void set_sync_id(String _sync_id) {
		this._sync_id = _sync_id;
	}
	public String getRrule() {
		return rrule;
	}
	public void setRrule(String rrule) {
		this.rrule = rrule;
	}
	public Integer getAccessLevel() {
		return accessLevel;
	}
	public void setAccessLevel(Integer accessLevel) {
		this.accessLevel = accessLevel;
	}
	public Integer getAvailability() {
		return availability;
	}
	public void setAvailability(Integer availability) {
		this.availability = availability;
	}
	public Integer getGuestsCanModify() {
		return guestsCanModify;
	}
	public void setGuestsCanModify(Integer guestsCanModify) {
		this.guestsCanModify = guestsCanModify;
	}
	public Integer getGuestsCanInviteOthers() {
		return guestsCanInviteOthers;
	}
	public void setGuestsCanInviteOthers(Integer guestsCanInviteOthers) {
		this.guestsCanInviteOthers = guestsCanInviteOthers;
	}
	public Integer getGuestsCanSeeGuests() {
		return guestsCanSeeGuests;
	}
	public void setGuestsCanSeeGuests(Integer guestsCanSeeGuests) {
		this.guestsCanSeeGuests = guestsCanSeeGuests;
	}
	public Integer getHasAlarm() {
		return hasAlarm;
	}
	public void setHasAlarm(Integer hasAlarm) {
		this.hasAlarm = hasAlarm;
	}
	public Integer getHasAttendeeData() {
		return hasAttendeeData;
	}
	public void setHasAttendeeData(Integer hasAttendeeData) {
		this.hasAttendeeData = hasAttendeeData;
	}
	public Integer getCalendar_color() {
		return calendar_color;
	}
	public void setCalendar_color(Integer calendar_color) {
		this.calendar_color = calendar_color;
	}
	public String getCalendar_displayName() {
		return calendar_displayName;
	}
	public void setCalendar_displayName(String calendar_displayName) {
		this.calendar_displayName = calendar_displayName;
	}
	public String getOwnerAccount() {
		return ownerAccount;
	}
	public void setOwnerAccount(String ownerAccount) {
		this.ownerAccount = ownerAccount;
	}
	public String getAccount_name() {
		return account_name;
	}
	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}
	public String getAccount_type() {
		return account_type;
	}
	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}
	public Integer getCanOrganizerRespond() {
		return canOrganizerRespond;
	}
	public void setCanOrganizerRespond(Integer canOrganizerRespond) {
		this.canOrganizerRespond = canOrganizerRespond;
	}
	public Integer getCalendar_access_level() {
		return calendar_access_level;
	}
	public void setCalendar_access_level(Integer calendar_access_level) {
		this.calendar_access_level = calendar_access_level;
	}
	public String getOriginal_sync_id() {
		return original_sync_id;
	}
	public void setOriginal_sync_id(String original_sync_id) {
		this.original_sync_id = original_sync_id;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Long getBegin() {
		return begin;
	}
	public void setBegin(Long begin) {
		this.begin = begin;
	}
	public Long getEnd() {
		return end;
	}
	public void setEnd(Long end) {
		this.end = end;
	}
	public Long getORIGINAL_INSTANCE_TIME() {
		return ORIGINAL_INSTANCE_TIME;
	}
	public void setORIGINAL_INSTANCE_TIME(Long ORIGINAL_INSTANCE_TIME) {
		this.ORIGINAL_INSTANCE_TIME = ORIGINAL_INSTANCE_TIME;
	}
	public Integer getSelfAttendeeStatus() {
		return selfAttendeeStatus;
	}
	public void setSelfAttendeeStatus(Integer selfAttendeeStatus) {
		this.selfAttendeeStatus = selfAttendeeStatus;
	}
	public Integer getCountIndex() {
		return countIndex;
	}
	public void setCountIndex(Integer countIndex) {
		this.countIndex = countIndex;
	}
	public Integer getIs_pre() {
		return is_pre;
	}
	public void setIs_pre(Integer is_pre) {
		this.is_pre = is_pre;
	}
	public Integer getIs_next() {
		return is_next;
	}
	public void setIs_next(Integer is_next) {
		this.is_next = is_next;
	}
	public Integer getKuaday() {
		return kuaday;
	}
	public void setKuaday(Integer kuaday) {
		this.kuaday = kuaday;
	}
	public Integer getIsFirst() {
		return isFirst;
	}
	public void setIsFirst(Integer isFirst) {
		this.isFirst = isFirst;
	}
	public Integer getLine_numb() {
		return line_numb;
	}
	public void setLine_numb(Integer line_numb) {
		this.line_numb = line_numb;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
}
