/*
 * Moves a dragged event on a background thread. run works out the new begin, end and zone from the
 * drop target, stores them through EventDataBaseHelper.modifyEventForCalendar, then posts a moved
 * copy to the handler. A single event gets dtstart and dtend. A repeating one gets a shifted
 * dtstart and keeps its DURATION, which is rewritten only when the event crosses between timed and
 * all-day. The constructor sets every input and run only reads them. utcMidnight turns dates into
 * comparable day starts, daysSpanned sizes the copy, and copy keeps the dragged event itself
 * untouched.
 */
package com.obrevio.tinycalendar.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obrevio.tinycalendar.DataObject.DOEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Writes an event that was dragged to a new time, day or the all-day row, then reports to the
 * view's handler with one Message: arg2 2, arg1 11 when saved or 10 when not, and a Bundle with
 * "doe" (the dragged event), "newDoEvent" (the moved copy) and "newEventId" (Long, -1 on failure).
 */
public class HandlerDropThread extends Thread {

	/**
	 * A fixed 24 hours is exact here because all-day times sit on UTC midnights, which have no
	 * daylight-saving shifts.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private static final long HOUR = 60 * 60 * 1000L;

	private Handler mHandler;
	private Activity mActivity;
	private boolean mToAllDay;
	private DOEvent mDoEvent;
	private GregorianCalendar mGre;

	public HandlerDropThread(Handler handler, Activity activity, boolean toAllDay, DOEvent d, GregorianCalendar gc) {
		mHandler = handler;
		mActivity = activity;
		mToAllDay = toAllDay;
		mDoEvent = d;
		mGre = gc;
	}

	@Override
	public void run() {
		super.run();
		DOEvent d = mDoEvent;
		SharedPreferences sp = mActivity.getSharedPreferences(mActivity.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
		TimeZone homeZone = TimeZone.getTimeZone(sp.getString("preferences_home_tz", ""));
		boolean wasAllDay = d.getAllDay() != null && d.getAllDay() != 0;
		boolean isRepeat = d.getRrule() != null;
		long oldBegin = d.getBegin();
		// A missing end counts as zero length, so a timed drop then ends at its new begin.
		long oldEnd = d.getEnd() != null ? d.getEnd() : oldBegin;

		long newBegin;
		long newEnd;
		String zoneId;
		if (mToAllDay) {
			// All-day rows start at UTC midnight of the target date and keep their number of days.
			newBegin = utcMidnight(mGre.get(Calendar.YEAR), mGre.get(Calendar.MONTH), mGre.get(Calendar.DAY_OF_MONTH));
			long days = 1;
			if (wasAllDay) {
				// The old length is rounded to whole days, e.g. an all-day event from the 1st to
				// the 4th keeps 3 days; a timed event dropped on the all-day row gets 1 day.
				days = Math.max(1, Math.round((oldEnd - oldBegin) / (double) DAY));
			}
			newEnd = newBegin + days * DAY;
			zoneId = "UTC";
		} else {
			newBegin = mGre.getTimeInMillis();
			// Leaving the all-day row gives one hour; a timed event keeps its length, e.g.
			// 9:00–10:30 dropped at 14:00 ends at 15:30.
			newEnd = wasAllDay ? newBegin + HOUR : newBegin + (oldEnd - oldBegin);
			zoneId = mGre.getTimeZone().getID();
		}

		ContentValues values = new ContentValues();
		values.put("allDay", mToAllDay ? 1 : 0);
		values.put("eventTimezone", zoneId);
		long newDtstart;
		String duration = d.getDuration();
		if (isRepeat) {
			// A series moves its first start by the same step and keeps DURATION, with no DTEND.
			long dtstart = d.getDtstart() != null ? d.getDtstart() : oldBegin;
			if (mToAllDay) {
				// The day shift counts from the dragged instance's date (read in UTC if it was
				// all-day, in the home zone if not) to the target, e.g. Tuesday dropped on Friday
				// gives 3, moving a Monday first start to Thursday's UTC midnight.
				GregorianCalendar from = new GregorianCalendar(wasAllDay ? TimeZone.getTimeZone("UTC") : homeZone);
				from.setTimeInMillis(oldBegin);
				long dayShift = (newBegin - utcMidnight(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH))) / DAY;
				from.setTimeInMillis(dtstart);
				newDtstart = utcMidnight(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH)) + dayShift * DAY;
			} else {
				newDtstart = dtstart + (newBegin - oldBegin);
			}
			values.put("dtstart", newDtstart);
			if (wasAllDay != mToAllDay) {
				// DURATION is rewritten only when all-day changes: P1D for all-day, P3600S for
				// timed.
				duration = mToAllDay ? "P1D" : "P" + (HOUR / 1000) + "S";
				values.put("duration", duration);
			}
		} else {
			newDtstart = newBegin;
			values.put("dtstart", newBegin);
			values.put("dtend", newEnd);
		}

		long result = new EventDataBaseHelper().modifyEventForCalendar(mActivity, d.getEvent_id(), values);
		// The copy and the message are built whether or not the write succeeded.
		boolean saved = result > 0;

		DOEvent newDoEvent = copy(d);
		// copy gives null if serialization fails, and null is then sent as newDoEvent.
		if (newDoEvent != null) {
			newDoEvent.setBegin(newBegin);
			newDoEvent.setEnd(newEnd);
			newDoEvent.setAllDay(mToAllDay ? 1 : 0);
			newDoEvent.setEventTimezone(zoneId);
			newDoEvent.setDtstart(newDtstart);
			// A series copy gets dtend 0 to match the stored row, which has DURATION and no DTEND.
			newDoEvent.setDtend(isRepeat ? 0L : newEnd);
			newDoEvent.setDuration(duration);
			newDoEvent.setKuaday(daysSpanned(newBegin, newEnd, mToAllDay ? TimeZone.getTimeZone("UTC") : homeZone));
			newDoEvent.setIs_pre(0);
			newDoEvent.setIs_next(0);
			newDoEvent.setIsFirst(1);
		}

		Message msg = mHandler.obtainMessage();
		msg.what = 2;
		msg.arg2 = 2;
		msg.arg1 = saved ? 11 : 10;
		Bundle b = new Bundle();
		b.putSerializable("doe", d);
		b.putSerializable("newDoEvent", newDoEvent);
		// The row is modified in place, so on success the new id is the dragged event's own id.
		b.putSerializable("newEventId", saved ? d.getEvent_id() : Long.valueOf(-1L));
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * Differences of these values divided by DAY are whole day counts, which the shift and span
	 * arithmetic depends on.
	 */
	private static long utcMidnight(int year, int month, int day) {
		GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(year, month, day, 0, 0, 0);
		return utc.getTimeInMillis();
	}

	/**
	 * Number of calendar days from begin to end (end exclusive) in the given zone, at least 1.
	 */
	private static int daysSpanned(long begin, long end, TimeZone zone) {
		GregorianCalendar first = new GregorianCalendar(zone);
		first.setTimeInMillis(begin);
		GregorianCalendar last = new GregorianCalendar(zone);
		// One millisecond is taken off the exclusive end, so an event from 10:00 to midnight spans
		// 1 day, not 2.
		last.setTimeInMillis(end > begin ? end - 1 : begin);
		long a = utcMidnight(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH));
		long z = utcMidnight(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));
		return (int) ((z - a) / DAY) + 1;
	}

	/**
	 * Java serialization gives a deep copy, so the setters in run never change d, which is also
	 * sent as doe.
	 */
	private static DOEvent copy(DOEvent d) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(d);
			out.close();
			return (DOEvent) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			return null;
		}
	}
}
