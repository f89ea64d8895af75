/*
 * Shows a run of whole weeks, with as many rows as the custom-view preference sets, as a small
 * calendar grid with event bars drawn under each week row. getFragment puts into the argument
 * bundle a start date shifted by whole pages from pager position 1500. onAttach reads the
 * preferences, theme colours and sizes, and aligns that date to the first day of its week.
 * onCreate builds one calendar per shown day, plus seven yyyy-MM-dd keys per row, then starts
 * MyTask. onCreateView binds the grid's day cells. MyTask fills mAllData (date key to that day's
 * events) and draws it. A drag dropped on a day cell moves the event through HandlerDropThread,
 * and mHandler reacts to its result by running MyTask again. mDayNumberList, mMonthTV and the
 * mGroups row/column pairs all share one day index.
 */
package com.obrevio.tinycalendar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnDragListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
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
import com.obrevio.tinycalendar.utils.CalenDateHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.HandlerDataHelper;
import com.obrevio.tinycalendar.utils.HandlerDropThread;
import com.obrevio.tinycalendar.utils.Main2ShowHelper;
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

@SuppressLint("ValidFragment")
public class CustomSubMiniFragment extends Fragment {
	
	/**
	 * True when preference preferences_default_theme is "1". It picks the dark colour set in
	 * onAttach and the dark drop backgrounds during a drag.
	 */
	private boolean mIsDark;
	
	private View mWeeksView;
	private LinearLayout mWeek_Layout;
	private View line1,line2,line3,line4,line5,line6,line7;
	private Activity mActivity;
	private Resources mResources;
	private Typeface mTypeface;
	/**
	 * Resolved once in onAttach from the dark or light resource set, then reused for lines, text,
	 * today's cell and the root background.
	 */
	private int mMonthLine,mToday_bg,mMain_bg,mTextColor,mTodayColor;
	/**
	 * One event bar's height: the stored height divided by 40, truncated. A height of 1920 gives
	 * 48.
	 */
	private int mEventHeight;
	
	/**
	 * First shown day. getweek has moved it back to the start of its week, at midnight.
	 */
	private GregorianCalendar mStartCalendar;
	/**
	 * Holds one independent calendar per shown day, in order. Index i matches mMonthTV index i and
	 * mGroups row i/7, column i%7.
	 */
	private ArrayList<GregorianCalendar> mDayNumberList = new ArrayList<GregorianCalendar>();; 
	/**
	 * Total shown days, computed in onCreate as weeks-per-page times 7.
	 */
	private int mDayNumber = 0;
	/**
	 * Written as a side effect of getweek with the weekday of the date it was given.
	 */
	private int mDAY_OF_WEEK = 0;
	private String[] mWeekStr = new String[7];
	
	/**
	 * One list per week row, holding seven date keys formatted by sdf in the home time zone. These
	 * keys are how rows look up their events in mAllData.
	 */
	private ArrayList<ArrayList<String>> mGroups = new ArrayList<ArrayList<String>>();
	/**
	 * Maps a date key to that day's events. A full reload replaces the whole map in onPostExecute.
	 * A drop or an edit result changes lists inside it in place.
	 */
	private TreeMap<String, ArrayList<DOEvent>> mAllData = new TreeMap<String, ArrayList<DOEvent>>();
	
	private HandlerDataHelper mDataHelper;
	
	private Animation mAnimation;
	/**
	 * Holds one container per week row actually shown. The third and fourth are added only when
	 * mDayNumber exceeds 14 and 21.
	 */
	private ArrayList<FrameLayout> mFrameLayouts = new ArrayList<>();
	/**
	 * Day-number cells in display order. indexOf on this list turns a dragged-over view back into
	 * a day index.
	 */
	private ArrayList<TextView> mMonthTV = new ArrayList<TextView>();
	
	/**
	 * Static, so every instance shares it. getFragment sets it, and onAttach sets it if it is
	 * still null.
	 */
	private static SharedPreferences sp;
	
	/**
	 * Index of today's cell in mMonthTV, or -1 when today is not shown. Drag handlers use it to
	 * restore today's tinted background instead of clearing it.
	 */
	private int mTodayIndex = -1;

	private MyTask task;
	private int mWeekHeight;
	private int mHeight;
	private int mWidth;
	private int mActionBarHeight;
	private boolean mIsShowAd;
	private int mStateBarHeight;
	/**
	 * Height left for all week rows together. onCreateView divides it evenly by the number of
	 * rows.
	 */
	private int mSumDayHeight;
	
	/**
	 * Pager position from the arguments. onPostExecute compares it with MyApplication's
	 * newPosition.
	 */
	private int currentPosition;
	
	/**
	 * newDoEvent and editedEvent come from a successful edit message in mHandler. They drive
	 * MyTask's in-place update path.
	 */
	private DOEvent newDoEvent = null;;
	private DOEvent editedEvent = null;
	/**
	 * -1 means no edit result is pending. MyTask resets it to -1 after applying one, so the next
	 * run reloads everything.
	 */
	private Long newEventId=-1L;
	private DOFragmentNeed mDoFragmentNeed;
	
	private boolean isNewUser;
	private String mIsPro="1";
	/**
	 * Start date is "now" in the home time zone moved by weeksPerPage*7*(i-1500) days. With 2
	 * weeks per page, i=1501 gives +14 days and i=1499 gives -14. Position 1500 is therefore the
	 * period containing today. parseInt throws if the stored view preference is not numeric.
	 */
	public static Fragment getFragment(Activity context,int i,DOFragmentNeed d){
		String names =  context.getPackageName();
		sp = context.getSharedPreferences(names+"_preferences", Activity.MODE_MULTI_PROCESS);
		GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
		temp.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString("preferences_week_starts", "")));
		temp.add(Calendar.DAY_OF_MONTH, Main2ShowHelper.getCustomViewIndex(Integer.parseInt(sp.getString("preferences_custom_view", "6")))*7*(i-1500));
		CustomSubMiniFragment subFragment = new CustomSubMiniFragment();
		Bundle args = new Bundle();
		args.putSerializable("dof", d);
		args.putSerializable("calen", temp);
		args.putSerializable("position", i);
		subFragment.setArguments(args);
		return subFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the first activity it was given if onAttach runs again.
		if(mActivity==null){
			mActivity = activity;
		}
		mResources = activity.getResources();
		mTypeface = Typeface.createFromAsset(mActivity.getAssets(), "roboto-regular.ttf");
		if (sp == null) {
			String names =  mActivity.getPackageName();
			sp = mActivity.getSharedPreferences(names+"_preferences", Activity.MODE_MULTI_PROCESS);
		}
		mIsPro = getString(R.string.is_pro_label);
		isNewUser = sp.getBoolean("isNewUser", false);
		boolean mIsIAP= sp.getBoolean("google_iap", false);
		// Ads count only when none was bought in-app, the build's pro label is not "1", the app
		// has been opened more than 10 times, and isNewUser is set.
		mIsShowAd = !mIsIAP && !mIsPro.equals("1") && sp.getInt("open_app_key", 0)> 10 && isNewUser;
		mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
		if(mIsDark){
			mTextColor = mResources.getColor(R.color.main_text_color_dark);
			mMonthLine = mResources.getColor(R.color.month_line_dark);
			mToday_bg = mResources.getColor(R.color.today_bg_dark);
			mMain_bg = mResources.getColor(R.color.main_bg_dark);
			mTodayColor = mResources.getColor(R.color.nav_selected_tv_color);
		}else{
			mTextColor = mResources.getColor(R.color.day_left_time);
			mMonthLine = mResources.getColor(R.color.month_line);
			mToday_bg = mResources.getColor(R.color.today_bg);
			mMain_bg = Color.WHITE;
			mTodayColor = mResources.getColor(R.color.nav_tv_color);
		}
		currentPosition = (Integer)getArguments().getSerializable("position");
		GregorianCalendar temp = (GregorianCalendar)getArguments().getSerializable("calen");
		mDoFragmentNeed = (DOFragmentNeed)getArguments().getSerializable("dof");
		mStateBarHeight = mDoFragmentNeed.getStateBarHeight();
		mActionBarHeight = mDoFragmentNeed.getActionBarHeight();
		// When getIsLand is 1, the stored height and width go into mWidth and mHeight crossed
		// over. The week header takes 3/76 of mHeight by integer division, so 1920 gives 75.
		if (mDoFragmentNeed.getIsLand() == 1) {
			mWidth = (int)mDoFragmentNeed.getHeight();
			mHeight = (int)mDoFragmentNeed.getWidth();
			mWeekHeight = mHeight*3/76;
			// Landscape subtracts a fixed 17 dp. Portrait subtracts 48 dp, or twice that when an
			// ad is shown.
			mSumDayHeight = mHeight-mWeekHeight-mStateBarHeight-mActionBarHeight-Utils.dp2px(mActivity, 17);
		}else{
			mWidth = (int)mDoFragmentNeed.getWidth();
			mHeight = (int)mDoFragmentNeed.getHeight();
			mWeekHeight = mHeight*3/76;
			if (mIsShowAd) {
				mSumDayHeight = mHeight - mWeekHeight - mStateBarHeight-mActionBarHeight-Utils.dp2px(mActivity, 48)*2;
			} else {
				mSumDayHeight = mHeight - mWeekHeight - mStateBarHeight-mActionBarHeight-Utils.dp2px(mActivity, 48);
			}
		}
		mWeekHeight = mHeight*3/76;
		// Uses the stored height as given, whatever the orientation.
		mEventHeight = (int)(1.0f*mDoFragmentNeed.getHeight()/40);
		// getweek also sets mDAY_OF_WEEK here.
		mStartCalendar = (GregorianCalendar)getweek(temp).clone();
		mDataHelper = new HandlerDataHelper(mActivity);
	}
	
	private SimpleDateFormat sdf;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mGroups keys are formatted in this zone. Lookups in mAllData find a day only when its
		// events were keyed the same way.
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
		int index = Main2ShowHelper.getCustomViewIndex(Integer.parseInt(sp.getString("preferences_custom_view", "6")));
		mDayNumber = index*7;
		GregorianCalendar gc = (GregorianCalendar)mStartCalendar.clone();
		if(mDayNumberList!=null){
			mDayNumberList.clear();
		}
		// Each step clones the running calendar before adding one day, so the list holds separate
		// objects and not one object repeated.
		for (int i = 0; i < mDayNumber; i++) {
			GregorianCalendar temp = (GregorianCalendar)gc.clone();
			mDayNumberList.add(temp);
			gc.add(GregorianCalendar.DATE, 1);
		}
		// Splits the days into rows of seven. 21 days give 3 rows, and row i, column j reads day
		// i*7+j.
		int row = mDayNumber/7;
		for(int i=0;i<row;i++){
			ArrayList<String> group = new ArrayList<String>();
			for (int j = 0; j < 7; j++) {
				group.add(sdf.format(mDayNumberList.get(i*7+j).getTime()));
			}
			mGroups.add(group);
		}
		// The thread-pool executor lets this load run alongside other pages' tasks. Passing true
		// makes onPostExecute draw with the page-position check rather than call refresh.
		task = new MyTask();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// After cancel(true), AsyncTask skips onPostExecute, so a destroyed page's views are not
		// drawn into.
		if(task!=null){
			task.cancel(true);
		}
	}

	/**
	 * Returns a copy of the date moved back to the first day of its week. Calendar's first-day
	 * value is reduced by 1 before comparing it with the weekday. If that start is not after the
	 * weekday, it moves back by their difference: start 1, weekday 3 moves back 2 days. Otherwise
	 * it moves back a further 7: start 1, weekday 0 gives 1-0-7, which is 6 days back.
	 */
	private GregorianCalendar getweek(GregorianCalendar temp1) {
		GregorianCalendar temp = (GregorianCalendar)temp1.clone();
		mDAY_OF_WEEK = CalenDateHelper.getWeekday(temp.get(GregorianCalendar.YEAR), temp.get(GregorianCalendar.MONTH), temp.get(GregorianCalendar.DATE));
		int ZhouJiKaiShi = temp.getFirstDayOfWeek()-1;
		if (ZhouJiKaiShi <= mDAY_OF_WEEK) {
			temp.add(GregorianCalendar.DATE, ZhouJiKaiShi-mDAY_OF_WEEK);
		}else {
			temp.add(GregorianCalendar.DATE, ZhouJiKaiShi-mDAY_OF_WEEK-7);
		}
		// Clears the time of day to midnight, leaving a millisecond of 1.
		temp.set(GregorianCalendar.HOUR, 0);
		temp.set(GregorianCalendar.HOUR_OF_DAY, 0);
		temp.set(GregorianCalendar.MINUTE, 0);
		temp.set(GregorianCalendar.SECOND, 0);
		temp.set(GregorianCalendar.MILLISECOND, 1);
		return temp;
	}


	/**
	 * v is the page root. v1 to v4 are the four week-row containers. Every row's separator lines
	 * are coloured, but only the rows that mDayNumber needs have their container and day cells
	 * registered in the lists.
	 */
	private void initView(View v,View v1,View v2,View v3,View v4){
		FrameLayout f1 = (FrameLayout)v1.findViewById(R.id.WeekOfMini1);
		FrameLayout f2 = (FrameLayout)v2.findViewById(R.id.WeekOfMini1);
		FrameLayout f3 = (FrameLayout)v3.findViewById(R.id.WeekOfMini1);
		FrameLayout f4 = (FrameLayout)v4.findViewById(R.id.WeekOfMini1);
		if(mFrameLayouts!=null){
			mFrameLayouts.clear();
		}
		mFrameLayouts.add(f1);
		mFrameLayouts.add(f2);
		if(mDayNumber>14){
			mFrameLayouts.add(f3);
		}
		if(mDayNumber>21){
			mFrameLayouts.add(f4);
		}
		
		// These seven lines come from the root, not a row. MyTask and refresh read their X
		// positions as column boundaries.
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
		if(mMonthTV!=null){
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
		if(mDayNumber>14){
			mMonthTV.add(t31);
			mMonthTV.add(t32);
			mMonthTV.add(t33);
			mMonthTV.add(t34);
			mMonthTV.add(t35);
			mMonthTV.add(t36);
			mMonthTV.add(t37);
		}
		if(mDayNumber>21){
			mMonthTV.add(t41);
			mMonthTV.add(t42);
			mMonthTV.add(t43);
			mMonthTV.add(t44);
			mMonthTV.add(t45);
			mMonthTV.add(t46);
			mMonthTV.add(t47);
		}
		// Today is computed in the home time zone and matched on year, month and date alone.
		GregorianCalendar today = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
		for (int i = 0; i < mMonthTV.size(); i++) {
			TextView tv = mMonthTV.get(i);
			GregorianCalendar gc = mDayNumberList.get(i);
			tv.setTypeface(mTypeface);
			tv.setText(gc.get(GregorianCalendar.DAY_OF_MONTH)+"");
			tv.setTextColor(mTextColor);
			// Each cell keeps its own index for long clicks. The shared drag handling finds the
			// index again through mMonthTV.indexOf.
			tv.setOnLongClickListener(new TempOnLongClickListener(i));
			tv.setOnDragListener(new MyOnDragListener());
			if (today.get(GregorianCalendar.YEAR) == gc.get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == gc.get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == gc.get(GregorianCalendar.DATE)) {
				mTodayIndex = i;
				tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				tv.setTextColor(mTodayColor);
				tv.setBackgroundColor(mToday_bg);
				// Alpha 127 out of 255 makes today's background about half transparent.
				tv.getBackground().setAlpha(127);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.fade_in);	
		View v = inflater.inflate(R.layout.fragment_sub_mini_custom, container,false);
		v.setBackgroundColor(mMain_bg);
		mWeek_Layout = (LinearLayout) v.findViewById(R.id.week_layout);
		mWeeksView = LayoutInflater.from(mActivity).inflate(R.layout.weeks_layout, null);
		mWeek_Layout.addView(mWeeksView);
		LinearLayout l = (LinearLayout) mWeeksView.findViewById(R.id.weeks_layout);
		if(mIsDark){
			l.setBackgroundColor(mMain_bg);
		}
		ViewGroup.LayoutParams week_params = mWeek_Layout.getLayoutParams();
		// Header height is the 3/76 share computed in onAttach.
		week_params.height = mWeekHeight;
		DOWeekTitle dow = WeekHelper.getFirstDayOfWeek2Show(mActivity, sp.getString("preferences_week_starts", ""));
		mWeekStr = dow.getText();
		// View type comes from a string resource parsed as an int. Header sizing uses the page
		// width, header height and orientation flag.
		TopTitleOfWeekHelper.initWeeksOfMonth(dow.getSatPosition(), dow.getSunPosition(), mActivity, Integer.parseInt(mActivity.getString(R.string.view_type_custom)), mWeeksView, mWeekStr, mTypeface,mWidth,mWeekHeight,mDoFragmentNeed.getIsLand());
		
		View mini_line1 = v.findViewById(R.id.mini_line1);
		View mini_line2 = v.findViewById(R.id.mini_line2);
		View mini_line3 = v.findViewById(R.id.mini_line3);
		View mini_line4 = v.findViewById(R.id.mini_line4);
		mini_line1.setBackgroundColor(mMonthLine);
		mini_line2.setBackgroundColor(mMonthLine);
		mini_line3.setBackgroundColor(mMonthLine);
		mini_line4.setBackgroundColor(mMonthLine);
		
		View subView1 = v.findViewById(R.id.mini_container1);
		View subView2 = v.findViewById(R.id.mini_container2);
		View subView3 = v.findViewById(R.id.mini_container3);
		View subView4 = v.findViewById(R.id.mini_container4);
		ViewGroup.LayoutParams frameLayout1_params = subView1.getLayoutParams();
		// Rows share mSumDayHeight equally. 1500 px over 3 rows gives 500 each. Rows three and
		// four are sized through ViewVisiableHelper with the same total and row count.
		frameLayout1_params.height = mSumDayHeight/(mDayNumber/7);
		ViewGroup.LayoutParams frameLayout2_params = subView2.getLayoutParams();
		frameLayout2_params.height = mSumDayHeight/(mDayNumber/7);
		ViewVisiableHelper.setWeekHeightOfMonth(true,subView3, subView4, mSumDayHeight, mDayNumber/7);
		initView(v,subView1, subView2, subView3, subView4);
		return v;
	}
	
	
	/**
	 * Opens the new-event dialog only when Utils.getCalenState allows it. The dialog gets the
	 * pressed day with the current hour and minute in the home time zone.
	 */
	private void longClick(int index){
		if(Utils.getCalenState(mActivity)){
			GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
			GregorianCalendar gre = (GregorianCalendar)mDayNumberList.get(index).clone();
			gre.set(GregorianCalendar.HOUR, temp.get(GregorianCalendar.HOUR));
			gre.set(GregorianCalendar.HOUR_OF_DAY, temp.get(GregorianCalendar.HOUR_OF_DAY));
			gre.set(GregorianCalendar.MINUTE, temp.get(GregorianCalendar.MINUTE));
			NewEventDialog dialog = new NewEventDialog(mActivity, gre);
			dialog.show();
		}
	}
	
	/**
	 * Every event's local state is cast to DODrop, which carries the dragged event and its source
	 * view tvb. tvb is made visible again whenever the drop does not complete.
	 */
	class MyOnDragListener implements OnDragListener{

		@Override
		public boolean onDrag(View arg0, DragEvent arg1) {
			DODrop dodrop = (DODrop)arg1.getLocalState();
			TextView tvb = dodrop.getTvb();
			DOEvent d = dodrop.getDoe();
			boolean result = true;
			int action = arg1.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				// Only drags whose clip description has plain text are accepted. Returning false
				// here stops further events for this view.
				result = arg1.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
				break;
				
			case DragEvent.ACTION_DRAG_ENTERED:
				// Highlights the hovered cell. Today's cell gets its own theme-dependent drawable
				// at half alpha so it stays distinct.
				int index = mMonthTV.indexOf(arg0);
				if(index==mTodayIndex){
					if(mIsDark){
						arg0.setBackgroundResource(R.drawable.drop_bg_today_dark);
						arg0.getBackground().setAlpha(127);
					}else{
						arg0.setBackgroundResource(R.drawable.drop_bg_today);
						arg0.getBackground().setAlpha(127);
					}
				}else{
					arg0.setBackgroundResource(R.drawable.drop_bg);
				}
				break;
				
			// Restores the resting background: today's tint, or none for other days.
			case DragEvent.ACTION_DRAG_EXITED:
				int index1 = mMonthTV.indexOf(arg0);
				if(mTodayIndex==index1){
					arg0.setBackgroundColor(mToday_bg);
					arg0.getBackground().setAlpha(127);
				}else{
					arg0.setBackgroundResource(0);
				}
				break;
				
			case DragEvent.ACTION_DROP:
				// An event counts as local only when its account type is non-empty and not
				// "com.google". A null or empty type leaves it non-local.
				boolean mIsLocalEvent = false;
				if(d.getAccount_type()!=null&&!d.getAccount_type().isEmpty()){
					if(!d.getAccount_type().equals("com.google")){
						mIsLocalEvent = true;
					}else {
						mIsLocalEvent = false;
					}
				}
				if (d.getDtend() == 0&& d.get_sync_id() == null) {// local
					if(mIsLocalEvent){ //非sync
						// The prompt appears once. The flag is cleared right after the dialog is
						// shown, before the user answers, so cancelling also counts as the first
						// time.
						if(sp.getBoolean("not_sync_first_local", true)){ //第一次
							showDialog(mIsDark, arg0, tvb, d);
							Editor editor = sp.edit();
							editor.putBoolean("not_sync_first_local", false);
							editor.commit();
						}else{ //不是第一次
							doDrop(arg0, tvb, d);
						}
					}else{
						doDrop(arg0, tvb, d);
					}
					
				}else{
					doDrop(arg0, tvb, d);
				}
				break;
				
			case DragEvent.ACTION_DRAG_ENDED:
				// When no drop accepted the drag, the hidden source view is shown again. Posting
				// the change runs it on the view's next message-loop turn.
				if (!arg1.getResult()&&tvb!=null&&tvb.getVisibility() == View.GONE) {
					tvb.post(new Runnable() {
						
						public void run() {
							tvb.setVisibility(View.VISIBLE);
						}
					});
				}
				break;
				
			case DragEvent.ACTION_DRAG_LOCATION:
				break;

			// Unknown actions are logged and rejected by returning false.
			default:
				Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
				result = false;
				break;
			}
			return result;
		}
		
	}
	
	/**
	 * Restores the target cell's background, then maps the cell index to a week row and column.
	 * Index 9 gives row 1, column 2. When the target day's list already contains the event,
	 * nothing moves and the source view is shown again. Otherwise the new start keeps the event's
	 * time of day and takes the target date's year, month and day.
	 */
	private void doDrop(View arg0,TextView tvb,DOEvent d){
		int index_drop = mMonthTV.indexOf(arg0);
		if(mTodayIndex==index_drop){
			arg0.setBackgroundColor(mToday_bg);
			arg0.getBackground().setAlpha(127);
		}else{
			arg0.setBackgroundResource(0);
		}
		int row = index_drop / 7;
		int line = index_drop % 7;
		ArrayList<DOEvent> list = mAllData.get(mGroups.get(row).get(line));
		if(list ==null || list.isEmpty() || !list.contains(d)){
			GregorianCalendar temp = mDayNumberList.get(index_drop);
			GregorianCalendar gc;
			// All-day events are rebuilt in UTC, others in the home time zone. Only the date
			// fields change, so the clock time stays as it was.
			if(d.getAllDay()!=0){
				gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			}else{
				gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
			}
			gc.setTimeInMillis(d.getBegin());
			gc.set(GregorianCalendar.YEAR, temp.get(GregorianCalendar.YEAR));
			gc.set(GregorianCalendar.MONTH, temp.get(GregorianCalendar.MONTH));
			gc.set(GregorianCalendar.DATE, temp.get(GregorianCalendar.DATE));
			// Takes the event out of its old day's list at once, before the background move ends.
			// The old day's key is formatted in the time zone the event is stored in.
			SimpleDateFormat keyFormat = (SimpleDateFormat) sdf.clone();
			keyFormat.setTimeZone(gc.getTimeZone());
			String oldKey = keyFormat.format(new Date(d.getBegin()));
			if(mAllData!=null&&mAllData.get(oldKey)!=null&&mAllData.get(oldKey).contains(d)){
				mAllData.get(oldKey).remove(d);
			}
			// The background move gets mHandler, whose handleMessage reacts to its result and
			// starts a reload.
			HandlerDropThread handlerDropThread = new HandlerDropThread(mHandler, mActivity, d.getAllDay()!=0, d, gc);
			handlerDropThread.start();
		}else{
			if(tvb!=null&&tvb.getVisibility() == View.GONE){
				tvb.post(new Runnable() {
					
					public void run() {
						tvb.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}
	
	/**
	 * Dark mode wraps the dialog in the Holo dialog theme. OK performs the same doDrop as an
	 * unprompted drop. Cancel shows the source view again and resets the target cell's background.
	 */
	private void showDialog(boolean isDark,final View arg0,final TextView tv,final DOEvent d){
		AlertDialog.Builder builder;
		if(isDark){
			builder= new AlertDialog.Builder(new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Dialog));
		}else{
			builder = new AlertDialog.Builder(mActivity);
		}
		builder.setTitle(mActivity.getString(R.string.tips_label));
		builder.setMessage(mActivity.getString(R.string.drag_local_message));
		builder.setPositiveButton(mActivity.getString(R.string.ok_label), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doDrop(arg0, tv, d);
			}
		});
		builder.setNegativeButton(mActivity.getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(tv!=null&&tv.getVisibility() == View.GONE){
					tv.post(new Runnable() {
						
						public void run() {
							tv.setVisibility(View.VISIBLE);
						}
					});
				}
				int index1 = mMonthTV.indexOf(arg0);
				if(mTodayIndex==index1){
					arg0.setBackgroundColor(mToday_bg);
					arg0.getBackground().setAlpha(127);
				}else{
					arg0.setBackgroundResource(0);
				}
			}
		});
		builder.show();
	}
	
	
	/**
	 * Runs one of two paths after a 300 ms pause. With an edit result pending for a new single,
	 * non-recurring block (getKuaday 1, not previous or next), it moves editedEvent out of its old
	 * day's list in mAllData and adds newDoEvent to its day's list. Otherwise it reads every event
	 * in the shown span from the database into loaded.
	 */
	private class MyTask extends AsyncTask<Boolean, Void, Boolean>{
		private TreeMap<String, ArrayList<DOEvent>> loaded;

		@Override
		protected Boolean doInBackground(Boolean... arg0) {
			try {
				Thread.sleep(300);
			} catch (Exception e) {  
                e.printStackTrace();  
            }
			if(editedEvent!=null&&newDoEvent!=null&&
					newEventId!=-1L
							&&newDoEvent.getRrule()==null&&newDoEvent.getKuaday()==1
							&&newDoEvent.getIs_pre()==0
							&&newDoEvent.getIs_next()==0){ //新建的
				
				// A formatter of its own, so the shared sdf keeps the home time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				if(editedEvent.allDay==1){
					// All-day events are keyed by their UTC date. This sets the time zone of
					// this task's own formatter only.
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					if(mAllData!=null&&mAllData.get(sdf.format(new Date(editedEvent.getBegin())))!=null
							&&mAllData.get(sdf.format(new Date(editedEvent.getBegin()))).contains(editedEvent)){ //移除edit的快
						mAllData.get(sdf.format(new Date(editedEvent.getBegin()))).remove(editedEvent);
					}
					// Adds to the existing day list, or creates a one-element list when that day
					// has no events yet.
					if(mAllData.get(sdf.format(new Date(newDoEvent.getBegin())))!=null){
						mAllData.get(sdf.format(new Date(newDoEvent.getBegin()))).add(newDoEvent);
					}else{//list中没有这天，要帮助创建
						ArrayList<DOEvent> events = new ArrayList<DOEvent>();
						events.add(newDoEvent);
						mAllData.put(sdf.format(new Date(newDoEvent.getBegin())), events);
					}
				}else{
					sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
					if(mAllData!=null&&mAllData.get(sdf.format(new Date(editedEvent.getBegin())))!=null
							&&mAllData.get(sdf.format(new Date(editedEvent.getBegin()))).contains(editedEvent)){ //移除edit的快
						mAllData.get(sdf.format(new Date(editedEvent.getBegin()))).remove(editedEvent);
					}
					if(mAllData.get(sdf.format(new Date(newDoEvent.getBegin())))!=null){
						mAllData.get(sdf.format(new Date(newDoEvent.getBegin()))).add(newDoEvent);
					}else{//list中没有这天，要帮助创建
						ArrayList<DOEvent> events = new ArrayList<DOEvent>();
						events.add(newDoEvent);
						mAllData.put(sdf.format(new Date(newDoEvent.getBegin())), events);
					}
				}
				// Sorts the day that received the new event with dayOrder. sdf here is the
				// branch's formatter, so the key matches the one used for the insert.
				Collections.sort(mAllData.get(sdf.format(new Date(newDoEvent.getBegin()))), HandlerDataHelper.dayOrder);
				newEventId=-1L;
			}else{ 
				GregorianCalendar start1 = (GregorianCalendar)mDayNumberList.get(0).clone();
				GregorianCalendar end1 = (GregorianCalendar)mDayNumberList.get(mDayNumberList.size()-1).clone();
				// Reload range runs from the first shown day's midnight to 23:59:59.999 on the
				// last shown day.
				end1.set(GregorianCalendar.HOUR, 11);
				end1.set(GregorianCalendar.HOUR_OF_DAY, 23);
				end1.set(GregorianCalendar.MINUTE, 59);
				end1.set(GregorianCalendar.SECOND, 59);
				end1.set(GregorianCalendar.MILLISECOND, 999);
				EventDataBaseHelper dataBaseHelper= new EventDataBaseHelper();
				ArrayList<DOEvent> allList = dataBaseHelper.getAllEventsList(mActivity, start1.getTimeInMillis(), end1.getTimeInMillis(), "");
				loaded = new HandlerDataHelper(mActivity).getMiniMonthData(allList, mDayNumberList, start1, end1);
			}
			// Passes the caller's flag through unchanged. onPostExecute uses it to choose between
			// the position-checked draw and refresh.
			return arg0[0];
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A full reload takes effect here, on the UI thread.
			if(loaded!=null){
				mAllData = loaded;
			}
			if(result){
				if ((MyApplication.getInstance().newPosition==currentPosition)||(Math.abs(currentPosition-MyApplication.getInstance().newPosition)==1)) {
					for(FrameLayout f:mFrameLayouts){
						f.removeAllViews();
					}
					
					ArrayList<Integer> mWid = new ArrayList<Integer>();
					// Column widths come from the first row's seven cells. Each column starts one
					// pixel right of its separator line.
					mWid.add(mMonthTV.get(0).getWidth());
					mWid.add(mMonthTV.get(1).getWidth());
					mWid.add(mMonthTV.get(2).getWidth());
					mWid.add(mMonthTV.get(3).getWidth());
					mWid.add(mMonthTV.get(4).getWidth());
					mWid.add(mMonthTV.get(5).getWidth());
					mWid.add(mMonthTV.get(6).getWidth());
					
					ArrayList<Integer> mLin = new ArrayList<Integer>();//线的位置
					mLin.add((int)line1.getX()+1);
					mLin.add((int)line2.getX()+1);
					mLin.add((int)line3.getX()+1);
					mLin.add((int)line4.getX()+1);
					mLin.add((int)line5.getX()+1);
					mLin.add((int)line6.getX()+1);
					mLin.add((int)line7.getX()+1);
					
					// Gives each week row a map holding only its days that have events, then draws
					// it into that row's container.
					for(int i=0;i<mGroups.size();i++){
						TreeMap<String, ArrayList<DOEvent>> data = new TreeMap<String, ArrayList<DOEvent>>();
						ArrayList<String> group = mGroups.get(i);
						for(int j = 0;j<group.size();j++){
							String str = group.get(j);
							ArrayList<DOEvent> dayList = mAllData.get(str);
							if(dayList !=null && !dayList.isEmpty()){
								data.put(str, mAllData.get(str));
							}
						}
						// Skips any row without a registered container.
						if(i<mFrameLayouts.size()){
							FrameLayout layout = mFrameLayouts.get(i);
							DOMini doMini = mDataHelper.getDOMini(mIsShowAd, data, group, mDayNumber, mEventHeight, mWid, mLin,mDoFragmentNeed.getIsLand());
							mDataHelper.addWeekView2Show(layout, mTextColor, mTypeface, doMini.getPassEvent(), mEventHeight, doMini.getMore(), mGroups.get(i).get(0), false);
						}
					}
				}
			}else{
				refresh();
			}
		}
	}
	
	/**
	 * Draws from the current mAllData without reloading and without the page-position check. Cell
	 * widths and line positions must already be laid out.
	 */
	private void refresh(){
		for(int i =0;i<mFrameLayouts.size();i++){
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
		
		ArrayList<Integer> mLin = new ArrayList<Integer>();//线的位置
		mLin.add((int)line1.getX()+1);
		mLin.add((int)line2.getX()+1);
		mLin.add((int)line3.getX()+1);
		mLin.add((int)line4.getX()+1);
		mLin.add((int)line5.getX()+1);
		mLin.add((int)line6.getX()+1);
		mLin.add((int)line7.getX()+1);
		
		for(int i=0;i<mGroups.size();i++){
			TreeMap<String, ArrayList<DOEvent>> data = new TreeMap<String, ArrayList<DOEvent>>();
			ArrayList<String> group = mGroups.get(i);
			for(int j = 0;j<group.size();j++){
				String str = group.get(j);
				// Days with no events are left out of the row's map.
				if(mAllData.get(str) == null || mAllData.get(str).isEmpty()){
				}else{
					data.put(str, mAllData.get(str));
				}
			}
			if(i<mFrameLayouts.size()){
				FrameLayout layout = mFrameLayouts.get(i);
				DOMini doMini = mDataHelper.getDOMini(mIsShowAd, data, group, mDayNumber, mEventHeight, mWid, mLin,mDoFragmentNeed.getIsLand());
				mDataHelper.addWeekView2Show(layout, mTextColor, mTypeface, doMini.getPassEvent(), mEventHeight, doMini.getMore(), mGroups.get(i).get(0),false);
			}
		}
	}
	
	/**
	 * Acts only on messages with arg2 2. arg1 11 is a success and arg1 10 a failure. A success
	 * stores the bundle's edit result for MyTask. For a local unsynced event, it asks the activity
	 * interface to jump to the event's start when one is registered, or else reloads with the
	 * position check. Any other event reloads and redraws unconditionally.
	 */
	private Handler mHandler = new Handler(new Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.arg2 == 2){
				if (msg.arg1 == 11) {
					Toast.makeText(mActivity, mActivity.getString(R.string.alert_edit_event_succe), Toast.LENGTH_SHORT).show();
					Bundle b = msg.getData();
					if(b!=null){
						editedEvent = (DOEvent) b.getSerializable("doe");
						newDoEvent = (DOEvent) b.getSerializable("newDoEvent");
						newEventId =  (Long) b.getSerializable("newEventId");
					}
					// Matches events whose account type is not "com.google", whose dtend is 0 and
					// which have no sync id. A null account type goes to the plain reload branch.
					if(editedEvent.getAccount_type()!=null&&!editedEvent.getAccount_type().equals("com.google") &&editedEvent.getDtend()==0&& editedEvent.get_sync_id() == null){
						if(MyApplication.getInstance().mActivity2FragmentInterface!=null){
							GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
							if(editedEvent!=null){
								gc.setTimeInMillis(editedEvent.getBegin());
							}
							MyApplication.getInstance().mActivity2FragmentInterface.myResult(gc);
						}else{
							task = new MyTask();
							task.execute(true);  //刷新所有
						}
					}else{
						task = new MyTask();
						task.execute(false);
					}
				}else if (msg.arg1 == 10) {	
					Toast.makeText(mActivity,mActivity.getString(R.string.alert_edit_event_fail), Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		}
	});
	
	/**
	 * Remembers the cell index. Returning true consumes the long click.
	 */
	private class TempOnLongClickListener implements OnLongClickListener{
		private int index;
		
		public TempOnLongClickListener(int i) {
			super();
			index = i;
		}

		@Override
		public boolean onLongClick(View arg0) {
			longClick(index);
			return true;
		}
	}
	
	/**
	 * Reloads, and redraws only if this page is at or next to the current pager position.
	 */
	public void refreshView(){
		task = new MyTask();
		task.execute(true);
	}
	
	/**
	 * Reloads and redraws through refresh, whatever the page position.
	 */
	public void RollPositionRefresh(){
		task = new MyTask();
		task.execute(false);  //刷新所有
	}

}
