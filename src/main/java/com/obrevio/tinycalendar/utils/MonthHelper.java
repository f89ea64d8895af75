/*
 * Turns zero-based month indices, as Calendar.MONTH gives them, into localized label strings in
 * four styles. It also does date arithmetic on GregorianCalendar values: same-date tests, month,
 * day and year differences, last-day and last-week tests, a weekday in a month's final seven days,
 * and Julian day numbers. All methods are static and keep no state. Methods that step a date do it
 * on a clone or on a calendar they build, so callers' calendars keep their dates.
 */
package com.obrevio.tinycalendar.utils;

import android.content.Context;
import android.text.format.Time;

import com.obrevio.tinycalendar.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class MonthHelper {

    /**
     * Adding one lets the cases read 1 to 12: Calendar.MONTH 4 gives 5 and may_abr_label. An index
     * outside 0 to 11 matches no case, so the empty starting string is returned.
     */
    public static String getMonth2Show_abr(Context context, int month) {
        int target = month + 1;

        String mString_month = "";

        switch (target) {

            case 1:
                mString_month = context.getString(R.string.jan_label);
                break;
            case 2:
                mString_month = context.getString(R.string.feb_label);
                break;
            case 3:
                mString_month = context.getString(R.string.mar_label);
                break;
            case 4:
                mString_month = context.getString(R.string.apr_label);
                break;
            case 5:
                mString_month = context.getString(R.string.may_abr_label);
                break;
            case 6:
                mString_month = context.getString(R.string.jun_label);
                break;
            case 7:
                mString_month = context.getString(R.string.jul_label);
                break;
            case 8:
                mString_month = context.getString(R.string.aug_label);
                break;
            case 9:
                mString_month = context.getString(R.string.sep_label);
                break;
            case 10:
                mString_month = context.getString(R.string.oct_label);
                break;
            case 11:
                mString_month = context.getString(R.string.nov_label);
                break;
            case 12:
                mString_month = context.getString(R.string.dec_label);
                break;
        }
        return mString_month;
    }

    /**
     * Same mapping, but with the upper-case-named abbreviation resources; for May it reads
     * MAY_all_label, the resource getMonthUp2Show_all also uses.
     */
    public static String getMonth2Show_bottom_abr(Context context, int month) {
        int target = month + 1;

        String mString_month = "";

        switch (target) {

            case 1:

                mString_month = context.getString(R.string.JAN_label);
                break;
            case 2:

                mString_month = context.getString(R.string.FEB_label);
                break;
            case 3:

                mString_month = context.getString(R.string.MAR_label);
                break;
            case 4:

                mString_month = context.getString(R.string.APR_label);
                break;
            case 5:

                mString_month = context.getString(R.string.MAY_all_label);
                break;
            case 6:

                mString_month = context.getString(R.string.JUN_label);
                break;
            case 7:
                mString_month = context.getString(R.string.JUL_label);
                break;
            case 8:
                mString_month = context.getString(R.string.AUG_label);
                break;
            case 9:
                mString_month = context.getString(R.string.SEP_label);
                break;
            case 10:
                mString_month = context.getString(R.string.OCT_label);
                break;
            case 11:
                mString_month = context.getString(R.string.NOV_label);
                break;
            case 12:
                mString_month = context.getString(R.string.DEC_label);
                break;
        }
        return mString_month;
    }

/**
 * Full names from the upper-case-named resources, with the same zero-based index and an empty
 * result when out of range.
 */
public static String getMonthUp2Show_all(Context context, int month) {
    int target = month+1;

    String mString_month = "";

    switch (target) {

        case 1:

            mString_month = context.getString(R.string.JANUARY_label);
            break;
        case 2:

            mString_month = context.getString(R.string.FEBRUARY_label);
            break;
        case 3:

            mString_month = context.getString(R.string.MARCH_label);
            break;
        case 4:

            mString_month = context.getString(R.string.APRIL_label);
            break;
        case 5:

            mString_month = context.getString(R.string.MAY_all_label);
            break;
        case 6:

            mString_month = context.getString(R.string.JUNE_label);
            break;
        case 7:
            mString_month = context.getString(R.string.JULY_label);
            break;
        case 8:
            mString_month = context.getString(R.string.AUGUST_label);
            break;
        case 9:
            mString_month = context.getString(R.string.SEPTEMBER_label);
            break;
        case 10:
            mString_month = context.getString(R.string.OCTOBER_label);
            break;
        case 11:
            mString_month = context.getString(R.string.NOVEMBER_label);
            break;
        case 12:
            mString_month = context.getString(R.string.DECEMBER_label);
            break;
    }
    return mString_month;
}

    /**
     * Full names from the lower-case-named resources, indexed and bounded like the other three.
     */
    public static String getMonth2Show_all(Context context, int month) {
        int target = month+1;

        String mString_month = "";

        switch (target) {

            case 1:

                mString_month = context.getString(R.string.january_label);
                break;
            case 2:

                mString_month = context.getString(R.string.february_label);
                break;
            case 3:

                mString_month = context.getString(R.string.march_label);
                break;
            case 4:

                mString_month = context.getString(R.string.april_label);
                break;
            case 5:

                mString_month = context.getString(R.string.may_all_label);
                break;
            case 6:

                mString_month = context.getString(R.string.june_label);
                break;
            case 7:
                mString_month = context.getString(R.string.july_label);
                break;
            case 8:
                mString_month = context.getString(R.string.august_label);
                break;
            case 9:
                mString_month = context.getString(R.string.september_label);
                break;
            case 10:
                mString_month = context.getString(R.string.october_label);
                break;
            case 11:
                mString_month = context.getString(R.string.november_label);
                break;
            case 12:
                mString_month = context.getString(R.string.december_label);
                break;
        }
        return mString_month;
    }

    /**
     * Compares year, month and day only, so different times on one date are equal; each field is
     * read in its own calendar's time zone.
     */
    public static boolean GcEquals(GregorianCalendar gc1 , GregorianCalendar gc2){
        return gc1.get(Calendar.MONTH) == gc2.get(Calendar.MONTH)
                && gc1.get(Calendar.YEAR) == gc2.get(Calendar.YEAR)
                && gc1.get(Calendar.DAY_OF_MONTH) == gc2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Steps a clone of gc1 one month at a time until its year and month match gc2, counting the
     * steps. The count is positive when gc2 is later, negative when earlier, and 0 in the same
     * month. With gc1 in March and gc2 in January of that year, it goes to February (-1), then
     * January (-2), and returns -2. Days and times are ignored; getMonthsOffest computes the same
     * number directly.
     */
    public static Integer getMonthOffest(GregorianCalendar gc1, GregorianCalendar gc2){

        int offest = 0;
        GregorianCalendar temp = (GregorianCalendar)gc1.clone();

        // gc1 never moves, so the direction stays fixed and each pass brings temp one month closer
        // to gc2.
        while(true){

            if(gc1.after(gc2)){
                if(temp.get(Calendar.YEAR) == gc2.get(Calendar.YEAR) && temp.get(Calendar.MONTH) == gc2.get(Calendar.MONTH)) break;
                temp.add(Calendar.MONTH, -1);
                offest --;
            }else{
                if(temp.get(Calendar.YEAR) == gc2.get(Calendar.YEAR) && temp.get(Calendar.MONTH) == gc2.get(Calendar.MONTH)) break;
                temp.add(Calendar.MONTH, 1);
                offest ++;
            }

        }

        return offest;

    }

    /**
     * 7 becomes "07"; 12 stays "12".
     */
    public static String getFormatDate(int day){
        return day <= 9 ? "0" + day : "" + day;
    }


    /**
     * Walks a clone of the start one day at a time, in the default time zone, until year, month
     * and day match the end. It therefore counts date changes rather than 24-hour spans: 23:00 on
     * one day to 01:00 two days later gives 2. Math.abs drops the sign, so argument order does not
     * matter.
     */
    public static int getDayOffest(long stime, long etime){

        int offest = 0;

        GregorianCalendar startGc = new GregorianCalendar();
        startGc.setTimeInMillis(stime);

        GregorianCalendar endGc = new GregorianCalendar();
        endGc.setTimeInMillis(etime);

        GregorianCalendar temp = (GregorianCalendar)startGc.clone();

        while(true){

            if(startGc.after(endGc)){
                if(temp.get(Calendar.YEAR) == endGc.get(Calendar.YEAR)
                        && temp.get(Calendar.MONTH) == endGc.get(Calendar.MONTH)
                        && temp.get(Calendar.DAY_OF_MONTH) == endGc.get(Calendar.DAY_OF_MONTH)
                        ) break;
                temp.add(Calendar.DAY_OF_MONTH, -1);
                offest --;
            }else{
                if(temp.get(Calendar.YEAR) == endGc.get(Calendar.YEAR)
                        && temp.get(Calendar.MONTH) == endGc.get(Calendar.MONTH)
                        && temp.get(Calendar.DAY_OF_MONTH) == endGc.get(Calendar.DAY_OF_MONTH)
                        ) break;

                temp.add(Calendar.DAY_OF_MONTH, 1);
                offest ++;
            }

        }

        return Math.abs(offest);
    }

    /**
     * Unlike getDayOffest, divides the elapsed milliseconds by 86,400,000 and truncates toward
     * zero. 23:00 to 01:00 the next day gives 0, and an earlier g2 gives a negative count.
     */
    public static int getDaysOffest(GregorianCalendar g1 , GregorianCalendar g2) {
        int days = (int)((g2.getTimeInMillis() - g1.getTimeInMillis()) / (1000 * 3600 * 24));
        return days;
    }

    /**
     * year*12+month makes a running month count, so December of one year (Y*12+11) and January of
     * the next (Y*12+12) differ by 1.
     */
    public static int getMonthsOffest(GregorianCalendar g1 , GregorianCalendar g2) {
        int m1 = g1.get(Calendar.YEAR) * 12 + g1.get(Calendar.MONTH);
        int m2 = g2.get(Calendar.YEAR) * 12 + g2.get(Calendar.MONTH);
        return m2 - m1;
    }

    /**
     * Compares year numbers only: the last day of one year to the first day of the next gives 1.
     */
    public static int getYearsOffest(GregorianCalendar g1 , GregorianCalendar g2) {
        int y1 = g1.get(Calendar.YEAR);
        int y2 = g2.get(Calendar.YEAR);
        return y2- y1;
    }

    /**
     * Finds the month's last day on a clone by adding a month, setting day 1 and stepping back a
     * day, then compares year, month and day. Setting day 1 after the add matters: January 31 in a
     * leap year clamps to February 29, becomes February 1, then January 31, so the result is true.
     */
    public static boolean isLastDay(GregorianCalendar gc){

        boolean result = false;

        GregorianCalendar temp = (GregorianCalendar) gc.clone();
        temp.add(Calendar.MONTH, 1);
        temp.set(Calendar.DAY_OF_MONTH, 1);
        temp.add(Calendar.DATE, -1);

        if(gc.get(Calendar.YEAR) == temp.get(Calendar.YEAR) && gc.get(Calendar.MONTH) == temp.get(Calendar.MONTH) && gc.get(Calendar.DAY_OF_MONTH) == temp.get(Calendar.DAY_OF_MONTH)){
            result = true;
        }

        return result;

    }

    /**
     * True when gc falls in the last seven days of its month, both ends included. The clones keep
     * gc's time of day, so gc on either boundary date equals start or end exactly. In a 30-day
     * month, start is the 24th and end the 30th, so the 23rd gives false.
     */
    public static boolean getLastWeek(GregorianCalendar gc){
        boolean result = false;

        GregorianCalendar end = (GregorianCalendar) gc.clone();
        end.add(Calendar.MONTH,1);
        end.set(Calendar.DAY_OF_MONTH,1);
        end.add(Calendar.DATE, -1);

        GregorianCalendar start = (GregorianCalendar) end.clone();
        start.add(Calendar.DATE, -6);

        if((gc.before(end) && gc.after(start))||gc.equals(start) ||gc.equals(end)){
            result = true;
        }

        return result;

    }


    /**
     * Returns the date in the month's last seven days whose DAY_OF_WEEK equals which, from
     * Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
     */
    public static GregorianCalendar getLastWeekOnXX(GregorianCalendar date ,int which){

        GregorianCalendar instance = (GregorianCalendar) date.clone();
        instance.add(Calendar.MONTH, 1);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        instance.add(Calendar.DATE, -1);

        int pre = instance.get(Calendar.DAY_OF_WEEK);
        // If which comes after pre, the last day's weekday, go back pre + 7 - which days;
        // otherwise go back pre - which days. With the last day a Thursday (5), Saturday (7) goes
        // back 5, Monday (2) goes back 3, and Thursday stays put.
        instance.add(Calendar.DATE, which - pre > 0 ? -pre - (7 - which ) : which - pre);

        return instance;

    }

    /**
     * An android.text.format.Time set to the instant in timeZone supplies that zone's UTC offset
     * in seconds at that moment. Time.getJulianDay uses that offset, so the day number follows the
     * local date in timeZone.
     */
    public static int getJulianDay(long time,String timeZone){

        GregorianCalendar temp=new GregorianCalendar(TimeZone.getTimeZone(timeZone));
        temp.setTimeInMillis(time);
        Time t = new Time(timeZone);
        t.set(temp.getTimeInMillis());
        int startDay = Time.getJulianDay(temp.getTimeInMillis(), t.gmtoff);
        return startDay;
    }


}
