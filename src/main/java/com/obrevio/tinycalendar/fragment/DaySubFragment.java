/*
 * Shows one day of a calendar pager: a row of all-day events above a scrollable hour grid of timed
 * events, with a line for the current time when the shown day is today. getFragment packs the date
 * offset and the screen sizes into arguments, onAttach reads them along with the user's
 * preferences, and onCreateView builds the grid and starts MyTask. MyTask loads the day's events
 * off the UI thread and hands them to addAllDayEvents and add24HourEvents. Events can be dragged
 * between the two areas or to another half-hour slot, and each drop is written by
 * HandlerDropThread, which is given mHandler. Messages in mHandler with arg2 == 2 report the
 * outcome and start another MyTask.
 */
package com.obrevio.tinycalendar.fragment;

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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DODrop;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOFragmentNeed;
import com.obrevio.tinycalendar.DataObject.DoWeekData;
import com.obrevio.tinycalendar.DataObject.UIDOEvent;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.impl.TVBOnLongClickListener;
import com.obrevio.tinycalendar.timezone.TimeZonePickerUtils;
import com.obrevio.tinycalendar.utils.DateFormatHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.EventDataDayHelper;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.HandlerDataHelper;
import com.obrevio.tinycalendar.utils.HandlerDropThread;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.utils.WeekHelper;
import com.obrevio.tinycalendar.view.Currenttimeline;
import com.obrevio.tinycalendar.view.DayBorderTextView;
import com.obrevio.tinycalendar.view.NewEventDialog;
import com.obrevio.tinycalendar.view.TextViewBorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class DaySubFragment extends Fragment {


	private LinearLayout timeLayout;
	private int mWidth;
	private int mEveryHourHeight;
	private ScrollView mScroll;
	private FrameLayout mFrame;

	private LinearLayout mAddAlldayLinearLayout;
	private RelativeLayout day_container;
	private int mEventHeight;
	private int mAlldayWidth;
	private LinearLayout AllDayContainer;
	private View line1;
	private View line2;
	private GregorianCalendar mNowCalen;

	/**
	 * All-day events of the shown day. These are set only in MyTask.onPostExecute and may become
	 * null when the day has no all-day entry.
	 */
	private ArrayList<DOEvent> mUpList = new ArrayList<DOEvent>();
	/**
	 * Views drawn in the all-day row. refresh moves a dragged view between this list and mDownView
	 * by index.
	 */
	private ArrayList<TextViewBorder> mUpView = new ArrayList<TextViewBorder>();
	/**
	 * Timed events with their computed layout rectangles. refresh treats index i here as matching
	 * index i of mDownView.
	 */
	private ArrayList<UIDOEvent> mDownList = new ArrayList<UIDOEvent>();
	/**
	 * Views drawn in the hour grid. add24HourEvents and refresh keep them in the same order as
	 * mDownList.
	 */
	private ArrayList<TextViewBorder> mDownView = new ArrayList<TextViewBorder>();

	private Animation mAnimation;
	/**
	 * Preview view drawn under the finger while dragging. Each drag listener replaces it on every
	 * enter or location event.
	 */
	private TextViewBorder mDragTVB;
	/**
	 * Every preview added so far, so that a new preview can first remove the old ones from their
	 * parent.
	 */
	private ArrayList<TextViewBorder> mDragTVBList = new ArrayList<TextViewBorder>();
	/**
	 * Position of the dragged view in mUpView or mDownView, whichever contains it, or -1. refresh
	 * checks the bounds of this value before using it.
	 */
	private int mDragIndex;

	/**
	 * When true, refresh also rebuilds the all-day row from mUpList. A drop into the grid of an
	 * event that is not in mUpList sets it to false.
	 */
	private boolean mIsUpdateUp = true;

	/**
	 * Set by doDownDrop so that the next MyTask checks whether the moved event now spans a day and
	 * so needs the all-day row redrawn.
	 */
	private boolean isDown = false;
	/**
	 * Original and moved event, read from the bundle of a successful drop message in mHandler.
	 * MyTask reads newDoEvent.
	 */
	private DOEvent d = null;
	private DOEvent newDoEvent = null;

	private TextView mLongClickTV;
	private int mHeight;
	/**
	 * First and last hour shown in the grid, from preferences. Grid y = 0 is dayStart:00, so every
	 * pixel position subtracts dayStart hours.
	 */
	private int dayStart;
	private int dayEnd;
	/**
	 * Number of hour rows, dayEnd - dayStart. For example, a day from 8 to 20 gives 12 rows.
	 */
	private int timeCount = 24;
	/**
	 * Pager index of this page. Index 1500 is today.
	 */
	private int currentPosition;
	/**
	 * Static, so it is shared by every instance. It is set by getFragment or by onAttach,
	 * whichever runs first.
	 */
	private static SharedPreferences sp;

	/**
	 * Runs on the UI thread. what == 1 comes from TimeThread once a second and redraws the time
	 * line. arg2 == 2 reports a drop, with arg1 11 for success and 10 for failure. The two checks
	 * are independent, so one message could match both.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				GregorianCalendar nowCalendar = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
				int nowHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
				int nowMin = nowCalendar.get(Calendar.MINUTE);
				// Line y inside the grid. For example, with dayStart 8, an hour height of 160 and
				// a time of 10:30: 2 * 160 + 30 * 160 / 60 = 400. A time before dayStart gives a
				// negative y.
				float f = (nowHour - dayStart) * mEveryHourHeight + nowMin * ((float) mEveryHourHeight / 60);
				if (mCurrentTimeLine == null) {
					mCurrentTimeLine = new Currenttimeline(mActivity, mWidth, Utils.dp2px(mActivity, 3), Utils.dp2px(mActivity, 1), mCurrentLineColor);
					LayoutParams ss = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
					mCurrentTimeLine.setLayoutParams(ss);

					mCurrentTimeLine.setY(f);
					mCurrentTimeLine.setX(0);
					mFrame.addView(mCurrentTimeLine);
				} else {
					// The old line is removed before a new one is made at the new y, so only one
					// line is ever in mFrame.
					mFrame.removeView(mCurrentTimeLine);
					mCurrentTimeLine = new Currenttimeline(mActivity, mWidth, Utils.dp2px(mActivity, 3), Utils.dp2px(mActivity, 1), mCurrentLineColor);

					LayoutParams ss = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
					mCurrentTimeLine.setLayoutParams(ss);
					mCurrentTimeLine.setY(f);
					mCurrentTimeLine.setX(0);
					mFrame.addView(mCurrentTimeLine);
				}

				break;

			default:
				break;
			}
			if (msg.arg2 == 2) {
				if (msg.arg1 == 11) {
					Toast.makeText(mActivity, mActivity.getString(R.string.alert_edit_event_succe), Toast.LENGTH_SHORT).show();

					Bundle b = msg.getData();
					if (b != null) {
						d = (DOEvent) b.getSerializable("doe");
						newDoEvent = (DOEvent) b.getSerializable("newDoEvent");
					}

					// A local event (not a Google account) with no dtend and no sync id is
					// reported to the activity interface as the event's begin date when one is
					// registered. Otherwise the page reloads and rebuilds all its views.
					if (d.getAccount_type() != null && !d.getAccount_type().equals("com.google") && d.getDtend() == 0 && d.get_sync_id() == null) {
						if (MyApplication.getInstance().mActivity2FragmentInterface != null) {
							GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
							if (d != null) {
								gc.setTimeInMillis(d.getBegin());
							}
							MyApplication.getInstance().mActivity2FragmentInterface.myResult(gc);
						} else {
							task = new MyTask();
							task.execute(true);

						}
					} else {
						// Passing false makes onPostExecute call refresh, which updates the
						// existing views in place instead of rebuilding them.
						task = new MyTask();
						task.execute(false);

					}

				} else if (msg.arg1 == 10) {
					Toast.makeText(mActivity, mActivity.getString(R.string.alert_edit_event_fail), Toast.LENGTH_SHORT).show();

				}

			}

			return false;
		}
	});
	private MyTask task;
	private TimeThread mTimeThread;
	private Currenttimeline mCurrentTimeLine;

	private boolean mIsDark;

	private int mTextColor;

	private int mMonthLine;

	private int mToday_bg;

	private int mMain_bg;

	private int mLongClickColor;

	private int mCurrentLineColor;

	private Typeface mTypeface;
	private Activity mActivity;

	private DOFragmentNeed mDoFragmentNeed;

	private int isLand;

	private float touchY;
	private int mSroll2;
	private Resources mResources;
	private int mTimeFormat;

	/**
	 * Builds the page for pager index i. The date is today in the home time zone shifted by i -
	 * 1500 days, so i = 1502 is two days ahead. The calendar, the sizes object and the index go
	 * into the arguments for onAttach.
	 */
	public static Fragment getFragment(Activity context, int i, DOFragmentNeed d) {
		String name = context.getPackageName();
		sp = context.getSharedPreferences(name + "_preferences", Context.MODE_MULTI_PROCESS);
		GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		temp.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString("preferences_week_starts", "")));
		temp.add(Calendar.DATE, i - 1500);

		DaySubFragment daySubFragment = new DaySubFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("dof", d);
		bundle.putSerializable("calen", temp);
		bundle.putSerializable("position", i);
		daySubFragment.setArguments(bundle);
		return daySubFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the first activity if onAttach runs again.
		if (mActivity == null) {
			mActivity = activity;
		}
		if (sp == null) {
			String name = mActivity.getPackageName();
			sp = mActivity.getSharedPreferences(name + "_preferences", Context.MODE_MULTI_PROCESS);
		}
		mResources = mActivity.getResources();
		mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
		// parseInt throws if the stored text is not a number.
		dayStart = Integer.parseInt(sp.getString("preferences_day_starts", "0"));
		dayEnd = Integer.parseInt(sp.getString("preferences_day_ends", "24"));
		timeCount = dayEnd - dayStart;
		if (mIsDark) {
			mTextColor = mResources.getColor(R.color.main_text_color_dark);
			mMonthLine = mResources.getColor(R.color.month_line_dark);
			mToday_bg = Color.argb(127, 58, 73, 88);
			mMain_bg = mResources.getColor(R.color.main_bg_dark);
			mCurrentLineColor = mResources.getColor(R.color.nav_selected_tv_color);
			mLongClickColor = mResources.getColor(R.color.long_click_dark);
		} else {
			mTextColor = mResources.getColor(R.color.day_left_time);
			mMonthLine = mResources.getColor(R.color.month_line);
			mToday_bg = mResources.getColor(R.color.today_bg);
			mMain_bg = Color.WHITE;
			mCurrentLineColor = mResources.getColor(R.color.nav_tv_color);
			mLongClickColor = mResources.getColor(R.color.drag_bg_light);
		}

		GregorianCalendar calen = (GregorianCalendar) getArguments().getSerializable("calen");
		currentPosition = (Integer) getArguments().getSerializable("position");
		mTypeface = Typeface.createFromAsset(mActivity.getAssets(), "roboto-regular.ttf");
		mDoFragmentNeed = (DOFragmentNeed) getArguments().getSerializable("dof");
		isLand = mDoFragmentNeed.getIsLand();
		if (mDoFragmentNeed.getIsLand() == 0) {
			mWidth = (int) mDoFragmentNeed.getWidth();
			mHeight = (int) mDoFragmentNeed.getHeight();
			mEventHeight = (mHeight) * 3 / 80;
			mEveryHourHeight = (mHeight) / 12;
		} else {
			mWidth = (int) mDoFragmentNeed.getHeight();
			mHeight = (int) mDoFragmentNeed.getWidth();
			mEventHeight = (mWidth) * 3 / 80;
			mEveryHourHeight = (mWidth) / 12;
		}

		mAlldayWidth = (mWidth) * 10 / 11;
		// Cloned so that later changes to this calendar do not touch the argument object.
		mNowCalen = (GregorianCalendar) calen.clone();
		mTimeFormat = DateFormatHelper.findTimeFormatBySettings(mActivity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a pending load so its onPostExecute does not touch views of a destroyed fragment.
		if (task != null) {
			task.cancel(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Interrupting ends TimeThread's loop. Removing queued what == 1 messages stops redraws
		// into a view that no longer exists.
		if (mTimeThread != null) {
			mTimeThread.interrupt();
			mTimeThread = null;
		}
		mHandler.removeMessages(1);
	}

	/**
	 * Builds the hour labels and the hour rows.
	 *
	 * @param w
	 *            width of the time label column
	 * @param h
	 *            height of one hour row
	 */
	private void initViewHeight(View v, int w, int h) {
		// The label column and the hour rows both get h pixels per hour, so the labels line up
		// with the rows and with every y computed from mEveryHourHeight.
		ViewGroup custLayout = (ViewGroup) v.findViewById(R.id.custLayout);
		custLayout.setVisibility(View.GONE);

		if (mDoFragmentNeed.getIsLand() == 0) {
			for (int j = 0; j < timeCount; j++) {

				TextView tv = new TextView(mActivity);
				tv.setTypeface(mTypeface);
				// mTimeFormat 0 means 12-hour labels: hour 0 becomes 12AM, 12 becomes 12PM and 13
				// becomes 1PM. Any other value gives labels such as 13:00.
				if (mTimeFormat == 0) {
					if (dayStart + j <= 12) {
						if (dayStart + j == 12) {
							tv.setText("12" + "PM");
						} else {
							tv.setText((dayStart + j == 0 ? 12 : dayStart + j) + "AM");
						}

					} else {
						tv.setText((dayStart + j - 12) + "PM");
					}
				} else {
					tv.setText((dayStart + j) + ":00");
				}

				LayoutParams l = new LayoutParams(w, h);
				tv.setLayoutParams(l);
				tv.setGravity(Gravity.RIGHT);
				tv.setTextSize(9);
				tv.setTextColor(Color.parseColor("#8D8D8D"));
				timeLayout.addView(tv);
			}
		} else {
			// In landscape each label is inflated with the number and the AM/PM suffix in two
			// separate TextViews.
			for (int j = 0; j < timeCount; j++) {
				LinearLayout view = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_text_top_bottom, null);
				TextView timeTv = (TextView) view.findViewById(R.id.left_tv);
				TextView pmTv = (TextView) view.findViewById(R.id.right_tv);
				timeTv.setTypeface(mTypeface);
				pmTv.setTypeface(mTypeface);
				timeTv.setTextColor(Color.parseColor("#8D8D8D"));
				pmTv.setTextColor(Color.parseColor("#757272"));
				if (mTimeFormat == 0) {
					if (dayStart + j <= 12) {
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
					timeTv.setText((dayStart + j) + ":00");
					pmTv.setText("");
				}

				LayoutParams l = new LayoutParams(w, h);
				view.setLayoutParams(l);
				view.setGravity(Gravity.RIGHT | Gravity.TOP);
				timeLayout.addView(view);
			}
		}

		// The extra 1dp leaves room for the bottom border of the last row.
		timeLayout.getLayoutParams().height = mEveryHourHeight * timeCount + Utils.dp2px(mActivity, 1);
		mFrame.requestLayout();
		mFrame.getLayoutParams().height = mEveryHourHeight * timeCount + Utils.dp2px(mActivity, 1);
		mFrame.requestLayout();
		GregorianCalendar nowCalendar = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		boolean isToday = false;
		// The page counts as today when date, month and year match now in the home time zone. Only
		// then are the rows and the all-day strip tinted.
		if ((mNowCalen.get(Calendar.DATE) == nowCalendar.get(Calendar.DATE)) && (mNowCalen.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)) && (mNowCalen.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR))) {
			isToday = true;
		}
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.HoursLayout);
		for (int j = 0; j < timeCount; j++) {
			DayBorderTextView tv = new DayBorderTextView(mActivity, mWidth, mHeight, isLand, mMonthLine);
			if (isToday) {
				tv.setBackgroundColor(mToday_bg);
				tv.getBackground().setAlpha(127);
			}
			// Each row is tagged with its index from the top, counted from dayStart.
			tv.setTag("" + j);
			tv.setHeight(h);
			layout.addView(tv);
		}
		if (isToday) {
			AllDayContainer.setBackgroundColor(mToday_bg);
			AllDayContainer.getBackground().setAlpha(127);
		}
	}

	/**
	 * Root of the inflated layout, kept for the life of the view.
	 */
	View mainView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same fade-in animation object is started on every event view.
		mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.fade_in);
		// Highlight drawn over the long-pressed half-hour slot. It is re-added on each long press
		// and removed 200 ms later.
		mLongClickTV = new TextView(mActivity);
		LayoutParams newParams = new LayoutParams(mAlldayWidth, mEveryHourHeight - 2);
		mLongClickTV.setLayoutParams(newParams);
		mLongClickTV.setX(0);

		mLongClickTV.setBackgroundColor(mLongClickColor);

		String mIsPro = getString(R.string.is_pro_label);
		boolean mIsIAP = sp.getBoolean("google_iap", false);
		boolean isNewUser = sp.getBoolean("isNewUser", false);
		boolean mIsShowAd = false;
		// The layout with an ad area is used only without a purchase flag, with the pro label not
		// "1", with more than 10 opens and with the new-user flag set.
		if (!mIsIAP && !(mIsPro.equals("1"))) {

			if (sp.getInt("open_app_key", 0) > 10 && isNewUser) {
				mIsShowAd = true;

			} else {
				mIsShowAd = false;
			}

		}

		if (mIsShowAd) {
			mainView = inflater.inflate(R.layout.fragment_sub_day_free, container, false);
		} else {
			mainView = inflater.inflate(R.layout.fragment_sub_day, container, false);
		}
		day_container = (RelativeLayout) mainView.findViewById(R.id.day_container);

		day_container.setBackgroundColor(mMain_bg);

		line1 = mainView.findViewById(R.id.line1);
		line2 = mainView.findViewById(R.id.line2);

		line1.setBackgroundColor(mMonthLine);
		line2.setBackgroundColor(mMonthLine);

		mScroll = (ScrollView) mainView.findViewById(R.id.MyScroll);
		timeLayout = (LinearLayout) mainView.findViewById(R.id.time_layout);

		mFrame = (FrameLayout) mainView.findViewById(R.id.MyFrame);

		TextView timeZone_tv = (TextView) mainView.findViewById(R.id.timeZoneTV);
		ViewGroup.LayoutParams split_params = timeZone_tv.getLayoutParams();
		split_params.width = mWidth / 11;

		timeZone_tv.setTextColor(mTextColor);
		timeZone_tv.setBackgroundColor(mMain_bg);
		CharSequence timezoneName = new TimeZonePickerUtils(mActivity).getGmtDisplayName(mActivity, sp.getString("preferences_home_tz", ""), System.currentTimeMillis(), false);
		String timezone = timezoneName.toString();
		// Shows only the text after "GMT" from the zone's display name, on its own line under
		// "GMT".
		int index = timezone.indexOf("GMT");
		timeZone_tv.setText("GMT" + "\n" + timezone.substring(index + 3, timezone.length()));
		timeZone_tv.setTypeface(mTypeface);

		AllDayContainer = (LinearLayout) mainView.findViewById(R.id.AllDayContainer);
		mAddAlldayLinearLayout = (LinearLayout) mainView.findViewById(R.id.add_allday_linearlayout);

		ViewGroup.LayoutParams lp = AllDayContainer.getLayoutParams();
		lp.height = mEventHeight + 4;

		initViewHeight(mainView, mWidth / 11, mEveryHourHeight);

		GregorianCalendar nowCalendar = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));

		if ((mNowCalen.get(Calendar.DATE) == nowCalendar.get(Calendar.DATE)) && (mNowCalen.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)) && (mNowCalen.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR))) {
			// keep the current time line updated while today is shown
			mTimeThread = new TimeThread();
			mTimeThread.start();

		}

		AllDayContainer.setOnDragListener(new MyUpDragListener());
		mFrame.setOnDragListener(new MyDownDragListener());

		// Records where the finger went down. Returning false lets the long-click listener still
		// fire, and that listener reads touchY because it gets no coordinates of its own.
		mFrame.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				touchY = motionEvent.getY();

				return false;
			}
		});
		mFrame.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Snaps the press to a half hour. For example, with an hour height of 160,
				// dayStart 8 and y = 250: yTemp is 1, and 250 >= 240, so the slot is 9:30 and the
				// highlight sits at y 242. A y exactly on an hour line matches neither range,
				// which leaves mClickCalendar null.
				final float yPosition;
				int yTemp;
				int clickHour;
				GregorianCalendar mClickCalendar = null;
				try {

					yPosition = touchY;

					yTemp = (int) (yPosition / mEveryHourHeight);

					clickHour = yTemp + dayStart;

					if (yPosition > (mEveryHourHeight * yTemp) && yPosition < (mEveryHourHeight * yTemp + mEveryHourHeight / 2)) {
						mLongClickTV.setY(mEveryHourHeight * yTemp + 2);
						mClickCalendar = (GregorianCalendar) mNowCalen.clone();
						mClickCalendar.set(GregorianCalendar.HOUR_OF_DAY, clickHour);
						mClickCalendar.set(GregorianCalendar.MINUTE, 0);
						mClickCalendar.set(GregorianCalendar.SECOND, 0);
						mClickCalendar.set(GregorianCalendar.MILLISECOND, 0);
					}
					if (yPosition >= (mEveryHourHeight * yTemp + mEveryHourHeight / 2) && yPosition < ((yTemp + 1) * mEveryHourHeight)) {
						mLongClickTV.setY(mEveryHourHeight * yTemp + 2 + mEveryHourHeight / 2);
						mClickCalendar = (GregorianCalendar) mNowCalen.clone();
						mClickCalendar.set(GregorianCalendar.HOUR_OF_DAY, clickHour);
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

					// The new-event dialog opens only when Utils.getCalenState allows it. The
					// highlight is shown either way.
					if (Utils.getCalenState(mActivity)) {
						NewEventDialog dialog = new NewEventDialog(mActivity, mClickCalendar);
						dialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return false;
			}
		});
		// The first load runs on the thread pool so that pages built together are not queued one
		// after another on the serial executor.
		task = new MyTask();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);

		return mainView;
	}

	class TimeThread extends Thread {
		@Override
		public void run() {
			do {
				try {
					Thread.sleep(1000);
					// One redraw of the current time line per second. The loop ends when the
					// thread is interrupted.
					mHandler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					return;
				}
			} while (true);
		}
	}

	/**
	 * Draws the timed events. It first scrolls to the earliest hour found by MyTask, but only when
	 * that hour is after dayStart. The layout rectangles count from midnight, so dayStart hours
	 * are subtracted. For example, with dayStart 8 and an hour height of 160, a rectangle top of
	 * 1600 lands at y 320, which is 10:00.
	 */
	public void add24HourEvents(ArrayList<UIDOEvent> localEventList) {

		if (((mSroll2 - dayStart) * mEveryHourHeight) > 0) {
			mScroll.smoothScrollTo(0, ((mSroll2 - dayStart) * mEveryHourHeight));
		}
		final float firstHeight = dayStart * mEveryHourHeight;
		if (localEventList != null && !localEventList.isEmpty()) {
			Object[] objects = localEventList.toArray();
			// The loop runs over a snapshot copy, so changes made to the list during the loop do
			// not affect it.
			CopyOnWriteArrayList<UIDOEvent> temp = new CopyOnWriteArrayList<UIDOEvent>(localEventList);

			for (UIDOEvent uid : temp) {
				if (uid.d != null) {
					final DOEvent doEvent = uid.d;
					TextViewBorder tvb = Utils.getTVB(mActivity, doEvent, mTextColor);
					if (mDownView != null) {
						// Views are added in list order, which is the index pairing that refresh
						// relies on.
						mDownView.add(tvb);
					}
					String b = null, e = null, title = null, time = null;
					if (doEvent.getTitle() != null && !doEvent.getTitle().equals("")) {
						title = doEvent.getTitle();
					} else {
						title = mActivity.getString(R.string.no_title_label);
					}
					b = FormatDateTime2Show.time2Show(mActivity, doEvent.getBegin());

					e = FormatDateTime2Show.time2Show(mActivity, doEvent.getEnd());

					// Text is "begin-end" on the first line and the title on the second. Only the
					// first line is bold, since the span ends at the newline.
					time = b + "-" + e + "\n" + title;

					int index = time.indexOf("\n");
					SpannableString spanString = new SpannableString(time);
					StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
					spanString.setSpan(span, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvb.setTag(title);
					tvb.setText(spanString);

					tvb.setPadding(10, 5, 0, 0);

					tvb.setGravity(Gravity.START);
					tvb.setTypeface(mTypeface);
					tvb.setTextSize(11f);

					LayoutParams params = new LayoutParams(uid.getRect().width(), uid.getRect().height());

					tvb.setLayoutParams(params);
					tvb.setX(uid.getRect().left);
					tvb.setY(uid.getRect().top - firstHeight);

					tvb.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							EventInfoDialogFragment dialog = new EventInfoDialogFragment();
							Bundle args = new Bundle();
							args.putSerializable("doe", doEvent);
							dialog.setArguments(args);
							dialog.show(mActivity.getFragmentManager(), "");
						}
					});
					tvb.setOnLongClickListener(new TVBOnLongClickListener(mActivity, doEvent, true));
					tvb.startAnimation(mAnimation);

					mFrame.addView(tvb);
				}
			}
		}
	}

	/**
	 * Fills the all-day row and sizes its container: 1 event needs e + 4 pixels, 2 need 2e + 5, 3
	 * need 3e + 6, and more need 3.5e + 10, so three and a half rows show and the rest scroll. For
	 * example, with e = 72, four events give 262. An empty list keeps the current height, and a
	 * null list resets it to one row.
	 */
	private void addAllDayEvents(ArrayList<DOEvent> list) {
		// Only the view list is cleared here. Callers remove the old child views from
		// mAddAlldayLinearLayout before calling this method.
		if (mUpView != null)
			mUpView.clear();
		if (list != null) {
			int mUpEventSize = list.size();

			if (mUpEventSize <= 3) {
				if (mUpEventSize == 1) {
					ViewGroup.LayoutParams lp = AllDayContainer.getLayoutParams();
					lp.height = mEventHeight + 4;
				} else if (mUpEventSize == 2) {
					ViewGroup.LayoutParams lp = AllDayContainer.getLayoutParams();
					lp.height = mEventHeight * 2 + 5;
				} else if (mUpEventSize == 3) {
					ViewGroup.LayoutParams lp = AllDayContainer.getLayoutParams();
					lp.height = mEventHeight * 3 + 6;
				}
			} else {
				ViewGroup.LayoutParams lp = AllDayContainer.getLayoutParams();
				lp.height = mEventHeight * 3 + 10 + mEventHeight / 2;

			}
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					final DOEvent doe = list.get(i);
					TextViewBorder tvb = Utils.getTVB(mActivity, doe, mTextColor);
					mUpView.add(tvb);
					LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(mAlldayWidth, mEventHeight);
					lp11.topMargin = 2;
					tvb.setLayoutParams(lp11);

					String title = null;
					if (doe.getTitle() != null && !doe.getTitle().equals("")) {
						title = doe.getTitle();
					} else {
						title = mActivity.getString(R.string.no_title_label);
					}
					tvb.setTag(title);
					tvb.setTextSize(11f);
					
					tvb.setSingleLine(true);
					tvb.setEllipsize(TextUtils.TruncateAt.END);
					tvb.setText(title);
					tvb.setPadding(10, 0, 0, 0);
					tvb.setGravity(Gravity.CENTER_VERTICAL);
					tvb.setTypeface(mTypeface);
					tvb.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							EventInfoDialogFragment dialog = new EventInfoDialogFragment();
							Bundle args = new Bundle();
							args.putSerializable("doe", doe);
							dialog.setArguments(args);
							dialog.show(mActivity.getFragmentManager(), "");
						}
					});
					tvb.setOnLongClickListener(new TVBOnLongClickListener(mActivity, doe, true));

					tvb.startAnimation(mAnimation);
					mAddAlldayLinearLayout.addView(tvb);
				}
			}
		} else {
			ViewGroup.LayoutParams lp = AllDayContainer.getLayoutParams();
			lp.height = mEventHeight + 4;
		}
	}

	/**
	 * Handles drags over the all-day strip. The drag's local state is a DODrop carrying the source
	 * view and its event.
	 */
	class MyUpDragListener implements OnDragListener {
		private GregorianCalendar gc;
		private int bottom;

		@Override
		public boolean onDrag(View arg0, DragEvent arg1) {

			DODrop dodrop = (DODrop) arg1.getLocalState();
			final TextView tv = dodrop.getTvb();
			final DOEvent d = dodrop.getDoe();
			// The dragged view can come from either area, so both lists are searched, mUpView
			// first.
			mDragIndex = mUpView.indexOf(tv) == -1 ? mDownView.indexOf(tv) : mUpView.indexOf(tv);
			final int action = arg1.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				return arg1.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);

			case DragEvent.ACTION_DRAG_ENTERED: {
				// keep the event's time of day, moved to the shown date
				GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				temp.setTimeInMillis(d.getBegin());
				temp.set(GregorianCalendar.YEAR, mNowCalen.get(Calendar.YEAR));
				temp.set(GregorianCalendar.MONTH, mNowCalen.get(Calendar.MONTH));
				temp.set(GregorianCalendar.DAY_OF_MONTH, mNowCalen.get(Calendar.DAY_OF_MONTH));
				gc = (GregorianCalendar) temp.clone();

				mDragTVB = Utils.getTVB(mActivity, d, mTextColor);
				LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(mAlldayWidth, mEventHeight);
				lp11.topMargin = 2;
				mDragTVB.setLayoutParams(lp11);
				mDragTVB.setTextSize(11f);
				String title = null;
				if (d.getTitle() != null && !d.getTitle().equals("")) {
					title = d.getTitle();
				} else {
					title = mActivity.getString(R.string.no_title_label);
				}
				mDragTVB.setText(title);
				mDragTVB.setPadding(10, 0, 0, 0);
				mDragTVB.setGravity(Gravity.CENTER_VERTICAL);
				// The preview is placed just above line2, inside the time label column offset,
				// over the all-day strip.
				bottom = (int) line2.getY();
				mDragTVB.setX(mWidth / 11);
				mDragTVB.setY(bottom - mEventHeight + 10);
				if (mDragTVBList != null && !mDragTVBList.isEmpty()) {
					for (TextView t : mDragTVBList) {
						day_container.removeView(t);
					}
				}
				day_container.addView(mDragTVB);
				mDragTVBList.add(mDragTVB);
				// The source view is hidden during the drag. refresh or the delayed posts below
				// show it again.
				if (tv.getVisibility() == View.VISIBLE)
					tv.setVisibility(View.GONE);

				return true;
			}

			case DragEvent.ACTION_DRAG_LOCATION:
				return true;

			case DragEvent.ACTION_DROP:
				boolean mIsLocalEvent = false;
				// An event counts as local only when it has a non-empty account type other than
				// com.google.
				if (d.getAccount_type() != null && !d.getAccount_type().isEmpty()) {
					if (!d.getAccount_type().equals("com.google")) {
						mIsLocalEvent = true;
					} else {
						mIsLocalEvent = false;
					}
				}
				if (d.getDtend() == (long) 0 && d.get_sync_id() == null) {
					if (mIsLocalEvent) {
						// The first time an unsynced local event is dropped, a confirmation dialog
						// is shown instead of moving it. The flag is then stored false, so later
						// drops skip the dialog.
						if (sp.getBoolean("not_sync_first_local", true)) {

							showDialog(true, mIsDark, gc, tv, d);
							SharedPreferences.Editor editor = sp.edit();
							editor.putBoolean("not_sync_first_local", false);
							editor.commit();
						} else {
							// An event already in the all-day list is not rewritten. The preview
							// is removed and the source view is shown again on the next frame.
							if (!mUpList.contains(d)) {

								doUpDrop(gc, d, tv);
							} else {
								day_container.removeView(mDragTVB);
								if (tv != null) {
									if (tv.getVisibility() == View.GONE) {
										tv.post(new Runnable() {

											@Override
											public void run() {
												tv.setVisibility(View.VISIBLE);

											}
										});
									}

								}
							}
						}

					} else {

						if (!mUpList.contains(d)) {

							doUpDrop(gc, d, tv);
						} else {
							day_container.removeView(mDragTVB);
							if (tv != null) {
								if (tv.getVisibility() == View.GONE) {
									tv.post(new Runnable() {

										@Override
										public void run() {
											tv.setVisibility(View.VISIBLE);

										}
									});
								}

							}
						}
					}

				} else {
					if (mUpList != null) {
						if (!mUpList.contains(d)) {
							doUpDrop(gc, d, tv);
						} else {
							day_container.removeView(mDragTVB);
							if (tv != null) {
								if (tv.getVisibility() == View.GONE) {
									tv.post(new Runnable() {

										@Override
										public void run() {
											tv.setVisibility(View.VISIBLE);

										}
									});
								}

							}
						}
					} else {
						doUpDrop(gc, d, tv);
					}

				}

				return true;

			case DragEvent.ACTION_DRAG_ENDED:
				day_container.removeView(mDragTVB);
				// A drag that was not accepted anywhere restores the views through refresh.
				if (arg1.getResult()) {
				} else {
					refresh();
				}

				return true;

			case DragEvent.ACTION_DRAG_EXITED:

				gc = null;
				day_container.removeView(mDragTVB);

				return true;

			default:
				Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
				break;
			}

			return false;
		}
	}

	/**
	 * Handles drags over the hour grid. It snaps the preview and the source view to a half-hour
	 * slot while it moves, and it writes the drop at the computed time.
	 */
	class MyDownDragListener implements OnDragListener {
		float y;
		/**
		 * temp and beginGre are reused on each drag event. They are built with the listener, which
		 * onCreateView creates after sp is set.
		 */
		GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		GregorianCalendar beginGre = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		private GregorianCalendar gc;
		private int ScrollByY = Utils.dp2px(mActivity, 8);

		@Override
		public boolean onDrag(View arg0, DragEvent arg1) {
			y = arg1.getY();
			DODrop dodrop = (DODrop) arg1.getLocalState();
			final TextView tv = dodrop.getTvb();
			final DOEvent d = dodrop.getDoe();
			mDragIndex = mDownView.indexOf(tv) == -1 ? mUpView.indexOf(tv) : mDownView.indexOf(tv);

			final int action = arg1.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				return arg1.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);

			case DragEvent.ACTION_DRAG_ENTERED:

				return true;
			case DragEvent.ACTION_DRAG_EXITED:
				mFrame.removeView(mDragTVB);
				return true;
			case DragEvent.ACTION_DRAG_LOCATION:

				// The grid may scroll before the slot is computed from y. y is in mFrame
				// coordinates, so the scroll offset does not change the mapping.
				scroll2WhenLocation(y, ScrollByY, d);
				int clickHour = (int) (y / mEveryHourHeight);

				int tvbHeight = 0;
				float tvY = 0;
				temp.set(GregorianCalendar.YEAR, mNowCalen.get(Calendar.YEAR));
				temp.set(GregorianCalendar.MONTH, mNowCalen.get(Calendar.MONTH));
				temp.set(GregorianCalendar.DAY_OF_MONTH, mNowCalen.get(Calendar.DAY_OF_MONTH));
				temp.set(GregorianCalendar.HOUR_OF_DAY, dayStart + clickHour);

				// An event dragged down from the all-day strip becomes one hour long and snaps to
				// :00 or :30 of the hour under the finger.
				if (d.getAllDay() != 0) {
					tvbHeight = mEveryHourHeight;
					if (y > (mEveryHourHeight * clickHour) && y < (mEveryHourHeight * clickHour + mEveryHourHeight / 2)) {
						tvY = mEveryHourHeight * clickHour + 2;
						temp.set(GregorianCalendar.MINUTE, 0);
						temp.set(GregorianCalendar.SECOND, 0);
						temp.set(GregorianCalendar.MILLISECOND, 0);
					}
					if (y >= (mEveryHourHeight * clickHour + mEveryHourHeight / 2) && y < ((clickHour + 1) * mEveryHourHeight)) {
						tvY = mEveryHourHeight * clickHour + 2 + mEveryHourHeight / 2;
						temp.set(GregorianCalendar.MINUTE, 30);
						temp.set(GregorianCalendar.SECOND, 0);
						temp.set(GregorianCalendar.MILLISECOND, 0);
					}
				} else {
					// A timed event keeps its duration and its begin minute. The height is the
					// duration in minutes times hour / 60, with at least half an hour. For
					// example, 90 minutes with an hour height of 160 gives 240. In the lower half
					// the minute becomes 30 + beginMin, and Calendar rolls 75 over to the next
					// hour at :15.
					beginGre.setTimeInMillis(d.getBegin());
					int beginTimeMin = beginGre.get(GregorianCalendar.MINUTE);
					int beginTimeHour = clickHour;
					long beginTimeInMillis = d.getBegin();
					long diffMinutes = (d.getEnd() - beginTimeInMillis) / (60 * 1000);
					tvbHeight = (int) (diffMinutes * mEveryHourHeight / 60f);
					if (diffMinutes <= 30) {
						tvbHeight = mEveryHourHeight / 2;
					}

					if (y > (mEveryHourHeight * clickHour) && y < (mEveryHourHeight * clickHour + mEveryHourHeight / 2)) {
						temp.set(GregorianCalendar.MINUTE, beginTimeMin);
						temp.set(GregorianCalendar.SECOND, 0);
						temp.set(GregorianCalendar.MILLISECOND, 0);
						tvY = mEveryHourHeight * beginTimeHour + beginTimeMin * ((float) mEveryHourHeight / 60);
					}
					if (y >= (mEveryHourHeight * clickHour + mEveryHourHeight / 2) && y < ((clickHour + 1) * mEveryHourHeight)) {

						tvY = mEveryHourHeight * clickHour + 2 + mEveryHourHeight / 2;
						temp.set(GregorianCalendar.MINUTE, (30 + beginTimeMin));
						temp.set(GregorianCalendar.SECOND, 0);
						temp.set(GregorianCalendar.MILLISECOND, 0);
						tvY = mEveryHourHeight * beginTimeHour + (30 + beginTimeMin) * ((float) mEveryHourHeight / 60);
					}

				}

				mDragTVB = Utils.getTVB(mActivity, d, mTextColor);
				LinearLayout.LayoutParams newParams = new LayoutParams(mAlldayWidth, tvbHeight - 4);
				mDragTVB.setLayoutParams(newParams);
				mDragTVB.setY(tvY);
				mDragTVB.setX(0);
				// The hidden source view is also moved and resized, so that it appears at the new
				// slot if it is shown again before a reload.
				ViewGroup.LayoutParams newParams_tv = tv.getLayoutParams();
				newParams_tv.width = mAlldayWidth;
				newParams_tv.height = tvbHeight - 4;
				tv.setLayoutParams(newParams_tv);

				tv.setY(tvY);
				tv.setX(0);

				gc = (GregorianCalendar) temp.clone();
				String b = FormatDateTime2Show.time2Show(mActivity, gc.getTimeInMillis()), e = "";
				if (d.getAllDay() != 0) {
					// An all-day event shown in the grid is labelled as lasting one hour from the
					// slot.
					e = FormatDateTime2Show.time2Show(mActivity, gc.getTimeInMillis() + 1 * 60 * 60 * 1000);
				} else {
					e = FormatDateTime2Show.time2Show(mActivity, gc.getTimeInMillis() + d.getEnd() - d.getBegin());
				}
				String time = b + "-" + e + "\n";
				int index = time.indexOf("\n");
				SpannableString spanString = new SpannableString(time);
				StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
				spanString.setSpan(span, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mDragTVB.setText(spanString);
				mDragTVB.setTextSize(12);
				if (mDragTVBList != null && !mDragTVBList.isEmpty()) {
					for (TextView t : mDragTVBList) {
						mFrame.removeView(t);
					}
				}
				mFrame.addView(mDragTVB);
				mDragTVBList.add(mDragTVB);
				if (tv.getVisibility() == View.VISIBLE)
					tv.setVisibility(View.GONE);

				return true;
			case DragEvent.ACTION_DROP:
				boolean mIsLocalEvent = false;
				if (d.getAccount_type() != null && !d.getAccount_type().isEmpty()) {
					if (!d.getAccount_type().equals("com.google")) {
						mIsLocalEvent = true;
					} else {
						mIsLocalEvent = false;
					}
				}
				// The all-day row is left alone on the following refresh unless the dropped event
				// came from it.
				if ((mUpList != null && !mUpList.contains(d)) || mUpList == null) {
					mIsUpdateUp = false;
				}
				if (d.getDtend() == (long) 0 && d.get_sync_id() == null) {
					if (mIsLocalEvent) {
						if (sp.getBoolean("not_sync_first_local", true)) {

							showDialog(false, mIsDark, gc, tv, d);
							SharedPreferences.Editor editor = sp.edit();
							editor.putBoolean("not_sync_first_local", false);
							editor.commit();
						} else {

							doDownDrop(gc, tv, d);

						}

					} else {
						doDownDrop(gc, tv, d);
					}

				} else {

					doDownDrop(gc, tv, d);
				}

				return true;

			case DragEvent.ACTION_DRAG_ENDED:
				mFrame.removeView(mDragTVB);
				if (arg1.getResult()) {

				} else {
					refresh();
				}
				return true;

			default:
				Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
				break;
			}
			return false;
		}

	}

	/**
	 * Asks for confirmation before a drop of a local unsynced event. OK performs the drop through
	 * MyPositive, and Cancel calls refresh through MyNegative, which puts the views back.
	 */
	private void showDialog(final boolean is2Allday, boolean isDark, final GregorianCalendar gc, final TextView tv, final DOEvent d) {
		AlertDialog.Builder builder = null;

		if (isDark) {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Dialog));
		} else {
			builder = new AlertDialog.Builder(mActivity);
		}

		builder.setTitle(mActivity.getString(R.string.tips_label));
		builder.setMessage(mActivity.getString(R.string.drag_local_message));

		builder.setPositiveButton(mActivity.getString(R.string.ok_label), new MyPositive(is2Allday, gc, tv, d));
		builder.setNegativeButton(mActivity.getString(R.string.cancel_label), new MyNegative());

		builder.show();

	}

	/**
	 * Holds the drop target and the event until the user confirms, then performs the same drop the
	 * listener would have made. is2Allday picks the strip or the grid.
	 */
	private class MyPositive implements DialogInterface.OnClickListener {
		private boolean is2Allday;
		private GregorianCalendar gc;
		private TextView tv;
		private DOEvent d;

		public MyPositive(boolean is2Allday2, GregorianCalendar gc, TextView tv, DOEvent d) {
			this.gc = gc;
			this.tv = tv;
			this.d = d;
			this.is2Allday = is2Allday2;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (is2Allday) {
				doUpDrop(gc, d, tv);
			} else {
				doDownDrop(gc, tv, d);
			}

		}

	}

	private class MyNegative implements DialogInterface.OnClickListener {

		public MyNegative() {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			refresh();

		}

	}

	/**
	 * A null gc means the drag left the strip, so the views are restored instead. An event already
	 * in mUpList is not written again. Otherwise HandlerDropThread is started with true for the
	 * all-day target and is given mHandler.
	 */
	private void doUpDrop(GregorianCalendar gc, DOEvent d, TextView tv) {
		if (gc != null) {

			mIsUpdateUp = true;

			if (mUpList != null) {
				if (!mUpList.contains(d)) {
					new HandlerDropThread(mHandler, mActivity, true, d, gc).start();
				} else {

					refresh();
				}
			} else {

				new HandlerDropThread(mHandler, mActivity, true, d, gc).start();
			}

		} else {
			refresh();
		}

	}

	private void doDownDrop(GregorianCalendar gc, TextView tv, DOEvent d) {
		if (gc != null) {
			// Marks the drop as going into the grid so that MyTask checks whether the moved event
			// now spans a day.
			isDown = true;

			new HandlerDropThread(mHandler, mActivity, false, d, gc).start();
		} else {
			refresh();
		}
	}

	/**
	 * Scrolls 8dp down when y is within one hour of the bottom of the visible area. It scrolls up
	 * when y is within one hour of the top, or within a fifth of an hour for an event coming from
	 * the all-day strip.
	 */
	private void scroll2WhenLocation(float y, int ScrollByY, DOEvent d) {

		int scrollY = mScroll.getScrollY();
		int scrollViewHeight = mScroll.getMeasuredHeight();
		if (y > scrollY + scrollViewHeight - mEveryHourHeight) {
			mScroll.smoothScrollBy(0, ScrollByY);
		}
		if (d.getAllDay() != 0) {
			if (y < scrollY + mEveryHourHeight / 5) {
				mScroll.smoothScrollBy(0, -ScrollByY);
			}
		} else {
			if (y < scrollY + mEveryHourHeight) {
				mScroll.smoothScrollBy(0, -ScrollByY);
			}
		}

	}

	/**
	 * Brings the existing views in line with mUpList and mDownList without rebuilding them. If the
	 * grid now has more events than views, the dragged all-day view moves into the grid. If it has
	 * fewer, the dragged grid view moves to the strip. Each grid view is then reused by index, or
	 * created when missing, and repositioned from its rectangle.
	 */
	private void refresh() {
		TextViewBorder tv;
		if (mDownList.size() > mDownView.size() && mDragIndex < mUpView.size() && mDragIndex >= 0) {
			tv = mUpView.get(mDragIndex);
			mUpView.remove(tv);
			mAddAlldayLinearLayout.removeView(tv);
			mDownView.add(tv);
			mFrame.addView(tv);
		} else if (mDownList.size() < mDownView.size() && mDragIndex < mDownView.size() && mDragIndex >= 0) {
			tv = mDownView.get(mDragIndex);
			mDownView.remove(tv);
			mFrame.removeView(tv);
			mUpView.add(tv);
			mAddAlldayLinearLayout.addView(tv);
		}

		final float firstHeight = dayStart * mEveryHourHeight;
		for (int i = 0; i < mDownList.size(); i++) {
			final UIDOEvent uid = mDownList.get(i);
			if (mDownView != null && mDownView.size() > 0 && i < mDownView.size()) {
				tv = mDownView.get(i);
			} else {
				tv = Utils.getTVB(mActivity, uid.d, mTextColor);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(uid.getRect().width(), uid.getRect().height());
				tv.setLayoutParams(params);
				mDownView.add(tv);
				mFrame.addView(tv);
			}
			if (uid.d != null) {
				Utils.setTVB(tv, mActivity, uid.d, mTextColor);
			}

			if (tv.getVisibility() == View.GONE)
				tv.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams newParams = tv.getLayoutParams();
			newParams.width = uid.getRect().width();
			newParams.height = uid.getRect().height();
			tv.setLayoutParams(newParams);
			tv.setX(uid.getRect().left);
			// Adding getTop keeps the offset of the view's layout position, which is 0 for a view
			// added with plain frame parameters.
			tv.setY(uid.getRect().top + tv.getTop() - firstHeight);
			String b = null, e = null, title = null, time = null;
			b = FormatDateTime2Show.time2Show(mActivity, uid.d.getBegin());
			e = FormatDateTime2Show.time2Show(mActivity, uid.d.getEnd());

			if (uid.d.getTitle() != null && !uid.d.getTitle().equals("")) {
				title = uid.d.getTitle();
			} else {
				title = mActivity.getString(R.string.no_title_label);
			}
			time = b + "-" + e + "\n" + title;

			SpannableString spanString = new SpannableString(time);
			StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);

			int index = time.indexOf("\n");
			spanString.setSpan(span, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(spanString);
			tv.setPadding(10, 5, 0, 0);
			tv.setGravity(Gravity.START);
			tv.setOnClickListener(new OnClickListener() {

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
		// The all-day row is rebuilt only when mIsUpdateUp says its contents may have changed.
		if (mIsUpdateUp) {
			mAddAlldayLinearLayout.removeAllViews();
			addAllDayEvents(mUpList);
		}
	}

	/**
	 * Reloads the day and rebuilds every event view.
	 */
	public void refreshView() {
		task = new MyTask();
		task.execute(true);
	}

	/**
	 * Loads one day's events in the background. The Boolean argument is passed through: true
	 * rebuilds all views in onPostExecute, and false only calls refresh.
	 */
	private class MyTask extends AsyncTask<Boolean, Void, Boolean> {
		private ArrayList<DOEvent> mResultUp = new ArrayList<DOEvent>();
		private ArrayList<UIDOEvent> mResultDown;

		@Override
		protected Boolean doInBackground(Boolean... arg0) {
			ArrayList<DOEvent> downList = new ArrayList<DOEvent>();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));

			if (isDown && newDoEvent != null) {

				// A grid drop that leaves the event spanning one or more days forces the all-day
				// row to be rebuilt.
				if (MonthHelper.getDayOffest(newDoEvent.getBegin(), newDoEvent.getEnd()) >= 1) {
					mIsUpdateUp = true;
				}
			}
			// The query range runs from 00:00:00.001 to 23:59:59.999 of the shown day in
			// mNowCalen's time zone. Both HOUR and HOUR_OF_DAY are set, and the HOUR_OF_DAY value
			// set last is the one used.
			GregorianCalendar startGre = (GregorianCalendar) mNowCalen.clone();
			startGre.set(Calendar.HOUR, 0);
			startGre.set(Calendar.HOUR_OF_DAY, 0);
			startGre.set(Calendar.MINUTE, 0);
			startGre.set(Calendar.SECOND, 0);
			startGre.set(Calendar.MILLISECOND, 1);
			long startMillis = startGre.getTimeInMillis();

			GregorianCalendar endGre = (GregorianCalendar) startGre.clone();
			endGre.set(Calendar.HOUR, 11);
			endGre.set(Calendar.HOUR_OF_DAY, 23);
			endGre.set(Calendar.MINUTE, 59);
			endGre.set(Calendar.SECOND, 59);
			endGre.set(Calendar.MILLISECOND, 999);
			long endMillis = endGre.getTimeInMillis();
			ArrayList<DOEvent> list = new EventDataBaseHelper().getAllEventsList(mActivity, startMillis, endMillis, "");

			DoWeekData doWeekData = new HandlerDataHelper(mActivity).getWeekData(list, startGre, endGre, 1);
			if (doWeekData != null) {
				// Results are keyed by date text in the home time zone. A day with no entry leaves
				// mResultUp or downList null, which the null checks downstream allow for.
				mResultUp = doWeekData.getUpData().get(sdf.format(startGre.getTime()));
				downList = doWeekData.getDownData().get(sdf.format(startGre.getTime()));
			}
			// Lays out the timed events using the event column width and the hour height, and
			// gives each one the rectangle read by add24HourEvents and refresh.
			mResultDown = EventDataDayHelper.getUIDoevents(true, 0, downList, mAlldayWidth, mEveryHourHeight, sp).getResult();

			ArrayList<Integer> hour = new ArrayList<Integer>();
			GregorianCalendar tempNow = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			if (mResultDown != null && !mResultDown.isEmpty()) {
				// mSroll2 becomes the earliest begin hour among the timed events, which is the
				// target for the initial scroll. With no timed events it keeps its previous value.
				for (UIDOEvent d : mResultDown) {
					tempNow.setTimeInMillis(d.d.getBegin());
					hour.add(tempNow.get(Calendar.HOUR_OF_DAY));
				}
			}
			if (hour != null && !hour.isEmpty()) {
				
				mSroll2 = Collections.min(hour).intValue();
			}

			return arg0[0];
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The lists are published here, on the UI thread, so the views and lists are changed
			// only from that thread.
			mUpList = mResultUp;
			mDownList = mResultDown;
			if (result) {
				// Only the current page and its direct neighbours rebuild their views. Pages
				// further away keep their old views but still get the new lists.
				if((MyApplication.getInstance().newPosition == currentPosition)||(Math.abs(currentPosition-MyApplication.getInstance().newPosition)==1)){
					mAddAlldayLinearLayout.removeAllViews();
					mFrame.removeAllViews();
					if (mDownView != null) {
						mDownView.clear();
					}
					addAllDayEvents(mUpList);
					add24HourEvents(mDownList);
				}
				
			} else {
				refresh();
			}

		}

	}

	/**
	 * Called when the pager lands on this page. On today's page (index 1500) it scrolls to the
	 * current time unless that time is before dayStart or within one hour below the earliest
	 * event, in which case it scrolls to the earliest event. For example, with dayStart 8, an hour
	 * height of 160, mSroll2 9 and a time of 14:00: f = 960, 960 - 160 is at least 160, so it
	 * scrolls to 960. It then reloads the day.
	 */
	public void RollPositionRefresh() {
		if (currentPosition == 1500) {
			GregorianCalendar nowCalendar = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			int nowHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
			int nowMin = nowCalendar.get(Calendar.MINUTE);
			float f = (nowHour - dayStart) * mEveryHourHeight + nowMin * ((float) mEveryHourHeight / 60);
			if ((f < 0) || (f - ((mSroll2 - dayStart) * mEveryHourHeight) < mEveryHourHeight)) {
				mScroll.smoothScrollTo(0, ((mSroll2 - dayStart) * mEveryHourHeight));
			} else {

				mScroll.smoothScrollTo(0, (int) f);
			}

		} else {
			mScroll.smoothScrollTo(0, ((mSroll2 - dayStart) * mEveryHourHeight));
		}

		task = new MyTask();
		task.execute(true);
	}
}
