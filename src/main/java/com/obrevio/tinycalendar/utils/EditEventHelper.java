package com.obrevio.tinycalendar.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.View;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.DataObject.DOReminder;
import com.fourmob.chip.Rfc822Validator;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.activity.EditEventActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the event editor. Stored colours (the *_rgb_befor palettes, as the provider keeps
 * them) map by index to display colours: type 0 to *_rgb_after_nonallday, type 1 to
 * *_rgb_after_allday.
 */
public class EditEventHelper {

	private static int mapColor(Context c, int color, int fromId, int toId) {
		int[] from = c.getResources().getIntArray(fromId);
		int[] to = c.getResources().getIntArray(toId);
		for (int i = 0; i < from.length && i < to.length; i++) {
			if (from[i] == color) {
				return to[i];
			}
		}
		return color;
	}

	public static int getEventColor2Show(Context c, int color, int type) {
		return mapColor(c, color, R.array.event_rgb_befor,
				type == 1 ? R.array.event_rgb_after_allday : R.array.event_rgb_after_nonallday);
	}

	public static int getCalenColor2Show(Context c, int color, int type) {
		return mapColor(c, color, R.array.calen_rgb_befor,
				type == 1 ? R.array.calen_rgb_after_allday : R.array.calen_rgb_after_nonallday);
	}

	public static int getCalenColor2Save(Context c, int color, int type) {
		return mapColor(c, color,
				type == 1 ? R.array.calen_rgb_after_allday : R.array.calen_rgb_after_nonallday,
				R.array.calen_rgb_befor);
	}

	/**
	 * Intent of the editor for a new event: the title, and one hour from the start.
	 */
	public Intent getIntent2EditEvent(Activity activity, String title, GregorianCalendar start) {
		Intent intent = new Intent(activity, EditEventActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("beginTime", start.getTimeInMillis());
		intent.putExtra("endTime", start.getTimeInMillis() + 60 * 60 * 1000L);
		return intent;
	}

	/**
	 * Inserts the quick one-off event of a long press into the calendar; returns its id or -1.
	 * The caller adds the default reminder, so hasAlarm follows that preference.
	 */
	public long longClick2Save(Activity activity, DOCalendar calendar, long start, long end, String title, String tzId) {
		SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
		ContentValues values = new ContentValues();
		values.put("calendar_id", calendar.get_id());
		values.put("title", title);
		values.put("dtstart", start);
		values.put("dtend", end);
		values.put("eventTimezone", tzId);
		values.put("allDay", 0);
		values.put("hasAlarm", !"-1".equals(sp.getString("preferences_default_reminder", "")));
		values.put("hasAttendeeData", 1);
		values.put("eventStatus", 1);
		values.put("availability", 0);
		values.put("accessLevel", 0);
		return new EventDataBaseHelper().insertEventForCalendar(activity, values);
	}

	// ---- Editor members: reminder slots, list positions and the repeat summary text ----

	private static final String[] WEEK_CODES = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
	private static final String[] WEEK_NAMES = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
			"Friday", "Saturday"};
	private static final String[] ORDINALS = {"first", "second", "third", "fourth", "fifth"};

	/**
	 * Shows the reminder slots before their texts are set: a new event shows the first slot (its
	 * default reminder), an existing one a slot per stored reminder, at most five.
	 */
	public static void initReminderView(boolean isNew, ArrayList<DOReminder> old, ArrayList<TextView> slots) {
		int shown = isNew ? 1 : (old == null ? 0 : Math.min(old.size(), 5));
		for (int i = 0; i < slots.size(); i++) {
			slots.get(i).setVisibility(i < shown ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * -1 minutes is no reminder; otherwise the largest whole unit, e.g. "1 hour before", "2 days
	 * before", and " as email" for method 2.
	 */
	public static String getReminder2Show(DOReminder r) {
		int minutes = r.getMinutes() == null ? 0 : r.getMinutes();
		if (minutes == -1) {
			return "No notification";
		}
		String text;
		if (minutes == 0) {
			text = "At time of event";
		} else {
			int n;
			String unit;
			if (minutes % 10080 == 0) {
				n = minutes / 10080;
				unit = "week";
			} else if (minutes % 1440 == 0) {
				n = minutes / 1440;
				unit = "day";
			} else if (minutes % 60 == 0) {
				n = minutes / 60;
				unit = "hour";
			} else {
				n = minutes;
				unit = "minute";
			}
			text = n + " " + unit + (n == 1 ? "" : "s") + " before";
		}
		if (r.getMethod() != null && r.getMethod() == 2) {
			text += " as email";
		}
		return text;
	}

	/** R.array.availability is ordered by value (0 busy, 1 free, 2 tentative). */
	public static int getIndexOfAvailability(int availability) {
		return availability >= 0 && availability <= 2 ? availability : 0;
	}

	/** R.array.privacy is [default, private, public]; confidential shows as private. */
	public static int getIndexOfAccess(int accessLevel) {
		switch (accessLevel) {
			case 1:
			case 2:
				return 1;
			case 3:
				return 2;
			default:
				return 0;
		}
	}

	/** Inverse of getIndexOfAccess: 0 default, 1 private (2), 2 public (3). */
	public static int getAccessOfIndex(int index) {
		switch (index) {
			case 1:
				return 2;
			case 2:
				return 3;
			default:
				return 0;
		}
	}

	/** The valid addresses of the field's text, in order and without repeats. */
	public static LinkedHashSet<Rfc822Token> getAddressesFromList(String text, Rfc822Validator validator) {
		LinkedHashSet<Rfc822Token> addresses = new LinkedHashSet<Rfc822Token>();
		HashSet<String> seen = new HashSet<String>();
		for (Rfc822Token token : Rfc822Tokenizer.tokenize(text)) {
			String address = token.getAddress();
			if (!TextUtils.isEmpty(address) && validator.isValid(address)
					&& seen.add(address.toLowerCase())) {
				addresses.add(token);
			}
		}
		return addresses;
	}

	// The parsers below read RepeatDialog's summary text (see EventRecurrenceFormatter).

	/** N of "for N time(s)", or "". */
	public static String getTimesByRRule(String summary) {
		Matcher m = Pattern.compile("for (\\d+) time").matcher(summary);
		return m.find() ? m.group(1) : "";
	}

	/** Frequency spinner position: 0 daily, 1 weekly, 2 monthly, 3 yearly. */
	public static int getFreqSelectionByRRule(String summary) {
		String head = summary.trim();
		Matcher m = Pattern.compile("^Every \\d+ (day|week|month|year)").matcher(head);
		String unit = m.find() ? m.group(1) : "";
		if (head.startsWith("Weekly") || unit.equals("week")) {
			return 1;
		} else if (head.startsWith("Monthly") || unit.equals("month")) {
			return 2;
		} else if (head.startsWith("Yearly") || unit.equals("year")) {
			return 3;
		}
		return 0;
	}

	/** End spinner position: 0 forever, 1 until a date, 2 a count ("forever" holds "for"). */
	public static int getEndSelectionByRRule(String summary) {
		int semi = summary.lastIndexOf(';');
		String end = semi < 0 ? summary : summary.substring(semi + 1);
		if (end.contains("until")) {
			return 1;
		} else if (end.contains("forever")) {
			return 0;
		} else if (end.contains("for ")) {
			return 2;
		}
		return 0;
	}

	/** N of "Every N ...", or "1". */
	public static String getIntervalByRRule(String summary) {
		Matcher m = Pattern.compile("^Every (\\d+) ").matcher(summary.trim());
		return m.find() ? m.group(1) : "1";
	}

	/** The weekday names between " on " and ";", e.g. ["Mon", " Fri"]. */
	public static String[] getCheckBoxState(String summary) {
		int on = summary.indexOf(" on ");
		if (on < 0) {
			return new String[0];
		}
		int semi = summary.indexOf(';', on);
		return summary.substring(on + 4, semi < 0 ? summary.length() : semi).split(",");
	}

	/** Monthly radio of a summary: 3 last day, 2 last weekday, 1 nth weekday, 0 day of month. */
	public static int getMon(String summary) {
		if (summary.contains("on the last day")) {
			return 3;
		} else if (summary.contains("on every last")) {
			return 2;
		} else if (summary.contains("on every")) {
			return 1;
		}
		return 0;
	}

	/** The nth weekday of the month of start, e.g. " on every third Tuesday". */
	public static String getMon(GregorianCalendar start) {
		return getNthWeekStr(start.get(Calendar.DAY_OF_WEEK_IN_MONTH), start.get(Calendar.DAY_OF_WEEK));
	}

	static String getNthWeekStr(int n, int dayOfWeek) {
		String ordinal = n >= 1 && n <= ORDINALS.length ? ORDINALS[n - 1] : n + "th";
		return " on every " + ordinal + " " + WEEK_NAMES[dayOfWeek - 1];
	}

	/** The last weekday of the month, e.g. "on every last Tuesday" (dayOfWeek as in Calendar). */
	public static String getWeekStr(int dayOfWeek) {
		return "on every last " + WEEK_NAMES[dayOfWeek - 1];
	}

	/** RRULE day code of start's weekday ("SU".."SA"). */
	public static String getSuoXie(GregorianCalendar start) {
		return WEEK_CODES[start.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** The date of "until yyyy-MM-dd" in zone tzId at 23:59:59, so that day's occurrence counts. */
	public static GregorianCalendar getUntilGre(String tzId, String summary) {
		GregorianCalendar until = new GregorianCalendar(TimeZone.getTimeZone(tzId));
		Matcher m = Pattern.compile("until (\\d{4})-(\\d{2})-(\\d{2})").matcher(summary);
		if (m.find()) {
			until.clear();
			until.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1,
					Integer.parseInt(m.group(3)), 23, 59, 59);
		}
		return until;
	}
}
