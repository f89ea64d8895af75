package com.obrevio.tinycalendar.utils;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The repeat summary of a rule, in the words RepeatDialog writes and the EditEventHelper parsers
 * read back: "Daily", "Weekly on Sun, Mon", "Monthly", "Yearly", or "Every 2 days", "Every 2 weeks
 * on Mon, Fri", "Every 2 months on 15", "Every 2 years", then "; forever", "; until 2024-01-31"
 * (in the home time zone) or "; for 5 times" / "; for 1 time". A monthly rule on a weekday of the
 * month or on its last day keeps that part ("Monthly on every third Tuesday").
 */
public class EventRecurrenceFormatter {
    private static final String[] DAY_NAMES = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    public static String getRepeatString(Context context, Resources r, EventRecurrence recurrence,
            boolean includeEndString) {
        int interval = recurrence.interval > 1 ? recurrence.interval : 1;
        GregorianCalendar start = getStart(recurrence);
        String txt;
        switch (recurrence.freq) {
            case EventRecurrence.WEEKLY:
                txt = (interval == 1 ? "Weekly" : "Every " + interval + " weeks") + " on "
                        + getWeekDays(recurrence, start);
                break;
            case EventRecurrence.MONTHLY: {
                String on;
                boolean keepOn = true;
                if (recurrence.byday.length > 0 && recurrence.bydayNum[0] == -1) {
                    on = " " + EditEventHelper.getWeekStr(recurrence.byday[0]);
                } else if (recurrence.byday.length > 0 && recurrence.bydayNum[0] > 0) {
                    on = EditEventHelper.getNthWeekStr(recurrence.bydayNum[0], recurrence.byday[0]);
                } else if (recurrence.bymonthday.length > 0 && recurrence.bymonthday[0] == -1) {
                    on = " on the last day";
                } else if (recurrence.bymonthday.length > 0) {
                    on = " on " + recurrence.bymonthday[0];
                    keepOn = false;
                } else {
                    on = " on " + start.get(Calendar.DATE);
                    keepOn = false;
                }
                txt = interval == 1 ? "Monthly" + (keepOn ? on : "") : "Every " + interval + " months" + on;
                break;
            }
            case EventRecurrence.YEARLY:
                txt = interval == 1 ? "Yearly" : "Every " + interval + " years";
                break;
            default:
                txt = interval == 1 ? "Daily" : "Every " + interval + " days";
                break;
        }
        if (!includeEndString) {
            return txt;
        }
        String last;
        if (recurrence.count > 0) {
            last = recurrence.count > 1 ? "for " + recurrence.count + " times" : "for 1 time";
        } else if (recurrence.until != null && recurrence.until.length() >= 8) {
            String home = context.getSharedPreferences(context.getPackageName() + "_preferences",
                    Context.MODE_MULTI_PROCESS).getString("preferences_home_tz", "");
            last = "until " + formatUntil(recurrence.until, start.getTimeZone(), home);
        } else {
            last = "forever";
        }
        return txt + "; " + last;
    }

    private static GregorianCalendar getStart(EventRecurrence recurrence) {
        if (recurrence.startDate == null) {
            return new GregorianCalendar();
        }
        GregorianCalendar start = new GregorianCalendar(TimeZone.getTimeZone(recurrence.startDate.timezone));
        start.setTimeInMillis(recurrence.startDate.toMillis(false));
        return start;
    }

    /** BYDAY weekdays in Sun..Sat order, or the start's weekday without BYDAY. */
    private static String getWeekDays(EventRecurrence recurrence, GregorianCalendar start) {
        boolean[] days = new boolean[7];
        for (int d : recurrence.byday) {
            days[d - 1] = true;
        }
        if (recurrence.byday.length == 0) {
            days[start.get(Calendar.DAY_OF_WEEK) - 1] = true;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (days[i]) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(DAY_NAMES[i]);
            }
        }
        return sb.toString();
    }

    /**
     * UNTIL is "yyyyMMdd" (a date, shown as is) or "yyyyMMddTHHmmss" with "Z" for UTC (shown as its
     * date in the home zone); without "Z" it is wall time in the rule's start zone.
     */
    private static String formatUntil(String until, TimeZone startZone, String homeTz) {
        String digits = until.replaceAll("[^0-9T]", "");
        int y = Integer.parseInt(digits.substring(0, 4));
        int m = Integer.parseInt(digits.substring(4, 6)) - 1;
        int d = Integer.parseInt(digits.substring(6, 8));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (digits.length() < 15 || digits.charAt(8) != 'T') {
            GregorianCalendar date = new GregorianCalendar(y, m, d);
            sdf.setTimeZone(date.getTimeZone());
            return sdf.format(date.getTime());
        }
        GregorianCalendar c = new GregorianCalendar(until.indexOf('Z') >= 0
                ? TimeZone.getTimeZone("UTC") : startZone);
        c.clear();
        c.set(y, m, d, Integer.parseInt(digits.substring(9, 11)),
                Integer.parseInt(digits.substring(11, 13)), Integer.parseInt(digits.substring(13, 15)));
        sdf.setTimeZone(TimeZone.getTimeZone(homeTz));
        return sdf.format(c.getTime());
    }
}
