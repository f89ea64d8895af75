/*
 * Turns a flat list of calendar events into per-date lists for week, mini-month and agenda
 * layouts, places the resulting bars in rows with a '+N' marker when a cell overflows, and builds
 * the TextViews that show them. The grouping methods sort by begin, count the days each event
 * touches and, through fillAllData, file a start copy (isFirst 1) plus one shared continuation
 * copy (isFirst 0) under the later dates. getDOMini places only start copies, and addWeekView2Show
 * turns placed rects into views. The two formatters, the double-click flag and the touched column
 * are instance state shared by every call and view.
 */
package com.obrevio.tinycalendar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.text.format.Time;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOMini;
import com.obrevio.tinycalendar.DataObject.DOMore;
import com.obrevio.tinycalendar.DataObject.DoWeekData;
import com.obrevio.tinycalendar.DataObject.UIDOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.fragment.EventInfoDialogFragment;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface1;
import com.obrevio.tinycalendar.impl.TVBOnLongClickListener;
import com.obrevio.tinycalendar.view.MiniMonthMoreDialog;
import com.obrevio.tinycalendar.view.NewEventDialog;
import com.obrevio.tinycalendar.view.TextViewBorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Each instance is bound to the Activity given to the constructor, which casts it to
 * Fragment2ActivityInterface1. An Activity that does not implement that interface fails with
 * ClassCastException at construction. The instance holds mutable state that every grouping call
 * and every view it created reads or changes: the two formatters, the double-click flag, the
 * touched column and the jump calendar.
 */
public class HandlerDataHelper {

    // Activity
    private Activity mActivity;
    // sdf
    private SimpleDateFormat sdf;
    /**
     * Second yyyy-MM-dd formatter, set to the home zone; getWeekData uses it for keys counted
     * forward from the range start gc.
     */
    private SimpleDateFormat sdf1;
    /**
     * Preferences file named after the package plus "_preferences". It is read for
     * preferences_home_tz, the home time zone ID used throughout, and preferences_default_theme,
     * whose value "1" makes the flag passed to MiniMonthMoreDialog true.
     */
    private SharedPreferences sp;
    /**
     * The same Activity seen through its interface, used only to ask for the day view after a
     * double click.
     */
    private Fragment2ActivityInterface1 fragment2ActivityInterface1;

    /**
     * Ascending by begin. Every grouping method sorts its input with this first. The later sorts
     * with comparator2 and comparator3 are stable and return 0 within a rank, so entries of equal
     * rank in each date list stay in begin order.
     */
    static Comparator<DOEvent> comparator = new Comparator<DOEvent>() {

        @Override
        public int compare(DOEvent lhs, DOEvent rhs) {
            // getBegin() returns an object here (compareTo is called on it), so an event with a
            // null begin throws NullPointerException during the sort.
            return (lhs.getBegin().compareTo(rhs.getBegin()));
        }
    };

    /**
     * fillAllData runs this after every insert. Example: inserting a one-day all-day event into
     * [multi-day, timed] gives [multi-day, all-day, timed], because the all-day entry beats the
     * timed one and loses to the multi-day one.
     */
    static Comparator<DOEvent> comparator2 = new Comparator<DOEvent>() {

        @Override
        public int compare(DOEvent lhs, DOEvent rhs) {
            // comparator2 puts multi-day events before one-day ones, then all-day events before
            // timed ones. Pairs that neither rule separates return 0.
            if (lhs.getKuaday() > 1 && rhs.getKuaday() == 1) {
                return -1;
            } else if (lhs.getKuaday() == 1 && rhs.getKuaday() > 1) {
                return 1;
            } else if (lhs.getAllDay() == 1 && rhs.getAllDay() == 0) {
                return -1;
            } else if (lhs.getAllDay() == 0 && rhs.getAllDay() == 1) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * getDOMini sorts each date with this, so spanning bars are placed before single-day ones.
     * Single-day all-day and timed events keep the order fillAllData gave them.
     */
    static Comparator<DOEvent> comparator3 = new Comparator<DOEvent>() {

        @Override
        public int compare(DOEvent lhs, DOEvent rhs) {
            // Same rule as the multi-day half of comparator2, without the all-day test: -1 for a
            // multi-day lhs against a one-day rhs, 1 the other way round, 0 otherwise.
            if ((lhs.getKuaday() > 1 && rhs.getKuaday() == 1)) {
                return -1;
            } else if ((lhs.getKuaday() == 1 && rhs.getKuaday() > 1)) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Order within one day's list: multi-day events (Kuaday > 1) before single-day ones, all-day
     * before timed, and timed events by begin time. Pairs that no rule separates compare as 0, so
     * they keep their list order. The day and month views re-sort a day with it after an edit.
     */
    public static final Comparator<DOEvent> dayOrder = new Comparator<DOEvent>() {

        @Override
        public int compare(DOEvent lhs, DOEvent rhs) {
            boolean lMulti = lhs.getKuaday() > 1, rMulti = rhs.getKuaday() > 1;
            boolean lAll = lhs.getAllDay() != 0, rAll = rhs.getAllDay() != 0;
            if (lMulti != rMulti) {
                return lMulti ? -1 : 1;
            } else if (lAll != rAll) {
                return lAll ? -1 : 1;
            } else if (!lAll) {
                return lhs.getBegin().compareTo(rhs.getBegin());
            }
            return 0;
        }
    };

    //双击判定的间隔(毫秒)
    private static final int DOUBLE_CLICK_TIME = 250;
    /**
     * Display width in pixels, read once in the constructor. MyTouchListener divides it into seven
     * equal columns.
     */
    private int mWidth = 0;
    /**
     * Column index 0..6 written by MyTouchListener on each touch and read by the double-click
     * handler as a number of days to add. One value is shared by every bar this helper built, so
     * the last bar touched sets it.
     */
    private int whichkua = 0;
    /**
     * Day computed by the last mini-month double click and handed to jump2DayView.
     */
    private GregorianCalendar temp = null;
    /**
     * True while no first click is waiting for a partner. A first click sets it false, and either
     * a second click or the waiting thread sets it true again. It is volatile because the sleeping
     * worker thread reads what the UI thread wrote.
     */
    private volatile boolean waitDouble = true;

    /**
     * Opens the default-named preferences and records the display width used to hit-test columns.
     * Both formatters start with the default zone until a grouping method sets one.
     */
    public HandlerDataHelper(Activity mActivity) {
        this.mActivity = mActivity;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String packageName = mActivity.getPackageName();
        sp = mActivity.getSharedPreferences(packageName + "_preferences",
                Context.MODE_MULTI_PROCESS);
        // This cast is the constructor's precondition: the Activity must implement
        // Fragment2ActivityInterface1.
        fragment2ActivityInterface1 = (Fragment2ActivityInterface1)this.mActivity;

        WindowManager manager = this.mActivity.getWindowManager();
        Display dis = manager.getDefaultDisplay();
        // Display.getWidth gives the width in pixels of the current orientation at this moment.
        mWidth = dis.getWidth();
    }

    /**
     * 用来填充Week软体布局
     *
     * @param EventLayout     软体布局
     * @param color           颜色
     * @param typeface        字型
     * @param doEvents        事件集合
     * @param everyEventWidth 事件的宽度
     * @param eventHeight     事件的高度
     * @return 回传需要展示的TextView 集合
     */
    public ArrayList<TextViewBorder> addWeekView2Show(FrameLayout EventLayout, int color, Typeface typeface,
                                                      ArrayList<UIDOEvent> doEvents, int everyEventWidth, int eventHeight) {
        // Builds one bar per positioned event. The UIDOEvent rect gives x, y and width, and
        // eventHeight gives the height of every bar. Each view is added to EventLayout and to the
        // returned list in the same order. A null doEvents adds nothing and returns an empty list.
        ArrayList<TextViewBorder> upViews = new ArrayList<>();
        if (doEvents != null) {


            for (final UIDOEvent u : doEvents) {
                String title = "";
                // A null or empty title shows the no_title_label string. The shown title is also
                // stored as the view's tag.
                if (u.d.getTitle() != null && !u.d.getTitle().equals("")) {
                    title = u.d.getTitle();
                }
                else {

                    title = mActivity.getResources().getString(R.string.no_title_label);
                }
                // eventColor stays 0 when the event has no color of its own. Below, 0 means "use
                // the calendar color", so an event color whose int value is 0 takes the calendar
                // color as well.
                int eventColor = 0;
                if (u.d.getEventColor() != null) {
                    eventColor = u.d.getEventColor();
                }
                TextViewBorder tvb;
                // Continued bars (is_pre or is_next), events whose Kuaday is not 1 (0 included)
                // and all-day events get the styled view from Utils.getTVB with the passed color.
                // Only plain one-day timed events become bare text, colored by event or calendar.
                // The other overload tests Kuaday > 1 here, so a Kuaday of 0 takes the plain path
                // there.
                if (u.d.getIs_pre()==1||u.d.is_next==1||u.d.getKuaday()!=1||u.d.getAllDay()==1) {
                    tvb = Utils.getTVB(mActivity, u.d, color);
                } else {
                    if (eventColor != 0) {
                        eventColor = EditEventHelper.getEventColor2Show(mActivity, eventColor, 0);
                    } else {
                        eventColor = EditEventHelper.getCalenColor2Show(mActivity, u.d.getCalendar_color(), 0);
                    }
                    tvb = new TextViewBorder(mActivity);
                    tvb.setTextColor(eventColor);
                }
                tvb.setText(title);
                tvb.setEllipsize(TruncateAt.END);// 这句话很赞,会显示不全的省略咯

                tvb.setSingleLine(true);// 设置成单行
                tvb.setTypeface(typeface);
                tvb.setTextSize(11);
                tvb.setTag(title);
                tvb.setGravity(Gravity.CENTER_VERTICAL);
                // Width comes from the rect, so a multi-day bar stretches across its columns.
                // Height is always eventHeight, not the rect's height.
                LayoutParams pp = new LayoutParams(u.getRect().width(), eventHeight);
                tvb.setLayoutParams(pp);
                tvb.setX(u.getRect().left);
                tvb.setY(u.getRect().top);
                tvb.setPadding(10, 0, 0, 0);// 填充属性
                // This overload has no double-click handling: a single click opens the event-info
                // dialog, with the event under the "doe" key.
                tvb.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EventInfoDialogFragment dialogFragment = new EventInfoDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("doe",u.d);
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(mActivity.getFragmentManager(), "");
                    }
                });

                // This overload passes true to TVBOnLongClickListener, and the mini-month overload
                // passes false.
                tvb.setOnLongClickListener(new TVBOnLongClickListener(mActivity, u.d, true));
                EventLayout.addView(tvb);
                upViews.add(tvb);
            }
        }
        return upViews;

    }


    /**
     * 用来填充Week软体布局
     *
     * @param EventLayout     软体布局
     * @param color           颜色
     * @param typeface        字型
     * @param doEvents        事件集合
     * @param eventHeight     事件的高度
     * @param more            所有的more 的集合
     * @param date            当前格子的日期
     * @param isMiniMonthMore 判断是不是miniMore 传过来的
     * @return 回传需要展示的TextView 集合
     */
    public ArrayList<TextViewBorder> addWeekView2Show(FrameLayout EventLayout, int color, Typeface typeface,
                                                      ArrayList<UIDOEvent> doEvents, int eventHeight, ArrayList<DOMore> more, final String date, final boolean isMiniMonthMore) {
        // Builds bars as the other overload does, and adds double-click handling plus a '+N' label
        // for each DOMore. Labels are added to EventLayout after all bars, so they draw above
        // them, but they are not put in the returned list. The date must be shaped yyyy-MM-dd,
        // because the double-click path cuts it by position.
        ArrayList<TextViewBorder> upViews = new ArrayList<>();
        if (doEvents != null) {


            for (final UIDOEvent u : doEvents) {
                String title = "";
                if (u.d.getTitle() != null && !u.d.getTitle().equals("")) {
                    title = u.d.getTitle();
                }
                else {

                    title = mActivity.getResources().getString(R.string.no_title_label);
                }
                int eventColor = 0;
                if (u.d.getEventColor() != null) {
                    eventColor = u.d.getEventColor();
                }
                LayoutParams pp = new LayoutParams(u.getRect().width(), eventHeight);
                TextViewBorder tvb;
                // Unlike the first overload, this tests Kuaday > 1, so a Kuaday of 0 gets plain
                // colored text.
                if (u.d.getIs_pre()==1||u.d.is_next==1||u.d.getKuaday()>1||u.d.getAllDay()==1) {
                    tvb = Utils.getTVB(mActivity, u.d, color);
                } else {
                    if (eventColor != 0) {
                        eventColor = EditEventHelper.getEventColor2Show(mActivity, eventColor, 0);
                    } else {
                        eventColor = EditEventHelper.getCalenColor2Show(mActivity, u.d.getCalendar_color(), 0);
                    }
                    tvb = new TextViewBorder(mActivity);
                    tvb.setTextColor(eventColor);
                }
                tvb.setText(title);
                tvb.setEllipsize(TruncateAt.END);// 这句话很赞,会显示不全的省略咯

                tvb.setSingleLine(true);// 设置成单行
                tvb.setTypeface(typeface);
                tvb.setTag(title);
                tvb.setTextSize(11);
                tvb.setLayoutParams(pp);
                tvb.setX(u.getRect().left);
                tvb.setY(u.getRect().top);
                tvb.setPadding(10, 0, 0, 0);// 填充属性
                tvb.setGravity(Gravity.CENTER_VERTICAL);
                /**点击操作 或者双击操作**/
                tvb.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EventInfoDialogFragment dialogFragment = new EventInfoDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("doe",u.d);
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(mActivity.getFragmentManager(), "");
                    }
                });
                // The final local lets the delayed thread below show the same event object that
                // the bar was built for.
                final DOEvent event = u.d;
                // The touch arrives before the click. MyTouchListener records which mWidth/7
                // column the finger hit, measured from this bar's left edge because
                // MotionEvent.getX is view-relative. It returns false, so the click still fires.
                tvb.setOnTouchListener(new MyTouchListener());
                // Single and double clicks are told apart here through the shared waitDouble flag
                // rather than per view, so a click on one bar and a quick click on another bar
                // also count as a pair.
                tvb.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // First click of a possible pair: the handler clears the flag and starts a
                        // new thread that waits DOUBLE_CLICK_TIME (250 ms). The click handler
                        // itself returns at once.
                        if(waitDouble){
                            waitDouble = false;
                            Thread thread = new Thread()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        sleep(DOUBLE_CLICK_TIME);
                                        // If no second click arrived during the sleep, the flag is
                                        // still false and this click counts as single: the flag is
                                        // restored and the dialog is shown. A second click would
                                        // already have set the flag true, and then this thread
                                        // does nothing.
                                        if(!waitDouble){
                                            waitDouble = true;
                                            if(event!=null){
                                                // The dialog is shown on the main thread.
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        EventInfoDialogFragment dialogFragment = new EventInfoDialogFragment();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("doe",event);
                                                        dialogFragment.setArguments(bundle);
                                                        dialogFragment.show(mActivity.getFragmentManager(), "");
                                                    }
                                                });
                                            }
                                        }
                                    } catch (InterruptedException e){
                                        // If the sleep is interrupted, no dialog is shown and
                                        // waitDouble is left false.
                                        e.printStackTrace();
                                    }
                                }
                            };
                            thread.start();
                        }
                        else{
                            // Second click inside the window. Setting the flag true cancels the
                            // pending single-click dialog and makes the next click a fresh first
                            // click. Only bars built with isMiniMonthMore act further on a double
                            // click; on other bars a double click does nothing.
                            waitDouble = true;
                            if(isMiniMonthMore){

                                // All-day begins are read as UTC dates and timed begins in the
                                // home zone, matching how the grouping methods measure each kind.
                                TimeZone tzUtc = TimeZone.getTimeZone(Time.TIMEZONE_UTC);
                                if(u.d.allDay==0){
                                    tzUtc = TimeZone.getTimeZone(sp.getString("preferences_home_tz", ""));
                                }
                                GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                                // The date is cut by position: characters 0–3 are the year, 5–6
                                // the month and 8–9 the day. A string of another shape throws
                                // StringIndexOutOfBoundsException or NumberFormatException here.
                                int year = Integer.parseInt(date.substring(0,4));
                                int month = Integer.parseInt(date.substring(5,7));
                                int day = Integer.parseInt(date.substring(8, 10));
                                // Calendar months start at 0, hence month - 1. Only the date
                                // fields change; the hour and minute stay at the time of the
                                // click.
                                gc.set(year, month - 1, day);

                                GregorianCalendar gc1 = new GregorianCalendar(tzUtc);

                                gc1.setTimeInMillis(u.d.begin);

                                // When MonthHelper.getDaysOffest(gc, gc1) is positive, counting
                                // starts from the event's begin; otherwise it starts from the cell
                                // date. whichkua, the column touched within the bar, is then added
                                // as days. Example: a start day with whichkua 2 jumps to two days
                                // later.
                                int count = MonthHelper.getDaysOffest(gc, gc1);
                                if (count > 0) {
                                    temp = (GregorianCalendar) gc1.clone();
                                } else {
                                    temp = (GregorianCalendar) gc.clone();
                                }
                                temp.add(GregorianCalendar.DAY_OF_MONTH, whichkua);
                                fragment2ActivityInterface1.jump2DayView(temp, 0);

                            }
                        }


                    }
                });
                /** 长按操作**/
                tvb.setOnLongClickListener(new TVBOnLongClickListener(mActivity, u.d, false));
                upViews.add(tvb);
                EventLayout.addView(tvb);
            }
        }
        // Each DOMore from getDOMini becomes a gray label at its rect reading '+' and its size,
        // the hidden count that getDOMini computed.
        if(more!=null){
            if(!more.isEmpty()){
                for(final  DOMore r : more){
                    TextView tv = new TextView(mActivity);
                    tv.setTextColor(Color.GRAY);
                    tv.setTypeface(typeface);
                    tv.setTextSize(11);
                    LayoutParams pp = new LayoutParams(r.getRect().width(), eventHeight);
                    tv.setLayoutParams(pp);
                    tv.setX(r.getRect().left);
                    tv.setY(r.getRect().top);
                    tv.setText("+"+r.getSize());
                    tv.setPadding(10,0,0,0);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The dialog gets that date's whole event list, including the events
                            // already drawn. The boolean is true only when
                            // preferences_default_theme is the string "1".
                            MiniMonthMoreDialog miniMonthMoreDialog = new MiniMonthMoreDialog(mActivity,r.getList(),r.getDate(),sp.getString("preferences_default_theme", "0").equals("1")?true:false);
                            miniMonthMoreDialog.show(mActivity.getFragmentManager(), "");

                        }
                    });
                    tv.setOnLongClickListener(new OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View arg0) {

                            // Builds a home-zone calendar on the label's date (time of day left as
                            // now) and opens NewEventDialog only when Utils.getCalenState allows
                            // it. Returning true consumes the long press in both cases.
                            GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                            int y = Integer.valueOf(r.getDate().substring(0, 4));
                            int m = Integer.valueOf(r.getDate().substring(5, 7));
                            int d = Integer.valueOf(r.getDate().substring(8, 10));

                            temp.set(GregorianCalendar.YEAR,y);
                            temp.set(GregorianCalendar.MONTH, m-1);
                            temp.set(GregorianCalendar.DAY_OF_MONTH,d);

                            if (Utils.getCalenState(mActivity)) {
                                NewEventDialog dialog = new NewEventDialog(mActivity, temp);
                                dialog.show();
                            }
                            return true;
                        }
                    });
                    EventLayout.addView(tv);
                }
            }
        }
        return upViews;
    }


    /**
     * 用来计算事件的位置
     * @param d
     * @param left
     * @param width
     * @param eventHeight
     * @return 事件应该的位置
     */
    public Rect getRectbyTime(DOEvent d,int left,int width,int eventHeight){
        // Top is 1 and bottom is eventHeight, so the first row sits one pixel below the cell top.
        // The right edge covers Kuaday columns plus one pixel for each seam between them. Example:
        // left 10, width 100, Kuaday 3 gives right 10 + 300 + 2 = 312. A Kuaday of 0 gives right =
        // left - 1.
        Rect r = new Rect();
        int day = d.getKuaday();
        r.set(left,1,left+width*day+day-1,eventHeight);
        return r;
    }

    /**
     * 用来绘制one day 中 mini details
     * @param isNeedAd  是不是需要广告
     * @param mins     按日期分组的事件
     * @param showDate1  显示时间
     * @param dayNumber  日期的数目
     * @param eventHeight    事件的高度
     * @param eventWidth   事件的宽度
     * @param left   距离左边的宽度
     * @param isLand 是不是横屏
     * @return 需要绘制的事件以及more 的集合
     */
    public DOMini getDOMini(Boolean isNeedAd,TreeMap<String,ArrayList<DOEvent>> mins,ArrayList<String> showDate1, int dayNumber,int eventHeight,ArrayList<Integer> eventWidth,ArrayList<Integer> left,int isLand){
        // Lays out one cell per date of showDate1, left to right, with left.get(i) and
        // eventWidth.get(i) giving the i-th column, so both lists need at least showDate1.size()
        // entries. passEvent1 is shared across all dates: a multi-day bar placed in an earlier
        // column pushes later columns' events down wherever its rect overlaps them. A null or
        // empty mins yields two empty lists.
        DOMini s = new DOMini();

        ArrayList<UIDOEvent> passEvent1 = new ArrayList<>();
        ArrayList<DOMore> more1 = new ArrayList<>();
        if(mins!=null){
            if(!mins.isEmpty()){
                for(int i=0;i<showDate1.size();i++){
                    String str = showDate1.get(i);
                    int countIndex=0;
                    // A date with no list in mins places nothing and adds no marker.
                    ArrayList<DOEvent> every = mins.get(str);
                    if(every!=null&&!every.isEmpty()){
                        Collections.sort(every, comparator3);//对数据进行排序,跨天事件排在前面
                        // Bars placed before this index belong to earlier dates.
                        int datePlaced = passEvent1.size();

                        for(DOEvent d : every){
                                // Only the start copy of an event is placed. Continuation copies
                                // (isFirst 0, filed by fillAllData under later dates) are already
                                // covered by the start copy's multi-column rect, so they are
                                // skipped.
                                if (d.getIsFirst()==1){

                                    // isdraw drops to 0 once the rect reaches a row past the
                                    // visible limit. It never returns to 1 for this event.
                                    int isdraw = 1;
                                    Rect rect = getRectbyTime(d,left.get(i),eventWidth.get(i),eventHeight);
                                    UIDOEvent u = new UIDOEvent(d);
                                    u.setRect(rect);

                                    // The first bar of the whole layout is placed with no overlap
                                    // or row check.
                                    if(!passEvent1.isEmpty()){
                                        // Three passes over every placed bar. Each pass moves the
                                        // rect down one row (eventHeight + 1) for each bar it
                                        // still overlaps, so a move that lands on a bar seen
                                        // earlier in the list is caught by the next pass. Example:
                                        // with bars in rows 0 and 1 of this column, pass one finds
                                        // row 0, moves to row 1, then meets row 1 and moves to row
                                        // 2.
                                        for(int k=0;k<3;k++){
                                            for(UIDOEvent n :passEvent1){
                                                Rect rect2 = n.getRect();
                                                if(Rect.intersects(rect, rect2)){
                                                    rect.top += eventHeight+1;

                                                }
                                                // bottom is recomputed after every comparison, so
                                                // the next intersects test and the limit check use
                                                // the moved rect.
                                                rect.bottom = rect.top + eventHeight;


                                                // dayNumber is the count of grid cells (42, 35, 28,
                                                // 21 or 14); any other value never hides anything.
                                                // The row number bottom/eventHeight is checked
                                                // against a limit that is lower in landscape (isLand
                                                // != 0) and, in portrait, lower when isNeedAd is
                                                // true. The check runs after every comparison, so
                                                // crossing the limit at any step marks the event.
                                                switch (dayNumber) {
                                                    case 42:
                                                        if(isLand==0){
                                                            if(isNeedAd){
                                                                // In every case the hidden count is every.size()
                                                                // minus (limit − 1). Here the limit is 3, giving
                                                                // size − 2, so a date with 6 events shows '+4'.
                                                                if(rect.bottom/eventHeight>3){
                                                                    isdraw = 0;
                                                                    countIndex = every.size()-2;
                                                                }
                                                            }
                                                            else{
                                                                // Example with eventHeight 20: rows have top 1, 22,
                                                                // 43, 64, 85 and bottom 21, 42, 63, 84, 105, so
                                                                // bottom/eventHeight runs 1 to 5. With this limit of
                                                                // 4 the fifth row is the first one hidden.
                                                                if(rect.bottom/eventHeight>4){
                                                                    isdraw = 0;
                                                                    countIndex = every.size()-3;
                                                                }
                                                            }
                                                        }

                                                        else{
                                                            // Landscape allows fewer rows than portrait for
                                                            // every cell count, and isNeedAd does not change it.
                                                            if(rect.bottom/eventHeight>2){
                                                                isdraw = 0;
                                                                countIndex = every.size()-1;
                                                            }
                                                        }

                                                        break;
                                                    case 35:
                                                        if(isLand==0){
                                                            if(isNeedAd){
                                                                if(rect.bottom/eventHeight>4){
                                                                    isdraw = 0;
                                                                    countIndex = every.size()-3;
                                                                }
                                                            }
                                                            else{
                                                                if(rect.bottom/eventHeight>5){
                                                                    isdraw = 0;
                                                                    countIndex = every.size()-4;
                                                                }
                                                            }
                                                        }
                                                        else{
                                                            if(rect.bottom/eventHeight>2){
                                                                isdraw = 0;
                                                                countIndex = every.size()-1;
                                                            }
                                                        }

                                                        break;
                                                    case 28:
                                                        if(isLand==0){
                                                            if(isNeedAd){
                                                                if(rect.bottom/eventHeight>6){
                                                                    isdraw = 0;
                                                                    countIndex = every.size()-5;
                                                                }

                                                            }
                                                            else{
                                                                if(rect.bottom/eventHeight>7){
                                                                    isdraw = 0;
                                                                    countIndex = every.size()-6;
                                                                }
                                                            }
                                                        }

                                                        else{
                                                            if(rect.bottom/eventHeight>3){
                                                                isdraw = 0;
                                                                countIndex = every.size()-2;
                                                            }
                                                        }

                                                        break;
                                                    case 14:
                                                        if(isLand==0){
                                                            if(isNeedAd){
                                                                if(rect.bottom/eventHeight>12){
                                                                    isdraw = 0;
                                                                    countIndex = every.size()-11;
                                                                }
                                                            }
                                                            else{
                                                                if(rect.bottom/eventHeight>14){
                                                                    isdraw = 0;
                                                                    countIndex = every.size()-13;
                                                                }

                                                            }
                                                        }
                                                        else{
                                                            if(rect.bottom/eventHeight>7){
                                                                isdraw = 0;
                                                                countIndex = every.size()-6;
                                                            }
                                                        }

                                                        break;
                                                    case 21:
                                                        if(isLand==0){
                                                            if(isNeedAd){
                                                                if(rect.bottom/eventHeight>8){
                                                                    isdraw = 0;
                                                                    countIndex = every.size()-7;
                                                                }
                                                            }
                                                            else{
                                                                if(rect.bottom/eventHeight>9){
                                                                    isdraw = 0;
                                                                    countIndex = every.size()-8;
                                                                }
                                                            }
                                                        }
                                                        else{
                                                            if(rect.bottom/eventHeight>5){
                                                                isdraw = 0;
                                                                countIndex = every.size()-4;
                                                            }
                                                        }

                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                    // The marker takes over the slot of this date's most recently
                                    // placed event. That event is removed from passEvent1 and its
                                    // rect reused, so the marker is drawn where that event would
                                    // have been. When bars of earlier dates took every row, the
                                    // marker goes one row up in this date's column.
                                    if(isdraw ==0){

                                        // Example of the fallback with eventHeight 20 and rect.top
                                        // 85: the marker spans top 64 to bottom 84, the row just
                                        // above, with the column's own width.
                                        UIDOEvent temp = passEvent1.size() > datePlaced ? passEvent1.get(passEvent1.size()-1) : null;
                                        DOMore dom = new DOMore();
                                        dom.setRect(temp != null ? temp.getRect() : new Rect(rect.left, rect.top - eventHeight - 1, rect.left + eventWidth.get(i), rect.top - 1));
                                        // countIndex keeps the value from the last limit check
                                        // that fired for this event.
                                        dom.setSize(countIndex);
                                        dom.setDate(str);
                                        // The marker carries the whole date list, including the
                                        // events that stay drawn, for the '+N' dialog.
                                        dom.setList(every);
                                        more1.add(dom);
                                        // passEvent1 never holds null, so when temp is null this
                                        // remove finds nothing and every placed bar stays.
                                        passEvent1.remove(temp);
                                        // The break ends this date: later events in the same list
                                        // are neither placed nor checked, and the next date
                                        // starts.
                                        break;
                                    }
                                    else{
                                        passEvent1.add(u);
                                    }
                                }
                        }
                    }

                }
            }
        }

        s.setMore(more1);
        s.setPassEvent(passEvent1);
        return s;
    }

    /**
     * 用来在week 视图中 获取事件
     * @param doEvents
     * @param weekData  存储数据
     * @param weekRang 查询的起始时间
     * @param weekRang1 查询的结束时间
     * @return 按日期分组的事件集合
     */
    public TreeMap<String, ArrayList<DOEvent>> getWeekAgenda(ArrayList<DOEvent> doEvents, ArrayList<GregorianCalendar> weekData, GregorianCalendar weekRang,GregorianCalendar weekRang1) {
        // Groups events by yyyy-MM-dd for the days in weekData. Spanning and all-day entries
        // (upData) are merged with single-day timed entries (downData). The input list is sorted
        // in place, and each event's Is_pre, Is_next, IsFirst and Kuaday are overwritten, so the
        // caller sees these changes. A null or empty list returns an empty map.
        TreeMap<String, ArrayList<DOEvent>> upData = new TreeMap<>();
        TreeMap<String, ArrayList<DOEvent>> downData = new TreeMap<>();
        GregorianCalendar gc = (GregorianCalendar) weekRang.clone();
        GregorianCalendar gc1 = (GregorianCalendar) weekRang1.clone();
        if(doEvents !=null){
            if(!doEvents.isEmpty()){
                Collections.sort(doEvents, comparator);//对数据进行排序
                for(DOEvent doEvent : doEvents){
                    doEvent.setIs_next(0);
                    doEvent.setIs_pre(0);
                    doEvent.setIsFirst(1);
                    // All-day events are stepped on UTC dates and tested against the range through
                    // Utils.convertAlldayUtcToLocal with the home zone ID.
                    if(doEvent.getAllDay()==1){
                        sdf.setTimeZone(TimeZone.getTimeZone(Time.TIMEZONE_UTC));
                        sdf1.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        GregorianCalendar begin1 = new GregorianCalendar(TimeZone.getTimeZone(Time.TIMEZONE_UTC));
                        GregorianCalendar end1 = new GregorianCalendar(TimeZone.getTimeZone(Time.TIMEZONE_UTC));
                        begin1.setTimeInMillis(doEvent.getBegin());
                        end1.setTimeInMillis(doEvent.getEnd());
                        long alldayMsBegin = Utils.convertAlldayUtcToLocal(null,
                                doEvent.getBegin(), sp.getString("preferences_home_tz", ""));
                        long alldayMsEnd = Utils.convertAlldayUtcToLocal(null,
                                doEvent.getEnd(), sp.getString("preferences_home_tz", ""));

                        // countKua counts date steps from begin to end, starting at 0. Example:
                        // begin and end one UTC midnight apart take one step, so countKua is 1;
                        // two midnights apart give 2.
                        int countKua = 0;
                        GregorianCalendar temp = (GregorianCalendar) begin1.clone();
                        // A begin that is not before end leaves countKua at 0.
                        if (temp.before(end1)) {
                            while (!((temp.get(GregorianCalendar.YEAR) == end1
                                    .get(GregorianCalendar.YEAR))
                                    && (temp.get(GregorianCalendar.MONTH) == end1
                                    .get(GregorianCalendar.MONTH)) && (temp
                                    .get(GregorianCalendar.DAY_OF_MONTH) == end1
                                    .get(GregorianCalendar.DAY_OF_MONTH)))) {
                                temp.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                countKua++;
                            }
                        } 
                        // A 0- or 1-day event is filed once under its UTC begin date, and only if
                        // it lies within [gc − 1 ms, gc1 + 1 ms]. Here Kuaday keeps countKua, so a
                        // zero-length event gets 0.
                        if(countKua<=1){
                            if(alldayMsBegin>=gc.getTimeInMillis()-1&&alldayMsEnd<=gc1.getTimeInMillis()+1){
                                doEvent.setKuaday(countKua);
                                String str = sdf.format(begin1.getTime());
                                fillAllData(upData, doEvent, str, null);
                            }
                        }
                        else{
                            // Longer events are tested against each day of weekData separately.
                            // Each day that matches gets its own start copy, filed with no
                            // continuation list, so per-day entries replace multi-column bars in
                            // this view.
                            for(int i=0;i<weekData.size();i++){
                                GregorianCalendar one = (GregorianCalendar) weekData.get(i).clone();
                                GregorianCalendar one1 = (GregorianCalendar) weekData.get(i).clone();
                                // The HOUR_OF_DAY set after HOUR wins, so one1 is 23:59:59.999 on
                                // that day's date.
                                one1.set(GregorianCalendar.HOUR, 11);
                                one1.set(GregorianCalendar.HOUR_OF_DAY, 23);
                                one1.set(GregorianCalendar.MINUTE, 59);
                                one1.set(GregorianCalendar.SECOND, 59);
                                one1.set(GregorianCalendar.MILLISECOND, 999);

                                // Four cases per day, tried in order. Covering the whole day sets
                                // Is_pre and Is_next. Beginning earlier and ending after the day's
                                // start sets Is_pre. Beginning by the day's end and running past
                                // it sets Is_next. The last case lies within the day. The ±1 ms
                                // margins let ends that fall exactly on midnight or 23:59:59.999
                                // count as inside.
                                if(alldayMsBegin<one.getTimeInMillis()-1&&alldayMsEnd>one1.getTimeInMillis()+1){
                                    doEvent.setIs_pre(1);
                                    doEvent.setIs_next(1);
                                    doEvent.setKuaday(countKua);
                                    // sdf moves to the home zone here and keeps it for the rest of
                                    // this event's days, including later keys formatted from
                                    // begin1.
                                    sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                                    String str = sdf.format(one.getTime());
                                    fillAllData(upData, doEvent, str, null);
                                }
                                else if(alldayMsBegin<one.getTimeInMillis()-1&&alldayMsEnd>one.getTimeInMillis()-1){
                                    doEvent.setIs_pre(1);
                                    doEvent.setIs_next(0);
                                    doEvent.setKuaday(countKua);
                                    sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                                    String str = sdf.format(one.getTime());
                                    fillAllData(upData, doEvent, str, null);
                                }
                                else if(alldayMsBegin<one1.getTimeInMillis()+1&&alldayMsEnd>one1.getTimeInMillis()+1){
                                    doEvent.setIs_pre(0);
                                    doEvent.setIs_next(1);
                                    doEvent.setKuaday(countKua);
                                    // Keyed by the event's begin date, not by this day.
                                    String str = sdf.format(begin1.getTime());
                                    fillAllData(upData, doEvent, str, null);
                                }
                                else if(alldayMsBegin>=one.getTimeInMillis()-1&&alldayMsEnd<=one1.getTimeInMillis()+1){
                                    String str = sdf.format(begin1.getTime());
                                    doEvent.setIs_pre(0);
                                    doEvent.setIs_next(0);
                                    doEvent.setKuaday(countKua);
                                    fillAllData(upData, doEvent, str, null);
                                }
                            }
                        }
                    }
                    else{//非全天事件
                        // Timed events are stepped on home-zone dates, and their raw begin and end
                        // millis are compared against the days.
                        sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        GregorianCalendar begin1 = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        begin1.setTimeInMillis(doEvent.getBegin());
                        GregorianCalendar end1 = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        end1.setTimeInMillis(doEvent.getEnd());
                        // An end exactly at midnight is pulled back one day, so 10:00 to the next
                        // midnight counts as one day. HOUR_OF_DAY 0 already implies HOUR 0.
                        if(end1.get(GregorianCalendar.HOUR)==0&&end1.get(GregorianCalendar.HOUR_OF_DAY)==0&&end1.get(GregorianCalendar.MINUTE)==0&&end1.get(GregorianCalendar.SECOND)==0&&end1.get(GregorianCalendar.MILLISECOND)==0){
                            end1.add(GregorianCalendar.DAY_OF_MONTH, -1);
                        }
                        GregorianCalendar temp = (GregorianCalendar) begin1.clone();
                        // countKua counts the calendar days touched, starting at 1 for the begin
                        // day. Example: 22:00 to 02:00 the next day is one step, so 2.
                        int countKua = 1;
                        if (temp.before(end1)) {
                            while (!((temp.get(GregorianCalendar.YEAR) == end1
                                    .get(GregorianCalendar.YEAR))
                                    && (temp.get(GregorianCalendar.MONTH) == end1
                                    .get(GregorianCalendar.MONTH)) && (temp
                                    .get(GregorianCalendar.DAY_OF_MONTH) == end1
                                    .get(GregorianCalendar.DAY_OF_MONTH)))) {
                                temp.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                countKua++;
                            }
                        }
                        // Single-day timed events go to downData under their home-zone begin date,
                        // with no range check.
                        if(countKua==1){
                            doEvent.setKuaday(countKua);
                            String str = sdf.format(begin1.getTime());
                            fillAllData(downData, doEvent, str, null);
                        }
                        else{
                            for(int i=0;i<weekData.size();i++){
                                GregorianCalendar one = (GregorianCalendar) weekData.get(i).clone();
                                GregorianCalendar one1 = (GregorianCalendar) weekData.get(i).clone();
                                one1.set(GregorianCalendar.HOUR, 11);
                                one1.set(GregorianCalendar.HOUR_OF_DAY, 23);
                                one1.set(GregorianCalendar.MINUTE, 59);
                                one1.set(GregorianCalendar.SECOND, 59);
                                one1.set(GregorianCalendar.MILLISECOND, 999);
                                if(doEvent.getBegin()<one.getTimeInMillis()-1&&doEvent.getEnd()>one1.getTimeInMillis()+1){
                                    //计算kuaday
                                    doEvent.setIs_pre(1);
                                    doEvent.setIs_next(1);
                                    doEvent.setKuaday(countKua);
                                    String str = sdf.format(one.getTime());
                                    fillAllData(upData, doEvent, str, null);

                                }
                                else if(doEvent.getBegin()<one.getTimeInMillis()-1&&doEvent.getEnd()>one.getTimeInMillis()-1){
                                    doEvent.setIs_pre(1);
                                    doEvent.setIs_next(0);
                                    doEvent.setKuaday(countKua);
                                    String str = sdf.format(one.getTime());
                                    fillAllData(upData, doEvent, str, null);

                                }
                                else if(doEvent.getEnd()>one1.getTimeInMillis()+1&&doEvent.getBegin()<one1.getTimeInMillis()+1){
                                    doEvent.setIs_pre(0);
                                    doEvent.setIs_next(1);
                                    doEvent.setKuaday(countKua);
                                    String str = sdf.format(begin1.getTime());
                                    fillAllData(upData, doEvent, str, null);

                                }
                                else if(doEvent.getBegin()>=one.getTimeInMillis()-1&&doEvent.getEnd()<=one1.getTimeInMillis()+1){
                                    String str = sdf.format(begin1.getTime());
                                    doEvent.setIs_pre(0);
                                    doEvent.setIs_next(0);
                                    doEvent.setKuaday(countKua);
                                    fillAllData(upData, doEvent, str, null);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For each date with single-day timed events: if upData already has the date, those events
        // are appended after its spanning and all-day entries without another sort; otherwise the
        // downData list is moved in as it is. Down lists hold only single-day timed copies, which
        // comparator2 ranks equal, so they stay in begin order.
        if(!downData.isEmpty()){
            Set<String> set = downData.keySet();
            Iterator<String> i = set.iterator();
            while(i.hasNext()){
                String d = i.next();
                ArrayList<DOEvent> every;
                if(!upData.containsKey(d)){
                    every = downData.get(d);
                }
                else{
                    every = upData.get(d);
                    ArrayList<DOEvent> down = downData.get(d);
                    if(down!=null){
                        if(!down.isEmpty()){
                            for(DOEvent m : down){
                                every.add(m);
                            }
                        }
                    }
                }
                upData.put(d, every);

            }
        }
        return upData;
    }
    /**
     * 用来填充week 视图的数据
     */
    public DoWeekData getWeekData(ArrayList<DOEvent> doEvents, GregorianCalendar gc, GregorianCalendar gc1,int days) {
        // Works like getWeekAgenda but measures spanning events against the single range [gc, gc1]
        // instead of per day, files continuation dates through fillAllData, and returns the
        // spanning/all-day map and the single-day timed map separately in DoWeekData without
        // merging. It also sorts the caller's list in place and overwrites each event's flags.
        DoWeekData dd = new DoWeekData();
        TreeMap<String, ArrayList<DOEvent>> upData = new TreeMap<>();
        TreeMap<String, ArrayList<DOEvent>> downData = new TreeMap<>();
        if(doEvents !=null){
            if(!doEvents.isEmpty()){
                Collections.sort(doEvents, comparator);//对数据进行排序
                for(DOEvent doEvent : doEvents){
                    doEvent.setIs_next(0);
                    doEvent.setIs_pre(0);
                    doEvent.setIsFirst(1);
                    if(doEvent.getAllDay()==1){//全天事件
                        sdf.setTimeZone(TimeZone.getTimeZone(Time.TIMEZONE_UTC));
                        sdf1.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        GregorianCalendar begin1 = new GregorianCalendar(TimeZone.getTimeZone(Time.TIMEZONE_UTC));
                        GregorianCalendar end1 = new GregorianCalendar(TimeZone.getTimeZone(Time.TIMEZONE_UTC));
                        begin1.setTimeInMillis(doEvent.getBegin());
                        end1.setTimeInMillis(doEvent.getEnd());
                        long alldayMsBegin = Utils.convertAlldayUtcToLocal(null,
                                doEvent.getBegin(), sp.getString("preferences_home_tz", ""));
                        long alldayMsEnd = Utils.convertAlldayUtcToLocal(null,
                                doEvent.getEnd(), sp.getString("preferences_home_tz", ""));
                        int countKua = 0;
                        GregorianCalendar temp = (GregorianCalendar) begin1.clone();
                        if (temp.before(end1)) {
                            while (!((temp.get(GregorianCalendar.YEAR) == end1
                                    .get(GregorianCalendar.YEAR))
                                    && (temp.get(GregorianCalendar.MONTH) == end1
                                    .get(GregorianCalendar.MONTH)) && (temp
                                    .get(GregorianCalendar.DAY_OF_MONTH) == end1
                                    .get(GregorianCalendar.DAY_OF_MONTH)))) {
                                temp.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                countKua++;
                            }
                        }
                        // Single-day all-day events are given Kuaday 1 here, where getWeekAgenda
                        // keeps countKua.
                        if(countKua<=1){
                            if(alldayMsBegin>=gc.getTimeInMillis()-1&&alldayMsEnd<=gc1.getTimeInMillis()+1){
                                doEvent.setKuaday(1);
                                String str = sdf.format(begin1.getTime());
                                fillAllData(upData, doEvent, str, null);
                            }
                        }
                        else{
                            // Spans the whole range: Kuaday is days and the bar starts at gc. The
                            // continuation list always names the six days after gc, whatever value
                            // days has.
                            if(alldayMsBegin<gc.getTimeInMillis()-1&&alldayMsEnd>gc1.getTimeInMillis()+1){
                                doEvent.setIs_pre(1);
                                doEvent.setIs_next(1);
                                doEvent.setKuaday(days);
                                // Keys counted from gc use sdf1 in the home zone, while keys taken
                                // from begin1 use sdf, still in UTC for this event.
                                String str = sdf1.format(gc.getTime());
                                ArrayList<String> temp1 = new ArrayList<>();
                                GregorianCalendar temp2 = (GregorianCalendar) gc.clone();
                                for(int i=1;i<7;i++){
                                    temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                    temp1.add(sdf1.format(temp2.getTime()));
                                }
                                fillAllData(upData, doEvent, str, temp1);
                            }
                            else if(alldayMsBegin<gc.getTimeInMillis()-1&&alldayMsEnd>gc.getTimeInMillis()-1){
                                doEvent.setIs_pre(1);
                                doEvent.setIs_next(0);
                                GregorianCalendar temp2 = (GregorianCalendar) gc.clone();
                                GregorianCalendar temp3 = new GregorianCalendar(TimeZone.getTimeZone(Time.TIMEZONE_UTC));
                                temp3.setTimeInMillis(doEvent.getEnd()-1);
                                int countKua1 = 1;
                                if(temp2.before(temp3)){
                                    while (!((temp2.get(GregorianCalendar.YEAR) == temp3
                                            .get(GregorianCalendar.YEAR))
                                            && (temp2.get(GregorianCalendar.MONTH) == temp3
                                            .get(GregorianCalendar.MONTH)) && (temp2
                                            .get(GregorianCalendar.DAY_OF_MONTH) == temp3
                                            .get(GregorianCalendar.DAY_OF_MONTH)))) {
                                        temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                        countKua1++;
                                    }
                                }
                                doEvent.setKuaday(countKua1);
                                String str = sdf1.format(gc.getTime());
                                ArrayList<String> temp1 = new ArrayList<>();
                                GregorianCalendar temp4 = (GregorianCalendar) gc.clone();
                                // Continuation dates are the Kuaday − 1 days after gc.
                                for(int i=1;i<doEvent.getKuaday();i++){
                                    temp4.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                    temp1.add(sdf1.format(temp4.getTime()));
                                }
                                fillAllData(upData, doEvent, str, temp1);
                            }
                            else if(alldayMsBegin<gc1.getTimeInMillis()+1&&alldayMsEnd>gc1.getTimeInMillis()+1){
                                doEvent.setIs_pre(0);
                                doEvent.setIs_next(1);
                                doEvent.setKuaday((int) ((gc1.getTimeInMillis()-alldayMsBegin-1)/(24 * 60 * 60 * 1000))+1);
                                String str = sdf.format(begin1.getTime());
                                ArrayList<String> temp1 = new ArrayList<>();
                                GregorianCalendar temp2 = (GregorianCalendar) gc.clone();
                                // Continuation dates are stepped from the converted begin
                                // alldayMsBegin and formatted in the home zone with sdf1.
                                temp2.setTimeInMillis(alldayMsBegin);
                                for(int i=1;i<doEvent.getKuaday();i++){
                                    temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                    temp1.add(sdf1.format(temp2.getTime()));
                                }
                                fillAllData(upData, doEvent, str, temp1);
                            }
                            else if(alldayMsBegin>=gc.getTimeInMillis()-1&&alldayMsEnd<=gc1.getTimeInMillis()+1){
                                String str = sdf.format(begin1.getTime());
                                doEvent.setIs_pre(0);
                                doEvent.setIs_next(0);
                                doEvent.setKuaday(countKua);
                                ArrayList<String> temp1 = new ArrayList<>();
                                GregorianCalendar temp2 = (GregorianCalendar) gc.clone();
                                temp2.setTimeInMillis(alldayMsBegin);
                                for(int i=1;i<doEvent.getKuaday();i++){
                                    temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                    temp1.add(sdf1.format(temp2.getTime()));
                                }
                                fillAllData(upData, doEvent, str, temp1);
                            }
                        }
                    }
                    else{//非全天事件
                        sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        GregorianCalendar begin1 = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        begin1.setTimeInMillis(doEvent.getBegin());
                        GregorianCalendar end1 = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        end1.setTimeInMillis(doEvent.getEnd());
                        // Same rule as in getWeekAgenda: an end exactly at midnight is moved back
                        // one day before days are counted.
                        if(end1.get(GregorianCalendar.HOUR)==0&&end1.get(GregorianCalendar.HOUR_OF_DAY)==0&&end1.get(GregorianCalendar.MINUTE)==0&&end1.get(GregorianCalendar.SECOND)==0&&end1.get(GregorianCalendar.MILLISECOND)==0){
                            end1.add(GregorianCalendar.DAY_OF_MONTH, -1);
                        }
                        GregorianCalendar temp = (GregorianCalendar) begin1.clone();
                        int countKua = 1;
                        if (temp.before(end1)) {
                            while (!((temp.get(GregorianCalendar.YEAR) == end1
                                    .get(GregorianCalendar.YEAR))
                                    && (temp.get(GregorianCalendar.MONTH) == end1
                                    .get(GregorianCalendar.MONTH)) && (temp
                                    .get(GregorianCalendar.DAY_OF_MONTH) == end1
                                    .get(GregorianCalendar.DAY_OF_MONTH)))) {
                                temp.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                countKua++;
                            }
                        }
                        // Single-day timed events go to downData under their home-zone begin date,
                        // with no range check.
                        if(countKua==1){
                            doEvent.setKuaday(1);
                            String str = sdf.format(begin1.getTime());
                            fillAllData(downData, doEvent, str, null);
                        }
                        else{
                            // Covers the whole range: as in the all-day case, Kuaday is days and
                            // six continuation dates follow gc.
                            if(doEvent.getBegin()<gc.getTimeInMillis()-1&&doEvent.getEnd()>gc1.getTimeInMillis()+1){
                                doEvent.setIs_pre(1);
                                doEvent.setIs_next(1);
                                doEvent.setKuaday(days);
                                String str = sdf.format(gc.getTime());
                                ArrayList<String> temp1 = new ArrayList<>();
                                GregorianCalendar temp2 = (GregorianCalendar) gc.clone();
                                for(int i=1;i<7;i++){
                                    temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                    temp1.add(sdf.format(temp2.getTime()));
                                }
                                fillAllData(upData, doEvent, str, temp1);
                            }
                            else if(doEvent.getBegin()<gc.getTimeInMillis()-1&&doEvent.getEnd()>gc.getTimeInMillis()-1){
                                doEvent.setIs_pre(1);
                                doEvent.setIs_next(0);
                                // Began before gc: Kuaday is the whole days from gc to end, plus
                                // one. Example: gc Monday 00:00 and end Wednesday 10:00 give 2.4
                                // days, rounded down to 2, so Kuaday 3 (Monday to Wednesday). An
                                // end at Wednesday 00:00 gives 2 + 1 = 3 as well.
                                doEvent.setKuaday((int) ((doEvent.getEnd() - gc.getTimeInMillis()) / (24 * 60 * 60 * 1000) + 1));
                                String str = sdf.format(gc.getTime());
                                ArrayList<String> temp1 = new ArrayList<>();
                                GregorianCalendar temp2 = (GregorianCalendar) gc.clone();
                                for(int i=1;i<doEvent.getKuaday();i++){
                                    temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                    temp1.add(sdf.format(temp2.getTime()));
                                }
                                fillAllData(upData, doEvent, str, temp1);
                            }
                            else if(doEvent.getEnd()>gc1.getTimeInMillis()+1&&doEvent.getBegin()<gc1.getTimeInMillis()+1){
                                doEvent.setIs_pre(0);
                                doEvent.setIs_next(1);
                                // Runs past gc1: the same formula as the all-day case, applied to
                                // the raw begin.
                                doEvent.setKuaday((int) ((gc1.getTimeInMillis()-doEvent.getBegin()-1)/(24 * 60 * 60 * 1000))+1);
                                String str = sdf.format(begin1.getTime());
                                ArrayList<String> temp1 = new ArrayList<>();
                                GregorianCalendar temp2 = (GregorianCalendar) gc.clone();
                                temp2.setTimeInMillis(doEvent.getBegin());
                                for(int i=1;i<doEvent.getKuaday();i++){
                                    temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                    temp1.add(sdf.format(temp2.getTime()));
                                }
                                fillAllData(upData, doEvent, str, temp1);
                            }
                            else if(doEvent.getBegin()>=gc.getTimeInMillis()-1&&doEvent.getEnd()<=gc1.getTimeInMillis()+1){
                                String str = sdf.format(begin1.getTime());
                                doEvent.setIs_pre(0);
                                doEvent.setIs_next(0);
                                doEvent.setKuaday(countKua);
                                ArrayList<String> temp1 = new ArrayList<>();
                                GregorianCalendar temp2 = (GregorianCalendar) gc.clone();
                                temp2.setTimeInMillis(doEvent.getBegin());
                                for(int i=1;i<doEvent.getKuaday();i++){
                                    temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                    temp1.add(sdf.format(temp2.getTime()));
                                }
                                fillAllData(upData, doEvent, str, temp1);
                            }
                        }
                    }
                }
            }
        }
        dd.setUpData(upData);
        dd.setDownData(downData);
        return dd;
    }

    /**
     * 用来获取miniMonth的Agenda数据
     * @param doEvents 需要组装的事件
     * @param weekData 每个月天数集合
     * @param gc 查询的起始时间
     * @param gc1 查询的结束时间
     * @return 按日期分组的事件集合
     */
    public TreeMap<String, ArrayList<DOEvent>> getMiniMonthData(ArrayList<DOEvent> doEvents,
            ArrayList<GregorianCalendar> weekData, GregorianCalendar gc, GregorianCalendar gc1) {
        // Groups events by date for a month grid whose days come in weekData as consecutive rows
        // of seven. Spanning events are clipped to each row they touch, so a bar never crosses a
        // row end. Like getWeekAgenda, it sorts the input in place, overwrites event flags and
        // appends single-day timed events after the spanning ones.
        TreeMap<String, ArrayList<DOEvent>> upData = new TreeMap<>();
        TreeMap<String, ArrayList<DOEvent>> downData = new TreeMap<>();
        if(doEvents !=null){
            if(!doEvents.isEmpty()){
                Collections.sort(doEvents, comparator);//对数据进行排序
                for(DOEvent doEvent : doEvents){
                    doEvent.setIs_next(0);
                    doEvent.setIs_pre(0);
                    doEvent.setIsFirst(1);
                    if(doEvent.getAllDay()==1){
                        sdf.setTimeZone(TimeZone.getTimeZone(Time.TIMEZONE_UTC));
                        GregorianCalendar begin1 = new GregorianCalendar(TimeZone.getTimeZone(Time.TIMEZONE_UTC));
                        GregorianCalendar end1 = new GregorianCalendar(TimeZone.getTimeZone(Time.TIMEZONE_UTC));
                        begin1.setTimeInMillis(doEvent.getBegin());
                        end1.setTimeInMillis(doEvent.getEnd());
                        long alldayMsBegin = Utils.convertAlldayUtcToLocal(null,
                                doEvent.getBegin(), sp.getString("preferences_home_tz", ""));
                        long alldayMsEnd = Utils.convertAlldayUtcToLocal(null,
                                doEvent.getEnd(), sp.getString("preferences_home_tz", ""));
                        int countKua = 0;
                        GregorianCalendar temp = (GregorianCalendar) begin1.clone();
                        if (temp.before(end1)) {
                            while (!((temp.get(GregorianCalendar.YEAR) == end1
                                    .get(GregorianCalendar.YEAR))
                                    && (temp.get(GregorianCalendar.MONTH) == end1
                                    .get(GregorianCalendar.MONTH)) && (temp
                                    .get(GregorianCalendar.DAY_OF_MONTH) == end1
                                    .get(GregorianCalendar.DAY_OF_MONTH)))) {
                                temp.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                countKua++;
                            }
                        }
                        if(countKua<=1){
                            if(alldayMsBegin>=gc.getTimeInMillis()-1&&alldayMsEnd<=gc1.getTimeInMillis()+1){
                                doEvent.setKuaday(1);
                                String str = sdf.format(begin1.getTime());
                                fillAllData(upData, doEvent, str, null);
                            }
                        }
                        else{
                            // Runs over weekData.size() / 7 rows, so days beyond the last full row
                            // are ignored. one is the row's first day and one1 its last day at
                            // 23:59:59.999.
                            for(int i=0;i<weekData.size()/7;i++){
                                GregorianCalendar one = (GregorianCalendar) weekData.get(i*7).clone();
                                GregorianCalendar one1 = (GregorianCalendar) weekData.get((i+1)*7-1).clone();
                                one1.set(GregorianCalendar.HOUR, 11);
                                one1.set(GregorianCalendar.HOUR_OF_DAY, 23);
                                one1.set(GregorianCalendar.MINUTE, 59);
                                one1.set(GregorianCalendar.SECOND, 59);
                                one1.set(GregorianCalendar.MILLISECOND, 999);
                                // Covers the whole row: Kuaday 7, with six continuation dates
                                // after the row start.
                                if(alldayMsBegin<one.getTimeInMillis()-1&&alldayMsEnd>one1.getTimeInMillis()+1){
                                    doEvent.setIs_pre(1);
                                    doEvent.setIs_next(1);
                                    doEvent.setKuaday(7);
                                    // one is a home-zone midnight, so sdf switches to the home
                                    // zone for the row-start key and the continuation dates, and
                                    // stays there until the next event resets it.
                                    sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                                    String str = sdf.format(one.getTime());
                                    ArrayList<String> temp1 = new ArrayList<>();
                                    GregorianCalendar temp2 = (GregorianCalendar) one.clone();
                                    for(int j=1;j<7;j++){
                                        temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                        temp1.add(sdf.format(temp2.getTime()));
                                    }
                                    fillAllData(upData, doEvent, str, temp1);
                                }
                                else if(alldayMsBegin<one.getTimeInMillis()-1&&alldayMsEnd>one.getTimeInMillis()-1){
                                    doEvent.setIs_pre(1);
                                    doEvent.setIs_next(0);
                                    GregorianCalendar temp2 = (GregorianCalendar) one.clone();
                                    GregorianCalendar temp3 = new GregorianCalendar(TimeZone.getTimeZone(Time.TIMEZONE_UTC));
                                    temp3.setTimeInMillis(doEvent.getEnd()-1);
                                    int countKua1 = 1;
                                    if(temp2.before(temp3)){
                                        while (!((temp2.get(GregorianCalendar.YEAR) == temp3
                                                .get(GregorianCalendar.YEAR))
                                                && (temp2.get(GregorianCalendar.MONTH) == temp3
                                                .get(GregorianCalendar.MONTH)) && (temp2
                                                .get(GregorianCalendar.DAY_OF_MONTH) == temp3
                                                .get(GregorianCalendar.DAY_OF_MONTH)))) {
                                            temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                            countKua1++;
                                        }
                                    }
                                    doEvent.setKuaday(countKua1);
                                    sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                                    String str = sdf.format(one.getTime());
                                    ArrayList<String> temp1 = new ArrayList<>();
                                    GregorianCalendar temp4 = (GregorianCalendar) one.clone();
                                    for(int j=1;j<doEvent.getKuaday();j++){
                                        temp4.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                        temp1.add(sdf.format(temp4.getTime()));
                                    }
                                    fillAllData(upData, doEvent, str, temp1);
                                }
                                else if(alldayMsBegin<one1.getTimeInMillis()+1&&alldayMsEnd>one1.getTimeInMillis()+1){
                                    doEvent.setIs_pre(0);
                                    doEvent.setIs_next(1);
                                    doEvent.setKuaday((int) ((one1.getTimeInMillis()-alldayMsBegin-1)/(24 * 60 * 60 * 1000))+1);
                                    // The start key is formatted before this branch switches sdf
                                    // to the home zone, so it is the begin date in the zone sdf
                                    // had at that moment.
                                    String str = sdf.format(begin1.getTime());
                                    ArrayList<String> temp1 = new ArrayList<>();
                                    GregorianCalendar temp2 = (GregorianCalendar) one.clone();
                                    temp2.setTimeInMillis(alldayMsBegin);
                                    sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                                    for(int j=1;j<doEvent.getKuaday();j++){
                                        temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                        temp1.add(sdf.format(temp2.getTime()));
                                    }
                                    fillAllData(upData, doEvent, str, temp1);
                                }
                                else if(alldayMsBegin>=one.getTimeInMillis()-1&&alldayMsEnd<=one1.getTimeInMillis()+1){
                                    String str = sdf.format(begin1.getTime());
                                    doEvent.setIs_pre(0);
                                    doEvent.setIs_next(0);
                                    doEvent.setKuaday(countKua);
                                    ArrayList<String> temp1 = new ArrayList<>();
                                    GregorianCalendar temp2 = (GregorianCalendar) one.clone();
                                    temp2.setTimeInMillis(alldayMsBegin);
                                    sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                                    for(int j=1;j<doEvent.getKuaday();j++){
                                        temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                        temp1.add(sdf.format(temp2.getTime()));
                                    }
                                    fillAllData(upData, doEvent, str, temp1);
                                }
                            }
                        }
                    }
                    else{
                        // Timed events use the home zone for stepping and keys, and their raw
                        // millis for the row tests.
                        sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        GregorianCalendar begin1 = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        begin1.setTimeInMillis(doEvent.getBegin());
                        GregorianCalendar end1 = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        end1.setTimeInMillis(doEvent.getEnd());
                        if(end1.get(GregorianCalendar.HOUR)==0&&end1.get(GregorianCalendar.HOUR_OF_DAY)==0&&end1.get(GregorianCalendar.MINUTE)==0&&end1.get(GregorianCalendar.SECOND)==0&&end1.get(GregorianCalendar.MILLISECOND)==0){
                            end1.add(GregorianCalendar.DAY_OF_MONTH, -1);
                        }
                        GregorianCalendar temp = (GregorianCalendar) begin1.clone();
                        int countKua = 1;
                        if (temp.before(end1)) {
                            while (!((temp.get(GregorianCalendar.YEAR) == end1
                                    .get(GregorianCalendar.YEAR))
                                    && (temp.get(GregorianCalendar.MONTH) == end1
                                    .get(GregorianCalendar.MONTH)) && (temp
                                    .get(GregorianCalendar.DAY_OF_MONTH) == end1
                                    .get(GregorianCalendar.DAY_OF_MONTH)))) {
                                temp.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                countKua++;
                            }
                        }
                        // Single-day timed events go to downData under their home-zone begin date,
                        // with no range check.
                        if(countKua==1){
                            doEvent.setKuaday(1);
                            String str = sdf.format(begin1.getTime());
                            fillAllData(downData, doEvent, str, null);
                        }
                        else{
                            // Same per-row clipping as the all-day loop, tested on raw begin and
                            // end.
                            for(int i=0;i<weekData.size()/7;i++){
                                GregorianCalendar one = (GregorianCalendar) weekData.get(i*7).clone();
                                GregorianCalendar one1 = (GregorianCalendar) weekData.get((i+1)*7-1).clone();
                                one1.set(GregorianCalendar.HOUR, 11);
                                one1.set(GregorianCalendar.HOUR_OF_DAY, 23);
                                one1.set(GregorianCalendar.MINUTE, 59);
                                one1.set(GregorianCalendar.SECOND, 59);
                                one1.set(GregorianCalendar.MILLISECOND, 999);
                                if(doEvent.getBegin()<one.getTimeInMillis()-1&&doEvent.getEnd()>one1.getTimeInMillis()+1){
                                    doEvent.setIs_pre(1);
                                    doEvent.setIs_next(1);
                                    doEvent.setKuaday(7);
                                    String str = sdf.format(one.getTime());
                                    ArrayList<String> temp1 = new ArrayList<>();
                                    GregorianCalendar temp2 = (GregorianCalendar) one.clone();
                                    for(int j=1;j<7;j++){
                                        temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                        temp1.add(sdf.format(temp2.getTime()));
                                    }
                                    fillAllData(upData, doEvent, str, temp1);
                                }
                                else if(doEvent.getBegin()<one.getTimeInMillis()-1&&doEvent.getEnd()>one.getTimeInMillis()-1){
                                    doEvent.setIs_pre(1);
                                    doEvent.setIs_next(0);
                                    // Began before the row: Kuaday is the whole days from the row
                                    // start to end, plus one, using the same formula as
                                    // getWeekData.
                                    doEvent.setKuaday((int) ((doEvent.getEnd() - one.getTimeInMillis()) / (24 * 60 * 60 * 1000) + 1));
                                    String str = sdf.format(one.getTime());
                                    ArrayList<String> temp1 = new ArrayList<>();
                                    GregorianCalendar temp2 = (GregorianCalendar) one.clone();
                                    for(int j=1;j<doEvent.getKuaday();j++){
                                        temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                        temp1.add(sdf.format(temp2.getTime()));
                                    }
                                    fillAllData(upData, doEvent, str, temp1);
                                }
                                else if(doEvent.getEnd()>one1.getTimeInMillis()+1&&doEvent.getBegin()<one1.getTimeInMillis()+1){
                                    doEvent.setIs_pre(0);
                                    doEvent.setIs_next(1);
                                    doEvent.setKuaday((int) ((one1.getTimeInMillis()-doEvent.getBegin()-1)/(24 * 60 * 60 * 1000))+1);
                                    String str = sdf.format(begin1.getTime());
                                    ArrayList<String> temp1 = new ArrayList<>();
                                    GregorianCalendar temp2 = (GregorianCalendar) one.clone();
                                    temp2.setTimeInMillis(doEvent.getBegin());
                                    for(int j=1;j<doEvent.getKuaday();j++){
                                        temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                        temp1.add(sdf.format(temp2.getTime()));
                                    }
                                    fillAllData(upData, doEvent, str, temp1);
                                }
                                else if(doEvent.getBegin()>=one.getTimeInMillis()-1&&doEvent.getEnd()<=one1.getTimeInMillis()+1){
                                    String str = sdf.format(begin1.getTime());
                                    doEvent.setIs_pre(0);
                                    doEvent.setIs_next(0);
                                    doEvent.setKuaday(countKua);
                                    ArrayList<String> temp1 = new ArrayList<>();
                                    GregorianCalendar temp2 = (GregorianCalendar) one.clone();
                                    temp2.setTimeInMillis(doEvent.getBegin());
                                    for(int j=1;j<doEvent.getKuaday();j++){
                                        temp2.add(GregorianCalendar.DAY_OF_MONTH, 1);
                                        temp1.add(sdf.format(temp2.getTime()));
                                    }
                                    fillAllData(upData, doEvent, str, temp1);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Same merge as in getWeekAgenda: timed single-day entries are appended after each date's
        // spanning and all-day entries.
        if(!downData.isEmpty()){
            Set<String> set = downData.keySet();
            Iterator<String> i = set.iterator();
            while(i.hasNext()){
                String d = i.next();
                ArrayList<DOEvent> every;
                if(!upData.containsKey(d)){
                    every = downData.get(d);
                }
                else{
                    every = upData.get(d);
                    ArrayList<DOEvent> down = downData.get(d);
                    if(down!=null){
                        if(!down.isEmpty()){
                            for(DOEvent m : down){
                                every.add(m);
                            }
                        }
                    }
                }
                upData.put(d, every);

            }
        }
        return upData;
    }

    /**
     * 用来填充数据的
     * @param data
     * @param doEvent
     * @param str
     * @param temp1
     */
    private void fillAllData(TreeMap<String,ArrayList<DOEvent>> data,DOEvent doEvent,String str, ArrayList<String> temp1) {

        // Files doEvent under str and, when temp1 is non-empty, under each continuation date. The
        // start entry is a fresh copy carrying the event's own isFirst. Every touched list is
        // re-sorted with comparator2 after its insert, and since that sort is stable, entries of
        // equal rank keep their insertion order.
        ArrayList<DOEvent> every;
        if(!data.containsKey(str)){
            every = new ArrayList<>();
        }
        else{
            every = data.get(str);
        }
        DOEvent doEvent2 = getCopyEvent(doEvent,doEvent.getIsFirst());
        every.add(doEvent2);
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");//comparator2 returns 0 for entries of the same rank
        Collections.sort(every, comparator2);//对数据进行排序,跨天事件和全天事件排在前面

        data.put(str, every);
        if(temp1!=null){
            if(!temp1.isEmpty()){
                // One copy with isFirst 0 is shared by all continuation dates, so a change to that
                // object shows in every such list.
                DOEvent d = getCopyEvent(doEvent,0);
                for (String str2:temp1){
                    ArrayList<DOEvent> every1;
                    if(!data.containsKey(str2)){
                        every1 = new ArrayList<>();
                    }
                    else{
                        every1 = data.get(str2);
                    }
                    every1.add(d);
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");//comparator2 returns 0 for entries of the same rank
                    Collections.sort(every1, comparator2);//对数据进行排序,跨天事件和全天事件排在前面

                    data.put(str2, every1);
                }
            }
        }
    }

    /**
     * 复制一个事件
     * @param doEvent
     * @param isFirst
     * @return
     */
    private DOEvent getCopyEvent(DOEvent doEvent, int isFirst) {


        // Copies the fields listed here and replaces isFirst with the argument. Is_pre, Is_next
        // and Kuaday are taken as they stand at copy time, so later flag changes on the source
        // event do not reach copies already filed.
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
        doEvent2.setIsFirst(isFirst);
        doEvent2.setKuaday(doEvent.getKuaday());
        doEvent2.setOrganizer(doEvent.getOrganizer());
        doEvent2.setOwnerAccount(doEvent.getOwnerAccount());
        doEvent2.setRrule(doEvent.getRrule());
        doEvent2.setSelfAttendeeStatus(doEvent.getSelfAttendeeStatus());
        doEvent2.setTitle(doEvent.getTitle());
        doEvent2.setCountIndex(doEvent.getCountIndex());
        return doEvent2;
    }

    /**记录触摸位置落在第几列,双击时用来跳转到对应的那一天**/
    class MyTouchListener implements OnTouchListener{
        public MyTouchListener(){
            super();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // x is relative to the touched bar. Column width is mWidth / 7 with integer division:
            // for example, mWidth 1080 gives 154, so x 200 maps to column 1. An x beyond 7 × 154 =
            // 1078 matches no branch, and whichkua keeps its previous value.
            int x = (int) event.getX();
            if(x<=mWidth/7){
                whichkua =0;
            }
            else if(x<=(mWidth/7*2)){
                whichkua = 1;
            }
            else if(x<=(mWidth/7*3)){
                whichkua = 2;
            }
            else if(x<=(mWidth/7*4)){
                whichkua = 3;
            }
            else if(x<=(mWidth/7*5)){
                whichkua = 4;
            }
            else if(x<=(mWidth/7*6)){
                whichkua = 5;
            }
            else if(x<=(mWidth/7*7)){
                whichkua = 6;
            }
            // Returning false lets the view go on to its own click and long-click handling.
            return false;
        }

    }


}
