/*
 * Runs the home-screen week-agenda widget as a started service that rebuilds the widget's views on
 * every start command. onStartCommand reads the settings, works out the seven days of the shown
 * week into mGreList, and draws the header, the day labels, today's highlight and every click
 * target. It then pushes that view at once and starts a HandlerData thread for the week's events.
 * The thread waits, queries events, groups them into per-day rows with getWeekAgenda, fillAllData
 * and getCopyEvent, and posts them to MyHandler. On the thread that built the service, the handler
 * checks that the week has not changed, adds the rows to the same remoteViews and pushes it again.
 */
package com.obrevio.tinycalendar.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.activity.EditEventActivity;
import com.obrevio.tinycalendar.activity.MainActivity;
import com.obrevio.tinycalendar.activity.WidgetSettingWeekAgendaActivity;
import com.obrevio.tinycalendar.utils.CalenDateHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.utils.WeekHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Keeps the state that onStartCommand and the handler share: the view being built, the settings,
 * the shown days and the last rows drawn.
 */
public class ServiceWeekAgenda extends Service {

    /**
     * Replaced by a fresh RemoteViews on each start command, so nothing set by an earlier start
     * carries over. The handler writes into whatever object this holds when its message arrives,
     * which is the newest one.
     */
    private RemoteViews remoteViews;
    /**
     * Loaded at the start of each start command; setDataTheme and the handler reload it themselves
     * when it is still null.
     */
    private SharedPreferences sp;

    /**
     * Rows from the last accepted query, keyed by a yyyy-MM-dd day string. Only the handler
     * replaces it; getWeekAgenda builds its own local map of the same name and returns that
     * instead.
     */
    private TreeMap<String, ArrayList<DOEvent>> upData = new TreeMap<String, ArrayList<DOEvent>>();
    /**
     * The seven shown days in order, each at 00:00:00.001 of its date. It is cleared and refilled
     * with new calendar objects on every start, and the handler checks posted results against it.
     */
    private ArrayList<GregorianCalendar> mGreList = new ArrayList<GregorianCalendar>();

    /**
     * Created in the constructor with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that constructs the service, not to the worker thread that sends to it.
     */
    private MyHandler mHandler;

    /**
     * Returns null, so clients can only start this service; it cannot be bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The handler is created here, so it exists before any start command can launch a HandlerData
     * thread that posts to it.
     */
    public ServiceWeekAgenda(){
        mHandler = new MyHandler(this);
    }


    /**
     * Styles one event row view. Themes "0" and "2" give black title text and "1" and "3" give
     * white. Fonts "0", "1" and "2" set the time and title sizes to 10, 12 or 15. Any other stored
     * value, including an unset key, leaves that part of the layout unchanged. The row views are
     * built on the handler's thread, so the settings are loaded here if sp is still null.
     */
    private void setDataTheme(RemoteViews remoteViews) {
        if (sp == null) {
            String pakageName = getPackageName();
            sp = getSharedPreferences(pakageName + "_preferences",
                    MODE_MULTI_PROCESS);
        }

        String theme = sp.getString("preferences_widget_theme_week_agenda", "");
        if (theme.equals("0")) {
            remoteViews.setTextColor(R.id.WeekAgendaEventTitle_AllDay, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgendaEventTitle_NotAllDay, Color.BLACK);
        } else if (theme.equals("1")) {
            remoteViews.setTextColor(R.id.WeekAgendaEventTitle_AllDay, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgendaEventTitle_NotAllDay, Color.WHITE);
        } else if (theme.equals("2")) {
            remoteViews.setTextColor(R.id.WeekAgendaEventTitle_AllDay, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgendaEventTitle_NotAllDay, Color.BLACK);
        } else if (theme.equals("3")) {
            remoteViews.setTextColor(R.id.WeekAgendaEventTitle_AllDay, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgendaEventTitle_NotAllDay, Color.WHITE);
        }

        String font = sp.getString("preferences_widget_font_week_agenda", "");
        if (font.equals("0")) {
            remoteViews.setFloat(R.id.WeekAgendaEventBegin, "setTextSize", 10);
            remoteViews.setFloat(R.id.WeekAgendaEventTitle_AllDay, "setTextSize", 10);
            remoteViews.setFloat(R.id.WeekAgendaEventTitle_NotAllDay, "setTextSize", 10);
        } else if (font.equals("1")) {
            remoteViews.setFloat(R.id.WeekAgendaEventBegin, "setTextSize", 12);
            remoteViews.setFloat(R.id.WeekAgendaEventTitle_AllDay, "setTextSize", 12);
            remoteViews.setFloat(R.id.WeekAgendaEventTitle_NotAllDay, "setTextSize", 12);
        } else if (font.equals("2")) {
            remoteViews.setFloat(R.id.WeekAgendaEventBegin, "setTextSize", 15);
            remoteViews.setFloat(R.id.WeekAgendaEventTitle_AllDay, "setTextSize", 15);
            remoteViews.setFloat(R.id.WeekAgendaEventTitle_NotAllDay, "setTextSize", 15);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Settings are read again on each start, so a change made in the settings screen shows on
        // the next refresh. MODE_MULTI_PROCESS asks for the file to be reloaded from disk.
        String pakageName = getApplicationContext().getPackageName();
        sp = getApplicationContext().getSharedPreferences(pakageName + "_preferences", MODE_MULTI_PROCESS);

        // Every header, label and click action below is recorded on this one object, which is
        // pushed at the end and then added to again by the handler.
        remoteViews = new RemoteViews(getApplication().getPackageName(),
                R.layout.widget_week_agenda);
        // Has to run before the today highlight below. Both set the day labels' text colour, and
        // the last call wins, so today's white text replaces the theme colour only because it
        // comes later.
        setTheme();

        // The home time zone preference controls every date here, so the week and the day keys
        // agree with the ones the handler formats later.
        GregorianCalendar nowGre = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz",
                "")));
        // A stored "widget_week_time" chooses the week to show. Without it, the week holding the
        // current moment is shown.
        long time = sp.getLong("widget_week_time", nowGre.getTimeInMillis());
        nowGre.setTimeInMillis(time);
        // The first day of the week must be set before the week number is read and before getweek
        // runs. Both depend on it: the same date can fall in different weeks of the year, or start
        // a different seven-day block, under a Sunday or a Monday start.
        nowGre.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString("preferences_week_starts", "")));
        String dayOfWeek = FormatDateTime2Show.getMain2Show(getApplicationContext(), nowGre, 1);
        // The header text is "Week " followed by the calendar's week-of-year, for example "Week
        // 23".
        String date = "Week " + nowGre.get(Calendar.WEEK_OF_YEAR);
        remoteViews.setTextViewText(R.id.WidgetDayOfWeek, dayOfWeek);
        remoteViews.setTextViewText(R.id.WidgetDate, date);

        // getweek returns a separate calendar set to the first day of the shown week, so nowGre
        // keeps the stored time for the header click intent below.
        GregorianCalendar startCal = getweek(nowGre);

        // The list is emptied and refilled with new objects rather than changed in place. A
        // HandlerData thread that is still running keeps the old calendar objects in its own copy,
        // and so can still be told apart as stale.
        if (mGreList != null) {
            mGreList.clear();
        }
        // Each day is a clone taken before startCal moves on a day. Without the clone all seven
        // entries would be the same object and end on the last date. Adding by DATE rolls over
        // months and years, for example a start of the 29th in a 30-day month gives 29, 30, 1, 2,
        // 3, 4, 5.
        for (int i = 0; i < 7; i++) {
            GregorianCalendar temp1 = (GregorianCalendar) startCal.clone();
            mGreList.add(temp1);
            startCal.add(Calendar.DATE, 1);
        }

        // Today is compared field by field on year, month and day, so the time of day does not
        // matter. Both calendars use the home time zone, so the fields are read in the same zone.
        GregorianCalendar today = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        // Today's label gets white text on widget_date_color. Every other label gets a transparent
        // background and keeps the text colour setTheme gave it. Each of the seven labels is set
        // on every start because the RemoteViews is new and has no earlier state.
        if (today.get(Calendar.YEAR) == mGreList.get(0).get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == mGreList.get(0).get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == mGreList.get(0).get(Calendar.DAY_OF_MONTH)) {
            remoteViews.setTextColor(R.id.WeekAgenda_tv1, getApplicationContext().getResources().getColor(R.color.white));
            remoteViews.setInt(R.id.WeekAgenda_tv1, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
        } else {
            remoteViews.setInt(R.id.WeekAgenda_tv1, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
        }
        if (today.get(Calendar.YEAR) == mGreList.get(1).get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == mGreList.get(1).get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == mGreList.get(1).get(Calendar.DAY_OF_MONTH)) {
            remoteViews.setTextColor(R.id.WeekAgenda_tv2, getApplicationContext().getResources().getColor(R.color.white));
            remoteViews.setInt(R.id.WeekAgenda_tv2, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
        } else {
            remoteViews.setInt(R.id.WeekAgenda_tv2, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
        }
        if (today.get(Calendar.YEAR) == mGreList.get(2).get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == mGreList.get(2).get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == mGreList.get(2).get(Calendar.DAY_OF_MONTH)) {
            remoteViews.setTextColor(R.id.WeekAgenda_tv3, getApplicationContext().getResources().getColor(R.color.white));
            remoteViews.setInt(R.id.WeekAgenda_tv3, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
        } else {
            remoteViews.setInt(R.id.WeekAgenda_tv3, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
        }
        if (today.get(Calendar.YEAR) == mGreList.get(3).get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == mGreList.get(3).get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == mGreList.get(3).get(Calendar.DAY_OF_MONTH)) {
            remoteViews.setTextColor(R.id.WeekAgenda_tv4, getApplicationContext().getResources().getColor(R.color.white));
            remoteViews.setInt(R.id.WeekAgenda_tv4, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
        } else {
            remoteViews.setInt(R.id.WeekAgenda_tv4, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
        }
        if (today.get(Calendar.YEAR) == mGreList.get(4).get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == mGreList.get(4).get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == mGreList.get(4).get(Calendar.DAY_OF_MONTH)) {
            remoteViews.setTextColor(R.id.WeekAgenda_tv5, getApplicationContext().getResources().getColor(R.color.white));
            remoteViews.setInt(R.id.WeekAgenda_tv5, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
        } else {
            remoteViews.setInt(R.id.WeekAgenda_tv5, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
        }
        if (today.get(Calendar.YEAR) == mGreList.get(5).get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == mGreList.get(5).get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == mGreList.get(5).get(Calendar.DAY_OF_MONTH)) {
            remoteViews.setTextColor(R.id.WeekAgenda_tv6, getApplicationContext().getResources().getColor(R.color.white));
            remoteViews.setInt(R.id.WeekAgenda_tv6, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
        } else {
            remoteViews.setInt(R.id.WeekAgenda_tv6, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
        }
        if (today.get(Calendar.YEAR) == mGreList.get(6).get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == mGreList.get(6).get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == mGreList.get(6).get(Calendar.DAY_OF_MONTH)) {
            remoteViews.setTextColor(R.id.WeekAgenda_tv7, getApplicationContext().getResources().getColor(R.color.white));
            remoteViews.setInt(R.id.WeekAgenda_tv7, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
        } else {
            remoteViews.setInt(R.id.WeekAgenda_tv7, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
        }

        // The event query runs on a separate thread and reaches the widget later through mHandler
        // message 1. The updateAppWidget() at the end of this method pushes the header, day labels
        // and click targets first. The handler then fills the day columns on the same remoteViews
        // and pushes again. HandlerData works on its own copy of these seven days, and the
        // handler draws its rows only while mGreList still holds the same days.
        new HandlerData(mGreList).start();
        // Each label is the day-of-month number, a space, and WeekHelper's text for that
        // DAY_OF_WEEK value, so a Monday the 3rd reads "3 " followed by that text.
        remoteViews
                .setTextViewText(
                        R.id.WeekAgenda_tv1,
                       mGreList.get(0).get(Calendar.DATE)
                        + " "
                        + WeekHelper.getWeek2Show_abr(getApplicationContext(),
                        mGreList.get(0).get(Calendar.DAY_OF_WEEK)));
        remoteViews
                .setTextViewText(
                        R.id.WeekAgenda_tv2,
                        mGreList.get(1).get(Calendar.DATE)
                        + " "
                        + WeekHelper.getWeek2Show_abr(getApplicationContext(),
                        mGreList.get(1).get(Calendar.DAY_OF_WEEK)));
        remoteViews
                .setTextViewText(
                        R.id.WeekAgenda_tv3,
                        mGreList.get(2).get(Calendar.DATE)
                        + " "
                        + WeekHelper.getWeek2Show_abr(getApplicationContext(),
                        mGreList.get(2).get(Calendar.DAY_OF_WEEK)));
        remoteViews
                .setTextViewText(
                        R.id.WeekAgenda_tv4,
                        mGreList.get(3).get(Calendar.DATE)
                        + " "
                        + WeekHelper.getWeek2Show_abr(getApplicationContext(),
                        mGreList.get(3).get(Calendar.DAY_OF_WEEK)));
        remoteViews
                .setTextViewText(
                        R.id.WeekAgenda_tv5,
                        mGreList.get(4).get(Calendar.DATE)
                        + " "
                        + WeekHelper.getWeek2Show_abr(getApplicationContext(),
                        mGreList.get(4).get(Calendar.DAY_OF_WEEK)));
        remoteViews
                .setTextViewText(
                        R.id.WeekAgenda_tv6,
                       mGreList.get(5).get(Calendar.DATE)
                        + " "
                        + WeekHelper.getWeek2Show_abr(getApplicationContext(),
                        mGreList.get(5).get(Calendar.DAY_OF_WEEK)));
        remoteViews
                .setTextViewText(
                        R.id.WeekAgenda_tv7,
                        mGreList.get(6).get(Calendar.DATE)
                        + " "
                        + WeekHelper.getWeek2Show_abr(getApplicationContext(),
                        mGreList.get(6).get(Calendar.DAY_OF_WEEK)));

        // header click opens the calendar at the shown time
        Intent launchCalendarIntent = new Intent(android.content.Intent.ACTION_VIEW);
        // The time in the data URI is part of the Intent's identity under Intent.filterEquals. A
        // week with a different stored time therefore gets its own PendingIntent instead of
        // reusing one that points at an older time.
        launchCalendarIntent.setClass(getApplicationContext(), MainActivity.class);
        launchCalendarIntent.setData(Uri.parse("content://com.android.calendar/time/"
                + nowGre.getTimeInMillis()));
        PendingIntent launchCalendarPendingIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, launchCalendarIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.header,
                launchCalendarPendingIntent);

        // The previous, next and title buttons each send a broadcast with a fixed action string.
        // They carry no extras, so the same PendingIntent can be reused safely with request code
        // 0.
        Intent preIntent = new Intent("widget_pre_week");
        PendingIntent pendingPre = PendingIntent.getBroadcast(getApplicationContext(), 0, preIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.PreDay_imbtn, pendingPre);

        Intent actClick = new Intent("widget_next_week");
        PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(), 0, actClick, 0);
        remoteViews.setOnClickPendingIntent(R.id.NextDay_imbtn, pending);

        Intent widgetTitle = new Intent("widget_week_agenda_title_layout");
        PendingIntent pendingWidgetTitle = PendingIntent.getBroadcast(getApplicationContext(), 0, widgetTitle, 0);
        remoteViews.setOnClickPendingIntent(R.id.Widget_Title_Layout, pendingWidgetTitle);

        // The new-event button opens the editor with a begin time of now, an end time one hour
        // later and an empty title. For example, 10:15 gives 10:15 to 11:15. The times are worked
        // out when the widget is drawn, not when the button is tapped.
        Intent intent_new = new Intent();
        intent_new.setClass(getApplicationContext(), EditEventActivity.class).putExtra(
                "beginTime", new GregorianCalendar(TimeZone
                        .getTimeZone(sp.getString("preferences_home_tz", "")))
                        .getTimeInMillis()).putExtra("endTime",
                new GregorianCalendar(TimeZone.getTimeZone(sp
                        .getString("preferences_home_tz", ""))).getTimeInMillis()
                        + DateUtils.HOUR_IN_MILLIS).putExtra("title", "");
        ComponentName componentName = new ComponentName(getApplication(),
                ProviderWeekAgenda.class);
        // The id stays -1 when no widget of this provider is placed. Otherwise it is the first id
        // the manager reports, which is the only one passed to the settings screen even if several
        // widgets exist.
        int appWidgetId = -1;
        int[] idList = AppWidgetManager.getInstance(getApplicationContext())
                .getAppWidgetIds(componentName);
        if (idList != null && idList.length > 0) {
            appWidgetId = idList[0];
        }
        // PendingIntents that differ only in extras count as the same one. A random request code
        // makes a new one each time, so the begin and end extras above are the ones used rather
        // than those from an earlier refresh.
        Random generator = new Random();
        PendingIntent newEvent = PendingIntent.getActivity(
                getApplicationContext(), generator.nextInt(), intent_new, 0);
        remoteViews.setOnClickPendingIntent(R.id.NewEvent_imbtn, newEvent);

        // Opens the week-agenda settings screen as a configure action with the widget id in its
        // extras. The request code is the widget id, so separate widgets get separate
        // PendingIntents.
        Intent intent_setting = new Intent(
                AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        intent_setting.setClass(getApplicationContext(),
                WidgetSettingWeekAgendaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent_setting.putExtras(bundle);
        PendingIntent setting = PendingIntent.getActivity(
                getApplicationContext(), appWidgetId, intent_setting, 0);
        remoteViews.setOnClickPendingIntent(R.id.Setting_imbtn, setting);

        // Each day cell opens the main screen with that day's calendar as the "dayGre" extra. The
        // seven intents differ only in that extra, so a distinct random request code per cell
        // keeps them from sharing one PendingIntent that would open the same day from every cell.
        Random r = new Random();
        Intent intent11 = new Intent(android.content.Intent.ACTION_VIEW);
        intent11.setClass(getApplicationContext(), MainActivity.class);
        intent11.putExtra("dayGre", mGreList.get(0));
        PendingIntent p1 = PendingIntent.getActivity(getApplicationContext(),
                r.nextInt(), intent11, 0);
        remoteViews.setOnClickPendingIntent(R.id.WeekAgenda1, p1);

        Intent intent21 = new Intent(android.content.Intent.ACTION_VIEW);
        intent21.setClass(getApplicationContext(), MainActivity.class);
        intent21.putExtra("dayGre", mGreList.get(1));
        PendingIntent p2 = PendingIntent.getActivity(getApplicationContext(),
                r.nextInt(), intent21, 0);
        remoteViews.setOnClickPendingIntent(R.id.WeekAgenda2, p2);

        Intent intent31 = new Intent(android.content.Intent.ACTION_VIEW);
        intent31.setClass(getApplicationContext(), MainActivity.class);
        intent31.putExtra("dayGre", mGreList.get(2));
        PendingIntent p3 = PendingIntent.getActivity(getApplicationContext(),
                r.nextInt(), intent31, 0);
        remoteViews.setOnClickPendingIntent(R.id.WeekAgenda3, p3);

        Intent intent41 = new Intent(android.content.Intent.ACTION_VIEW);
        intent41.setClass(getApplicationContext(), MainActivity.class);
        intent41.putExtra("dayGre", mGreList.get(3));
        PendingIntent p4 = PendingIntent.getActivity(getApplicationContext(),
                r.nextInt(), intent41, 0);
        remoteViews.setOnClickPendingIntent(R.id.WeekAgenda4, p4);

        Intent intent51 = new Intent(android.content.Intent.ACTION_VIEW);
        intent51.setClass(getApplicationContext(), MainActivity.class);
        intent51.putExtra("dayGre", mGreList.get(4));
        PendingIntent p5 = PendingIntent.getActivity(getApplicationContext(),
                r.nextInt(), intent51, 0);
        remoteViews.setOnClickPendingIntent(R.id.WeekAgenda5, p5);

        Intent intent61 = new Intent(android.content.Intent.ACTION_VIEW);
        intent61.setClass(getApplicationContext(), MainActivity.class);
        intent61.putExtra("dayGre", mGreList.get(5));
        PendingIntent p6 = PendingIntent.getActivity(getApplicationContext(),
                r.nextInt(), intent61, 0);
        remoteViews.setOnClickPendingIntent(R.id.WeekAgenda6, p6);

        Intent intent71 = new Intent(android.content.Intent.ACTION_VIEW);
        intent71.setClass(getApplicationContext(), MainActivity.class);
        intent71.putExtra("dayGre", mGreList.get(6));
        PendingIntent p7 = PendingIntent.getActivity(getApplicationContext(),
                r.nextInt(), intent71, 0);
        remoteViews.setOnClickPendingIntent(R.id.WeekAgenda7, p7);

        // Updating by ComponentName sends this view to every widget instance of
        // ProviderWeekAgenda. The columns are still empty at this point; the handler fills them
        // once the query finishes.
        AppWidgetManager.getInstance(getApplication()).updateAppWidget(
                componentName, remoteViews);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sets the widget background, the four button backgrounds, the divider and the header and
     * day-label text colours. Themes "0" and "2" use light backgrounds with dark buttons and black
     * text; "1" and "3" use dark backgrounds with light buttons and white text. Font "0" or "1"
     * sets only the two header sizes; "2" also sets all seven day labels to 13. Unmatched values
     * leave the layout's own values.
     */
    private void setTheme() {
        String theme = sp.getString("preferences_widget_theme_week_agenda", "");
        if (theme.equals("0")) {
            remoteViews.setInt(R.id.WidgetBGLayout,
                    "setBackgroundResource",
                    R.drawable.widget_light);
            remoteViews.setInt(R.id.PreDay_imbtn, "setBackgroundResource",
                    R.drawable.widget_left_dark_bg);
            remoteViews.setInt(R.id.NextDay_imbtn, "setBackgroundResource",
                    R.drawable.widget_right_dark_bg);
            remoteViews.setInt(R.id.NewEvent_imbtn, "setBackgroundResource",
                    R.drawable.widget_add_dark_bg);
            remoteViews.setInt(R.id.Setting_imbtn, "setBackgroundResource",
                    R.drawable.widget_setting_dark_bg);
            remoteViews.setInt(R.id.WidgetSplit_imbtn, "setBackgroundResource",
                    R.mipmap.widget_split_light);
            remoteViews.setTextColor(R.id.WidgetDayOfWeek, Color.BLACK);
            remoteViews.setTextColor(R.id.WidgetDate, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv1, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv2, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv3, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv4, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv5, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv6, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv7, Color.BLACK);
        } else if (theme.equals("1")) {
            remoteViews.setInt(R.id.WidgetBGLayout,
                    "setBackgroundResource",
                    R.drawable.widget_dark);
            remoteViews.setInt(R.id.PreDay_imbtn, "setBackgroundResource",
                    R.drawable.widget_left_light_bg);
            remoteViews.setInt(R.id.NextDay_imbtn, "setBackgroundResource",
                    R.drawable.widget_right_light_bg);
            remoteViews.setInt(R.id.NewEvent_imbtn, "setBackgroundResource",
                    R.drawable.widget_add_light_bg);
            remoteViews.setInt(R.id.Setting_imbtn, "setBackgroundResource",
                    R.drawable.widget_setting_light_bg);
            remoteViews.setInt(R.id.WidgetSplit_imbtn, "setBackgroundResource",
                    R.mipmap.widget_split_dark);
            remoteViews.setTextColor(R.id.WidgetDayOfWeek, Color.WHITE);
            remoteViews.setTextColor(R.id.WidgetDate, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv1, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv2, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv3, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv4, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv5, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv6, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv7, Color.WHITE);
        } else if (theme.equals("2")) {
            remoteViews.setInt(R.id.WidgetBGLayout,
                    "setBackgroundResource",
                    R.drawable.widget_alpha_light);
            remoteViews.setInt(R.id.PreDay_imbtn, "setBackgroundResource",
                    R.drawable.widget_left_dark_bg);
            remoteViews.setInt(R.id.NextDay_imbtn, "setBackgroundResource",
                    R.drawable.widget_right_dark_bg);
            remoteViews.setInt(R.id.NewEvent_imbtn, "setBackgroundResource",
                    R.drawable.widget_add_dark_bg);
            remoteViews.setInt(R.id.Setting_imbtn, "setBackgroundResource",
                    R.drawable.widget_setting_dark_bg);
            remoteViews.setInt(R.id.WidgetSplit_imbtn, "setBackgroundResource",
                    R.mipmap.widget_split_light);
            remoteViews.setTextColor(R.id.WidgetDayOfWeek, Color.BLACK);
            remoteViews.setTextColor(R.id.WidgetDate, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv1, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv2, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv3, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv4, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv5, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv6, Color.BLACK);
            remoteViews.setTextColor(R.id.WeekAgenda_tv7, Color.BLACK);
        } else if (theme.equals("3")) {
            remoteViews.setInt(R.id.WidgetBGLayout,
                    "setBackgroundResource",
                    R.drawable.widget_alpha_dark);
            remoteViews.setInt(R.id.PreDay_imbtn, "setBackgroundResource",
                    R.drawable.widget_left_light_bg);
            remoteViews.setInt(R.id.NextDay_imbtn, "setBackgroundResource",
                    R.drawable.widget_right_light_bg);
            remoteViews.setInt(R.id.NewEvent_imbtn, "setBackgroundResource",
                    R.drawable.widget_add_light_bg);
            remoteViews.setInt(R.id.Setting_imbtn, "setBackgroundResource",
                    R.drawable.widget_setting_light_bg);
            remoteViews.setInt(R.id.WidgetSplit_imbtn, "setBackgroundResource",
                    R.mipmap.widget_split_dark);
            remoteViews.setTextColor(R.id.WidgetDayOfWeek, Color.WHITE);
            remoteViews.setTextColor(R.id.WidgetDate, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv1, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv2, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv3, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv4, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv5, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv6, Color.WHITE);
            remoteViews.setTextColor(R.id.WeekAgenda_tv7, Color.WHITE);

        }

        String font = sp.getString("preferences_widget_font_week_agenda", "");
        if (font.equals("0")) {
            remoteViews.setFloat(R.id.WidgetDayOfWeek, "setTextSize", 10);
            remoteViews.setFloat(R.id.WidgetDate, "setTextSize", 13);
        } else if (font.equals("1")) {
            remoteViews.setFloat(R.id.WidgetDayOfWeek, "setTextSize", 11);
            remoteViews.setFloat(R.id.WidgetDate, "setTextSize", 16);
        } else if (font.equals("2")) {
            remoteViews.setFloat(R.id.WidgetDayOfWeek, "setTextSize", 13);
            remoteViews.setFloat(R.id.WidgetDate, "setTextSize", 19);
            remoteViews.setFloat(R.id.WeekAgenda_tv1, "setTextSize", 13);
            remoteViews.setFloat(R.id.WeekAgenda_tv2, "setTextSize", 13);
            remoteViews.setFloat(R.id.WeekAgenda_tv3, "setTextSize", 13);
            remoteViews.setFloat(R.id.WeekAgenda_tv4, "setTextSize", 13);
            remoteViews.setFloat(R.id.WeekAgenda_tv5, "setTextSize", 13);
            remoteViews.setFloat(R.id.WeekAgenda_tv6, "setTextSize", 13);
            remoteViews.setFloat(R.id.WeekAgenda_tv7, "setTextSize", 13);
        }

    }

    /**
     * The input is cloned first, so the caller's calendar keeps its date.
     */
    private GregorianCalendar getweek(GregorianCalendar temp1) {
        GregorianCalendar temp = (GregorianCalendar) temp1.clone();

        int mDAY_OF_WEEK = CalenDateHelper.getWeekday(temp.get(Calendar.YEAR), temp.get(Calendar.MONTH), temp.get(Calendar.DAY_OF_MONTH));

        // Calendar numbers days from SUNDAY = 1, so subtracting 1 puts the first day of the week
        // on a 0-based scale, Sunday 0 and Monday 1.
        int ZhouJiKaiShi = temp.getFirstDayOfWeek() - 1;

        // Steps back from the date to the start of its week. With both numbers in 0..6, the move
        // is zero to six days. For a week starting Monday (1) and a weekday value of 3, it moves
        // by 1 − 3 = −2. For a week starting Saturday (6) and a value of 3, 6 > 3 gives 6 − 3 − 7
        // = −4.
        if (ZhouJiKaiShi <= mDAY_OF_WEEK) {
            temp.add(Calendar.DAY_OF_MONTH, (ZhouJiKaiShi - mDAY_OF_WEEK));
        } else {
            temp.add(Calendar.DAY_OF_MONTH, (ZhouJiKaiShi - mDAY_OF_WEEK - 7));
        }

        // Clears the time of day. The millisecond is set to 1, so each shown day sits one
        // millisecond past midnight. getWeekAgenda's "weekStart − 1" then falls exactly on
        // midnight.
        temp.set(Calendar.HOUR, 0);
        temp.set(Calendar.HOUR_OF_DAY, 0);
        temp.set(Calendar.MINUTE, 0);
        temp.set(Calendar.SECOND, 0);
        temp.set(Calendar.MILLISECOND, 1);

        return temp;
    }

    /**
     * Groups events into lists keyed by yyyy-MM-dd. A multi-day event gets a row on each shown day
     * it touches, with is_pre and is_next set to show whether it goes on from the day before or
     * into the day after. In each day's list, rows for multi-day and all-day events come first,
     * then the single-day timed rows. A null or empty list gives an empty map. The passed list is
     * sorted in place by begin time.
     */
    public TreeMap<String, ArrayList<DOEvent>> getWeekAgenda(ArrayList<DOEvent> list, ArrayList<GregorianCalendar> mDayNumberList, GregorianCalendar b, GregorianCalendar e) {

        TreeMap<String, ArrayList<DOEvent>> upData = new TreeMap<String, ArrayList<DOEvent>>();
        TreeMap<String, ArrayList<DOEvent>> downData = new TreeMap<String, ArrayList<DOEvent>>();
        // b and e are cloned so the calendars passed in are never changed.
        GregorianCalendar queryBegin = (GregorianCalendar) b.clone();
        GregorianCalendar queryEnd = (GregorianCalendar) e.clone();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        if (list == null || list.isEmpty()) {
            return upData;
        }

        // The whole list is sorted by begin time first. The later sort in fillAllData is stable
        // and only splits all-day from timed, so rows in each group stay in begin order.
        Collections.sort(list, comparator);

        // The flags are reset for every event because the day loop below changes them on the
        // shared source object. Each row keeps the flags it had when fillAllData copied it.
        for (DOEvent doEvent : list) {
            doEvent.setIs_next(0);
            doEvent.setIs_pre(0);
            doEvent.setIsFirst(1);
            String key = null;
            // All-day events are stored at UTC midnights, so their dates are counted in UTC, not
            // in the home zone.
            if (doEvent.getAllDay() == 1) {
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                GregorianCalendar eventBegin = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                GregorianCalendar eventEnd = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                eventBegin.setTimeInMillis(doEvent.getBegin());
                eventEnd.setTimeInMillis(doEvent.getEnd());

                // midNight and endNight are the begin and end converted by Utils using the home
                // zone. The per-day checks compare these values with the shown days' local bounds.
                long midNight=Utils.convertAlldayUtcToLocal(null,doEvent.getBegin(),sp.getString("preferences_home_tz", ""));
                long endNight=Utils.convertAlldayUtcToLocal(null,doEvent.getEnd(),sp.getString("preferences_home_tz", ""));
                // Counts the UTC date changes from begin to end. For example, Mar 3 00:00 to Mar 5
                // 00:00 counts 3→4 and 4→5, so kua is 2. A one-day event, Mar 3 to Mar 4, gives 1
                // and goes to the single-day path below.
                int kua = 0;
                GregorianCalendar kuaStart = (GregorianCalendar) eventBegin.clone();
                if (kuaStart.before(eventEnd)) {
                    while (!((kuaStart.get(Calendar.YEAR) == eventEnd.get(Calendar.YEAR))
                            && (kuaStart.get(Calendar.MONTH) == eventEnd.get(Calendar.MONTH))
                            && (kuaStart.get(Calendar.DAY_OF_MONTH) == eventEnd.get(Calendar.DAY_OF_MONTH)))) {
                        kuaStart.add(Calendar.DAY_OF_MONTH, 1);
                        kua++;
                    }
                }
                // Checks every shown day from 00:00:00.001 to 23:59:59.999. The first case is an
                // event that covers the whole day, which is both continued and continuing. The
                // second started earlier and ends on this day. The third starts by the day's end
                // and goes past it. The fourth lies inside the day. A day matching none gets no
                // row.
                if(kua>1){

                    for (int k = 0; k < mDayNumberList.size(); k++) {
                        GregorianCalendar weekStart = (GregorianCalendar) mDayNumberList.get(k).clone();
                        GregorianCalendar weekEnd = (GregorianCalendar) mDayNumberList.get(k).clone();
                        // Setting HOUR_OF_DAY after HOUR decides the hour, so the end of the day
                        // is 23:59:59.999.
                        weekEnd.set(Calendar.HOUR, 11);
                        weekEnd.set(Calendar.HOUR_OF_DAY, 23);
                        weekEnd.set(Calendar.MINUTE, 59);
                        weekEnd.set(Calendar.SECOND, 59);
                        weekEnd.set(Calendar.MILLISECOND, 999);

                        if ((midNight < (weekStart.getTimeInMillis() - 1))
                                && (endNight > (weekEnd.getTimeInMillis() + 1))) {
                            doEvent.setIs_pre(1);
                            doEvent.setIs_next(1);
                            doEvent.setKuaday(kua);
                            sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                            key = sdf.format(weekStart.getTime());
                            fillAllData(upData, doEvent, key, null);
                        } else if ((midNight < (weekStart.getTimeInMillis() - 1)) && (endNight > (weekStart.getTimeInMillis() - 1))) {
                            doEvent.setIs_pre(1);
                            doEvent.setIs_next(0);
                            doEvent.setKuaday(kua);
                            sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                            key = sdf.format(weekStart.getTime());
                            fillAllData(upData, doEvent, key, null);
                        } else if ((midNight < (weekEnd.getTimeInMillis()
                                + 1)) && (endNight > (weekEnd.getTimeInMillis() + 1))) {
                            doEvent.setIs_pre(0);
                            doEvent.setIs_next(1);
                            doEvent.setKuaday(kua);
                            key = sdf.format(eventBegin.getTime());
                            fillAllData(upData, doEvent, key, null);
                        } else if ((midNight >= weekStart.getTimeInMillis() - 1)
                                && (endNight <= weekEnd.getTimeInMillis() + 1)) {
                            key = sdf.format(eventBegin.getTime());
                            doEvent.setIs_pre(0);
                            doEvent.setIs_next(0);
                            doEvent.setKuaday(kua);
                            fillAllData(upData, doEvent, key, null);
                        }
                    }
                }else{

                    // A one-day all-day event is kept only if its converted span lies within the
                    // queried week, give or take a millisecond. Its key is its UTC begin date,
                    // which is the event's calendar date.
                    if ((midNight >= queryBegin.getTimeInMillis() - 1)
                            && (endNight <= queryEnd.getTimeInMillis() + 1)) {
                        doEvent.setKuaday(kua);
                        key = sdf.format(eventBegin.getTime());
                        fillAllData(upData, doEvent, key, null);

                    }
                }
            } else {
                // Timed events are counted and keyed in the home zone, so a day string here
                // matches the one the handler formats for the same column.
                sdf.setTimeZone(TimeZone.getTimeZone(sp
                        .getString("preferences_home_tz", "")));
                GregorianCalendar eventBegin = new GregorianCalendar(TimeZone
                        .getTimeZone(sp.getString("preferences_home_tz", "")));
                GregorianCalendar eventEnd = new GregorianCalendar(TimeZone
                        .getTimeZone(sp.getString("preferences_home_tz", "")));
                eventBegin.setTimeInMillis(doEvent.getBegin());
                eventEnd.setTimeInMillis(doEvent.getEnd());
                // An end of exactly midnight is moved back a day for the count, so that day is not
                // counted as touched. For example, Mon 22:00 to Tue 00:00 becomes Mon 22:00 to Mon
                // 00:00. That is not "before", so the event stays a one-day event.
                if (eventEnd.get(Calendar.HOUR) == 0
                        && eventEnd.get(Calendar.HOUR_OF_DAY) == 0
                        && eventEnd.get(Calendar.MINUTE) == 0
                        && eventEnd.get(Calendar.SECOND) == 0
                        && eventEnd.get(Calendar.MILLISECOND) == 0) {

                    eventEnd.add(Calendar.DAY_OF_MONTH, -1);
                }

                GregorianCalendar kuaStart = (GregorianCalendar) eventBegin
                        .clone();
                // Unlike the all-day count, this one starts at 1, so it counts the dates touched:
                // a Mon 09:00 to Wed 10:00 event gives 3.
                int kua = 1;
                if (kuaStart.before(eventEnd)) {
                    while (!((kuaStart.get(Calendar.YEAR) == eventEnd
                            .get(Calendar.YEAR))
                            && (kuaStart.get(Calendar.MONTH) == eventEnd
                            .get(Calendar.MONTH)) && (kuaStart
                            .get(Calendar.DAY_OF_MONTH) == eventEnd
                            .get(Calendar.DAY_OF_MONTH)))) {
                        kuaStart.add(Calendar.DAY_OF_MONTH, 1);
                        kua++;
                    }

                }
                // One-day timed events go into downData under their begin date. They are merged in
                // after all multi-day rows, so they list after them in each day.
                if (kua == 1) {
                    doEvent.setKuaday(kua);
                    key = sdf.format(eventBegin.getTime());
                    fillAllData(downData, doEvent, key, null);
                } else {

                    // Uses the same four cases as the all-day loop, applied to the raw begin and
                    // end milliseconds and each shown day's bounds. Each matching day gets a copy
                    // in upData with its own is_pre and is_next values.
                    for (int k = 0; k < mDayNumberList.size(); k++) {
                        GregorianCalendar weekStart = (GregorianCalendar) mDayNumberList
                                .get(k).clone();
                        GregorianCalendar weekEnd = (GregorianCalendar) mDayNumberList
                                .get(k).clone();
                        weekEnd.set(Calendar.HOUR, 11);
                        weekEnd.set(Calendar.HOUR_OF_DAY, 23);
                        weekEnd.set(Calendar.MINUTE, 59);
                        weekEnd.set(Calendar.SECOND, 59);
                        weekEnd.set(Calendar.MILLISECOND, 999);
                        if ((doEvent.getBegin() < weekStart
                                .getTimeInMillis() - 1)
                                && (doEvent.getEnd() > weekEnd
                                .getTimeInMillis() + 1)) {
                            doEvent.setIs_pre(1);
                            doEvent.setIs_next(1);
                            doEvent.setKuaday(kua);
                            key = sdf.format(weekStart.getTime());
                            fillAllData(upData, doEvent, key, null);
                        } else if ((doEvent.getBegin() < weekStart
                                .getTimeInMillis() - 1)
                                && (doEvent.getEnd() > weekStart
                                .getTimeInMillis() - 1)) {
                            doEvent.setIs_pre(1);
                            doEvent.setIs_next(0);
                            doEvent.setKuaday(kua);
                            key = sdf.format(weekStart.getTime());
                            fillAllData(upData, doEvent, key, null);
                        } else if ((doEvent.getEnd() > weekEnd
                                .getTimeInMillis() + 1)
                                && (doEvent.getBegin() < weekEnd
                                .getTimeInMillis() + 1)) {
                            doEvent.setIs_pre(0);
                            doEvent.setIs_next(1);
                            doEvent.setKuaday(kua);
                            key = sdf.format(eventBegin.getTime());
                            fillAllData(upData, doEvent, key, null);
                        } else if ((doEvent.getBegin() >= weekStart
                                .getTimeInMillis() - 1)
                                && (doEvent.getEnd() <= weekEnd
                                .getTimeInMillis() + 1)) {
                            key = sdf.format(eventBegin.getTime());
                            doEvent.setIs_pre(0);
                            doEvent.setIs_next(0);
                            doEvent.setKuaday(kua);
                            fillAllData(upData, doEvent, key, null);
                        }
                    }
                }
            }
        }

        // Moves each day's single-day timed rows into upData. If upData has no list for a day,
        // downData's list is used directly. Otherwise the rows are added to the end of the
        // existing list without sorting, so they stay after the multi-day and all-day rows.
        if (!downData.isEmpty()) {
            for (Iterator<String> i = downData.keySet().iterator(); i.hasNext(); ) {
                String str = i.next();
                ArrayList<DOEvent> every;
                if (!upData.containsKey(str)) {
                    every = downData.get(str);
                } else {
                    every = upData.get(str);
                    ArrayList<DOEvent> down = downData.get(str);
                    if (down != null && !down.isEmpty()) {
                        for (DOEvent d : down) {
                            every.add(d);
                        }
                    }
                }
                upData.put(str, every);
            }
        }
        return upData;
    }

    /**
     * Adds a copy of the event to the list under key, creating the list on first use, then sorts
     * that list so all-day rows come before timed ones. For each key in temp, it also adds one
     * further copy marked isFirst 0; that same copy object is shared by all those lists.
     */
    private void fillAllData(TreeMap<String, ArrayList<DOEvent>> data,
                             DOEvent doEvent, String key, ArrayList<String> temp) {
        ArrayList<DOEvent> every;
        if (!data.containsKey(key)) {
            every = new ArrayList<DOEvent>();
        } else {
            every = data.get(key);
        }
        // Storing a copy rather than doEvent itself matters: the caller keeps changing doEvent's
        // is_pre and is_next for the next day, which would otherwise change rows already stored.
        DOEvent doEvent2 = getCopyEvent(doEvent, doEvent.getIsFirst());
        every.add(doEvent2);

        // The list is sorted again on every insert, so it is always grouped as all-day then timed
        // after each call.
        Collections.sort(every, comparator1);

        data.put(key, every);
        if (temp != null && !temp.isEmpty()) {
            DOEvent d = getCopyEvent(doEvent, 0);
            for (String str : temp) {
                ArrayList<DOEvent> every1;
                if (!data.containsKey(str)) {
                    every1 = new ArrayList<DOEvent>();
                } else {
                    every1 = data.get(str);
                }
                every1.add(d);
                Collections.sort(every1, comparator1);
                data.put(str, every1);
            }
        }
    }
    /**
     * Builds a new DOEvent field by field from the source, with isFirst taken from the argument
     * instead. Any DOEvent field not set here keeps the value a new DOEvent starts with, so the
     * handler can only read the fields copied below.
     */
    private DOEvent getCopyEvent(DOEvent doEvent, int isFirst) {
        DOEvent doEvent2 = new DOEvent();
        doEvent2.set_sync_id(doEvent.get_sync_id());
        doEvent2.setAccessLevel(doEvent.getAccessLevel());
        doEvent2.setAccount_name(doEvent.getAccount_name());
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
        doEvent2.setIsFirst(isFirst);
        doEvent2.setKuaday(doEvent.getKuaday());
        doEvent2.setOrganizer(doEvent.getOrganizer());
        doEvent2.setOwnerAccount(doEvent.getOwnerAccount());
        doEvent2.setRrule(doEvent.getRrule());
        doEvent2.setSelfAttendeeStatus(doEvent.getSelfAttendeeStatus());
        doEvent2.setTitle(doEvent.getTitle());
        return doEvent2;
    }

    /**
     * Fetches the week's events off the main thread, builds that week's rows, and posts them with
     * message 1 together with its copy of the days. It waits one second before querying. The
     * range runs from the first day's 00:00:00.001 to
     * the last day's 23:59:59.999.
     */
    class HandlerData extends Thread {
        /**
         * ArrayList.clone copies only the list, so these are the same calendar objects as in
         * mGreList at start time. This still works as a snapshot because onStartCommand replaces
         * entries with new objects rather than changing them.
         */
        ArrayList<GregorianCalendar> gre;

        public HandlerData(ArrayList<GregorianCalendar> temp) {
            gre = (ArrayList<GregorianCalendar>) temp.clone();
        }

        @Override
        public void run() {
            // Gives this worker thread its own Looper. The message below still goes to mHandler's
            // Looper, not to this one.
            Looper.prepare();
            try {
                // If the sleep is interrupted, the trace is printed and the query goes ahead
                // anyway.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The rows are built from this thread's own copy of the days and handed to the
            // handler with the message, which replaces the field on the main thread.
            if (gre.size() > 0) {
                // The query range runs from the first shown day's 00:00:00.001 to the last day's
                // 23:59:59.999. Both are clones, so the shared calendars in gre stay unchanged.
                GregorianCalendar queryBegin = (GregorianCalendar) gre
                        .get(0).clone();

                GregorianCalendar queryEnd = (GregorianCalendar) gre.get(
                        gre.size() - 1).clone();
                queryEnd.set(Calendar.HOUR, 11);
                queryEnd.set(Calendar.HOUR_OF_DAY, 23);
                queryEnd.set(Calendar.MINUTE, 59);
                queryEnd.set(Calendar.SECOND, 59);
                queryEnd.set(Calendar.MILLISECOND, 999);

                EventDataBaseHelper edbHelper = new EventDataBaseHelper();
                ArrayList<DOEvent> list = edbHelper.getAllEventsList(getApplicationContext(),
                        queryBegin.getTimeInMillis(),
                        queryEnd.getTimeInMillis(), "");

                // getWeekAgenda runs on this thread and reads sp, which the start command set
                // before starting the thread.
                TreeMap<String, ArrayList<DOEvent>> rows = getWeekAgenda(list, gre, queryBegin, queryEnd);

                // Message 1 carries both the days this thread worked on and the rows built for
                // them, so the handler can check them against the days currently shown.
                mHandler.obtainMessage(1, new Object[]{gre, rows}).sendToTarget();
            }
        }
    }

    /**
     * Orders events by begin time, earliest first. getWeekAgenda uses it to sort the raw query
     * result before grouping.
     */
    static Comparator<DOEvent> comparator = new Comparator<DOEvent>() {
        public int compare(DOEvent lhs, DOEvent rhs) {
            return lhs.getBegin().compareTo(rhs.getBegin());
        }
    };

    /**
     * Puts an all-day row before a timed one, in either order, and returns 0 for every other
     * pair. Because Collections.sort is stable, the earlier order survives within each group.
     */
    static Comparator<DOEvent> comparator1 = new Comparator<DOEvent>() {
        public int compare(DOEvent lhs, DOEvent rhs) {
            if (lhs.getAllDay() == 1 && rhs.getAllDay() == 0) {
                return -1;
            } else if (lhs.getAllDay() == 0 && rhs.getAllDay() == 1) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    /**
     * Handles the query result on the thread the service was built on. A message that arrives
     * after the weak reference has been cleared does nothing.
     */
    class MyHandler extends Handler {
        WeakReference<ServiceWeekAgenda> outerClass;

        MyHandler(ServiceWeekAgenda outer) {
            outerClass = new WeakReference<>(outer);

        }

        @Override
        public void handleMessage(Message msg) {
            ServiceWeekAgenda theClass = outerClass.get();
            if (theClass != null) {

                // Only what == 1, the HandlerData result, is handled; other values fall through
                // and do nothing.
                switch (msg.what) {
                    case 1:
                        Object[] result = (Object[]) msg.obj;
                        // A result for days no longer shown is dropped; the newer start posts its own.
                        if (!mGreList.equals(result[0])) {
                            break;
                        }
                        // The previous map is emptied before being replaced by the posted one.
                        if (upData != null) {
                            upData.clear();
                        }
                        upData = (TreeMap<String, ArrayList<DOEvent>>) result[1];
                        // RemoteViews records actions in order. Clearing each column before adding
                        // rows means a refresh replaces the column's rows, even on a view that
                        // already has rows from an earlier result.
                        theClass.remoteViews.removeAllViews(R.id.WidgetWeekAgenda1);
                        theClass.remoteViews.removeAllViews(R.id.WidgetWeekAgenda2);
                        theClass.remoteViews.removeAllViews(R.id.WidgetWeekAgenda3);
                        theClass.remoteViews.removeAllViews(R.id.WidgetWeekAgenda4);
                        theClass.remoteViews.removeAllViews(R.id.WidgetWeekAgenda5);
                        theClass.remoteViews.removeAllViews(R.id.WidgetWeekAgenda6);
                        theClass.remoteViews.removeAllViews(R.id.WidgetWeekAgenda7);

                        // An empty result skips drawing but still reaches the push below, so a
                        // week with no events shows the cleared columns.
                        if (upData != null && !upData.isEmpty()) {

                            if (theClass.sp == null) {
                                String pakageName = theClass.getApplicationContext().getPackageName();
                                theClass.sp = theClass.getApplicationContext().getSharedPreferences(pakageName + "_preferences", MODE_MULTI_PROCESS);
                            }
                            // The row limit per column is 7 for font "0", 6 for font "1" and 5
                            // otherwise.
                            int maxcount = 5;
                            String font = theClass.sp.getString("preferences_widget_font_week_agenda", "");
                            if (font.equals("0")) {
                                maxcount = 7;
                            } else if (font.equals("1")) {
                                maxcount = 6;
                            }

                            // Days are formatted in the home zone. A shown day at 00:00:00.001
                            // then gives its own date, matching the keys getWeekAgenda made for
                            // timed events.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            sdf.setTimeZone(TimeZone.getTimeZone(theClass.sp.getString("preferences_home_tz", "")));
                            for (int i = 0; i < mGreList.size(); i++) {
                                String str = sdf.format(mGreList.get(i).getTime());
                                if (str == null || "".equals(str)) {
                                    continue;
                                }
                                ArrayList<DOEvent> every = upData.get(str);
                                if (every == null || every.isEmpty()) {
                                    continue;
                                }
                                // The last two columns show fewer rows: 2, or 3 with font "0". For
                                // example, with font "1" a day in the first five columns with 9
                                // rows shows 6, and the last day shows 2. The limit is not
                                // restored afterwards, but only index 6 follows index 5.
                                if (i == 5 || i == 6) {
                                    maxcount = 2;
                                    if (font.equals("0")) {
                                        maxcount = 3;
                                    }
                                }
                                int min = Math.min(maxcount, every.size());
                                for (int j = 0; j < min; j++) {
                                    DOEvent d = every.get(j);
                                    // The begin-time text is made for every row. All-day rows do
                                    // not display it.
                                    String begin_time = FormatDateTime2Show.time2Show(
                                            getApplicationContext(), d.getBegin());
                                    String title;
                                    // A null or empty title is shown as the no_title_label string.
                                    if (d.getTitle() != null
                                            && !d.getTitle().equals("")) {
                                        title = d.getTitle();
                                    } else {
                                        title = theClass.getString(R.string.no_title_label);
                                    }
                                    // An event colour of 0 means the event has none of its own, so
                                    // the calendar's colour is used instead. Both are passed
                                    // through EditEventHelper with 0 as the last argument.
                                    int color = d.getEventColor();
                                    if (color != 0) {
                                        color = EditEventHelper.getEventColor2Show(theClass.getApplicationContext(),
                                                color, 0);
                                    } else {
                                        color = EditEventHelper.getCalenColor2Show(theClass.getApplicationContext(),
                                                d.getCalendar_color(), 0);
                                    }
                                    // A new item view is made for each row, and setDataTheme
                                    // styles it before the row-specific text, colours and
                                    // visibility are set.
                                    RemoteViews textView = new RemoteViews(theClass.getApplicationContext().getPackageName(), R.layout.widget_event_item);
                                    setDataTheme(textView);

                                    int calenColor = EditEventHelper.getCalenColor2Show(getApplicationContext(),
                                            d.getCalendar_color(), 1);
                                    // Darkens the calendar colour by taking 70% of its HSV value,
                                    // for example a value of 1.0 becomes 0.7. The darkened colour
                                    // is the border for events without their own colour; events
                                    // with their own colour use the calendar colour as their
                                    // border.
                                    float[] hsv = new float[3];
                                    Color.colorToHSV(calenColor, hsv);
                                    hsv[2] *= 0.7; // value component
                                    int boarderColor = (d.getEventColor() != 0 && d.getEventColor() != null && !d.getEventColor().equals("")) ? calenColor : Color.HSVToColor(hsv);
                                    // In setVisibility calls, 0 is View.VISIBLE and 8 is
                                    // View.GONE. Each row shows only the all-day title or the
                                    // timed title.
                                    if (d.getAllDay() == 1) {
                                        textView.setInt(R.id.WeekAgendaEventTitle_AllDay,
                                                "setVisibility", 0);
                                        textView.setInt(
                                                R.id.WeekAgendaEventTitle_NotAllDay,
                                                "setVisibility", 8);
                                        // An all-day row shows its title on a block filled with
                                        // the event colour, inside a layout coloured with the
                                        // border colour.
                                        textView.setInt(
                                                R.id.WeekAgendaEventTitle_AllDay,
                                                "setBackgroundColor", color);
                                        textView.setInt(R.id.WeekAgendaLayout, "setBackgroundColor", boarderColor);
                                        textView.setTextViewText(
                                                R.id.WeekAgendaEventTitle_AllDay,
                                                title);
                                    } else {

                                        textView.setInt(
                                                R.id.WeekAgendaEventTitle_NotAllDay,
                                                "setVisibility", 0);
                                        textView.setInt(
                                                R.id.WeekAgendaEventTitle_AllDay,
                                                "setVisibility", 8);
                                        // A timed row reads "time title", with only the time part
                                        // bold and in the event colour. For "9:30 Standup", index
                                        // is 4, so the spans cover "9:30" and the title keeps the
                                        // themed text colour.
                                        String time = begin_time + " " + title;
                                        SpannableString spanString = new SpannableString(
                                                time);
                                        StyleSpan span = new StyleSpan(
                                                android.graphics.Typeface.BOLD);
                                        int index = begin_time.length();
                                        spanString.setSpan(span, 0, index,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spanString.setSpan(
                                                new ForegroundColorSpan(color),
                                                0, index,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        textView.setTextViewText(
                                                R.id.WeekAgendaEventTitle_NotAllDay,
                                                spanString);
                                    }
                                    // The column index i matches the day's position in mGreList,
                                    // so the rows land under the label and click target of the
                                    // same day.
                                    if (i == 0) {
                                        theClass.remoteViews.addView(
                                                R.id.WidgetWeekAgenda1,
                                                textView);
                                    } else if (i == 1) {
                                        theClass.remoteViews.addView(
                                                R.id.WidgetWeekAgenda2,
                                                textView);
                                    } else if (i == 2) {
                                        theClass.remoteViews.addView(
                                                R.id.WidgetWeekAgenda3,
                                                textView);
                                    } else if (i == 3) {
                                        theClass.remoteViews.addView(
                                                R.id.WidgetWeekAgenda4,
                                                textView);
                                    } else if (i == 4) {
                                        theClass.remoteViews.addView(
                                                R.id.WidgetWeekAgenda5,
                                                textView);
                                    } else if (i == 5) {
                                        theClass.remoteViews.addView(
                                                R.id.WidgetWeekAgenda6,
                                                textView);
                                    } else if (i == 6) {
                                        theClass.remoteViews.addView(
                                                R.id.WidgetWeekAgenda7,
                                                textView);
                                    }
                                }
                            }
                        }
                        // The second push sends the header from the start command together with
                        // the filled columns to every widget of this provider.
                        ComponentName componentName = new ComponentName(theClass.getApplication(), ProviderWeekAgenda.class);
                        AppWidgetManager.getInstance(theClass.getApplication()).updateAppWidget(componentName, theClass.remoteViews);
                        break;
                }

            }
        }
    }
}
