/*
 * Turns calendar values and epoch milliseconds into display strings for dates, times and event
 * ranges, and does day, month and year arithmetic on GregorianCalendar objects. Most formatters
 * read the date format (0, 1 or 2) and the time format from DateFormatHelper. They then join
 * weekday and month names from WeekHelper and MonthHelper with numbers zero-padded by
 * getTime2Show. Several methods first build a calendar in the zone stored under
 * "preferences_home_tz" in shared preferences, so the fields they read are local to that zone. The
 * difference helpers zero the time fields of the end argument itself when end is not before begin.
 */
package com.obrevio.tinycalendar.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obrevio.tinycalendar.DataObject.DOEvent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Has only static methods and no fields, so calls share nothing beyond the settings and
 * preferences each one reads.
 */
public class FormatDateTime2Show {

    /**
     * @Description: 补零显示为两位数，如“05”
     */
    public static String getTime2Show(int time){

        String time2Show = "";
        // Only 0 to 9 get a leading zero: 7 gives "07" and 15 gives "15". Negative numbers and
        // numbers above 99 are printed unchanged, so -3 gives "-3".
        switch (time) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                time2Show = "0" + time;
                break;
            default:
                time2Show = ""+time;
                break;
        }

        return time2Show;
    }

    /**
     * @Description: 按设置中的日期格式显示日期，type 为 0 显示年月日，为 1 显示年月，其他显示月日
     * @return String
     */
    public static String getMain2Show(Context c, GregorianCalendar gc ,int type){

        String main2Show = "";
        // The format setting picks the order: 0 puts day before month, 1 puts month before day, 2
        // puts year first. Any other value skips the switch and returns an empty string. Within
        // each format, type 0 gives a full date, 1 gives month and year, and anything else gives
        // month and day.
        int t = DateFormatHelper.findDateFormatBySettings(c);

        switch (t) {
            case 0:
                if (type==0) {
                    main2Show = gc.get(Calendar.DATE)+" "+MonthHelper.getMonth2Show_all(c, gc.get(Calendar.MONTH))+", "+gc.get(Calendar.YEAR);
                }else if (type == 1) {
                    main2Show = MonthHelper.getMonthUp2Show_all(c, gc.get(Calendar.MONTH))+" "+gc.get(Calendar.YEAR);
                }else {
                    main2Show = gc.get(Calendar.DATE)+" "+MonthHelper.getMonth2Show_all(c, gc.get(Calendar.MONTH));
                }

                break;
            case 1:
                if (type==0) {
                    main2Show = MonthHelper.getMonth2Show_all(c, gc.get(Calendar.MONTH))+" "+gc.get(Calendar.DATE)+", "+gc.get(Calendar.YEAR);
                }else if (type == 1) {
                    main2Show = MonthHelper.getMonthUp2Show_all(c, gc.get(Calendar.MONTH))+" "+gc.get(Calendar.YEAR);
                }else {
                    main2Show = MonthHelper.getMonth2Show_all(c, gc.get(Calendar.MONTH))+" "+gc.get(Calendar.DATE);
                }

                break;
            case 2:
                if (type==0) {
                    main2Show = gc.get(Calendar.YEAR)+", "+MonthHelper.getMonth2Show_all(c, gc.get(Calendar.MONTH))+" "+gc.get(Calendar.DATE);
                }else if (type == 1) {
                    main2Show = gc.get(Calendar.YEAR)+" "+MonthHelper.getMonth2Show_all(c, gc.get(Calendar.MONTH));
                }else {
                    main2Show = MonthHelper.getMonth2Show_all(c, gc.get(Calendar.MONTH))+" "+gc.get(Calendar.DATE);
                }

                break;
            default:
                break;
        }

        return main2Show;
    }

    @SuppressLint("SimpleDateFormat")
    public static String dateTime2Show(SharedPreferences sp, Context context,
                                       DOEvent choice) {
        // DateFormat picks how the date pieces are ordered and TimeFormat picks 12- or 24-hour
        // clock. Both are read once here and used by the switch and the time strings below.
        int DateFormat = DateFormatHelper.findDateFormatBySettings(context);
        int TimeFormat = DateFormatHelper.findTimeFormatBySettings(context);

        GregorianCalendar start;
        GregorianCalendar end;

        boolean isAllDay = false;
        if (choice.getAllDay() == 1) {
            isAllDay = true;
        } else {
            isAllDay = false;
        }

        // All-day events are read in UTC and timed events in the home zone. An all-day date
        // therefore does not move to a neighbouring day when the home zone is not UTC.
        if (isAllDay) {
            start = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            end = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            // The end is pulled back 1 ms so that an end lying exactly on midnight lands on the
            // last day covered. For example, begin at midnight of day 1 and end at midnight of day
            // 3 gives an end of 23:59:59.999 on day 2, shown as day 1 to day 2. When end is not
            // more than 1 ms after begin, the raw values are used.
            if(choice.getBegin() < choice.getEnd() - 1) {
                start.setTimeInMillis(choice.getBegin());
                end.setTimeInMillis(choice.getEnd() - 1);
            } else {
                start.setTimeInMillis(choice.getBegin());
                end.setTimeInMillis(choice.getEnd());
            }
        } else {
            // Timed events use the home zone from preferences for both ends, so start and end are
            // always in the same zone.
            start = new GregorianCalendar(
                    TimeZone.getTimeZone(sp.getString(
                            "preferences_home_tz", "")));
            end = new GregorianCalendar(
                    TimeZone.getTimeZone(sp.getString(
                            "preferences_home_tz", "")));
            start.setTimeInMillis(choice.getBegin());
            end.setTimeInMillis(choice.getEnd());
            
            // An end exactly at midnight is moved back one calendar day. The date shown is then
            // the day the event ran through. The time fields are kept, so the end time still reads
            // 00:00, or 12:00 AM in 12-hour mode.
            if (end.get(Calendar.HOUR) == 0&&end.get(Calendar.HOUR_OF_DAY)==0&&
					end.get(Calendar.MINUTE)==0&&end.get(Calendar.SECOND)==0&&
					end.get(Calendar.MILLISECOND)==0) {
           	 
           	end.add(Calendar.DATE,-1);
            }
            
        }

        String fromDate = "";
        String toDate = "";

        String st_w = WeekHelper.getWeek2Show_abr(context,
                start.get(Calendar.DAY_OF_WEEK));
        int st_d = start.get(Calendar.DATE);
        String st_mon = MonthHelper.getMonth2Show_abr(context,
                start.get(Calendar.MONTH));
        int st_y = start.get(Calendar.YEAR);
        String st_h = getTime2Show(start.get(Calendar.HOUR_OF_DAY));
        String st_min = getTime2Show(start.get(Calendar.MINUTE));
        // Calendar.HOUR runs from 0 to 11, so 0 is shown as "12". Noon and midnight both read 12,
        // and the AM/PM suffix tells them apart.
        String st_12h = start.get(Calendar.HOUR)+"";
        
        if (st_12h.equals("0")) {
			
        	st_12h="12";
		}
        String end_12h = end.get(Calendar.HOUR)+"";
        if (end_12h.equals("0")) {
        	 end_12h="12";
		}
        String st_12min = "";
        if (start.get(Calendar.AM_PM)==Calendar.AM) {
        	st_12min = getTime2Show(start.get(Calendar.MINUTE))+" AM";
        }else {
        	st_12min = getTime2Show(start.get(Calendar.MINUTE))+" PM";
		}
        String end_12min = "";
        if (end.get(Calendar.AM_PM)==Calendar.AM) {
        	end_12min = getTime2Show(end.get(Calendar.MINUTE))+" AM";
        }else {
        	end_12min = getTime2Show(end.get(Calendar.MINUTE))+" PM";
		}
        String end_w = WeekHelper.getWeek2Show_abr(context,
                end.get(Calendar.DAY_OF_WEEK));
        int end_d = end.get(Calendar.DATE);
        String end_mon = MonthHelper.getMonth2Show_abr(context,
                end.get(Calendar.MONTH));
        int end_y = end.get(Calendar.YEAR);
        String end_h = getTime2Show(end.get(Calendar.HOUR_OF_DAY));
        String end_min = getTime2Show(end.get(Calendar.MINUTE));

        String fromTime = "";
        String toTime = "";
        // TimeFormat 0 gives 12-hour text such as "3:05 PM". Any other value gives 24-hour text
        // such as "15:05".
        if (TimeFormat == 0) {

			fromTime = st_12h + ":" + st_12min;
			toTime = end_12h + ":" + end_12min;
		} else {

			fromTime = st_h + ":" + st_min;
			toTime = end_h + ":" + end_min;
		}

        // fromDate always has weekday, day and month. toDate is empty on the same day, leaves out
        // the year within the same year, and includes it otherwise. A non-empty toDate ends in ",
        // " so the end time can follow it directly. A DateFormat outside 0 to 2 leaves both
        // strings empty.
        switch (DateFormat) {
            case 0:
                fromDate = st_w + ", " + st_d + " " + st_mon;
                // The same-day test compares the abbreviated month names rather than the month
                // numbers.
                if (st_y == end_y && st_mon.equals(end_mon) && st_d == end_d) {
                    //same day
                    toDate = "";
                } else if (st_y == end_y ) {
                    toDate = end_w + ", " + end_d + " " + end_mon + ", ";
                } else {
                    toDate = end_w + ", " + end_d + " " + end_mon + ", "
                            + end_y + ", ";
                }
                break;

            case 1:
                fromDate = st_w + ", " + st_mon + " " + st_d;
                if (st_y == end_y && st_mon.equals(end_mon) && st_d == end_d) {
                    //same day
                    toDate = "";
                } else if (st_y == end_y) {
                    toDate = end_w + ", " + end_mon + " " + end_d + ", ";
                } else {
                    toDate = end_w + ", " + end_mon + " " + end_d + ", "
                            + end_y + ", ";
                }
                break;


            case 2:
                fromDate = st_w + ", " +st_mon+" "+st_d;
                if (st_y == end_y && st_mon.equals(end_mon) && st_d == end_d) {
                    //same day
                    toDate = "";
                } else if (st_y == end_y ) {
                    toDate = end_w + ", " + end_mon + " " + end_d + ", ";
                } else {
                    // Format 2 puts the year before the month and day, matching the year-first
                    // order of getMain2Show.
                    toDate = end_w + ", " + end_y + ", "
                            + end_mon + " " + end_d + ", ";
                }
                break;
        }

        // The all-day form shows dates only. The end part is toDate with its trailing ", " removed
        // in two steps: the substring drops the final space, then a trailing comma is cut off. For
        // example, "<weekday>, 3 <month>, " becomes "<weekday>, 3 <month>".
        if (isAllDay) {
            if (st_d != end_d || st_mon != end_mon || st_y != end_y) {
                String t = "";
                if (toDate.length()>1) {
                    t = toDate.substring(0, toDate.length()-1);
                }
                if (t.endsWith(",")) {
                    t = t.substring(0, t.length()-1);
                }
                fromDate = fromDate + " - "
                        + t;
            }
        } else {
            // The timed form is "start date, start time - [end date, ]end time". On a single day
            // it reads like "<weekday>, 4 <month>, 9:00 AM - 10:30 AM".
            fromDate = fromDate + ", " + fromTime + " - " + toDate + toTime;
        }

        return fromDate;
    }

    /**
     * Formats one calendar in its own zone as short date plus time. In 24-hour mode the hour is
     * not padded while the minute is, so 9:05 stays "9:05". An unknown DateFormat falls back to
     * month before day.
     */
    public static String LongTime2ShowNonAllDay(Activity activity, GregorianCalendar gc) {
        int DateFormat = DateFormatHelper.findDateFormatBySettings(activity);
        int TimeFormat = DateFormatHelper.findTimeFormatBySettings(activity);

        String st_w = WeekHelper.getWeek2Show_abr(activity, gc.get(Calendar.DAY_OF_WEEK));
        int st_d = gc.get(Calendar.DATE);
        String st_mon = MonthHelper.getMonth2Show_abr(activity, gc.get(Calendar.MONTH));

        int st_h = gc.get(Calendar.HOUR_OF_DAY);
        String st_min = getTime2Show(gc.get(Calendar.MINUTE));

        String st_12min = "";
        if (gc.get(Calendar.AM_PM)==Calendar.AM) {
            st_12min = getTime2Show(gc.get(Calendar.MINUTE))+" AM";
        }else {
            st_12min = getTime2Show(gc.get(Calendar.MINUTE))+" PM";
        }
        String st_12h = gc.get(Calendar.HOUR)+"";
        if (st_12h.equals("0")) {
            st_12h="12";
        }
        String fromTime = "";
        if (TimeFormat==0) {
            fromTime = st_12h + ":" + st_12min;
        } else {
            fromTime = st_h + ":" + st_min;
        }
        String fromDate = "";

        switch (DateFormat) {
            case 0:
                fromDate = st_w + ", " + st_d + " " + st_mon;

                break;
            case 1:
                fromDate = st_w + ", " + st_mon + " " + st_d;

                break;


            case 2:
                fromDate = st_w + ", " + st_mon+" "+st_d;

                break;
            default:
                fromDate = st_w + ", " + st_mon+" "+st_d;
                break;
        }
        fromDate = fromDate + ", " + fromTime;
        return fromDate;
    }

    /**
     * Gives only the weekday, day and month in the calendar's own zone, ordered by the date format
     * setting. An unknown format falls back to month before day.
     */
    public static String LongdateTime2ShowAllDay(Activity activity,GregorianCalendar gregorianCalendar) {
        int DateFormat = DateFormatHelper.findDateFormatBySettings(activity);

        String st_w = WeekHelper.getWeek2Show_abr(activity, gregorianCalendar.get(Calendar.DAY_OF_WEEK));
        int st_d = gregorianCalendar.get(Calendar.DATE);
        String st_mon = MonthHelper.getMonth2Show_abr(activity, gregorianCalendar.get(Calendar.MONTH));
        String fromDate;

        switch (DateFormat) {
            case 0:
                fromDate = st_w + ", " + st_d + " " + st_mon;

                break;
            case 1:
                fromDate = st_w + ", " + st_mon + " " + st_d;

                break;


            case 2:
                fromDate = st_w + ", " + st_mon+" "+st_d;

                break;
            default:
                fromDate = st_w + ", " + st_mon+" "+st_d;
                break;
        }
        return fromDate;
    }

    /**
     * Takes the date as separate numbers rather than a calendar and always includes the year. It
     * uses the full weekday name and the abbreviated month name. A dateFormat outside 0 to 2
     * returns an empty string.
     */
    public static CharSequence NewEventDate2Show(Activity activity, int week, int year, int month, int date, int dateFormat) {
        String temp_from = "";
        switch (dateFormat) {
            case 0: temp_from = WeekHelper.getWeek2Show_all(activity, week) + ", " + date + " " + MonthHelper.getMonth2Show_abr(activity, month) + ", " + year;

                break;

            case 1: temp_from =  WeekHelper.getWeek2Show_all(activity, week) + ", " + MonthHelper.getMonth2Show_abr(activity, month) + " " + date + ", " + year;

                break;
            case 2: temp_from = WeekHelper.getWeek2Show_all(activity, week) + ", " + year + ", " + MonthHelper.getMonth2Show_abr(activity, month) + " " + date;
                break;
            default:
                break;
        }
        return (CharSequence) temp_from;
    }

    /**
     * Here TimeFormat 1 selects 24-hour text and every other value selects 12-hour text. This is
     * the reverse of the test in dateTime2Show, so values other than 0 and 1 give opposite clocks
     * in the two methods.
     */
    public static String editEventTime2Show(Activity c, GregorianCalendar gc) {

        int TimeFormat = DateFormatHelper.findTimeFormatBySettings(c);
        GregorianCalendar start;
        // Fields are read from a clone, so the caller's calendar is not touched.
        start = (GregorianCalendar) gc.clone();

        String st_h = getTime2Show(start.get(Calendar.HOUR_OF_DAY));
        String st_min = getTime2Show(start.get(Calendar.MINUTE));
        String st_12min = "";
        if (start.get(Calendar.AM_PM)==Calendar.AM) {
            st_12min = getTime2Show(start.get(Calendar.MINUTE))+" AM";
        }else {
            st_12min = getTime2Show(start.get(Calendar.MINUTE))+" PM";
        }
        String st_12h = start.get(Calendar.HOUR)+"";
        if (st_12h.equals("0")) {

            st_12h="12";
        }
        String st_to = "";
        if (TimeFormat ==1) {

            st_to = st_h + ":" + st_min;
        } else {

            st_to = st_12h + ":" + st_12min;
        }
        return st_to;
    }

    /**
     * Formats a single epoch time in the home zone from the given preferences. The 24-hour hour is
     * zero-padded, as in "09:05", while the 12-hour form gives "9:05 AM".
     */
    public static String AgendaTime2Show(SharedPreferences sp, Context c, long begin) {
        int TimeFormat = DateFormatHelper.findTimeFormatBySettings(c);

        GregorianCalendar start = new GregorianCalendar(
                TimeZone.getTimeZone(sp.getString(
                        "preferences_home_tz", "")));
        start.setTimeInMillis(begin);


        String st_h = getTime2Show(start.get(Calendar.HOUR_OF_DAY));
        String st_min = getTime2Show(start.get(Calendar.MINUTE));
        String st_12min = "";
        if (start.get(Calendar.AM_PM)==Calendar.AM) {
            st_12min = getTime2Show(start.get(Calendar.MINUTE))+" AM";
        }else {
            st_12min = getTime2Show(start.get(Calendar.MINUTE))+" PM";
        }
        String st_12h = start.get(Calendar.HOUR)+"";
        if (st_12h.equals("0")) {

            st_12h="12";
        }

        String st_to = "";
        if (TimeFormat ==1) {

            st_to = st_h + ":" + st_min;
        } else {

            st_to = st_12h + ":" + st_12min;
        }
        return st_to;
    }

    /**
     * Same output as editEventTime2Show, but reads the given calendar directly in its own zone.
     */
    public static String newEventTime2Show(Context c, GregorianCalendar start) {

        int TimeFormat = DateFormatHelper.findTimeFormatBySettings(c);

        String st_h = getTime2Show(start.get(Calendar.HOUR_OF_DAY));
        String st_min = getTime2Show(start.get(Calendar.MINUTE));
        String st_12min = "";
        if (start.get(Calendar.AM_PM)==Calendar.AM) {
            st_12min = getTime2Show(start.get(Calendar.MINUTE))+" AM";
        }else {
            st_12min = getTime2Show(start.get(Calendar.MINUTE))+" PM";
        }
        String st_12h = start.get(Calendar.HOUR)+"";
        if (st_12h.equals("0")) {

            st_12h="12";
        }

        String st_to = "";
        if (TimeFormat ==1) {

            st_to = st_h + ":" + st_min;
        } else {

            st_to = st_12h + ":" + st_12min;
        }
        return st_to;

    };

    /**
     * Gives compact clock text: minutes are dropped on the hour, AM gets no suffix, and PM gets
     * "PM", or just "P" on the hour. In 12-hour mode, 15:00 gives "3P", 15:30 gives "3:30PM" and
     * 09:00 gives "9". In 24-hour mode the hour is padded, so 09:00 gives "09" and 09:05 gives
     * "09:05".
     */
    public static String time2Show(Context c, long begin) {
        int TimeFormat = DateFormatHelper.findTimeFormatBySettings(c);

        String name= c.getPackageName();
        // Preferences are read from the file named after the package plus "_preferences", the name
        // Android uses for the app's default preferences.
        SharedPreferences sp=c.getSharedPreferences(name+"_preferences", Context.MODE_MULTI_PROCESS);
        GregorianCalendar start = new GregorianCalendar(
                TimeZone.getTimeZone(sp.getString(
                        "preferences_home_tz", "")));
        start.setTimeInMillis(begin);

        String st_h = getTime2Show(start.get(Calendar.HOUR_OF_DAY));
        String st_min = ":"+getTime2Show(start.get(Calendar.MINUTE));
        String st_12min = "";
        if (start.get(Calendar.AM_PM)==Calendar.AM) {
            st_12min = ":"+getTime2Show(start.get(Calendar.MINUTE));
        }else {
            st_12min = ":"+getTime2Show(start.get(Calendar.MINUTE))+"PM";
        }
        String st_12h = start.get(Calendar.HOUR)+"";
        if (st_12h.equals("0")) {

            st_12h="12";
        }

        // On the hour, both minute strings are cleared. The PM marker then moves onto the hour
        // itself as "P".
        if (start.get(Calendar.MINUTE)==0) {
            st_min = "";
            st_12min = "";
            if (start.get(Calendar.AM_PM)!=Calendar.AM) {
                st_12h = st_12h+"P";
            }
        }
        String st_to = "";
        if (TimeFormat ==1) {

            st_to = st_h + st_min;
        } else {

            st_to = st_12h + st_12min;
        }
        return st_to;
    }

    /**
     * @Description: 显示为“3:35AM”或“15:35”这样的形式
     */
    public static String time2Show1(Context c, long time) {

        String name= c.getPackageName();
        SharedPreferences sp=c.getSharedPreferences(name+"_preferences", Context.MODE_MULTI_PROCESS);

        String time2show = "";
        int is12time = DateFormatHelper.findTimeFormatBySettings(c);

        GregorianCalendar start = new GregorianCalendar(
                TimeZone.getTimeZone(sp.getString(
                        "preferences_home_tz", "")));
        start.setTimeInMillis(time);
        if (is12time==0) {
            String st_12h = start.get(Calendar.HOUR)+"";
            if (start.get(Calendar.AM_PM)==Calendar.AM) {
                if (st_12h.equals("0")) {
                    st_12h="0";
                }
            }else {
                if (st_12h.equals("0")) {
                    st_12h="12";
                }
            }
            String st_12min = "";
            if (start.get(Calendar.AM_PM)==Calendar.AM) {
                st_12min = getTime2Show(start.get(Calendar.MINUTE))+"AM";
            }else {
                st_12min = getTime2Show(start.get(Calendar.MINUTE))+"PM";
            }
            time2show = st_12h+":"+st_12min;
        }else {
            String st_h = start.get(Calendar.HOUR_OF_DAY)+"";
            if (start.get(Calendar.AM_PM)==Calendar.AM) {
                if (st_h.equals("0")) {
                    st_h="0";
                }
            }else {
                if (st_h.equals("0")) {
                    st_h="13";
                }
            }
            String st_min = getTime2Show(start.get(Calendar.MINUTE));
            time2show = st_h+":"+st_min;
        }

        return time2show;
    }

    /**
     * Gives full month name and day of month in the home zone. time must not be null, because
     * unboxing it for setTimeInMillis throws NullPointerException.
     */
    public static String date2Show1(Activity mActivity, Long time) {
        String name= mActivity.getPackageName();
        SharedPreferences sp=mActivity.getSharedPreferences(name+"_preferences", Context.MODE_MULTI_PROCESS);
        GregorianCalendar start = new GregorianCalendar(
                TimeZone.getTimeZone(sp.getString(
                        "preferences_home_tz", "")));
        start.setTimeInMillis(time);
        String date  = MonthHelper.getMonth2Show_all(mActivity, start.get(Calendar.MONTH))+" "+start.get(Calendar.DATE);

        return date;
    }

    /**
     * @Description: 时间戳转换成字符窜
     */
    public static String getStringTime(long time,String timeZone) {
        Date d = new Date(time);
        // Gives a numeric year-month-day string in the given zone. TimeZone.getTimeZone falls back
        // to GMT for an ID it does not recognise.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        return sdf.format(d);
    }

    /**
     * @Description: 用于计算获得一个凌晨到凌晨时间差的天数
     */
    public static long getDaySub(GregorianCalendar begin,GregorianCalendar end){

        // Counts whole days between the two midnights and returns 0 when end is before begin.
        // begin is cloned, but end is set to its own midnight in place. For example, begin on day
        // 1 at 22:00 and end on day 3 at 01:00 both become midnight, giving 2.
        long day = 0l;
        GregorianCalendar gc = (GregorianCalendar) begin.clone();
        if (end.after(gc)||end.equals(gc)) {

            gc.set(Calendar.HOUR_OF_DAY, 0);
            gc.set(Calendar.MINUTE, 0);
            gc.set(Calendar.SECOND, 0);
            gc.set(Calendar.MILLISECOND, 0);

            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 0);
            end.set(Calendar.SECOND, 0);
            end.set(Calendar.MILLISECOND, 0);

            day=(end.getTimeInMillis()-gc.getTimeInMillis())/(24 * 60 * 60 * 1000);
        }

        return day;
    }

    /**
     * @Description: 用于计算获得月份差值
     */
    public static long getMonthSub(GregorianCalendar begin,GregorianCalendar end){

        // Counts completed months: the year*12+month difference, less one when end's day of month
        // is below begin's. Beginning on the 15th and ending on the 15th two months later gives 2.
        // Beginning on the 31st and ending on the 28th of the next month gives 1 - 1 = 0. Returns
        // 0 when end is before begin, and zeroes end's time fields otherwise.
        long month = 0l;
        GregorianCalendar gc = (GregorianCalendar) begin.clone();
        if (end.after(gc)||end.equals(gc)) {

            gc.set(Calendar.HOUR_OF_DAY, 0);
            gc.set(Calendar.MINUTE, 0);
            gc.set(Calendar.SECOND, 0);
            gc.set(Calendar.MILLISECOND, 0);

            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 0);
            end.set(Calendar.SECOND, 0);
            end.set(Calendar.MILLISECOND, 0);

            month=end.get(Calendar.YEAR)*12+end.get(Calendar.MONTH)-gc.get(Calendar.YEAR)*12-gc.get(Calendar.MONTH);
            if ((gc.get(Calendar.DATE) > end.get(Calendar.DATE))){
                month = month - 1;
            }
        }

        return month;
    }

    /**
     * @Description: 用于计算获得年份差值
     */
    public static long getYearSub(GregorianCalendar begin,GregorianCalendar end){

        // Returns only the difference of the calendar years, ignoring month and day. So the last
        // day of one year to the first day of the next gives 1. end's time fields are zeroed in
        // place when end is not before begin.
        long year = 0l;
        GregorianCalendar gc = (GregorianCalendar) begin.clone();
        if (end.after(gc)||end.equals(gc)) {

            gc.set(Calendar.HOUR_OF_DAY, 0);
            gc.set(Calendar.MINUTE, 0);
            gc.set(Calendar.SECOND, 0);
            gc.set(Calendar.MILLISECOND, 0);

            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 0);
            end.set(Calendar.SECOND, 0);
            end.set(Calendar.MILLISECOND, 0);

            year = end.get(Calendar.YEAR) - gc.get(Calendar.YEAR);
        }
        return year;
    }

    /**
     * @Description: 根据重复情况计算月或者年的日期
     * @param gc GregorianCalendar
     * @param which int
     * @param type int
     * @return GregorianCalendar
     */

    public static GregorianCalendar getMonthCal(GregorianCalendar gc, int which, int type){

        // type is compared with DAY_OF_WEEK, so it uses the same 1 to 7 scale. The first type
        // weekday on or after the 1st is found, then (which-1) weeks are added. If the first is a
        // Wednesday (4) and type is Monday (2), aa becomes 2 and day is 8-2=6. With which 2 this
        // gives the 13th.
        GregorianCalendar gg = (GregorianCalendar) gc.clone();
        gg.set(Calendar.DAY_OF_MONTH,1);
        int day = 1;
        int dayofweek = gg.get(Calendar.DAY_OF_WEEK);
        int max = gg.getActualMaximum(Calendar.DATE);
        int aa = type-dayofweek;
        if (aa < 0) {
            aa = -aa;
            day = 8-aa;
        }else {
            day +=aa;
        }
        day = day + (which-1)*7;
        // A day past the month's length wraps into the next month. With max 30 and day 34, the day
        // is set to 4 and then one month is added, giving the 4th of the following month.
        if (day > max) {
            gg.set(Calendar.DAY_OF_MONTH,day-max);
            gg.add(Calendar.MONTH, 1);
        }else {
            gg.set(Calendar.DAY_OF_MONTH,day);
        }
        return gg;
    }

    /**
     * @Description: 返回从1970年1月1日到gc1的天数
     * @param gc1
     * @return int
     */
    public static int getDayOffest(GregorianCalendar gc1) {
        //指针归零
        GregorianCalendar begin = new GregorianCalendar();
        // The reference point is midnight at the start of 1970, set field by field on a calendar
        // in the default zone. The day count therefore depends on that zone, not on the zone of
        // gc1.
        begin.set(Calendar.YEAR, 1970);
        begin.set(Calendar.MONTH, 0);
        begin.set(Calendar.DAY_OF_MONTH, 1);
        begin.set(Calendar.HOUR, 0);
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        //指针归零
        GregorianCalendar end = (GregorianCalendar) gc1.clone();
        // gc1's clone is truncated to midnight in its own zone, and the gap is divided by one
        // day's milliseconds and cast to int. Noon on the third day of 1970 gives midnight of that
        // day, two days after the reference, so 2.
        end.set(Calendar.HOUR, 0);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        return (int) ((end.getTimeInMillis()-begin.getTimeInMillis())/(24 * 60 * 60 * 1000));
    }
}
