/*
 * Renders one page of a month-grid calendar pager: up to six week rows, with a day number per cell
 * and event bars drawn into each row. getFragment turns a pager position into a month, onAttach
 * derives the first grid day and pixel sizes from it, and onCreate lists every grid day and groups
 * their "yyyy-MM-dd" keys by week. onCreateView and initView bind one TextView per grid day in the
 * same row-major order, so index i means the same day in mDayNumberList, mMonthTV and mGroups.
 * MyTask loads or patches the per-day event map mAllDataMap off the main thread and then redraws
 * every week row. Dropping a dragged event on a cell writes the new date through
 * HandlerDropThread, and its reply to mHandler starts MyTask again.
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
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DODrop;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOFragmentNeed;
import com.obrevio.tinycalendar.DataObject.DOMini;
import com.obrevio.tinycalendar.DataObject.DOWeekTitle;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface1;
import com.obrevio.tinycalendar.utils.CalenDateHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.HandlerDataHelper;
import com.obrevio.tinycalendar.utils.HandlerDropThread;
import com.obrevio.tinycalendar.utils.TopTitleOfWeekHelper;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.utils.ViewVisiableHelper;
import com.obrevio.tinycalendar.utils.WeekHelper;
import com.obrevio.tinycalendar.view.NewEventDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Instances come from getFragment, which packs the month, layout sizes and pager position into the
 * arguments bundle that onAttach reads back.
 */
@SuppressLint("ValidFragment")
public class MiniMonthSubFragment extends Fragment {

    private boolean mIsDark;
    private boolean mIsShowAd;
    private Activity mActivity;
    private GregorianCalendar mStartCalendar;
    /**
     * One list per week row, each holding that row's seven "yyyy-MM-dd" keys in the home time
     * zone; row r, column c is grid index r * 7 + c.
     */
    private ArrayList<ArrayList<String>> mGroups = new ArrayList<ArrayList<String>>();
    /**
     * Static, so every page shares one preferences handle; getFragment sets it, and onAttach opens
     * it only when it is still null.
     */
    private static SharedPreferences sp;
    /**
     * One calendar per grid day at 00:00:00.001, from the first leading day of the previous month
     * to the last trailing day of the next.
     */
    private ArrayList<GregorianCalendar> mDayNumberList = new ArrayList<GregorianCalendar>();
    /**
     * Events per day, keyed like mGroups; MyTask rebuilds or patches it, and both drawing paths
     * read it by those keys.
     */
    private TreeMap<String, ArrayList<DOEvent>> mAllDataMap = new TreeMap<String, ArrayList<DOEvent>>();
    private Typeface mTypeface;
    private Resources mResources;
    private int mTextColor;
    private int mLeftTextColor;
    private int mMonthLine;
    private int mToday_bg;
    private int mMain_bg;
    private int mTodayColor;
    private HandlerDataHelper mDataHelper;
    private EventDataBaseHelper mEventHelper;
    /**
     * Number of grid days as counted by getweek; the layout divides it by 7 to get the number of
     * week rows.
     */
    private int mDayNumber = 0;
    /**
     * Days in the displayed month, as computed in getweek.
     */
    private int mDAYS_OF_SOME_MONTH = 0;
    /**
     * Holds the weekday of the month's first day during getweek, and the weekday of its last day
     * afterwards.
     */
    private int mDAY_OF_WEEK = 0;
    /**
     * Leading cells taken from the previous month; initView greys that many cells from the start.
     */
    private int mDaysOfLastMonth = 0;
    private boolean showWeekNumber;
    private String mWeekStr[] = new String[7];
    /**
     * Pager position the page was built for; getFragment maps 1500 to the current month.
     */
    private int currentPosition;
    private Animation mAnimation;
    private ArrayList<FrameLayout> mFrameLayouts = new ArrayList<FrameLayout>();
    private ArrayList<TextView> mMonthTV = new ArrayList<TextView>();
    private DOFragmentNeed mDoFragmentNeed;
    private int mWidth;
    private int mHeight;
    private int mWeekHeight;
    private int mWeekWidth;
    private int mEventHeight;
    private int mSumDayHeight;
    private int mStateBarHeight;
    private int mActionBarHeight;
    private MyTask task;

    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private View line5;
    private View line6;
    private View line7;
    /**
     * Grid index of today's cell, or -1 when today is not in this grid; drag and dialog handlers
     * use it to restore the translucent today background instead of clearing it.
     */
    private int mTodayIndex = -1;
    /**
     * oldDoEvent, newDoEvent and newEventId are filled from the drop reply in mHandler, and MyTask
     * reads them to move one event within the cached map instead of reloading.
     */
    private DOEvent newDoEvent = null;
    private DOEvent oldDoEvent = null;
    /**
     * Returns to -1 after MyTask applies a move, which sends the next run back to a full reload
     * unless another reply arrives.
     */
    private Long newEventId = -1L;
    /**
     * Times of the previous and latest tap, shared by every cell, so the double-tap window counts
     * from the last tap on any cell.
     */
    private long mLastTime=0;
    private long mCurTime=0;

    /**
     * Formats grid days into map keys in the home time zone; it is created in onCreate.
     */
    private SimpleDateFormat sdf;
    private Fragment2ActivityInterface1 fragment2ActivityInterface1;

    /**
     * Builds a page for a pager position. It takes the current moment in the home time zone,
     * applies the week-start preference and shifts it by position - 1500 months, so 1500 is this
     * month, 1499 the previous one and 1512 the same month next year. The shifted calendar, the
     * layout data and the position go into the arguments bundle; no view or grid work happens
     * here.
     */
    public static Fragment getFragment(Activity context, int position,
                                       DOFragmentNeed doFragmentNeed) {
        String name = context.getPackageName();
        sp = context.getSharedPreferences(name + "_preferences",
                Context.MODE_MULTI_PROCESS);
        GregorianCalendar temp = new GregorianCalendar(
                TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        temp.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp
                .getString("preferences_week_starts", "")));
        // Calendar.add carries into the year, so position 1486 lands 14 months back, one year and
        // two months earlier.
        temp.add(Calendar.MONTH, position - 1500);
        MiniMonthSubFragment subFragment = new MiniMonthSubFragment();
        Bundle args = new Bundle();
        args.putSerializable("dof", doFragmentNeed);
        args.putSerializable("calen", temp);
        args.putSerializable("position", position);
        subFragment.setArguments(args);
        return subFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mActivity == null) {
            mActivity = activity;
        }
        // The host activity has to implement Fragment2ActivityInterface1, or this cast throws
        // ClassCastException; mActivity keeps only the first activity attached.
        fragment2ActivityInterface1 = (Fragment2ActivityInterface1) mActivity;
        
        if (sp == null) {
            String name = mActivity.getPackageName();
            sp = mActivity.getSharedPreferences(name + "_preferences",
                    Context.MODE_MULTI_PROCESS);
        }
        mResources = mActivity.getResources();	
        mIsDark = sp.getString(
                "preferences_default_theme", "0")
                .equals("1");
        showWeekNumber = sp.getBoolean(
                "preferences_show_week_number", false);
        String mIsPro = getString(R.string.is_pro_label);
        boolean mIsIAP = sp.getBoolean("google_iap", false);
        boolean isNewUser = sp.getBoolean(
                "isNewUser", false);
        // Ads count only for users without the purchase flag, on a build whose pro string is not
        // "1", with more than 10 opens and with the isNewUser flag set; all four conditions must
        // hold.
        mIsShowAd = !mIsIAP
                && !mIsPro.equals("1")
                && sp.getInt("open_app_key", 0) > 10
                && isNewUser;
        if (mIsDark) {
            mTextColor = mResources.getColor(R.color.main_text_color_dark);
            mMonthLine = mResources.getColor(R.color.month_line_dark);
            mToday_bg = mResources.getColor(R.color.today_bg_dark);
            mMain_bg = mResources.getColor(R.color.main_bg_dark);
            mTodayColor = mResources.getColor(R.color.nav_selected_tv_color);
        } else {
            mTextColor = mResources.getColor(R.color.day_left_time);
            mMonthLine = mResources.getColor(R.color.month_line);
            mToday_bg = mResources.getColor(R.color.today_bg);
            mMain_bg = Color.WHITE;
            mTodayColor = mResources.getColor(R.color.nav_tv_color);
        }
        mLeftTextColor = mResources.getColor(R.color.month_left_text);
        // The position was stored with putSerializable, so it comes back as an Integer and is
        // unboxed here.
        currentPosition = (Integer) getArguments().getSerializable("position");
        GregorianCalendar temp = (GregorianCalendar) getArguments()
                .getSerializable("calen");
        // Keeps the first grid day, at 00:00:00.001, as the starting point for the day list that
        // onCreate builds.
        mStartCalendar = (GregorianCalendar) getweek(temp).clone();
        mDoFragmentNeed = (DOFragmentNeed) getArguments().getSerializable(
                "dof");
        mStateBarHeight = mDoFragmentNeed.getStateBarHeight();
        mActionBarHeight = mDoFragmentNeed.getActionBarHeight();
        // In landscape the stored width and height are swapped before use, and only a fixed 17 dp
        // is reserved below the grid.
        if (mDoFragmentNeed.getIsLand() == 1) {
            mWidth = (int) mDoFragmentNeed.getHeight();
            mHeight = (int) mDoFragmentNeed.getWidth();
            // The week title height is 3/76 of the height, so 1920 px gives 5760 / 76 = 75 px
            // after integer division.
            mWeekHeight = mHeight * 3 / 76;
            mSumDayHeight = mHeight
                    - mWeekHeight
                    - mStateBarHeight
                    - mActionBarHeight
                    - Utils.dp2px(mActivity, 17);
        } else {
            mWidth = (int) mDoFragmentNeed.getWidth();
            mHeight = (int) mDoFragmentNeed.getHeight();
            mWeekHeight = mHeight * 3 / 76;
            // Portrait reserves 25 dp plus one 48 dp band, or two 48 dp bands when ads are shown;
            // whatever height remains is split evenly among the week rows in onCreateView.
            if (mIsShowAd) {
                mSumDayHeight = mHeight
                        - mWeekHeight
                        - mStateBarHeight
                        - mActionBarHeight
                        - Utils.dp2px(mActivity, 48) * 2
                        - Utils.dp2px(mActivity, 25);
            } else {
                mSumDayHeight = mHeight
                        - mWeekHeight
                        - mStateBarHeight
                        - mActionBarHeight
                        - Utils.dp2px(mActivity, 48)
                        - Utils.dp2px(mActivity, 25);
            }
        }
        mWeekHeight = mHeight * 3 / 76;
        // Width of the optional week-number column on the left.
        mWeekWidth = Utils.dp2px(mActivity, 18);
        // Taken from getHeight() directly rather than from mHeight, so the landscape swap does not
        // apply; a height of 1920 gives 48 px per event bar.
        mEventHeight = (int) (1.0f * mDoFragmentNeed.getHeight() / 40);
        mDataHelper = new HandlerDataHelper(mActivity);
        mTypeface = Typeface.createFromAsset(
                mActivity.getAssets(), "roboto-regular.ttf");
        mEventHelper = new EventDataBaseHelper();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            task = new MyTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
        }
    }

    /**
     * Expands mStartCalendar into mDayNumber consecutive days and slices their keys into rows of
     * seven. It relies on onAttach having run getweek; with mDayNumber 35, for example, the list
     * gets 35 days and mGroups gets 5 rows.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone(sp.getString(
                "preferences_home_tz", "")));
        if (mDayNumberList != null) {
            mDayNumberList.clear();
        }
        GregorianCalendar gc = (GregorianCalendar) mStartCalendar.clone();
        // Each day is a clone of the running calendar, so later additions do not move entries
        // already stored.
        for (int i = 0; i < mDayNumber; i++) {
            GregorianCalendar temp = (GregorianCalendar) gc.clone();
            mDayNumberList.add(temp);
            gc.add(Calendar.DAY_OF_MONTH, +1);
        }
        if (mGroups != null) {
            mGroups.clear();
        }
        int row = mDayNumber / 7;
        for (int i = 0; i < row; i++) {
            ArrayList<String> group = new ArrayList<String>();
            for (int j = 0; j < 7; j++) {
                group.add(sdf.format(mDayNumberList.get(i * 7 + j).getTime()));
            }
            mGroups.add(group);
        }
    }

    /**
     * Cancels the running task with an interrupt and drops the lists, map and helpers, but only
     * when a task was started at some point; a page that never became visible keeps them.
     */
    public void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
            task = null;
            mDayNumberList = null;
            mFrameLayouts = null;
            mMonthTV = null;
            mGroups = null;
            mAllDataMap = null;
            mEventHelper.dispone();
            mEventHelper=null;
            mDataHelper=null;
        }
    }

    /**
     * Finds the first grid day for the month of temp1. As side effects it sets the month length,
     * the leading-day count and mDayNumber. Weekday numbers from CalenDateHelper are compared with
     * firstDayOfWeek - 1, and both the leading and the trailing counts wrap modulo 7.
     */
    private GregorianCalendar getweek(GregorianCalendar temp1) {
        GregorianCalendar temp = (GregorianCalendar) temp1.clone();
        int y = temp.get(Calendar.YEAR);
        int m = temp.get(Calendar.MONTH);
        boolean mLeapYear = temp.isLeapYear(y);
        mDAYS_OF_SOME_MONTH = CalenDateHelper.getDaysOfMonth(mLeapYear, m);
        mDAY_OF_WEEK = CalenDateHelper.getWeekdayOfFirstDay(y, m);
        int ZhouJiKaiShi = temp.getFirstDayOfWeek() - 1;
        // Leading days are the first day's weekday minus the week start, wrapped into 0..6:
        // weekday 3 with start 1 gives 2, weekday 0 with start 1 gives 7 - 1 = 6, and equal values
        // give 0.
        mDaysOfLastMonth = mDAY_OF_WEEK - ZhouJiKaiShi < 0 ? 7
                - (ZhouJiKaiShi - mDAY_OF_WEEK) : mDAY_OF_WEEK - ZhouJiKaiShi;
        mDAY_OF_WEEK = CalenDateHelper.getWeekday(y, m,
                mDAYS_OF_SOME_MONTH);
        // Moves to day 1, steps back by the leading count, then sets 00:00:00.001 on that day; the
        // result is the first grid cell.
        temp.set(Calendar.DAY_OF_MONTH, 1);
        temp.add(Calendar.DAY_OF_MONTH, -mDaysOfLastMonth);
        temp.set(Calendar.HOUR, 0);
        temp.set(Calendar.HOUR_OF_DAY, 0);
        temp.set(Calendar.MINUTE, 0);
        temp.set(Calendar.SECOND, 0);
        temp.set(Calendar.MILLISECOND, 1);
        GregorianCalendar last = (GregorianCalendar) temp.clone();
        int day;
        // day is one more than the trailing-day count. With start 1 and last weekday 3 it is 7 - 2
        // = 5, which adds 4 trailing days; with last weekday 0 it is 1 - 0 = 1, which adds none.
        if (mDAY_OF_WEEK - ZhouJiKaiShi < 0) {
            day = ZhouJiKaiShi - mDAY_OF_WEEK;
        } else {
            day = 7 - (mDAY_OF_WEEK - ZhouJiKaiShi);
        }
        // last starts as a copy of the first grid day. That day lies in the previous month
        // whenever there are leading days, so last is moved forward a month before being set to
        // the month's last day.
        if (mDaysOfLastMonth > 0) {
            last.add(Calendar.MONTH, 1);
        }
        last.set(Calendar.DAY_OF_MONTH, mDAYS_OF_SOME_MONTH);
        last.add(Calendar.DAY_OF_MONTH, day - 1);
        last.set(Calendar.HOUR_OF_DAY, 23);
        last.set(Calendar.MINUTE, 59);
        last.set(Calendar.SECOND, 59);
        last.set(Calendar.MILLISECOND, 999);
        // Counts days inclusively from the first to the last grid day by comparing year, month and
        // day, so the time of day does not matter; 2 leading, 30 month and 3 trailing days give
        // 35.
        int count = 1;
        GregorianCalendar t = (GregorianCalendar) temp.clone();
        while (!(t.get(Calendar.DAY_OF_MONTH) == last.get(Calendar.DAY_OF_MONTH)
                && t.get(Calendar.MONTH) == last.get(Calendar.MONTH) && t
                .get(Calendar.YEAR) == last.get(Calendar.YEAR))) {
            t.add(Calendar.DAY_OF_MONTH, 1);
            count++;
        }
        mDayNumber = count;
        return temp;
    }

    /**
     * Wires the grid. It collects the week-row containers and day cells that mDayNumber needs,
     * colours every separator, and gives each cell its day number, today's highlight and its tap,
     * long-press and drag listeners. pre and next are the leading and trailing counts whose cells
     * turn grey. The cell list must line up index for index with mDayNumberList, because listeners
     * and drop handling look days up by that index.
     */
    private void initView(View v, int pre, int next, View v1, View v2,
                          View v3, View v4, View v5, View v6) {
        FrameLayout f1 = (FrameLayout) v1.findViewById(R.id.WeekOfMini1);
        FrameLayout f2 = (FrameLayout) v2.findViewById(R.id.WeekOfMini1);
        FrameLayout f3 = (FrameLayout) v3.findViewById(R.id.WeekOfMini1);
        FrameLayout f4 = (FrameLayout) v4.findViewById(R.id.WeekOfMini1);
        FrameLayout f5 = (FrameLayout) v5.findViewById(R.id.WeekOfMini1);
        FrameLayout f6 = (FrameLayout) v6.findViewById(R.id.WeekOfMini1);
        // Only four rows are used in every case; the fifth joins when the grid has more than 28
        // days and the sixth when it has more than 35, matching the mDayNumber / 7 rows in
        // mGroups.
        if (mFrameLayouts != null) {
            mFrameLayouts.clear();
        }
        mFrameLayouts.add(f1);
        mFrameLayouts.add(f2);
        mFrameLayouts.add(f3);
        mFrameLayouts.add(f4);

        if (mDayNumber > 28) {
            mFrameLayouts.add(f5);
        }

        if (mDayNumber > 35) {
            mFrameLayouts.add(f6);
        }
        // These seven separators come from the page root, not from a week row; MyTask and refresh
        // use their x positions as column edges when placing event bars.
        line1 = v.findViewById(R.id.MiniLine1);
        line2 = v.findViewById(R.id.MiniLine2);
        line3 = v.findViewById(R.id.MiniLine3);
        line4 = v.findViewById(R.id.MiniLine4);
        line5 = v.findViewById(R.id.MiniLine5);
        line6 = v.findViewById(R.id.MiniLine6);
        line7 = v.findViewById(R.id.MiniLine7);

        View l11 = v1.findViewById(R.id.MiniLine1);
        View l12 = v1.findViewById(R.id.MiniLine2);
        View l13 = v1.findViewById(R.id.MiniLine3);
        View l14 = v1.findViewById(R.id.MiniLine4);
        View l15 = v1.findViewById(R.id.MiniLine5);
        View l16 = v1.findViewById(R.id.MiniLine6);
        View l17 = v1.findViewById(R.id.MiniLine7);

        View l21 = v2.findViewById(R.id.MiniLine1);
        View l22 = v2.findViewById(R.id.MiniLine2);
        View l23 = v2.findViewById(R.id.MiniLine3);
        View l24 = v2.findViewById(R.id.MiniLine4);
        View l25 = v2.findViewById(R.id.MiniLine5);
        View l26 = v2.findViewById(R.id.MiniLine6);
        View l27 = v2.findViewById(R.id.MiniLine7);

        View l31 = v3.findViewById(R.id.MiniLine1);
        View l32 = v3.findViewById(R.id.MiniLine2);
        View l33 = v3.findViewById(R.id.MiniLine3);
        View l34 = v3.findViewById(R.id.MiniLine4);
        View l35 = v3.findViewById(R.id.MiniLine5);
        View l36 = v3.findViewById(R.id.MiniLine6);
        View l37 = v3.findViewById(R.id.MiniLine7);

        View l41 = v4.findViewById(R.id.MiniLine1);
        View l42 = v4.findViewById(R.id.MiniLine2);
        View l43 = v4.findViewById(R.id.MiniLine3);
        View l44 = v4.findViewById(R.id.MiniLine4);
        View l45 = v4.findViewById(R.id.MiniLine5);
        View l46 = v4.findViewById(R.id.MiniLine6);
        View l47 = v4.findViewById(R.id.MiniLine7);

        View l51 = v5.findViewById(R.id.MiniLine1);
        View l52 = v5.findViewById(R.id.MiniLine2);
        View l53 = v5.findViewById(R.id.MiniLine3);
        View l54 = v5.findViewById(R.id.MiniLine4);
        View l55 = v5.findViewById(R.id.MiniLine5);
        View l56 = v5.findViewById(R.id.MiniLine6);
        View l57 = v5.findViewById(R.id.MiniLine7);

        View l61 = v6.findViewById(R.id.MiniLine1);
        View l62 = v6.findViewById(R.id.MiniLine2);
        View l63 = v6.findViewById(R.id.MiniLine3);
        View l64 = v6.findViewById(R.id.MiniLine4);
        View l65 = v6.findViewById(R.id.MiniLine5);
        View l66 = v6.findViewById(R.id.MiniLine6);
        View l67 = v6.findViewById(R.id.MiniLine7);

        // Separators in all six rows are coloured, including rows beyond the grid.
        l11.setBackgroundColor(mMonthLine);
        l12.setBackgroundColor(mMonthLine);
        l13.setBackgroundColor(mMonthLine);
        l14.setBackgroundColor(mMonthLine);
        l15.setBackgroundColor(mMonthLine);
        l16.setBackgroundColor(mMonthLine);
        l17.setBackgroundColor(mMonthLine);

        l21.setBackgroundColor(mMonthLine);
        l22.setBackgroundColor(mMonthLine);
        l23.setBackgroundColor(mMonthLine);
        l24.setBackgroundColor(mMonthLine);
        l25.setBackgroundColor(mMonthLine);
        l26.setBackgroundColor(mMonthLine);
        l27.setBackgroundColor(mMonthLine);

        l31.setBackgroundColor(mMonthLine);
        l32.setBackgroundColor(mMonthLine);
        l33.setBackgroundColor(mMonthLine);
        l34.setBackgroundColor(mMonthLine);
        l35.setBackgroundColor(mMonthLine);
        l36.setBackgroundColor(mMonthLine);
        l37.setBackgroundColor(mMonthLine);

        l41.setBackgroundColor(mMonthLine);
        l42.setBackgroundColor(mMonthLine);
        l43.setBackgroundColor(mMonthLine);
        l44.setBackgroundColor(mMonthLine);
        l45.setBackgroundColor(mMonthLine);
        l46.setBackgroundColor(mMonthLine);
        l47.setBackgroundColor(mMonthLine);

        l51.setBackgroundColor(mMonthLine);
        l52.setBackgroundColor(mMonthLine);
        l53.setBackgroundColor(mMonthLine);
        l54.setBackgroundColor(mMonthLine);
        l55.setBackgroundColor(mMonthLine);
        l56.setBackgroundColor(mMonthLine);
        l57.setBackgroundColor(mMonthLine);

        l61.setBackgroundColor(mMonthLine);
        l62.setBackgroundColor(mMonthLine);
        l63.setBackgroundColor(mMonthLine);
        l64.setBackgroundColor(mMonthLine);
        l65.setBackgroundColor(mMonthLine);
        l66.setBackgroundColor(mMonthLine);
        l67.setBackgroundColor(mMonthLine);
        TextView t11 = (TextView) v1.findViewById(R.id.MiniDate1);
        TextView t12 = (TextView) v1.findViewById(R.id.MiniDate2);
        TextView t13 = (TextView) v1.findViewById(R.id.MiniDate3);
        TextView t14 = (TextView) v1.findViewById(R.id.MiniDate4);
        TextView t15 = (TextView) v1.findViewById(R.id.MiniDate5);
        TextView t16 = (TextView) v1.findViewById(R.id.MiniDate6);
        TextView t17 = (TextView) v1.findViewById(R.id.MiniDate7);

        TextView t21 = (TextView) v2.findViewById(R.id.MiniDate1);
        TextView t22 = (TextView) v2.findViewById(R.id.MiniDate2);
        TextView t23 = (TextView) v2.findViewById(R.id.MiniDate3);
        TextView t24 = (TextView) v2.findViewById(R.id.MiniDate4);
        TextView t25 = (TextView) v2.findViewById(R.id.MiniDate5);
        TextView t26 = (TextView) v2.findViewById(R.id.MiniDate6);
        TextView t27 = (TextView) v2.findViewById(R.id.MiniDate7);

        TextView t31 = (TextView) v3.findViewById(R.id.MiniDate1);
        TextView t32 = (TextView) v3.findViewById(R.id.MiniDate2);
        TextView t33 = (TextView) v3.findViewById(R.id.MiniDate3);
        TextView t34 = (TextView) v3.findViewById(R.id.MiniDate4);
        TextView t35 = (TextView) v3.findViewById(R.id.MiniDate5);
        TextView t36 = (TextView) v3.findViewById(R.id.MiniDate6);
        TextView t37 = (TextView) v3.findViewById(R.id.MiniDate7);

        TextView t41 = (TextView) v4.findViewById(R.id.MiniDate1);
        TextView t42 = (TextView) v4.findViewById(R.id.MiniDate2);
        TextView t43 = (TextView) v4.findViewById(R.id.MiniDate3);
        TextView t44 = (TextView) v4.findViewById(R.id.MiniDate4);
        TextView t45 = (TextView) v4.findViewById(R.id.MiniDate5);
        TextView t46 = (TextView) v4.findViewById(R.id.MiniDate6);
        TextView t47 = (TextView) v4.findViewById(R.id.MiniDate7);

        TextView t51 = (TextView) v5.findViewById(R.id.MiniDate1);
        TextView t52 = (TextView) v5.findViewById(R.id.MiniDate2);
        TextView t53 = (TextView) v5.findViewById(R.id.MiniDate3);
        TextView t54 = (TextView) v5.findViewById(R.id.MiniDate4);
        TextView t55 = (TextView) v5.findViewById(R.id.MiniDate5);
        TextView t56 = (TextView) v5.findViewById(R.id.MiniDate6);
        TextView t57 = (TextView) v5.findViewById(R.id.MiniDate7);

        TextView t61 = (TextView) v6.findViewById(R.id.MiniDate1);
        TextView t62 = (TextView) v6.findViewById(R.id.MiniDate2);
        TextView t63 = (TextView) v6.findViewById(R.id.MiniDate3);
        TextView t64 = (TextView) v6.findViewById(R.id.MiniDate4);
        TextView t65 = (TextView) v6.findViewById(R.id.MiniDate5);
        TextView t66 = (TextView) v6.findViewById(R.id.MiniDate6);
        TextView t67 = (TextView) v6.findViewById(R.id.MiniDate7);
        // Cells are added row by row, seven per row, so cell i shows entry i of mDayNumberList.
        if (mMonthTV != null) {
            mMonthTV.clear();
        }
        mMonthTV.add(t11);
        mMonthTV.add(t12);
        mMonthTV.add(t13);
        mMonthTV.add(t14);
        mMonthTV.add(t15);
        mMonthTV.add(t16);
        mMonthTV.add(t17);

        mMonthTV.add(t21);
        mMonthTV.add(t22);
        mMonthTV.add(t23);
        mMonthTV.add(t24);
        mMonthTV.add(t25);
        mMonthTV.add(t26);
        mMonthTV.add(t27);

        mMonthTV.add(t31);
        mMonthTV.add(t32);
        mMonthTV.add(t33);
        mMonthTV.add(t34);
        mMonthTV.add(t35);
        mMonthTV.add(t36);
        mMonthTV.add(t37);

        mMonthTV.add(t41);
        mMonthTV.add(t42);
        mMonthTV.add(t43);
        mMonthTV.add(t44);
        mMonthTV.add(t45);
        mMonthTV.add(t46);
        mMonthTV.add(t47);

        if (mDayNumber > 28) {
            mMonthTV.add(t51);
            mMonthTV.add(t52);
            mMonthTV.add(t53);
            mMonthTV.add(t54);
            mMonthTV.add(t55);
            mMonthTV.add(t56);
            mMonthTV.add(t57);
        }

        if (mDayNumber > 35) {
            mMonthTV.add(t61);
            mMonthTV.add(t62);
            mMonthTV.add(t63);
            mMonthTV.add(t64);
            mMonthTV.add(t65);
            mMonthTV.add(t66);
            mMonthTV.add(t67);
        }

        GregorianCalendar today = new GregorianCalendar(
                TimeZone.getTimeZone(sp.getString(
                        "preferences_home_tz", "")));
        for (int i = 0; i < mMonthTV.size(); i++) {
            final TextView tv = mMonthTV.get(i);
            GregorianCalendar gc = mDayNumberList.get(i);
            tv.setTypeface(mTypeface);
            tv.setTextColor(mTextColor);

            // Today is matched by year, month and day in the home time zone. Its cell gets bold
            // text, the today colours and a half-transparent background (alpha 127 of 255), and
            // its index is remembered.
            if (today.get(Calendar.YEAR) == gc.get(Calendar.YEAR)
                    && today.get(Calendar.MONTH) == gc.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) == gc
                    .get(Calendar.DAY_OF_MONTH)) {
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTodayIndex = i;
                tv.setTextColor(mTodayColor);
                tv.setBackgroundColor(mToday_bg);
                tv.getBackground().setAlpha(127);
            }
            tv.setText(mDayNumberList.get(i).get(Calendar.DAY_OF_MONTH) + "");
            // Each cell gets its own long-click listener that carries its index, while the drag
            // listener looks the cell's index up in mMonthTV when an event arrives.
            tv.setOnLongClickListener(new TempOnLongClickListener(i));
            tv.setOnDragListener(new MyOnDragListener());
            final int index=i;
            // a second tap within 250 ms opens the day view
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLastTime=mCurTime;
                    mCurTime=System.currentTimeMillis();
                    if (mCurTime-mLastTime <250) {
                        fragment2ActivityInterface1.jump2DayView(mDayNumberList.get(index),0);
                    }
                }
            });
        }

        // Greys the leading cells from the front and the trailing cells from the back; with pre 2
        // and next 3 in 35 cells, indices 0 and 1 and 32 to 34 turn grey.
        for (int j = 0; j < pre; j++) {
            mMonthTV.get(j).setTextColor(Color.GRAY);
        }

        for (int k = mMonthTV.size() - 1; k > mMonthTV.size() - 1 - next; k--) {
            mMonthTV.get(k).setTextColor(Color.GRAY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mAnimation = AnimationUtils
                .loadAnimation(mActivity, R.anim.fade_in);
        View v = inflater
                .inflate(R.layout.fragment_sub_mini_month, container, false);
        v.setBackgroundColor(mMain_bg);

        LinearLayout mWeek_Layout = (LinearLayout) v
                .findViewById(R.id.week_layout);
        View mWeeksView = LayoutInflater.from(mActivity).inflate(
                R.layout.weeks_layout, null);
        LinearLayout l = (LinearLayout) mWeeksView
                .findViewById(R.id.weeks_layout);
        if (mIsDark) {
            l.setBackgroundColor(mMain_bg);
        }
        mWeek_Layout.addView(mWeeksView);
        // The title strip gets the height computed in onAttach.
        LayoutParams week_params = mWeek_Layout.getLayoutParams();
        week_params.height = mWeekHeight;
        DOWeekTitle dow = WeekHelper.getFirstDayOfWeek2Show(mActivity,
                sp.getString("preferences_week_starts", ""));
        mWeekStr = dow.getText();
        TopTitleOfWeekHelper.initWeeksOfMonth(dow.getSatPosition(),
                dow.getSunPosition(), mActivity, Integer.parseInt((mActivity
                        .getString(R.string.view_type_mini))), mWeeksView,
                mWeekStr, mTypeface, mWidth, mWeekHeight,
                mDoFragmentNeed.getIsLand());

        View mini_line1 = v.findViewById(R.id.mini_line1);
        View mini_line2 = v.findViewById(R.id.mini_line2);
        View mini_line3 = v.findViewById(R.id.mini_line3);
        View mini_line4 = v.findViewById(R.id.mini_line4);
        View mini_line5 = v.findViewById(R.id.mini_line5);
        View mini_line6 = v.findViewById(R.id.mini_line6);
        View mini_line7 = v.findViewById(R.id.mini_line7);
        mini_line1.setBackgroundColor(mMonthLine);
        mini_line2.setBackgroundColor(mMonthLine);
        mini_line3.setBackgroundColor(mMonthLine);
        mini_line4.setBackgroundColor(mMonthLine);
        mini_line5.setBackgroundColor(mMonthLine);
        mini_line6.setBackgroundColor(mMonthLine);
        mini_line7.setBackgroundColor(mMonthLine);

        View subView1 = v.findViewById(R.id.mini_container1);
        View subView2 = v.findViewById(R.id.mini_container2);
        View subView3 = v.findViewById(R.id.mini_container3);
        View subView4 = v.findViewById(R.id.mini_container4);
        View subView5 = v.findViewById(R.id.mini_container5);
        View subView6 = v.findViewById(R.id.mini_container6);
        LayoutParams frameLayout1_params = subView1.getLayoutParams();
        // Every row gets an equal share of the remaining day height; 1400 px over 35 / 7 = 5 rows
        // gives 280 px per row.
        frameLayout1_params.height = mSumDayHeight / (mDayNumber / 7);
        LayoutParams frameLayout2_params = subView2.getLayoutParams();
        frameLayout2_params.height = mSumDayHeight / (mDayNumber / 7);
        LayoutParams frameLayout3_params = subView3.getLayoutParams();
        frameLayout3_params.height = mSumDayHeight / (mDayNumber / 7);
        LayoutParams frameLayout4_params = subView4.getLayoutParams();
        frameLayout4_params.height = mSumDayHeight / (mDayNumber / 7);

        // ViewVisiableHelper sizes or hides rows five and six according to the row count.
        ViewVisiableHelper.setWeekHeightOfMonth(false, subView5, subView6,
                mSumDayHeight, mDayNumber / 7);
        // Trailing days from the next month; 35 grid days minus 2 leading days and 30 month days
        // leaves 3.
        int last = mDayNumber - mDaysOfLastMonth - mDAYS_OF_SOME_MONTH;
        initView(v, mDaysOfLastMonth, last, subView1, subView2, subView3,
                subView4, subView5, subView6);
        // The week-number column takes the fixed mWeekWidth, and its labels come from WeekHelper
        // over the grid days.
        if (showWeekNumber) {
            TextView zhan = (TextView) v.findViewById(R.id.ZhanWei_tv);
            zhan.getLayoutParams().width = mWeekWidth;

            LinearLayout mWeek_land_layout = (LinearLayout) v
                    .findViewById(R.id.week_land_layout);
            mWeek_land_layout.getLayoutParams().width = mWeekWidth;
            String[] number = WeekHelper.weekSumBySize(mDayNumberList);
            ViewVisiableHelper.setLandWeekHeightOfMonth(mLeftTextColor, v,
                    mDayNumber / 7, mWeekWidth, mSumDayHeight, number);
        }

        return v;
    }

    /**
     * The body is empty and super is not called, so nothing is written to outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Long-click listener that remembers which grid cell it belongs to, and consumes the long
     * press by returning true.
     */
    private class TempOnLongClickListener implements OnLongClickListener {
        private int index;

        public TempOnLongClickListener(int position) {
            index = position;
        }

        @Override
        public boolean onLongClick(View view) {
            longClick(index);
            return true;
        }
    }

    /**
     * Opens the new-event dialog for the pressed day when Utils.getCalenState allows it and the
     * index lies inside the day list. The cell's date is combined with the current hour and minute
     * in the home time zone, so a press at 14:25 proposes that day at 14:25.
     */
    private void longClick(int index) {
        if (Utils.getCalenState(mActivity)
                && index < mDayNumberList.size()) {
            GregorianCalendar temp = new GregorianCalendar(
                    TimeZone.getTimeZone(sp.getString(
                            "preferences_home_tz", "")));
            GregorianCalendar gre = (GregorianCalendar) mDayNumberList.get(
                    index).clone();
            // Seconds and milliseconds keep the grid day's values, 0 and 1.
            gre.set(Calendar.HOUR, temp.get(Calendar.HOUR));
            gre.set(Calendar.HOUR_OF_DAY, temp.get(Calendar.HOUR_OF_DAY));
            gre.set(Calendar.MINUTE, temp.get(Calendar.MINUTE));
            NewEventDialog dialog = new NewEventDialog(
                    mActivity, gre);
            dialog.show();
        }
    }

    /**
     * Handles a dragged event over a day cell. The drag's local state must be a DODrop carrying
     * the event and, optionally, the TextView that stood for it; when that TextView is missing,
     * Utils.getTVB builds one. Highlights follow enter and exit, a drop goes to doDrop (sometimes
     * after a one-time confirmation), and a drag that fails shows the hidden source view again.
     */
    class MyOnDragListener implements OnDragListener {
        public MyOnDragListener() {

        }

        @Override
        public boolean onDrag(View view, DragEvent event) {
            boolean result = true;

            DODrop dodrop = (DODrop) event
                    .getLocalState();
            DOEvent d = dodrop.getDoe();
            TextView tvb;
            if (dodrop.getTvb() != null) {
                tvb = dodrop.getTvb();
            } else {
                tvb = Utils.getTVB(mActivity, d, mTextColor);
            }
            int action = event.getAction();

            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // The listener takes part only in drags whose clip description has the
                    // plain-text MIME type; returning false here stops further events for this
                    // drag on this cell.
                    if (event.getClipDescription().hasMimeType(
                            ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        result = true;
                    } else {
                        result = false;
                    }
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    break;
                // Leaving a cell restores the translucent today colour on today's cell and clears
                // the background on any other cell.
                case DragEvent.ACTION_DRAG_EXITED:
                    int in = mMonthTV.indexOf(view);
                    if (mTodayIndex == in) {
                        view.setBackgroundColor(mToday_bg);
                        view.getBackground().setAlpha(127);
                    } else {
                        view.setBackgroundResource(0);
                    }
                    break;
                // Entering a cell highlights it with a drop drawable; today's cell uses a dark or
                // light variant at alpha 127.
                case DragEvent.ACTION_DRAG_ENTERED:
                    int index = mMonthTV.indexOf(view);
                    if (index == mTodayIndex) {
                        if (mIsDark) {
                            view.setBackgroundResource(R.drawable.drop_bg_today_dark);
                            view.getBackground().setAlpha(127);
                        } else {
                            view.setBackgroundResource(R.drawable.drop_bg_today);
                            view.getBackground().setAlpha(127);
                        }
                    } else {
                        view.setBackgroundResource(R.drawable.drop_bg);
                    }
                    break;
                case DragEvent.ACTION_DROP:
                    // An event counts as local only when it has a non-empty account type other
                    // than "com.google"; a null or empty account type counts as not local.
                    boolean mIsLocalEvent;
                    if (d.getAccount_type() == null || d.getAccount_type().isEmpty()) {
                        mIsLocalEvent = false;
                    } else {
                        if (!d.getAccount_type().equals(
                                "com.google")) {
                            mIsLocalEvent = true;
                        } else {
                            mIsLocalEvent = false;
                        }
                    }

                    // The confirmation path applies only to events with dtend 0 and no sync id;
                    // all other events go straight to doDrop.
                    if (d.getDtend() == 0
                            && d.get_sync_id() == null) {

                        if (mIsLocalEvent) {
                            boolean flag = sp
                                    .getBoolean(
                                            "not_sync_first_local",
                                            true);
                            // the first drop of an unsynced local event asks for confirmation
                            if (flag) {
                                showDialog(mIsDark, view, tvb, d);
                                // The flag is cleared as soon as the dialog is shown, so even a
                                // cancelled first dialog does not appear again.
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean(
                                        "not_sync_first_local",
                                        false);
                                editor.commit();
                            } else {
                                doDrop(view, tvb, d);
                            }
                        } else {
                            doDrop(view, tvb, d);
                        }
                    } else {
                        doDrop(view, tvb, d);
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // When the drag ended without an accepted drop and the source view is hidden,
                    // it is made visible again through post.
                    if (!event.getResult() && tvb != null
                            && tvb.getVisibility() == View.GONE) {
                        tvb.post(new Runnable() {
                            @Override
                            public void run() {
                                tvb.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    break;
                // Any other action is logged and refused.
                default:
                    Log.e("DragDrop Example", "Unknown action type received by "
                            + "OnDragListener.");
                    result = false;
                    break;
            }
            return result;
        }

    }

    /**
     * Asks before moving a local event. OK runs doDrop with the same cell, view and event, while
     * Cancel shows the hidden source view again and returns the cell to its normal or today
     * background. In the dark theme the builder is wrapped in a Holo dialog theme.
     */
    private void showDialog(boolean isDark, final View view,
                            final TextView tv, final DOEvent d) {
        AlertDialog.Builder builder;
        if (isDark) {
            builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(mActivity,
                            android.R.style.Theme_Holo_Dialog));
        } else {
            builder = new AlertDialog.Builder(mActivity);
        }
        builder.setTitle(mActivity.getString(R.string.tips_label));
        builder.setMessage(mActivity.getString(R.string.drag_local_message));
        builder.setPositiveButton(mActivity.getString(R.string.ok_label),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDrop(view, tv, d);
                    }
                });
        builder.setNegativeButton(mActivity.getString(R.string.cancel_label),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (tv != null && tv.getVisibility() == View.GONE) {
                            tv.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        int index = mMonthTV.indexOf(view);
                        if (mTodayIndex == index) {
                            view.setBackgroundColor(mToday_bg);
                            view.getBackground().setAlpha(127);
                        } else {
                            view.setBackgroundResource(0);
                        }
                    }
                });
        builder.show();
    }

    /**
     * Moves a dropped event to the cell it landed on. The cell background is reset first. Unless
     * the target day's cached list already contains the event, a new start time is built and
     * HandlerDropThread writes it, replying to mHandler. A drop onto a day that already holds the
     * event only shows the source view again.
     */
    private void doDrop(View view, final TextView tvb, DOEvent d) {
        int index_drop = mMonthTV.indexOf(view);
        if (mTodayIndex == index_drop) {
            view.setBackgroundColor(mToday_bg);
            view.getBackground().setAlpha(127);
        } else {
            view.setBackgroundResource(0);
        }
        // Converts the grid index into row and column; index 16 is row 2, column 2, and its key is
        // read from mGroups.
        int row = index_drop / 7;
        int line = index_drop % 7;
        ArrayList<DOEvent> list = mAllDataMap.get(mGroups.get(row).get(line));

        if (list == null || list.isEmpty() || !list.contains(d)) {

            GregorianCalendar temp = mDayNumberList.get(index_drop);
            GregorianCalendar gc;
            // All-day events are placed in UTC and others in the home time zone. The time of day
            // from getBegin is kept and only year, month and day come from the cell, so an event
            // at 09:30 dropped on another day still starts at 09:30 there.
            if (d.getAllDay() != 0) {
                gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            } else {
                gc = new GregorianCalendar(
                        TimeZone.getTimeZone(sp.getString(
                                "preferences_home_tz", "")));
            }
            gc.setTimeInMillis(d.getBegin());
            if (temp != null) {
                gc.set(Calendar.YEAR, temp.get(Calendar.YEAR));
                gc.set(Calendar.MONTH, temp.get(Calendar.MONTH));
                gc.set(Calendar.DAY_OF_MONTH, temp.get(Calendar.DAY_OF_MONTH));
            }
            // The event is removed from its old day in the cached map before the write starts. The
            // old-day key is formatted in the time zone the event is stored in.
            SimpleDateFormat keyFormat = (SimpleDateFormat) sdf.clone();
            keyFormat.setTimeZone(gc.getTimeZone());
            String oldKey = keyFormat.format(new Date(d.getBegin()));
            if (mAllDataMap != null
                    && mAllDataMap.get(oldKey) != null
                    && mAllDataMap.get(oldKey)
                    .contains(d)) {
                mAllDataMap.get(oldKey).remove(d);
            }
            // The thread gets the all-day flag, the original event and the new start; the replies
            // mHandler handles carry arg2 2 with arg1 11 or 10.
            HandlerDropThread thread = new HandlerDropThread(mHandler, mActivity,
                    d.getAllDay() != 0, d, gc);
            thread.start();
        } else if (tvb != null && tvb.getVisibility() == View.GONE) {
            tvb.post(new Runnable() {
                @Override
                public void run() {
                    tvb.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    /**
     * Redraws every week row from mAllDataMap without loading anything. The widths of the first
     * row's seven cells and the separator x positions plus one pixel give HandlerDataHelper the
     * column geometry. For each row, a map from the row's seven keys to their cached lists (null
     * where a day has none) goes to getDOMini, and the result is drawn into the row's FrameLayout.
     * The views must already be laid out, since widths and positions read 0 before layout.
     */
    private void refresh() {
        for (int i = 0; i < mFrameLayouts.size(); i++) {
            FrameLayout f = mFrameLayouts.get(i);
            f.removeAllViews();
        }
        ArrayList<Integer> mWid = new ArrayList<Integer>();
        mWid.add(mMonthTV.get(0).getWidth());
        mWid.add(mMonthTV.get(1).getWidth());
        mWid.add(mMonthTV.get(2).getWidth());
        mWid.add(mMonthTV.get(3).getWidth());
        mWid.add(mMonthTV.get(4).getWidth());
        mWid.add(mMonthTV.get(5).getWidth());
        mWid.add(mMonthTV.get(6).getWidth());
        ArrayList<Integer> mLin = new ArrayList<Integer>();
        mLin.add((int) line1.getX() + 1);
        mLin.add((int) line2.getX() + 1);
        mLin.add((int) line3.getX() + 1);
        mLin.add((int) line4.getX() + 1);
        mLin.add((int) line5.getX() + 1);
        mLin.add((int) line6.getX() + 1);
        mLin.add((int) line7.getX() + 1);
        for (int i = 0; i < mGroups.size(); i++) {
            TreeMap<String, ArrayList<DOEvent>> data = new TreeMap<String, ArrayList<DOEvent>>();
            ArrayList<String> group = mGroups.get(i);

            if (group != null && !group.equals("")) {
                for (int j = 0; j < group.size(); j++) {
                    String key = group.get(j);
                    data.put(key, mAllDataMap.get(key));
                }
            }
            FrameLayout layout = mFrameLayouts.get(i);
            DOMini doMini = mDataHelper.getDOMini(mIsShowAd,data, group,
                    mDayNumber, mEventHeight, mWid, mLin,
                    mDoFragmentNeed.getIsLand());
            mDataHelper.addWeekView2Show(layout, mTextColor, mTypeface,
                    doMini.getPassEvent(), mEventHeight, doMini.getMore(),
                    mGroups.get(i).get(0), true);
        }
    }

    /**
     * Receives the replies from HandlerDropThread and handles only messages with arg2 2. arg1 11
     * means the write succeeded and arg1 10 means it failed; each shows a toast. After a success,
     * the bundle's old event, new event and new id are stored for MyTask, and the old event's kind
     * decides how the page is updated.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg2 == 2) {
                if (msg.arg1 == 11) {
                    Toast.makeText(
                            mActivity,
                            mActivity.getString(R.string.alert_edit_event_succe),
                            Toast.LENGTH_SHORT).show();
                    // A page destroyed while the drop was written has released its lists and has
                    // nothing to update.
                    if (!isAdded()) {
                        return true;
                    }
                    Bundle b = msg.getData();
                    if (b != null) {
                        oldDoEvent = (DOEvent) b
                                .getSerializable("doe");
                        newDoEvent = (DOEvent) b
                                .getSerializable("newDoEvent");
                        newEventId = (Long) b
                                .getSerializable("newEventId");
                    }
                    // Events with no account type or a "com.google" one, or with a dtend or a sync
                    // id, update this page: MyTask runs with false, so after its background step
                    // onPostExecute calls refresh().
                    if (oldDoEvent.getAccount_type() == null || oldDoEvent.getAccount_type().equals(
                            "com.google")
                            || oldDoEvent.getDtend() != 0
                            || oldDoEvent.get_sync_id() != null) {
                        task = new MyTask();
                        task.execute(false);
                    } else {
                    	// The remaining local events are handed to the application-level interface
                    	// with the old start time in the home time zone when one is registered;
                    	// otherwise MyTask runs with true.
                    	if (MyApplication.getInstance().mActivity2FragmentInterface != null) {
                    		GregorianCalendar gc = new GregorianCalendar(
                                    TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
                            if (oldDoEvent != null) {
                                gc.setTimeInMillis(oldDoEvent.getBegin());
                            }
                            MyApplication.getInstance().mActivity2FragmentInterface.myResult(gc);
						}else{
							task = new MyTask();
	                        task.execute(true);
						}
                    }
                } else if (msg.arg1 == 10) {
                    Toast.makeText(mActivity,
                            mActivity.getString(R.string.alert_edit_event_fail),
                            Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
    });

    /**
     * Background worker that brings mAllDataMap up to date and then draws the week rows. The
     * Boolean argument passes straight through as the result and only chooses the drawing path in
     * onPostExecute; the stored drop fields decide whether the map is patched or reloaded.
     */
    private class MyTask extends AsyncTask<Boolean, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Boolean... params) {
            
            try {
                // Waits 300 ms before touching the cache. An interrupt from cancel(true) ends the
                // task here, because onDestroy releases the cache and lists that the work below
                // uses.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return params[0];
            }
            // a single edited event is moved in the cached map instead of reloading the month
            if (oldDoEvent != null && newDoEvent != null
                    && newEventId != -1 && newDoEvent.getRrule() == null
                    && newDoEvent.getKuaday() == 1
                    && newDoEvent.getIs_pre() == 0
                    && newDoEvent.getIs_next() == 0) {
                // A formatter of its own, so the shared sdf keeps the home time zone. Its zone is
                // set by the old event's allDay flag. The new event's key uses the same zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                if (oldDoEvent.allDay == 1) {
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                } else {
                    sdf.setTimeZone(TimeZone.getTimeZone(sp.getString(
                            "preferences_home_tz", "")));
                }
                // The patch path needs both events, a fresh id, no recurrence rule, getKuaday()
                // equal to 1, and neither the is_pre nor the is_next flag; anything else falls
                // through to the full reload. Here the old event is taken out of the list under
                // its start-day key, when that list holds it.
                if (mAllDataMap != null
                        && mAllDataMap.get(sdf.format(new Date(oldDoEvent
                        .getBegin()))) != null
                        && mAllDataMap.get(
                        sdf.format(new Date(oldDoEvent.getBegin())))
                        .contains(oldDoEvent)) {
                    mAllDataMap.get(
                            sdf.format(new Date(oldDoEvent.getBegin())))
                            .remove(oldDoEvent);
                }
                // The new event joins the list under its start-day key, or a new one-element list
                // is created, and that list is then re-sorted with HandlerDataHelper.dayOrder.
                if (mAllDataMap.get(sdf.format(new Date(newDoEvent.getBegin()))) != null) {
                    mAllDataMap
                            .get(sdf.format(new Date(newDoEvent.getBegin())))
                            .add(newDoEvent);
                } else {
                    ArrayList<DOEvent> events = new ArrayList<DOEvent>();
                    events.add(newDoEvent);
                    mAllDataMap.put(
                            sdf.format(new Date(newDoEvent.getBegin())),
                            events);
                }
                Collections.sort(
                        mAllDataMap.get(sdf.format(new Date(newDoEvent
                                .getBegin()))), HandlerDataHelper.dayOrder);
                // Resetting the id sends a later run without a new drop reply to the full reload,
                // even though both event fields keep their values.
                newEventId = (long) -1;

            } else {
                // Full reload: the map is emptied, then rebuilt for the whole grid, from
                // 00:00:00.001 on the first day to 23:59:59.999 on the last. With no day list the
                // map stays empty.
                if (mAllDataMap != null) {
                    mAllDataMap.clear();
                }
                if (mDayNumberList != null && mDayNumberList.size() > 0) {
                    GregorianCalendar start = (GregorianCalendar) mDayNumberList
                            .get(0).clone();

                    GregorianCalendar end = (GregorianCalendar) mDayNumberList
                            .get(mDayNumberList.size() - 1).clone();
                    end.set(Calendar.HOUR, 11);
                    end.set(Calendar.HOUR_OF_DAY, 23);
                    end.set(Calendar.MINUTE, 59);
                    end.set(Calendar.SECOND, 59);
                    end.set(Calendar.MILLISECOND, 999);
                    // EventDataBaseHelper supplies the events in that range, and
                    // HandlerDataHelper.getMiniMonthData spreads them over the grid days in a new
                    // map that replaces the old one.
                    ArrayList<DOEvent> events = mEventHelper.getAllEventsList(
                            mActivity, start.getTimeInMillis(),
                            end.getTimeInMillis(), "");
                    mAllDataMap = mDataHelper.getMiniMonthData(events,
                            mDayNumberList, start, end);
                }
            }
            return params[0];
        }

        /**
         * Runs on the UI thread. With true it clears the rows and draws them from mAllDataMap,
         * leaving out days whose lists are null or empty; with false it calls refresh(), which
         * draws the same way but hands every row key to getDOMini, null lists included.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                for (FrameLayout f : mFrameLayouts) {
                    f.removeAllViews();
                }

                // Column geometry is built as in refresh, from the first-row cell widths and the
                // separator positions plus one pixel.
                ArrayList<Integer> mWid = new ArrayList<Integer>();
                mWid.add(mMonthTV.get(0).getWidth());
                mWid.add(mMonthTV.get(1).getWidth());
                mWid.add(mMonthTV.get(2).getWidth());
                mWid.add(mMonthTV.get(3).getWidth());
                mWid.add(mMonthTV.get(4).getWidth());
                mWid.add(mMonthTV.get(5).getWidth());
                mWid.add(mMonthTV.get(6).getWidth());
                ArrayList<Integer> mLin = new ArrayList<Integer>();
                mLin.add((int) line1.getX() + 1);
                mLin.add((int) line2.getX() + 1);
                mLin.add((int) line3.getX() + 1);
                mLin.add((int) line4.getX() + 1);
                mLin.add((int) line5.getX() + 1);
                mLin.add((int) line6.getX() + 1);
                mLin.add((int) line7.getX() + 1);
                for (int i = 0; i < mGroups.size(); i++) {
                    TreeMap<String, ArrayList<DOEvent>> data = new TreeMap<String, ArrayList<DOEvent>>();
                    ArrayList<String> group = mGroups.get(i);
                    for (int j = 0; j < group.size(); j++) {
                        String str = group.get(j);
                        if (mAllDataMap != null && !mAllDataMap.isEmpty()) {
                            ArrayList<DOEvent> dayList = mAllDataMap.get(str);
                            if (dayList != null && !dayList.isEmpty()) {
                                data.put(str, dayList);
                            }
                        }
                    }
                    FrameLayout layout = mFrameLayouts.get(i);
                    DOMini doMini = mDataHelper.getDOMini(mIsShowAd,data, group,
                            mDayNumber, mEventHeight, mWid, mLin,
                            mDoFragmentNeed.getIsLand());
                    mDataHelper.addWeekView2Show(layout, mTextColor, mTypeface,
                            doMini.getPassEvent(), mEventHeight,
                            doMini.getMore(), mGroups.get(i).get(0), true);
                }
            } else {
                refresh();
            }
        }

    }

    /**
     * Public trigger that runs MyTask with true through execute, which uses AsyncTask's serial
     * executor, unlike the thread-pool start in setUserVisibleHint. It replaces the task reference
     * without cancelling the previous task.
     */
    public void refreshView() {
        task = new MyTask();
        task.execute(true);
    }
}
