package com.obrevio.tinycalendar.utils;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An RRULE ("FREQ=WEEKLY;INTERVAL=2;COUNT=5;WKST=SU;BYDAY=MO,FR", with or without a leading
 * "RRULE:"). Parsing is lenient: unknown or malformed parts are kept as text and skipped.
 * toString gives the rule back with its parts in their original order and text, only UNTIL
 * replaced by the until field (or appended when the rule had none), because the "this and
 * following" split finds COUNT= by its offset in the stored rule.
 */
public class EventRecurrence {
    public static final int DAILY = 4;
    public static final int WEEKLY = 5;
    public static final int MONTHLY = 6;
    public static final int YEARLY = 7;

    /** Day codes in Calendar.DAY_OF_WEEK order (index 0 = Sunday). */
    static final String[] DAY_CODES = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    public Time startDate;
    public int freq;
    public String until;
    public int count;
    public int interval;
    /** Calendar.DAY_OF_WEEK values of BYDAY, with their ordinals in bydayNum (0 = every). */
    public int[] byday = new int[0];
    public int[] bydayNum = new int[0];
    public int[] bymonthday = new int[0];

    private String mPrefix = "";
    private final LinkedHashMap<String, String> mParts = new LinkedHashMap<String, String>();

    public EventRecurrence() {
    }

    public void setStartDate(Time date) {
        startDate = date;
    }

    public void parse(String recur) {
        freq = 0;
        until = null;
        count = 0;
        interval = 0;
        byday = new int[0];
        bydayNum = new int[0];
        bymonthday = new int[0];
        mPrefix = "";
        mParts.clear();
        if (recur == null) {
            return;
        }
        String rule = recur.trim();
        if (rule.toUpperCase(Locale.US).startsWith("RRULE:")) {
            mPrefix = rule.substring(0, 6);
            rule = rule.substring(6);
        }
        for (String part : rule.split(";")) {
            if (part.length() == 0) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = (eq < 0 ? part : part.substring(0, eq)).toUpperCase(Locale.US);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            // A repeated part keeps its first place; the last value wins.
            mParts.put(key, part);
            try {
                if (key.equals("FREQ")) {
                    freq = parseFreq(value);
                } else if (key.equals("UNTIL")) {
                    until = value;
                } else if (key.equals("COUNT")) {
                    count = Integer.parseInt(value.trim());
                } else if (key.equals("INTERVAL")) {
                    interval = Integer.parseInt(value.trim());
                } else if (key.equals("BYDAY")) {
                    parseByDay(value);
                } else if (key.equals("BYMONTHDAY")) {
                    ArrayList<Integer> days = new ArrayList<Integer>();
                    for (String d : value.split(",")) {
                        if (d.trim().length() > 0) {
                            days.add(Integer.parseInt(d.trim()));
                        }
                    }
                    bymonthday = toArray(days);
                }
            } catch (NumberFormatException e) {
                // Kept as text in mParts; the value is ignored.
            }
        }
    }

    private static int parseFreq(String value) {
        String v = value.trim().toUpperCase(Locale.US);
        if (v.equals("DAILY")) return DAILY;
        if (v.equals("WEEKLY")) return WEEKLY;
        if (v.equals("MONTHLY")) return MONTHLY;
        if (v.equals("YEARLY")) return YEARLY;
        return 0;
    }

    /** "2TU" is the 2nd Tuesday, "-1FR" the last Friday, "MO" every Monday. */
    private void parseByDay(String value) {
        ArrayList<Integer> days = new ArrayList<Integer>();
        ArrayList<Integer> nums = new ArrayList<Integer>();
        for (String d : value.split(",")) {
            String t = d.trim().toUpperCase(Locale.US);
            if (t.length() < 2) {
                continue;
            }
            String code = t.substring(t.length() - 2);
            int day = -1;
            for (int i = 0; i < DAY_CODES.length; i++) {
                if (DAY_CODES[i].equals(code)) {
                    day = i + 1;
                }
            }
            if (day < 0) {
                continue;
            }
            String num = t.substring(0, t.length() - 2).replace("+", "");
            days.add(day);
            nums.add(num.length() == 0 ? 0 : Integer.parseInt(num));
        }
        byday = toArray(days);
        bydayNum = toArray(nums);
    }

    private static int[] toArray(ArrayList<Integer> list) {
        int[] a = new int[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i);
        }
        return a;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(mPrefix);
        boolean hasUntil = false;
        for (Map.Entry<String, String> e : mParts.entrySet()) {
            String part = e.getValue();
            if (e.getKey().equals("UNTIL")) {
                hasUntil = true;
                if (until == null) {
                    continue;
                }
                part = "UNTIL=" + until;
            }
            if (sb.length() > mPrefix.length()) {
                sb.append(';');
            }
            sb.append(part);
        }
        if (!hasUntil && until != null) {
            if (sb.length() > mPrefix.length()) {
                sb.append(';');
            }
            sb.append("UNTIL=").append(until);
        }
        return sb.toString();
    }
}
