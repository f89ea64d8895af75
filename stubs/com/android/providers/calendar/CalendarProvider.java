/*
 * Serves the calendar URIs from a local SQLite file and checks no calendar permission, unlike the
 * platform Calendar Provider, which requires READ_CALENDAR to query and WRITE_CALENDAR to change
 * rows.
 */
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

/**
 * Stand-in for the phone's Calendar Provider (authority com.android.calendar), which the app
 * reads and writes through CalendarContract. A ContentProvider over a SQLite file with the tables
 * Calendars, Events, Reminders, Attendees and Colors. Event queries read a view of Events joined with
 * their calendar, so they also see visible, calendar_color, account_name and the other calendar
 * columns. Calendars and Colors are inserted only through a caller_is_syncadapter URI; a
 * calendar_color_index takes calendar_color from its account's Colors row and one with no row is
 * refused; deleting a calendar
 * removes its events, deleting an event removes its reminders and attendees (an event with a
 * _sync_id is only flagged deleted for its sync adapter unless a sync adapter deletes it); a
 * reminder sets its event's hasAlarm. Each change notifies observers of content://com.android.calendar
 * and broadcasts Intent.ACTION_PROVIDER_CHANGED. Recurrences are not expanded (no Instances);
 * the app expands RRULEs itself. Registered by tests with Robolectric.setupContentProvider.
 */
public class CalendarProvider extends ContentProvider {

	private static final String AUTHORITY = CalendarContract.AUTHORITY;
	private static final String[] PATHS = {"calendars", "events", "reminders", "attendees", "colors"};
	private static final String[] TABLES = {"Calendars", "Events", "Reminders", "Attendees", "Colors"};
	private static final int CALENDARS = 0, EVENTS = 1, COLORS = 4, TIME = 100;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		for (int i = 0; i < PATHS.length; i++) {
			MATCHER.addURI(AUTHORITY, PATHS[i], 2 * i);
			MATCHER.addURI(AUTHORITY, PATHS[i] + "/#", 2 * i + 1);
		}
		MATCHER.addURI(AUTHORITY, "time", TIME);
		MATCHER.addURI(AUTHORITY, "time/#", TIME);
	}

	private static final String EVENT_COLUMNS = "calendar_id, title, eventLocation, description,"
			+ " eventColor, eventColor_index, eventStatus, selfAttendeeStatus, dtstart, dtend,"
			+ " eventTimezone, eventEndTimezone, duration, allDay, accessLevel, availability, hasAlarm,"
			+ " rrule, rdate, exrule, exdate, original_id, original_sync_id, originalInstanceTime,"
			+ " originalAllDay, lastDate, hasAttendeeData, guestsCanModify, guestsCanInviteOthers,"
			+ " guestsCanSeeGuests, organizer";

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(android.content.Context c) {
			super(c, "calendar.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " account_name TEXT, account_type TEXT, _sync_id TEXT, dirty INTEGER,"
					+ " deleted INTEGER NOT NULL DEFAULT 0, name TEXT, calendar_displayName TEXT,"
					+ " calendar_color INTEGER, calendar_color_index TEXT, calendar_access_level INTEGER,"
					+ " visible INTEGER NOT NULL DEFAULT 1, sync_events INTEGER NOT NULL DEFAULT 0,"
					+ " calendar_location TEXT, calendar_timezone TEXT, ownerAccount TEXT,"
					+ " isPrimary INTEGER, canOrganizerRespond INTEGER NOT NULL DEFAULT 1,"
					+ " canModifyTimeZone INTEGER DEFAULT 1, canPartiallyUpdate INTEGER DEFAULT 0,"
					+ " maxReminders INTEGER DEFAULT 5, allowedReminders TEXT DEFAULT '0,1',"
					+ " allowedAvailability TEXT DEFAULT '0,1', allowedAttendeeTypes TEXT DEFAULT '0,1,2')");
			db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " calendar_id INTEGER NOT NULL, _sync_id TEXT, dirty INTEGER,"
					+ " deleted INTEGER NOT NULL DEFAULT 0, title TEXT, eventLocation TEXT, description TEXT,"
					+ " eventColor INTEGER, eventColor_index TEXT, eventStatus INTEGER,"
					+ " selfAttendeeStatus INTEGER NOT NULL DEFAULT 0, dtstart INTEGER, dtend INTEGER,"
					+ " eventTimezone TEXT, eventEndTimezone TEXT, duration TEXT,"
					+ " allDay INTEGER NOT NULL DEFAULT 0, accessLevel INTEGER NOT NULL DEFAULT 0,"
					+ " availability INTEGER NOT NULL DEFAULT 0, hasAlarm INTEGER NOT NULL DEFAULT 0,"
					+ " rrule TEXT, rdate TEXT, exrule TEXT, exdate TEXT, original_id INTEGER,"
					+ " original_sync_id TEXT, originalInstanceTime INTEGER, originalAllDay INTEGER,"
					+ " lastDate INTEGER, hasAttendeeData INTEGER NOT NULL DEFAULT 0,"
					+ " guestsCanModify INTEGER NOT NULL DEFAULT 0, guestsCanInviteOthers INTEGER NOT NULL DEFAULT 1,"
					+ " guestsCanSeeGuests INTEGER NOT NULL DEFAULT 1, organizer TEXT)");
			db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " event_id INTEGER, minutes INTEGER, method INTEGER NOT NULL DEFAULT 0)");
			db.execSQL("CREATE TABLE Attendees (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
					+ " attendeeName TEXT, attendeeEmail TEXT, attendeeStatus INTEGER,"
					+ " attendeeRelationship INTEGER, attendeeType INTEGER, attendeeIdentity TEXT,"
					+ " attendeeIdNamespace TEXT)");
			db.execSQL("CREATE TABLE Colors (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
					+ " account_type TEXT, data TEXT, color_type INTEGER, color_index TEXT, color INTEGER)");
			// Event rows together with their calendar's columns; the columns both tables have
			// (_id, _sync_id, dirty, deleted) are the event's.
			db.execSQL("CREATE VIEW view_events AS SELECT Events._id AS _id, Events._sync_id AS _sync_id,"
					+ " Events.dirty AS dirty, Events.deleted AS deleted, " + EVENT_COLUMNS + ","
					+ " account_name, account_type, calendar_displayName, calendar_color,"
					+ " calendar_access_level, calendar_timezone, ownerAccount, visible, sync_events,"
					+ " canOrganizerRespond, canModifyTimeZone, maxReminders, allowedReminders,"
					+ " allowedAvailability, allowedAttendeeTypes"
					+ " FROM Events JOIN Calendars ON (Events.calendar_id = Calendars._id)");
			db.execSQL("CREATE TRIGGER calendar_cleanup DELETE ON Calendars BEGIN"
					+ " DELETE FROM Events WHERE calendar_id = old._id; END");
			db.execSQL("CREATE TRIGGER events_cleanup DELETE ON Events BEGIN"
					+ " DELETE FROM Reminders WHERE event_id = old._id;"
					+ " DELETE FROM Attendees WHERE event_id = old._id; END");
			db.execSQL("CREATE TRIGGER reminder_added AFTER INSERT ON Reminders BEGIN"
					+ " UPDATE Events SET hasAlarm = 1 WHERE _id = new.event_id; END");
			db.execSQL("CREATE TRIGGER reminder_removed AFTER DELETE ON Reminders BEGIN"
					+ " UPDATE Events SET hasAlarm = EXISTS (SELECT 1 FROM Reminders WHERE event_id = old.event_id)"
					+ " WHERE _id = old.event_id; END");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private DbHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new DbHelper(getContext());
		return true;
	}

	private static int match(Uri uri) {
		int m = MATCHER.match(uri);
		if (m < 0 || m == TIME) {
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		return m;
	}

	private static boolean isSyncAdapter(Uri uri) {
		return "true".equalsIgnoreCase(uri.getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER));
	}

	/** The selection, limited to the row of an `.../<table>/<id>` URI. */
	private static String where(int m, String selection) {
		if (m % 2 == 0) {
			return selection;
		}
		return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
	}

	private static String[] whereArgs(int m, Uri uri, String[] args) {
		if (m % 2 == 0) {
			return args;
		}
		int n = args == null ? 0 : args.length;
		String[] all = new String[n + 1];
		all[0] = Long.toString(ContentUris.parseId(uri));
		if (n > 0) {
			System.arraycopy(args, 0, all, 1, n);
		}
		return all;
	}

	private static String and(String selection, String more) {
		return TextUtils.isEmpty(selection) ? more : "(" + selection + ") AND " + more;
	}

	private void changed() {
		getContext().getContentResolver().notifyChange(CalendarContract.CONTENT_URI, null);
		getContext().sendBroadcast(new Intent(Intent.ACTION_PROVIDER_CHANGED, CalendarContract.CONTENT_URI));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int m = match(uri);
		String table = m / 2 == EVENTS ? "view_events" : TABLES[m / 2];
		Cursor c = mHelper.getReadableDatabase().query(table, projection, where(m, selection),
				whereArgs(m, uri, selectionArgs), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), CalendarContract.CONTENT_URI);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		int m = match(uri);
		if (m % 2 == 1) {
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		ContentValues values = new ContentValues(initialValues);
		if (m / 2 == CALENDARS || m / 2 == COLORS) {
			if (!isSyncAdapter(uri)) {
				throw new UnsupportedOperationException("Only sync adapters can insert " + PATHS[m / 2] + ": " + uri);
			}
			if (!values.containsKey(CalendarContract.Calendars.ACCOUNT_NAME)) {
				values.put(CalendarContract.Calendars.ACCOUNT_NAME, uri.getQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME));
			}
			if (!values.containsKey(CalendarContract.Calendars.ACCOUNT_TYPE)) {
				values.put(CalendarContract.Calendars.ACCOUNT_TYPE, uri.getQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE));
			}
		}
		// Values go in unchecked in this stub, and dirty is not set. The platform provider refuses
		// an event with no dtstart or eventTimezone, and it marks rows written by a caller that is
		// not a sync adapter as dirty.
		long id = mHelper.getWritableDatabase().insertOrThrow(TABLES[m / 2], null, values);
		changed();
		return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + PATHS[m / 2]), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int m = match(uri);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String key = values.getAsString(CalendarContract.Calendars.CALENDAR_COLOR_KEY);
		if (m / 2 == CALENDARS && key != null) {
			values = new ContentValues(values);
			Cursor cal = db.query(TABLES[CALENDARS], new String[] {"account_name", "account_type"},
					where(m, selection), whereArgs(m, uri, selectionArgs), null, null, null);
			try {
				while (cal.moveToNext()) {
					Cursor color = db.query(TABLES[COLORS], new String[] {"color"},
							"account_name = ? AND account_type = ? AND color_type = 0 AND color_index = ?",
							new String[] {cal.getString(0), cal.getString(1), key}, null, null, null);
					try {
						if (!color.moveToFirst()) {
							throw new IllegalArgumentException("Calendar color index " + key + " does not exist for the account");
						}
						values.put(CalendarContract.Calendars.CALENDAR_COLOR, color.getInt(0));
					} finally {
						color.close();
					}
				}
			} finally {
				cal.close();
			}
		}
		// Updates leave dirty alone too. The platform provider sets dirty on an event changed by a
		// caller that is not a sync adapter, so tests here see no pending-change flag.
		int n = db.update(TABLES[m / 2], values, where(m, selection), whereArgs(m, uri, selectionArgs));
		if (n > 0) {
			changed();
		}
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int m = match(uri);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String where = where(m, selection);
		String[] args = whereArgs(m, uri, selectionArgs);
		int n;
		if (m / 2 == EVENTS && !isSyncAdapter(uri)) {
			// A synced event stays, flagged, until its sync adapter has told the server.
			ContentValues flag = new ContentValues();
			flag.put(CalendarContract.Events.DELETED, 1);
			flag.put(CalendarContract.Events.DIRTY, 1);
			n = db.update(TABLES[EVENTS], flag, and(where, "_sync_id IS NOT NULL"), args);
			n += db.delete(TABLES[EVENTS], and(where, "_sync_id IS NULL"), args);
		} else {
			n = db.delete(TABLES[m / 2], where, args);
		}
		if (n > 0) {
			changed();
		}
		return n;
	}

	@Override
	public String getType(Uri uri) {
		int m = MATCHER.match(uri);
		if (m == TIME) {
			return "time/epoch";
		}
		if (m < 0) {
			return null;
		}
		return (m % 2 == 0 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + PATHS[m / 2];
	}
}
