/*
 * Shows one month as a grid of four to six rows of day cells, with a list of one day's events
 * below it, as a pager page where position 1500 is the current month. getFragment packs the month
 * and layout sizes into arguments. onAttach reads them, and getweek works out the grid's first
 * cell, cell count and leading days; onCreate expands that into mDayNumberList and starts MyTask
 * to load events off the main thread. onCreateView binds mMonthViews index-for-index to
 * mDayNumberList, and events land in mAllData1 keyed by yyyy-MM-dd in the home time zone, painted
 * by MyTask.onPostExecute or by mHandler after set2SomeDate picks a cell. Cell taps go through
 * onDoubleClick to clickHandler or the activity's day view, and list taps open event details or an
 * edit/delete dialog; most painting paths need onAttach to have run first and the two lists to
 * have equal size.
 */
package com.obrevio.tinycalendar.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOFragmentNeed;
import com.obrevio.tinycalendar.DataObject.DOWeekTitle;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.ModifyItemAdapter;
import com.obrevio.tinycalendar.adapter.MonthEventListAdapter;
import com.obrevio.tinycalendar.adapter.MonthEventListLandAdapter;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface1;
import com.obrevio.tinycalendar.impl.MyMonthListener;
import com.obrevio.tinycalendar.utils.CalenDateHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.HandlerDataHelper;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.obrevio.tinycalendar.utils.TopTitleOfWeekHelper;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.utils.ViewVisiableHelper;
import com.obrevio.tinycalendar.utils.WeekHelper;
import com.obrevio.tinycalendar.view.MonthEventView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Implements MyMonthListener so the host can call set2Today, jump2Date and getDate on this page,
 * and listens to its own event list for taps and long presses.
 */
public class MonthSubFragment extends Fragment implements MyMonthListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	private Activity mActivity;
	private ListView mListView;
	private Typeface mTypeface;
	private int mSumDaysHeight;
	public static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
	private int mStateBarHeight;
	private int mActionBarHeight;
	private MonthEventListAdapter mMonthEventListAdapter;
	private MonthEventListLandAdapter mMonthEventListLandAdapter;
	private GregorianCalendar mStartCalendar;
	private int mMonthWidth;
	/**
	 * Events per grid day, keyed by the date formatted as yyyy-MM-dd in the home time zone; MyTask
	 * replaces it as a whole, and until the first load finishes every lookup returns null.
	 */
	private TreeMap<String, ArrayList<DOEvent>> mAllData1 = new TreeMap<String, ArrayList<DOEvent>>();
	/**
	 * One calendar per grid cell in display order, starting at mStartCalendar and stepping one
	 * day; index i pairs with index i of mMonthViews.
	 */
	private ArrayList<GregorianCalendar> mDayNumberList = new ArrayList<GregorianCalendar>();
	/**
	 * Static, so one preferences handle is shared by every page; getFragment sets it, and onAttach
	 * fills it only if it is still null.
	 */
	private static SharedPreferences sp;
	private DOEvent mChoiceEvent;

	/**
	 * Cell views in row-major order, 28, 35 or 42 of them to match mDayNumber; painting code runs
	 * only when this list and mDayNumberList have the same size.
	 */
	private ArrayList<MonthEventView> mMonthViews = new ArrayList<MonthEventView>();
	private TextView mListTitleTv;
	/**
	 * Events of the day shown in the list; the painting paths replace a missing day with an empty
	 * list rather than leaving null.
	 */
	private ArrayList<DOEvent> mNowList = new ArrayList<DOEvent>();
	/**
	 * Date of the last tapped cell, returned by getDate; stays null until a cell is tapped.
	 */
	private GregorianCalendar mClickGre;
	/**
	 * Pager position from the arguments, compared with MyApplication.newPosition in onPostExecute.
	 */
	private int currentPosition;
	private int mDAYS_OF_SOME_MONTH;
	/**
	 * Inside getweek this first holds the weekday value of the month's 1st and is then overwritten
	 * with the last day's value.
	 */
	private int mDAY_OF_WEEK;
	/**
	 * Number of leading cells from the previous month, which is also the grid index of the 1st.
	 */
	private int mDaysOfLastMonth;
	/**
	 * Total cells in the grid; row heights, initView and the week-number column divide it by 7 to
	 * get the row count.
	 */
	private int mDayNumber;
	private int mWeekHeight;
	private DOFragmentNeed mDoFragmentNeed;
	private Resources mResources;
	private int mMonthLine;
	/**
	 * Background colour of the event list.
	 */
	private int mMain_bg;
	private int mLeftTextColor;
	/**
	 * Set in onCreateView when today falls on any grid cell, including a greyed cell of a
	 * neighbouring month; getweek resets it.
	 */
	private boolean mIsCurrentMonth;
	private AlertDialog mAlertDialog;
	private int mWeekWidth;
	private String[] mWeekStr =null;
	/**
	 * Grid index of today, or -1 when today is not on the grid.
	 */
	private int mTodayIndex = -1;
	/**
	 * Grid index of the chosen cell; getweek starts it at the 1st of the month, and set2SomeDate
	 * keeps the old value when the target date is off the grid.
	 */
	private int mWhich = -1;
	private boolean mIsDark;
	/**
	 * True once set2SomeDate has run; when today is on the grid it decides whether painting
	 * selects mWhich or lists today.
	 */
	private boolean mIsJump;
	private LinearLayout mWeek_Layout;
	
	/**
	 * Static factory for the page at position; the calendar carries the home time zone and the
	 * preferred first day of week, and only its year and month are read later by getweek.
	 */
	public static Fragment getFragment(Activity context, int position, DOFragmentNeed DO) {

		String packageName = context.getPackageName();
		// Stores the handle in the static sp so onAttach and later pages reuse it.
		sp = context.getSharedPreferences(packageName + "_preferences", Context.MODE_MULTI_PROCESS);
		GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		temp.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp
				.getString("preferences_week_starts", "")));
		// Position 1500 is the month of now: 1499 gives the previous month and 1512 the same month
		// a year later.
		temp.add(GregorianCalendar.MONTH, position - 1500);

		MonthSubFragment subFragment = new MonthSubFragment();
		Bundle args = new Bundle();
		args.putSerializable("dof", DO);
		args.putSerializable("calen", temp);
		args.putSerializable("position", position);
		subFragment.setArguments(args);

		return subFragment;
	}
	
	public MyMonthListener getListener() {
		return this;
	}

	/**
	 * Reads the arguments and derives every size, colour and grid field that onCreate and
	 * onCreateView use, so the order onAttach, onCreate, onCreateView is required.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		GregorianCalendar temp = (GregorianCalendar) getArguments().getSerializable("calen");
		if (mActivity == null) {
			mActivity = activity;
		}
		// The host activity must implement Fragment2ActivityInterface1, or this cast throws
		// ClassCastException; the double-tap path calls jump2DayView through it.
		mFragment2ActivityInterface1 = (Fragment2ActivityInterface1) mActivity;
		if (sp == null) {
			String packageName = mActivity.getPackageName();
			sp = mActivity.getSharedPreferences(packageName + "_preferences", Context.MODE_MULTI_PROCESS);
		}
		// Pager position, used later to decide whether finished loads are painted.
		currentPosition = (Integer) getArguments().getSerializable("position");
		this.mDoFragmentNeed = (DOFragmentNeed) getArguments().getSerializable("dof");
		mActionBarHeight = mDoFragmentNeed.getActionBarHeight();
		mStateBarHeight = mDoFragmentNeed.getStateBarHeight();
		// In landscape the grid's width is half of the DOFragmentNeed height value, and the days
		// area is the width value minus the status bar, the action bar and 32dp; portrait uses the
		// full width and a fixed 235dp.
		if (mDoFragmentNeed.getIsLand() == 1) {
			mMonthWidth = (int) mDoFragmentNeed.getHeight() / 2;
			mSumDaysHeight = (int) mDoFragmentNeed.getWidth() - mStateBarHeight - mActionBarHeight - Utils.dp2px(mActivity, 32);
		} else {
			mMonthWidth = (int) mDoFragmentNeed.getWidth();
			mSumDaysHeight = Utils.dp2px(mActivity, 235);
		}
		// Header height is 3/76 of the height value, e.g. 3 * 1920 / 76 = 75 px after truncation.
		mWeekHeight = (int) ((3*mDoFragmentNeed.getHeight()) / 76);
		mWeekWidth = Utils.dp2px(mActivity, 18);

		mTypeface = Typeface.createFromAsset(mActivity.getAssets(), "roboto-regular.ttf");

		// getweek returns the grid's first cell and, as side effects, sets mDayNumber,
		// mDaysOfLastMonth and mWhich and clears mIsCurrentMonth and mIsJump.
		mStartCalendar = (GregorianCalendar) (getweek(temp)).clone();
		mResources = mActivity.getResources();
		// A theme preference of 1 selects the dark colours and layouts.
		mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
		if (mIsDark) {

			mMonthLine = mResources.getColor(R.color.month_line_dark);
			mLeftTextColor = mResources.getColor(R.color.month_left_text);
			mMain_bg = mResources.getColor(R.color.main_bg_dark);
		} else {

			mMonthLine = mResources.getColor(R.color.month_line);
			mLeftTextColor = mResources.getColor(R.color.month_left_text);
			// As an ARGB colour int, -1 is 0xFFFFFFFF, opaque white.
			mMain_bg = -1;
		}

	}

	/**
	 * Builds one calendar per cell, each a clone so that stepping gc does not change stored
	 * entries, then loads events on AsyncTask's thread pool instead of the serial executor that
	 * refreshView uses.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GregorianCalendar gc = (GregorianCalendar) mStartCalendar.clone();
		if (mDayNumberList != null) {
			mDayNumberList.clear();
		}
		for (int i = 0; i < mDayNumber; i++) {
			GregorianCalendar temp = (GregorianCalendar) gc.clone();
			mDayNumberList.add(temp);
			gc.add(GregorianCalendar.DAY_OF_MONTH, 1);
		}
		task = new MyTask();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * Cancels only the most recently started load; a cancelled AsyncTask does not call
	 * onPostExecute, so no cells are painted from it afterwards.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (task != null) {
			task.cancel(true);
		}
	}

	/**
	 * Works out the visible grid for the month of calendar and returns its first cell at
	 * 00:00:00.001; the cell count goes into mDayNumber rather than the return value.
	 */
	private GregorianCalendar getweek(GregorianCalendar calendar) {
		GregorianCalendar temp = (GregorianCalendar) calendar.clone();
		int y = temp.get(GregorianCalendar.YEAR);
		int m = temp.get(GregorianCalendar.MONTH);

		this.mDAYS_OF_SOME_MONTH = CalenDateHelper.getDaysOfMonth(temp.isLeapYear(y), m);
		this.mDAY_OF_WEEK = CalenDateHelper.getWeekdayOfFirstDay(y, m);
		// Calendar.SUNDAY is 1, so a Sunday start becomes 0 here and a Monday start becomes 1.
		int ZhouJiKaiShi = temp.getFirstDayOfWeek() - 1;
		// Leading cells are the 1st's weekday value minus the week start, wrapped into 0..6: a
		// first-day value of 1 with a start of 3 gives 7 - (3 - 1) = 5.
		mDaysOfLastMonth = ((mDAY_OF_WEEK - ZhouJiKaiShi) < 0) ? (7 - (ZhouJiKaiShi - mDAY_OF_WEEK)) // 月初不足凑满前个
				: (mDAY_OF_WEEK - ZhouJiKaiShi);
		// The 1st of the month is the default chosen cell.
		mWhich = mDaysOfLastMonth;
		mIsCurrentMonth = false;
		mIsJump = false;
		// From here on mDAY_OF_WEEK holds the weekday value of the month's last day.
		mDAY_OF_WEEK = CalenDateHelper.getWeekday(y, m, mDAYS_OF_SOME_MONTH);
		temp.set(Calendar.DAY_OF_MONTH, 1);
		temp.add(Calendar.DAY_OF_MONTH, -mDaysOfLastMonth);
		// HOUR and HOUR_OF_DAY are both cleared to midnight with millisecond 1; MyTask uses this
		// instant as the start of its event query.
		temp.set(Calendar.HOUR, 0);
		temp.set(Calendar.HOUR_OF_DAY, 0);
		temp.set(Calendar.MINUTE, 0);
		temp.set(Calendar.SECOND, 0);
		temp.set(Calendar.MILLISECOND, 1);

		GregorianCalendar last = (GregorianCalendar) temp.clone();

		// day counts the month's last day plus the trailing cells to the end of its row: with a
		// start of 0 and a last-day value of 5, day is 7 - 5 = 2, one trailing cell; a last day
		// equal to the start gives 7, six trailing cells.
		int day = 0;
		if ((mDAY_OF_WEEK - ZhouJiKaiShi) < 0) {
			day = ZhouJiKaiShi - mDAY_OF_WEEK;
		} else {
			day = 7 - (mDAY_OF_WEEK - ZhouJiKaiShi);
		}
		// With leading cells present, temp lies in the previous month, so last moves forward one
		// month before it is set to the target month's last day.
		if (mDaysOfLastMonth > 0) {
			last.add(Calendar.MONTH, 1);
		}
		last.set(Calendar.DAY_OF_MONTH, mDAYS_OF_SOME_MONTH);
		// Steps past the last day by day - 1 cells and closes the row at 23:59:59.999.
		last.add(GregorianCalendar.DAY_OF_MONTH, day - 1);
		last.set(Calendar.HOUR_OF_DAY, 23);
		last.set(Calendar.MINUTE, 59);
		last.set(Calendar.SECOND, 59);
		last.set(Calendar.MILLISECOND, 999);

		// Counts cells from first to last by stepping one day and comparing year, month and day:
		// e.g. 3 leading days, 31 days and 1 trailing day give 35.
		GregorianCalendar t = (GregorianCalendar) temp.clone();
		int count = 1;
		while ((t.get(GregorianCalendar.DAY_OF_MONTH) != last.get(GregorianCalendar.DAY_OF_MONTH))
				|| (t.get(GregorianCalendar.MONTH) != last.get(GregorianCalendar.MONTH))
				|| (t.get(GregorianCalendar.YEAR) != last.get(GregorianCalendar.YEAR))) {
			t.add(GregorianCalendar.DAY_OF_MONTH, 1);
			count++;
		}
		this.mDayNumber = count;

		return temp;

	}

	/**
	 * Builds the grid and list for the current orientation and theme, labels each cell, marks
	 * today, greys neighbouring-month cells, sizes the list to the space left, and ends by
	 * selecting the jump date through set2SomeDate.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Now in the home time zone, used only to find today's cell.
		GregorianCalendar NowGre = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		View v;
		if (mIsDark) {
			v = inflater.inflate(R.layout.fragment_sub_month_dark,
					container, false);
		} else {
			v = inflater.inflate(R.layout.fragment_sub_month, container,
					false);
		}
		
		
		TextView mSplitTV = (TextView) v.findViewById(R.id.ZhanWei_tv);
        ViewGroup.LayoutParams split_params = mSplitTV.getLayoutParams();
        split_params.width = mWeekWidth;
        
		mWeek_Layout = (LinearLayout) v.findViewById(R.id.week_layout);

		// The weekday header is inflated on its own and added into week_layout;
		// TopTitleOfWeekHelper then fills it using the Saturday and Sunday positions for the
		// chosen week start.
		View mWeeksView = LayoutInflater.from(mActivity).inflate(
				R.layout.weeks_layout, null);
		
		mWeek_Layout.addView(mWeeksView);

		LinearLayout mWeek_Land_Layout = (LinearLayout) v
				.findViewById(R.id.week_land_layout);
		
		ViewGroup.LayoutParams week_land_params = mWeek_Land_Layout.getLayoutParams();
		week_land_params.width = mWeekWidth;
		
		ViewGroup.LayoutParams week_params = mWeek_Layout.getLayoutParams();
		week_params.height = mWeekHeight;
		// The header spans the grid width minus the week-number column of mWeekWidth.
		week_params.width = mMonthWidth-mWeekWidth;

		DOWeekTitle dow = WeekHelper.getFirstDayOfWeek2Show(mActivity,sp.getString("preferences_week_starts", ""));
		mWeekStr = dow.getText();
		TopTitleOfWeekHelper.initWeeksOfMonth(dow.getSatPosition(),dow.getSunPosition(),mActivity,Integer.parseInt(mActivity.getString(R.string.view_type_month)),mWeeksView,mWeekStr,mTypeface,mMonthWidth,mWeekHeight,mDoFragmentNeed.getIsLand());

		View split_line = v.findViewById(R.id.split_line);
		split_line.setBackgroundColor(mMonthLine);

		View subView1 = v.findViewById(R.id.month_container1);
		View subView2 = v.findViewById(R.id.month_container2);
		View subView3 = v.findViewById(R.id.month_container3);
		View subView4 = v.findViewById(R.id.month_container4);
		View subView5 = v.findViewById(R.id.month_container5);
		View subView6 = v.findViewById(R.id.month_container6);

		ViewGroup.LayoutParams p1 = subView1.getLayoutParams();
		// Each row gets an equal share of the days area: with mSumDaysHeight of 705 px and 35
		// cells, 705 / 5 = 141 px per row; ViewVisiableHelper sizes or hides rows five and six for
		// the same row count.
		p1.height = mSumDaysHeight / (mDayNumber / 7);

		ViewGroup.LayoutParams p2 = subView2.getLayoutParams();
		p2.height = mSumDaysHeight / (mDayNumber / 7);

		ViewGroup.LayoutParams p3 = subView3.getLayoutParams();
		p3.height = mSumDaysHeight / (mDayNumber / 7);

		ViewGroup.LayoutParams p4 = subView4.getLayoutParams();
		p4.height = mSumDaysHeight / (mDayNumber / 7);

		ViewVisiableHelper.setWeekHeightOfMonth(false,subView5,subView6,mSumDaysHeight,(mDayNumber / 7));

		// Trailing cells from the next month: 35 cells minus 3 leading days minus 31 days leaves
		// 1.
		int last = mDayNumber - mDaysOfLastMonth - mDAYS_OF_SOME_MONTH;

		// initView must fill mMonthViews before the loops below, which only run when its size
		// matches mDayNumberList.
		initView(v, subView1, subView2, subView3, subView4, subView5, subView6);

		if (mMonthViews != null && !mMonthViews.isEmpty() && (mMonthViews.size() == mDayNumberList.size())) {
			for(int i =0; i < mDayNumberList.size();i++){
				boolean isToday = false;
				MonthEventView ev = mMonthViews.get(i);
				// Each cell gets its own listener holding its index, so press counts are kept per
				// cell.
				ev.setOnTouchListener(new onDoubleClick(i));
				// Matching on year, month and day means today may be found on a greyed
				// neighbouring-month cell, which still sets mIsCurrentMonth.
				if((NowGre.get(GregorianCalendar.YEAR) == mDayNumberList.get(i).get(GregorianCalendar.YEAR)) && (NowGre.get(GregorianCalendar.MONTH) == mDayNumberList.get(i).get(GregorianCalendar.MONTH)) && (NowGre.get(GregorianCalendar.DAY_OF_MONTH) == mDayNumberList.get(i).get(GregorianCalendar.DAY_OF_MONTH))){
					mIsCurrentMonth = true;
					mTodayIndex = i;
					ev.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					isToday = true;
				}
				ev.setText(mDayNumberList.get(i).get(GregorianCalendar.DAY_OF_MONTH), mMonthWidth-mWeekWidth, isToday);
			}
			// Greys the leading cells, indices 0 to mDaysOfLastMonth - 1.
			for (int j = 0; j < mDaysOfLastMonth; j++) {
				MonthEventView tv = mMonthViews.get(j);
				tv.setTextColor(Color.GRAY, 1);
			}
			// Greys the trailing cells from the end: with 35 cells and last = 1 only index 34;
			// with last = 0 the loop does not run.
			for (int k = mMonthViews.size() - 1; k > mMonthViews.size() - 1 - last; k--) {
				MonthEventView tv = mMonthViews.get(k);
				tv.setTextColor(Color.GRAY, 1);
			}
		}
		
		mListTitleTv = (TextView) v.findViewById(R.id.month_event_title);
		mListView = (ListView) v.findViewById(R.id.month_event_list);
		mListView.setBackgroundColor(mMain_bg);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setVerticalScrollBarEnabled(false);
		mMonthEventListAdapter = new MonthEventListAdapter(mActivity);
		mMonthEventListLandAdapter = new MonthEventListLandAdapter(mActivity);
		// isLand 0 uses the portrait adapter; any other value uses the landscape adapter with a
		// 1dp divider.
		if (mDoFragmentNeed.getIsLand() == 0) {
			mListView.setAdapter(mMonthEventListAdapter);
		} else {
			mListView.setAdapter(mMonthEventListLandAdapter);
			mListView.setDividerHeight(Utils.dp2px(mActivity, 1));
		}
		ViewGroup.LayoutParams listview_params = mListView.getLayoutParams();
		String mIsPro = getString(R.string.is_pro_label);
		boolean mIsIAP = sp.getBoolean("google_iap", false);
		boolean isNewUser = sp.getBoolean(
				"isNewUser", false);
		// The ad needs all of these at once: no in-app purchase flag, a non-pro build, more than
		// 10 recorded opens, and the isNewUser flag.
		boolean mIsShowAd = !mIsIAP && !mIsPro.equals("1")
				&& (sp.getInt("open_app_key", 0) > 10)
				&& isNewUser;
		// In landscape the list gets the width value minus the bars, the header and 5dp, whether
		// or not the ad shows.
		if(mDoFragmentNeed.getIsLand() == 1){
			if (mIsShowAd) {
				listview_params.height = (int) mDoFragmentNeed.getWidth() - mDoFragmentNeed.getStateBarHeight()  - mActionBarHeight - mWeekHeight - Utils.dp2px(mActivity, 5);
			} else {
				listview_params.height = (int) mDoFragmentNeed.getWidth() - mDoFragmentNeed.getStateBarHeight()  - mActionBarHeight - mWeekHeight - Utils.dp2px(mActivity, 5);
			}
		}
		else{
			// In portrait the list gets the height left after the bars, the days area and the
			// header, minus one 48dp strip, or two when the ad shows.
			if (mIsShowAd) {
				listview_params.height =  (int) mDoFragmentNeed.getHeight()  - mDoFragmentNeed.getStateBarHeight() - mActionBarHeight - Utils.dp2px(mActivity, 48)*2 - mSumDaysHeight - mWeekHeight;
			} else {
				listview_params.height =  (int) mDoFragmentNeed.getHeight() - mDoFragmentNeed.getStateBarHeight() - mActionBarHeight - Utils.dp2px(mActivity, 48) - mSumDaysHeight - mWeekHeight;
			}
		}
		// Passes the grid's drawable width back through the shared DOFragmentNeed.
		mDoFragmentNeed.setLandWidth(mMonthWidth-mWeekWidth);
		// Week numbers for the rows, drawn in the left column by setLandWeekHeightOfMonth.
		String[] number = WeekHelper.weekSumBySize(mDayNumberList);
				
		ViewVisiableHelper.setLandWeekHeightOfMonth(mLeftTextColor,v,(mDayNumber / 7),mWeekWidth,mSumDaysHeight,number);
		
		// Selects the date stored in DOFragmentNeed; if it is not on this grid, mWhich stays on
		// the 1st of the month.
		GregorianCalendar temp = (GregorianCalendar) mDoFragmentNeed.getJumpGre().clone();
		
		set2SomeDate(temp);

		return v;
	}

	/**
	 * Looks up the seven cells of each of the six rows by the same ids and adds them row by row,
	 * so grid index = row * 7 + column; rows five and six are added only when mDayNumber exceeds
	 * 28 and 35.
	 */
	private void initView(View v, View subView1, View subView2, View subView3, View subView4, View subView5, View subView6) {
		MonthEventView t11 = (MonthEventView) subView1.findViewById(R.id.month_event1);
		MonthEventView t12 = (MonthEventView) subView1.findViewById(R.id.month_event2);
		MonthEventView t13 = (MonthEventView) subView1.findViewById(R.id.month_event3);
		MonthEventView t14 = (MonthEventView) subView1.findViewById(R.id.month_event4);
		MonthEventView t15 = (MonthEventView) subView1.findViewById(R.id.month_event5);
		MonthEventView t16 = (MonthEventView) subView1.findViewById(R.id.month_event6);
		MonthEventView t17 = (MonthEventView) subView1.findViewById(R.id.month_event7);

		MonthEventView t21 = (MonthEventView) subView2.findViewById(R.id.month_event1);
		MonthEventView t22 = (MonthEventView) subView2.findViewById(R.id.month_event2);
		MonthEventView t23 = (MonthEventView) subView2.findViewById(R.id.month_event3);
		MonthEventView t24 = (MonthEventView) subView2.findViewById(R.id.month_event4);
		MonthEventView t25 = (MonthEventView) subView2.findViewById(R.id.month_event5);
		MonthEventView t26 = (MonthEventView) subView2.findViewById(R.id.month_event6);
		MonthEventView t27 = (MonthEventView) subView2.findViewById(R.id.month_event7);

		MonthEventView t31 = (MonthEventView) subView3.findViewById(R.id.month_event1);
		MonthEventView t32 = (MonthEventView) subView3.findViewById(R.id.month_event2);
		MonthEventView t33 = (MonthEventView) subView3.findViewById(R.id.month_event3);
		MonthEventView t34 = (MonthEventView) subView3.findViewById(R.id.month_event4);
		MonthEventView t35 = (MonthEventView) subView3.findViewById(R.id.month_event5);
		MonthEventView t36 = (MonthEventView) subView3.findViewById(R.id.month_event6);
		MonthEventView t37 = (MonthEventView) subView3.findViewById(R.id.month_event7);

		MonthEventView t41 = (MonthEventView) subView4.findViewById(R.id.month_event1);
		MonthEventView t42 = (MonthEventView) subView4.findViewById(R.id.month_event2);
		MonthEventView t43 = (MonthEventView) subView4.findViewById(R.id.month_event3);
		MonthEventView t44 = (MonthEventView) subView4.findViewById(R.id.month_event4);
		MonthEventView t45 = (MonthEventView) subView4.findViewById(R.id.month_event5);
		MonthEventView t46 = (MonthEventView) subView4.findViewById(R.id.month_event6);
		MonthEventView t47 = (MonthEventView) subView4.findViewById(R.id.month_event7);

		MonthEventView t51 = (MonthEventView) subView5.findViewById(R.id.month_event1);
		MonthEventView t52 = (MonthEventView) subView5.findViewById(R.id.month_event2);
		MonthEventView t53 = (MonthEventView) subView5.findViewById(R.id.month_event3);
		MonthEventView t54 = (MonthEventView) subView5.findViewById(R.id.month_event4);
		MonthEventView t55 = (MonthEventView) subView5.findViewById(R.id.month_event5);
		MonthEventView t56 = (MonthEventView) subView5.findViewById(R.id.month_event6);
		MonthEventView t57 = (MonthEventView) subView5.findViewById(R.id.month_event7);

		MonthEventView t61 = (MonthEventView) subView6.findViewById(R.id.month_event1);
		MonthEventView t62 = (MonthEventView) subView6.findViewById(R.id.month_event2);
		MonthEventView t63 = (MonthEventView) subView6.findViewById(R.id.month_event3);
		MonthEventView t64 = (MonthEventView) subView6.findViewById(R.id.month_event4);
		MonthEventView t65 = (MonthEventView) subView6.findViewById(R.id.month_event5);
		MonthEventView t66 = (MonthEventView) subView6.findViewById(R.id.month_event6);
		MonthEventView t67 = (MonthEventView) subView6.findViewById(R.id.month_event7);

		if (mMonthViews != null) {
			mMonthViews.clear();

			mMonthViews.add(t11);
			mMonthViews.add(t12);
			mMonthViews.add(t13);
			mMonthViews.add(t14);
			mMonthViews.add(t15);
			mMonthViews.add(t16);
			mMonthViews.add(t17);

			mMonthViews.add(t21);
			mMonthViews.add(t22);
			mMonthViews.add(t23);
			mMonthViews.add(t24);
			mMonthViews.add(t25);
			mMonthViews.add(t26);
			mMonthViews.add(t27);

			mMonthViews.add(t31);
			mMonthViews.add(t32);
			mMonthViews.add(t33);
			mMonthViews.add(t34);
			mMonthViews.add(t35);
			mMonthViews.add(t36);
			mMonthViews.add(t37);

			mMonthViews.add(t41);
			mMonthViews.add(t42);
			mMonthViews.add(t43);
			mMonthViews.add(t44);
			mMonthViews.add(t45);
			mMonthViews.add(t46);
			mMonthViews.add(t47);

			if (mDayNumber > 28) {
				mMonthViews.add(t51);
				mMonthViews.add(t52);
				mMonthViews.add(t53);
				mMonthViews.add(t54);
				mMonthViews.add(t55);
				mMonthViews.add(t56);
				mMonthViews.add(t57);
			}
			if (mDayNumber > 35) {
				mMonthViews.add(t61);
				mMonthViews.add(t62);
				mMonthViews.add(t63);
				mMonthViews.add(t64);
				mMonthViews.add(t65);
				mMonthViews.add(t66);
				mMonthViews.add(t67);
			}

		}
	}

	/**
	 * A long press offers edit or delete when the event's calendar access level is 500 or more,
	 * and otherwise shows a read-only toast; returning true consumes the press, so no item click
	 * follows.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if(mNowList!=null){
			mChoiceEvent = mNowList.get(position);
			if(mChoiceEvent.getCalendar_access_level() >= 500){
				final View dialogview =  View.inflate(mActivity, R.layout.modify_calendar, null);
				ListView diaListView = (ListView) dialogview
						.findViewById(R.id.dia_listview);
				diaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						final EventInfoDialogFragment dialog = new EventInfoDialogFragment();
						// Dialog row 0 edits and row 1 deletes; the dialog is dismissed first in
						// both cases.
						switch (position) {
						case 0:
							mAlertDialog.dismiss();
							dialog.editEvent(mActivity, mChoiceEvent, false);
							break;
						case 1:
							mAlertDialog.dismiss();
							dialog.delEvent(mActivity, mChoiceEvent, false);
							break;
						default:
							break;
						}
					}
				});
				ModifyItemAdapter ada = new ModifyItemAdapter(false,mActivity,0,sp.getString("preferences_default_theme", "0").equals("1"));
				diaListView.setAdapter(ada);

				AlertDialog.Builder builder = null;

				if (mIsDark) {

					// In the dark theme the dialog is built on a Holo dialog theme wrapper.
					builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity,android.R.style.Theme_Holo_Dialog));

				} else {
					builder = new AlertDialog.Builder(mActivity);
				}
				builder.setView(dialogview);
				// Kept in a field so the row listener above can dismiss it.
				mAlertDialog = builder.create();
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(true);
			}else {
				Toast.makeText(mActivity, mActivity.getString(R.string.alert_read_only_event), Toast.LENGTH_SHORT).show();
			}
			
		}
		return true;
	}

	/**
	 * Repaints cells and the list on message 1, which set2SomeDate posts; it uses whatever
	 * mAllData1 holds at that moment, so before MyTask finishes every cell gets null data and the
	 * list stays empty until onPostExecute repaints.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 1){
				if (mMonthViews != null && !mMonthViews.isEmpty() && (mMonthViews.size() == mDayNumberList.size())) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// Same key format and time zone as every other lookup into mAllData1.
					sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
					for (int i = 0; i< mDayNumberList.size(); i++) {
						String key = sdf.format(mDayNumberList.get(i).getTime());
						MonthEventView ev = mMonthViews.get(i);
						ev.setData(mAllData1.get(key), mMonthWidth-mWeekWidth,mDayNumber / 7);
						// Three cases pick the listed day: with today off the grid, mWhich is
						// selected; after a jump with today on the grid, mWhich is selected but
						// today's cell is not recorded; with no jump, today's events are listed
						// and no cell is marked.
						if(i == mWhich && !mIsCurrentMonth){
							mNowList = mAllData1.get(key);
							if (mNowList == null) {
								mNowList = new ArrayList<DOEvent>();
							}
							if (mDoFragmentNeed.getIsLand() == 0) {
								mMonthEventListAdapter.setData(mNowList);
							} else {
								mMonthEventListLandAdapter.setData(mNowList);
							}
							ev.setSelect(true);
							if(mSelectedViews != null){
								mSelectedViews.add(ev);
							}
							// The title is built as month abbreviation, day number, a comma, then
							// the weekday abbreviation.
							mListTitleTv.setText(MonthHelper.getMonth2Show_abr(
									mActivity,
									mDayNumberList.get(i).get(
											GregorianCalendar.MONTH))
									+ " "
									+ mDayNumberList.get(i).get(
											GregorianCalendar.DAY_OF_MONTH)
									+ ", "
									+ WeekHelper.getWeek2Show_abr(
											mActivity,
											mDayNumberList.get(i).get(
													GregorianCalendar.DAY_OF_WEEK)));
						}else if(mIsJump && i == mWhich && mIsCurrentMonth){
							mNowList = mAllData1.get(key);
							if (mNowList == null) {
								mNowList = new ArrayList<DOEvent>();
							}
							if (mDoFragmentNeed.getIsLand() == 0) {
								mMonthEventListAdapter.setData(mNowList);
							} else {
								mMonthEventListLandAdapter.setData(mNowList);
							}
							ev.setSelect(true);
							// Leaving today's cell out of mSelectedViews means clickHandler's
							// deselect loop does not clear it.
							if(mSelectedViews != null && mTodayIndex != mWhich){
								mSelectedViews.add(ev);
							}
							mListTitleTv.setText(MonthHelper.getMonth2Show_abr(
									mActivity,
									mDayNumberList.get(i).get(
											GregorianCalendar.MONTH))
									+ " "
									+ mDayNumberList.get(i).get(
											GregorianCalendar.DAY_OF_MONTH)
									+ ", "
									+ WeekHelper.getWeek2Show_abr(
											mActivity,
											mDayNumberList.get(i).get(
													GregorianCalendar.DAY_OF_WEEK)));
						}else if(!mIsJump && i == mTodayIndex && mIsCurrentMonth){
							mNowList = mAllData1.get(key);
							if (mNowList == null) {
								mNowList = new ArrayList<DOEvent>();
							}
							if (mDoFragmentNeed.getIsLand() == 0) {
								mMonthEventListAdapter.setData(mNowList);
							} else {
								mMonthEventListLandAdapter.setData(mNowList);
							}
							mListTitleTv.setText(MonthHelper.getMonth2Show_abr(
									mActivity,
									mDayNumberList.get(i).get(
											GregorianCalendar.MONTH))
									+ " "
									+ mDayNumberList.get(i).get(
											GregorianCalendar.DAY_OF_MONTH)
									+ ", "
									+ WeekHelper.getWeek2Show_abr(
											mActivity,
											mDayNumberList.get(i).get(
													GregorianCalendar.DAY_OF_WEEK)));
						}
					}
					
				}
			}
			// Returning false passes the message on to Handler.handleMessage, which does nothing
			// by default.
			return false;
		}
	});
	
	/**
	 * Cells currently shown as selected; clickHandler deselects all of them before marking the
	 * tapped one.
	 */
	private ArrayList<MonthEventView> mSelectedViews = new ArrayList<MonthEventView>();
	
	/**
	 * Opens details for the tapped row after checking that it lies within mNowList; the dialog is
	 * shown with isClose false through the activity's framework FragmentManager.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mNowList!=null&&position<mNowList.size()) {			
			DOEvent doe = mNowList.get(position);
			mChoiceEvent = doe;
			EventInfoDialogFragment dialog = new EventInfoDialogFragment();
			Bundle args = new Bundle();
			args.putSerializable("doe", doe);
			args.putBoolean("isClose", false);
			dialog.setArguments(args);
			dialog.show((mActivity).getFragmentManager(), "");
			
		}
		
	}

	/**
	 * The host activity, cast in onAttach; used for the double-tap jump to the day view.
	 */
	private Fragment2ActivityInterface1 mFragment2ActivityInterface1;

	/**
	 * Selects the cell at index: deselects every cell in mSelectedViews, marks the tapped one,
	 * loads that day's events from mAllData1 into the adapter for the orientation, sets the title,
	 * and copies the date into MyApplication.mMonthClickGre.
	 */
	private void clickHandler(int index) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone(sp.getString(
				"preferences_home_tz", "")));
		if(mWhich < mMonthViews.size()){
			MonthEventView ev = mMonthViews.get(index);
			ev.setBackgroundColor(0);
			ev.setSelect(false);
		}
		if(index < mMonthViews.size() ){
			mClickGre = mDayNumberList.get(index);
			MonthEventView ev = mMonthViews.get(index);
			if(mSelectedViews != null && !mSelectedViews.isEmpty()){
				for(MonthEventView mev : mSelectedViews){
					mev.setSelect(false);
				}
				mSelectedViews.clear();
			}
			mSelectedViews.add(ev);
			ev.setSelect(true);
		}
		if(index < mDayNumberList.size()){
			mNowList = mAllData1
					.get(sdf.format(mDayNumberList.get(index).getTime()));
			if (mNowList == null) {
				mNowList = new ArrayList<DOEvent>();
			}

			if (mDoFragmentNeed.getIsLand() == 0) {
				
				mMonthEventListAdapter.setData(mNowList);
			} else {
				mMonthEventListLandAdapter.setData(mNowList);
			}

			
			mListTitleTv.setText(MonthHelper.getMonth2Show_abr(
					mActivity,
					mDayNumberList.get(index).get(
							GregorianCalendar.MONTH))
					+ " "
					+ mDayNumberList.get(index).get(
							GregorianCalendar.DAY_OF_MONTH)
					+ ", "
					+ WeekHelper.getWeek2Show_abr(
							mActivity,
							mDayNumberList.get(index).get(
									GregorianCalendar.DAY_OF_WEEK)));
			
			// Stores a clone, so later changes to the application's copy do not alter the grid
			// entry.
			MyApplication.getInstance().mMonthClickGre = (GregorianCalendar) mClickGre.clone();
		}
	}

	/**
	 * Clears the highlight on every cell except today's when today is on the grid, then lists
	 * today's events; with mTodayIndex at -1 the list is left unchanged, and mWhich and
	 * mSelectedViews are never touched.
	 */
	@Override
	public void set2Today() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		if (mMonthViews != null && !mMonthViews.isEmpty() && mMonthViews.size() == mDayNumberList.size()) {
			
			for (int i = 0; i < mDayNumberList.size(); i++) {
				MonthEventView ev = mMonthViews.get(i);
				if(mIsCurrentMonth){
					if(i != mTodayIndex){
						ev.setBackgroundColor(0);
						ev.setSelect(false);
					}
				}
				else{
					ev.setBackgroundColor(0);
					ev.setSelect(false);
				}
			}
		}
		if(mDayNumberList != null && mDayNumberList.size()>0){
			if(mTodayIndex>=0){
				mNowList = mAllData1
						.get(sdf.format(mDayNumberList.get(mTodayIndex).getTime()));
				if (mNowList == null) {
					mNowList = new ArrayList<DOEvent>();
				}

				if (mDoFragmentNeed.getIsLand() == 0) {
					mMonthEventListAdapter.setData(mNowList);
				} else {
					mMonthEventListLandAdapter.setData(mNowList);
				}
				mListTitleTv.setText(MonthHelper.getMonth2Show_abr(
						mActivity,
						mDayNumberList.get(mTodayIndex).get(
								GregorianCalendar.MONTH))
						+ " "
						+ mDayNumberList.get(mTodayIndex).get(
								GregorianCalendar.DAY_OF_MONTH)
						+ ", "
						+ WeekHelper.getWeek2Show_abr(
								mActivity,
								mDayNumberList.get(mTodayIndex).get(
										GregorianCalendar.DAY_OF_WEEK)));
			}
		}
	}

	/**
	 * Host entry point for selecting a date on this page.
	 */
	@Override
	public void jump2Date(GregorianCalendar gc) {

		set2SomeDate(gc);

	}

	/**
	 * Marks a jump, clears highlight colours, finds gc's cell by year, month and day, stores its
	 * index in mWhich, then asks mHandler to repaint the selection and list.
	 */
	private void set2SomeDate(GregorianCalendar gc) {
		mIsJump = true;
		// Deselects the previously chosen cell first.
		if(mWhich != -1){
			MonthEventView ev = mMonthViews.get(mWhich);
			ev.setBackgroundColor(0);
			ev.setSelect(false);
		}
		if (mMonthViews != null && !mMonthViews.isEmpty() && mMonthViews.size() == mDayNumberList.size()) {
			for (int i = 0; i < mMonthViews.size(); i++)
			{
				MonthEventView ev = mMonthViews.get(i);
				if(mIsCurrentMonth){
					if(i != mTodayIndex){
						ev.setBackgroundColor(0);
						
					}
				}else{
					ev.setBackgroundColor(0);
				}
			}
		}
		int j = 0;
		for(j = 0; j < mDayNumberList.size(); j ++){
			GregorianCalendar g = mDayNumberList.get(j);
			if((g.get(GregorianCalendar.YEAR) == gc.get(GregorianCalendar.YEAR))&&
					(g.get(GregorianCalendar.MONTH) == gc.get(GregorianCalendar.MONTH))&&
					(g.get(GregorianCalendar.DAY_OF_MONTH) == gc.get(GregorianCalendar.DAY_OF_MONTH))){
				break;
			}
		}
		// When gc is off this grid, mWhich keeps its previous value, so the earlier cell is
		// selected again.
		if(j >= mDayNumberList.size()){
			mWhich = this.mWhich;
		}
		else{
			mWhich = j;
		}
		
		// sendEmptyMessage queues the repaint on mHandler's looper instead of painting inline.
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Returns the last tapped date, or null if no cell on this page has been tapped.
	 */
	@Override
	public GregorianCalendar getDate() {
		return mClickGre;
	}

	/**
	 * Per-cell touch listener: the first press selects the cell, and a second press within 1000 ms
	 * opens the day view for that date through the activity, while a slower second press selects
	 * again. Counters reset after every second press: presses at 0 and 400 ms open the day view;
	 * presses at 0 and 1500 ms give two selections.
	 */
	class onDoubleClick implements View.OnTouchListener {

		private int index;
		int count = 0;
		int firClick = 0;
		int secClick = 0;

		public onDoubleClick(int i) {
			index = i;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				count++;
				if (count == 1) {
					// The milliseconds are cast to int; only the difference between the two
					// presses is used.
					firClick = (int) System.currentTimeMillis();
					clickHandler(index);
				} else if (count == 2) {
					secClick = (int) System.currentTimeMillis();

					if (secClick - firClick < 1000) { // 双击事件
						mFragment2ActivityInterface1.jump2DayView(mDayNumberList.get(index),1);
					} else {
						clickHandler(index);
					}
					count = 0;
					firClick = 0;
					secClick = 0;
				}
			}
			// Returning true consumes every touch on the cell.
			return true;
		}
	}

	/**
	 * Last started load; refreshView replaces it, so onDestroy cancels only the newest.
	 */
	private MyTask task;
	
	/**
	 * Reloads events for the grid on AsyncTask's default serial executor; the result is painted by
	 * onPostExecute.
	 */
	public void refreshView() {
		task = new MyTask();
		task.execute();
	}

	/**
	 * Loads events for the whole grid in the background, then stores and paints them on the main
	 * thread.
	 */
	private class MyTask extends AsyncTask<Void, Void, Void> {

		private TreeMap<String, ArrayList<DOEvent>> mResult;

		@Override
		protected Void doInBackground(Void... params) {
			mResult = new TreeMap<String, ArrayList<DOEvent>>();
			// With an empty grid the result stays an empty map.
			if(mDayNumberList != null && mDayNumberList.size() > 0){
				// The query runs from the first cell's start, 00:00:00.001, to 23:59:59.999 on the
				// last cell.
				GregorianCalendar queryStart =(GregorianCalendar) mDayNumberList.get(0).clone();
				long startMillis = queryStart.getTimeInMillis();
				GregorianCalendar queryEnd = (GregorianCalendar) mDayNumberList.get(mDayNumberList.size()-1).clone();
				queryEnd.set(GregorianCalendar.HOUR, 11);
				queryEnd.set(GregorianCalendar.HOUR_OF_DAY, 23);
				queryEnd.set(GregorianCalendar.MINUTE, 59);
				queryEnd.set(GregorianCalendar.SECOND, 59);
				queryEnd.set(GregorianCalendar.MILLISECOND, 999);
				long endMillis = queryEnd.getTimeInMillis();
				ArrayList<DOEvent> events = new EventDataBaseHelper().getAllEventsList(mActivity,startMillis,endMillis,"");
				// Groups the events by grid day; onPostExecute reads the map with yyyy-MM-dd keys.
				mResult = new HandlerDataHelper(mActivity).getWeekAgenda(events,mDayNumberList,queryStart,queryEnd);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Stored even when nothing is painted, so later taps and mHandler repaints use the
			// loaded data.
			mAllData1 = mResult;
			// Cells are painted only when the views are built and this page's position equals
			// MyApplication.newPosition or is one away from it: with newPosition 1500, pages 1499
			// to 1501 paint.
			if ((MyApplication.getInstance().newPosition == (currentPosition) || Math.abs(currentPosition - MyApplication.getInstance().newPosition) == 1) && mMonthViews != null && !mMonthViews.isEmpty() && (mMonthViews.size() == mDayNumberList.size())) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
				for(int i =0; i < mDayNumberList.size();i++){
					String key = sdf.format(mDayNumberList.get(i).getTime());
					MonthEventView ev = mMonthViews.get(i);
					
					ev.setData(mAllData1.get(key),mMonthWidth-mWeekWidth,mDayNumber / 7);
					// Same three selection cases as mHandler, but the list title is left
					// unchanged.
					if(i == mWhich && !mIsCurrentMonth){
						mNowList = mAllData1.get(key);
						if (mNowList == null) {
							mNowList = new ArrayList<DOEvent>();
						}
						if (mDoFragmentNeed.getIsLand() == 0) {
							mMonthEventListAdapter.setData(mNowList);
						} else {
							mMonthEventListLandAdapter.setData(mNowList);
						}
						ev.setSelect(true);
						if(mSelectedViews != null){
							mSelectedViews.add(ev);
						}
					}else if(mIsJump && i == mWhich && mIsCurrentMonth){
						mNowList = mAllData1.get(key);
						if (mNowList == null) {
							mNowList = new ArrayList<DOEvent>();
						}
						if (mDoFragmentNeed.getIsLand() == 0) {
							mMonthEventListAdapter.setData(mNowList);
						} else {
							mMonthEventListLandAdapter.setData(mNowList);
						}
						ev.setSelect(true);
						if(mSelectedViews != null && mTodayIndex != mWhich){
							mSelectedViews.add(ev);
						}
					}else if(!mIsJump && i == mTodayIndex && mIsCurrentMonth){
						mNowList = mAllData1.get(key);
						if (mNowList == null) {
							mNowList = new ArrayList<DOEvent>();
						}
						if (mDoFragmentNeed.getIsLand() == 0) {
							mMonthEventListAdapter.setData(mNowList);
						} else {
							mMonthEventListLandAdapter.setData(mNowList);
						}
					}
				}
				
			}

		}

	}
}
