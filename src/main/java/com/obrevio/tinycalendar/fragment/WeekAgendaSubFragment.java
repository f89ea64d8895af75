/*
 * Shows one week of calendar events as seven day cells, loads them off the main thread, and lets
 * the user open an event, jump to a day, create an event or drag events between days. getFragment
 * turns a pager position into a date and puts it in the arguments; onAttach reads theme colors and
 * snaps that date to the week start; onCreate expands it into seven days; and onCreateView binds
 * the cells and starts MyTask. MyTask fills mDataMap, keyed by "yyyy-MM-dd" day strings, and
 * either its onPostExecute or refresh turns each day's list into TextViewBorder rows. A drop calls
 * doDrop, whose HandlerDropThread result reaches MyHandler, which starts MyTask again to patch or
 * reload the map. mDataMap is guarded by the fragment's monitor, while sdf and sp are static, so
 * all instances share them and whatever time zone was last set on sdf.
 */
package com.obrevio.tinycalendar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DODrop;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOFragmentNeed;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface1;
import com.obrevio.tinycalendar.impl.TVBOnLongClickListener;
import com.obrevio.tinycalendar.utils.CalenDateHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.HandlerDataHelper;
import com.obrevio.tinycalendar.utils.HandlerDropThread;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.utils.WeekHelper;
import com.obrevio.tinycalendar.view.NewEventDialog;
import com.obrevio.tinycalendar.view.TextViewBorder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * onAttach reads "dof", "calen" and "position" from the arguments, so an instance needs the Bundle
 * that getFragment sets.
 */
@SuppressLint("ValidFragment")
public class WeekAgendaSubFragment extends Fragment {
	
	/**
	 * Window in milliseconds for both double-tap checks: the delayed thread behind event rows and
	 * the timestamp comparison on day cells.
	 */
	private static final int DOUBLE_CLICK_TIME = 250;

	/**
	 * Handed to HandlerDropThread so drop and edit results come back through handleMessage on the
	 * thread that built the fragment.
	 */
	private MyHandler mHandler = new MyHandler(this);

	/**
	 * Static, so one formatter serves every instance; MyTask and doDrop read it after its zone has
	 * been switched between UTC and the home zone, and each map lookup uses the zone set last.
	 */
	private static SimpleDateFormat sdf;
	private Animation mAnimation;
	private GregorianCalendar mStartCalendar;
	private Typeface mTypeface;
	/**
	 * Holds the event from the last successful edit message; doInBackground removes it from the
	 * day keyed by its begin time.
	 */
	private DOEvent d = null;
	/**
	 * Maps a day string to that day's events in display order; every read, write and reassignment
	 * in this class happens under the fragment's monitor.
	 */
	private TreeMap<String, ArrayList<DOEvent>> mDataMap = new TreeMap<String, ArrayList<DOEvent>>();
	/**
	 * The seven days of the shown week from the week start; index i here matches index i in
	 * mLayoutList, mDropLayout and mDropContainer.
	 */
	private ArrayList<GregorianCalendar> mDayNumberList = new ArrayList<GregorianCalendar>();
    /**
     * Static preferences, set by getFragment or on the first attach, and shared by all instances.
     */
    private static SharedPreferences sp;
    private ArrayList<LinearLayout> mLayoutList = new ArrayList<LinearLayout>();
    private ArrayList<RelativeLayout> mDropLayout = new ArrayList<RelativeLayout>();
    private int mDateColor;
	private MyTask task;
	private int mMain_bg;
	private int mToday_color;
	private Activity mActivity;
	private Fragment2ActivityInterface1 fragment2ActivityInterface1;
	private Resources mResources;
	private DOEvent newDoEvent = null;
	/**
	 * -1 means no in-place patch is pending; the edit message sets it and doInBackground resets it
	 * after patching.
	 */
	private Long newEventId = (long) -1;
	/**
	 * Total height split among the seven cells in onCreateView.
	 */
	private float mSumDaysHeight;
	private int mMonthLine;
	/**
	 * Day cell views; indexOf on a drag or drop target gives its day index.
	 */
	private ArrayList<View> mDropContainer = new ArrayList<View>();
	private boolean mIsDark;
    private DOFragmentNeed mDoMiniFragmentNeed;
    /**
     * Pager position; compared with MyApplication newPosition so pages more than one away skip
     * redrawing.
     */
    private int currentPosition;

    /**
     * Position 1500 stands for the current week: the calendar starts at now in the home zone and
     * moves (position - 1500) * 7 days, so position 1498 lands two weeks earlier. The first day of
     * week is set here so getweek can later snap that date to the start of its week.
     */
    public static Fragment getFragment(Activity context, int position,
                                       DOFragmentNeed d) {
	
	    String name=context.getPackageName();
	    // Sets the shared static preferences for every instance.
	    sp=context.getSharedPreferences(name+"_preferences", Context.MODE_MULTI_PROCESS);
	    GregorianCalendar temp = new GregorianCalendar(
				TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		temp.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp
				.getString("preferences_week_starts", "")));

        temp.add(Calendar.DATE, (position - 1500) * 7);
        WeekAgendaSubFragment subFragment = new WeekAgendaSubFragment();
        Bundle args = new Bundle();
        args.putSerializable("dof", d);
        args.putSerializable("calen", temp);
        args.putSerializable("position", position);
        subFragment.setArguments(args);
        return subFragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    	// Only the first activity seen is kept; later attaches do not replace it.
    	if (mActivity == null) {
			mActivity = activity;
		}
        // Throws ClassCastException unless the activity implements Fragment2ActivityInterface1.
        fragment2ActivityInterface1 = (Fragment2ActivityInterface1) mActivity;
		if (sp == null) {
            String name = mActivity.getPackageName();
            sp = mActivity.getSharedPreferences(name + "_preferences",
                    Context.MODE_MULTI_PROCESS);
        }
      	// Theme value "1" picks the dark palette; any other value, including the default "0",
      	// picks the light one.
      	mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
        mResources = mActivity.getResources();
        if (mIsDark) {
            mDateColor = mResources.getColor(R.color.main_text_color_dark);
            mMonthLine = mResources.getColor(R.color.month_line_dark);
            mMain_bg = mResources.getColor(R.color.main_bg_dark);
            mToday_color = mResources.getColor(R.color.nav_selected_tv_color);

        } else {
            mDateColor = Color.BLACK;
            mMonthLine = mResources.getColor(R.color.month_line);
            mMain_bg = Color.WHITE;
            mToday_color = mResources.getColor(R.color.nav_tv_color);
        }
		mDoMiniFragmentNeed = (DOFragmentNeed) getArguments().getSerializable(
				"dof");
		mSumDaysHeight = mDoMiniFragmentNeed.getSumDaysHeight();
        mTypeface = Typeface.createFromAsset(mActivity.getAssets(),"roboto-regular.ttf");
		GregorianCalendar temp = (GregorianCalendar) getArguments()
				.getSerializable("calen");
		// Must be set here because onCreate builds the seven days from it, so onAttach has to run
		// before onCreate, which the fragment lifecycle ensures.
		mStartCalendar = getweek(temp);
		currentPosition = (Integer) (getArguments()
				.getSerializable("position"));
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		mDayNumberList.clear();
		// Each day is cloned before the cursor advances so the seven list entries stay independent
		// objects.
		GregorianCalendar gc1 = (GregorianCalendar) mStartCalendar.clone();
		for (int i = 0; i < 7; i++) {
			GregorianCalendar temp = (GregorianCalendar) gc1.clone();
			mDayNumberList.add(temp);
			gc1.add(GregorianCalendar.DAY_OF_MONTH, 1);
		}
		// Replacing the static formatter affects every instance and resets its zone to the device
		// default until a task sets it again.
		sdf = new SimpleDateFormat("yyyy-MM-dd");
    }
    
	/**
	 * Handles results on the main thread: what 103 redraws from the current map, and arg2 2 marks
	 * an edit result where arg1 11 is success and 10 is failure.
	 */
	class MyHandler extends Handler {

		WeakReference<WeekAgendaSubFragment> outerClass;

		MyHandler(WeekAgendaSubFragment fragment) {
			outerClass = new WeakReference<WeekAgendaSubFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			WeekAgendaSubFragment theClass = outerClass.get();
			if (msg.what == 103) {
				// No return follows, so a message with what 103 and arg2 2 also runs the edit
				// branch.
				theClass.refresh();
			}
			if (msg.arg2 == 2) {// 修改
				if (msg.arg1 == 11) {
					Toast.makeText(
							theClass.mActivity,
							theClass.mActivity
									.getString(com.obrevio.tinycalendar.R.string.alert_edit_event_succe),
							Toast.LENGTH_SHORT).show();
					Bundle b = msg.getData();
					if (b != null) {
						// These assignments go to the enclosing fragment's fields, which MyTask
						// reads next.
						d = (DOEvent) b.getSerializable("doe");
						newDoEvent = (DOEvent) b.getSerializable("newDoEvent");
						newEventId = (Long) b.getSerializable("newEventId");
					}
					// Non-Google events with no end time and no sync id are handed to the app-wide
					// interface with their begin time when it is registered, and nothing reloads
					// here; otherwise a full redraw follows.
					if (d != null && d.getAccount_type() != null
							&& !d.getAccount_type().equals("com.google")
							&& (d.getDtend() == 0)
							&& (d.get_sync_id() == null)) {
						if (MyApplication.getInstance().mActivity2FragmentInterface != null) {
							GregorianCalendar gc = new GregorianCalendar(
									TimeZone.getTimeZone(sp.getString(
											"preferences_home_tz", "")));
							if (d != null) {
								gc.setTimeInMillis(d.getBegin());
							}
							MyApplication.getInstance().mActivity2FragmentInterface
									.myResult(gc);
							return;
						}else{
							// The Boolean given to MyTask only picks what onPostExecute does;
							// whether doInBackground patches or reloads depends on newEventId,
							// newDoEvent and d.
							task = new MyTask();
							task.execute(true);
							return;
						}
					} else {
						task = new MyTask();
						task.execute(false);
					}
				} else if (msg.arg1 == 10) {
					Toast.makeText(
							theClass.mActivity,
							theClass.mActivity
									.getString(com.obrevio.tinycalendar.R.string.alert_edit_event_fail),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Loads mDataMap on a background thread and draws it on the main thread. doInBackground either
	 * patches the map for one edited single-day event or rebuilds it from the database, then
	 * returns its Boolean argument unchanged: true redraws here if this page is near the visible
	 * one, false calls refresh.
	 */
	private class MyTask extends AsyncTask<Boolean, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Boolean... params) {
			// Patch only when a new id is pending, all three events are present, and the new event
			// has no rrule, a kuaday of 1 and is_pre and is_next both 0.
			if (newEventId != -1 && newDoEvent != null && d != null
					&& newDoEvent.getRrule() == null
					&& newDoEvent.getKuaday() == 1
					&& newDoEvent.getIs_pre() == 0
					&& newDoEvent.getIs_next() == 0) {
				synchronized (WeekAgendaSubFragment.this) {

				// The zone is chosen from d's allDay flag and also keys newDoEvent below; with an
				// all-day d, both begin times are formatted in UTC.
				if (d.allDay == 1) {
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				} else {
					sdf.setTimeZone(TimeZone.getTimeZone(sp.getString(
							"preferences_home_tz", "")));
				}
				// The old copy is removed only if its day exists in the map and that list contains
				// it, as judged by DOEvent equality.
				if ((mDataMap != null)
						&& (mDataMap
								.get(sdf.format(new Date(d.getBegin()))) != null)
						&& (mDataMap.get(sdf.format(new Date(d.getBegin())))
								.contains(d))) {
					mDataMap.get(sdf.format(new Date(d.getBegin()))).remove(d);
				}

				if (mDataMap.get(sdf.format(new Date(newDoEvent.getBegin()))) != null) {
					mDataMap.get(sdf.format(new Date(newDoEvent.getBegin())))
							.add(newDoEvent);
				} else {
					ArrayList<DOEvent> events = new ArrayList<DOEvent>();
					events.add(newDoEvent);
					mDataMap.put(sdf.format(new Date(newDoEvent.getBegin())),
							events);
				}
				// Only the list that received newDoEvent is re-sorted, using
				// HandlerDataHelper.dayOrder.
				Collections
						.sort(mDataMap.get(sdf.format(new Date(newDoEvent
								.getBegin()))), HandlerDataHelper.dayOrder);

				// Resetting makes the next run rebuild from the database instead of repeating this
				// patch.
				newEventId = (long) -1;
				}
			} else {

				synchronized (WeekAgendaSubFragment.this) {
					// The old map is emptied at once, so any draw during the query shows empty
					// days; the new map is swapped in whole below.
					mDataMap.clear();
				}

				GregorianCalendar queryBegin = (GregorianCalendar) (mDayNumberList
						.get(0)).clone();
				GregorianCalendar queryEnd = (GregorianCalendar) (mDayNumberList
						.get(mDayNumberList.size() - 1)).clone();
				// The HOUR_OF_DAY set next overrides this, because Calendar resolves the hour from
				// the hour field set most recently; the end becomes 23:59:59.999 on the seventh
				// day.
				queryEnd.set(GregorianCalendar.HOUR, 11);

				queryEnd.set(GregorianCalendar.HOUR_OF_DAY, 23);
				queryEnd.set(GregorianCalendar.MINUTE, 59);
				queryEnd.set(GregorianCalendar.SECOND, 59);
				queryEnd.set(GregorianCalendar.MILLISECOND, 999);

				ArrayList<DOEvent> mWeekData1 = new EventDataBaseHelper()
						.getAllEventsList(mActivity,
								queryBegin.getTimeInMillis(),
								queryEnd.getTimeInMillis(), "");

				// getWeekAgenda builds a fresh map from the query result and the seven days, and
				// it is assigned under the lock.
				TreeMap<String, ArrayList<DOEvent>> weekMap = new HandlerDataHelper(mActivity).getWeekAgenda(
						mWeekData1, mDayNumberList, queryBegin, queryEnd);
				synchronized (WeekAgendaSubFragment.this) {
					mDataMap = weekMap;
				}
			}

			return params[0];
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Only the page at newPosition and its direct neighbours redraw; with newPosition
				// 1500, pages 1499 to 1501 redraw while page 1503 keeps its old rows.
				if(MyApplication.getInstance().newPosition == currentPosition || Math.abs(currentPosition - MyApplication.getInstance().newPosition) == 1 ){
					if (mLayoutList != null) {
						for (LinearLayout l : mLayoutList) {
							l.removeAllViews();
						}
					}
					// Lookups here use the home zone, undoing any UTC zone a patch left on the
					// shared formatter.
					sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
					synchronized (WeekAgendaSubFragment.this) {
					for (int i = 0; i < 7; i++) {
						ArrayList<DOEvent> events = mDataMap
								.get(sdf.format(mDayNumberList.get(i).getTime()));
						if ((events != null) && !(events.isEmpty())) {
							for (final DOEvent doe : events) {
								String title;
								boolean isComMsg = false;
								// All-day events and events with a kuaday above 1 become a
								// full-width bar from Utils.getTVB; all others become a timed
								// line.
								if ((doe.getAllDay() == 1)
										|| ((doe.getKuaday() != null) && (doe
												.getKuaday() > 1))) {
									isComMsg = true;
								}
								if ((doe.getTitle() == null)
										|| doe.getTitle().equals("")) {
									title = mActivity
											.getString(R.string.no_title_label);
								} else {
									title = doe.getTitle();
								}
								// A non-zero event color wins; otherwise the calendar color is
								// used, and both pass through EditEventHelper with mode 1.
								int color = 0;
								if (doe.getEventColor() != null) {
									color = doe.getEventColor();
								}
								if (color != 0) {
									color = EditEventHelper.getEventColor2Show(
											mActivity, color,
											1);
								} else {
									color = EditEventHelper.getCalenColor2Show(
											mActivity, doe.getCalendar_color(),
											1);
								}

								final TextViewBorder tvb;
								if (isComMsg) {
									tvb = Utils.getTVB(mActivity, doe,
											mDateColor);
									LayoutParams lp = new LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT);
									lp.topMargin = 1;
									tvb.setLayoutParams(lp);
									tvb.setPadding(10, 0, 0, 0);
									tvb.setGravity(Gravity.CENTER_VERTICAL);
									tvb.setText(title);
								} else {
									tvb = new TextViewBorder(mActivity);
									tvb.setTextColor(mDateColor);
									String t = FormatDateTime2Show
											.time2Show(mActivity, doe.getBegin());
									String time = t + " " + title;
									SpannableString spanString = new SpannableString(
											time);
									StyleSpan stylespan = new StyleSpan(
											Typeface.BOLD);
									// Only the time prefix is bold and colored; if t is "09:30",
									// characters 0 to 5 of "09:30 Lunch" are styled.
									int index = t.length();
									spanString.setSpan(stylespan, 0, index,
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									spanString
											.setSpan(
													new ForegroundColorSpan(
															color),
													0,
													index,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									tvb.setText(spanString);
								}
								tvb.setEllipsize(TruncateAt.END);
								tvb.setSingleLine(true);
								tvb.setTextSize(11.0f);
								tvb.setTag(title);
								tvb.setTypeface(mTypeface);
								GregorianCalendar s1 = new GregorianCalendar(
										TimeZone.getTimeZone(sp.getString(
												"preferences_home_tz", "")));
								s1.setTimeInMillis(doe.getDtstart());
								final int index = i;
								final DOEvent event = doe;
								tvb.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// The first tap clears the shared flag and starts a thread
										// that sleeps DOUBLE_CLICK_TIME. A second tap in that
										// window sets the flag back and jumps to the day view, so
										// the waking thread finds it true and does nothing.
										// Because the flag belongs to the fragment, taps on two
										// different rows within 250 ms also count as a double tap
										// and jump to the second row's day.
										if (waitDouble) {
											waitDouble = false;
											Thread thread = new Thread() {
												public void run() {
													try {
														sleep(DOUBLE_CLICK_TIME);
														if (!waitDouble) {
															waitDouble = true;
															if (event != null) {
																// The dialog is shown on the main thread.
																mActivity.runOnUiThread(new Runnable() {
																	public void run() {
																		EventInfoDialogFragment dialog = new EventInfoDialogFragment();
																		Bundle args = new Bundle();
																		args.putSerializable(
																				"doe",
																				event);
																		dialog.setArguments(args);
																		dialog.show(
																				mActivity
																						.getFragmentManager(),
																				"");
																	}
																});
															}
														}
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
												}
											};
											thread.start();
										} else {
											waitDouble = true;
											if (index != -1) {
												fragment2ActivityInterface1
														.jump2DayView(
																mDayNumberList
																		.get(index),
																1);
											}
										}
									}
								});
								// Long presses on a row go to TVBOnLongClickListener for this
								// event.
								tvb.setOnLongClickListener(new TVBOnLongClickListener(
										mActivity, doe, false));
								// Plays the fade-in loaded in onCreateView.
								tvb.startAnimation(mAnimation);
								mLayoutList.get(i).addView(tvb);
							}
						}
					}
					}
				}
			} else {
				// A false result redraws any page, whatever its position, after setting the home
				// zone.
				sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
				refresh();
			}
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the most recently started task is held here, so earlier tasks are not cancelled;
		// cancel(true) also interrupts its thread if running.
		if(task!=null){
			task.cancel(true);
		}
	}

	/**
	 * Moves the date back 0 to 6 days to the week's first day and sets its time to 00:00:00.001.
	 */
	private GregorianCalendar getweek(GregorianCalendar temp1) {
		GregorianCalendar temp = (GregorianCalendar) temp1.clone();
		int mDAY_OF_WEEK = CalenDateHelper.getWeekday(
				temp.get(GregorianCalendar.YEAR),
				temp.get(GregorianCalendar.MONTH),
				temp.get(GregorianCalendar.DAY_OF_MONTH));// 返回当前日期是星期几
		// getFirstDayOfWeek gives 1 for Sunday through 7 for Saturday, so this value is 0 to 6.
		int ZhouJiKaiShi = (temp.getFirstDayOfWeek() - 1);// 0~6
		// If the first-day value is 1 and the weekday value is 3, the date moves back 2 days; if
		// the weekday is 0, it moves by 1 - 0 - 7 = -6 days. Both branches give a shift from -6 to
		// 0.
		if (ZhouJiKaiShi <= mDAY_OF_WEEK) {
			temp.add(GregorianCalendar.DAY_OF_MONTH, ZhouJiKaiShi
					- mDAY_OF_WEEK);
		} else {
			temp.add(GregorianCalendar.DAY_OF_MONTH, ZhouJiKaiShi
					- mDAY_OF_WEEK - 7);
		}
		temp.set(GregorianCalendar.HOUR, 0);
		temp.set(GregorianCalendar.HOUR_OF_DAY, 0);
		temp.set(GregorianCalendar.MINUTE, 0);
		temp.set(GregorianCalendar.SECOND, 0);
		// The millisecond is 1, not 0, so the start sits one millisecond after midnight.
		temp.set(GregorianCalendar.MILLISECOND, 1);
		return temp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // Loaded before any task can draw, since every row created later starts this animation.
        mAnimation = AnimationUtils.loadAnimation(mActivity,
                R.anim.fade_in);

		View v = inflater.inflate(R.layout.fragment_sub_week_agenda, container,
				false);
		LinearLayout week_container = (LinearLayout) v
				.findViewById(R.id.week_container);
		week_container.setBackgroundColor(mMain_bg);
		View week_agenda_left_line = v
				.findViewById(R.id.week_agenda_left_line);
		View week_agenda_middle_line = v
				.findViewById(R.id.week_agenda_middle_line);
		View week_agenda_right_line = v
				.findViewById(R.id.week_agenda_right_line);

		View line1 = v.findViewById(R.id.split_line1);
		View line2 = v.findViewById(R.id.split_line2);
		View line3 = v.findViewById(R.id.split_line3);
		View line4 = v.findViewById(R.id.split_line4);

		View subView1 = v.findViewById(R.id.week_agenda_container1);
		View subView2 = v.findViewById(R.id.week_agenda_container2);
		View subView3 = v.findViewById(R.id.week_agenda_container3);
		View subView4 = v.findViewById(R.id.week_agenda_container4);
		View subView5 = v.findViewById(R.id.week_agenda_container5);
		View subView6 = v.findViewById(R.id.week_agenda_container6);
		View subView7 = v.findViewById(R.id.week_agenda_container7);
		
		// These lists are fields reused when the view is recreated, so they are cleared before the
		// seven new views are added, keeping index i equal to day i.
		if(mDropContainer!=null){
			mDropContainer.clear();
		}
		mDropContainer.add(subView1);
		mDropContainer.add(subView2);
		mDropContainer.add(subView3);
		mDropContainer.add(subView4);
		mDropContainer.add(subView5);
		mDropContainer.add(subView6);
		mDropContainer.add(subView7);
		
		View WeekAgendaSplid1 = subView1.findViewById(R.id.WeekAgendaSplid);
		View WeekAgendaSplid2 = subView2.findViewById(R.id.WeekAgendaSplid);
		View WeekAgendaSplid3 = subView3.findViewById(R.id.WeekAgendaSplid);
		View WeekAgendaSplid4 = subView4.findViewById(R.id.WeekAgendaSplid);
		View WeekAgendaSplid5 = subView5.findViewById(R.id.WeekAgendaSplid);
		View WeekAgendaSplid6 = subView6.findViewById(R.id.WeekAgendaSplid);
		View WeekAgendaSplid7 = subView7.findViewById(R.id.WeekAgendaSplid);
		week_agenda_left_line.setBackgroundColor(mMonthLine);
		week_agenda_middle_line.setBackgroundColor(mMonthLine);
		week_agenda_right_line.setBackgroundColor(mMonthLine);
		line1.setBackgroundColor(mMonthLine);
		line2.setBackgroundColor(mMonthLine);
		line3.setBackgroundColor(mMonthLine);
		line4.setBackgroundColor(mMonthLine);
		WeekAgendaSplid1.setBackgroundColor(mMonthLine);
		WeekAgendaSplid2.setBackgroundColor(mMonthLine);
		WeekAgendaSplid3.setBackgroundColor(mMonthLine);
		WeekAgendaSplid4.setBackgroundColor(mMonthLine);
		WeekAgendaSplid5.setBackgroundColor(mMonthLine);
		WeekAgendaSplid6.setBackgroundColor(mMonthLine);
		WeekAgendaSplid7.setBackgroundColor(mMonthLine);

		LinearLayout mLayout1 = (LinearLayout) subView1
				.findViewById(R.id.WeekAgend_lv);
		LinearLayout mLayout2 = (LinearLayout) subView2
				.findViewById(R.id.WeekAgend_lv);
		LinearLayout mLayout3 = (LinearLayout) subView3
				.findViewById(R.id.WeekAgend_lv);
		LinearLayout mLayout4 = (LinearLayout) subView4
				.findViewById(R.id.WeekAgend_lv);
		LinearLayout mLayout5 = (LinearLayout) subView5
				.findViewById(R.id.WeekAgend_lv);
		LinearLayout mLayout6 = (LinearLayout) subView6
				.findViewById(R.id.WeekAgend_lv);
		LinearLayout mLayout7 = (LinearLayout) subView7
				.findViewById(R.id.WeekAgend_lv);

		if (mLayoutList != null) {
			mLayoutList.clear();
		}
		mLayoutList.add(mLayout1);
		mLayoutList.add(mLayout2);
		mLayoutList.add(mLayout3);
		mLayoutList.add(mLayout4);
		mLayoutList.add(mLayout5);
		mLayoutList.add(mLayout6);
		mLayoutList.add(mLayout7);
		
		RelativeLayout l1 = (RelativeLayout) subView1
				.findViewById(R.id.droped_layout);
		RelativeLayout l2 = (RelativeLayout) subView2
				.findViewById(R.id.droped_layout);
		RelativeLayout l3 = (RelativeLayout) subView3
				.findViewById(R.id.droped_layout);
		RelativeLayout l4 = (RelativeLayout) subView4
				.findViewById(R.id.droped_layout);
		RelativeLayout l5 = (RelativeLayout) subView5
				.findViewById(R.id.droped_layout);
		RelativeLayout l6 = (RelativeLayout) subView6
				.findViewById(R.id.droped_layout);
		RelativeLayout l7 = (RelativeLayout) subView7
				.findViewById(R.id.droped_layout);
		if (mDropLayout != null) {
			mDropLayout.clear();
		}
		mDropLayout.add(l1);
		mDropLayout.add(l2);
		mDropLayout.add(l3);
		mDropLayout.add(l4);
		mDropLayout.add(l5);
		mDropLayout.add(l6);
		mDropLayout.add(l7);

		// The first five cells get a third of the total height and the last two get a sixth; in
		// landscape, all cells get half. A total of 900 gives 300 px for five cells and 150 px for
		// the last two.
		float h = mSumDaysHeight / 3;
		float h6 = mSumDaysHeight / 6;
		if (mDoMiniFragmentNeed.getIsLand() == 1) {
			h = mSumDaysHeight / 2;
			h6 = mSumDaysHeight / 2;
		}
		for (int i = 0; i < mDropContainer.size(); i++) {
			View r = mDropContainer.get(i);
			ViewGroup.LayoutParams params = r.getLayoutParams();
			if (i < 5) {
				params.height = (int) h;
			} else {
				params.height = (int) h6;
			}
			
			final int index = i;
			r.setOnLongClickListener(new TempOnLongClickListener(i));
			r.setOnDragListener(new MyOnDragListener());
			r.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The two timestamps are shared by all seven cells, so taps on different days
					// within 250 ms also jump, to the second day tapped.
					mLastTime = mCurTime;
					mCurTime = System.currentTimeMillis();
					if (mCurTime - mLastTime < DOUBLE_CLICK_TIME) {
						fragment2ActivityInterface1.jump2DayView(
								mDayNumberList.get(index),
								1);
					}
				}
			});
		}
		TextView date1 = (TextView) subView1.findViewById(R.id.WeekAgenda_tv);
		TextView date2 = (TextView) subView2.findViewById(R.id.WeekAgenda_tv);
		TextView date3 = (TextView) subView3.findViewById(R.id.WeekAgenda_tv);
		TextView date4 = (TextView) subView4.findViewById(R.id.WeekAgenda_tv);
		TextView date5 = (TextView) subView5.findViewById(R.id.WeekAgenda_tv);
		TextView date6 = (TextView) subView6.findViewById(R.id.WeekAgenda_tv);
		TextView date7 = (TextView) subView7.findViewById(R.id.WeekAgenda_tv);
		ArrayList<TextView> mDateGroup = new ArrayList<TextView>();
		mDateGroup.add(date1);
		mDateGroup.add(date2);
		mDateGroup.add(date3);
		mDateGroup.add(date4);
		mDateGroup.add(date5);
		mDateGroup.add(date6);
		mDateGroup.add(date7);

		GregorianCalendar gc = new GregorianCalendar(
				TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		for (int i = 0; i < mDateGroup.size(); i++) {
			GregorianCalendar tempGre = mDayNumberList.get(i);
			TextView tempTV = mDateGroup.get(i);
			tempTV.setTextColor(mDateColor);
            tempTV.setTypeface(mTypeface);
            tempTV.setText(tempGre.get(GregorianCalendar.DAY_OF_MONTH)+" "+WeekHelper.getWeek2Show_abr(mActivity, tempGre.get(GregorianCalendar.DAY_OF_WEEK)));
			// Today is matched by year, month and day against now in the home zone and gets white
			// text on the highlight color, which takes precedence over the red used for Saturday
			// and Sunday.
			if ((gc.get(GregorianCalendar.YEAR) == tempGre
					.get(GregorianCalendar.YEAR))
					&& (gc.get(GregorianCalendar.MONTH) == tempGre
							.get(GregorianCalendar.MONTH))
					&& (gc.get(GregorianCalendar.DAY_OF_MONTH) == tempGre
							.get(GregorianCalendar.DAY_OF_MONTH))) {
				tempTV.setTextColor(Color.WHITE);
				tempTV.setBackgroundColor(mToday_color);
			} else if ((tempGre.get(GregorianCalendar.DAY_OF_WEEK) == GregorianCalendar.SATURDAY)
					|| (tempGre.get(GregorianCalendar.DAY_OF_WEEK) == GregorianCalendar.SUNDAY)) {
				tempTV.setTextColor(Color.RED);
			}
			
		}
		// THREAD_POOL_EXECUTOR lets this page load alongside other pages, unlike execute() in the
		// other callers, which queues on AsyncTask's serial executor.
		task = new MyTask();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
		return v;
	}

	/**
	 * Each day cell uses this listener; the index of the receiving view in mDropContainer gives
	 * the target day.
	 */
	class MyOnDragListener implements OnDragListener {
		public MyOnDragListener() {
		}

		@Override
		public boolean onDrag(View view, DragEvent dragEvent) {
			boolean isDrop = true;
			// The drag carries a DODrop as local state, holding the dragged row view and its
			// event.
			DODrop dodrop = (DODrop) dragEvent.getLocalState();
			final TextView tvb = dodrop.getTvb();
			DOEvent d = dodrop.getDoe();
			int action = dragEvent.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				// Returning false for a clip without the plain text MIME type means this cell gets
				// no further events for that drag.
				return dragEvent.getClipDescription().hasMimeType(
						ClipDescription.MIMETYPE_TEXT_PLAIN);
			case DragEvent.ACTION_DRAG_ENTERED:
				int index = mDropContainer.indexOf(view);
				mDropLayout.get(index).setBackgroundResource(R.drawable.drop_bg);
				return true;
			case DragEvent.ACTION_DRAG_LOCATION:
				return true;
			case DragEvent.ACTION_DRAG_EXITED:
				int index_exit = mDropContainer.indexOf(view);
				mDropLayout.get(index_exit).setBackgroundResource(0);
				return true;
			case DragEvent.ACTION_DROP:
				// Local means a non-empty account type other than "com.google"; a null or empty
				// account type counts as not local.
				boolean mIsLocalEvent = false;
				if ((d.getAccount_type() != null)
						&& !(d.getAccount_type().isEmpty())) {
					if (d.getAccount_type().equals("com.google")) {
						mIsLocalEvent = false;
					} else {
						mIsLocalEvent = true;
					}
				}

				// For a local event with no end time and no sync id, the first drop shows a
				// confirmation and clears "not_sync_first_local" before the user answers, so every
				// later drop moves directly.
				if ((d.getDtend() == 0) && (d.get_sync_id() == null)) {
					if (mIsLocalEvent) {
						if (sp.getBoolean("not_sync_first_local", true)) {
							showDialog(mIsDark, view, tvb, d);
							Editor editor = sp.edit();
							editor.putBoolean("not_sync_first_local", false);
							editor.commit();
						} else {
							doDrop(view, d, tvb);
						}
					} else {
						doDrop(view, d, tvb);
					}
				} else {
					doDrop(view, d, tvb);
				}
				// True is returned whether the move runs now or waits on the dialog, so DRAG_ENDED
				// sees a successful result.
				return isDrop;
			case DragEvent.ACTION_DRAG_ENDED:
				// After a failed drop, the hidden source row is made visible again on its own
				// message queue.
				if (!dragEvent.getResult()
						&& (tvb != null)
						&& (tvb.getVisibility() == View.GONE)) {
					tvb.post(new Runnable() {
						@Override
						public void run() {
							tvb.setVisibility(View.VISIBLE);
						}
					});
				}
				return true;
			default:
				// Unknown actions fall through to return false.
				Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
				break;
			}
			return false;
		}
	}
	
	/**
	 * Holds the day index of its cell and consumes the long press by returning true.
	 */
	private class TempOnLongClickListener implements OnLongClickListener {
		private int index;

		public TempOnLongClickListener(int i) {
			index = i;
		}

		@Override
		public boolean onLongClick(View arg0) {
			longClickEvent(index);
			return true;
		}

	}

	/**
	 * When Utils.getCalenState allows, opens NewEventDialog on that day at the current hour and
	 * minute in the home zone; a long press on the third cell at 14:20 proposes 14:20 on the third
	 * day.
	 */
	private void longClickEvent(int day) {
		if (Utils.getCalenState(mActivity)) {
			GregorianCalendar temp = new GregorianCalendar(
					TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			GregorianCalendar gre = (GregorianCalendar) mDayNumberList.get(day).clone();
			gre.set(GregorianCalendar.HOUR, temp.get(GregorianCalendar.HOUR));
			gre.set(GregorianCalendar.HOUR_OF_DAY,
					temp.get(GregorianCalendar.HOUR_OF_DAY));
			gre.set(GregorianCalendar.MINUTE, temp.get(GregorianCalendar.MINUTE));
			NewEventDialog dialog = new NewEventDialog(mActivity, gre);
			dialog.show();
		}
	}
	/**
	 * The dark theme wraps the activity in the Holo dialog style. Confirming performs the drop;
	 * cancelling shows the hidden row again and clears the target cell's highlight.
	 */
	private void showDialog(boolean isDark, final View anchor,
			final TextView tv, final DOEvent d) {
		Builder builder;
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
						doDrop(anchor, d, tv);
					}
				});
		builder.setNegativeButton(mActivity.getString(R.string.cancel_label),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if ((tv != null) && (tv.getVisibility() == View.GONE)) {
							tv.post(new Runnable() {
								@Override
								public void run() {
									tv.setVisibility(View.VISIBLE);
								}
							});
						}
						int index_exit = mDropContainer.indexOf(anchor);
						mDropLayout.get(index_exit).setBackgroundResource(0);
					}
				});
		builder.show();
	}
	/**
	 * Synchronized with refresh and MyTask's map blocks. It keeps the event's time of day and
	 * replaces only the date: an event starting 10:00 on the 3rd, dropped on the cell for the 5th,
	 * gives 10:00 on the 5th. All-day events are computed in UTC, the rest in the home zone.
	 */
	private synchronized void doDrop(View anchor, DOEvent d, final TextView tvb) {
		final int index1 = mDropContainer.indexOf(anchor);
		mDropLayout.get(index1).setBackgroundResource(0);
		GregorianCalendar temp = mDayNumberList.get(index1);
		GregorianCalendar gc ;
		if (d.getAllDay() != 0) {
			gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		} else {
			gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString(
					"preferences_home_tz", "")));
		}
		gc.setTimeInMillis(d.getBegin());
		gc.set(GregorianCalendar.YEAR, temp.get(GregorianCalendar.YEAR));
		gc.set(GregorianCalendar.MONTH, temp.get(GregorianCalendar.MONTH));
		gc.set(GregorianCalendar.DATE,
				temp.get(GregorianCalendar.DAY_OF_MONTH));
		// The target day's key is formatted with whatever zone the shared formatter currently has.
		if ((mDataMap.get(sdf.format(mDayNumberList.get(index1).getTime())) != null)
				&& !(mDataMap.get(
						sdf.format(mDayNumberList.get(index1).getTime()))
						.isEmpty())) {
			// If the target day already holds this event, no move thread starts. The event stays
			// in that day's list and its hidden view is shown again. Otherwise
			// HandlerDropThread performs the move and reports back to mHandler.
			if (!(mDataMap.get(
					sdf.format(mDayNumberList.get(index1).getTime()))
					.contains(d))) {
				new HandlerDropThread(mHandler, mActivity, d.getAllDay() == 0 ? false
						: true, d, gc).start();
			} else {
				if ((tvb != null) && (tvb.getVisibility() == View.GONE)) {
					tvb.post(new Runnable() {
						@Override
						public void run() {
							tvb.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		} else {
			new HandlerDropThread(mHandler, mActivity, d.getAllDay() == 0 ? false
					: true, d, gc).start();
		}
	}

	/**
	 * Rebuilds all seven columns from mDataMap under the fragment's lock. Unlike the rows built in
	 * onPostExecute, a tap opens the event info dialog at once, with no double-tap check.
	 */
	private synchronized void refresh() {
		for (int i = 0; i < mLayoutList.size(); i++) {
			LinearLayout l = mLayoutList.get(i);
			l.removeAllViews();
		}
		for (int i = 0; i < mDayNumberList.size(); i++) {
			ArrayList<DOEvent> events = mDataMap.get(sdf
					.format(mDayNumberList.get(i).getTime()));
			if ((events != null) && !(events.isEmpty())) {
				for (final DOEvent doe : events) {
					String title;
					boolean isComMsg = false;
					if ((doe.getAllDay() == 1)
							|| ((doe.getKuaday() != null) && (doe.getKuaday() > 1))) {
						isComMsg = true;
					}
					if ((doe.getTitle() == null) || doe.getTitle().equals("")) {
						title = mActivity.getString(R.string.no_title_label);
					} else {
						title = doe.getTitle();
					}
					int color = 0;
					if (doe.getEventColor() != null) {
						color = doe.getEventColor();
					}
					if (color != 0) {
						color = EditEventHelper.getEventColor2Show(mActivity,
								color, 1);
					} else {
						color = EditEventHelper.getCalenColor2Show(mActivity,
								doe.getCalendar_color(), 1);
					}

					final TextViewBorder tvb;
					if (isComMsg) {
						tvb = Utils.getTVB(mActivity, doe, mDateColor);
						LayoutParams lp = new LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.topMargin = 1;
						tvb.setLayoutParams(lp);
						tvb.setPadding(10, 0, 0, 0);
						tvb.setGravity(Gravity.CENTER_VERTICAL);
						tvb.setText(title);
					} else {
						tvb = new TextViewBorder(mActivity);
						tvb.setTextColor(mDateColor);
						String t = FormatDateTime2Show.time2Show(mActivity,
								doe.getBegin());
						String time = t + " " + title;
						SpannableString spanString = new SpannableString(time);
						StyleSpan stylespan = new StyleSpan(Typeface.BOLD);
						int index = t.length();
						spanString.setSpan(stylespan, 0, index,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spanString
								.setSpan(new ForegroundColorSpan(color), 0,
										index,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tvb.setText(spanString);
					}
					tvb.setTextSize(11.0f);
					tvb.setEllipsize(TruncateAt.END);
					tvb.setSingleLine(true);
					tvb.setTag(title);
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
					tvb.setOnLongClickListener(new TVBOnLongClickListener(
							mActivity, doe, false));
					tvb.startAnimation(mAnimation);
					mLayoutList.get(i).addView(tvb);
				}
			}
		}
	}

	/**
	 * Uses the serial executor; a true result redraws only if this page is at newPosition or next
	 * to it.
	 */
	public void refreshView() {
		task = new MyTask();
		task.execute(true);
	}
    /**
     * A false result makes onPostExecute call refresh, so this page redraws whatever its position.
     */
    public void RollPositionRefresh() {
        task = new MyTask();
        task.execute(false);
    }
    
    /**
     * True means no first tap is pending; volatile because the sleeping tap thread and the main
     * thread both read and write it.
     */
    private volatile boolean waitDouble = true;

    /**
     * Tap timestamps for the day cells' double-tap check, shared by all seven cells.
     */
    private long mLastTime = 0L;
    private long mCurTime = 0L;
   
    
}
