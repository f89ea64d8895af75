/*
 * Turns a start date into pager positions for a calendar, measured from today in the home time
 * zone stored in shared preferences. getOffsetItem counts whole pages of days, weeks, months or a
 * custom size between today and the date, and the count is positive when the date is later.
 * getOffsetItem_Bottom instead places the date in a strip of several cells per page, returning
 * both the cell within the page and the page offset. Both methods read the same preference keys
 * for the home zone, the week start and the custom view, and both pick their unit from a view
 * number from 0 to 5. getweek supplies the midnight week-start anchor for the strip.
 */
package com.obrevio.tinycalendar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Holds only static methods and keeps no state, so each call rereads the preferences and the
 * current time.
 */
public class FragmentHelper {
    /**
     * Returns how many pages lie between today and begin_gc for view_which: 0 counts days, 1 and 2
     * count weeks, 3 and 4 count months, and 5 uses the custom view; any other value or a null
     * begin_gc gives 0. The loops step a clone, so begin_gc itself is never moved.
     */
    public static int getOffsetItem(Activity activity, GregorianCalendar begin_gc, int view_which) {
        int ret_vp_offset = 0;

        if (begin_gc != null) {
            String PACKAGE_NAME = activity.getPackageName();
            // The preferences file name is built from the package name, so settings written
            // elsewhere under these keys take effect on the next call.
            SharedPreferences shared_preferences = activity.getSharedPreferences(PACKAGE_NAME + "_preferences", Context.MODE_MULTI_PROCESS);

            String HOME_TZ = shared_preferences.getString("preferences_home_tz", "");
            // now_gc starts at the current instant in the home zone, and only its date is kept
            // because the next lines overwrite the time of day.
            GregorianCalendar now_gc = new GregorianCalendar(TimeZone.getTimeZone(HOME_TZ));

            // Copying begin_gc's time of day leaves today and begin_gc a whole number of days
            // apart, so day and week steps can land exactly on begin_gc; HOUR_OF_DAY is set after
            // HOUR, so it decides the hour.
            now_gc.set(Calendar.HOUR, begin_gc.get(Calendar.HOUR));
            now_gc.set(Calendar.HOUR_OF_DAY, begin_gc.get(Calendar.HOUR_OF_DAY));
            now_gc.set(Calendar.MINUTE, begin_gc.get(Calendar.MINUTE));
            now_gc.set(Calendar.SECOND, begin_gc.get(Calendar.SECOND));
            now_gc.set(Calendar.MILLISECOND, begin_gc.get(Calendar.MILLISECOND));


            GregorianCalendar start_day = (GregorianCalendar) begin_gc.clone();


            // Both calendars get the same first day of week, which the WEEK_OF_YEAR comparisons in
            // the week cases depend on.
            now_gc.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(shared_preferences.getString("preferences_week_starts", "")));
            start_day.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(shared_preferences.getString("preferences_week_starts", "")));

            switch (view_which) {
                case 0:
                    // When begin_gc is today or later, today steps forward one day per page until
                    // the dates match, so begin_gc two days ahead gives 2. The guard ends the loop
                    // once today has passed begin_gc by more than a day, which happens only if no
                    // date matched.
                    if (!start_day.before(now_gc))
                    do {

                        if (start_day.get(Calendar.YEAR) == now_gc.get(Calendar.YEAR) &&
                                start_day.get(Calendar.MONTH) == now_gc.get(Calendar.MONTH) &&
                                start_day.get(Calendar.DAY_OF_MONTH) == now_gc.get(Calendar.DAY_OF_MONTH)) {

                            break;
                        }
                        now_gc.add(Calendar.DAY_OF_MONTH, 1);
                        ret_vp_offset++;

                    } while ((now_gc.getTimeInMillis()-start_day.getTimeInMillis())<=(1000 * 60 * 60 * 24));
                    else
                    do {


                        // This mirrors the forward loop: the clone steps toward today and the
                        // count goes down, so begin_gc three days back gives -3.
                        if (start_day.get(Calendar.YEAR) == now_gc.get(Calendar.YEAR) &&
                                start_day.get(Calendar.MONTH) == now_gc.get(Calendar.MONTH) &&
                                start_day.get(Calendar.DAY_OF_MONTH) == now_gc.get(Calendar.DAY_OF_MONTH)) {

                            break;
                        }
                        start_day.add(Calendar.DAY_OF_MONTH, 1);
                        ret_vp_offset--;

                    } while ((start_day.getTimeInMillis() - now_gc.getTimeInMillis()) <= (1000 * 60 * 60 * 24));
                    break;
                case 1:
                case 2:
                    // Week views step in whole weeks and stop when WEEK_OF_YEAR matches within a week.
                    // The millisecond check also stops the loop when both instants are equal.
                    if (!start_day.before(now_gc))
                    do {
                        if ((Math.abs(start_day.getTimeInMillis() - now_gc.getTimeInMillis()) < (1000L * 60 * 60 * 24 * 7) &&
                                start_day.get(Calendar.WEEK_OF_YEAR) == now_gc.get(Calendar.WEEK_OF_YEAR))
                                || (now_gc.getTimeInMillis()==start_day.getTimeInMillis())) {
                            break;
                        }

                        now_gc.add(Calendar.WEEK_OF_YEAR, 1);
                        ret_vp_offset++;
                    } while ((now_gc.getTimeInMillis()-start_day.getTimeInMillis())<=(1000 * 60 * 60 * 24 * 7));
                    else
                    do {

                        // Going backward, the loop ends early only when the two dates are within
                        // seven days and share WEEK_OF_YEAR.
                        if (Math.abs(start_day.getTimeInMillis() - now_gc.getTimeInMillis()) < (1000L * 60 * 60 * 24 * 7) &&
                                start_day.get(Calendar.WEEK_OF_YEAR) == now_gc.get(Calendar.WEEK_OF_YEAR)) {
                            break;
                        }
                        start_day.add(Calendar.WEEK_OF_YEAR, 1);
                        ret_vp_offset--;
                    } while ((start_day.getTimeInMillis()-now_gc.getTimeInMillis())<=(1000 * 60 * 60 * 24 * 7));
                    break;
                case 3:

                case 4:

                    // Month views compare only year and month, so day and time are ignored, and
                    // there is no distance guard: the loop runs until the pair matches. Today in
                    // November and begin_gc next February gives 3.
                    if (!start_day.before(now_gc))
                    while (start_day.get(Calendar.YEAR) != now_gc.get(Calendar.YEAR) ||
                            start_day.get(Calendar.MONTH) != now_gc.get(Calendar.MONTH)) {

                        now_gc.add(Calendar.MONTH, 1);
                        ret_vp_offset++;
                    }
                    else
                        while (start_day.get(Calendar.YEAR) != now_gc.get(Calendar.YEAR) ||
                                start_day.get(Calendar.MONTH) != now_gc.get(Calendar.MONTH)) {

                            start_day.add(Calendar.MONTH, 1);
                            ret_vp_offset--;
                        }
                    break;
                case 5:
                    // The custom setting is stored as a string with a default of "6"; parsing a
                    // non-numeric value throws NumberFormatException, and offset_x is then used as
                    // the number of weeks or days per page.
                    String set_custom_home = shared_preferences.getString("preferences_custom_view", "6");
                    int offset_x = Main2ShowHelper.getCustomViewIndex(Integer.parseInt(set_custom_home));

                    if (set_custom_home.equals("6") || set_custom_home.equals("7") || set_custom_home.equals("8")) {
                        // This moves today back to the first day of its week by comparing
                        // getWeekday against getFirstDayOfWeek()-1. With a week starting on
                        // Calendar.MONDAY (2) and a weekday value of 0, the move is 2-1-0-7 = -6
                        // days.
                        int tmp_int = CalenDateHelper.getWeekday(now_gc.get(Calendar.YEAR),
                                now_gc.get(Calendar.MONTH), now_gc.get(Calendar.DAY_OF_MONTH));
                        if (now_gc.getFirstDayOfWeek() - 1 <= tmp_int) {
                            now_gc.add(Calendar.DAY_OF_MONTH, now_gc.getFirstDayOfWeek() - 1 - tmp_int);
                        } else {
                            now_gc.add(Calendar.DAY_OF_MONTH, now_gc.getFirstDayOfWeek() - 1 - tmp_int - 7);
                        }

                        // Clearing the time puts each page boundary at midnight, so the half-open
                        // test below counts a start at exactly midnight in the page that opens
                        // there.
                        now_gc.set(Calendar.HOUR, 0);
                        now_gc.set(Calendar.HOUR_OF_DAY, 0);
                        now_gc.set(Calendar.MINUTE, 0);
                        now_gc.set(Calendar.SECOND, 0);
                        now_gc.set(Calendar.MILLISECOND, 0);

                        if (!start_day.before(now_gc))

                            do {
                                // A page matches when the start lies at or after its first
                                // instant and before its end.
                                if (now_gc.getTimeInMillis()<=start_day.getTimeInMillis()&&start_day.getTimeInMillis()<(now_gc.getTimeInMillis()+(1000L * 60 * 60 * 24 * 7 * offset_x))){
                                    break;
                                }
                                // Each miss moves one page of offset_x weeks. With offset_x 2, a
                                // start three weeks after the first page's midnight misses once
                                // and then lies inside the next page, which gives 1.
                                now_gc.add(Calendar.WEEK_OF_YEAR, offset_x);
                                ret_vp_offset++;
                            } while ((now_gc.getTimeInMillis()-start_day.getTimeInMillis())<=(1000L * 60 * 60 * 24 * 7 * offset_x));

                        else

                            do {
                                if (now_gc.getTimeInMillis()<=start_day.getTimeInMillis()&&start_day.getTimeInMillis()<(now_gc.getTimeInMillis()+(1000L * 60 * 60 * 24 * 7 * offset_x))){
                                    break;
                                }
                                // Pages move earlier by offset_x weeks until one contains
                                // start_day, so a start one day before the first page's midnight
                                // gives -1.
                                now_gc.add(Calendar.WEEK_OF_YEAR, -offset_x);
                                ret_vp_offset--;
                            } while ((start_day.getTimeInMillis()-now_gc.getTimeInMillis())<=(1000L * 60 * 60 * 24 * 7 * offset_x));

                    } else {
                        // Other custom values use pages of offset_x days, starting at today's
                        // midnight with no week alignment.
                        now_gc.set(Calendar.HOUR, 0);
                        now_gc.set(Calendar.HOUR_OF_DAY, 0);
                        now_gc.set(Calendar.MINUTE, 0);
                        now_gc.set(Calendar.SECOND, 0);
                        now_gc.set(Calendar.MILLISECOND, 0);

                        if (!start_day.before(now_gc)) {

                            do {
                                // This is the same half-open containment test as in the week
                                // branch, applied to pages of offset_x days.
                                if (now_gc.getTimeInMillis()<=start_day.getTimeInMillis()&&start_day.getTimeInMillis()<(now_gc.getTimeInMillis()+(1000 * 60 * 60 * 24 * offset_x))){
                                    break;
                                }
                                now_gc.add(Calendar.DAY_OF_MONTH, offset_x);
                                ret_vp_offset++;
                            } while ((now_gc.getTimeInMillis()-start_day.getTimeInMillis())<=(1000 * 60 * 60 * 24 * offset_x));
                        } else {

                            do {
                                if (now_gc.getTimeInMillis()<=start_day.getTimeInMillis()&&start_day.getTimeInMillis()<(now_gc.getTimeInMillis()+(1000 * 60 * 60 * 24 * offset_x))){
                                    break;
                                }
                                now_gc.add(Calendar.DAY_OF_MONTH, -offset_x);
                                ret_vp_offset--;
                            } while ((start_day.getTimeInMillis()-now_gc.getTimeInMillis())<=(1000 * 60 * 60*24*offset_x));

                        }

                    }
                    break;
                default:
                    break;
            }
        }

        return ret_vp_offset;
    }

    /**
     * Places begin_gc in a strip with several cells per page. result[0] is the cell index within
     * the page and result[1] is the page offset from the page around today; both stay 0 for a null
     * begin_gc or an unknown view_which. Except in the day view, the current page opens a fixed
     * number of cells before today.
     */
    public static int[] getOffsetItem_Bottom(Activity activity, GregorianCalendar begin_gc, int view_which) {
        int ret_vp_offset = 0;
        int offset_cursor=0;
        int[] result = new int[2];

        if (begin_gc != null) {
            String PACKAGE_NAME = activity.getPackageName();
            SharedPreferences shared_preferences = activity.getSharedPreferences(PACKAGE_NAME + "_preferences", Context.MODE_MULTI_PROCESS);

            String HOME_TZ = shared_preferences.getString("preferences_home_tz", "");
            // tmp_gc is today in the home zone with begin_gc's time of day, and each branch
            // derives now_gc from it.
            GregorianCalendar tmp_gc = new GregorianCalendar(TimeZone.getTimeZone(HOME_TZ));
            GregorianCalendar now_gc;


            tmp_gc.set(Calendar.HOUR, begin_gc.get(Calendar.HOUR));
            tmp_gc.set(Calendar.HOUR_OF_DAY, begin_gc.get(Calendar.HOUR_OF_DAY));
            tmp_gc.set(Calendar.MINUTE, begin_gc.get(Calendar.MINUTE));
            tmp_gc.set(Calendar.SECOND, begin_gc.get(Calendar.SECOND));
            tmp_gc.set(Calendar.MILLISECOND, begin_gc.get(Calendar.MILLISECOND));


            GregorianCalendar start_day = (GregorianCalendar) begin_gc.clone();


            tmp_gc.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(shared_preferences.getString("preferences_week_starts", "")));
            start_day.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(shared_preferences.getString("preferences_week_starts", "")));

            switch (view_which) {
                case 0:
                    // Each day-strip page is a seven-day week from midnight of its first day.
                    // getweek leaves millisecond 1, so resetting it to 0 keeps a start at exactly
                    // midnight on that day instead of the previous page.
                    now_gc = getweek(tmp_gc);
                    now_gc.set(Calendar.MILLISECOND, 0);
                    if (start_day.before(now_gc)){


                        // Stepping back a week per page until now_gc is at or before start_day
                        // leaves now_gc on the first day of start_day's page, so the whole days
                        // between them give the cell, 0 to 6.
                        do {
                            now_gc.add(Calendar.DAY_OF_MONTH, -7);
                            ret_vp_offset--;
                        } while (start_day.before(now_gc));
                        long offset_item=(start_day.getTimeInMillis()-now_gc.getTimeInMillis())/(1000 * 60 * 60 * 24);
                        offset_cursor=(int)offset_item;
                    }
                    else{

                        // now_gc first moves to the end of the current page, and each further week
                        // that start_day reaches adds a page. Subtracting 1 ms keeps a start
                        // exactly one day before the end in cell 6. A start 2 days and 3 hours
                        // into the page lies 4 days 21 hours before the end, which divides to 4,
                        // so the cell is 7-4-1 = 2.
                        now_gc.add(Calendar.DAY_OF_MONTH, 7);
                        while (!start_day.before(now_gc)) {
                            now_gc.add(Calendar.DAY_OF_MONTH, 7);
                            ret_vp_offset++;
                        }
                        long offset_item=(now_gc.getTimeInMillis()-start_day.getTimeInMillis()-1)/(1000 * 60 * 60 * 24);
                        offset_cursor=7-(int)offset_item-1;
                    }
                    break;
                case 1:
                case 2:
                    // The week strip shows five weeks per page and opens two weeks before the
                    // current week, so the current week sits in cell 2.
                    now_gc = getweek(tmp_gc);
                    now_gc.set(Calendar.MILLISECOND, 0);
                    now_gc.add(Calendar.DAY_OF_MONTH,-14);

                    if (start_day.before(now_gc)) {


                        do {
                            now_gc.add(Calendar.DAY_OF_MONTH, -35);
                            ret_vp_offset--;
                        } while (start_day.before(now_gc));
                        long offset_item = (start_day.getTimeInMillis() - now_gc.getTimeInMillis()) / (1000 * 60 * 60 * 24 * 7);
                        offset_cursor = (int) offset_item;

                    } else {

                        // A start one day into the current week lies 20 days before the page end,
                        // so (20 days - 1 ms) / 7 days = 2, and the cell is 5-2-1 = 2.
                        now_gc.add(Calendar.DAY_OF_MONTH, 35);
                        while (!start_day.before(now_gc)) {
                            now_gc.add(Calendar.DAY_OF_MONTH, 35);
                            ret_vp_offset++;
                        }
                        long offset_item = (now_gc.getTimeInMillis() - start_day.getTimeInMillis() - 1) / (1000 * 60 * 60 * 24 * 7);
                        offset_cursor = 5 - (int) offset_item - 1;
                    }
                    break;
                case 3:
                case 4:
                    // The month strip shows seven months per page and opens three months before
                    // the current month, so the current month is cell 3. now_gc reuses tmp_gc,
                    // moved to the first of its month at midnight.
                    now_gc=tmp_gc;

                    now_gc.set(Calendar.DAY_OF_MONTH,1);
                    now_gc.set(Calendar.HOUR, 0);
                    now_gc.set(Calendar.HOUR_OF_DAY,0);
                    now_gc.set(Calendar.MINUTE,0);
                    now_gc.set(Calendar.SECOND,0);
                    now_gc.set(Calendar.MILLISECOND,0);

                    now_gc.add(Calendar.MONTH,-3);

                    if (start_day.before(now_gc))

                    {

                        do {
                            now_gc.add(Calendar.MONTH, -7);
                            ret_vp_offset--;
                        } while ( start_day.before(now_gc));

                        // After the backward loop, now_gc is the first month of start_day's page,
                        // and the cell is the month distance, plus 12 across a year end. A page
                        // from November with start_day in February gives 1+12-10 = 3.
                        if(start_day.get(Calendar.MONTH)<now_gc.get(Calendar.MONTH)){
                            int offset_item=start_day.get(Calendar.MONTH)+12-now_gc.get(Calendar.MONTH);
                            offset_cursor=offset_item;
                        }
                        else{
                            int offset_item=start_day.get(Calendar.MONTH)-now_gc.get(Calendar.MONTH);
                            offset_cursor=offset_item;
                        }
                    }
                    else
                    {

                        // Here now_gc ends on the month after the page, and the cell is 7 minus
                        // the month distance back to start_day. If the current month is March, the
                        // page runs December to June and ends at July, so start_day in March gives
                        // 7-(6-2) = 3.
                        now_gc.add(Calendar.MONTH, 7);
                        while (!start_day.before(now_gc)) {
                            now_gc.add(Calendar.MONTH, 7);
                            ret_vp_offset++;
                        }

                        // Across a year end, adding 11 and subtracting the extra 1 equals a
                        // 12-month wrap. An end in May with start_day in December gives
                        // 7-(4+11-11)-1 = 2.
                        if(now_gc.get(Calendar.MONTH)<start_day.get(Calendar.MONTH)){
                            int offset_item=now_gc.get(Calendar.MONTH)+11-start_day.get(Calendar.MONTH);
                            offset_cursor=7-offset_item-1;
                        }
                        else{
                            int offset_item=now_gc.get(Calendar.MONTH)-start_day.get(Calendar.MONTH);
                            offset_cursor=7-offset_item;
                        }
                    }
                    break;
                case 5:
                    // This uses the same setting and page size as getOffsetItem: values 6 to 8
                    // give cells of offset_x weeks, and other values give cells of offset_x days.
                    String set_custom_home = shared_preferences.getString("preferences_custom_view", "6");
                    int offset_x = Main2ShowHelper.getCustomViewIndex(Integer.parseInt(set_custom_home));

                    if (set_custom_home.equals("6") || set_custom_home.equals("7") || set_custom_home.equals("8")) {


                        now_gc = getweek(tmp_gc);
                        now_gc.set(Calendar.MILLISECOND, 0);
                        // The page opens two cells, or offset_x*14 days, before the current week
                        // and spans five cells of offset_x weeks, so cell 2 holds the current
                        // week.
                        now_gc.add(Calendar.DAY_OF_MONTH, -offset_x * 14);

                        if (start_day.before(now_gc)) {

                            do {
                                now_gc.add(Calendar.DAY_OF_MONTH, -offset_x * 35);
                                ret_vp_offset--;
                            } while (start_day.before(now_gc));
                            long offset_item = (start_day.getTimeInMillis() - now_gc.getTimeInMillis()) / (1000L * 60 * 60 * 24 * 7 * offset_x);
                            offset_cursor = (int) offset_item;
                        } else {

                            now_gc.add(Calendar.DAY_OF_MONTH, offset_x * 35);
                            while (!start_day.before(now_gc)) {
                                now_gc.add(Calendar.DAY_OF_MONTH, offset_x * 35);
                                ret_vp_offset++;
                            }
                            // With offset_x 2, a start at midnight on the current week's first day
                            // lies 42 days before the page end. That divides to 2 after removing a
                            // millisecond, so the cell is 5-2-1 = 2.
                            long offset_item = (now_gc.getTimeInMillis() - start_day.getTimeInMillis() - 1) / (1000L * 60 * 60 * 24 * 7 * offset_x);
                            offset_cursor = 5 - (int) offset_item - 1;
                        }
                    } else {
                        now_gc = tmp_gc;

                        now_gc.set(Calendar.HOUR, 0);
                        now_gc.set(Calendar.HOUR_OF_DAY, 0);
                        now_gc.set(Calendar.MINUTE, 0);
                        now_gc.set(Calendar.SECOND, 0);
                        now_gc.set(Calendar.MILLISECOND, 0);

                        // Day-based custom pages open two cells of offset_x days before today's
                        // midnight and span five cells, so today is in cell 2.
                        now_gc.add(Calendar.DAY_OF_MONTH, -offset_x * 2);

                        if (start_day.before(now_gc)) {

                            do {
                                now_gc.add(Calendar.DAY_OF_MONTH, -offset_x * 5);
                                ret_vp_offset--;
                            } while (start_day.before(now_gc));
                            long offset_item = (start_day.getTimeInMillis() - now_gc.getTimeInMillis()) / (1000L * 60 * 60 * 24 * offset_x);
                            offset_cursor = (int) offset_item;
                        } else {

                            now_gc.add(Calendar.DAY_OF_MONTH, offset_x * 5);
                            while (!start_day.before(now_gc)) {
                                now_gc.add(Calendar.DAY_OF_MONTH, offset_x * 5);
                                ret_vp_offset++;
                            }
                            // With offset_x 1, the page ends three days after today's midnight. A
                            // start tomorrow at 09:00 lies 1 day 15 hours before that end, which
                            // gives 1 and cell 5-1-1 = 3.
                            long offset_item = (now_gc.getTimeInMillis() - start_day.getTimeInMillis() - 1) / (1000L * 60 * 60 * 24 * offset_x);
                            offset_cursor = 5 - (int) offset_item - 1;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        result[0]=offset_cursor;
        result[1]=ret_vp_offset;

        return result;
    }

    // Returns a copy of the date moved back to the first day of its week.
    public static GregorianCalendar getweek(GregorianCalendar gc) {
        // Cloning leaves the caller's calendar unchanged and keeps its zone and first day of week,
        // which the arithmetic below reads.
        GregorianCalendar tmp_gc = (GregorianCalendar) gc.clone();
        int tmp_int = CalenDateHelper.getWeekday(tmp_gc.get(Calendar.YEAR),tmp_gc.get(Calendar.MONTH),tmp_gc.get(Calendar.DAY_OF_MONTH));
        // Comparing getWeekday with getFirstDayOfWeek()-1 decides whether to go back within this
        // week or through the previous one, which moves 0 to 6 days when both values lie in 0 to
        // 6. A week starting on Calendar.MONDAY (2) with a weekday value of 0 gives 2-1-0-7 = -6.
        if(tmp_gc.getFirstDayOfWeek()-1 <= tmp_int){
            tmp_gc.add(Calendar.DAY_OF_MONTH,tmp_gc.getFirstDayOfWeek()-1-tmp_int);
        } else{
            tmp_gc.add(Calendar.DAY_OF_MONTH,tmp_gc.getFirstDayOfWeek()-1-tmp_int-7);
        }

        tmp_gc.set(Calendar.HOUR, 0);
        tmp_gc.set(Calendar.HOUR_OF_DAY,0);
        tmp_gc.set(Calendar.MINUTE,0);
        tmp_gc.set(Calendar.SECOND,0);
        // The time ends one millisecond past midnight, and every caller in this class sets the
        // millisecond back to 0 before comparing.
        tmp_gc.set(Calendar.MILLISECOND,1);
        return tmp_gc;
    }
}
