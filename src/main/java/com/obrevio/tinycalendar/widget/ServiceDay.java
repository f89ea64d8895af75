/*
 * Supplies a home-screen widget list with the events of one chosen day and draws each event as a
 * row. The service creates a CalendarFactory, whose onCreate and onDataSetChanged both call
 * getdata. getdata reads the day and the home time zone from shared preferences and queries that
 * day's events. getWeekData then splits them by yyyy-MM-dd date into all-day or multi-day entries
 * (upData) and single-day timed entries (downData), and the day's entries are kept in the static
 * eventslist. getdata, getCount, getItemId and getViewAt all lock on the CalendarFactory class, so
 * rows are never read while the list is being replaced. Theme and font preferences set row and
 * header colors, icons and text sizes, and onReceive reloads the data and pushes a widget update.
 */
package com.obrevio.tinycalendar.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.provider.CalendarContract.Attendees;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.obrevio.tinycalendar.DataObject.DOAttendee;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOReminder;
import com.obrevio.tinycalendar.DataObject.DoWeekData;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.AttendeeHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.obrevio.tinycalendar.utils.ReminderHelper;
import com.obrevio.tinycalendar.utils.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.TreeMap;

public class ServiceDay  extends RemoteViewsService {

    static final int WIDGET_UPDATE_THROTTLE = 500;
    /**
     * Preferences handle shared by every factory and static helper here. It is opened lazily with
     * MODE_MULTI_PROCESS by whichever of getdata, setItemTextColor or setTheme runs first, and the
     * same handle is then reused.
     */
    public static SharedPreferences sp  = null;
    /**
     * Home time zone ID, rewritten from the preferences_home_tz preference on each getdata call.
     */
    private static String timeZone;
    private static Long secondsLong = 86400000l;
    public static GregorianCalendar mStart ;
    public static GregorianCalendar mEnd ;



    /**
     * Builds a new factory for each request and passes the application context, which the factory
     * stores in its static mContext.
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new CalendarFactory( getApplicationContext(), intent));
    }





    /**
     * Acts both as the widget's list adapter and as a broadcast receiver that refreshes it.
     * mContext, mAppWidgetId and eventslist are static, so every instance shares them, and the
     * most recently constructed factory decides which context and widget ID are used.
     */
    public static class CalendarFactory extends BroadcastReceiver
            implements  RemoteViewsFactory {
        /**
         * Resources of the context given to the constructor; setItemTextColor reads text colors
         * from it.
         */
        private Resources mResources;
        /**
         * Widget whose list onReceive marks as changed. It stays 0 until a factory is built from
         * an intent, and each new factory overwrites it.
         */
        private static int mAppWidgetId ;
        private static  Context mContext ;

        /**
         * Rows for the current day: upData entries first, then downData entries. getdata may set
         * it to the list object held inside a TreeMap, or to null when the day has no entries.
         * Readers treat null and empty the same way.
         */
        public static ArrayList<DOEvent> eventslist = new ArrayList<DOEvent>();
        /**
         * Raw query result for the day, before getWeekData sorts it into date buckets.
         */
        ArrayList<DOEvent> eventslists = new ArrayList<DOEvent>();

        /**
         * Public no-argument constructor, which the system needs to create a receiver. It sets no
         * fields, so mResources stays null in such an instance, and the static context and widget
         * ID keep whatever an earlier factory stored.
         */
        public CalendarFactory() {
        }

        /**
         * Reads the widget ID from the intent and falls back to
         * AppWidgetManager.INVALID_APPWIDGET_ID when the extra is missing.
         */
        protected CalendarFactory( Context context, Intent intent) {

            mContext = context;
            mResources = context.getResources();
            mAppWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

        }

        /**
         * Always reports at least one row, so an empty or null list still gives position 0, which
         * getViewAt fills with the no-events layout.
         */
        @Override
        public int getCount() {
            synchronized (CalendarFactory.class) {
            return eventslist != null
                    ? Math.max(1, eventslist.size())
                    : 1;
            }
        }

        /**
         * Derives the ID from the event, not from the position, as hasStableIds promises. Returns
         * 0 when the list is empty.
         */
        @Override
        public long getItemId(int position) {
            synchronized (CalendarFactory.class) {
            long rval = 0;
            if (eventslist != null &&
                    !eventslist.isEmpty() &&
                    (position < getCount())) {
                DOEvent eventInfo = eventslist.get(position);
                long result = 1;
                // Each long is folded to an int by XOR-ing its high and low halves, then combined
                // with the 31-multiplier hash. For event ID 5 and a begin whose halves XOR to 100:
                // 31*1+5 = 36, then 31*36+100 = 1216. Two occurrences of one event with different
                // begins therefore get different IDs.
                result = 31 * result + (int) (eventInfo.getEvent_id() ^ (eventInfo.getEvent_id() >>> 32));
                result = 31 * result + (int) (eventInfo.getBegin() ^ (eventInfo.getBegin() >>> 32));
                rval = result;
            }
            return rval;
            }
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the widget host show its default loading view.
            return null;
        }
        /**
         * Builds one row while holding the class lock. A position outside 0..getCount()-1 returns
         * null. With events, the row uses the widget_item layout. Otherwise position 0 gets
         * widget_no_events_day, and a tap on it opens the launch intent built with a null event.
         */
        @Override
        public RemoteViews getViewAt(int position) {
            synchronized (CalendarFactory.class) {
            RemoteViews row = null ;
            if (position >=0 && position < getCount()){
                if (eventslist != null && !eventslist.isEmpty() && eventslist.size() > 0) {
                    DOEvent d = eventslist.get(position);
                    row = new RemoteViews(mContext.getPackageName(), R.layout.widget_item);
                    // A nonzero per-event color takes priority; 0 means no event color, so the
                    // calendar's color is used instead. Either one is passed through
                    // EditEventHelper to get the shade that is drawn.
                    int color = d.getEventColor();
                    if (color!=0){
                        color = EditEventHelper.getEventColor2Show(mContext, color, 0);
                    }else {
                        color = EditEventHelper.getCalenColor2Show(mContext, d.getCalendar_color(), 0);
                    }

                    // All-day rows get a fixed label here. setItemTextColor writes the time text
                    // only for timed events, so the two never both set WidgetEventTime.
                    if (d.getAllDay() == 1) {
                        row.setTextViewText(R.id.WidgetEventTime, mContext.getString(R.string.all_day_label));
                    }
                    String title;
                    // A null or empty title shows the no-title placeholder string.
                    if (d.getTitle() == null || d.getTitle().equals("")) {
                        title = mContext.getString(R.string.no_title_label);
                    } else {
                        title = d.getTitle();
                    }
                    row.setTextViewText(R.id.WidgetEventTitle, title);

                    int selfAttendeeStatus = d.selfAttendeeStatus;
                    // Runs before the chip settings below. It sets the time text, theme colors,
                    // icon images and font sizes from preferences.
                    setItemTextColor(mContext, row, d);
                    // Events whose own status is Attendees.ATTENDEE_STATUS_INVITED get the
                    // not-responded chip drawable; every other status gets the responded one. The
                    // color filter is applied after either choice, tinting the chip with the color
                    // chosen above.
                    if (selfAttendeeStatus == Attendees.ATTENDEE_STATUS_INVITED) {
                        row.setInt(R.id.agenda_item_color, "setImageResource", R.drawable.widget_chip_not_responded_bg);
                    }else{
                        row.setInt(R.id.agenda_item_color, "setImageResource", R.drawable.widget_chip_responded_bg);
                    }
                    row.setInt(R.id.agenda_item_color, "setColorFilter", color);


                    // Queries the event's reminders each time a row is built; the reminder icon is
                    // shown when at least one exists.
                    ReminderHelper reminHelper = new ReminderHelper(mContext);
                    ArrayList<DOReminder> list = reminHelper.getAllReminder(d.getEvent_id());
                    if (list != null && !list.isEmpty()){
                        row.setViewVisibility(R.id.reminder_icon, View.VISIBLE);
                    }else {
                        row.setViewVisibility(R.id.reminder_icon, View.GONE);
                    }

                    // The repeat icon is shown only when the event's dtend is 0.
                    if (d.getDtend()==0){
                        row.setViewVisibility(R.id.repeat_icon, View.VISIBLE);
                    }else {
                        row.setViewVisibility(R.id.repeat_icon, View.GONE);
                    }

                    // The attendee icon follows the same rule as reminders: it is visible when the
                    // event ID has at least one attendee.
                    AttendeeHelper Helper = new AttendeeHelper(mContext);
                    ArrayList<DOAttendee> List = Helper.getAllAttendee(d.getEvent_id());
                    if (List != null && !List.isEmpty()){
                        row.setViewVisibility(R.id.attendee_icon, View.VISIBLE);
                    }else {
                        row.setViewVisibility(R.id.attendee_icon, View.GONE);
                    }

                    long start = d.getBegin();
                    long end=d.getEnd();
                    if ( d.getAllDay()==1) {
                        String tz = Time.getCurrentTimezone();
                        Time recycle = new Time();
                        start = Utils.convertAlldayLocalToUTC(recycle, start, tz);
                        end = Utils.convertAlldayLocalToUTC(recycle, end, tz);
                    }

                    // The host merges this fill-in intent with the click template set on the
                    // collection view, so tapping the row opens the event described by d.
                    Intent fillInIntent = ProviderDay.getLaunchFillInIntent(mContext,
                            d);

                    row.setOnClickFillInIntent(R.id.widget_row, fillInIntent);

                }else {
                    row = new RemoteViews(mContext.getPackageName(),
                            R.layout.widget_no_events_day);

                    Intent fillInIntent = ProviderDay.getLaunchFillInIntent(mContext,
                            null);

                    row.setOnClickFillInIntent(R.id.appwidget_no_events, fillInIntent);
                }
            }
            return row;
            }

        }
        /**
         * Styles the text and icons of one event row from the day-widget preferences. For timed
         * events it writes WidgetEventTime: the full begin-end range when
         * preferences_widget_show_end_day is true (the default), otherwise only the begin time.
         * Themes 0 and 2 use black text with the plain icons, and 1 and 3 use white text with the
         * _light icons. Any other theme value leaves the layout's own colors. Font values 0, 1 and
         * 2 set time/title sizes of 10/13, 12/15 and 15/17; other values keep the layout sizes.
         */
        private void setItemTextColor(Context context, RemoteViews row, DOEvent d) {
            if (sp == null){
                String Pkgname = context.getPackageName();
                sp = context.getSharedPreferences(Pkgname + "_preferences", MODE_MULTI_PROCESS);
            }
            String theme = sp.getString("preferences_widget_theme_day", "");

            if ( d.getAllDay()==0){
                boolean isShowEnd = sp.getBoolean("preferences_widget_show_end_day", true);
                StringBuilder sb = new StringBuilder();
                int mFlags = DateUtils.FORMAT_ABBREV_ALL;
                if ( d.getAllDay()==1){
                    mFlags |= DateUtils.FORMAT_SHOW_DATE;
                    sb.append( Utils.formatDateRange(mContext, d.getBegin(),d.getEnd(),mFlags));

                }else {
                    // Start and end are turned into Julian day numbers in the event's own time
                    // zone. When the end falls on a later day, the date is added to the range
                    // text. For example, 22:00 to 01:00 the next day gives endDay = startDay + 1,
                    // so the date is shown, while 09:00 to 17:00 shows times only.
                    int startDay = MonthHelper.getJulianDay(d.getBegin(), d.getEventTimezone());
                    int endDay = MonthHelper.getJulianDay(d.getEnd(), d.getEventTimezone());
                    mFlags |= DateUtils.FORMAT_SHOW_TIME;
                    // The 24-hour flag follows the device's clock setting.
                    if (DateFormat.is24HourFormat(mContext)) {
                        mFlags |= DateUtils.FORMAT_24HOUR;
                    }
                    if (endDay > startDay) {
                        mFlags |= DateUtils.FORMAT_SHOW_DATE;
                    }
                    sb.append(
                            Utils.formatDateRange(mContext, d.getBegin(), d.getEnd(), mFlags));

                }
                if (isShowEnd){
                    row.setTextViewText(R.id.WidgetEventTime, sb.toString());
                }else {
                    row.setTextViewText(R.id.WidgetEventTime, FormatDateTime2Show.time2Show(mContext,d.getBegin()));
                }

            }

            if (theme.equals("0")){

                row.setInt(R.id.WidgetEventTitle, "setTextColor", mResources
                        .getColor(android.R.color.black));
                row.setInt(R.id.WidgetEventTime, "setTextColor", mResources
                        .getColor(android.R.color.black));

                row.setInt(R.id.reminder_icon, "setBackgroundResource", R.mipmap.icon1);
                row.setInt(R.id.repeat_icon, "setBackgroundResource", R.mipmap.icon2);
                row.setInt(R.id.attendee_icon, "setBackgroundResource", R.mipmap.icon3);

            }else if (theme.equals("1")){
                row.setInt(R.id.WidgetEventTitle, "setTextColor", mResources
                        .getColor(android.R.color.white));
                row.setInt(R.id.WidgetEventTime, "setTextColor", mResources
                        .getColor(android.R.color.white));

                row.setInt(R.id.reminder_icon, "setBackgroundResource", R.mipmap.icon1_light);
                row.setInt(R.id.repeat_icon, "setBackgroundResource", R.mipmap.icon2_light);
                row.setInt(R.id.attendee_icon, "setBackgroundResource", R.mipmap.icon3_light);
            }else if (theme.equals("2")){
                row.setInt(R.id.WidgetEventTitle, "setTextColor", mResources
                        .getColor(android.R.color.black));
                row.setInt(R.id.WidgetEventTime, "setTextColor", mResources
                        .getColor(android.R.color.black));

                row.setInt(R.id.reminder_icon, "setBackgroundResource", R.mipmap.icon1);
                row.setInt(R.id.repeat_icon, "setBackgroundResource", R.mipmap.icon2);
                row.setInt(R.id.attendee_icon, "setBackgroundResource", R.mipmap.icon3);
            }else if (theme.equals("3")){
                row.setInt(R.id.WidgetEventTitle, "setTextColor", mResources
                        .getColor(android.R.color.white));
                row.setInt(R.id.WidgetEventTime, "setTextColor", mResources
                        .getColor(android.R.color.white));

                row.setInt(R.id.reminder_icon, "setBackgroundResource", R.mipmap.icon1_light);
                row.setInt(R.id.repeat_icon, "setBackgroundResource", R.mipmap.icon2_light);
                row.setInt(R.id.attendee_icon, "setBackgroundResource", R.mipmap.icon3_light);
            }

            String font = sp.getString("preferences_widget_font_day","");
            if (font.equals("0")){
                row.setFloat(R.id.WidgetEventTime,"setTextSize",10);
                row.setFloat(R.id.WidgetEventTitle,"setTextSize",13);

            }
            else if (font.equals("1")){
                row.setFloat(R.id.WidgetEventTime,"setTextSize",12);
                row.setFloat(R.id.WidgetEventTitle,"setTextSize",15);
            }
            else if (font.equals("2")){
                row.setFloat(R.id.WidgetEventTime,"setTextSize",15);
                row.setFloat(R.id.WidgetEventTitle,"setTextSize",17);
            }

        }



        /**
         * Only two layouts are ever returned: widget_item for events and widget_no_events_day for
         * the empty state.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }


        /**
         * True is valid only because getItemId builds the ID from the event ID and begin time
         * rather than the position.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Loads the day's events when the host first binds the factory. onDataSetChanged repeats
         * the same load each time notifyAppWidgetViewDataChanged is called for this list.
         */
        @Override
        public void onCreate() {
            getdata(mContext);
        }

        @Override
        public void onDataSetChanged() {
            getdata(mContext);
        }

        @Override
        public void onDestroy() {

        }


        /**
         * Pads a number to at least two digits: 7 becomes "07" and 12 stays "12".
         */
        public String changedate(int date1) {
            DecimalFormat decimal = new DecimalFormat("00");
            return decimal.format(date1);
        }

        /**
         * Returns the number of days in a month numbered 1 to 12, using isLeapYear for February.
         * Any other month number returns 0. For example, month 2 gives 29 for 2000 and 28 for
         * 1900.
         */
        public int getmaxday(int mont , int year) {
            int maxday = 0;
            switch (mont) {
                case 1:
                    maxday = 31;
                    break;
                case 2:
                    if (isLeapYear(year)) {
                        maxday = 29;
                    } else {
                        maxday = 28;
                    }
                    break;
                case 3:
                    maxday = 31;
                    break;
                case 4:
                    maxday = 30;
                    break;
                case 5:
                    maxday = 31;
                    break;
                case 6:
                    maxday = 30;
                    break;
                case 7:
                    maxday = 31;
                    break;
                case 8:
                    maxday = 31;
                    break;
                case 9:
                    maxday = 30;
                    break;
                case 10:
                    maxday = 31;
                    break;
                case 11:
                    maxday = 30;
                    break;
                case 12:
                    maxday = 31;
                    break;
            }
            return maxday;
        }

        /**
         * Applies the Gregorian rule. Because && binds tighter than ||, a year is leap when it is
         * divisible by 4 and not by 100, or when it is divisible by 400. So 2000 is leap and 1900
         * is not.
         */
        public boolean isLeapYear(int year) {
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Counts whole days between two yyyy-MM-dd strings, each parsed as midnight in the default
         * time zone. The millisecond gap is divided by 86400000 and truncated, so the first and
         * last day of a 31-day month give 30, and a reversed pair gives a negative count. If
         * either string fails to parse, the stack trace is printed and 0 is returned.
         */
        public long getDaymax(String beginDateStr,String endDateStr){
            long day = 0;
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
            java.util.Date beginDate = null;
            java.util.Date endDate = null;

            try {
                beginDate = format.parse(beginDateStr);
                endDate= format.parse(endDateStr);
                day=(endDate.getTime()-beginDate.getTime())/86400000;

            } catch (ParseException e) {
                e.printStackTrace();
            }

            return day;
        }


        /**
         * Maps the device's date order to a code used by setnotetime and changedateformate: 0
         * means day first, 2 means day last, and 1 covers everything else. With no system
         * DATE_FORMAT setting, the code is the position of 'd' in the locale's date order: dMy
         * gives 0 and Mdy gives 1. Otherwise the lowercased setting is tested: a leading dd gives
         * 0, a trailing dd gives 2, and anything else, including a single leading d, gives 1.
         */
        private int findDateFormatBySettings(){

            String DateFormat_Settings = android.provider.Settings.System.getString(mContext
                    .getContentResolver(), android.provider.Settings.System.DATE_FORMAT);

            int Dateformat = 0;

            if(TextUtils.isEmpty(DateFormat_Settings)){ // get default Locale formate order

                char[] DateOrder = DateFormat.getDateFormatOrder(mContext);
                String Locale_format =String.valueOf(DateOrder).toLowerCase();
                Dateformat = Locale_format.indexOf("d");  // dmy  Dateformat = 0  // mdy  Dateformat = 1

            }else{

                DateFormat_Settings = DateFormat_Settings.toLowerCase();

                if(DateFormat_Settings.startsWith("dd")){
                    Dateformat = 0; //dd-MM-yyyy
                }else if(DateFormat_Settings.endsWith("dd")){
                    Dateformat = 2; //yyyy-MM-dd
                }else {
                    Dateformat = 1; //MM-dd-yyyy
                }

            }
            return Dateformat;
        }

        /**
         * Styles the widget header and, being static, needs no factory instance; it opens sp
         * itself if no other path has. preferences_widget_theme_day sets the background, the
         * previous/next/new/settings button backgrounds, the split image and the day-of-week and
         * date text colors. Themes 0 and 2 pair a light background with dark buttons and black
         * text, 1 and 3 do the reverse, and 2 and 3 use the alpha backgrounds. Font values 0, 1
         * and 2 set day-of-week/date sizes of 10/13, 11/16 and 13/18.
         */
        public static void setTheme(Context context, RemoteViews row) {
            if (sp == null){
                String Pkgname = context.getPackageName();
                sp = context.getSharedPreferences(Pkgname + "_preferences", MODE_MULTI_PROCESS);
            }
            String theme = sp.getString("preferences_widget_theme_day", "");
            if (theme.equals("0")){
                row.setInt(R.id.WidgetBGLayout,"setBackgroundResource",R.drawable.widget_light);
                row.setInt(R.id.PreDay_imbtn,"setBackgroundResource",R.drawable.widget_left_dark_bg);
                row.setInt(R.id.NextDay_imbtn,"setBackgroundResource",R.drawable.widget_right_dark_bg);
                row.setInt(R.id.NewEvent_imbtn,"setBackgroundResource",R.drawable.widget_add_dark_bg);
                row.setInt(R.id.Setting_imbtn,"setBackgroundResource",R.drawable.widget_setting_dark_bg);
                row.setInt(R.id.WidgetSplit_imbtn,"setBackgroundResource", R.mipmap.widget_split_light);

                row.setTextColor(R.id.WidgetDayOfWeek,context.getResources().getColor(android.R.color.black));
                row.setTextColor(R.id.WidgetDate,context.getResources().getColor(android.R.color.black));

            }else if (theme.equals("1")){
                row.setInt(R.id.WidgetBGLayout,"setBackgroundResource",R.drawable.widget_dark);
                row.setInt(R.id.PreDay_imbtn,"setBackgroundResource",R.drawable.widget_left_light_bg);
                row.setInt(R.id.NextDay_imbtn,"setBackgroundResource",R.drawable.widget_right_light_bg);
                row.setInt(R.id.NewEvent_imbtn,"setBackgroundResource",R.drawable.widget_add_light_bg);
                row.setInt(R.id.Setting_imbtn,"setBackgroundResource",R.drawable.widget_setting_light_bg);
                row.setInt(R.id.WidgetSplit_imbtn,"setBackgroundResource",R.mipmap.widget_split_dark);

                row.setTextColor(R.id.WidgetDayOfWeek,context.getResources().getColor(android.R.color.white));
                row.setTextColor(R.id.WidgetDate,context.getResources().getColor(android.R.color.white));

            }else if (theme.equals("2")){
                row.setInt(R.id.WidgetBGLayout,"setBackgroundResource",R.drawable.widget_alpha_light);
                row.setInt(R.id.PreDay_imbtn,"setBackgroundResource",R.drawable.widget_left_dark_bg);
                row.setInt(R.id.NextDay_imbtn,"setBackgroundResource",R.drawable.widget_right_dark_bg);
                row.setInt(R.id.NewEvent_imbtn,"setBackgroundResource",R.drawable.widget_add_dark_bg);
                row.setInt(R.id.Setting_imbtn,"setBackgroundResource",R.drawable.widget_setting_dark_bg);
                row.setInt(R.id.WidgetSplit_imbtn,"setBackgroundResource", R.mipmap.widget_split_light);

                row.setTextColor(R.id.WidgetDayOfWeek,context.getResources().getColor(android.R.color.black));
                row.setTextColor(R.id.WidgetDate,context.getResources().getColor(android.R.color.black));


            }else if (theme.equals("3")){
                row.setInt(R.id.WidgetBGLayout,"setBackgroundResource",R.drawable.widget_alpha_dark);
                row.setInt(R.id.PreDay_imbtn,"setBackgroundResource",R.drawable.widget_left_light_bg);
                row.setInt(R.id.NextDay_imbtn,"setBackgroundResource",R.drawable.widget_right_light_bg);
                row.setInt(R.id.NewEvent_imbtn,"setBackgroundResource",R.drawable.widget_add_light_bg);
                row.setInt(R.id.Setting_imbtn,"setBackgroundResource",R.drawable.widget_setting_light_bg);
                row.setInt(R.id.WidgetSplit_imbtn,"setBackgroundResource",R.mipmap.widget_split_dark);

                row.setTextColor(R.id.WidgetDayOfWeek,context.getResources().getColor(android.R.color.white));
                row.setTextColor(R.id.WidgetDate,context.getResources().getColor(android.R.color.white));
            }
            String font = sp.getString("preferences_widget_font_day","");
            if (font.equals("0")){
                row.setFloat(R.id.WidgetDayOfWeek,"setTextSize",10);
                row.setFloat(R.id.WidgetDate,"setTextSize",13);

            }
            else if (font.equals("1")){
                row.setFloat(R.id.WidgetDayOfWeek,"setTextSize",11);
                row.setFloat(R.id.WidgetDate,"setTextSize",16);
            }
            else if (font.equals("2")){
                row.setFloat(R.id.WidgetDayOfWeek,"setTextSize",13);
                row.setFloat(R.id.WidgetDate,"setTextSize",18);
            }
        }

        /**
         * Expects the month at characters 5-6 and the day at 8-9, as in yyyy-MM-dd. Integer
         * parsing drops leading zeros, so month 03 and day 07 give "3-7" for codes 1 and 2 and
         * "7-3" otherwise. A shorter string throws StringIndexOutOfBoundsException, and non-digits
         * throw NumberFormatException.
         */
        public String setnotetime( String str1){
            int month = Integer.parseInt(str1.substring(5,7));
            int date = Integer.parseInt(str1.substring(8,10));

            String result = "";

            // The setting is read on every call, so a change to the system date format applies
            // from the next call.
            int Dateformat = findDateFormatBySettings();

            if(Dateformat == 1){  // mm-dd-yyyy

                result = month+"-"+date;

            }else if(Dateformat == 2){

                result = month+"-"+date;

            }else{ // dmy

                result = date+"-"+month;

            }

            return result;
        }

        /**
         * Reformats a yyyy-MM-dd string in the order from findDateFormatBySettings: MM-dd-yyyy for
         * code 1, yyyy-MM-dd for code 2 and dd-MM-yyyy otherwise. SimpleDateFormat is lenient by
         * default, so an out-of-range field such as month 13 rolls into the next year instead of
         * failing. On a parse failure the stack trace is printed and null is returned.
         */
        public String  changedateformate(String value){    //get format from settings

            String local_date = null;

            SimpleDateFormat sdf_yyyy_mm_dd = new SimpleDateFormat( "yyyy-MM-dd" );
            SimpleDateFormat sdf_mdy= new SimpleDateFormat( "MM-dd-yyyy" );
            SimpleDateFormat sdf_dmy = new SimpleDateFormat( "dd-MM-yyyy" );
            try {
                int Dateformat = findDateFormatBySettings();

                if(Dateformat == 1){  // MM-dd-yyyy

                    java.util.Date date=sdf_yyyy_mm_dd.parse(value);
                    local_date=sdf_mdy.format(date);

                }else if(Dateformat == 2){

                    java.util.Date date=sdf_yyyy_mm_dd.parse(value);
                    local_date=sdf_yyyy_mm_dd.format(date);

                }else{ // dmy

                    java.util.Date date=sdf_yyyy_mm_dd.parse(value);
                    local_date=sdf_dmy.format(date);

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return local_date;
        }


        /**
         * Rebuilds eventslist for the day stored in widget_day_time, which is epoch 0 when unset,
         * while holding the class lock. It computes that day's bounds in the home zone and queries
         * the events in that range. getWeekData sorts them into date buckets, and only the bucket
         * for dayStart's date is kept: upData entries first, then downData entries appended.
         */
        public  void getdata(Context context ){
            synchronized (CalendarFactory.class) {

            // The old list is emptied here, but eventslist is later replaced by the bucket from
            // getWeekData, which is null when the day has no all-day or multi-day entries.
            if (eventslist != null)  eventslist.clear();
            if (eventslists != null)  eventslists.clear();
            if (sp == null){
                String Pkgname = context.getPackageName();
                sp = context.getSharedPreferences(Pkgname + "_preferences", MODE_MULTI_PROCESS);
            }
            timeZone = sp.getString("preferences_home_tz","");
            long time = sp.getLong("widget_day_time", 0);
            GregorianCalendar dayStart = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
            dayStart.setTimeInMillis(time);
            // HOUR is set before HOUR_OF_DAY, so HOUR_OF_DAY is the most recently set field and
            // Calendar uses it to resolve the hour. The result is local midnight of the stored day
            // in the home zone.
            dayStart.set(Calendar.HOUR,0); //set start time of a day 00:00:00
            dayStart.set(Calendar.HOUR_OF_DAY,0);
            dayStart.set(Calendar.MINUTE,0);
            dayStart.set(Calendar.SECOND,0);
            dayStart.set(Calendar.MILLISECOND,0);

            GregorianCalendar dayEnd = (GregorianCalendar) dayStart.clone();
            // The same ordering applies: HOUR_OF_DAY 23 is set after HOUR 11, giving 23:59:59.999
            // of the same day. getWeekData's edge checks use dayGrids + 1, which is exactly the
            // next midnight.
            dayEnd.set(Calendar.HOUR,11);
            dayEnd.set(Calendar.HOUR_OF_DAY,23);
            dayEnd.set(Calendar.MINUTE,59);
            dayEnd.set(Calendar.SECOND,59);
            dayEnd.set(Calendar.MILLISECOND,999);


            eventslists = new EventDataBaseHelper().getAllEventsList(context,dayStart.getTimeInMillis(),dayEnd.getTimeInMillis(),"");
            Collections.sort(eventslists, comparator1);
            // The last argument, 1, is the kuaday given to events that cover the whole range, so
            // such events fill one slot on this day.
            DoWeekData doWeekData = getWeekData(eventslists, dayStart, dayEnd, 1);
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
            // The bucket key is formatted in the home zone, the same zone getWeekData uses for
            // keys built from dayGrid and for timed-event keys.
            sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
            if (doWeekData !=null){
                 // upData entries are already ordered by comparator2. downData entries follow in
                 // begin order from getWeekData's sort. If only downData has this date, a new list
                 // is created to hold them.
                 eventslist = doWeekData.getUpData().get(sdf.format(dayStart.getTime()));
                ArrayList<DOEvent> downList =doWeekData.getDownData().get(sdf.format(dayStart.getTime()));
                if (downList != null){
                    for (DOEvent d: downList){
                        if (eventslist == null ) {
                            eventslist = new ArrayList<>();
                        }
                        eventslist.add(d);
                    }
                }
            }
            }
        }

        /**
         * Forces an immediate refresh. The pending update alarm is cancelled and replaced with an
         * RTC alarm at the current time, which does not wake the device. The data is then reloaded
         * with this receiver's context, the list of mAppWidgetId is marked changed, and every
         * widget of ProviderDay's component goes through performUpdate. Any exception is printed
         * and swallowed, so a failed step skips the steps after it.
         */
        @Override
        public void onReceive(Context mContext1, Intent intent) {
            try {
                AlarmManager alertManager = (AlarmManager) mContext1.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingUpdate = ProviderDay.getUpdateIntent(mContext1);
                long currentTime = System.currentTimeMillis();
                alertManager.cancel(pendingUpdate);
                alertManager.set(AlarmManager.RTC, currentTime, pendingUpdate);
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(mContext1);

                getdata(mContext1);
                // mAppWidgetId is static and holds the ID from the last factory built in this
                // process, or 0 if none was built.
                widgetManager.notifyAppWidgetViewDataChanged(
                        mAppWidgetId, R.id.events_list);
                int[] ids = widgetManager.getAppWidgetIds(ProviderDay.getComponentName(mContext1));
                ProviderDay.performUpdate(mContext1, widgetManager, ids, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Appends to the static eventslist, which must be non-null. It first adds the all-day
         * events whose range covers the window gg..gc shifted by the raw offset of gg's zone,
         * which ignores daylight time. It then adds every timed event without checking its time.
         * With an offset of 3600000, a window of -3600000..82799999 shifts to 0..86399999 and
         * matches an all-day event stored as 0..86400000.
         */
        public static void setevent(GregorianCalendar gg, GregorianCalendar gc, ArrayList<DOEvent> mLocalEventList) {

            long offset = gg.getTimeZone().getRawOffset();
            long begin = gg.getTimeInMillis();
            long end = gc.getTimeInMillis();
            if (mLocalEventList !=null && !mLocalEventList.isEmpty()){
                Iterator<DOEvent> it = mLocalEventList.iterator();
                while (it.hasNext()){
                    DOEvent doEvent = it.next();
                    if (doEvent.getAllDay() == 1){
                        if ((begin+offset >= doEvent.getBegin()) && (end+offset < doEvent.getEnd())){
                            eventslist.add(doEvent);
                        }
                    }
                }
                // The second pass keeps the all-day matches ahead of the timed events in the list.
                it = mLocalEventList.iterator();
                while (it.hasNext()){
                    DOEvent doEvent = it.next();
                    if (doEvent.getAllDay()==0){
                        eventslist.add(doEvent);
                    }
                }
            }
        }


        //按时间排序全天活动/非全天活动
        static Comparator<DOEvent> comparator2 = new Comparator<DOEvent>() {
            // Ranks entries within one date bucket: all-day before timed, then kuaday above 1
            // before kuaday equal to 1, and everything else counts as equal. Collections.sort is
            // stable, so equal entries keep the order fillAllData added them in, which follows
            // getWeekData's begin-ordered pass.
            @Override
            public int compare(DOEvent dodvent, DOEvent dodvent2) {

                if (dodvent.getAllDay() ==1 && dodvent2.getAllDay()==0) {
                    return -1;
                } else if (dodvent.getAllDay() ==0 && dodvent2.getAllDay()==1) {
                    return 1;
                } else if (dodvent.getKuaday()>1 && dodvent2.getKuaday()==1) {
                    return -1;
                } else if (dodvent.getKuaday()==1 && dodvent2.getKuaday()>1) {
                    return 1;
                } else {
                    return 0;
                }
            }
        };

        //按时间排序活动       天视图
        static Comparator<DOEvent> comparator1 = new Comparator<DOEvent>() {
            // Puts all-day events before timed ones. Events with the same all-day flag go to a
            // second test: those with a MonthHelper.getDayOffest result above 0 come before those
            // with 0. Remaining ties are broken by begin time.
            @Override
            public int compare(DOEvent dodvent1, DOEvent dodvent2) {
                if (dodvent1.getAllDay() ==1 && dodvent2.getAllDay()==0) {
                    return -1;
                }else if (dodvent1.getAllDay() ==0 && dodvent2.getAllDay()==1) {
                    return 1;
                }else {
                    int day1 = MonthHelper.getDayOffest(dodvent1.getBegin(), dodvent1.getEnd());
                    int day2 = MonthHelper.getDayOffest(dodvent2.getBegin(), dodvent2.getEnd());
                    if ((day1 >0) && (day2 ==0)){
                        return -1;
                    }else if ((day1 ==0) && (day2 >0)) {
                        return 1;
                    } else  {
                        return dodvent1.getBegin().compareTo(dodvent2.getBegin());
                    }
                }

            }

        };

        //按时间排序活动  /日视图
        static Comparator<DOEvent> comparator = new Comparator<DOEvent>() {
            // Orders by begin time only. getWeekData sorts with it so events are bucketed in start
            // order.
            @Override
            public int compare(DOEvent dodvent1, DOEvent dodvent2) {
                        return dodvent1.getBegin().compareTo(dodvent2.getBegin());
                }

        };

        /**
         * Sorts events into buckets keyed by yyyy-MM-dd for the window first..last. Single-day
         * timed events go to downData under their begin date. All-day events and timed events
         * spanning several dates go to upData under their first visible date, plus an isFirst 0
         * copy under each following date of the span. is_pre and is_next record whether the event
         * starts before or runs past the window, and kuaday counts the dates it fills from its
         * key. Events matching no branch, such as multi-day events wholly outside the window, are
         * skipped. The caller's list is sorted in place.
         */
        public DoWeekData getWeekData(ArrayList<DOEvent> monthDBlist,  GregorianCalendar first, GregorianCalendar last,int day) {
            DoWeekData doWeekData = new DoWeekData();
            TreeMap<String, ArrayList<DOEvent>> upData = new  TreeMap<>();
            TreeMap<String, ArrayList<DOEvent>> downData = new  TreeMap<>();
            GregorianCalendar dayGrid = (GregorianCalendar) first.clone();
            GregorianCalendar dayGrids = (GregorianCalendar) last.clone();
            SimpleDateFormat sdfs =new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
            if ( monthDBlist !=null && !monthDBlist.isEmpty()) {
                Collections.sort(monthDBlist, comparator);

            String key ;
            for (DOEvent dodvent : monthDBlist) {
                // Flags are reset on the input object because the copies stored in the maps take
                // their values from it.
                dodvent.setIs_next(0);
                dodvent.setIs_pre(0);
                dodvent.setIsFirst(1);
                if (dodvent.getAllDay() == 1) {
                    // For all-day events, keys taken from the event's own begin are formatted by
                    // sdfs in UTC, while keys derived from dayGrid are formatted by sdf in the
                    // home zone.
                    sdfs.setTimeZone( TimeZone.getTimeZone("UTC"));
                    sdf.setTimeZone( TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));

                    GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    GregorianCalendar gcs = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    gc.setTimeInMillis(dodvent.getBegin());
                    gcs.setTimeInMillis(dodvent.getEnd());
                    // localBegin and localEnd are the begin and end moved to wall-clock time in the home
                    // zone. That lets them be compared with dayGrid and dayGrids, which are in
                    // that zone.
                    long localBegin = Utils.convertAlldayUtcToLocal(null,dodvent.getBegin(), sp.getString("preferences_home_tz",""));
                    long localEnd = Utils.convertAlldayUtcToLocal(null,dodvent.getEnd(), sp.getString("preferences_home_tz",""));
                    // kua counts the UTC dates stepped from begin's date to end's date. A begin at
                    // UTC midnight of day 10 and an end at UTC midnight of day 12 give kua 2, so
                    // the event counts as multi-day. An end at day 11 gives 1. If begin is not
                    // before end, kua stays 0.
                    int kua = 0;
                    GregorianCalendar dayTem = (GregorianCalendar) gc.clone();
                    if (dayTem.before(gcs)) {
                        while(dayTem.get(Calendar.YEAR) != gcs.get(Calendar.YEAR)
                                || dayTem.get(Calendar.MONTH) != gcs.get(Calendar.MONTH)
                                ||dayTem.get(Calendar.DAY_OF_MONTH) != gcs.get(Calendar.DAY_OF_MONTH))
                        {
                            dayTem.add(Calendar.DAY_OF_YEAR,1);
                            kua++;
                        }
                    }
                    if (kua>1) {
                        // Starts before and ends after the window, with 1 ms of slack on each
                        // edge. Both flags are set, kuaday takes the day argument, and the entry
                        // is filed under dayGrid's date and the six dates after it.
                        if (localBegin <dayGrid.getTimeInMillis()-1 && localEnd>dayGrids.getTimeInMillis()+1){

                            dodvent.setIs_pre(1);
                            dodvent.setIs_next(1);
                            dodvent.setKuaday(day);

                            key = sdf.format(dayGrid.getTime());
                            ArrayList<String> temp = new ArrayList<>();
                            // The six extra dates follow dayGrid in the home zone. With getdata's
                            // one-day window they fall outside it, and getdata reads only the
                            // first date's bucket.
                            GregorianCalendar aa = (GregorianCalendar) dayGrid.clone();
                            for (int i = 1; i <7 ; i++) {
                                aa.add(Calendar.DAY_OF_YEAR,1);
                                temp.add(sdf.format(aa.getTime()));

                            }
                            fillAllData(upData, dodvent, key, temp);

                        }else  if (localBegin <dayGrid.getTimeInMillis()-1 && localEnd>dayGrid.getTimeInMillis()-1) {

                            dodvent.setIs_pre(1);
                            dodvent.setIs_next(0);
                            GregorianCalendar endcc = (GregorianCalendar) dayGrid.clone();
                            GregorianCalendar end2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                            end2.setTimeInMillis(dodvent.getEnd() - 1);
                            int spanDays = 1;
                            if (endcc.before(end2)) {
                                while(endcc.get(Calendar.YEAR) != end2.get(Calendar.YEAR)
                                        || endcc.get(Calendar.MONTH) != end2.get(Calendar.MONTH)
                                        ||endcc.get(Calendar.DAY_OF_MONTH) != end2.get(Calendar.DAY_OF_MONTH))
                                {
                                   endcc.add(Calendar.DAY_OF_YEAR,1);
                                    spanDays++;
                                }
                            }
                                dodvent.setKuaday(spanDays);
                                key = sdf.format(dayGrid.getTime());
                            ArrayList<String> temp = new ArrayList<>();
                            GregorianCalendar aa = (GregorianCalendar) dayGrid.clone();
                            for (int i = 1; i <dodvent.getKuaday() ; i++) {
                                aa.add(Calendar.DAY_OF_YEAR,1);
                                temp.add(sdf.format(aa.getTime()));

                            }
                            fillAllData(upData, dodvent, key, temp);

                        }else  if (localBegin<dayGrids.getTimeInMillis()+1 && localEnd>dayGrids.getTimeInMillis()+1) {

                            dodvent.setIs_pre(0);
                            dodvent.setIs_next(1);
                            long count = ((dayGrids.getTimeInMillis() - localBegin - 1) / (86400000l)) + 1;
                            dodvent.setKuaday((int) count);
                            key = sdfs.format(gc.getTime());
                            ArrayList<String> temp = new ArrayList<>();
                            GregorianCalendar aa = (GregorianCalendar) dayGrid.clone();
                            aa.setTimeInMillis(localBegin);
                            for (int i = 1; i < dodvent.getKuaday(); i++) {
                                aa.add(Calendar.DAY_OF_YEAR, 1);
                                temp.add(sdf.format(aa.getTime()));

                            }
                            fillAllData(upData, dodvent, key, temp);

                        } else if (localBegin>=dayGrid.getTimeInMillis()-1 && localEnd<= dayGrids.getTimeInMillis() + 1) {
                                    key = sdfs.format(gc.getTime());
                                    dodvent.setIs_pre(0);
                                    dodvent.setIs_next(0);
                                    dodvent.setKuaday(kua);
                                    ArrayList<String> temp = new ArrayList<>();
                                    GregorianCalendar aa = (GregorianCalendar) dayGrid.clone();
                                    aa.setTimeInMillis(localBegin);
                                    for (int i = 1; i < dodvent.getKuaday(); i++) {
                                        aa.add(Calendar.DAY_OF_YEAR, 1);
                                        temp.add(sdf.format(aa.getTime()));
                                    }
                                    fillAllData(upData, dodvent, key, temp);
                        }
                    } else {
                        // A single-day all-day event, or one with kua 0, counts only when its
                        // local span lies inside the window. A local begin at the window's
                        // midnight and a local end at the next midnight pass, because dayGrids + 1
                        // equals that midnight. The event is filed under begin's UTC date with
                        // kuaday 1 and no copies.
                        if (localBegin>=dayGrid.getTimeInMillis()-1 && localEnd<= dayGrids.getTimeInMillis() + 1) {
                                    key = sdfs.format(gc.getTime());
                                    dodvent.setKuaday(1);
                                    fillAllData(upData, dodvent, key, null);
                        }
                    }
                } else {
                    sdf.setTimeZone( TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
                    GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
                    GregorianCalendar gcs = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
                    gc.setTimeInMillis(dodvent.getBegin());
                    gcs.setTimeInMillis(dodvent.getEnd());
                    // A timed end exactly at local midnight is moved back one day so the next date
                    // is not counted. So 22:00 to the following midnight stays single-day, while
                    // 22:00 to 01:00 the next day spans two dates.
                    if (gcs.get(Calendar.HOUR)==0 && gcs.get(Calendar.HOUR_OF_DAY)==0
                            && gcs.get(Calendar.MINUTE)==0  && gcs.get(Calendar.SECOND)==0 && gcs.get(Calendar.MILLISECOND)==0){
                        gcs.add(Calendar.DAY_OF_YEAR,-1);
                    }
                    // Here kua counts the home-zone dates the event touches, starting at 1. An
                    // event within one date gets 1 and goes to downData under its begin date.
                    int kua = 1;
                    GregorianCalendar dayTem = (GregorianCalendar) gc.clone();
                    if (dayTem.before(gcs)) {
                        while(dayTem.get(Calendar.YEAR) != gcs.get(Calendar.YEAR)
                                || dayTem.get(Calendar.MONTH) != gcs.get(Calendar.MONTH)
                                ||dayTem.get(Calendar.DAY_OF_MONTH) != gcs.get(Calendar.DAY_OF_MONTH))
                        {
                            dayTem.add(Calendar.DAY_OF_YEAR,1);
                            kua++;
                        }
                    }
                    if (kua == 1) {
                        dodvent.setKuaday(1);
                        key = sdf.format(gc.getTime());
                        fillAllData(downData, dodvent, key, null);
                    } else {
                        // Multi-day timed events use the same four placements as all-day events.
                        // The difference is that they compare their raw begin and end instants
                        // with the window, without conversion, and use home-zone dates as keys.
                        if (dodvent.getBegin() <dayGrid.getTimeInMillis()-1 && dodvent.getEnd()>dayGrids.getTimeInMillis()+1){
                            dodvent.setIs_pre(1);
                            dodvent.setIs_next(1);
                            dodvent.setKuaday(day);

                            key = sdf.format(dayGrid.getTime());
                            ArrayList<String> temp = new ArrayList<>();
                            GregorianCalendar aa = (GregorianCalendar) dayGrid.clone();
                            for (int i = 1; i <7 ; i++) {
                                aa.add(Calendar.DAY_OF_YEAR,1);
                                temp.add(sdf.format(aa.getTime()));

                            }
                            fillAllData(upData, dodvent, key, temp);

                        }else  if (dodvent.getBegin() <dayGrid.getTimeInMillis()-1 && dodvent.getEnd()>dayGrid.getTimeInMillis()-1) {

                            dodvent.setIs_pre(1);
                            dodvent.setIs_next(0);
                            // count is the whole days from dayGrid to end, plus one. An end at
                            // 10:00 on the window day gives 36000000 / 86400000 + 1 = 1.
                            long count = ((dodvent.getEnd() - dayGrid.getTimeInMillis()) / (86400000l)) + 1;
                            dodvent.setKuaday((int) count);
                            key = sdf.format(dayGrid.getTime());
                            ArrayList<String> temp = new ArrayList<>();
                            GregorianCalendar aa = (GregorianCalendar) dayGrid.clone();
                            for (int i = 1; i < dodvent.getKuaday(); i++) {
                                aa.add(Calendar.DAY_OF_YEAR, 1);
                                temp.add(sdf.format(aa.getTime()));

                            }
                            fillAllData(upData, dodvent, key, temp);

                        }else  if (dodvent.getEnd() >dayGrids.getTimeInMillis()+1 && dodvent.getBegin()<dayGrids.getTimeInMillis()+1) {

                            dodvent.setIs_pre(0);
                            dodvent.setIs_next(1);
                            long count = ((dayGrids.getTimeInMillis() - dodvent.getBegin() - 1) / (86400000l)) + 1;
                            dodvent.setKuaday((int) count);
                            key = sdf.format(gc.getTime());
                            ArrayList<String> temp = new ArrayList<>();
                            GregorianCalendar aa = (GregorianCalendar) dayGrid.clone();
                            aa.setTimeInMillis(dodvent.getBegin());
                            for (int i = 1; i < dodvent.getKuaday(); i++) {
                                aa.add(Calendar.DAY_OF_YEAR, 1);
                                temp.add(sdf.format(aa.getTime()));

                            }
                            fillAllData(upData, dodvent, key, temp);

                        } else if (dodvent.getBegin()>=dayGrid.getTimeInMillis()-1 && dodvent.getEnd() <= dayGrids.getTimeInMillis() + 1) {
                                    key = sdf.format(gc.getTime());
                                    dodvent.setIs_pre(0);
                                    dodvent.setIs_next(0);
                                    dodvent.setKuaday(kua);
                                    ArrayList<String> temp = new ArrayList<>();
                                    GregorianCalendar aa = (GregorianCalendar) dayGrid.clone();
                                    aa.setTimeInMillis(dodvent.getBegin());
                                    for (int i = 1; i < dodvent.getKuaday(); i++) {
                                        aa.add(Calendar.DAY_OF_YEAR, 1);
                                        temp.add(sdf.format(aa.getTime()));
                                    }
                                    fillAllData(upData, dodvent, key, temp);
                         }
                    }
                }

            }
            }
            doWeekData.setUpData(upData);
            doWeekData.setDownData(downData);
            return doWeekData;
        }



        /**
         * Appends a copy of doEvent, with its own isFirst, to the bucket at key, and re-sorts that
         * bucket with comparator2 after each addition. For each date in templist it then appends a
         * second copy whose isFirst is 0. That single copy object is shared by all those buckets,
         * so a change to it in one bucket shows up in all of them. A null or empty templist adds
         * nothing beyond the key's entry.
         */
        private void fillAllData(TreeMap<String, ArrayList<DOEvent>> allData, DOEvent doEvent, String key, ArrayList<String> templist) {
            ArrayList<DOEvent> every;
            if(!allData.containsKey(key)) {
                every = new ArrayList<>();
            } else {
                every = (ArrayList)allData.get(key);
            }
            // The bucket stores a copy, so later changes to doEvent's flags do not reach it.
            DOEvent doEvent2 = getCopyEvent(doEvent, doEvent.getIsFirst());
            every.add(doEvent2);
            // Asks java.util.Arrays for the legacy merge sort before sorting with comparator2.
            // That comparator returns 0 for two entries of the same rank.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(every, comparator2);
            allData.put(key, every);
            if (templist!=null && !templist.isEmpty()) {
                DOEvent d = getCopyEvent(doEvent, 0);
                for (String str : templist) {
                    ArrayList<DOEvent> every1;
                    if (!allData.containsKey(str)) {
                        every1 = new ArrayList<>();
                    } else {
                        every1 = (ArrayList) allData.get(str);
                    }
                    every1.add(d);
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                    Collections.sort(every1, comparator2);
                    allData.put(str, every1);
                }
            }
        }

        /**
         * Copies doEvent field by field into a new DOEvent and replaces isFirst with the argument.
         * Fields not set here keep whatever DOEvent's no-argument constructor gives them, so a new
         * DOEvent field must be added here to carry through bucketing into the rows.
         */
        private DOEvent getCopyEvent(DOEvent doEvent, int IsFirst) {
             DOEvent doEvent2 = new DOEvent();
            doEvent2.set_sync_id(doEvent.get_sync_id());
            doEvent2.setAccessLevel(doEvent.getAccessLevel());
            doEvent2.setAccount_name(doEvent.getAccount_name());
            doEvent2.setAccount_type(doEvent.getAccount_type());
            doEvent2.setAllDay(doEvent.getAllDay());
            doEvent2.setAvailability(doEvent.getAvailability());
            doEvent2.setBegin(doEvent.getBegin());
            doEvent2.setCalendar_access_level(doEvent.getCalendar_access_level());
            doEvent2.setCalendar_color(doEvent.getCalendar_color());
            doEvent2.setCalendar_displayName(doEvent.getCalendar_displayName());
            doEvent2.setCalendar_id(doEvent.getCalendar_id());
            doEvent2.setCanOrganizerRespond(doEvent.getCanOrganizerRespond());
            doEvent2.setDescription(doEvent.getDescription());
            doEvent2.setDtend(doEvent.getDtend());
            doEvent2.setDtstart(doEvent.getDtstart());
            doEvent2.setDuration(doEvent.getDuration());
            doEvent2.setEnd(doEvent.getEnd());
            doEvent2.setEvent_id(doEvent.getEvent_id());
            doEvent2.setEventColor(doEvent.getEventColor());
            doEvent2.setEventLocation(doEvent.getEventLocation());
            doEvent2.setEventTimezone(doEvent.getEventTimezone());
            doEvent2.setGuestsCanInviteOthers(doEvent.getGuestsCanInviteOthers());
            doEvent2.setGuestsCanModify(doEvent.getGuestsCanModify());
            doEvent2.setGuestsCanSeeGuests(doEvent.getGuestsCanSeeGuests());
            doEvent2.setHasAlarm(doEvent.getHasAlarm());
            doEvent2.setHasAttendeeData(doEvent.getHasAttendeeData());
            doEvent2.setIs_next(doEvent.getIs_next());
            doEvent2.setIs_pre(doEvent.getIs_pre());
            doEvent2.setIsFirst(IsFirst);
            doEvent2.setKuaday(doEvent.getKuaday());
            doEvent2.setOrganizer(doEvent.getOrganizer());
            doEvent2.setOwnerAccount(doEvent.getOwnerAccount());
            doEvent2.setRrule(doEvent.getRrule());
            doEvent2.setSelfAttendeeStatus(doEvent.getSelfAttendeeStatus());
            doEvent2.setTitle(doEvent.getTitle());
            doEvent2.setCountIndex(doEvent.getCountIndex());


            return  doEvent2;
        }
    }

}
