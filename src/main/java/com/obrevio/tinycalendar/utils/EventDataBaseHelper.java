/*
 * Reads, writes and expands events of the Android calendar provider. The two getAllEvents
 * overloads read the provider's Instances table, where the provider has already expanded
 * recurrences. getAllEventsList instead reads single Events rows and expands each recurring master
 * itself: it parses the RRULE and DURATION text and steps a GregorianCalendar through the query
 * window. getEventsOfCursor and getEventOfCursor turn Events rows into DOEvent objects,
 * getCopyEvent clones a master into each generated occurrence, and removeOverridden drops
 * occurrences that exception rows replace. getAllEventsList keeps its results in the fields
 * eventList and onlyEventList, which each call rebuilds and dispone clears. Insert, update and
 * delete each request a manual sync of com.google accounts once the change has not thrown.
 */
package com.obrevio.tinycalendar.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.util.Log;

import com.obrevio.tinycalendar.DataObject.DOAttendee;
import com.obrevio.tinycalendar.DataObject.DOEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class EventDataBaseHelper {
	/**
	 * Result of getAllEventsList. Single events come first in the provider's dtstart order, then
	 * the occurrences of each recurring master, appended one series at a time. A new list is
	 * assigned at the start of every call, and that same object is returned. Setting the field to
	 * null in dispone leaves a list the caller already holds unchanged.
	 */
	ArrayList<DOEvent> eventList;

	/**
	 * Exception rows of recurring series, built once per getAllEventsList call before any master
	 * is expanded. Each entry holds either the series' ORIGINAL_SYNC_ID or, for a series without a
	 * sync id, the master's id in event_id, together with the ORIGINAL_INSTANCE_TIME of the
	 * occurrence it replaces. Both the per-series lookup and removeOverridden read it.
	 */
	ArrayList<DOEvent> onlyEventList;
	/**
	 * Lengths of a day, an hour, a minute and a second in milliseconds. A day is 86,400,000 ms,
	 * which still fits an int. The duration sum reads them as this.day and so on, because local
	 * String variables of the same names hide them there.
	 */
	private int day = 1000 * 60 * 60 * 24;
	private int hour = 1000 * 60 * 60;
	private int minute = 1000 * 60;
	private int second = 1000;

	public EventDataBaseHelper() {
		super();
	}

	/**
	 * Queries the Instances table for the window from datebegin to dateend; both are appended to
	 * the URI as path segments, in that order. Only rows with VISIBLE = 1 are kept. Returns null
	 * when the query throws, an empty list when the cursor is null, and otherwise one DOEvent per
	 * instance in cursor order.
	 */
	public ArrayList<DOEvent> getAllEvents(Context context, long datebegin, long dateend) {
		ArrayList<DOEvent> EventList = new ArrayList<>();
		ContentResolver cr = context.getContentResolver();
		Cursor cur = null;
		try {
			Uri.Builder builder = Instances.CONTENT_URI.buildUpon();
			ContentUris.appendId(builder, datebegin);
			ContentUris.appendId(builder, dateend);
			// The sort is begin, then end descending, then title. So of two instances that both
			// begin at 9:00, the one ending at 11:00 comes before the one ending at 10:00. The
			// single "1" binds the VISIBLE placeholder.
			cur = cr.query(builder.build(), null, Instances.VISIBLE + " = ?", new String[]{"1"}, "begin,end DESC,title");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Every column index is looked up by name on each row. _SYNC_ID, ACCOUNT_NAME and
		// ACCOUNT_TYPE are read through the Events constants from the same instances cursor.
		if (cur != null) {
			while (cur.moveToNext()) {
				DOEvent newEvent = new DOEvent();
				newEvent.setEvent_id(cur.getLong(cur.getColumnIndex(Instances.EVENT_ID)));
				newEvent.setCalendar_id(cur.getLong(cur.getColumnIndex(Instances.CALENDAR_ID)));
				newEvent.setOrganizer(cur.getString(cur.getColumnIndex(Instances.ORGANIZER)));
				newEvent.setTitle(cur.getString(cur.getColumnIndex(Instances.TITLE)));
				newEvent.setEventLocation(cur.getString(cur.getColumnIndex(Instances.EVENT_LOCATION)));
				newEvent.setDescription(cur.getString(cur.getColumnIndex(Instances.DESCRIPTION)));
				newEvent.setEventColor(cur.getInt(cur.getColumnIndex(Instances.EVENT_COLOR)));
				newEvent.setDtstart(cur.getLong(cur.getColumnIndex(Instances.DTSTART)));
				newEvent.setDtend(cur.getLong(cur.getColumnIndex(Instances.DTEND)));
				newEvent.setEventTimezone(cur.getString(cur.getColumnIndex(Instances.EVENT_TIMEZONE)));
				newEvent.setDuration(cur.getString(cur.getColumnIndex(Instances.DURATION)));
				newEvent.setAllDay(cur.getInt(cur.getColumnIndex(Instances.ALL_DAY)));
				newEvent.set_sync_id(cur.getString(cur.getColumnIndex(Events._SYNC_ID)));
				newEvent.setRrule(cur.getString(cur.getColumnIndex(Instances.RRULE)));
				newEvent.setAccessLevel(cur.getInt(cur.getColumnIndex(Instances.ACCESS_LEVEL)));
				newEvent.setAvailability(cur.getInt(cur.getColumnIndex(Instances.AVAILABILITY)));
				newEvent.setGuestsCanModify(cur.getInt(cur.getColumnIndex(Instances.GUESTS_CAN_MODIFY)));
				newEvent.setGuestsCanInviteOthers(cur.getInt(cur.getColumnIndex(Instances.GUESTS_CAN_INVITE_OTHERS)));
				newEvent.setGuestsCanSeeGuests(cur.getInt(cur.getColumnIndex(Instances.GUESTS_CAN_SEE_GUESTS)));
				newEvent.setHasAlarm(cur.getInt(cur.getColumnIndex(Instances.HAS_ALARM)));
				newEvent.setHasAttendeeData(cur.getInt(cur.getColumnIndex(Instances.HAS_ATTENDEE_DATA)));
				newEvent.setCalendar_color(cur.getInt(cur.getColumnIndex(Instances.CALENDAR_COLOR)));
				newEvent.setCalendar_displayName(cur.getString(cur.getColumnIndex(Instances.CALENDAR_DISPLAY_NAME)));
				newEvent.setOwnerAccount(cur.getString(cur.getColumnIndex(Instances.OWNER_ACCOUNT)));
				newEvent.setAccount_name(cur.getString(cur.getColumnIndex(Events.ACCOUNT_NAME)));
				newEvent.setAccount_type(cur.getString(cur.getColumnIndex(Events.ACCOUNT_TYPE)));
				newEvent.setCanOrganizerRespond(cur.getInt(cur.getColumnIndex(Instances.CAN_ORGANIZER_RESPOND)));
				newEvent.setCalendar_access_level(cur.getInt(cur.getColumnIndex(Instances.CALENDAR_ACCESS_LEVEL)));
				// Begin and end are this occurrence's own times from the Instances table. dtstart
				// and dtend above are the event row's values, which for a recurring event describe
				// the series start.
				newEvent.setBegin(cur.getLong(cur.getColumnIndex(Instances.BEGIN)));
				newEvent.setEnd(cur.getLong(cur.getColumnIndex(Instances.END)));
				newEvent.setSelfAttendeeStatus(cur.getInt(cur.getColumnIndex(Instances.SELF_ATTENDEE_STATUS)));
				EventList.add(newEvent);
			}
		}
		if (cur != null) {
			cur.close();
		}
		return EventList;
	}

	/**
	 * Same window, columns and sort as the overload above, but rows are chosen by a LIKE match of
	 * domain anywhere in the title, and there is no VISIBLE filter. Only the surrounding % signs
	 * are added, so % or _ inside domain still act as wildcards. A null domain is concatenated as
	 * the text "null".
	 */
	public ArrayList<DOEvent> getAllEvents(Context context, long datebegin, long dateend, String domain) {
		ArrayList<DOEvent> EventList = new ArrayList<>();
		ContentResolver cr = context.getContentResolver();
		Cursor cur = null;
		try {
			String select = Instances.TITLE + " like ?";
			Uri.Builder builder = Instances.CONTENT_URI.buildUpon();
			ContentUris.appendId(builder, datebegin);
			ContentUris.appendId(builder, dateend);
			cur = cr.query(builder.build(), null, select, new String[]{"%" + domain + "%"}, "begin,end DESC,title");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (cur != null) {
			while (cur.moveToNext()) {
				DOEvent newEvent = new DOEvent();
				newEvent.setEvent_id(cur.getLong(cur.getColumnIndex(Instances.EVENT_ID)));
				newEvent.setCalendar_id(cur.getLong(cur.getColumnIndex(Instances.CALENDAR_ID)));
				newEvent.setOrganizer(cur.getString(cur.getColumnIndex(Instances.ORGANIZER)));
				newEvent.setTitle(cur.getString(cur.getColumnIndex(Instances.TITLE)));
				newEvent.setEventLocation(cur.getString(cur.getColumnIndex(Instances.EVENT_LOCATION)));
				newEvent.setDescription(cur.getString(cur.getColumnIndex(Instances.DESCRIPTION)));
				newEvent.setEventColor(cur.getInt(cur.getColumnIndex(Instances.EVENT_COLOR)));
				newEvent.setDtstart(cur.getLong(cur.getColumnIndex(Instances.DTSTART)));
				newEvent.setDtend(cur.getLong(cur.getColumnIndex(Instances.DTEND)));
				newEvent.setEventTimezone(cur.getString(cur.getColumnIndex(Instances.EVENT_TIMEZONE)));
				newEvent.setDuration(cur.getString(cur.getColumnIndex(Instances.DURATION)));
				newEvent.setAllDay(cur.getInt(cur.getColumnIndex(Instances.ALL_DAY)));
				newEvent.set_sync_id(cur.getString(cur.getColumnIndex(Events._SYNC_ID)));
				newEvent.setRrule(cur.getString(cur.getColumnIndex(Instances.RRULE)));
				newEvent.setAccessLevel(cur.getInt(cur.getColumnIndex(Instances.ACCESS_LEVEL)));
				newEvent.setAvailability(cur.getInt(cur.getColumnIndex(Instances.AVAILABILITY)));
				newEvent.setGuestsCanModify(cur.getInt(cur.getColumnIndex(Instances.GUESTS_CAN_MODIFY)));
				newEvent.setGuestsCanInviteOthers(cur.getInt(cur.getColumnIndex(Instances.GUESTS_CAN_INVITE_OTHERS)));
				newEvent.setGuestsCanSeeGuests(cur.getInt(cur.getColumnIndex(Instances.GUESTS_CAN_SEE_GUESTS)));
				newEvent.setHasAlarm(cur.getInt(cur.getColumnIndex(Instances.HAS_ALARM)));
				newEvent.setHasAttendeeData(cur.getInt(cur.getColumnIndex(Instances.HAS_ATTENDEE_DATA)));
				newEvent.setCalendar_color(cur.getInt(cur.getColumnIndex(Instances.CALENDAR_COLOR)));
				newEvent.setCalendar_displayName(cur.getString(cur.getColumnIndex(Instances.CALENDAR_DISPLAY_NAME)));
				newEvent.setOwnerAccount(cur.getString(cur.getColumnIndex(Instances.OWNER_ACCOUNT)));
				newEvent.setAccount_name(cur.getString(cur.getColumnIndex(Events.ACCOUNT_NAME)));
				newEvent.setAccount_type(cur.getString(cur.getColumnIndex(Events.ACCOUNT_TYPE)));
				newEvent.setCanOrganizerRespond(cur.getInt(cur.getColumnIndex(Instances.CAN_ORGANIZER_RESPOND)));
				newEvent.setCalendar_access_level(cur.getInt(cur.getColumnIndex(Instances.CALENDAR_ACCESS_LEVEL)));
				newEvent.setBegin(cur.getLong(cur.getColumnIndex(Instances.BEGIN)));
				newEvent.setEnd(cur.getLong(cur.getColumnIndex(Instances.END)));
				newEvent.setSelfAttendeeStatus(cur.getInt(cur.getColumnIndex(Instances.SELF_ATTENDEE_STATUS)));
				EventList.add(newEvent);
			}
		}
		if (cur != null) {
			cur.close();
		}
		return EventList;
	}

	/**
	 * Requests a manual sync of the calendar authority, taken from Calendars.CONTENT_URI, for each
	 * account whose type is com.google; accounts of other types are left alone.
	 * ContentResolver.requestSync only queues the request, so this returns before any sync has
	 * run.
	 */
	public void refreshCalendars(Context c) {
		Account[] accounts = AccountManager.get(c).getAccounts();
		String mAuthority = CalendarContract.Calendars.CONTENT_URI.getAuthority();
		for (int i = 0; i < accounts.length; i++) {
			if (accounts[i].type.equals("com.google")) {
				Bundle extras = new Bundle();
				// Flagging the request as manual makes the sync framework run it even when
				// automatic sync is off for the account.
				extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
				ContentResolver.requestSync(accounts[i], mAuthority, extras);
			}
		}
	}

	/**
	 * Updates the Events row whose _ID equals id and returns the provider's count of changed rows,
	 * so 0 means no row had that id. Any exception, such as a refused write, returns -1. In that
	 * case no sync is requested, because refreshCalendars sits after the update inside the same
	 * try.
	 */
	public long modifyEventForCalendar(Context context, long id, ContentValues values) {
		long l;
		try {
			// Selection arguments are strings, so the id is bound as text through "" + id.
			l = context.getContentResolver().update(Events.CONTENT_URI, values, Events._ID + " = ?", new String[]{"" + id});
			refreshCalendars(context);
		} catch (Exception e) {
			return -1;
		}
		return l;
	}

	/**
	 * Inserts a new Events row and returns its id, parsed from the last path segment of the
	 * returned URI; a URI ending in /42 gives 42. A null URI or a non-numeric segment throws
	 * inside the try, so, like a failed insert, it returns -1 and requests no sync.
	 */
	public long insertEventForCalendar(Context context, ContentValues values) {
		long id;
		try {
			Uri eventUri = context.getContentResolver().insert(Events.CONTENT_URI, values);
			id = Long.parseLong(eventUri.getLastPathSegment());
			refreshCalendars(context);
		} catch (Exception e) {
			return -1;
		}
		return id;
	}

	/**
	 * Deletes the event by a URI with EventId appended rather than by a selection. Returns the
	 * provider's count of deleted rows, or -1 after printing the stack trace when the delete
	 * throws. A row the provider only marks DELETED = 1 is left out by the DELETED = 0 filters in
	 * getAllEventsList.
	 */
	public int delEvents(Context context, long EventId) {
		int eventDel = 0;
		Uri deleteUri = null;
		deleteUri = ContentUris.withAppendedId(Events.CONTENT_URI, EventId);
		try {
			eventDel = context.getContentResolver().delete(deleteUri, null, null);
			refreshCalendars(context);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return eventDel;
	}

	/**
	 * Walks the cursor from its current position to the end, maps each Events row to a DOEvent and
	 * returns the rows whose STATUS is not 2. A null cursor yields an empty list. The cursor is
	 * closed once the loop ends, so the caller must not use it afterwards. getAllEventsList passes
	 * the non-recurring rows here.
	 */
	public ArrayList<DOEvent> getEventsOfCursor(Cursor cur, ArrayList<DOAttendee> attendeeList) {
		ArrayList<DOEvent> eList = new ArrayList<>();
		if (cur != null) {
			while (cur.moveToNext()) {
				DOEvent newEvent = new DOEvent();
				// event_id
				newEvent.setEvent_id(cur.getLong(cur.getColumnIndex(Events._ID)));
				// calendar_id
				newEvent.setCalendar_id(cur.getLong(cur.getColumnIndex(Events.CALENDAR_ID)));
				// organizer
				newEvent.setOrganizer(cur.getString(cur.getColumnIndex(Events.ORGANIZER)));
				// title
				newEvent.setTitle(cur.getString(cur.getColumnIndex(Events.TITLE)));
				// location
				newEvent.setEventLocation(cur.getString(cur.getColumnIndex(Events.EVENT_LOCATION)));
				// notes
				newEvent.setDescription(cur.getString(cur.getColumnIndex(Events.DESCRIPTION)));
				// color
				newEvent.setEventColor(cur.getInt(cur.getColumnIndex(Events.EVENT_COLOR)));
				// dtstart
				newEvent.setDtstart(cur.getLong(cur.getColumnIndex(Events.DTSTART)));
				// dtend
				newEvent.setDtend(cur.getLong(cur.getColumnIndex(Events.DTEND)));
				// eventTimezone
				newEvent.setEventTimezone(cur.getString(cur.getColumnIndex(Events.EVENT_TIMEZONE)));
				// duration
				newEvent.setDuration(cur.getString(cur.getColumnIndex(Events.DURATION)));
				// isallday
				newEvent.setAllDay(cur.getInt(cur.getColumnIndex(Events.ALL_DAY)));
				// sync id
				newEvent.set_sync_id(cur.getString(cur.getColumnIndex(Events._SYNC_ID)));
				// rrule
				newEvent.setRrule(cur.getString(cur.getColumnIndex(Events.RRULE)));

				newEvent.setAccessLevel(cur.getInt(cur.getColumnIndex(Events.ACCESS_LEVEL)));
				// availability
				newEvent.setAvailability(cur.getInt(cur.getColumnIndex(Events.AVAILABILITY)));
				newEvent.setGuestsCanModify(cur.getInt(cur.getColumnIndex(Events.GUESTS_CAN_MODIFY)));

				newEvent.setGuestsCanInviteOthers(cur.getInt(cur.getColumnIndex(Events.GUESTS_CAN_INVITE_OTHERS)));
				newEvent.setGuestsCanSeeGuests(cur.getInt(cur.getColumnIndex(Events.GUESTS_CAN_SEE_GUESTS)));
				newEvent.setHasAlarm(cur.getInt(cur.getColumnIndex(Events.HAS_ALARM)));

				newEvent.setHasAttendeeData(cur.getInt(cur.getColumnIndex(Events.HAS_ATTENDEE_DATA)));
				newEvent.setCalendar_color(cur.getInt(cur.getColumnIndex(Events.CALENDAR_COLOR)));
				newEvent.setCalendar_displayName(cur.getString(cur.getColumnIndex(Events.CALENDAR_DISPLAY_NAME)));
				newEvent.setOwnerAccount(cur.getString(cur.getColumnIndex(Events.OWNER_ACCOUNT)));
				newEvent.setAccount_name(cur.getString(cur.getColumnIndex(Events.ACCOUNT_NAME)));
				newEvent.setAccount_type(cur.getString(cur.getColumnIndex(Events.ACCOUNT_TYPE)));
				newEvent.setCanOrganizerRespond(cur.getInt(cur.getColumnIndex(Events.CAN_ORGANIZER_RESPOND)));
				newEvent.setCalendar_access_level(cur.getInt(cur.getColumnIndex(Events.CALENDAR_ACCESS_LEVEL)));
				// Instances.DTSTART and Instances.DTEND name the same dtstart and dtend columns as
				// Events, so begin and end equal the row's own start and end. That is correct only
				// for non-recurring rows.
				newEvent.setBegin(cur.getLong(cur.getColumnIndex(Instances.DTSTART)));
				newEvent.setEnd(cur.getLong(cur.getColumnIndex(Instances.DTEND)));
				newEvent.setOriginal_sync_id(cur.getString(cur.getColumnIndex(Events.ORIGINAL_SYNC_ID)));
				newEvent.setStatus(cur.getInt(cur.getColumnIndex(Events.STATUS)));
				// Scans the whole attendee list for each row. An attendee counts when its email
				// contains the event's account name as a substring and its event id equals this
				// event's id. When several match, the last one in list order wins; when none
				// match, the status stays 0. The work grows with rows times attendees.
				int SELF_ATTENDEE_STATUS = 0;
				for (int i = 0; i < attendeeList.size(); i++) {
					if (attendeeList.get(i).getAttendeeEmail() != null && !"".equals(attendeeList.get(i).getAttendeeEmail())) {
						if (attendeeList.get(i).getAttendeeEmail().contains(newEvent.getAccount_name()) && attendeeList.get(i).getEvent_id().equals(newEvent.getEvent_id())) {
							SELF_ATTENDEE_STATUS = attendeeList.get(i).getAttendeeStatus();
						}
					}
				}
				newEvent.setSelfAttendeeStatus(SELF_ATTENDEE_STATUS);
				// STATUS 2 is canceled. Such rows are mapped fully and then dropped here.
				if (newEvent.getStatus() != 2) {
					eList.add(newEvent);
				}
			}
		}
		// Closing here makes the cursor unusable for the caller, which must not close or reuse it.
		if (cur != null) {
			cur.close();
		}

		return eList;

	}

	/**
	 * Maps only the row the cursor currently points at, without moving or closing it, so the
	 * caller positions the cursor first and closes it later. getAllEventsList does both. Unlike
	 * getEventsOfCursor, it neither sets begin and end nor drops canceled rows. The caller checks
	 * the status itself and sets begin and end on each copy.
	 */
	public DOEvent getEventOfCursor(Cursor cur, ArrayList<DOAttendee> attendeeList) {
		DOEvent newEvent = new DOEvent();
		// event_id
		newEvent.setEvent_id(cur.getLong(cur.getColumnIndex(Events._ID)));
		// calendar_id
		newEvent.setCalendar_id(cur.getLong(cur.getColumnIndex(Events.CALENDAR_ID)));
		// organizer
		newEvent.setOrganizer(cur.getString(cur.getColumnIndex(Events.ORGANIZER)));
		// title
		newEvent.setTitle(cur.getString(cur.getColumnIndex(Events.TITLE)));
		// location
		newEvent.setEventLocation(cur.getString(cur.getColumnIndex(Events.EVENT_LOCATION)));
		// notes
		newEvent.setDescription(cur.getString(cur.getColumnIndex(Events.DESCRIPTION)));
		// color
		newEvent.setEventColor(cur.getInt(cur.getColumnIndex(Events.EVENT_COLOR)));
		// dtstart
		newEvent.setDtstart(cur.getLong(cur.getColumnIndex(Events.DTSTART)));
		// dtend
		newEvent.setDtend(cur.getLong(cur.getColumnIndex(Events.DTEND)));
		// eventTimezone
		newEvent.setEventTimezone(cur.getString(cur.getColumnIndex(Events.EVENT_TIMEZONE)));
		// duration
		newEvent.setDuration(cur.getString(cur.getColumnIndex(Events.DURATION)));
		// isallday
		newEvent.setAllDay(cur.getInt(cur.getColumnIndex(Events.ALL_DAY)));
		// sync id
		newEvent.set_sync_id(cur.getString(cur.getColumnIndex(Events._SYNC_ID)));
		// rrule
		newEvent.setRrule(cur.getString(cur.getColumnIndex(Events.RRULE)));

		newEvent.setAccessLevel(cur.getInt(cur.getColumnIndex(Events.ACCESS_LEVEL)));
		// availability
		newEvent.setAvailability(cur.getInt(cur.getColumnIndex(Events.AVAILABILITY)));
		newEvent.setGuestsCanModify(cur.getInt(cur.getColumnIndex(Events.GUESTS_CAN_MODIFY)));

		newEvent.setGuestsCanInviteOthers(cur.getInt(cur.getColumnIndex(Events.GUESTS_CAN_INVITE_OTHERS)));
		newEvent.setGuestsCanSeeGuests(cur.getInt(cur.getColumnIndex(Events.GUESTS_CAN_SEE_GUESTS)));
		newEvent.setHasAlarm(cur.getInt(cur.getColumnIndex(Events.HAS_ALARM)));

		newEvent.setHasAttendeeData(cur.getInt(cur.getColumnIndex(Events.HAS_ATTENDEE_DATA)));
		newEvent.setCalendar_color(cur.getInt(cur.getColumnIndex(Events.CALENDAR_COLOR)));
		newEvent.setCalendar_displayName(cur.getString(cur.getColumnIndex(Events.CALENDAR_DISPLAY_NAME)));
		newEvent.setOwnerAccount(cur.getString(cur.getColumnIndex(Events.OWNER_ACCOUNT)));
		newEvent.setAccount_name(cur.getString(cur.getColumnIndex(Events.ACCOUNT_NAME)));
		newEvent.setAccount_type(cur.getString(cur.getColumnIndex(Events.ACCOUNT_TYPE)));
		newEvent.setCanOrganizerRespond(cur.getInt(cur.getColumnIndex(Events.CAN_ORGANIZER_RESPOND)));
		newEvent.setCalendar_access_level(cur.getInt(cur.getColumnIndex(Events.CALENDAR_ACCESS_LEVEL)));
		newEvent.setOriginal_sync_id(cur.getString(cur.getColumnIndex(Events.ORIGINAL_SYNC_ID)));
		newEvent.setStatus(cur.getInt(cur.getColumnIndex(Events.STATUS)));
		// Same self-status rule as in getEventsOfCursor: the last attendee whose email contains
		// the account name and whose event id matches supplies the status, and 0 is used
		// otherwise.
		int SELF_ATTENDEE_STATUS = 0;
		for (int i = 0; i < attendeeList.size(); i++) {
			if (attendeeList.get(i).getAttendeeEmail() != null && !"".equals(attendeeList.get(i).getAttendeeEmail())) {
				if (attendeeList.get(i).getAttendeeEmail().contains(newEvent.getAccount_name()) && attendeeList.get(i).getEvent_id().equals(newEvent.getEvent_id())) {
					SELF_ATTENDEE_STATUS = attendeeList.get(i).getAttendeeStatus();
				}
			}
		}
		newEvent.setSelfAttendeeStatus(SELF_ATTENDEE_STATUS);
		return newEvent;
	}

	/**
	 * Nulls both list fields. A list already returned by getAllEventsList keeps its contents,
	 * because only the field references change. The next call creates fresh lists.
	 */
	public void dispone() {
		eventList = null;
		onlyEventList = null;

	}

	/**
	 * Builds everything to show between datebegin and dateend (epoch ms), optionally limited to
	 * rows where domain occurs in the title, description or location. Three Events queries run in
	 * order: non-recurring events that overlap the window, the exception rows starting by the
	 * window end, and every recurring master. Each master is then expanded here. Its occurrences
	 * are appended after the single events, so the list is grouped by source, not merged into one
	 * time order. Errors are printed, and whatever was collected so far is returned.
	 */
	public ArrayList<DOEvent> getAllEventsList(Context context, long datebegin, long dateend, String domain) {
		// Both lists are fresh for each call. onlyEventList must be complete before the expansion
		// loop below, which searches it for every master.
		eventList = new ArrayList<DOEvent>();
		onlyEventList = new ArrayList<DOEvent>();
		try {
			ContentResolver cr = context.getContentResolver();
			Cursor cur = null;

			Uri.Builder builder = Events.CONTENT_URI.buildUpon();

			// The home time zone comes from the app's default preference file, named as the
			// package name plus "_preferences". Timed series without their own zone use it, and so
			// does the early UNTIL check.
			String name = context.getPackageName();
			String sharedPrefsName = name + "_" + "preferences";
			SharedPreferences sp = context.getSharedPreferences(sharedPrefsName, 4); // MODE_MULTI_PROCESS
			String hometimezone = sp.getString("preferences_home_tz", "");

			// The query bounds become calendars in the device's default zone. Every occurrence
			// test below compares candidates with them through before, after and equals.
			GregorianCalendar querybegingc = new GregorianCalendar();
			GregorianCalendar queryendgc = new GregorianCalendar();

			querybegingc.setTimeInMillis(datebegin);
			queryendgc.setTimeInMillis(dateend);

			// The attendee list is fetched once and passed to every row mapping in this call, for
			// the self attendee status.
			AttendeeHelper attendeeHelper = new AttendeeHelper();
			ArrayList<DOAttendee> attendeeList = attendeeHelper.getAllAttendeeList(context);

			// A failure inside this try is printed and leaves eventList as the empty list created
			// above. Loading the exception rows and the masters still runs.
			try {

				if (domain != null && !domain.equals("")) {// 根据标题或内容字段查询
					// The rows are visible, match the pattern in any of the three text columns,
					// and overlap the window with inclusive bounds; RRULE is null and DELETED is
					// 0. The bounds are concatenated as numbers. Example: for a window of
					// 1000..2000, an event from 900 to 1000 and one from 2000 to 2100 are both
					// kept. Rows are sorted by dtstart, then title.
					cur = cr.query(builder.build(), null, Events.VISIBLE + " = 1 and (" + Events.TITLE + " like ?" + " or " + Events.DESCRIPTION + " like ?" + " or "
							+ Events.EVENT_LOCATION + " like ?) and " + Events.DTSTART + " <= " + dateend + " and " + Events.DTEND + " >=" + datebegin + " and " + Events.RRULE + " is null " + " and " + Events.DELETED + " = 0 ",
							new String[]{"%" + domain + "%", "%" + domain + "%", "%" + domain + "%"}, Events.DTSTART + "," + Events.TITLE);
				} else {// 不带条件的查询所有事件
					// The same overlap, RRULE and DELETED conditions without a text filter.
					cur = cr.query(builder.build(), null, Events.VISIBLE + " = 1 and " + Events.DTSTART + " <= " + dateend + " and " + Events.DTEND + " >=" + datebegin + " and " + Events.RRULE + " is null and " + Events.DELETED + " = 0 ",
							null, Events.DTSTART + "," + Events.TITLE);
				}
				// getEventsOfCursor has already closed cur when it returns. It also drops canceled
				// rows.
				eventList = getEventsOfCursor(cur, attendeeList);

				if (cur != null) {
					cur.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reads every visible row that starts by dateend, recurring or not, with no DELETED or
			// text filter, and keeps only the rows linked to a series. A linked row marked deleted
			// is therefore still recorded and hides the occurrence it replaced. Exceptions are
			// found even when only the master matched the search text.
			Cursor onlyEventCursor = cr.query(builder.build(), null, Events.VISIBLE + " = 1 and " + Events.DTSTART + " <= " + dateend, null, null);
			if (onlyEventCursor != null) {
				while (onlyEventCursor.moveToNext()) {
					// A non-empty ORIGINAL_SYNC_ID links the row to a synced series; the
					// ORIGINAL_ID branch below is tried only when this one does not apply.
					if (onlyEventCursor.getString(onlyEventCursor.getColumnIndex(Events.ORIGINAL_SYNC_ID)) != null && !"".equals(onlyEventCursor.getString(onlyEventCursor.getColumnIndex(Events.ORIGINAL_SYNC_ID)))) {
						DOEvent oEvent = new DOEvent();
						oEvent.setOriginal_sync_id(onlyEventCursor.getString(onlyEventCursor.getColumnIndex(Events.ORIGINAL_SYNC_ID)));
						// ORIGINAL_INSTANCE_TIME is the start of the occurrence this row replaces.
						// It is later compared with each generated begin by exact millisecond
						// equality.
						oEvent.setORIGINAL_INSTANCE_TIME(onlyEventCursor.getLong(onlyEventCursor.getColumnIndex(Events.ORIGINAL_INSTANCE_TIME)));
						onlyEventList.add(oEvent);
					} else if (onlyEventCursor.getColumnIndex(Events.ORIGINAL_ID) >= 0 && !onlyEventCursor.isNull(onlyEventCursor.getColumnIndex(Events.ORIGINAL_ID))) {
						// A series without a sync id (local) is linked by ORIGINAL_ID; the master's
						// id is kept in event_id.
						DOEvent oEvent = new DOEvent();
						oEvent.setEvent_id(onlyEventCursor.getLong(onlyEventCursor.getColumnIndex(Events.ORIGINAL_ID)));
						oEvent.setORIGINAL_INSTANCE_TIME(onlyEventCursor.getLong(onlyEventCursor.getColumnIndex(Events.ORIGINAL_INSTANCE_TIME)));
						onlyEventList.add(oEvent);
					}
				}
				// The cursor is closed only when it is not null; a null cursor simply leaves
				// onlyEventList empty.
				onlyEventCursor.close();
			}

			// Recurring masters are visible rows with an RRULE and no DTEND, which keep their
			// length in DURATION, and with DELETED = 0. No date bound is applied in the query:
			// every such master is read, and the window is enforced in code through the UNTIL and
			// start checks.
			Cursor repeatEventCur = null;
			try {
				if (domain != null && !domain.equals("")) {
					repeatEventCur = cr.query(builder.build(), null,
							Events.VISIBLE + " =1 and (" + Events.TITLE + " like ?" + " or " + Events.DESCRIPTION + " like ?" + " or " + Events.EVENT_LOCATION + " like ?) and "
									+ Events.RRULE + " is not null and " + Events.DTEND + " is null " + " and " + Events.DELETED + " = 0",
							new String[]{"%" + domain + "%", "%" + domain + "%", "%" + domain + "%"}, null);
				} else {
					// Without a text filter every visible, undeleted master is read, in no
					// requested order.
					repeatEventCur = cr.query(builder.build(), null, Events.VISIBLE + " =1 and " + Events.RRULE + " is not null and " + Events.DTEND + " is null and " + Events.DELETED + " = 0", null, null);
				}

			} catch (Exception e) {
				e.printStackTrace();

			}

			// A RuntimeException while expanding any master closes the cursor and is rethrown to
			// the outer catch. A rule whose parsing throws therefore ends expansion for all
			// remaining masters, and the occurrences added so far are returned.
			if (repeatEventCur != null) {
				try {
				while (repeatEventCur.moveToNext()) {
					// The row is mapped in place. getEventOfCursor neither moves nor closes
					// repeatEventCur, so the column reads below still see the same master.
					DOEvent selectEvent = getEventOfCursor(repeatEventCur, attendeeList);
					// A canceled series (STATUS 2) adds no occurrences.
					if (selectEvent.getStatus() == 2) {
						continue;
					}
					// endrule is not null here, because the query required RRULE to be set.
					String endrule = repeatEventCur.getString(repeatEventCur.getColumnIndex(Events.RRULE));

					// The UNTIL value is read from the '=' after UNTIL, keeping only digits. It
					// reads 16 characters when the rule contains a Z anywhere and 9 otherwise. A
					// value of 8 date digits, T, 6 time digits and Z yields 14 digits; a date-only
					// value of 8 digits yields 8.
					if (endrule.contains("UNTIL")) {
						int untilValueIndex = endrule.indexOf("UNTIL") + 5;
						String untilrulestring = "";
						if (endrule.contains("Z")) {
							for (int ii = untilValueIndex; ii < untilValueIndex + 16; ii++) {
								if (endrule.charAt(ii) >= '0' && endrule.charAt(ii) <= '9') {
									untilrulestring += endrule.charAt(ii);
								}
							}
						} else {// 没有Z
							for (int ii = untilValueIndex; ii < untilValueIndex + 9; ii++) {
								if (endrule.charAt(ii) >= '0' && endrule.charAt(ii) <= '9') {
									untilrulestring += endrule.charAt(ii);
								}
							}
						}

						// This early check works in the home time zone, while the endrulegc used
						// in stepping works in UTC. With 14 digits it sets year, month minus 1
						// (Calendar months start at 0), day, hour, minute and second; with 8
						// digits it sets midnight.
						GregorianCalendar utilGc = new GregorianCalendar(TimeZone.getTimeZone(hometimezone));

						if (untilrulestring.length() > 8) {
							utilGc.set((Integer.parseInt(untilrulestring.substring(0, 4))), (Integer.parseInt(untilrulestring.substring(4, 6)) - 1), (Integer.parseInt(untilrulestring.substring(6, 8))),
									(Integer.parseInt(untilrulestring.substring(8, 10))), (Integer.parseInt(untilrulestring.substring(10, 12))), (Integer.parseInt(untilrulestring.substring(12))));
						} else {
							utilGc.set((Integer.parseInt(untilrulestring.substring(0, 4))), (Integer.parseInt(untilrulestring.substring(4, 6)) - 1), (Integer.parseInt(untilrulestring.substring(6, 8))), 0, 0, 0);
						}

						// A series whose UNTIL is before the window start ended earlier and adds
						// nothing.
						if (utilGc.before(querybegingc)) {
							continue;
						}

					}
					// A series whose first occurrence starts after the window end adds nothing.
					GregorianCalendar eventStrartTime = new GregorianCalendar();
					eventStrartTime.setTimeInMillis(selectEvent.getDtstart());
					if (selectEvent.getAllDay() == 1) {
						eventStrartTime.setTimeZone(TimeZone.getTimeZone("UTC"));
					} else {
						eventStrartTime.setTimeZone(TimeZone.getTimeZone(hometimezone));
					}
					if (eventStrartTime.after(queryendgc)) {// 这个事件的开始时间大于查询的结束时间
						continue;
					}
					
					// onlyEvent is the exception row whose ORIGINAL_SYNC_ID equals this master's
					// _SYNC_ID, or, for a master without a sync id, whose ORIGINAL_ID is this
					// master's id. When several rows match, the last one in onlyEventList is kept.
					DOEvent onlyEvent = null;
					
					if(selectEvent.get_sync_id() != null){
						if(onlyEventList != null){
							for (int j = 0; j < onlyEventList.size(); j++) {
								DOEvent getEvent = onlyEventList.get(j);
								if (selectEvent.get_sync_id().equals(getEvent.getOriginal_sync_id())) {
									onlyEvent = getEvent;
								}
							}
						}
						
					} else if (onlyEventList != null) {
						for (int j = 0; j < onlyEventList.size(); j++) {
							DOEvent getEvent = onlyEventList.get(j);
							if (getEvent.getOriginal_sync_id() == null && selectEvent.getEvent_id().equals(getEvent.getEvent_id())) {
								onlyEvent = getEvent;
							}
						}
					}

					// DURATION (RFC 5545 form, such as P3600S, PT1H30M or P1D) is cut after P and
					// read unit by unit in the order W, D, H, M, S. Each unit takes the text
					// before its letter and leaves the rest for the next unit. A piece holding the
					// T separator keeps only its digits after the starting "0". Example PT1H30M: H
					// reads "T1" and becomes "01"; M then reads "30".
					String MereDuration = repeatEventCur.getString(repeatEventCur.getColumnIndex(Events.DURATION));
					// Each unit starts at "0", so a missing unit adds nothing, and a null or empty
					// DURATION gives a length of 0 seconds.
					String week = "0";
					String day = "0";
					String hour = "0";
					String minute = "0";
					String second = "0";
					if (MereDuration != null && !MereDuration.equals("")) {

						String splitduration = MereDuration.substring(MereDuration.indexOf("P") + 1);

						if (splitduration.contains("W")) {
							String oneString = splitduration.substring(0, splitduration.indexOf("W"));
							splitduration = splitduration.substring(splitduration.indexOf("W") + 1);
							if (oneString.contains("T")) {
								for (int i = 0; i < oneString.length(); i++) {
									if (oneString.charAt(i) >= '0' && oneString.charAt(i) <= '9') {
										week += oneString.charAt(i);
									}
								}
							} else {
								week = oneString;
							}

						}
						if (splitduration.contains("D")) {
							String oneString = splitduration.substring(0, splitduration.indexOf("D"));
							splitduration = splitduration.substring(splitduration.indexOf("D") + 1);
							if (oneString.contains("T")) {
								for (int i = 0; i < oneString.length(); i++) {
									if (oneString.charAt(i) >= '0' && oneString.charAt(i) <= '9') {
										day += oneString.charAt(i);
									}
								}
							} else {
								day = oneString;
							}

						}
						if (splitduration.contains("H")) {
							String oneString = splitduration.substring(0, splitduration.indexOf("H"));
							splitduration = splitduration.substring(splitduration.indexOf("H") + 1);
							if (oneString.contains("T")) {
								for (int i = 0; i < oneString.length(); i++) {
									if (oneString.charAt(i) >= '0' && oneString.charAt(i) <= '9') {
										hour += oneString.charAt(i);
									}
								}
							} else {
								hour = oneString;
							}

						}

						if (splitduration.contains("M")) {
							String oneString = splitduration.substring(0, splitduration.indexOf("M"));
							splitduration = splitduration.substring(splitduration.indexOf("M") + 1);
							if (oneString.contains("T")) {
								for (int i = 0; i < oneString.length(); i++) {
									if (oneString.charAt(i) >= '0' && oneString.charAt(i) <= '9') {
										minute += oneString.charAt(i);
									}
								}
							} else {
								minute = oneString;
							}
						}

						if (splitduration.contains("S")) {
							String oneString = splitduration.substring(0, splitduration.indexOf("S"));
							splitduration = splitduration.substring(splitduration.indexOf("S") + 1);
							if (oneString.contains("T")) {
								for (int i = 0; i < oneString.length(); i++) {
									if (oneString.charAt(i) >= '0' && oneString.charAt(i) <= '9') {
										second += oneString.charAt(i);
									}
								}
							} else {
								second = oneString;
							}
						}

					}

					// Example: PT1H30M gives 1 × 3,600,000 + 30 × 60,000 = 5,400,000 ms. The 7L
					// makes the week product a long, so P1W gives 604,800,000 ms without int
					// overflow.
					long mdur = (Long.parseLong(week)) * 7L * this.day + (Long.parseLong(day)) * this.day + (Long.parseLong(hour)) * this.hour + (Long.parseLong(minute)) * this.minute + (Long.parseLong(second))
							* this.second;

					// Seconds are kept as an int because Calendar.add takes an int. PT1H30M
					// becomes 5400 and P1D becomes 86400.
					int duration = (int) (mdur / 1000);// /单位秒

					// All-day series step in UTC, since the provider stores all-day events at UTC
					// midnight. Timed series step in their own zone, or in the home zone when they
					// have none. The zone matters because steps add calendar fields: a daily 09:00
					// event stays at 09:00 local time across a daylight-saving change. The zone
					// also decides which weekday and day of month each candidate has.
					GregorianCalendar begingc = new GregorianCalendar();

					if (repeatEventCur.getInt(repeatEventCur.getColumnIndex(Events.ALL_DAY)) == 1) {
						begingc.setTimeZone(TimeZone.getTimeZone("UTC"));
					} else {
						if (repeatEventCur.getString(repeatEventCur.getColumnIndex(Events.EVENT_TIMEZONE)) != null && !"".equals(repeatEventCur.getString(repeatEventCur.getColumnIndex(Events.EVENT_TIMEZONE)))) {
							begingc.setTimeZone(TimeZone.getTimeZone(repeatEventCur.getString(repeatEventCur.getColumnIndex(Events.EVENT_TIMEZONE))));
						} else {
							begingc.setTimeZone(TimeZone.getTimeZone(hometimezone));
						}
					}

					begingc.setTimeInMillis(Long.parseLong(repeatEventCur.getString(repeatEventCur.getColumnIndex(Events.DTSTART))));
					GregorianCalendar endgc = new GregorianCalendar();
					// DTEND is null for every master from this query, so the end is dtstart plus
					// the parsed duration. Only the yearly branch reads endgc, and it recomputes
					// it after each move.
					if (repeatEventCur.getString(repeatEventCur.getColumnIndex(Events.DTEND)) == null) {
						endgc.setTimeInMillis(repeatEventCur.getLong(repeatEventCur.getColumnIndex(Events.DTSTART)));
						endgc.add(Calendar.SECOND, duration);
					} else {
						endgc.setTimeInMillis(Long.parseLong(repeatEventCur.getString(repeatEventCur.getColumnIndex(Events.DTEND))));
					}
					// firstbegingc is the unmoved series start in the series zone. Month and year
					// steps recompute from it, the weekly branch drops days before it, and
					// day-of-month and month checks compare against it. It is cloned before
					// WkstSet runs, so it keeps the default first day of the week.
					GregorianCalendar firstbegingc = (GregorianCalendar) begingc.clone();

					Log.v("mtest", "=======> EventDataBaseHelper ======>   0000   ====>EventDataBaseHelper====>"
							+ selectEvent.getTitle() + "         " + selectEvent.getRrule() + "          " + selectEvent.getEventTimezone());

					// firstAdded is the list size before expansion. It lets removeOverridden scan
					// only the occurrences this series adds.
					int firstAdded = eventList.size();
					// An empty rule adds no occurrences, though removeOverridden still runs below.
					if (endrule != null && !"".equals(endrule)) {
						String monthDayOnxx = null;
						String lastDay = null;
						// monthDayOnxx holds week-of-month and weekday as text for monthly BYDAY
						// rules: the 2nd Monday gives "22" and the last Friday gives "-16".
						// lastDay is non-null only for last-day BYMONTHDAY rules. bb holds
						// Calendar weekday numbers for weekly rules.
						ArrayList<Integer> bb = new ArrayList<>();

						// For WEEKLY rules, BYDAY maps SU..SA to Calendar.SUNDAY(1)..SATURDAY(7).
						// The list runs from "BYDAY=" to the next ';' or the end of the rule, so
						// "FREQ=WEEKLY;BYDAY=MO,WE;WKST=SU" gives Monday (2) and Wednesday (4).
						// Order and repeats are kept as written.
						if (endrule.contains("BYDAY")) {
							if (endrule.contains("WEEKLY")) {
								int bydayindexof = endrule.indexOf("BYDAY=");
								String byday = endrule.substring(bydayindexof + 6, endrule.length());
								String[] str = byday.split(";")[0].split(",");
								for (String h : str) {
									if (h.equals("SU")) {
										bb.add(1);
									}
									if (h.equals("MO")) {
										bb.add(2);
									}
									if (h.equals("TU")) {
										bb.add(3);
									}
									if (h.equals("WE")) {
										bb.add(4);
									}
									if (h.equals("TH")) {
										bb.add(5);
									}
									if (h.equals("FR")) {
										bb.add(6);
									}
									if (h.equals("SA")) {
										bb.add(7);
									}
								}
							} else {

								// Outside WEEKLY rules, the weekday in BYDAY is not read. The
								// series start supplies it, and the week number comes from the
								// start's DAY_OF_WEEK_IN_MONTH. Any '-' anywhere after "BYDAY="
								// makes it -1 instead. Example: a start on the 3rd Tuesday gives
								// "33", and BYDAY=-1TU on that start gives "-13".
								int bydayindexof = endrule.indexOf("BYDAY=");
								int whichDay = 0;
								String byday = endrule.substring(bydayindexof + 6, endrule.length());
								if (byday.contains("-")) {// 有-1 单指最后一周
									whichDay = -1;
								} else {
									// DAY_OF_WEEK_IN_MONTH of a date is always between 1 and 5, so
									// this switch copies it into whichDay.
									switch (firstbegingc.get(Calendar.DAY_OF_WEEK_IN_MONTH)) {
										case 1:
											whichDay = 1;
											break;
										case 2:
											whichDay = 2;
											break;
										case 3:
											whichDay = 3;
											break;
										case 4:
											whichDay = 4;
											break;
										case 5:
											whichDay = 5;
											break;
									}
								}

								int dayOfWeek = firstbegingc.get(Calendar.DAY_OF_WEEK);
								monthDayOnxx = whichDay + "" + dayOfWeek;
							}
						}

						if (endrule.contains("BYMONTHDAY")) {
							// The text after BYMONTHDAY= runs to the end of the rule, so
							// "BYMONTHDAY=-1;COUNT=5" keeps "-1;COUNT=5". Only its leading sign is
							// tested.
							int bydayindexof = endrule.indexOf("BYMONTHDAY=");
							lastDay = endrule.substring(bydayindexof + 11, endrule.length());
							// A positive day is the start's day of month, which the plain
							// MONTHLY branch handles. On a start on its month's last day it stays
							// a last-day rule, as the repeat dialog writes one for all-day events.
							if (!lastDay.startsWith("-") && !MonthHelper.isLastDay(firstbegingc)) {
								lastDay = null;
							}
						}
						// INTERVAL digits are read from the five characters that start at the '='
						// after "INTERVAL". So "INTERVAL=2;BYDAY=MO" reads "=2;BY" and gives 2. Near
						// the end of the rule only the characters that remain are read. If none of
						// them is a digit, INTERVAL stays 1.
						int INTERVAL = 1;
						if (endrule.contains("INTERVAL")) {
							int interval = endrule.indexOf("INTERVAL") + 8;

							String intervalnew = "";
							if (interval > 0) {
								for (int i = interval; i < interval + 5 && i < endrule.length(); i++) {
									if (endrule.charAt(i) >= '0' && endrule.charAt(i) <= '9') {
										intervalnew += endrule.charAt(i);
									}
								}
							}

							if (!intervalnew.equals("")) {
								INTERVAL = Integer.parseInt(intervalnew);
							}
						}
						// WKST takes the two letters after "WKST=" and sets the first day of the
						// week on begingc and on every clone made from it later. That decides
						// which week set(DAY_OF_WEEK) lands in during weekly stepping. Example:
						// from a Wednesday, setting Sunday moves forward to the next Sunday when
						// weeks start on Monday, and back to the previous Sunday when they start
						// on Sunday.
						if (endrule.contains("WKST")) {
							int WKST = endrule.indexOf("WKST") + 5;
							String mWKST = endrule.substring(WKST, WKST + 2);

							WkstSet(begingc, mWKST);

						}

						// IScount selects the end condition for the branches below: 1 has no end,
						// 2 has UNTIL only, 3 has COUNT only, and 4 has both. endrulegc is set
						// only for 2 and 4, which are the only cases that read it.
						int IScount = 0;
						int COUNT = 0;
						GregorianCalendar endrulegc = null;
						if (endrule.contains("COUNT")) {

							// COUNT digits come from the five characters starting at the '=' after
							// COUNT, so "COUNT=10;" reads "10". With no digits, COUNT stays 0. A
							// COUNT of 0 makes every count check reject all candidates.
							int count = endrule.indexOf("COUNT") + 5;
							String countnew = "";
							for (int i = count; i < count + 5; i++) {
								if (i < endrule.length()) {
									if (endrule.charAt(i) >= '0' && endrule.charAt(i) <= '9') {
										countnew += endrule.charAt(i);
									}
								}
							}

							if (!countnew.equals("")) {
								COUNT = Integer.parseInt(countnew);
							}

							// The same UNTIL parse runs again here, in UTC, so that stepping
							// compares against UTC. A Z value is a UTC time, and a date-only value
							// is taken as UTC midnight.
							if (endrule.contains("UNTIL")) {
								IScount = 4;// 有COUNT 有UNTIL

								int untilValueIndex = endrule.indexOf("UNTIL") + 5;
								String untilrulestring = "";
								if (endrule.contains("Z")) {
									for (int ii = untilValueIndex; ii < untilValueIndex + 16; ii++) {
										if (endrule.charAt(ii) >= '0' && endrule.charAt(ii) <= '9') {
											untilrulestring += endrule.charAt(ii);
										}
									}
								} else {// 没有Z
									for (int ii = untilValueIndex; ii < untilValueIndex + 9; ii++) {
										if (endrule.charAt(ii) >= '0' && endrule.charAt(ii) <= '9') {
											untilrulestring += endrule.charAt(ii);
										}
									}
								}

								endrulegc = new GregorianCalendar();
								endrulegc.setTimeZone(TimeZone.getTimeZone("UTC"));
								if (untilrulestring.length() > 8) {
									endrulegc.set((Integer.parseInt(untilrulestring.substring(0, 4))), (Integer.parseInt(untilrulestring.substring(4, 6)) - 1),
											(Integer.parseInt(untilrulestring.substring(6, 8))), (Integer.parseInt(untilrulestring.substring(8, 10))), (Integer.parseInt(untilrulestring.substring(10, 12))),
											(Integer.parseInt(untilrulestring.substring(12))));
								} else {
									endrulegc.set((Integer.parseInt(untilrulestring.substring(0, 4))), (Integer.parseInt(untilrulestring.substring(4, 6)) - 1),
											(Integer.parseInt(untilrulestring.substring(6, 8))), 0, 0, 0);
								}

							} else {
								IScount = 3;
							}
						} else {
							// With no COUNT, UNTIL alone gives case 2 and no end at all gives case
							// 1. The parse is the same as in the COUNT branch.
							if (endrule.contains("UNTIL")) {
								IScount = 2;// UNTIL
								int untilValueIndex = endrule.indexOf("UNTIL") + 5;
								String untilrulestring = "";
								if (endrule.contains("Z")) {
									for (int ii = untilValueIndex; ii < untilValueIndex + 16; ii++) {
										if (endrule.charAt(ii) >= '0' && endrule.charAt(ii) <= '9') {
											untilrulestring += endrule.charAt(ii);
										}
									}
								} else {// 没有Z
									for (int ii = untilValueIndex; ii < untilValueIndex + 9; ii++) {
										if (endrule.charAt(ii) >= '0' && endrule.charAt(ii) <= '9') {
											untilrulestring += endrule.charAt(ii);
										}
									}
								}

								endrulegc = new GregorianCalendar();
								endrulegc.setTimeZone(TimeZone.getTimeZone("UTC"));
								if (untilrulestring.length() > 8) {
									endrulegc.set((Integer.parseInt(untilrulestring.substring(0, 4))), (Integer.parseInt(untilrulestring.substring(4, 6)) - 1),
											(Integer.parseInt(untilrulestring.substring(6, 8))), (Integer.parseInt(untilrulestring.substring(8, 10))), (Integer.parseInt(untilrulestring.substring(10, 12))),
											(Integer.parseInt(untilrulestring.substring(12))));
								} else {
									endrulegc.set((Integer.parseInt(untilrulestring.substring(0, 4))), (Integer.parseInt(untilrulestring.substring(4, 6)) - 1),
											(Integer.parseInt(untilrulestring.substring(6, 8))), 0, 0, 0);
								}

							} else {
								IScount = 1;
								// until=0
							}
						}

						// M D W Y
						int andWeek = -1;
						// The frequency is chosen by substring tests in this order: DAILY 1,
						// WEEKLY 2, MONTHLY 3, YEARLY 4. Any other frequency leaves -1, which
						// matches no case and adds nothing.
						if (endrule.contains("DAILY")) {
							andWeek = 1;
						} else if (endrule.contains("WEEKLY")) {
							// A WEEKLY rule without BYDAY repeats on the start's weekday.
							if (bb.size() == 0) {
								int dayOfWeek = firstbegingc.get(Calendar.DAY_OF_WEEK);
								bb.add(dayOfWeek);
							}
							andWeek = 2;
						} else if (endrule.contains("MONTHLY")) {
							andWeek = 3;

						} else if (endrule.contains("YEARLY")) {
							andWeek = 4;

						}
						// An INTERVAL of 0 skips expansion entirely, which also keeps every
						// division by INTERVAL below from dividing by zero.
						if (INTERVAL != 0) {

							switch (andWeek) {
								case 1:
									switch (IScount) {
										case 1:// 永远重复

											// Skip-ahead: the day offset from
											// MonthHelper.getDaysOffest is rounded down to a
											// multiple of INTERVAL, so begingc moves by whole
											// steps and stays on the series' grid. Example: an
											// offset of 10 with INTERVAL 3 moves 9 days.
											int offest = MonthHelper.getDaysOffest(begingc, querybegingc);
											if (offest > 0) {
												begingc.add(Calendar.DAY_OF_MONTH, (offest / INTERVAL) * INTERVAL);
											}

											// A candidate up to the window end is kept when its
											// end, start plus duration, is after the window start,
											// so an occurrence that began earlier but runs into
											// the window is shown. The equals half of the test is
											// Calendar.equals, which also compares time zone and
											// week settings, not only the instant.
											while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {

												GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
												endgc1.add(Calendar.SECOND, duration);
												if (endgc1.after(querybegingc)) {

													DOEvent addEvent = getCopyEvent(selectEvent);

													addEvent.setBegin(begingc.getTimeInMillis());
													addEvent.setEnd(endgc1.getTimeInMillis());

													// When an exception row was found for this series,
													// the occurrence whose begin equals its
													// ORIGINAL_INSTANCE_TIME is left out.
													// removeOverridden later removes the occurrences of
													// any further exception rows.
													if(onlyEvent != null){
														if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
															eventList.add(addEvent);
														}
													}else {
														eventList.add(addEvent);
													}

												}
												// Each step adds INTERVAL days, so INTERVAL 2 yields
												// every other day.
												begingc.add(Calendar.DAY_OF_MONTH, INTERVAL);
											}
											break;
										case 2:// 有until ，没count

											// The skip-ahead is used only when UNTIL is after the
											// window start. Otherwise stepping starts at the
											// series start and the do-while ends at the first
											// candidate past UNTIL.
											int offest2 = MonthHelper.getDaysOffest(begingc,
													querybegingc);
											if (offest2 > 0) {
												offest2 = offest2 / INTERVAL;
												if (endrulegc.after(querybegingc)) {
													begingc.add(Calendar.DAY_OF_YEAR, offest2 * INTERVAL);
												}
											}


											// The body runs once before the UNTIL test. Its first
											// check leaves once a candidate passes the window end,
											// and candidates later than UNTIL are skipped by the
											// millisecond comparison.
											do {
												if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
													break;
												}
												GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
												endgc1.add(Calendar.SECOND, duration);
												if (endgc1.after(querybegingc) && (begingc.getTimeInMillis() <= endrulegc.getTimeInMillis())) {
													DOEvent addEvent = getCopyEvent(selectEvent);

													addEvent.setBegin(begingc.getTimeInMillis());
													addEvent.setEnd(endgc1.getTimeInMillis());

													if(onlyEvent != null){
														if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
															eventList.add(addEvent);
														}
													}else {
														eventList.add(addEvent);
													}

												}

												begingc.add(Calendar.DAY_OF_MONTH, INTERVAL);
											} while (!begingc.after(endrulegc));

											break;
										case 3:// 有COUNT

											int offest3 = MonthHelper.getDaysOffest(begingc, querybegingc);

											// COUNT-only skip-ahead. If start + COUNT * INTERVAL
											// days is not before the query start, jump the
											// rounded-down number of steps; countIndex starts at the
											// steps skipped, so it still counts from the series
											// start. Otherwise the series is over and nothing is
											// added. Example: COUNT 10, INTERVAL 2 and an offset of
											// 7 days give 3 steps, a 6-day jump and countIndex 3.
											if (offest3 > 0) {
												offest3 = offest3 / INTERVAL;
												GregorianCalendar gcTemp = (GregorianCalendar) begingc.clone();
												gcTemp.add(Calendar.DAY_OF_YEAR, COUNT * INTERVAL);
												if (gcTemp.after(querybegingc) || gcTemp.equals(querybegingc)) {
													begingc.add(Calendar.DAY_OF_YEAR, offest3 * INTERVAL);
												} else {
													break;
												}

											}

											int indexCount3 = Math.max(offest3, 0);
											while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {
												GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
												endgc1.add(Calendar.SECOND, duration);
												if (endgc1.after(querybegingc) && indexCount3 < COUNT) {
													DOEvent addEvent = getCopyEvent(selectEvent);
													addEvent.setBegin(begingc.getTimeInMillis());
													addEvent.setEnd(endgc1.getTimeInMillis());
													addEvent.setCountIndex(indexCount3);

													if(onlyEvent != null){
														if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
															eventList.add(addEvent);
														}
													}else {
														eventList.add(addEvent);
													}
												}
												// Every step counts toward COUNT, whether or not it
												// was emitted, so COUNT 3 at INTERVAL 1 gives the
												// start day and the next two days.
												indexCount3++;
												if (indexCount3 >= COUNT) {
													break;
												}

												begingc.add(Calendar.DAY_OF_MONTH, INTERVAL);
											}

											break;
										case 4:// 有count 有until
											// There is no skip-ahead here, so counting starts at
											// the series start. The loop ends after COUNT steps,
											// after passing UNTIL, or past the window end,
											// whichever comes first.
											int indexCount4 = 0;
											do {
												if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
													break;
												}
												GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
												endgc1.add(Calendar.SECOND, duration);
												if (endgc1.after(querybegingc) && (begingc.getTimeInMillis() <= endrulegc.getTimeInMillis()) && indexCount4 < COUNT) {
													DOEvent addEvent = getCopyEvent(selectEvent);
													addEvent.setBegin(begingc.getTimeInMillis());
													addEvent.setEnd(endgc1.getTimeInMillis());

													if(onlyEvent != null){
														if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
															eventList.add(addEvent);
														}
													}else {
														eventList.add(addEvent);
													}
												}


												indexCount4++;
												begingc.add(Calendar.DAY_OF_MONTH, INTERVAL);
											} while (indexCount4 < COUNT && !begingc.after(endrulegc));

											break;
										default:
											break;
									}
									break;
								case 2:


									// When MonthHelper.GcEquals holds for the two query bounds,
									// candidates are stepped INTERVAL days at a time and kept only
									// on weekdays listed in bb. The break at the end of this block
									// leaves the WEEKLY case without running the week-by-week code
									// below.
									if(MonthHelper.GcEquals(querybegingc, queryendgc)){//天视图
										switch (IScount) {
											case 1:// 永远重复
												int offest = MonthHelper.getDaysOffest(begingc, querybegingc);
												if (offest > 0) {
													begingc.add(Calendar.DAY_OF_MONTH, (offest / INTERVAL) * INTERVAL);
												}

												while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {

													GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
													endgc1.add(Calendar.SECOND, duration);
													if (endgc1.after(querybegingc)) {


														// The clones repeat begingc and its end. A candidate
														// is emitted only when its weekday is in bb and it
														// overlaps the window.
														GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
														GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
														newEndGc.add(Calendar.SECOND, duration);

														if (bb.contains(newBeingGc.get(Calendar.DAY_OF_WEEK)) && (newBeingGc.before(queryendgc) || newBeingGc.equals(queryendgc)) && newEndGc.after(querybegingc)) {
															DOEvent addEvent = getCopyEvent(selectEvent);

															addEvent.setBegin(newBeingGc.getTimeInMillis());
															addEvent.setEnd(newEndGc.getTimeInMillis());

															if(onlyEvent != null){
																if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																	eventList.add(addEvent);
																}
															}else {
																eventList.add(addEvent);
															}

														}

													}

													begingc.add(Calendar.DAY_OF_MONTH, INTERVAL);
												}
												break;
											case 2:// 有until ，没count

												// This skip-ahead moves one step fewer, (offset /
												// INTERVAL − 1) × INTERVAL days. An offset of 10
												// with INTERVAL 1 moves 9 days, and an offset of 1
												// with INTERVAL 2 moves −2 days.
												int offest2 = MonthHelper.getDaysOffest(begingc, querybegingc);
												if (offest2 > 0) {
													offest2 = offest2 / INTERVAL;
													if (endrulegc.after(querybegingc)) {
														begingc.add(Calendar.DAY_OF_YEAR, (offest2 - 1) * INTERVAL);
													}
												}

												do {
													if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
														break;
													}
													GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
													endgc1.add(Calendar.SECOND, duration);
													if (endgc1.after(querybegingc)) {

														GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
														GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
														newEndGc.add(Calendar.SECOND, duration);

														if (bb.contains(newBeingGc.get(Calendar.DAY_OF_WEEK)) && (newBeingGc.before(queryendgc) || newBeingGc.equals(queryendgc)) && newEndGc.after(querybegingc)
																&& newBeingGc.getTimeInMillis() <= endrulegc.getTimeInMillis()) {
															DOEvent addEvent = getCopyEvent(selectEvent);

															addEvent.setBegin(newBeingGc.getTimeInMillis());
															addEvent.setEnd(newEndGc.getTimeInMillis());

															if(onlyEvent != null){
																if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																	eventList.add(addEvent);
																}
															}else {
																eventList.add(addEvent);
															}

														}

													}

													begingc.add(Calendar.DAY_OF_MONTH, INTERVAL);
												} while (!begingc.after(endrulegc));
												break;
											case 3:// 有count 没有until
												// There is no skip-ahead. Every stepped day whose
												// weekday is in bb counts from the series start,
												// emitted or not, and the loop stops once COUNT is
												// reached.
												int indexCount3 = 0;
												while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {
													GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
													endgc1.add(Calendar.SECOND, duration);
													if (endgc1.after(querybegingc)) {

														GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
														GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
														newEndGc.add(Calendar.SECOND, duration);

														if (bb.contains(newBeingGc.get(Calendar.DAY_OF_WEEK)) && (newBeingGc.before(queryendgc) || newBeingGc.equals(queryendgc)) && newEndGc.after(querybegingc) && indexCount3 < COUNT) {
															DOEvent addEvent = getCopyEvent(selectEvent);

															addEvent.setBegin(newBeingGc.getTimeInMillis());
															addEvent.setEnd(newEndGc.getTimeInMillis());
															addEvent.setCountIndex(indexCount3);

															if(onlyEvent != null){
																if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																	eventList.add(addEvent);
																}
															}else {
																eventList.add(addEvent);
															}

														}

													}

													if (bb.contains(begingc.get(Calendar.DAY_OF_WEEK))) {
														indexCount3++;
													}

													if (indexCount3 >= COUNT) {
														break;
													}

													begingc.add(Calendar.DAY_OF_MONTH, INTERVAL);
												}
												break;
											case 4:// 有count 有until
												// Counting works as in case 3, and the loop also
												// ends once begingc passes UNTIL.
												int indexCount4 = 0;
												do {
													if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
														break;
													}

													GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
													endgc1.add(Calendar.SECOND, duration);
													if (endgc1.after(querybegingc)) {

														GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
														GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
														newEndGc.add(Calendar.SECOND, duration);

														if (bb.contains(newBeingGc.get(Calendar.DAY_OF_WEEK)) && (newBeingGc.before(queryendgc) || newBeingGc.equals(queryendgc)) && newEndGc.after(querybegingc)
																&& (newBeingGc.getTimeInMillis() <= endrulegc.getTimeInMillis()) && indexCount4 < COUNT) {
															DOEvent addEvent = getCopyEvent(selectEvent);

															addEvent.setBegin(newBeingGc.getTimeInMillis());
															addEvent.setEnd(newEndGc.getTimeInMillis());

															if(onlyEvent != null){
																if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																	eventList.add(addEvent);
																}
															}else {
																eventList.add(addEvent);
															}

														}

													}

													if (bb.contains(begingc.get(Calendar.DAY_OF_WEEK))) {
														indexCount4++;
													}

													begingc.add(Calendar.DAY_OF_MONTH, INTERVAL);
												} while (indexCount4 < COUNT && !begingc.after(endrulegc));

												break;
											default:
												break;
										}
										break;
									}


									// From here INTERVAL is measured in days, one step per 7 ×
									// INTERVAL days, so INTERVAL=2 steps 14 days. begingc keeps
									// its weekday, and the candidates in each week come from bb.
									INTERVAL = 7 * INTERVAL;
									switch (IScount) {
										case 1:// 永远重复
											// The skip-ahead is rounded down to whole week steps.
											// An offset of 20 with INTERVAL 1 moves 14 days.
											int offest = MonthHelper.getDaysOffest(begingc, querybegingc);
											if (offest > 0) {
												begingc.add(Calendar.DAY_OF_MONTH, (offest / INTERVAL) * INTERVAL);
											}

											while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {
												ArrayList<GregorianCalendar> gcAll = new ArrayList<>();

												GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
												endgc1.add(Calendar.SECOND, duration);


												// Each bb weekday is placed in begingc's week, as
												// bounded by the WKST first day, and days before
												// firstbegingc are dropped. Example: a series
												// starting on a Wednesday with BYDAY=MO,WE keeps
												// only Wednesday in its first week and both days in
												// later weeks.
												for (int i = 0; i < bb.size(); i++) {
													GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
													newBeingGc.set(Calendar.DAY_OF_WEEK, (bb.get(i)));
													if (!newBeingGc.before(firstbegingc)) {
														gcAll.add(newBeingGc);
													}
												}

												// Sorting puts each week's candidates in time order,
												// since bb keeps the rule's order. A weekday listed
												// twice in bb yields two candidates.
												Collections.sort(gcAll, comparator);

												for (int j = 0; j < gcAll.size(); j++) {
													GregorianCalendar newBeingGc = gcAll.get(j);
													GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
													newEndGc.add(Calendar.SECOND, duration);

													if ((newBeingGc.before(queryendgc) || newBeingGc.equals(queryendgc)) && newEndGc.after(querybegingc)) {
														DOEvent addEvent = getCopyEvent(selectEvent);
														addEvent.setBegin(newBeingGc.getTimeInMillis());
														addEvent.setEnd(newEndGc.getTimeInMillis());

														if(onlyEvent != null){
															if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																eventList.add(addEvent);
															}
														}else {
															eventList.add(addEvent);
														}

													}

												}

												begingc.add(Calendar.DAY_OF_MONTH, INTERVAL);

											}
											break;
										case 2:// 有until ，没count

											// The skip-ahead is the same as in case 1 but used
											// only when UNTIL is after the window start.
											int offest2 = MonthHelper.getDaysOffest(begingc, querybegingc);
											if (offest2 > 0) {
												offest2 = offest2 / INTERVAL;
												if (endrulegc.after(querybegingc)) {
													begingc.add(Calendar.DAY_OF_YEAR, offest2 * INTERVAL);
												}
											}

											while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {
												ArrayList<GregorianCalendar> gcAll = new ArrayList<>();
												GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
												endgc1.add(Calendar.SECOND, duration);

												for (int i = 0; i < bb.size(); i++) {
													GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
													newBeingGc.set(Calendar.DAY_OF_WEEK, (bb.get(i)));
													if (!newBeingGc.before(firstbegingc)) {// 判断是否以
														// StartTime
														// 为0的第一周
														gcAll.add(newBeingGc);

													}
												}
												Collections.sort(gcAll, comparator);

												// The flag ends the week loop after a week that
												// holds a candidate past UNTIL. Since candidates are
												// sorted, any later ones are past UNTIL too, and the
												// emit test already rejects them.
												boolean ISAfterUntailTime = false;
												for (int j = 0; j < gcAll.size(); j++) {
													GregorianCalendar newBeingGc = gcAll.get(j);
													GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
													newEndGc.add(Calendar.SECOND, duration);

													if ((newBeingGc.before(queryendgc) || newBeingGc.equals(queryendgc)) && newEndGc.after(querybegingc)
															&& newBeingGc.getTimeInMillis() <= endrulegc.getTimeInMillis()) {
														DOEvent addEvent = getCopyEvent(selectEvent);

														addEvent.setBegin(newBeingGc.getTimeInMillis());
														addEvent.setEnd(newEndGc.getTimeInMillis());

														if(onlyEvent != null){
															if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																eventList.add(addEvent);
															}
														}else {
															eventList.add(addEvent);
														}

													}

													if (newBeingGc.after(endrulegc)) {
														ISAfterUntailTime = true;
														break;
													}
												}

												begingc.add(Calendar.DAY_OF_MONTH, INTERVAL);

												if (ISAfterUntailTime == true) {
													break;
												}
											}

											break;
										case 3:// 有count 没有until
											// There is no skip-ahead, and every candidate counts,
											// emitted or not, because its weekday comes from bb.
											// Example: COUNT 3 with BYDAY=MO,WE,FR starting on a
											// Monday uses the whole first week. The inner break
											// then stops counting, and later weeks add nothing
											// while the outer loop runs on to the window end.
											int indexCount3 = 0;
											while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {

												ArrayList<GregorianCalendar> gcAll = new ArrayList<>();
												GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
												endgc1.add(Calendar.SECOND, duration);

												for (int i = 0; i < bb.size(); i++) {
													GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
													newBeingGc.set(Calendar.DAY_OF_WEEK, (bb.get(i)));
													if (!newBeingGc.before(firstbegingc)) {// 判断是否以
														// StartTime
														// 为0的第一周
														gcAll.add(newBeingGc);

													}
												}
												Collections.sort(gcAll, comparator);

												for (int j = 0; j < gcAll.size(); j++) {
													GregorianCalendar newBeingGc = gcAll.get(j);
													GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
													newEndGc.add(Calendar.SECOND, duration);

													if ((newBeingGc.before(queryendgc) || newBeingGc.equals(queryendgc)) && newEndGc.after(querybegingc) && indexCount3 < COUNT) {
														DOEvent addEvent = getCopyEvent(selectEvent);

														addEvent.setBegin(newBeingGc.getTimeInMillis());
														addEvent.setEnd(newEndGc.getTimeInMillis());
														addEvent.setCountIndex(indexCount3);

														if(onlyEvent != null){
															if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																eventList.add(addEvent);
															}
														}else {
															eventList.add(addEvent);
														}

													}
													if (bb.contains(newBeingGc.get(Calendar.DAY_OF_WEEK))) {
														indexCount3++;
													}

													if (indexCount3 >= COUNT) {
														break;
													}
												}
												begingc.add(Calendar.DAY_OF_MONTH, INTERVAL);
											}
											break;
										case 4:// 有count 有until
											// The flag ends both loops once COUNT candidates have
											// been counted or a candidate passes UNTIL.
											int indexCount4 = 0;
											while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {
												ArrayList<GregorianCalendar> gcAll = new ArrayList<>();
												GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
												endgc1.add(Calendar.SECOND, duration);

												for (int i = 0; i < bb.size(); i++) {
													GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
													newBeingGc.set(Calendar.DAY_OF_WEEK, (bb.get(i)));
													if (!newBeingGc.before(firstbegingc)) {// 判断是否以
														// StartTime
														// 为0的第一周
														gcAll.add(newBeingGc);

													}
												}
												Collections.sort(gcAll, comparator);

												boolean ISAfterUntailTime = false;

												for (int j = 0; j < gcAll.size(); j++) {
													GregorianCalendar newBeingGc = gcAll.get(j);
													GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
													newEndGc.add(Calendar.SECOND, duration);

													if ((newBeingGc.before(queryendgc) || newBeingGc.equals(queryendgc)) && newEndGc.after(querybegingc)
															&& newBeingGc.getTimeInMillis() <= endrulegc.getTimeInMillis() && indexCount4 < COUNT) {
														DOEvent addEvent = getCopyEvent(selectEvent);

														addEvent.setBegin(newBeingGc.getTimeInMillis());
														addEvent.setEnd(newEndGc.getTimeInMillis());
														if(onlyEvent != null){
															if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																eventList.add(addEvent);
															}
														}else {
															eventList.add(addEvent);
														}

													}
													if (bb.contains(newBeingGc.get(Calendar.DAY_OF_WEEK))) {
														indexCount4++;
													}

													if (indexCount4 >= COUNT || newBeingGc.after(endrulegc)) {

														ISAfterUntailTime = true;
														break;
													}
												}
												begingc.add(Calendar.DAY_OF_MONTH, INTERVAL);

												if (ISAfterUntailTime == true) {
													break;
												}
											}
											break;
										default:
											break;
									}
									break;
								case 3:
									// indexCount counts occurrences for all monthly count
									// branches. Only case 3 of the plain and last-day branches
									// starts it above 0, from the skip-ahead.
									int indexCount = 0;
									if (monthDayOnxx != null) {

										// A two-character value means "nth weekday", with dwhich
										// from 1 to 5 and dday from 1 to 7. A three-character
										// "-1d" value means the last such weekday and is handled
										// further down.
										if (monthDayOnxx.length() == 2) {
											int offsetWeek = 0;

											int dwhich = Integer.parseInt(monthDayOnxx.substring(0, 1));
											int dday = Integer.parseInt(monthDayOnxx.substring(1, 2));
											switch (IScount) {
												case 1:// 永远重复
													// Skip-ahead in whole INTERVAL-month steps.
													// offsetWeek records the steps taken, and
													// FormatDateTime2Show.getMonthCal re-places begingc
													// with dwhich and dday.
													int offest = MonthHelper.getMonthsOffest(begingc, querybegingc);
													if (offest > 0) {
														offest = offest / INTERVAL;

														begingc.add(Calendar.MONTH, offest * INTERVAL);
														offsetWeek = offest;
														begingc = FormatDateTime2Show.getMonthCal(begingc, dwhich, dday);
													}

													while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {
														offsetWeek++;
														// A candidate is emitted only when it really is the
														// dwhich-th dday of its month, so a placement that
														// misses adds nothing for that month.
														if (begingc.get(Calendar.DAY_OF_WEEK_IN_MONTH) == dwhich && begingc.get(Calendar.DAY_OF_WEEK) == dday) {
															GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
															endgc1.add(Calendar.SECOND, duration);
															if (endgc1.after(querybegingc)) {
																DOEvent addEvent = getCopyEvent(selectEvent);

																GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
																GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
																newEndGc.add(Calendar.SECOND, duration);
																addEvent.setBegin(newBeingGc.getTimeInMillis());
																addEvent.setEnd(newEndGc.getTimeInMillis());

																if(onlyEvent != null){
																	if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																		eventList.add(addEvent);
																	}
																}else {
																	eventList.add(addEvent);
																}

															}
														}

														// The next candidate is recomputed from firstbegingc
														// plus INTERVAL × offsetWeek months rather than from
														// the last candidate, so a day moved in one month
														// does not carry into the next. Example: INTERVAL 2
														// after 3 steps gives start + 6 months, which is
														// then placed by getMonthCal.
														begingc = (GregorianCalendar) firstbegingc.clone();// 每次都重新
														// StartTime
														// 赋值
														begingc.add(Calendar.MONTH, (INTERVAL * (offsetWeek)));

														begingc = FormatDateTime2Show.getMonthCal(begingc, dwhich, dday);
													}
													break;
												case 2:// 有until
													// There is no skip-ahead: stepping starts at the
													// series start and the do-while ends once a
													// candidate passes UNTIL.
													do {
														if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
															break;
														}
														offsetWeek++;
														if (begingc.get(Calendar.DAY_OF_WEEK_IN_MONTH) == dwhich && begingc.get(Calendar.DAY_OF_WEEK) == dday) {
															GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
															endgc1.add(Calendar.SECOND, duration);
															if (endgc1.after(querybegingc) && (begingc.getTimeInMillis() <= endrulegc.getTimeInMillis())) {
																DOEvent addEvent = getCopyEvent(selectEvent);

																GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
																GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
																newEndGc.add(Calendar.SECOND, duration);
																addEvent.setBegin(newBeingGc.getTimeInMillis());
																addEvent.setEnd(newEndGc.getTimeInMillis());

																if(onlyEvent != null){
																	if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																		eventList.add(addEvent);
																	}
																}else {
																	eventList.add(addEvent);
																}

															}
														}

														begingc = (GregorianCalendar) firstbegingc.clone();// 每次都重新
														// StartTime
														// 赋值
														begingc.add(Calendar.MONTH, (INTERVAL * (offsetWeek)));

														begingc = FormatDateTime2Show.getMonthCal(begingc, dwhich, dday);

													} while (!begingc.after(endrulegc));

													break;
												case 3:// 有count
													// Each matching month counts from the series start,
													// emitted or not, and the loop stops at COUNT.
													while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {
														offsetWeek++;
														if (begingc.get(Calendar.DAY_OF_WEEK_IN_MONTH) == dwhich && begingc.get(Calendar.DAY_OF_WEEK) == dday) {
															GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
															endgc1.add(Calendar.SECOND, duration);
															if (endgc1.after(querybegingc) && (indexCount < COUNT)) {
																DOEvent addEvent = getCopyEvent(selectEvent);

																GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
																GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
																newEndGc.add(Calendar.SECOND, duration);
																addEvent.setBegin(newBeingGc.getTimeInMillis());
																addEvent.setEnd(newEndGc.getTimeInMillis());
																addEvent.setCountIndex(indexCount);
																if(onlyEvent != null){
																	if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																		eventList.add(addEvent);
																	}
																}else {
																	eventList.add(addEvent);
																}

															}
															indexCount++;
															if (indexCount >= COUNT) {
																break;
															}
														}

														begingc = (GregorianCalendar) firstbegingc.clone();// 每次都重新
														// StartTime
														// 赋值
														begingc.add(Calendar.MONTH, (INTERVAL * (offsetWeek)));

														begingc = FormatDateTime2Show.getMonthCal(begingc, dwhich, dday);
													}
													break;

												case 4:// 有count 有until
													// Counting works as in case 3, and the loop also
													// ends after UNTIL.
													do {
														if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
															break;
														}
														offsetWeek++;

														if (begingc.get(Calendar.DAY_OF_WEEK_IN_MONTH) == dwhich && begingc.get(Calendar.DAY_OF_WEEK) == dday) {
															GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
															endgc1.add(Calendar.SECOND, duration);
															if (endgc1.after(querybegingc) && (begingc.getTimeInMillis() <= endrulegc.getTimeInMillis()) && (indexCount < COUNT)) {
																DOEvent addEvent = getCopyEvent(selectEvent);

																GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
																GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
																newEndGc.add(Calendar.SECOND, duration);
																addEvent.setBegin(newBeingGc.getTimeInMillis());
																addEvent.setEnd(newEndGc.getTimeInMillis());
																if(onlyEvent != null){
																	if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																		eventList.add(addEvent);
																	}
																}else {
																	eventList.add(addEvent);
																}

															}
															indexCount++;

														}

														begingc = (GregorianCalendar) firstbegingc.clone();// 每次都重新
														// StartTime
														// 赋值
														begingc.add(Calendar.MONTH, (INTERVAL * (offsetWeek)));

														begingc = FormatDateTime2Show.getMonthCal(begingc, dwhich, dday);

													} while (indexCount < COUNT && !begingc.after(endrulegc));

													break;

												default:
													break;

											}

											break;
										}

										// For "-1d", dday is the third character, so "-16" means
										// Friday (6). A candidate needs weekday dday and a true
										// result from MonthHelper.getLastWeek. Next candidates
										// come from firstbegingc plus INTERVAL × offsetWeek
										// months, placed by MonthHelper.getLastWeekOnXX.
										int offsetWeek = 0;
										int dwhich = -1;
										int dday = Integer.parseInt(monthDayOnxx.substring(2, 3));
										switch (IScount) {
											case 1:// 永远重复
												// The skip-ahead runs only for an offset above 1 and
												// moves (offset / INTERVAL − 1) steps. Example: an
												// offset of 5 with INTERVAL 2 gives 2, so it moves
												// one 2-month step and offsetWeek becomes 1.
												int offest = MonthHelper.getMonthsOffest(begingc, querybegingc);
												if (offest > 1) {
													offest = offest / INTERVAL;

													begingc.add(Calendar.MONTH, (offest - 1) * INTERVAL);
													offsetWeek = offest - 1;
												}
												// These Log.e calls write each series and each
												// computed date at error level under the tag mtest.
												Log.e("mtest",
														"=======> EventDataBaseHelper ======>  2   title = " + selectEvent.getTitle() + "      rrule = " + selectEvent.getRrule() + "      which = " + dwhich
																+ "      week = " + dday + "      type = " + IScount + "      " + monthDayOnxx + "      " + lastDay + "      days = "
																+ offsetWeek);
												while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {

													offsetWeek++;
													if (begingc.get(Calendar.DAY_OF_WEEK) == dday) {
														if (MonthHelper.getLastWeek(begingc)) {
															GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
															endgc1.add(Calendar.SECOND, duration);
															if (endgc1.after(querybegingc)) {
																Log.e("mtest", "=======> EventDataBaseHelper ======>  2-4   " + selectEvent.getTitle() + "     " + begingc.get(Calendar.YEAR) + "-" + (begingc.get(Calendar.MONTH) + 1)+ "-" + (begingc.get(Calendar.DAY_OF_MONTH)));

																DOEvent addEvent = getCopyEvent(selectEvent);


																GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
																GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
																newEndGc.add(Calendar.SECOND, duration);
																addEvent.setBegin(newBeingGc.getTimeInMillis());
																addEvent.setEnd(newEndGc.getTimeInMillis());

																if(onlyEvent != null){
																	if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																		eventList.add(addEvent);
																	}
																}else {
																	eventList.add(addEvent);
																}

															}
														}
													}

													begingc = (GregorianCalendar) firstbegingc.clone();// 每次都重新
													// StartTime
													// 赋值
													Log.e("mtest", "=======> EventDataBaseHelper ======>  2-1   " + selectEvent.getTitle() + "     " + begingc.get(Calendar.YEAR) + "-" + (begingc.get(Calendar.MONTH) + 1)+"-" + (begingc.get(Calendar.DAY_OF_MONTH)));

													begingc.add(Calendar.MONTH, (INTERVAL * (offsetWeek)));
													Log.e("mtest", "=======> EventDataBaseHelper ======>  2-2   " + selectEvent.getTitle() + "     " + begingc.get(Calendar.YEAR) + "-" + (begingc.get(Calendar.MONTH) + 1) + "-" + (begingc.get(Calendar.DAY_OF_MONTH)+ "       " + offsetWeek));

													begingc = MonthHelper.getLastWeekOnXX(begingc, dday);

													Log.e("mtest", "=======> EventDataBaseHelper ======>  2-3   " + selectEvent.getTitle() + "     " + begingc.get(Calendar.YEAR) + "-" + (begingc.get(Calendar.MONTH) + 1) + "-" + (begingc.get(Calendar.DAY_OF_MONTH)));
												}
												break;
											case 2:// 有until
												// There is no skip-ahead; stepping starts at the
												// series start and ends once a candidate passes
												// UNTIL.
												do {
													if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
														break;
													}
													offsetWeek++;
													if (begingc.get(Calendar.DAY_OF_WEEK) == dday) {
														if (MonthHelper.getLastWeek(begingc)) {
															GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
															endgc1.add(Calendar.SECOND, duration);
															if (endgc1.after(querybegingc) && (begingc.getTimeInMillis() <= endrulegc.getTimeInMillis())) {
																DOEvent addEvent = getCopyEvent(selectEvent);


																GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
																GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
																newEndGc.add(Calendar.SECOND, duration);
																addEvent.setBegin(newBeingGc.getTimeInMillis());
																addEvent.setEnd(newEndGc.getTimeInMillis());

																if(onlyEvent != null){
																	if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																		eventList.add(addEvent);
																	}
																}else {
																	eventList.add(addEvent);
																}

															}
														}
													}
													begingc = (GregorianCalendar) firstbegingc.clone();// 每次都重新
													// StartTime
													// 赋值
													begingc.add(Calendar.MONTH, (INTERVAL * (offsetWeek)));

													begingc = MonthHelper.getLastWeekOnXX(begingc, dday);

												} while (!begingc.after(endrulegc));

												break;
											case 3:// 有count
												while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {
													offsetWeek++;
													if (begingc.get(Calendar.DAY_OF_WEEK) == dday) {
														if (MonthHelper.getLastWeek(begingc)) {
															GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
															endgc1.add(Calendar.SECOND, duration);
															if (endgc1.after(querybegingc) && (indexCount < COUNT)) {
																DOEvent addEvent = getCopyEvent(selectEvent);


																GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
																GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
																newEndGc.add(Calendar.SECOND, duration);
																addEvent.setBegin(newBeingGc.getTimeInMillis());
																addEvent.setEnd(newEndGc.getTimeInMillis());
																addEvent.setCountIndex(indexCount);
																if(onlyEvent != null){
																	if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																		eventList.add(addEvent);
																	}
																}else {
																	eventList.add(addEvent);
																}

															}
															indexCount++;
														}
													}

													// The COUNT test runs after every step, even when
													// the month had no last-weekday match, and ends the
													// loop once enough occurrences were counted.
													if (indexCount >= COUNT) {
														break;
													}

													begingc = (GregorianCalendar) firstbegingc.clone();// 每次都重新
													// StartTime
													// 赋值
													begingc.add(Calendar.MONTH, (INTERVAL * (offsetWeek)));
													begingc = MonthHelper.getLastWeekOnXX(begingc, dday);
												}
												break;

											case 4:// 有count 有until
												// Counting works as in case 3, and the do-while also
												// ends after UNTIL.
												do {
													if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
														break;
													}
													offsetWeek++;
													if (begingc.get(Calendar.DAY_OF_WEEK) == dday) {
														if (MonthHelper.getLastWeek(begingc)) {

															GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
															endgc1.add(Calendar.SECOND, duration);
															if (endgc1.after(querybegingc) && (begingc.getTimeInMillis() <= endrulegc.getTimeInMillis()) && (indexCount < COUNT)) {
																DOEvent addEvent = getCopyEvent(selectEvent);

																GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
																GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
																newEndGc.add(Calendar.SECOND, duration);
																addEvent.setBegin(newBeingGc.getTimeInMillis());
																addEvent.setEnd(newEndGc.getTimeInMillis());
																if(onlyEvent != null){
																	if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																		eventList.add(addEvent);
																	}
																}else {
																	eventList.add(addEvent);
																}


															}
															indexCount++;

														}
													}

													begingc = (GregorianCalendar) firstbegingc.clone();// 每次都重新
													// StartTime
													// 赋值
													begingc.add(Calendar.MONTH, (INTERVAL * (offsetWeek)));
													begingc = MonthHelper.getLastWeekOnXX(begingc, dday);

												} while (indexCount < COUNT && !begingc.after(endrulegc));

												break;

											default:
												break;

										}
										break;
									}

									// Last-day BYMONTHDAY rules. Only the sign of the value text in
									// lastDay is read; occurrences are the candidates for which
									// MonthHelper.isLastDay is true. BYDAY is handled first, so a
									// rule that has both never reaches here.
									if (lastDay != null) {

										switch (IScount) {

											case 1:// 永远重复
												// Skip-ahead in whole INTERVAL-month steps, as in
												// the other monthly branches.
												int offest = MonthHelper.getMonthsOffest(begingc, querybegingc);
												if (offest > 0) {
													begingc.add(Calendar.MONTH, (offest / INTERVAL) * INTERVAL);
												}

												while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {

													boolean isLastDay = MonthHelper.isLastDay(begingc);

													if (isLastDay) {

														GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
														endgc1.add(Calendar.SECOND, duration);
														if (endgc1.after(querybegingc)) {
															DOEvent addEvent = getCopyEvent(selectEvent);

															GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
															GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
															newEndGc.add(Calendar.SECOND, duration);
															addEvent.setBegin(newBeingGc.getTimeInMillis());
															addEvent.setEnd(newEndGc.getTimeInMillis());

															if(onlyEvent != null){
																if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																	eventList.add(addEvent);
																}
															}else {
																eventList.add(addEvent);
															}

														}
													}

													// Calendar.add(MONTH) clamps the day, so this
													// restores the start's day of month once a month has
													// it again. A start on the 31st gets 31 in 31-day
													// months, a start on the 30th gets 30 in every month
													// except February, and a start on the 29th gets 29
													// except in a non-leap February. Example: from the
													// 31st, February clamps to its last day, and March
													// is set back to 31.
													begingc.add(Calendar.MONTH, INTERVAL);
													int mouth = begingc.get(Calendar.MONTH) + 1;

													if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 31) {

														if (mouth == 1 || mouth == 3 || mouth == 5 || mouth == 7 || mouth == 8 || mouth == 10 || mouth == 12) {
															begingc.set(Calendar.DAY_OF_MONTH, 31);
														} else {
															// continue only skips the remaining reset, so the
															// clamped day stays; the loop test runs next as
															// usual.
															continue;
														}
													} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 30) {

														if (mouth != 2) {
															begingc.set(Calendar.DAY_OF_MONTH, 30);
														} else {
															continue;
														}
													} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 29) {
														int year = begingc.get(Calendar.YEAR);
														if (begingc.isLeapYear(year)) {// 闰年
															begingc.set(Calendar.DAY_OF_MONTH, 29);
														} else {

															if (mouth != 2) {
																begingc.set(Calendar.DAY_OF_MONTH, 29);
															} else {
																continue;
															}

														}
													}

												}

												break;
											case 2:// 有until ，没count

												// The skip-ahead is used only when UNTIL is after
												// the window start. The day reset below is the same,
												// without continue.
												int offest2 = MonthHelper.getMonthsOffest(begingc, querybegingc);
												if (offest2 > 0) {
													offest2 = offest2 / INTERVAL;

													if (endrulegc.after(querybegingc)) {
														begingc.add(Calendar.MONTH, offest2 * INTERVAL);
													}
												}

												do {
													if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
														break;
													}
													boolean isLastDay = MonthHelper.isLastDay(begingc);
													if (isLastDay) {
														GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
														endgc1.add(Calendar.SECOND, duration);
														if (endgc1.after(querybegingc) && (begingc.getTimeInMillis() <= endrulegc.getTimeInMillis())) {
															DOEvent addEvent = getCopyEvent(selectEvent);

															GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
															GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
															newEndGc.add(Calendar.SECOND, duration);
															addEvent.setBegin(newBeingGc.getTimeInMillis());
															addEvent.setEnd(newEndGc.getTimeInMillis());

															if(onlyEvent != null){
																if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																	eventList.add(addEvent);
																}
															}else {
																eventList.add(addEvent);
															}

														}
													}
													begingc.add(Calendar.MONTH, INTERVAL);
													int mouth = begingc.get(Calendar.MONTH) + 1;
													if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 31) {

														if (mouth == 1 || mouth == 3 || mouth == 5 || mouth == 7 || mouth == 8 || mouth == 10 || mouth == 12) {
															begingc.set(Calendar.DAY_OF_MONTH, 31);
														}

													} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 30) {

														if (mouth != 2) {
															begingc.set(Calendar.DAY_OF_MONTH, 30);
														}
													} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 29) {
														int year = begingc.get(Calendar.YEAR);
														if (begingc.isLeapYear(year)) {// 闰年
															begingc.set(Calendar.DAY_OF_MONTH, 29);
														} else {
															if (mouth != 2) {
																begingc.set(Calendar.DAY_OF_MONTH, 29);
															}
														}
													}

												} while (!begingc.after(endrulegc));

												break;
											case 3:// 有count 没有until
												// The COUNT skip-ahead works as in the daily case,
												// measured in months. indexCount starts at the
												// number of steps skipped.
												int offest3 = MonthHelper.getMonthsOffest(begingc, querybegingc);
												if (offest3 > 0) {
													offest3 = offest3 / INTERVAL;
													GregorianCalendar gcTemp = (GregorianCalendar) begingc.clone();
													gcTemp.add(Calendar.MONTH, COUNT * INTERVAL);
													if (gcTemp.after(querybegingc) || gcTemp.equals(querybegingc)) {
														begingc.add(Calendar.MONTH, offest3 * INTERVAL);
														indexCount = offest3;
													} else {
														break;
													}

												}

												while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {

													boolean isLastDay = MonthHelper.isLastDay(begingc);

													if (isLastDay) {

														GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
														endgc1.add(Calendar.SECOND, duration);
														if (endgc1.after(querybegingc) && (indexCount < COUNT)) {
															DOEvent addEvent = getCopyEvent(selectEvent);

															GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
															GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
															newEndGc.add(Calendar.SECOND, duration);
															addEvent.setBegin(newBeingGc.getTimeInMillis());
															addEvent.setEnd(newEndGc.getTimeInMillis());
															addEvent.setCountIndex(indexCount);

															if(onlyEvent != null){
																if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																	eventList.add(addEvent);
																}
															}else {
																eventList.add(addEvent);
															}

														}
														// Every candidate that is a last day counts, emitted
														// or not, and stepping stops at COUNT.
														indexCount++;

														if (indexCount >= COUNT) {

															break;
														}
													}

													begingc.add(Calendar.MONTH, INTERVAL);
													int mouth = begingc.get(Calendar.MONTH) + 1;
													if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 31) {

														if (mouth == 1 || mouth == 3 || mouth == 5 || mouth == 7 || mouth == 8 || mouth == 10 || mouth == 12) {
															begingc.set(Calendar.DAY_OF_MONTH, 31);
														} else {
															continue;
														}
													} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 30) {

														if (mouth != 2) {
															begingc.set(Calendar.DAY_OF_MONTH, 30);
														} else {
															continue;
														}
													} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 29) {
														int year = begingc.get(Calendar.YEAR);
														if (begingc.isLeapYear(year)) {// 闰年
															begingc.set(Calendar.DAY_OF_MONTH, 29);
														} else {

															if (mouth != 2) {
																begingc.set(Calendar.DAY_OF_MONTH, 29);
															} else {
																continue;
															}

														}
													}

												}
												break;

											case 4:// 有count 有until
												// There is no skip-ahead; the loop ends after COUNT
												// last-day candidates, past UNTIL, or past the
												// window end.
												do {
													if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
														break;
													}
													boolean isLastDay = MonthHelper.isLastDay(begingc);
													if (isLastDay) {
														GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
														endgc1.add(Calendar.SECOND, duration);
														if (endgc1.after(querybegingc) && (begingc.getTimeInMillis() <= endrulegc.getTimeInMillis()) && (indexCount < COUNT)) {
															DOEvent addEvent = getCopyEvent(selectEvent);

															GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
															GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
															newEndGc.add(Calendar.SECOND, duration);
															addEvent.setBegin(newBeingGc.getTimeInMillis());
															addEvent.setEnd(newEndGc.getTimeInMillis());

															if(onlyEvent != null){
																if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																	eventList.add(addEvent);
																}
															}else {
																eventList.add(addEvent);
															}

														}
														indexCount++;
													}

													begingc.add(Calendar.MONTH, INTERVAL);
													int mouth = begingc.get(Calendar.MONTH) + 1;
													if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 31) {

														if (mouth == 1 || mouth == 3 || mouth == 5 || mouth == 7 || mouth == 8 || mouth == 10 || mouth == 12) {
															begingc.set(Calendar.DAY_OF_MONTH, 31);
														}

													} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 30) {

														if (mouth != 2) {
															begingc.set(Calendar.DAY_OF_MONTH, 30);
														}
													} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 29) {
														int year = begingc.get(Calendar.YEAR);
														if (begingc.isLeapYear(year)) {// 闰年
															begingc.set(Calendar.DAY_OF_MONTH, 29);
														} else {
															if (mouth != 2) {
																begingc.set(Calendar.DAY_OF_MONTH, 29);
															}
														}
													}

												} while (indexCount < COUNT && !begingc.after(endrulegc));

												break;

											default:
												break;

										}

										break;
									}

									// Plain MONTHLY, with neither BYDAY nor a last-day BYMONTHDAY:
									// occurrences fall on the start's day of month. The stepping
									// is the same as above, but months that clamp the day fail the
									// day check and are not emitted. Example for a Jan 31 start:
									// Feb 28/29 fails, Mar 31 passes, Apr 30 fails.
									switch (IScount) {

										case 1:// 永远重复

											// Skip-ahead in whole INTERVAL-month steps; the other
											// plain monthly cases step from the series start.
											int offest = MonthHelper.getMonthsOffest(begingc, querybegingc);
											if (offest > 0) {
												begingc.add(Calendar.MONTH, (offest / INTERVAL) * INTERVAL);
											}

											while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {
												// Only months whose day of month still equals the
												// start's are emitted, so a clamped candidate is
												// skipped.
												if (begingc.get(Calendar.DAY_OF_MONTH) == firstbegingc.get(Calendar.DAY_OF_MONTH)) {
													GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
													endgc1.add(Calendar.SECOND, duration);
													if (endgc1.after(querybegingc)) {

														DOEvent addEvent = getCopyEvent(selectEvent);

														GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
														GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
														newEndGc.add(Calendar.SECOND, duration);

														addEvent.setBegin(newBeingGc.getTimeInMillis());
														addEvent.setEnd(newEndGc.getTimeInMillis());
														if(onlyEvent != null){
															if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																eventList.add(addEvent);
															}
														}else {
															eventList.add(addEvent);
														}


													}
												}

												// Step INTERVAL months, then restore the start's day
												// where the new month has it, as in the last-day
												// branch.
												begingc.add(Calendar.MONTH, INTERVAL);

												int mouth = begingc.get(Calendar.MONTH) + 1;
												if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 31) {

													if (mouth == 1 || mouth == 3 || mouth == 5 || mouth == 7 || mouth == 8 || mouth == 10 || mouth == 12) {
														begingc.set(Calendar.DAY_OF_MONTH, 31);
													} else {
														continue;
													}
												} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 30) {

													if (mouth != 2) {
														begingc.set(Calendar.DAY_OF_MONTH, 30);
													} else {
														continue;
													}
												} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 29) {
													int year = begingc.get(Calendar.YEAR);
													if (begingc.isLeapYear(year)) {// 闰年
														begingc.set(Calendar.DAY_OF_MONTH, 29);
													} else {

														if (mouth != 2) {
															begingc.set(Calendar.DAY_OF_MONTH, 29);
														} else {
															continue;
														}

													}
												}

											}

											break;
										case 2:// 有until ，没count

											// There is no skip-ahead; the do-while ends after
											// UNTIL or past the window end.
											do {
												if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
													break;
												}
												if (begingc.get(Calendar.DAY_OF_MONTH) == firstbegingc.get(Calendar.DAY_OF_MONTH)) {
													GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
													endgc1.add(Calendar.SECOND, duration);
													if (endgc1.after(querybegingc) && (begingc.getTimeInMillis() <= endrulegc.getTimeInMillis())) {
														DOEvent addEvent = getCopyEvent(selectEvent);

														GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
														GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
														newEndGc.add(Calendar.SECOND, duration);

														addEvent.setBegin(newBeingGc.getTimeInMillis());
														addEvent.setEnd(newEndGc.getTimeInMillis());
														if(onlyEvent != null){
															if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																eventList.add(addEvent);
															}
														}else {
															eventList.add(addEvent);
														}


													}

												}

												begingc.add(Calendar.MONTH, INTERVAL);

												int month = begingc.get(Calendar.MONTH) + 1;
												if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 31) {

													if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
														begingc.set(Calendar.DAY_OF_MONTH, 31);
													}

												} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 30) {

													if (month != 2) {
														begingc.set(Calendar.DAY_OF_MONTH, 30);
													}
												} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 29) {
													int year = begingc.get(Calendar.YEAR);
													if (begingc.isLeapYear(year)) {// 闰年
														begingc.set(Calendar.DAY_OF_MONTH, 29);
													} else {
														if (month != 2) {
															begingc.set(Calendar.DAY_OF_MONTH, 29);
														}
													}
												}

											} while (!begingc.after(endrulegc));

											break;
										case 3:// 有count

											// There is no skip-ahead. Months on the start's day
											// count from the series start, emitted or not, and the
											// loop stops at COUNT.
											while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {
												if (begingc.get(Calendar.DAY_OF_MONTH) == firstbegingc.get(Calendar.DAY_OF_MONTH)) {
													GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
													endgc1.add(Calendar.SECOND, duration);
													if (endgc1.after(querybegingc) && (indexCount < COUNT)) {

														DOEvent addEvent = getCopyEvent(selectEvent);

														GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
														GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
														newEndGc.add(Calendar.SECOND, duration);

														addEvent.setBegin(newBeingGc.getTimeInMillis());
														addEvent.setEnd(newEndGc.getTimeInMillis());
														addEvent.setCountIndex(indexCount);
														if(onlyEvent != null){
															if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																eventList.add(addEvent);
															}
														}else {
															eventList.add(addEvent);
														}

													}

													indexCount++;

													if (indexCount >= COUNT) {

														break;
													}

												}

												begingc.add(Calendar.MONTH, INTERVAL);

												int mouth = begingc.get(Calendar.MONTH) + 1;
												if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 31) {

													if (mouth == 1 || mouth == 3 || mouth == 5 || mouth == 7 || mouth == 8 || mouth == 10 || mouth == 12) {
														begingc.set(Calendar.DAY_OF_MONTH, 31);
													} else {
														continue;
													}
												} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 30) {

													if (mouth != 2) {
														begingc.set(Calendar.DAY_OF_MONTH, 30);
													} else {
														continue;
													}
												} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 29) {
													int year = begingc.get(Calendar.YEAR);
													if (begingc.isLeapYear(year)) {// 闰年
														begingc.set(Calendar.DAY_OF_MONTH, 29);
													} else {

														if (mouth != 2) {
															begingc.set(Calendar.DAY_OF_MONTH, 29);
														} else {
															continue;
														}

													}
												}

											}
											break;

										case 4:// 有count 有until
											// Counting works as in case 3, and the loop also ends
											// once begingc passes UNTIL.
											do {
												if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
													break;
												}
												if (begingc.get(Calendar.DAY_OF_MONTH) == firstbegingc.get(Calendar.DAY_OF_MONTH)) {

													GregorianCalendar endgc1 = (GregorianCalendar) begingc.clone();
													endgc1.add(Calendar.SECOND, duration);
													if (endgc1.after(querybegingc) && (begingc.getTimeInMillis() <= endrulegc.getTimeInMillis()) && (indexCount < COUNT)) {

														DOEvent addEvent = getCopyEvent(selectEvent);

														GregorianCalendar newBeingGc = (GregorianCalendar) begingc.clone();
														GregorianCalendar newEndGc = (GregorianCalendar) newBeingGc.clone();
														newEndGc.add(Calendar.SECOND, duration);
														addEvent.setBegin(newBeingGc.getTimeInMillis());
														addEvent.setEnd(newEndGc.getTimeInMillis());
														if(onlyEvent != null){
															if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																eventList.add(addEvent);
															}
														}else {
															eventList.add(addEvent);
														}


													}
													indexCount++;
												}

												begingc.add(Calendar.MONTH, INTERVAL);

												int month = begingc.get(Calendar.MONTH) + 1;
												if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 31) {

													if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
														begingc.set(Calendar.DAY_OF_MONTH, 31);
													}

												} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 30) {

													if (month != 2) {
														begingc.set(Calendar.DAY_OF_MONTH, 30);
													}
												} else if (firstbegingc.get(Calendar.DAY_OF_MONTH) == 29) {
													int year = begingc.get(Calendar.YEAR);
													if (begingc.isLeapYear(year)) {// 闰年
														begingc.set(Calendar.DAY_OF_MONTH, 29);
													} else {
														if (month != 2) {
															begingc.set(Calendar.DAY_OF_MONTH, 29);
														}
													}
												}

											} while (indexCount < COUNT && !begingc.after(endrulegc));

											break;

										default:
											break;

									}

									break;

								case 4://year
									switch (IScount) {
										case 1:// 永远重复
											// Skip-ahead in whole INTERVAL-year steps. endgc must
											// follow, because it still holds the first
											// occurrence's end.
											int offest = MonthHelper.getYearsOffest(begingc, querybegingc);
											if (offest > 0) {
												begingc.add(Calendar.YEAR, (offest / INTERVAL) * INTERVAL);
												endgc = (GregorianCalendar) begingc.clone();
												endgc.add(Calendar.SECOND, duration);
											}

											while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {

												// Emitted when the end is after the window start and
												// the month and day still match the start's. For a
												// start on Feb 29, the two set calls below turn a
												// non-leap year's candidate into Mar 1, which fails
												// this check, so only leap years emit.
												if (endgc.after(querybegingc) && (begingc.get(Calendar.MONTH) == firstbegingc.get(Calendar.MONTH)) && (begingc.get(Calendar.DAY_OF_MONTH) == firstbegingc.get(Calendar.DAY_OF_MONTH))) {
													DOEvent addEvent = getCopyEvent(selectEvent);

													addEvent.setBegin(begingc.getTimeInMillis());
													addEvent.setEnd(endgc.getTimeInMillis());
													if(onlyEvent != null){
														if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
															eventList.add(addEvent);
														}
													}else {
														eventList.add(addEvent);
													}

												}
												// Step INTERVAL years, then put back the start's day
												// and month, and recompute endgc from the new begin.
												begingc.add(Calendar.YEAR, INTERVAL);
												begingc.set(Calendar.DAY_OF_MONTH, firstbegingc.get(Calendar.DAY_OF_MONTH));
												begingc.set(Calendar.MONTH, firstbegingc.get(Calendar.MONTH));
												endgc = (GregorianCalendar) begingc.clone();
												endgc.add(Calendar.SECOND, duration);
											}
											break;
										case 2:// 有until ，没count

											// The skip-ahead is used only when UNTIL is after the
											// window start; the do-while ends after UNTIL or past
											// the window end.
											int offest2 = MonthHelper.getYearsOffest(begingc, querybegingc);
											if (offest2 > 0) {
												offest2 = offest2 / INTERVAL;

												if (endrulegc.after(querybegingc)) {
													begingc.add(Calendar.YEAR, offest2 * INTERVAL);
													endgc = (GregorianCalendar) begingc.clone();
													endgc.add(Calendar.SECOND, duration);
												}

											}

											do {
												if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
													break;
												}

												if (endgc.after(querybegingc) && (begingc.getTimeInMillis() <= endrulegc.getTimeInMillis()) && (begingc.get(Calendar.MONTH) == firstbegingc.get(Calendar.MONTH))
														&& (begingc.get(Calendar.DAY_OF_MONTH) == firstbegingc.get(Calendar.DAY_OF_MONTH))) {
													DOEvent addEvent = getCopyEvent(selectEvent);

													addEvent.setBegin(begingc.getTimeInMillis());
													addEvent.setEnd(endgc.getTimeInMillis());
													if(onlyEvent != null){
														if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
															eventList.add(addEvent);
														}
													}else {
														eventList.add(addEvent);
													}

												}

												begingc.add(Calendar.YEAR, INTERVAL);
												begingc.set(Calendar.DAY_OF_MONTH, firstbegingc.get(Calendar.DAY_OF_MONTH));
												begingc.set(Calendar.MONTH, firstbegingc.get(Calendar.MONTH));
												endgc = (GregorianCalendar) begingc.clone();
												endgc.add(Calendar.SECOND, duration);
											} while (!begingc.after(endrulegc));
											break;
										case 3:// 有count
											// Same COUNT skip-ahead as in the daily case, measured
											// in years.
											int offest3 = MonthHelper.getYearsOffest(begingc, querybegingc);
											if (offest3 > 0) {
												offest3 = offest3 / INTERVAL;
												GregorianCalendar gcTemp = (GregorianCalendar) begingc.clone();
												gcTemp.add(Calendar.YEAR, COUNT * INTERVAL);
												if (gcTemp.after(querybegingc) || gcTemp.equals(querybegingc)) {
													begingc.add(Calendar.YEAR, offest3 * INTERVAL);
													endgc = (GregorianCalendar) begingc.clone();
													endgc.add(Calendar.SECOND, duration);
												} else {
													break;
												}

											}

											// The count starts at the number of steps skipped, so
											// COUNT is still measured from the series start.
											int indexCount3 = Math.max(offest3, 0);
											while ((begingc.before(queryendgc) || begingc.equals(queryendgc))) {

												// Only years on the start's month and day count
												// toward COUNT.
												if ((begingc.get(Calendar.MONTH) == firstbegingc.get(Calendar.MONTH)) && (begingc.get(Calendar.DAY_OF_MONTH) == firstbegingc.get(Calendar.DAY_OF_MONTH))) {
													if (endgc.after(querybegingc) && (indexCount3 < COUNT)) {
														DOEvent addEvent = getCopyEvent(selectEvent);

														addEvent.setBegin(begingc.getTimeInMillis());
														addEvent.setEnd(endgc.getTimeInMillis());
														addEvent.setCountIndex(indexCount3);
														if(onlyEvent != null){
															if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																eventList.add(addEvent);
															}
														}else {
															eventList.add(addEvent);
														}

													}

													indexCount3++;
													if (indexCount3 >= COUNT) {

														break;
													}
												}

												begingc.add(Calendar.YEAR, INTERVAL);
												begingc.set(Calendar.DAY_OF_MONTH, firstbegingc.get(Calendar.DAY_OF_MONTH));
												begingc.set(Calendar.MONTH, firstbegingc.get(Calendar.MONTH));
												endgc = (GregorianCalendar) begingc.clone();
												endgc.add(Calendar.SECOND, duration);
											}

											break;
										case 4:// 有count 有until
											// There is no skip-ahead; the loop ends after COUNT
											// matching years, past UNTIL, or past the window end.
											int indexCount4 = 0;
											do {
												if (!begingc.before(queryendgc) && !begingc.equals(queryendgc)) {
													break;
												}

												if ((begingc.get(Calendar.MONTH) == firstbegingc.get(Calendar.MONTH)) && (begingc.get(Calendar.DAY_OF_MONTH) == firstbegingc.get(Calendar.DAY_OF_MONTH))) {
													if (endgc.after(querybegingc) && (begingc.getTimeInMillis() <= endrulegc.getTimeInMillis()) && (indexCount4 < COUNT)) {
														DOEvent addEvent = getCopyEvent(selectEvent);

														addEvent.setBegin(begingc.getTimeInMillis());
														addEvent.setEnd(endgc.getTimeInMillis());
														if(onlyEvent != null){
															if(!addEvent.getBegin().equals(onlyEvent.getORIGINAL_INSTANCE_TIME()) && addEvent.getStatus() != 2){
																eventList.add(addEvent);
															}
														}else {
															eventList.add(addEvent);
														}

													}
													indexCount4++;
												}

												begingc.add(Calendar.YEAR, INTERVAL);
												begingc.set(Calendar.DAY_OF_MONTH, firstbegingc.get(Calendar.DAY_OF_MONTH));
												begingc.set(Calendar.MONTH, firstbegingc.get(Calendar.MONTH));
												endgc = (GregorianCalendar) begingc.clone();
												endgc.add(Calendar.SECOND, duration);
											} while (indexCount4 < COUNT && !begingc.after(endrulegc));

											break;
										default:
											break;
									}
									break;
								default:
									break;
							}
						}


					}
					// Runs after every master that was not skipped, whether or not its rule
					// produced occurrences, and checks only this series' additions.
					removeOverridden(selectEvent, firstAdded);

				}
				} catch (RuntimeException e) {
					// The cursor is closed before rethrowing, so the outer catch can end the call
					// without leaving it open.
					repeatEventCur.close();
					throw e;
				}
			}

			// Normal end of expansion. A thrown exception never reaches this close, having closed
			// the cursor already.
			if (repeatEventCur != null) {
				repeatEventCur.close();
			}

		} catch (Exception e) {
			// Any failure, including a rethrown one, is printed, and the partly filled eventList
			// is returned.
			e.printStackTrace();
		}
		// Returns the field's list object itself, so the caller and the helper share it until the
		// next call replaces the field.
		return eventList;
	}

	/**
	 * Copies the master's fields into a new DOEvent for one occurrence. The caller sets begin, end
	 * and, for count rules, countIndex. ORIGINAL_INSTANCE_TIME is not copied, and field values are
	 * assigned, not cloned.
	 */
	private DOEvent getCopyEvent(DOEvent selectEvent) {
		DOEvent addEvent = new DOEvent();
		addEvent.setEvent_id(selectEvent.getEvent_id());
		addEvent.setCalendar_id(selectEvent.getCalendar_id());
		addEvent.setOrganizer(selectEvent.getOrganizer());
		addEvent.setTitle(selectEvent.getTitle());
		addEvent.setEventLocation(selectEvent.getEventLocation());
		addEvent.setDescription(selectEvent.getDescription());
		addEvent.setEventColor(selectEvent.getEventColor());
		addEvent.setDtstart(selectEvent.getDtstart());
		addEvent.setDtend(selectEvent.getDtend());
		addEvent.setEventTimezone(selectEvent.getEventTimezone());
		addEvent.setDuration(selectEvent.getDuration());
		addEvent.setAllDay(selectEvent.getAllDay());
		addEvent.set_sync_id(selectEvent.get_sync_id());
		addEvent.setRrule(selectEvent.getRrule());
		addEvent.setAccessLevel(selectEvent.getAccessLevel());
		addEvent.setAvailability(selectEvent.getAvailability());
		addEvent.setGuestsCanModify(selectEvent.getGuestsCanModify());
		addEvent.setGuestsCanInviteOthers(selectEvent.getGuestsCanInviteOthers());
		addEvent.setGuestsCanSeeGuests(selectEvent.getGuestsCanSeeGuests());
		addEvent.setHasAlarm(selectEvent.getHasAlarm());
		addEvent.setHasAttendeeData(selectEvent.getHasAttendeeData());
		addEvent.setCalendar_color(selectEvent.getCalendar_color());
		addEvent.setCalendar_displayName(selectEvent.getCalendar_displayName());
		addEvent.setOwnerAccount(selectEvent.getOwnerAccount());
		addEvent.setAccount_name(selectEvent.getAccount_name());
		addEvent.setAccount_type(selectEvent.getAccount_type());
		addEvent.setCanOrganizerRespond(selectEvent.getCanOrganizerRespond());
		addEvent.setCalendar_access_level(selectEvent.getCalendar_access_level());
		addEvent.setSelfAttendeeStatus(selectEvent.getSelfAttendeeStatus());
		addEvent.setOriginal_sync_id(selectEvent.getOriginal_sync_id());
		addEvent.setStatus(selectEvent.getStatus());
		return addEvent;
	}

	/**
	 * Removes, from index from onward, the occurrences of master whose begin is the
	 * ORIGINAL_INSTANCE_TIME of any of its exception rows.
	 */
	private void removeOverridden(DOEvent master, int from) {
		// The loop runs backwards so that removing an entry does not shift entries still to be
		// visited. It stops at from, so earlier entries, including the single events, are never
		// touched.
		for (int i = eventList.size() - 1; i >= from; i--) {
			for (DOEvent oEvent : onlyEventList) {
				// A series is matched by sync id when the master has one, and otherwise by the
				// master's id among entries without an ORIGINAL_SYNC_ID, the same rule as the
				// per-series lookup.
				boolean sameSeries = master.get_sync_id() != null ? master.get_sync_id().equals(oEvent.getOriginal_sync_id())
						: oEvent.getOriginal_sync_id() == null && master.getEvent_id().equals(oEvent.getEvent_id());
				if (sameSeries && eventList.get(i).getBegin().equals(oEvent.getORIGINAL_INSTANCE_TIME())) {
					eventList.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * Maps a two-letter WKST code to Calendar's first day of the week. Any other text falls back
	 * to Sunday, the same as SU.
	 */
	private void WkstSet(GregorianCalendar newBeingGc, String mWKST) {
		if (mWKST.equals("MO")) {
			newBeingGc.setFirstDayOfWeek(Calendar.MONDAY);
		} else if (mWKST.equals("TU")) {
			newBeingGc.setFirstDayOfWeek(Calendar.TUESDAY);
		} else if (mWKST.equals("WE")) {
			newBeingGc.setFirstDayOfWeek(Calendar.WEDNESDAY);
		} else if (mWKST.equals("TH")) {
			newBeingGc.setFirstDayOfWeek(Calendar.THURSDAY);
		} else if (mWKST.equals("FR")) {
			newBeingGc.setFirstDayOfWeek(Calendar.FRIDAY);
		} else if (mWKST.equals("SA")) {
			newBeingGc.setFirstDayOfWeek(Calendar.SATURDAY);
		} else if (mWKST.equals("SU")) {
			newBeingGc.setFirstDayOfWeek(Calendar.SUNDAY);
		} else {
			newBeingGc.setFirstDayOfWeek(Calendar.SUNDAY);
		}
	}

	/**
	 * Orders calendars by instant, earlier first. It never returns 0, so equal instants have no
	 * defined order. It sorts the weekly candidates.
	 */
	static Comparator<GregorianCalendar> comparator = new Comparator<GregorianCalendar>() {
		public int compare(GregorianCalendar c1, GregorianCalendar c2) {
			if (c1.before(c2)) {
				return -1;
			} else {
				return 1;
			}
		}
	};

	/**
	 * Orders events by begin, earlier first, and returns 1 when the begins are equal.
	 */
	static Comparator<DOEvent> comparator1 = new Comparator<DOEvent>() {
		public int compare(DOEvent c1, DOEvent c2) {
			if (c1.getBegin() < c2.getBegin()) {
				return -1;
			} else if (c1.getBegin() == c2.getBegin()) {
				return 1;
			} else {
				return 1;
			}
		}
	};

}
