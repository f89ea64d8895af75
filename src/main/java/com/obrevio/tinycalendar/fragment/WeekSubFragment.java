/*
 * Shows one calendar week as a fragment: a strip of all-day and multi-day events above a
 * scrollable grid with one column per day and one row per hour from the configured day start to
 * day end. getFragment turns a pager position into a week, onAttach reads preferences and sizes,
 * onCreate builds the seven day calendars and their date keys, and onCreateView builds the layout
 * and starts MyTask, which loads and lays out events off the UI thread and draws them when done.
 * Drag listeners on the day cells and on the grid compute a drop time and start a
 * HandlerDropThread, whose result reaches mHandler and leads to a patch, a reload or a refresh.
 * The date-keyed maps mUpData and mDownData, the view lists mUpView and mDownView, mDragIndex and
 * oldEvent are shared between these paths, and a TimeThread ticks mHandler every second to redraw
 * the current-time line when today falls in the week.
 */
package com.obrevio.tinycalendar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DODayData;
import com.obrevio.tinycalendar.DataObject.DODrop;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOFragmentNeed;
import com.obrevio.tinycalendar.DataObject.DoWeekData;
import com.obrevio.tinycalendar.DataObject.UIDOEvent;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.impl.TVBOnLongClickListener;
import com.obrevio.tinycalendar.utils.CalenDateHelper;
import com.obrevio.tinycalendar.utils.DateFormatHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.EventDataDayHelper;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.HandlerDataHelper;
import com.obrevio.tinycalendar.utils.HandlerDropThread;
import com.obrevio.tinycalendar.utils.TopTitleOfWeekHelper;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.utils.WeekHelper;
import com.obrevio.tinycalendar.view.Currenttimeline;
import com.obrevio.tinycalendar.view.DayBorderTextView;
import com.obrevio.tinycalendar.view.NewEventDialog;
import com.obrevio.tinycalendar.view.TextViewBorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.TreeMap;

@SuppressLint("NewApi")
public class WeekSubFragment extends Fragment {
    /**
     * The latest MyTask started; each reload replaces it, and onDestroy cancels only the one held
     * here.
     */
    private MyTask task;
    /**
     * The seven days of the shown week in column order, first day of week first, each set by
     * getweek to 00:00:00.001; filled once in onCreate and indexed by column everywhere else.
     */
    private ArrayList<GregorianCalendar> mWeekGres = new ArrayList<GregorianCalendar>();
    /**
     * The calendar passed in by getFragment: today in the home time zone moved by whole weeks, so
     * it always falls on today's weekday.
     */
    private GregorianCalendar mNowCalendar;
    private boolean mIsDark;
    private LinearLayout timeLayout;
    private FrameLayout mFrame;
    private Activity mActivity;
    /**
     * Column of mNowCalendar's day, written by getweek; because mNowCalendar shares today's
     * weekday it is also today's column, which onCreateView highlights and the handler uses for
     * the time line.
     */
    private int mNowOffset;
    /**
     * A yyyy-MM-dd key for each column, formatted in the home time zone, in the same order as
     * mWeekGres; these keys look up mUpData and mDownData.
     */
    private ArrayList<String> mGroup = new ArrayList<String>();
    /**
     * Events for the strip above the grid, by date key; replaced by getWeekData on a reload and
     * edited in place by drops and by the patch path in MyTask.
     */
    private TreeMap<String, ArrayList<DOEvent>> mUpData = new TreeMap<String, ArrayList<DOEvent>>();
    /**
     * Events for the hourly grid, by date key, kept the same way as mUpData.
     */
    private TreeMap<String, ArrayList<DOEvent>> mDownData = new TreeMap<String, ArrayList<DOEvent>>();
    /**
     * Number of hour rows, dayEnd minus dayStart; a day from 7 to 22 gives 15 rows.
     */
    private int timeCount;
    /**
     * One map per column from event type to a count from EventDataDayHelper; an event whose entry
     * is at most 1 gets its time and title drawn.
     */
    private ArrayList<HashMap<Integer, Integer>> mMap = new ArrayList<HashMap<Integer, Integer>>();
    /**
     * Laid-out grid events per column, each with the Rect it occupies; add24HourEvents and refresh
     * walk it in the same order.
     */
    private ArrayList<ArrayList<UIDOEvent>> mDownList = new ArrayList<ArrayList<UIDOEvent>>();
    /**
     * Width and height taken from DOFragmentNeed, swapped in landscape by onAttach.
     */
    private int mWidth;
    /**
     * Height of one hour row: a twelfth of mHeight in portrait or of mWidth in landscape.
     */
    private int mEveryHourHeight;
    private int mHeight;
    private static SharedPreferences sp;
    private int mToday_bg;
    private int mTextColor;
    private int mMonthLine;
    private int mMain_bg;
    /**
     * First and last hour of the visible day from preferences; row 0 of the grid is dayStart.
     */
    private int dayStart;
    private int dayEnd;
    private DOFragmentNeed mDoFragmentNeed;
    private Typeface mTypeface;
    private ArrayList<TextView> mUpTVs = new ArrayList<TextView>();
    private ArrayList<View> mUpLineViews = new ArrayList<View>();
    private FrameLayout week_frame_layout;
    /**
     * Height of one row in the all-day strip, 3/80 of DOFragmentNeed's height.
     */
    private int mEventHeight;
    private ScrollView mScroll;
    /**
     * All events of mDownList in one flat list; refresh compares its size with mDownView to see
     * whether a dragged view moved between strip and grid, and a grid drop checks it to decide
     * whether the strip needs rebuilding.
     */
    private ArrayList<DOEvent> mDownListSum = new ArrayList<DOEvent>();
    private Resources mResources;
    /**
     * When false, refresh leaves the all-day strip as it is; a drop of a grid event sets it false,
     * and an all-day drop or a reload sets it back to true.
     */
    private boolean mIsUpdateUp = true;
    /**
     * Number of day columns, fixed at 7 in onAttach; every column width is divided by it.
     */
    private int mIndex;
    private int currentPosition;
    /**
     * Preview view drawn under the finger while dragging; each drag step removes the earlier
     * previews through mDragTVBList before adding a new one.
     */
    private TextViewBorder mDragTVB;
    /**
     * Position of the dragged view within mUpView or mDownView, set on every drag event and read
     * by refresh to move that view back.
     */
    private int mDragIndex;
    /**
     * Views of the all-day strip as returned by addWeekView2Show.
     */
    private ArrayList<TextViewBorder> mUpView = new ArrayList<TextViewBorder>();
    private ArrayList<TextViewBorder> mDragTVBList = new ArrayList<TextViewBorder>();
    private ArrayList<TextViewBorder> mDownView = new ArrayList<TextViewBorder>();
    /**
     * Earliest begin hour among the week's grid events, found by MyTask and used as the scroll
     * target.
     */
    private int mSroll2;
    private int mLongClickColor;
    private TextView mLongClickTV;
    private Animation mAnimation;
    /**
     * Position of the latest touch on the grid, recorded by the touch listener because the
     * long-click listener receives no coordinates.
     */
    private float touchX;
    private float touchY;
    private int mCurrentLineColor;
    private Currenttimeline mCurrentTimeLine;
    private TimeThread mTimeThread;
    /**
     * Set by doDownDrop so the next MyTask patches the maps with the moved event instead of
     * reloading the week.
     */
    private boolean isDown = false;
    /**
     * Event being moved, set by doUpDrop and doDownDrop; newEventId and newDoEvent are filled from
     * the result message in mHandler, and MyTask clears all three once they are used.
     */
    private DOEvent oldEvent = null;
    private Long newEventId = -1l;
    private DOEvent newDoEvent = null;
    private int mTimeFormat;
    private HandlerDataHelper mDataHelper;
    private View line2;
    private FrameLayout weekly_layout;
    private SimpleDateFormat sdf1;

    /**
     * Creates the fragment for a pager position: position 1500 is the week containing today and
     * each step is one week, so position 1502 starts from today plus 14 days in the home time
     * zone. The first day of week from preferences is put on the calendar so getweek can find the
     * week's start. It also sets the static sp that the instance reads in onAttach, onCreate and
     * its listeners.
     */
    public static Fragment getFragment(Activity context, int position,
                                       DOFragmentNeed need) {

        String name = context.getPackageName();
        // The package name plus "_preferences" is the file name the platform uses for default
        // shared preferences, so these are the app's settings.
        sp = context.getSharedPreferences(name + "_preferences",
                Context.MODE_MULTI_PROCESS);

        GregorianCalendar temp = new GregorianCalendar(
                TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        temp.setFirstDayOfWeek(WeekHelper
                .getFirstDayOfWeek2Compute(sp.getString(
                        "preferences_week_starts", "")));
        temp.add(GregorianCalendar.DAY_OF_MONTH, (position - 1500) * 7);

        WeekSubFragment subFragment = new WeekSubFragment();
        Bundle args = new Bundle();
        args.putSerializable("dof", need);
        args.putSerializable("calen", temp);
        args.putSerializable("position", position);
        subFragment.setArguments(args);
        return subFragment;

    }


    /**
     * Reads theme, hours, sizes and arguments into fields; onCreate and onCreateView depend on it
     * having run first. Example: a portrait height of 1920 gives hour rows of 160 px and all-day
     * rows of 3 * 1920 / 80 = 72 px.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        if (mActivity == null) {
            mActivity = activity;
        }
        mDataHelper = new HandlerDataHelper(mActivity);
        // sp is static and set by getFragment; this covers an instance that the system recreates
        // without going through getFragment.
        if (sp == null) {
            String name = mActivity.getPackageName();
            sp = mActivity.getSharedPreferences(name + "_preferences",
                    Context.MODE_MULTI_PROCESS);
        }
        mResources = mActivity.getResources();
        // Theme "1" is dark; any other value chooses the light colours.
        mIsDark = sp.getString("preferences_default_theme", "0").equals("1");

        dayStart = Integer.parseInt(sp.getString("preferences_day_starts", "0"));
        dayEnd = Integer.parseInt(sp.getString("preferences_day_ends", "24"));
        timeCount = dayEnd - dayStart;

        if (mIsDark) {
            mTextColor = mResources.getColor(R.color.main_text_color_dark);
            mToday_bg = mResources.getColor(R.color.today_bg_dark);
            mMonthLine = mResources.getColor(R.color.month_line_dark);
            mMain_bg = mResources.getColor(R.color.main_bg_dark);
            mCurrentLineColor = mResources.getColor(R.color.nav_selected_tv_color);
            mLongClickColor = mResources.getColor(R.color.long_click_dark);
        } else {
            mTextColor = mResources.getColor(R.color.day_left_time);
            mToday_bg = mResources.getColor(R.color.today_bg);
            mMonthLine = mResources.getColor(R.color.month_line);
            mMain_bg = Color.WHITE;
            mCurrentLineColor = mResources.getColor(R.color.nav_tv_color);
            mLongClickColor = mResources.getColor(R.color.drag_bg_light);
        }
        mDoFragmentNeed = (DOFragmentNeed) getArguments().getSerializable(
                "dof");
        mTypeface = Typeface.createFromAsset(mActivity.getAssets(),
                "roboto-regular.ttf");

        // In landscape mWidth is taken from DOFragmentNeed's height and mHeight from its width,
        // and the hour height comes from mWidth; the column code below divides mWidth in both
        // orientations.
        if (mDoFragmentNeed.getIsLand() == 1) {
            mWidth = (int) mDoFragmentNeed.getHeight();
            mHeight = (int) mDoFragmentNeed.getWidth();

            mEveryHourHeight = mWidth / 12;
        } else {
            mWidth = (int) mDoFragmentNeed.getWidth();
            mHeight = (int) mDoFragmentNeed.getHeight();
            mEveryHourHeight = mHeight / 12;
        }
        currentPosition = (Integer) getArguments().getSerializable("position");
        mNowCalendar = (GregorianCalendar) getArguments().getSerializable("calen");

        mTimeFormat = DateFormatHelper.findTimeFormatBySettings(mActivity);
        mEventHeight = (int) (3 * mDoFragmentNeed.getHeight() / 80.0f);

        mIndex = 7;

    }

    /**
     * Builds the week's days; it needs mNowCalendar from onAttach and a set sp.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        sdf1.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));

        // getweek also sets mNowOffset as a side effect, before the loop below uses the result.
        GregorianCalendar gc = getweek(mNowCalendar);

        // Each entry is a clone so later steps on gc do not change it. Example: a week starting on
        // the 29th of a 30-day month gives keys for the 29th, the 30th, then the 1st to 5th of the
        // next month.
        for (int i = 0; i < mIndex; i++) {
            GregorianCalendar temp = (GregorianCalendar) gc.clone();
            mWeekGres.add(temp);
            mGroup.add(sdf1.format(temp.getTime()));
            gc.add(GregorianCalendar.DAY_OF_MONTH, 1);
        }

    }

    /**
     * cancel(true) interrupts doInBackground, so its half-second sleep ends early, and AsyncTask
     * then calls onCancelled instead of onPostExecute.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
        }

    }

    /**
     * Interrupting TimeThread makes its sleep throw and the thread return; removeMessages(1) drops
     * ticks already queued so the handler does not add the time line to a view that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimeThread != null) {
            mTimeThread.interrupt();
            mTimeThread = null;
        }
        mHandler.removeMessages(1);
    }

    /**
     * Drag listener for the seven day cells of the all-day strip; there is one instance per cell,
     * so each keeps its own gc. ACTION_DRAG_ENTERED builds gc as the event's start time moved to
     * this cell's date, ACTION_DROP passes it to doUpDrop or to the dialog, and ACTION_DRAG_EXITED
     * clears it, so a drop without a new ENTERED gives a null gc, which doUpDrop turns into
     * refresh.
     */
    class MyUpDragListener implements View.OnDragListener {

        private GregorianCalendar gc;
        private int bottom;

        public MyUpDragListener() {
        }

        @Override
        public boolean onDrag(View arg0, DragEvent arg1) {
            TextView tv = null;
            DOEvent d = null;
            DODrop dodrop = null;
            if (arg1 != null) {
                dodrop = (DODrop) arg1.getLocalState();
            }
            tv = dodrop.getTvb();
            d = dodrop.getDoe();
            // The dragged view is searched first in mUpView, then in mDownView; refresh uses the
            // resulting index.
            mDragIndex = mUpView.indexOf(tv) == -1 ? mDownView.indexOf(tv)
                    : mUpView.indexOf(tv);
            switch (arg1.getAction()) {
                // Only plain-text clips are accepted; returning false here stops this view from
                // getting further events of this drag.
                case DragEvent.ACTION_DRAG_STARTED: // 判断拖拽动作的类型。
                    if (arg1.getClipDescription().hasMimeType(
                            ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        return true;
                    } else {
                        return false;
                    }

                case DragEvent.ACTION_DRAG_LOCATION:
                    return true;
                case DragEvent.ACTION_DROP:
                    // Events whose account type is not the one tested count as local. A local
                    // event with getDtend() 0 and no sync id shows an explanation dialog on the
                    // first such drag ever, and the drop runs only when the user confirms;
                    // "not_sync_first_local" is then stored as false so later drags skip the
                    // dialog. Other events drop at once.
                    boolean mIsLocalEvent = false;
                    if (d.getAccount_type().equals("com.google") == false) {
                        mIsLocalEvent = true;
                    } else {
                        mIsLocalEvent = false;
                    }

                    // 判断这个事件是不是本地事件并且是不是第一次拖拽
                    if (d.getDtend() == 0 && d.get_sync_id() == null) {
                        if (mIsLocalEvent) {
                            if (sp.getBoolean("not_sync_first_local", true)) {
                                showDialog(true, mIsDark, gc, tv, d);

                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("not_sync_first_local", false);
                                editor.commit();
                            } else {
                                doUpDrop(gc, d);
                            }
                        } else {
                            doUpDrop(gc, d);
                        }
                    } else {
                        doUpDrop(gc, d);
                    }
                    return true;
                // The cell's place in mUpTVs is its column. Only the date changes; the time of day
                // is kept from the event's begin, read in UTC for all-day events and in the home
                // time zone for others. Example: an event beginning Tuesday 14:30 entered over
                // Thursday's cell gives Thursday 14:30.
                case DragEvent.ACTION_DRAG_ENTERED:
                    int index = mUpTVs.indexOf(arg0);
                    GregorianCalendar dropGc = mWeekGres.get(index);
                    // 进行时间转换
                    GregorianCalendar temp = new GregorianCalendar();
                    if (d.getAllDay() != 0) {
                        temp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    } else {
                        temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                    }
                    temp.setTimeInMillis(d.getBegin());
                    temp.set(GregorianCalendar.YEAR, dropGc.get(GregorianCalendar.YEAR));
                    temp.set(GregorianCalendar.MONTH, dropGc.get(GregorianCalendar.MONTH));
                    temp.set(GregorianCalendar.DAY_OF_MONTH, dropGc.get(GregorianCalendar.DAY_OF_MONTH));
                    gc = (GregorianCalendar) temp.clone();

                    // Preview width is one column of the area right of the time labels: mWidth *
                    // 10 / 11 / 7, so 1080 px gives 981 / 7 = 140 px.
                    mDragTVB = Utils.getTVB(mActivity, d, mTextColor);
                    FrameLayout.LayoutParams lp11 = new FrameLayout.LayoutParams(
                            mWidth * 10 / 11 / mIndex, mEventHeight);
                    mDragTVB.setLayoutParams(lp11);

                    mDragTVB.setTextSize(11);
                    String title;
                    if ((d.getTitle() == null) || (d.getTitle().equals(""))) {
                        title = mActivity.getString(R.string.no_title_label);
                    } else {
                        title = d.getTitle();
                    }

                    mDragTVB.setTag(title);
                    mDragTVB.setText(title);
                    mDragTVB.setPadding(10, 0, 0, 0);
                    mDragTVB.setGravity(Gravity.CENTER_VERTICAL);

                    // The preview sits 1.5 row heights above line2, at the bottom of the strip,
                    // and at this cell's x.
                    bottom = (int) line2.getY();
                    mDragTVB.setX(arg0.getX());

                    mDragTVB.setY((float) (bottom - 1.5 * mEventHeight));

                    // Earlier previews are removed before this one is added, so only one is on
                    // screen.
                    if (mDragTVBList != null && !mDragTVBList.isEmpty()) {
                        for (TextView t : mDragTVBList) {
                            weekly_layout.removeView(t);
                        }
                    }
                    weekly_layout.addView(mDragTVB);
                    mDragTVBList.add(mDragTVB);

                    // The original view is hidden while the preview stands for it; refresh makes
                    // it visible again.
                    if (tv.getVisibility() == View.VISIBLE) {

                        tv.setVisibility(View.GONE);
                    }
                    return true;
                case DragEvent.ACTION_DRAG_EXITED:
                    gc = null;
                    weekly_layout.removeView(mDragTVB);
                    return true;
                // Every listening view receives ACTION_DRAG_ENDED; getResult is false when no
                // listener accepted the drop, and refresh then shows the hidden view again.
                case DragEvent.ACTION_DRAG_ENDED:
                    weekly_layout.removeView(mDragTVB);
                    // 如果此次拖拽没有成功，则刷新
                    if (!arg1.getResult()) {

                        refresh();
                    }

                    return true;
                default:
                    Log.e("DragDrop Example",
                            "Unknown action type received by OnDragListener.");
                    break;
            }
            return false;

        }

    }

    /**
     * Drag listener for the hourly grid. On each ACTION_DRAG_LOCATION it scrolls near the edges,
     * turns the position into a column and hour, snaps to the half hour, stores the resulting time
     * in gc and draws a preview with its time range; ACTION_DROP passes gc to doDownDrop or to the
     * dialog.
     */
    class MyDownDragListener implements View.OnDragListener {

        float x;
        float y;
        private GregorianCalendar gc;
        /**
         * temp and beginGre are reused across drag events. These initialisers read sp and
         * mActivity, so the listener can be built only after onAttach, as onCreateView does.
         */
        GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        private GregorianCalendar beginGre = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        /**
         * Eight dp of scroll per location event near an edge.
         */
        private int ScrollByY = Utils.dp2px(mActivity, 8);

        public MyDownDragListener() {

        }

        @Override
        public boolean onDrag(View arg0, DragEvent arg1) {
            // Coordinates are relative to mFrame, the full-height grid inside the scroll view, so
            // y counts from dayStart's row whatever the scroll position.
            x = arg1.getX();
            y = arg1.getY();
            DODrop dodrop = (DODrop) arg1.getLocalState();
            TextView tv = dodrop.getTvb();
            mDragIndex = mDownView.indexOf(tv) == -1 ? mUpView.indexOf(tv)
                    : mDownView.indexOf(tv);
            DOEvent d = dodrop.getDoe();
            int xTemp;
            int yTemp;
            switch (arg1.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED: // 判断拖拽动作的类型。
                    if (arg1.getClipDescription().hasMimeType(
                            ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        return true;
                    } else {
                        return false;
                    }

                // Example in portrait with mWidth 1080 (140 px columns) and 160 px rows: x 300
                // gives column 2 and y 1000 gives row 6; 1000 is less than 960 + 80, so the upper
                // half is chosen, and with dayStart 7 the time falls in hour 13 of the third day.
                case DragEvent.ACTION_DRAG_LOCATION:
                    scroll2WhenLocation(y, ScrollByY, d);

                    if (mDoFragmentNeed.getIsLand() == 1) {
                        // Landscape column width leaves mHeight / 11 for the time labels instead
                        // of mWidth / 11.
                        xTemp = (int) (x / ((mWidth - mHeight / 11) / mIndex));
                    } else {
                        xTemp = (int) (x / (mWidth * 10 / 11 / mIndex));
                    }
                    yTemp = (int) (y / mEveryHourHeight);
                    int clickHour = yTemp;
                    int clickDay = getClickDay(xTemp);
                    int clickMonth = getClickMonth(xTemp);

                    int clickYear = getClickYear(xTemp);

                    mDragTVB = Utils.getTVB(mActivity, d, mTextColor);
                    mDragTVB.setPadding(10, 0, 0, 0);
                    mDragTVB.setGravity(Gravity.START);
                    mDragTVB.setTypeface(mTypeface);
                    mDragTVB.setTextSize(12);

                    int newWidth;
                    if (mDoFragmentNeed.getIsLand() == 1) {
                        newWidth = (mWidth - mHeight / 11) / mIndex;
                    } else {
                        newWidth = mWidth * 10 / 11 / mIndex;
                    }
                    int newHeigh = mEveryHourHeight;
                    float tvX = xTemp * newWidth;
                    float tvY = 0;
                    int txtHEIGHT = 0;
                    temp.set(GregorianCalendar.YEAR, clickYear);
                    temp.set(GregorianCalendar.MONTH, clickMonth);
                    temp.set(GregorianCalendar.DAY_OF_MONTH, clickDay);

                    // Grid row 0 is dayStart, so the row is added to it.
                    temp.set(GregorianCalendar.HOUR_OF_DAY, dayStart + clickHour);

                    // An all-day event dropped in the grid becomes a one-hour block starting on
                    // the hour or half hour under the finger.
                    if (d.getAllDay() != 0) {
                        txtHEIGHT = mEveryHourHeight;
                        if (y > yTemp * newHeigh && y < yTemp * newHeigh + newHeigh / 2) {
                            tvY = yTemp * newHeigh + 2;
                            temp.set(GregorianCalendar.MINUTE, 0);
                            temp.set(GregorianCalendar.SECOND, 0);
                            temp.set(GregorianCalendar.MILLISECOND, 0);
                        }
                        if (y >= yTemp * newHeigh + newHeigh / 2
                                && y < (yTemp + 1) * newHeigh) {
                            tvY = yTemp * newHeigh + 2 + newHeigh / 2;
                            temp.set(GregorianCalendar.MINUTE, 30);
                            temp.set(GregorianCalendar.SECOND, 0);
                            temp.set(GregorianCalendar.MILLISECOND, 0);
                        }
                    } else {
                        // A timed event keeps its original minute and length; the lower half of a
                        // row adds 30 minutes. Example: begin minute 45 in the lower half sets
                        // minute 75, which the lenient calendar carries into the next hour as :15.
                        beginGre.setTimeInMillis(d.getBegin());
                        int beginTimeMin = beginGre.get(GregorianCalendar.MINUTE);
                        int beginTimeHour = clickHour;
                        long beginTimeInMillis = d.getBegin();
                        // Example: a 90-minute event with 160 px rows is drawn 240 px tall; 30
                        // minutes or less gets half a row so short events stay visible.
                        long diffMinutes = (d.getEnd() - beginTimeInMillis) / (60 * 1000);

                        txtHEIGHT = (int) (diffMinutes * mEveryHourHeight / 60.0f);

                        if (diffMinutes <= 30) {
                            txtHEIGHT = mEveryHourHeight / 2;
                        }

                        if (y > yTemp * newHeigh && y < yTemp * newHeigh + newHeigh / 2) {

                            temp.set(GregorianCalendar.MINUTE, beginTimeMin);
                            temp.set(GregorianCalendar.SECOND, 0);
                            temp.set(GregorianCalendar.MILLISECOND, 0);
                            // tvY uses the row index without dayStart because the preview is
                            // placed in mFrame coordinates, where row 0 is dayStart.
                            tvY = beginTimeHour * mEveryHourHeight + beginTimeMin * (mEveryHourHeight / 60.0f);
                        }
                        if (y >= yTemp * newHeigh + newHeigh / 2
                                && y < (yTemp + 1) * newHeigh) {
                            tvY = yTemp * newHeigh + 2 + newHeigh / 2;
                            temp.set(GregorianCalendar.MINUTE, beginTimeMin + 30);
                            temp.set(GregorianCalendar.SECOND, 0);
                            temp.set(GregorianCalendar.MILLISECOND, 0);
                            tvY = beginTimeHour * mEveryHourHeight + (beginTimeMin + 30) * (mEveryHourHeight / 60.0f);
                        }
                    }

                    // Four pixels are taken off the height as a gap between blocks.
                    FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(
                            newWidth, txtHEIGHT - 4);
                    mDragTVB.setLayoutParams(newParams);
                    mDragTVB.setX(tvX);
                    mDragTVB.setY(tvY);

                    gc = (GregorianCalendar) temp.clone();
                    // The label shows begin and end; all-day events show one hour, timed events
                    // their original duration.
                    String b = FormatDateTime2Show.time2Show(mActivity,
                            gc.getTimeInMillis());
                    String e;

                    if (d.getAllDay() != 0) {
                        e = FormatDateTime2Show.time2Show(mActivity,
                                gc.getTimeInMillis() + 3600 * 1000);
                    } else {
                        e = FormatDateTime2Show.time2Show(mActivity,
                                gc.getTimeInMillis()
                                        + (d.getEnd() - d.getBegin()));
                    }

                    String time = b + "-" + e + "\n";
                    SpannableString spanString = new SpannableString(time);
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    // Bold covers the time range up to the line break.
                    int index = time.indexOf("\n");
                    spanString.setSpan(span, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mDragTVB.setText(spanString);

                    // Only the latest preview stays in mFrame.
                    if (mDragTVBList != null && !mDragTVBList.isEmpty()) {
                        for (TextView t : mDragTVBList) {
                            mFrame.removeView(t);
                        }
                    }
                    mFrame.addView(mDragTVB);
                    mDragTVBList.add(mDragTVB);

                    if (tv.getVisibility() == View.VISIBLE) {

                        tv.setVisibility(View.GONE);
                    }
                    return true;
                // A drop of a view that came from the grid sets mIsUpdateUp false, so a later
                // refresh does not rebuild the all-day strip. The first-drag dialog rule is the
                // same as in MyUpDragListener, with false choosing the grid move.
                case DragEvent.ACTION_DROP:
                    boolean mIsLocalEvent = false;

                    if (d.getAccount_type().equals("com.google") == false) {
                        mIsLocalEvent = true;
                    } else {
                        mIsLocalEvent = false;
                    }
                    if (mDownListSum.contains(d)) {
                        mIsUpdateUp = false;
                    }
                    // 判断这个事件是不是本地事件并且是不是第一次拖拽
                    if (d.getDtend() == 0 && d.get_sync_id() == null) {
                        if (mIsLocalEvent) {
                            if (sp.getBoolean("not_sync_first_local", true)) {
                                showDialog(false, mIsDark, gc, tv, d);

                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("not_sync_first_local", false);
                                editor.commit();
                            } else {
                                doDownDrop(d, gc);

                            }
                        } else {
                            doDownDrop(d, gc);

                        }
                    } else {
                        doDownDrop(d, gc);
                    }
                    return true;
                case DragEvent.ACTION_DRAG_ENTERED:
                    return true;
                case DragEvent.ACTION_DRAG_EXITED:
                    mFrame.removeView(mDragTVB);

                    return true;
                // As in the strip, a drop that no listener accepted ends with refresh to show the
                // hidden view again.
                case DragEvent.ACTION_DRAG_ENDED:
                    mFrame.removeView(mDragTVB);

                    if (!arg1.getResult()) {
                        refresh(); // 如果拖拽没有成功，则刷新
                    }

                    return true;
                default:
                    Log.e("DragDrop Example",
                            "Unknown action type received by OnDragListener.");
                    break;
            }
            return false;
        }

    }

    /**
     * Maps a column index to that column's day of month; any index outside 0 to 6, as from a
     * position right of the last column, falls back to column 0. getClickMonth and getClickYear
     * use the same mapping, so the three values together give the column's date.
     */
    public int getClickDay(int temp) {
        int mDay;
        switch (temp) {
            case 0:
                mDay = mWeekGres.get(0).get(GregorianCalendar.DAY_OF_MONTH);
                break;
            case 1:
                mDay = mWeekGres.get(1).get(GregorianCalendar.DAY_OF_MONTH);
                break;
            case 2:
                mDay = mWeekGres.get(2).get(GregorianCalendar.DAY_OF_MONTH);
                break;
            case 3:
                mDay = mWeekGres.get(3).get(GregorianCalendar.DAY_OF_MONTH);
                break;
            case 4:
                mDay = mWeekGres.get(4).get(GregorianCalendar.DAY_OF_MONTH);
                break;
            case 5:
                mDay = mWeekGres.get(5).get(GregorianCalendar.DAY_OF_MONTH);
                break;
            case 6:
                mDay = mWeekGres.get(6).get(GregorianCalendar.DAY_OF_MONTH);
                break;

            default:
                mDay = mWeekGres.get(0).get(GregorianCalendar.DAY_OF_MONTH);
                break;
        }
        return mDay;

    }

    /**
     * The month is Calendar's zero-based month, ready for set(MONTH).
     */
    public int getClickMonth(int temp) {
        int mMonth;
        switch (temp) {
            case 0:
                mMonth = mWeekGres.get(0).get(GregorianCalendar.MONTH);
                break;
            case 1:
                mMonth = mWeekGres.get(1).get(GregorianCalendar.MONTH);
                break;
            case 2:
                mMonth = mWeekGres.get(2).get(GregorianCalendar.MONTH);
                break;
            case 3:
                mMonth = mWeekGres.get(3).get(GregorianCalendar.MONTH);
                break;
            case 4:
                mMonth = mWeekGres.get(4).get(GregorianCalendar.MONTH);
                break;
            case 5:
                mMonth = mWeekGres.get(5).get(GregorianCalendar.MONTH);
                break;
            case 6:
                mMonth = mWeekGres.get(6).get(GregorianCalendar.MONTH);
                break;

            default:
                mMonth = mWeekGres.get(0).get(GregorianCalendar.MONTH);
                break;
        }

        return mMonth;

    }

    /**
     * Year of the column, with the same fallback to column 0.
     */
    public int getClickYear(int temp) {
        int mYear;
        switch (temp) {
            case 0:
                mYear = mWeekGres.get(0).get(GregorianCalendar.YEAR);
                break;
            case 1:
                mYear = mWeekGres.get(1).get(GregorianCalendar.YEAR);
                break;
            case 2:
                mYear = mWeekGres.get(2).get(GregorianCalendar.YEAR);
                break;
            case 3:
                mYear = mWeekGres.get(3).get(GregorianCalendar.YEAR);
                break;
            case 4:
                mYear = mWeekGres.get(4).get(GregorianCalendar.YEAR);
                break;
            case 5:
                mYear = mWeekGres.get(5).get(GregorianCalendar.YEAR);
                break;
            case 6:
                mYear = mWeekGres.get(6).get(GregorianCalendar.YEAR);
                break;

            default:
                mYear = mWeekGres.get(0).get(GregorianCalendar.YEAR);
                break;
        }
        return mYear;

    }

    /**
     * Builds the layout, wires the listeners and starts the first full load. The alternative
     * layout is chosen only when the stored boolean read into mIsIAP is false, the pro label is
     * not "1", the device is in portrait, the app has been opened more than 10 times and isNewUser
     * is true.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.fade_in);
        // One view reused for every long-press highlight.
        mLongClickTV = new TextView(mActivity); // 长按时显示的View
        mLongClickTV.setBackgroundColor(mLongClickColor);

        String mIsPro = getString(R.string.is_pro_label);
        boolean mIsIAP = sp.getBoolean("google_iap", false);
        boolean mIsShowAd = false;
        if (!mIsIAP && !mIsPro.equals("1")
                && (mDoFragmentNeed.getIsLand() != 1)
                && sp.getInt("open_app_key", 0) > 10 && sp.getBoolean("isNewUser", false)) {

            mIsShowAd = true;
        } else {
            mIsShowAd = false;
        }
        if (mIsShowAd) {

            v = inflater.inflate(R.layout.fragment_sub_week_free, container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_sub_week, container, false);
        }
        RelativeLayout day_container = (RelativeLayout) v.findViewById(R.id.week_container);
        day_container.setBackgroundColor(mMain_bg);
        View split_line = v.findViewById(R.id.split_line);
        line2 = v.findViewById(R.id.line2);
        split_line.setBackgroundColor(mMonthLine);
        // Today's key in the home time zone; it is compared with mGroup below to find whether this
        // week contains today.
        GregorianCalendar gc_now = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        String today = sdf1.format(gc_now.getTime());

        LinearLayout mWeek_Layout = (LinearLayout) v.findViewById(R.id.week_layout);
        View mWeeksView;
        if (mDoFragmentNeed.getIsLand() == 1) {
            mWeeksView = LayoutInflater.from(mActivity).inflate(
                    R.layout.weeks_layout_ofweek_land, null);
        } else {
            mWeeksView = LayoutInflater.from(mActivity).inflate(
                    R.layout.weeks_layout_ofweek, null);
        }

        mWeek_Layout.addView(mWeeksView);
        ViewGroup.LayoutParams week_params = mWeek_Layout.getLayoutParams();
        LinearLayout l = (LinearLayout) mWeeksView
                .findViewById(R.id.weeks_layout);
        l.setBackgroundColor(mMain_bg);
        // The header width leaves room for the time-label column: in portrait mWidth - mWidth /
        // 11, so 1080 gives 982.
        if (mDoFragmentNeed.getIsLand() == 1) {
            week_params.width = mWidth - mHeight / 11;
            TopTitleOfWeekHelper.initWeeksOfWeek(mIndex,mActivity, mWeekGres,
                    mWeeksView, mTypeface, mWidth - mHeight / 11,mDoFragmentNeed.getIsLand());
        } else {
            week_params.width = mWidth - mWidth / 11;
            TopTitleOfWeekHelper.initWeeksOfWeek(mIndex,mActivity, mWeekGres,
                    mWeeksView, mTypeface, mWidth * 10 / 11,mDoFragmentNeed.getIsLand());
        }


        mScroll = (ScrollView) v.findViewById(R.id.MyScroll);
        timeLayout = (LinearLayout) v.findViewById(R.id.time_layout);

        mFrame = (FrameLayout) v.findViewById(R.id.MyFrame);

        TextView d1 = (TextView) v.findViewById(R.id.day1);
        TextView d2 = (TextView) v.findViewById(R.id.day2);
        TextView d3 = (TextView) v.findViewById(R.id.day3);
        TextView d4 = (TextView) v.findViewById(R.id.day4);
        TextView d5 = (TextView) v.findViewById(R.id.day5);
        TextView d6 = (TextView) v.findViewById(R.id.day6);
        TextView d7 = (TextView) v.findViewById(R.id.day7);

        // The lists are cleared because onCreateView runs again when the view is recreated for the
        // same fragment; otherwise they would hold 14 entries and lookups by column would hit the
        // old views.
        if (mUpTVs != null) {
            mUpTVs.clear();
        }

        mUpTVs.add(d1);
        mUpTVs.add(d2);
        mUpTVs.add(d3);
        mUpTVs.add(d4);
        mUpTVs.add(d5);
        mUpTVs.add(d6);
        mUpTVs.add(d7);

        View l1 = v.findViewById(R.id.Weekline1);
        View l2 = v.findViewById(R.id.Weekline2);
        View l3 = v.findViewById(R.id.Weekline3);
        View l4 = v.findViewById(R.id.Weekline4);
        View l5 = v.findViewById(R.id.Weekline5);
        View l6 = v.findViewById(R.id.Weekline6);
        View l7 = v.findViewById(R.id.Weekline7);

        if (mUpLineViews != null) {
            mUpLineViews.clear();
        }

        mUpLineViews.add(l1);
        mUpLineViews.add(l2);
        mUpLineViews.add(l3);
        mUpLineViews.add(l4);
        mUpLineViews.add(l5);
        mUpLineViews.add(l6);
        mUpLineViews.add(l7);

        TextView h1 = (TextView) v.findViewById(R.id.hourday1);
        TextView h2 = (TextView) v.findViewById(R.id.hourday2);
        TextView h3 = (TextView) v.findViewById(R.id.hourday3);
        TextView h4 = (TextView) v.findViewById(R.id.hourday4);
        TextView h5 = (TextView) v.findViewById(R.id.hourday5);
        TextView h6 = (TextView) v.findViewById(R.id.hourday6);
        TextView h7 = (TextView) v.findViewById(R.id.hourday7);

        ArrayList<TextView> downTVs = new ArrayList<TextView>();
        downTVs.add(h1);
        downTVs.add(h2);
        downTVs.add(h3);
        downTVs.add(h4);
        downTVs.add(h5);
        downTVs.add(h6);
        downTVs.add(h7);

        View cl1 = v.findViewById(R.id.custLine1);
        View cl2 = v.findViewById(R.id.custLine2);
        View cl3 = v.findViewById(R.id.custLine3);
        View cl4 = v.findViewById(R.id.custLine4);
        View cl5 = v.findViewById(R.id.custLine5);
        View cl6 = v.findViewById(R.id.custLine6);
        View cl7 = v.findViewById(R.id.custLine7);
        ArrayList<View> customsLines = new ArrayList<View>();
        customsLines.add(cl1);
        customsLines.add(cl2);
        customsLines.add(cl3);
        customsLines.add(cl4);
        customsLines.add(cl5);
        customsLines.add(cl6);
        customsLines.add(cl7);

        // Each cell gets its own MyUpDragListener so each keeps its own drop time.
        for (int i = 0; i < mUpTVs.size(); i++) {
            TextView upTv = mUpTVs.get(i);
            View line = mUpLineViews.get(i);
            TextView downTv = downTVs.get(i);
            View customLine = customsLines.get(i);

            upTv.setBackgroundColor(mMain_bg);
            upTv.setOnDragListener(new MyUpDragListener());

            line.setBackgroundColor(mMonthLine);

            downTv.setBackgroundColor(mMain_bg);
            customLine.setBackgroundColor(mMonthLine);

        }

        // When today is in this week, its column is tinted at about half opacity (alpha 127 of
        // 255) and TimeThread starts; weeks without today get no time line.
        if (mGroup.contains(today)) {
            TextView upTv = mUpTVs.get(mNowOffset);
            TextView downTv = downTVs.get(mNowOffset);

            upTv.setBackgroundColor(mToday_bg);
            upTv.getBackground().setAlpha(127);

            downTv.setBackgroundColor(mToday_bg);
            downTv.getBackground().setAlpha(127);

            mTimeThread = new TimeThread();
            mTimeThread.start();
        }

        // The time-label column is an eleventh of the width across the columns.
        if (mDoFragmentNeed.getIsLand() == 1) {
            initViewHeight(v, mHeight / 11, mEveryHourHeight);
        } else {
            initViewHeight(v, mWidth / 11, mEveryHourHeight);
        }

        weekly_layout = (FrameLayout) v.findViewById(R.id.AllDayFrame);
        week_frame_layout = (FrameLayout) v.findViewById(R.id.week_frame_layout);
        // The strip starts one row tall; addAllDayEvents grows it once the events are known.
        weekly_layout.getLayoutParams().height = mEventHeight + 4 + Utils.dp2px(mActivity, 2);

        TextView mWeeklyTV = (TextView) v.findViewById(R.id.weekly);
        ViewGroup.LayoutParams split_params = mWeeklyTV.getLayoutParams();
        mWeeklyTV.setTextColor(mTextColor);
        mWeeklyTV.setBackgroundColor(mMain_bg);
        mWeeklyTV.setTypeface(mTypeface);
        if (mDoFragmentNeed.getIsLand() == 1) {
            split_params.width = mHeight / 11;
        } else {
            split_params.width = mWidth / 11;
        }

        // Week number of the first day, counted with that calendar's first-day-of-week setting.
        mWeeklyTV.setText("W" + mWeekGres.get(0).get(GregorianCalendar.WEEK_OF_YEAR));

        // The listener returns false so the long click still fires; it only records where the
        // finger is for the long-click handler.
        mFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();
                return false;
            }
        });
        mFrame.setOnDragListener(new MyDownDragListener());
        // true makes onPostExecute rebuild every event view.
        task = new MyTask();
        task.execute(true);

        return v;
    }

    /**
     * Adds views for one column's laid-out events and resets the grid's long-click handler. Each
     * event's Rect is measured from midnight, so firstHeight, the dayStart rows, is subtracted:
     * with dayStart 7 and 160 px rows a Rect top of 1440 (09:00) lands at 320.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void add24HourEvents(HashMap<Integer, Integer> map, ArrayList<UIDOEvent> local, final GregorianCalendar dayCalendar) {

        float firstHeight = dayStart * mEveryHourHeight;

        if (local != null && !local.isEmpty()) {


            for (final UIDOEvent doe : local) {

                TextViewBorder tvb = Utils.getTVB(mActivity, doe.d, mTextColor);
                // Views are appended in the order of mDownList, which refresh relies on when
                // reusing them by index.
                mDownView.add(tvb);
                tvb.setTag("WeekSubFragment");

                // The view gets its time and title only when the event's type count is at most 1;
                // otherwise its text stays as getTVB set it.
                if (map.get(doe.d.getType()) <= 1) {
                    String title;
                    if ((doe.d.getTitle() == null) || (doe.d.getTitle().equals(""))) {
                        title = mActivity.getString(R.string.no_title_label);
                    } else {
                        title = doe.d.getTitle();
                    }
                    tvb.setTag(title);

                    String b = FormatDateTime2Show.time2Show(mActivity, doe.d.getBegin());
                    String time = b + "\n" + title;
                    SpannableString spanString = new SpannableString(time);
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    int index1 = time.indexOf("\n");
                    spanString.setSpan(span, 0, index1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tvb.setText(spanString);
                    tvb.setPadding(10, 5, 0, 0);
                    tvb.setGravity(Gravity.START);

                }
                tvb.setTypeface(mTypeface);
                tvb.setTextSize(11);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        doe.getRect().width(), doe.getRect().height());
                tvb.setLayoutParams(params);

                tvb.setX(doe.getRect().left);
                tvb.setY(doe.getRect().top - firstHeight);

                tvb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        EventInfoDialogFragment dialog = new EventInfoDialogFragment();

                        Bundle args = new Bundle();

                        args.putSerializable("doe", doe.d);
                        dialog.setArguments(args);
                        dialog.show(mActivity.getFragmentManager(), "");

                    }
                });
                tvb.setOnLongClickListener(new TVBOnLongClickListener(mActivity, doe.d, true));

                tvb.startAnimation(mAnimation);

                mFrame.addView(tvb);

            }
        }


        // Each call replaces this listener, so after the week loop the last column's calendar is
        // the one cloned; its date fields are overwritten with the tapped column's, so only its
        // time zone and other settings carry over. The tapped slot flashes for 200 ms and, when
        // getCalenState allows, a NewEventDialog opens at that half hour. Returning false reports
        // the long click as not consumed.
        mFrame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    // 获取点击的位置的坐标
                    float xPosition = touchX;
                    float yPosition = touchY;
                    int xTemp;
                    if (mDoFragmentNeed.getIsLand() == 1) {
                        xTemp = (int) (xPosition / ((mWidth - mHeight / 11) / mIndex));
                    } else {
                        xTemp = (int) (xPosition / (mWidth * 10 / 11 / mIndex));
                    }

                    int yTemp = (int) (yPosition / mEveryHourHeight);

                    // Here dayStart is added at once; the row maths is the same as in the grid
                    // drag listener.
                    int clickHour = yTemp + dayStart;

                    int clickDay = getClickDay(xTemp);
                    int clickMonth = getClickMonth(xTemp);
                    int clickYear = getClickYear(xTemp);

                    int newWidth;
                    if (mDoFragmentNeed.getIsLand() == 1) {
                        newWidth = (mWidth - mHeight / 11) / mIndex;
                    } else {
                        newWidth = mWidth * 10 / 11 / mIndex;
                    }
                    int newHeigh = mEveryHourHeight;
                    FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(
                            newWidth, newHeigh);
                    mLongClickTV.setLayoutParams(newParams);

                    mLongClickTV.setX(xTemp * newWidth);
                    mLongClickTV.setY(yTemp * newHeigh);

                    GregorianCalendar mClickCalendar = (GregorianCalendar) dayCalendar.clone();

                    mClickCalendar.set(GregorianCalendar.YEAR, clickYear);
                    mClickCalendar.set(GregorianCalendar.MONTH, clickMonth);
                    mClickCalendar.set(GregorianCalendar.DAY_OF_MONTH, clickDay);
                    mClickCalendar.set(GregorianCalendar.HOUR_OF_DAY, clickHour);

                    // The upper half of the row means :00, the lower half :30. Example: with 160
                    // px rows, y 1000 is row 6 and less than 1040, so with dayStart 7 the dialog
                    // opens at 13:00.
                    if (yPosition > yTemp * newHeigh
                            && yPosition < yTemp * newHeigh + newHeigh / 2) {
                        mLongClickTV.setY(yTemp * newHeigh + 2);
                        mClickCalendar.set(GregorianCalendar.MINUTE, 0);
                        mClickCalendar.set(GregorianCalendar.SECOND, 0);
                        mClickCalendar.set(GregorianCalendar.MILLISECOND, 0);
                    }
                    if (yPosition >= yTemp * newHeigh + newHeigh / 2
                            && yPosition < (yTemp + 1) * newHeigh) {
                        mLongClickTV.setY(yTemp * newHeigh + 2 + newHeigh / 2);
                        mClickCalendar.set(GregorianCalendar.MINUTE, 30);
                        mClickCalendar.set(GregorianCalendar.SECOND, 0);
                        mClickCalendar.set(GregorianCalendar.MILLISECOND, 0);
                    }


                    mFrame.addView(mLongClickTV);

                    mLongClickTV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFrame.removeView(mLongClickTV);

                        }
                    }, 200);


                    if (Utils.getCalenState(mActivity)) {

                        new NewEventDialog(mActivity, mClickCalendar).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;

            }
        });

    }

    /**
     * Returns the first day of the week containing temp1 and sets mNowOffset to temp1's column.
     * getWeekday's result is compared with getFirstDayOfWeek() - 1, both 0 to 6. Example: start
     * index 1 and weekday 3 give off -2, so the week starts two days back and mNowOffset is 2;
     * start index 1 and weekday 0 give (1 - 0) - 7 = -6, so it starts six days back and mNowOffset
     * is 6.
     */
    private GregorianCalendar getweek(GregorianCalendar temp1) {
        GregorianCalendar temp = (GregorianCalendar) temp1.clone();
        int mDAY_OF_WEEK = CalenDateHelper.getWeekday(
                temp.get(GregorianCalendar.YEAR),
                temp.get(GregorianCalendar.MONTH),
                temp.get(GregorianCalendar.DAY_OF_MONTH));

        int ZhouJiKaiShi = temp.getFirstDayOfWeek() - 1; // 0~6

        if (ZhouJiKaiShi <= mDAY_OF_WEEK) {
            int off = ZhouJiKaiShi - mDAY_OF_WEEK;
            temp.add(GregorianCalendar.DAY_OF_MONTH, off);
            mNowOffset = Math.abs(off);
        } else {
            int off = (ZhouJiKaiShi - mDAY_OF_WEEK) - mIndex;
            temp.add(GregorianCalendar.DAY_OF_MONTH, off);
            mNowOffset = Math.abs(off);
        }

        // The time is set to midnight plus 1 ms, and the clones made in onCreate keep it.
        temp.set(GregorianCalendar.HOUR, 0);
        temp.set(GregorianCalendar.HOUR_OF_DAY, 0);
        temp.set(GregorianCalendar.MINUTE, 0);
        temp.set(GregorianCalendar.SECOND, 0);
        temp.set(GregorianCalendar.MILLISECOND, 1);

        return temp;
    }

    /**
     * Fills the time-label column with one entry per hour row, w wide and h tall, sets the label
     * column and the grid frame to timeCount rows plus 1 dp, and adds one DayBorderTextView per
     * row for the grid lines.
     */
    private void initViewHeight(View v, int w, int h) {

        // 初始化左侧时间
        if (mDoFragmentNeed.getIsLand() == 0) {

            // Twelve-hour labels run from 12AM to 11AM, then 12PM, then 13..23 as 1PM..11PM. For
            // example, hour 15 shows "3PM".
            for (int j = 0; j < timeCount; j++) {
                TextView tv = new TextView(mActivity);
                tv.setTypeface(mTypeface);
                if (mTimeFormat == 0) { // 12小时制
                    if (dayStart + j <= 12) { // 上午
                        if (dayStart + j == 12) {
                            tv.setText("12PM");
                        } else {
                            tv.setText((dayStart + j == 0 ? 12 : dayStart + j) + "AM");
                        }

                    } else {
                        tv.setText((dayStart + j - 12) + "PM");
                    }
                } else {
                    // In 24-hour format hour 7 shows "7:00".
                    tv.setText((dayStart + j) + ":" + "00");
                }

                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(w, h);
                tv.setLayoutParams(l);
                tv.setGravity(Gravity.RIGHT);
                tv.setTextSize(9);
                tv.setTextColor(Color.parseColor("#8D8D8D"));
                timeLayout.addView(tv);
            }

        } else {
            // Landscape splits each label into a number and an AM/PM part in a two-view layout,
            // with the same hour mapping as portrait.
            for (int j = 0; j < timeCount; j++) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_text_top_bottom, null);
                TextView timeTv = (TextView) view.findViewById(R.id.left_tv);
                TextView pmTv = (TextView) view.findViewById(R.id.right_tv);

                timeTv.setTypeface(mTypeface);
                pmTv.setTypeface(mTypeface);
                timeTv.setTextColor(Color.parseColor("#8D8D8D"));
                pmTv.setTextColor(Color.parseColor("#757272"));
                if (mTimeFormat == 0) { // 12小时制
                    if (dayStart + j <= 12) { // 上午
                        if (dayStart + j == 12) {
                            timeTv.setText("12");
                            pmTv.setText("PM");
                        } else {
                            timeTv.setText((dayStart + j == 0 ? 12 : dayStart + j) + "");
                            pmTv.setText("AM");
                        }

                    } else {
                        timeTv.setText((dayStart + j - 12) + "");
                        pmTv.setText("PM");
                    }
                } else {
                    timeTv.setText((dayStart + j) + ":" + "00");
                    pmTv.setText("");
                }

                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(w, h);
                view.setLayoutParams(l);
                view.setGravity(Gravity.RIGHT | Gravity.TOP);

                timeLayout.addView(view);
            }

        }

        // Example: 15 rows of 160 px give 2400 px plus 1 dp, the height in which grid events and
        // the current-time line are placed.
        timeLayout.getLayoutParams().height = mEveryHourHeight * timeCount
                + Utils.dp2px(mActivity, 1);
        timeLayout.requestLayout();
        mFrame.getLayoutParams().height = mEveryHourHeight * timeCount
                + Utils.dp2px(mActivity, 1);
        mFrame.requestLayout();
        LinearLayout hoursLayout = (LinearLayout) v.findViewById(R.id.HoursLayout);
        for (int j = 0; j < timeCount; j++) {
            DayBorderTextView tv = new DayBorderTextView(mActivity, mWidth, mHeight,
                    mDoFragmentNeed.getIsLand(), mMonthLine);
            tv.setHeight(h);

            hoursLayout.addView(tv);

        }
    }

    /**
     * Lays out the all-day strip. It reads each cell's width and the x of its divider, so the
     * cells must already be measured. Each column's events are sorted by comparator3, and only
     * segments with getIsFirst() 1 get a Rect; each new Rect is pushed one row plus 1 px down for
     * every placed Rect it overlaps. The row count is the lowest bottom divided by the row height,
     * and the strip's height follows it, showing at most three and a half rows.
     */
    private void addAllDayEvents() {

        ArrayList<Integer> mWid = new ArrayList<Integer>();
        ArrayList<Integer> mLin = new ArrayList<Integer>();
        for (int i = 0; i < mUpTVs.size(); i++) {
            TextView tv = mUpTVs.get(i);
            View v = mUpLineViews.get(i);
            mWid.add(tv.getWidth());
            mLin.add((int) v.getX() + 1);
        }

        ArrayList<UIDOEvent> passEvent = new ArrayList<UIDOEvent>();
        ArrayList<Integer> max = new ArrayList<Integer>();

        // size stays 1 when there are no events, and the strip then keeps its height.
        int size = 1;
        if (mUpData != null && !mUpData.isEmpty()) {
            for (int i = 0; i < mGroup.size(); i++) {
                String str = mGroup.get(i);


                ArrayList<DOEvent> every = mUpData.get(str);

                if (every != null && !every.isEmpty()) {

                    Collections.sort(every, comparator3);

                    for (DOEvent d : every) {
                        if (d.getIsFirst() == 1) {
                            Rect rect = mDataHelper.getRectbyTime(d,
                                    mLin.get(i), mWid.get(i), mEventHeight);

                            if (passEvent != null && !passEvent.isEmpty()) {


                                // Three passes let a Rect that was pushed onto an already checked
                                // event be checked and pushed again.
                                for (int j = 0; j < 3; j++) {
                                    for (UIDOEvent ui : passEvent) {
                                        Rect innerRect = ui.getRect();

                                        if (Rect.intersects(rect, innerRect)) {

                                            rect.top += (mEventHeight + 1);
                                        }

                                        // bottom follows top after every check, and each bottom is
                                        // recorded so the tallest stack sets the row count.
                                        rect.bottom = rect.top + mEventHeight;

                                        max.add(rect.bottom);

                                    }
                                }

                            }

                            UIDOEvent u = new UIDOEvent(d);
                            u.setRect(rect);
                            passEvent.add(u);
                        }

                    }

                }
            }
        }

        // Example with 72 px rows: a lowest bottom of 146 gives 2 rows, while a bottom below 72
        // gives 0, which the switch below handles in its default branch.
        if (!max.isEmpty()) {
            size = Collections.max(max) / mEventHeight;

        }

        // The returned views become mUpView, which the drag listeners search to find mDragIndex.
        mUpView = mDataHelper.addWeekView2Show(week_frame_layout, mTextColor,
                mTypeface, passEvent, size, mEventHeight);

        // Each row adds 1 px for the gap left by the push-down step, plus 4 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mEventHeight * size + 4
                + size);

        week_frame_layout.setLayoutParams(lp);

        // Example with 72 px rows: two rows make the strip 72 * 2 + 5 px plus 2 dp tall; four or
        // more show three and a half rows.
        if (mUpData != null && !mUpData.isEmpty()) {

            switch (size) {
                case 1:
                    weekly_layout.getLayoutParams().height = mEventHeight + 4
                            + Utils.dp2px(mActivity, 2);
                    break;
                case 2:
                    weekly_layout.getLayoutParams().height = mEventHeight * 2
                            + 5 + Utils.dp2px(mActivity, 2);

                    break;
                case 3:
                    weekly_layout.getLayoutParams().height = mEventHeight * 3
                            + 6 + Utils.dp2px(mActivity, 2);
                    break;
                default:
                    weekly_layout.getLayoutParams().height = mEventHeight * 3
                            + 10 + mEventHeight / 2 + Utils.dp2px(mActivity, 2);
                    break;
            }

        }

    }


    /**
     * Puts multi-day events (getKuaday above 1) before single-day ones and treats all others as
     * equal; Collections.sort is stable, so order within each group stays as loaded.
     */
    static Comparator<DOEvent> comparator3 = new Comparator<DOEvent>() {
        public int compare(DOEvent lhs, DOEvent rhs) {
            // 跨天事件排在前面
            return (lhs.getKuaday() > 1 && rhs.getKuaday() == 1) ? -1 : (lhs.getKuaday() == 1 && rhs.getKuaday() > 1 ? 1 : 0);
        }
    };

    /**
     * Asks for confirmation before the first move of a local event. OK runs doUpDrop when
     * is2Allday is true and doDownDrop otherwise; Cancel calls refresh to show the hidden view
     * again. In the dark theme the dialog uses the platform Holo dialog style.
     */
    private void showDialog(final boolean is2Allday, boolean isDark,
                            final GregorianCalendar gc, final TextView tv, final DOEvent d) {

        AlertDialog.Builder builder;
        if (isDark) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(
                    mActivity, android.R.style.Theme_Holo_Dialog));
        } else {
            builder = new AlertDialog.Builder(mActivity);
        }

        builder.setTitle(mActivity.getString(R.string.tips_label));
        builder.setMessage(mActivity.getString(R.string.drag_local_message));

        builder.setPositiveButton(mActivity.getString(R.string.ok_label),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (is2Allday) {

                            doUpDrop(gc, d);

                        } else {

                            doDownDrop(d, gc);
                        }
                    }
                });

        builder.setNegativeButton(mActivity.getString(R.string.cancel_label),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        refresh();

                    }
                });
        builder.show();
    }

    /**
     * Starts the move to the all-day strip on a HandlerDropThread, which reports to mHandler;
     * mIsUpdateUp is set so the strip is rebuilt afterwards. A null gc, from a drop without a
     * target cell, just restores the views.
     */
    private void doUpDrop(GregorianCalendar gc, DOEvent d) {
        if (gc != null) {
            mIsUpdateUp = true;
            oldEvent = d;
            new HandlerDropThread(mHandler, mActivity, true, d, gc).start();

        } else {

            refresh();

        }

    }

    /**
     * Starts the move into the grid. The event is first removed from whichever map holds it under
     * its begin date in the home time zone, so the patch path in MyTask can add the new copy
     * without leaving the old one; isDown tells MyTask to take that path.
     */
    private void doDownDrop(DOEvent d, GregorianCalendar gc) {
        if (gc != null) {
            isDown = true;
            if (mDownData != null && mDownData
                    .get(sdf1.format(new Date(d.getBegin()))) != null
                    && mDownData.get(
                    sdf1.format(new Date(d
                            .getBegin()))).contains(d)) {
                mDownData.get(
                        sdf1.format(new Date(d.getBegin())))
                        .remove(d);

            } else if (mUpData != null && mUpData
                    .get(sdf1.format(new Date(d.getBegin()))) != null
                    && mUpData.get(
                    sdf1.format(new Date(d
                            .getBegin()))).contains(d)) {
                mUpData.get(
                        sdf1.format(new Date(d.getBegin())))
                        .remove(d);
            }

            oldEvent = d;

            new HandlerDropThread(mHandler, mActivity, false,
                    d, gc).start();

        } else {

            refresh();

        }

    }

    /**
     * Scrolls while a drag is near an edge of the visible part. Example: with scroll position 800,
     * visible height 1000 and 160 px rows it scrolls down once y passes 1640, and up below 960 for
     * timed events; all-day events scroll up only within a fifth of a row (32 px) of the top.
     */
    private void scroll2WhenLocation(float y, int ScrollByY, DOEvent d) {
        int scrollY = mScroll.getScrollY();

        int scrollViewHeight = mScroll.getMeasuredHeight();

        if (y > scrollY + scrollViewHeight - mEveryHourHeight) {
            mScroll.smoothScrollBy(0, ScrollByY);
        }
        if (d.getAllDay() != 0) {
            if (y < mEveryHourHeight / 5 + scrollY) {
                mScroll.smoothScrollBy(0, -ScrollByY);
            }
        } else {
            if (y < mEveryHourHeight + scrollY) {
                mScroll.smoothScrollBy(0, -ScrollByY);
            }
        }
    }

    /**
     * Redraws from the lists already computed, reusing views. A move between strip and grid can
     * leave a view in the wrong list; comparing mDownListSum with mDownView tells which way, and
     * the view at mDragIndex is moved back. Then each laid-out grid event gets a view, reused by
     * position or newly made, updated in place and shown, and the strip is rebuilt when
     * mIsUpdateUp is true.
     */
    private void refresh() {
        TextViewBorder tv = null;
        if (mDownListSum.size() > mDownView.size() && mDragIndex < mUpView.size()
                && mDragIndex >= 0) {
            tv = mUpView.get(mDragIndex);
            mUpView.remove(tv);
            week_frame_layout.removeView(tv);
            mDownView.add(tv);
            mFrame.addView(tv);
        } else if (mDownListSum.size() < mDownView.size() && mDragIndex < mDownView.size() &&
                mDragIndex >= 0) {
            tv = mDownView.get(mDragIndex);
            mDownView.remove(tv);
            mFrame.removeView(tv);
            mUpView.add(tv);
            week_frame_layout.addView(tv);
        }

        // index runs across all columns, in the order add24HourEvents added the views.
        int index = 0;
        float firstHeight = dayStart * mEveryHourHeight;

        for (int j = 0; j < mDownList.size(); j++) {
            ArrayList<UIDOEvent> oneDayEvent = mDownList.get(j);
            for (int i = 0; i < oneDayEvent.size(); i++) {
                final UIDOEvent uid = oneDayEvent.get(i);
                // 复用已有的View，不够时新建
                if (mDownView != null && mDownView.size() > 0 && index < mDownView.size()) {
                    tv = mDownView.get(index);
                } else {
                    tv = Utils.getTVB(mActivity, uid.d, mTextColor);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            uid.getRect().width(), uid.getRect().height());
                    tv.setLayoutParams(params);
                    mDownView.add(tv);
                    mFrame.addView(tv);
                }
                index++;
                if (uid.d != null) {
                    Utils.setTVB(tv, mActivity, uid.d, mTextColor);
                }
                // Views hidden at drag start are shown again here.
                if (tv.getVisibility() == View.GONE) {
                    tv.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams newParams = tv.getLayoutParams();
                newParams.width = uid.getRect().width();
                newParams.height = uid.getRect().height();
                tv.setLayoutParams(newParams);
                tv.setX(uid.getRect().left);
                tv.setY(uid.getRect().top - firstHeight);

                String b = FormatDateTime2Show.time2Show(mActivity, uid.d.getBegin());
                // Same rule as in add24HourEvents, except that a type count above 1 clears the
                // text, since a reused view may still show another event's text.
                if (mMap.get(j).get(uid.d.getType()) <= 1) {
                    String title;
                    if ((uid.d.getTitle() == null) || (uid.d.getTitle().equals(""))) {
                        title = mActivity.getString(R.string.no_title_label);
                    } else {
                        title = uid.d.getTitle();
                    }

                    String time = b + "\n" + title;
                    SpannableString spanString = new SpannableString(time);
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    int index1 = time.indexOf("\n");
                    spanString.setSpan(span, 0, index1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tv.setText(spanString);
                    tv.setPadding(10, 5, 0, 0);
                    tv.setGravity(Gravity.START);
                } else {
                    tv.setText("");
                }
                tv.setTypeface(mTypeface);
                tv.setTextSize(11);

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        EventInfoDialogFragment dialog = new EventInfoDialogFragment();

                        Bundle args = new Bundle();

                        args.putSerializable("doe", uid.d);
                        dialog.setArguments(args);
                        dialog.show(mActivity.getFragmentManager(), "");

                    }
                });
                tv.setOnLongClickListener(new TVBOnLongClickListener(mActivity, uid.d, true));
            }
        }

        if (mIsUpdateUp) {
            week_frame_layout.removeAllViews();
            addAllDayEvents();

        } else {
            Log.e("========>", "不刷新");
        }

    }

    class TimeThread extends Thread {
        @Override
        public void run() {
            // Sends one tick per second to move the current-time line, until interrupted.
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendEmptyMessage(msg.what);

                } catch (InterruptedException e) {
                    return;
                }
            } while (true);
        }
    }


    /**
     * Bound to the looper of the thread that creates the fragment, and it changes views from
     * there. what 1 redraws the time line; a message with arg2 2 reports a finished move, with
     * arg1 11 for success and 10 for failure.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    GregorianCalendar nowCalendar = new GregorianCalendar(
                            TimeZone.getTimeZone(sp.getString(
                                    "preferences_home_tz", "")));

                    int nowHour = nowCalendar
                            .get(GregorianCalendar.HOUR_OF_DAY);
                    int nowMin = nowCalendar.get(GregorianCalendar.MINUTE);

                    // Example: at 14:30 with dayStart 7 and 160 px rows the line sits at 7 * 160 +
                    // 80 = 1200 px; before dayStart the value is negative and the line lies above
                    // the grid.
                    float f = (nowHour - dayStart) * mEveryHourHeight
                            + (mEveryHourHeight / 60.0f) * (nowMin);

                    TextView upTv = mUpTVs.get(mNowOffset);
                    View line = mUpLineViews.get(mNowOffset);

                    int tvWidth = upTv.getWidth();
                    int lineX = (int) (line.getX() + 1);

                    // A fresh line is made on each tick and the old one removed, so only one line
                    // is shown; it spans today's cell width and starts 1 px right of its divider.
                    if (mCurrentTimeLine == null) {
                        mCurrentTimeLine = new Currenttimeline(
                                mActivity,
                                tvWidth,
                                Utils.dp2px(mActivity, 3),
                                Utils.dp2px(mActivity, 1),
                                mCurrentLineColor);
                        FrameLayout.LayoutParams ss = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 20);
                        mCurrentTimeLine.setLayoutParams(ss);
                        mCurrentTimeLine.setY(f);
                        mCurrentTimeLine.setX(lineX);
                        mFrame.addView(mCurrentTimeLine);
                    } else {
                        mFrame.removeView(mCurrentTimeLine);
                        mCurrentTimeLine = new Currenttimeline(
                                mActivity,
                                tvWidth,
                                Utils.dp2px(mActivity, 3),
                                Utils.dp2px(mActivity, 1),
                                mCurrentLineColor);
                        FrameLayout.LayoutParams ss = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 20);
                        mCurrentTimeLine.setLayoutParams(ss);
                        mCurrentTimeLine.setY(f);
                        mCurrentTimeLine.setX(lineX);
                        mFrame.addView(mCurrentTimeLine);
                    }


                    break;

                default:
                    break;
            }

            if (msg.arg2 == 2) {
                if (msg.arg1 == 11) {


                    Toast.makeText(mActivity,
                            mActivity.getString(R.string.alert_edit_event_succe), Toast.LENGTH_SHORT).show();


                    // The bundle carries the id and the event as saved after the move, which
                    // MyTask's patch path reads.
                    Bundle b = msg.getData();
                    if (b != null) {
                        newEventId = (Long) b.getSerializable("newEventId");
                        newDoEvent = (DOEvent) b.getSerializable("newDoEvent");
                    }

                    // When the moved event has no account type, the tested account type, a nonzero
                    // dtend or a sync id, MyTask(false) runs, which patches or reloads the data
                    // and then calls refresh. A local event otherwise goes by its old begin time
                    // to the activity interface when one is set, or else the week is reloaded and
                    // fully redrawn.
                    if (oldEvent.getAccount_type() == null || oldEvent.getAccount_type().equals("com.google") || (oldEvent.getDtend() != 0) ||
                            oldEvent.get_sync_id() != null) {
                        task = new MyTask();
                        task.execute(false);
                    } else {

                        if (MyApplication.getInstance().mActivity2FragmentInterface != null) {
                            GregorianCalendar gc = new GregorianCalendar(
                                    TimeZone.getTimeZone(sp.getString("preferences_home_tz",
                                            "")));
                            if (oldEvent != null) {
                                gc.setTimeInMillis(oldEvent.getBegin());
                            }
                            MyApplication.getInstance().mActivity2FragmentInterface.myResult(gc);
                        } else {
                            task = new MyTask();
                            task.execute(true);
                        }
                    }

                } else if (msg.arg1 == 10) {

                    Toast.makeText(mActivity,
                            mActivity.getString(R.string.alert_edit_event_fail), Toast.LENGTH_SHORT).show();
                }

            }

            return true;
        }
    });

    /**
     * Loads and lays out the week off the UI thread. The argument is passed back as the result:
     * true makes onPostExecute rebuild every view, false only calls refresh.
     */
    private class MyTask extends AsyncTask<Boolean, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Boolean... arg0) {
            try {
                // Waits half a second before reading data.
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // The grid lists are built afresh here and put in place when they are complete, so
            // code on the UI thread never reads them half built.
            ArrayList<ArrayList<UIDOEvent>> downList = new ArrayList<ArrayList<UIDOEvent>>();
            ArrayList<DOEvent> downListSum = new ArrayList<DOEvent>();
            ArrayList<HashMap<Integer, Integer>> map = new ArrayList<HashMap<Integer, Integer>>();

            // The patch path runs only after a successful move of a single-day event with no rrule
            // whose getIs_pre and getIs_next are 0; every other case reloads the whole week from
            // the database.
            if (newEventId != -1 && newDoEvent != null && oldEvent != null &&
                    ((newDoEvent.getRrule() == null) &&
                            (oldEvent.getKuaday() == 1 & newDoEvent.getKuaday() == 1) &&
                            newDoEvent.getIs_pre() == 0 && newDoEvent.getIs_next() == 0)) {

                // After a grid drop the maps are patched: the old event leaves mUpData under its
                // begin date formatted in UTC, and the new one joins mDownData under its begin
                // date in the home time zone, sorted by HandlerDataHelper.dayOrder.
                if (isDown) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                    if (mUpData != null && mUpData
                            .get(sdf.format(new Date(oldEvent
                                    .getBegin()))) != null
                            && mUpData.get(
                            sdf.format(new Date(oldEvent
                                    .getBegin()))).contains(
                            oldEvent)) {
                        mUpData.get(
                                sdf.format(new Date(oldEvent
                                        .getBegin()))).remove(
                                oldEvent);
                    }
                    sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz",
                            "")));
                    if (mDownData
                            .get(sdf.format(new Date(newDoEvent
                                    .getBegin()))) != null) {
                        mDownData.get(
                                sdf.format(new Date(newDoEvent
                                        .getBegin())))
                                .add(newDoEvent);
                    } else {
                        ArrayList<DOEvent> events = new ArrayList<DOEvent>();
                        events.add(newDoEvent);
                        mDownData.put(
                                sdf.format(new Date(newDoEvent
                                        .getBegin())),
                                events);
                    }
                    Collections
                            .sort(mDownData
                                    .get(sdf.format(new Date(
                                            newDoEvent.getBegin()))),
                                    HandlerDataHelper.dayOrder);

                    newEventId = -1l;
                    isDown = false;

                } else {
                    // A strip drop reloads the week instead.
                    isDown = false;

                    newEventId = -1l;
                    oldEvent = null;
                    newDoEvent = null;
                    mIsUpdateUp = true;
                    mUpData.clear();
                    mDownData.clear();

                    GregorianCalendar start1 = (GregorianCalendar) mWeekGres
                            .get(0).clone();

                    GregorianCalendar end1 = (GregorianCalendar) mWeekGres.get(
                            mWeekGres.size() - 1).clone();
                    // The range ends at 23:59:59.999 on the last day; HOUR is set too, but
                    // HOUR_OF_DAY, set after it, is the field the calendar uses.
                    end1.set(GregorianCalendar.HOUR, 11);
                    end1.set(GregorianCalendar.HOUR_OF_DAY, 23);
                    end1.set(GregorianCalendar.MINUTE, 59);
                    end1.set(GregorianCalendar.SECOND, 59);
                    end1.set(GregorianCalendar.MILLISECOND, 999);

                    ArrayList<DOEvent> mWeekData1 = new EventDataBaseHelper()
                            .getAllEventsList(mActivity, start1.getTimeInMillis(),
                                    end1.getTimeInMillis(), "");

                    // getWeekData splits the events into the two maps; if it returns null the maps
                    // stay cleared.
                    DoWeekData doWeekData = mDataHelper.getWeekData(mWeekData1, start1, end1, mWeekGres.size());

                    if (doWeekData != null) {
                        mUpData = doWeekData.getUpData();
                        mDownData = doWeekData.getDownData();
                    }

                }

            } else {
                isDown = false;

                newEventId = -1l;
                oldEvent = null;
                newDoEvent = null;
                mIsUpdateUp = true;
                mUpData.clear();
                mDownData.clear();
                GregorianCalendar start1 = (GregorianCalendar) mWeekGres.get(0).clone();

                GregorianCalendar end1 = (GregorianCalendar) mWeekGres.get(
                        mWeekGres.size() - 1).clone();
                end1.set(GregorianCalendar.HOUR, 11);
                end1.set(GregorianCalendar.HOUR_OF_DAY, 23);
                end1.set(GregorianCalendar.MINUTE, 59);
                end1.set(GregorianCalendar.SECOND, 59);
                end1.set(GregorianCalendar.MILLISECOND, 999);

                ArrayList<DOEvent> mWeekData = new EventDataBaseHelper()
                        .getAllEventsList(mActivity, start1.getTimeInMillis(),
                                end1.getTimeInMillis(), "");

                DoWeekData doWeekData = mDataHelper.getWeekData(mWeekData, start1, end1, mWeekGres.size());

                if (doWeekData != null) {
                    mUpData = doWeekData.getUpData();
                    mDownData = doWeekData.getDownData();
                }
            }

            // The time zone is set again before building keys, so they match mGroup.
            sdf1.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            for (int i = 0; i < mWeekGres.size(); i++) {
                String key = sdf1.format(mWeekGres.get(i).getTime());
                ArrayList<DOEvent> result = new ArrayList<DOEvent>();
                if (mDownData.get(key) != null
                        && !mDownData.get(key).isEmpty()) {
                    result = mDownData.get(key);
                }
                DODayData d = null;
                if (mDoFragmentNeed.getIsLand() == 1) {
                    // Column x offsets give each divider 1 px: in portrait with mWidth 1080 the
                    // width is (1080 - 98 - 7) / 7 = 139 px and column 2 starts at 139 * 2 + 3 =
                    // 281.
                    d = EventDataDayHelper.getUIDoevents(false, ((mWidth - mHeight / 11 - mIndex) / mIndex * i) + (i + 1), result,
                            (mWidth - mHeight / 11 - mIndex) / mIndex,
                            mEveryHourHeight,
                            sp);
                } else {
                    d = EventDataDayHelper.getUIDoevents(false, ((mWidth - mWidth / 11 - mIndex) / mIndex * i) + (i + 1), result,
                            (mWidth - mWidth / 11 - mIndex) / mIndex,
                            mEveryHourHeight,
                            sp);
                }

                map.add(d.getMap());
                downList.add(d.getResult());

            }

            // Earliest event hour of the week, used as the scroll target
            ArrayList<Integer> hour = new ArrayList<Integer>();
            GregorianCalendar temp = new GregorianCalendar(
                    TimeZone.getTimeZone(sp.getString("preferences_home_tz",
                            "")));

            for (ArrayList<UIDOEvent> uidList : downList) {
                if (uidList != null && !uidList.isEmpty()) {
                    for (UIDOEvent d : uidList) {
                        downListSum.add(d.d);
                        temp.setTimeInMillis(d.d.getBegin());
                        hour.add(temp.get(GregorianCalendar.HOUR_OF_DAY));
                    }

                }
            }

            // With no grid events, mSroll2 keeps its old value.
            if (hour != null && !hour.isEmpty()) {
                mSroll2 = Collections.min(hour);
            }
            mDownList = downList;
            mDownListSum = downListSum;
            mMap = map;
            return arg0[0];
        }

        /**
         * Draws only when this week is the page at newPosition or next to it; other pages keep
         * their old views. removeAllViews also removes the current-time line and the long-press
         * view, and the next tick adds a fresh line.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                if (MyApplication.getInstance().newPosition == currentPosition ||
                        (Math.abs(currentPosition - MyApplication.getInstance().newPosition)) == 1) {
                    week_frame_layout.removeAllViews();

                    mFrame.removeAllViews();
                    if (mDownView != null) {
                        mDownView.clear();
                    }
                    addAllDayEvents();

                    for (int i = 0; i < mWeekGres.size(); i++) {
                        if (i < mMap.size() && i < mDownList.size()) {

                            GregorianCalendar gc = mWeekGres.get(i);
                            add24HourEvents(mMap.get(i), mDownList.get(i), gc);
                        }
                    }


                    // Scrolls to the earliest event hour when it is after dayStart. Example:
                    // earliest hour 10, dayStart 7 and 160 px rows scroll to 480.
                    if ((mSroll2 - dayStart) * mEveryHourHeight > 0) {
                        mScroll.smoothScrollTo(0, (mSroll2 - dayStart)
                                * mEveryHourHeight);
                    }

                }


            } else {
                // false keeps the existing views and updates them through refresh.
                refresh();

            }

        }
    }

    /**
     * Full reload and redraw, the same as the first load.
     */
    public void refreshView() {

        task = new MyTask();
        task.execute(true);

    }

    /**
     * Scrolls to the earliest hour found by the last load, then reloads with false so the views
     * are reused through refresh instead of rebuilt.
     */
    public void RollPositionRefresh() {

        mScroll.smoothScrollTo(0, (mSroll2 - dayStart) * mEveryHourHeight);
        task = new MyTask();
        task.execute(false);
    }

}
