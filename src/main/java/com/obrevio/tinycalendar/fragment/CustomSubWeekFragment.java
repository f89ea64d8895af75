/*
 * Shows a run of mIndex consecutive days as an hour grid with an all-day row above it, where the
 * user can long-press an empty slot to create an event and drag events between days, rows and
 * times. getFragment derives the first day from the pager position and passes it in the arguments.
 * onAttach then reads preferences and sizes, onCreate builds the day list mWeekGres and starts
 * MyTask, and onCreateView builds the header, hour labels and grid. MyTask fills the date-keyed
 * maps mUpData (all-day row) and mDownData (timed grid), turns them into per-day rectangle lists,
 * and onPostExecute draws them through addAllDayEvents and add24HourEvents. Drag listeners preview
 * a drop and hand it, with mHandler, to HandlerDropThread; mHandler reloads on drop-result
 * messages and redraws the current-time line each second while TimeThread runs.
 */
package com.obrevio.tinycalendar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipDescription;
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
import android.text.Spannable;
import android.text.SpannableString;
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
import com.obrevio.tinycalendar.utils.DateFormatHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.EventDataDayHelper;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.HandlerDataHelper;
import com.obrevio.tinycalendar.utils.HandlerDropThread;
import com.obrevio.tinycalendar.utils.Main2ShowHelper;
import com.obrevio.tinycalendar.utils.TopTitleOfWeekHelper;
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
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.TreeMap;

@SuppressLint("ValidFragment")
public class CustomSubWeekFragment extends Fragment {
	private Activity mActivity;

	/**
	 * Hour of day of the earliest timed event found by MyTask; onPostExecute and
	 * RollPositionRefresh scroll the grid so that hour's row sits at the top.
	 */
	private int mSroll2;

	/**
	 * One calendar per shown day, at the start of the day in column order, built in onCreate;
	 * column index i in every lookup (getClickDay, the drag listeners, MyTask) maps to element i.
	 */
	private ArrayList<GregorianCalendar> mWeekGres = new ArrayList<GregorianCalendar>();

	private FrameLayout week_frame_layout, weekly_layout;
	/**
	 * All-day row events keyed by yyyy-MM-dd; MyTask replaces or edits it, and addAllDayEvents
	 * reads it in mGroup order, so keys must match the mGroup format.
	 */
	private TreeMap<String, ArrayList<DOEvent>> mUpData = new TreeMap<>();
	/**
	 * Timed grid events keyed the same way; doDownDrop removes a dropped event here before the
	 * drop thread runs, so a fast-path reload does not show it twice.
	 */
	private TreeMap<String, ArrayList<DOEvent>> mDownData = new TreeMap<>();
	/**
	 * Date keys of the shown days in column order, rebuilt in onCreateView and read by
	 * addAllDayEvents to pick each column's all-day events.
	 */
	private ArrayList<String> mGroup = new ArrayList<String>();
	/**
	 * The seven header cells of the all-day row; only the first mIndex are made visible, and each
	 * acts as a drop target for MyUpDragListener.
	 */
	private ArrayList<TextView> mUpTVs = new ArrayList<TextView>();
	private ArrayList<View> mUpLineViews = new ArrayList<View>();
	/**
	 * Grid event views in the order MyTask's per-day lists are flattened; refresh reuses entry k
	 * for the k-th event, so this order must match mDownList.
	 */
	private ArrayList<TextViewBorder> mDownView = new ArrayList<TextViewBorder>();
	

	private LinearLayout timeLayout;
	private HandlerDataHelper mDataHelper;
	/**
	 * Height of one all-day bar, computed in onAttach as 3/80 of the supplied screen height, for
	 * example 72 px for a height of 1920.
	 */
	private int mEventHeight;
	/**
	 * mEveryHourHeight is the pixel height of one hour row; every y position in the grid is a
	 * multiple of it offset by dayStart.
	 */
	private int mEveryHourHeight, mHeight, mWidth;
	private ScrollView mScroll;
	private Resources mResources;

	private SimpleDateFormat sdf1;

	private int currentPosition;
	private FrameLayout mFrame;

	/**
	 * Number of shown days, from the custom-view preference; onCreate creates this many calendars
	 * and column widths divide by it, so it must be at least 1.
	 */
	private int mIndex;
	private DOFragmentNeed mDoFragmentNeed;
	private View line1, line2;
	private int mCurrentLineColor;

	private GregorianCalendar mNowCalendar;
	
	private int mTimeFormat;
	private Animation mAnimation;
	private boolean mIsDark;

	private Currenttimeline mCurrentTimeLine;

	/**
	 * First and last hour of the visible day from preferences; timeCount is the number of hour
	 * rows, for example 8 to 20 gives 12 rows.
	 */
	private int dayStart, dayEnd, timeCount;

	private int mMonthLine;
	
	private int mToday_bg;
	
	private int mMain_bg;

	private String timeZone;
	
	private boolean isNewUser;

	private int mTextColor;

	private String mIsPro = "1";
	
	/**
	 * Shared between every instance and set by whichever of getFragment, onAttach or onCreate runs
	 * first; the inner listeners read it directly.
	 */
	private static SharedPreferences sp;

	/**
	 * Preview view of the event under the finger during a drag; each listener replaces it on every
	 * move and removes it when the drag ends or leaves.
	 */
	private TextViewBorder mDragTVB;
	
	/**
	 * Every preview added so far; both drag listeners remove all of them before adding a new one,
	 * so at most one preview stays visible.
	 */
	private ArrayList<TextViewBorder> mDragTVBList = new ArrayList<TextViewBorder>();

	
	/**
	 * Short-lived highlight added over the long-pressed half-hour slot; it is removed 200 ms later
	 * by a posted runnable.
	 */
	private TextView mLongClickTV;

	
	private int mLongClickColor;

	
	/**
	 * Builds a fragment for a pager position: it starts from the current time in the home time
	 * zone and moves by whole spans of shown days, then puts the result, the position and the
	 * layout sizes in the arguments for onAttach to read.
	 */
	public static Fragment getFragment(Activity context, int position, DOFragmentNeed dof) {
		String name = context.getPackageName();
		sp = context.getSharedPreferences(name+"_preferences", 4);
		
		GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		temp.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString("preferences_week_starts", "")));
		int index = Main2ShowHelper.getCustomViewIndex(Integer.parseInt(sp.getString("preferences_custom_view",
				"6")));
		// Position 1500 gives an offset of zero; for example position 1502 with three shown days
		// moves the start 6 days forward, and 1499 with seven moves it 7 days back.
		temp.add(Calendar.DAY_OF_MONTH, (position-1500)*index);
		
		CustomSubWeekFragment subFragment = new CustomSubWeekFragment();
		// passing parameters to fragment
		Bundle args = new Bundle();
		args.putSerializable("dof", dof);
		args.putSerializable("calen", temp);
		args.putSerializable("position", position);
		subFragment.setArguments(args);

		return subFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the first activity seen, so a later attach does not replace mActivity.
		if(mActivity == null){
			mActivity = activity;
		}
		mResources = mActivity.getResources();
		
		if(sp == null){
			String name = mActivity.getPackageName();
			sp = mActivity.getSharedPreferences(name+"_preferences", 4);
	    }
		isNewUser = sp.getBoolean("isNewUser", false);
		mIsPro = mActivity.getString(R.string.is_pro_label);
	
		mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
		
		timeZone = sp.getString("preferences_home_tz", "");
		
		// These strings are parsed with Integer.parseInt, so a non-numeric stored value throws
		// here and the fragment cannot attach.
		dayStart = Integer.parseInt(sp.getString("preferences_day_starts", "0"));
		dayEnd = Integer.parseInt(sp.getString("preferences_day_ends", "24"));
		timeCount = dayEnd - dayStart;
		
		if(mIsDark){
			mTextColor = mResources.getColor(R.color.main_text_color_dark);
			mToday_bg = mResources.getColor(R.color.today_bg_dark);
			mMonthLine = mResources.getColor(R.color.month_line_dark);
			mMain_bg = mResources.getColor(R.color.main_bg_dark);
			mCurrentLineColor = mResources.getColor(R.color.nav_selected_tv_color);
			mLongClickColor = mResources.getColor(R.color.long_click_dark);
		}else{
			mTextColor = mResources.getColor(R.color.day_left_time);
			mToday_bg = mResources.getColor(R.color.today_bg);
			mMonthLine = mResources.getColor(R.color.month_line);
			mMain_bg = Color.WHITE;
			mCurrentLineColor = mResources.getColor(R.color.nav_tv_color);
			mLongClickColor = mResources.getColor(R.color.drag_bg_light);
		}

		
		// The arguments must have been set by getFragment; onCreate and onCreateView rely on
		// mNowCalendar, mDoFragmentNeed and currentPosition being read here.
		currentPosition = (Integer) getArguments().getSerializable("position");
		mDoFragmentNeed = (DOFragmentNeed) getArguments().getSerializable("dof");

		mTypeface = Typeface.createFromAsset(mActivity.getAssets(),
				"roboto-regular.ttf");
		mNowCalendar = (GregorianCalendar) getArguments().getSerializable("calen");
	
		mTimeFormat = DateFormatHelper.findTimeFormatBySettings(mActivity);


		// The all-day bar height comes from the supplied height in both orientations, so it does
		// not change when the device rotates.
		mEventHeight = (int) (3 * mDoFragmentNeed.getHeight() / 80);

		// In landscape the supplied width and height are swapped into mWidth and mHeight, so
		// mEveryHourHeight is the supplied height divided by 12 in both branches, for example 1920
		// gives 160 px per hour.
		if(mDoFragmentNeed.getIsLand()==1){
			mWidth =(int) mDoFragmentNeed.getHeight();
			mHeight = (int) mDoFragmentNeed.getWidth();
			
			mEveryHourHeight = mWidth/12;
		}else{
			mWidth = (int) mDoFragmentNeed.getWidth();
			mHeight = (int) mDoFragmentNeed.getHeight();

			mEveryHourHeight = mHeight /12;
		
		}

	
		mIndex = Main2ShowHelper.getCustomViewIndex(Integer.parseInt(sp.getString("preferences_custom_view",
				"6")));


		mDataHelper = new HandlerDataHelper(mActivity);
	}


	/**
	 * Must run after onAttach, since it clones mNowCalendar and uses mIndex; it builds the shown
	 * days and starts the first load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(sp == null){
			String name = mActivity.getPackageName();
			sp = mActivity.getSharedPreferences(name+"_preferences", 4);
	    }
		timeZone = sp.getString("preferences_home_tz", "");
		sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		sdf1.setTimeZone(TimeZone.getTimeZone(timeZone));
		// Each day is set to the start of the day with millisecond 1, so formatting with sdf1
		// gives that day's key and MyTask's range starts at the first day.
		GregorianCalendar gc = (GregorianCalendar) mNowCalendar.clone();
		gc.set(Calendar.HOUR, 0);
		gc.set(Calendar.HOUR_OF_DAY, 0);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MILLISECOND, 1);
		for (int i = 0; i < mIndex; i++) {
			GregorianCalendar temp = (GregorianCalendar) gc.clone();

			mWeekGres.add(temp);
			gc.add(Calendar.DATE, 1);
		}

		 // A first load passes true, so onPostExecute clears and redraws all event views instead
		 // of reusing them.
		 task = new MyTask();
		 task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);

	}

	private MyTask task;
	private TimeThread mTimeThread;

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stopping the load keeps onPostExecute from drawing into views that no longer exist.
		if (task != null) {
			task.cancel(true);
		}

	}

	/**
	 * Ends the time-line thread and drops any queued redraw so mHandler does not add views to a
	 * discarded frame.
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
	 * Runs on the main thread; what 1 redraws the time line, and independently any message whose
	 * arg2 is 2 reports a drop result in arg1.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				GregorianCalendar nowCalendar = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
				int nowHour = nowCalendar.get(GregorianCalendar.HOUR_OF_DAY); 
				int nowMin = nowCalendar.get(GregorianCalendar.MINUTE); 
				// Offset from the top of the grid: for example with 160 px rows, dayStart 8 and
				// 10:30 now, the line sits at 2*160 + 30*160/60 = 400.
				float f = ((nowHour-dayStart)*mEveryHourHeight+ nowMin *(mEveryHourHeight / 60.0f));
				// Width of one day column: the grid takes 10/11 of the width, the left eleventh
				// holding hour labels, and it is split evenly among mIndex days.
				int x = mWidth*10/11;
				int x1 = x/ mIndex;
				if(mCurrentTimeLine == null){
					mCurrentTimeLine = new Currenttimeline(mActivity, x1, Utils.dp2px(mActivity, 3), Utils.dp2px(mActivity, 1), mCurrentLineColor);
					FrameLayout.LayoutParams ss = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
					mCurrentTimeLine.setLayoutParams(ss);
					mCurrentTimeLine.setY(f);
					mCurrentTimeLine.setX(0);
				
					mFrame.addView(mCurrentTimeLine);
				}else {
					// The old line is removed and a fresh one added so the frame never holds more
					// than one time line.
					mFrame.removeView(mCurrentTimeLine);
					mCurrentTimeLine = new Currenttimeline(mActivity, x1, Utils.dp2px(mActivity, 3), Utils.dp2px(mActivity, 1), mCurrentLineColor);
					FrameLayout.LayoutParams ss = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
					mCurrentTimeLine.setLayoutParams(ss);
					mCurrentTimeLine.setY(f);
					mCurrentTimeLine.setX(0);
					mFrame.addView(mCurrentTimeLine);
				}


			
				break;

			default:
				break;
			}
			// arg1 11 is handled as success and 10 as failure; on success the new event and its id
			// come from the message bundle for MyTask's fast path.
			if(msg.arg2 == 2){
				if(msg.arg1 == 11){
					Toast.makeText(mActivity,
							mActivity.getString(R.string.alert_edit_event_succe),
							Toast.LENGTH_SHORT).show();
					Bundle b = msg.getData();
					if(b!= null){
						newDoEvent = (DOEvent) b.getSerializable("newDoEvent");
						newEventId = (Long) b.getSerializable("newEventId");
					}
					// Local non-Google events with a zero end and no sync id either notify the
					// activity with the old event's begin date or reload fully; other events
					// reload with false, which ends in refresh.
					if(oldEvent.getAccount_type()!=null&&!oldEvent.getAccount_type().equals("com.google") && oldEvent.getDtend() == 0 && oldEvent.get_sync_id() == null){
						if(MyApplication.getInstance().mActivity2FragmentInterface != null){
							GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
							if(oldEvent != null){
								gc.setTimeInMillis(oldEvent.getBegin());
							}
							MyApplication.getInstance().mActivity2FragmentInterface.myResult(gc);
						}else{
							task = new MyTask();
							task.execute(true);
						}
						
					}else{
						task = new MyTask();
						task.execute(false);
					}

				}else if(msg.arg1 == 10){
					Toast.makeText(mActivity,
							mActivity.getString(R.string.alert_edit_event_fail),
							Toast.LENGTH_SHORT).show();  
				}
			}
			return true;
		}
	});


	
	/**
	 * oldEvent is the event as it was before the last drop and newDoEvent its stored result;
	 * MyTask's fast path reads both and resets them.
	 */
	private DOEvent oldEvent = null;
	private DOEvent newDoEvent = null;
	
	/**
	 * -1 means no drop result is pending; the handler sets it and MyTask resets it to -1 after
	 * use.
	 */
	private Long newEventId = -1L;

	/**
	 * Draws one day's timed events into the grid and appends their views to mDownView; map holds
	 * per-type overlap counts for the day and list the events with their computed rectangles.
	 */
	public void add24HourEvents(HashMap<Integer, Integer> map,
			final ArrayList<UIDOEvent> list, final GregorianCalendar dayCalendar) {

		// Rectangles are measured from midnight, while the frame starts at dayStart, so this
		// height is subtracted from each top.
		float firstHeight = dayStart*mEveryHourHeight;

		if (list != null && !list.isEmpty()) {

			for (final UIDOEvent d : list) {
				TextViewBorder tvb = Utils.getTVB(mActivity,d.d,mTextColor);

				mDownView.add(tvb);
				
				tvb.setTag("CustomWeekSubFragment");
				
				
			// Text is shown only when few events share the slot: a count of 1 always, 2 when fewer
			// than 4 days are shown, 3 when fewer than 3. For example with 3 days a count of 2
			// shows text but 3 leaves the box blank.
			if ((map.get(d.d.getType()) <= 1) || (map.get(d.d.getType()) == 2 && mIndex < 4) || (map.get(d.d.getType()) <= 3 && mIndex < 3)) {
					String title;
					if (d.d.getTitle() == null || d.d.getTitle().equals("")) {
						title = mActivity.getString(R.string.no_title_label);
					} else {
						title = d.d.getTitle();
					}
					String b = FormatDateTime2Show.time2Show(mActivity,
							d.d.getBegin());
					
					String time = b+"\n"+title;
					SpannableString spanString = new SpannableString(time);
					StyleSpan span = new StyleSpan(Typeface.BOLD);
					
					// Bolds the first line, the start time, so it stands out from the title below
					// it.
					int index = time.indexOf("\n");
					spanString.setSpan(span, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvb.setText(spanString);
					
					tvb.setPadding(10, 5, 0, 0);
					tvb.setGravity(Gravity.START);
					
				}
		
				
				tvb.setTypeface(mTypeface);
				tvb.setTextSize(11f);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						d.getRect().width(), d.getRect().height());
				tvb.setLayoutParams(params);
				tvb.setX(d.getRect().left);
				// For example with dayStart 8 and 160 px rows, an event whose rectangle top is
				// 1440 (9:00) is drawn at y 160, the second row.
				tvb.setY(d.getRect().top - firstHeight);
				tvb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						EventInfoDialogFragment dialog = new EventInfoDialogFragment();
						Bundle args = new Bundle();
						args.putSerializable("doe", d.d);
						dialog.setArguments(args);

						dialog.show(mActivity.getFragmentManager(), "");
					}

				});

				// The long-click listener receives the event, which the drag listeners later read
				// back from the drag's local state.
				tvb.setOnLongClickListener(new TVBOnLongClickListener(mActivity, d.d, true));
				tvb.startAnimation(mAnimation);
				
				mFrame.addView(tvb);
				
			}
			
		}
		
		// Set again for each day drawn, so the listener from the last call stays; its day, month
		// and year are recomputed from the touched column, so only the calendar's time zone and
		// other fields come from dayCalendar.
		mFrame.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				try{

					
		//get点击的地方所在的格子
					float xPosition = touchX;
					float yPosition = touchY;
					
					int xTemp = 0;
					// Column from the last touch position recorded by the frame's touch listener;
					// for example x 700 with 1100 px width and 3 days gives 700 / 333 = column 2.
					xTemp = (int) (xPosition / (mWidth*10 /11/ mIndex));

					int yTemp = (int) (yPosition / mEveryHourHeight);
					// Row index is counted from dayStart, so adding it gives the clock hour.
					int clickHour = yTemp + dayStart;
					int clickDay = getClickDay(xTemp);
					int clickMonth = getClickMonth(xTemp);
					int clickYear = getClickYear(xTemp);
					
					int newWidth = mWidth*10 /11/ mIndex;
					int newHeigh = mEveryHourHeight;
					FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(newWidth, newHeigh);
					mLongClickTV.setLayoutParams(newParams);
					mLongClickTV.setX(xTemp*newWidth);
					mLongClickTV.setY(mEveryHourHeight * yTemp);
					mLongClickTV.setBackgroundColor(mResources.getColor(R.color.drag_bg_light));
					
					
					// dayCalendar comes from mWeekGres, so its minute is 0 and millisecond 1
					// unless a branch below sets them; a touch exactly on a row boundary matches
					// neither branch and keeps those values.
					GregorianCalendar mClickCalendar = (GregorianCalendar) dayCalendar.clone();
					mClickCalendar.set(GregorianCalendar.YEAR, clickYear);
					mClickCalendar.set(GregorianCalendar.MONTH, clickMonth);
					mClickCalendar.set(GregorianCalendar.DAY_OF_MONTH, clickDay);
					mClickCalendar.set(GregorianCalendar.HOUR_OF_DAY, clickHour);
					
					
					// Upper half of a row snaps to the full hour, lower half to half past; for
					// example with 160 px rows y 250 lands in row 1 and past 240, so the slot is
					// :30 and the highlight is drawn at 242.
					if(yPosition>mEveryHourHeight * yTemp && yPosition<mEveryHourHeight * yTemp+mEveryHourHeight/2){
						mLongClickTV.setY(mEveryHourHeight * yTemp+2);
						mClickCalendar.set(GregorianCalendar.MINUTE, 0);
						mClickCalendar.set(GregorianCalendar.SECOND, 0);
						mClickCalendar.set(GregorianCalendar.MILLISECOND, 0);
							
					}

					if(yPosition>=mEveryHourHeight * yTemp+mEveryHourHeight/2 && yPosition < (yTemp+1)*mEveryHourHeight){
						mLongClickTV.setY(mEveryHourHeight * yTemp+2+(mEveryHourHeight/2));
						mClickCalendar.set(GregorianCalendar.MINUTE, 30);
						mClickCalendar.set(GregorianCalendar.SECOND, 0);
						mClickCalendar.set(GregorianCalendar.MILLISECOND, 0);
					}
					// The highlight is added for 200 ms to mark the chosen slot and then removed
					// by the posted runnable.
					mFrame.addView(mLongClickTV);
					mLongClickTV.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mFrame.removeView(mLongClickTV);
						}
					}, 200);
					
					 // The new-event dialog opens only when Utils.getCalenState allows it; the
					 // highlight is shown either way.
					 if(Utils.getCalenState(mActivity)){
						 NewEventDialog dia = new NewEventDialog(mActivity, mClickCalendar);
						 dia.show(); 
					 }

				}catch(Exception e){
					e.printStackTrace();
				}
				// Returning false reports the long click as not consumed.
				return false;
			}
		});
	}

	private Typeface mTypeface;

	/**
	 * Fills the left column with one label per hour row, then sizes the label column and the event
	 * frame to timeCount rows plus 1 dp and adds one bordered row per hour to draw the grid lines.
	 */
	private void initViewHeight(View v, int w, int h) {
		if (mDoFragmentNeed.getIsLand() == 0) {
			for (int j = 0; j < timeCount; j++) {
				TextView tv = new TextView(mActivity);
				tv.setTypeface(mTypeface);
				if(mTimeFormat == 0){
					// 12-hour labels: hour 0 shows 12AM, 12 shows 12PM, 15 shows 3PM; the 24-hour
					// branch shows 15:00.
					if(dayStart+j<=12){
						if(dayStart+j == 12){
							tv.setText("12PM");
						}else{
							tv.setText((dayStart+j == 0 ? 12 : dayStart+j)+"AM");
						}
					}else{
						tv.setText((dayStart+j-12)+"PM");
					}
				}else{
					tv.setText((dayStart+j)+":00");
				}
				
				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(w, h);
				tv.setLayoutParams(l);
				tv.setGravity(Gravity.RIGHT);
				tv.setTextColor(mTextColor);
				tv.setBackgroundColor(mMain_bg);
				tv.setTextSize(9);
				timeLayout.addView(tv);

			}
		}else{
			// Landscape rows inflate a layout with separate number and suffix views, so the AM/PM
			// part can be styled apart from the number.
			for(int j=0;j<timeCount;j++){
				LinearLayout view= (LinearLayout) LayoutInflater.from(mActivity)
						.inflate(R.layout.layout_text_top_bottom, null);
				TextView timeTv = (TextView) view.findViewById(R.id.left_tv);
				TextView pmTv = (TextView) view.findViewById(R.id.right_tv);
				timeTv.setTypeface(mTypeface);
				pmTv.setTypeface(mTypeface);
				timeTv.setTextColor(Color.parseColor("#8D8D8D"));
				pmTv.setTextColor(Color.parseColor("#757272"));
				if(mTimeFormat == 0){
					if(dayStart+j<=12){
						if(dayStart+j == 12){
							timeTv.setText("12");
							pmTv.setText("PM");
						}else{
							timeTv.setText(""+(dayStart+j == 0 ? 12 : dayStart+j));
							pmTv.setText("AM");
						}
					}else{
						timeTv.setText(""+(dayStart+j-12));
						pmTv.setText("PM");
					}
				}else{
					timeTv.setText((dayStart+j)+":00");
					pmTv.setText("");
				}

				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(w, h);
				view.setLayoutParams(l);

				view.setGravity(Gravity.RIGHT|Gravity.TOP);
				timeLayout.addView(view);
			}
		}
		
		// Both heights must equal the row total so labels, grid lines and events stay aligned;
		// with 12 rows of 160 px they are 1920 plus 1 dp.
		timeLayout.getLayoutParams().height = mEveryHourHeight
				* timeCount + Utils.dp2px(mActivity, 1);

		timeLayout.requestLayout();
		
		mFrame.getLayoutParams().height = mEveryHourHeight*timeCount + Utils.dp2px(mActivity, 1);
		mFrame.requestLayout();
		
		LinearLayout hoursLayout = (LinearLayout) v.findViewById(R.id.HoursLayout);	
		for (int i = 0; i < timeCount; i++) {
			DayBorderTextView tv = new DayBorderTextView(mActivity, mWidth, mHeight, 0, mMonthLine);
			
			tv.setHeight(h);

			hoursLayout.addView(tv);

		}

	}
	
	
	/**
	 * When false, refresh leaves the all-day row as it is; a grid drop of a grid event clears it,
	 * and doUpDrop and MyTask's full reload set it again.
	 */
	private boolean mIsUpdateUp = true;

	/**
	 * Builds the header, the hour grid and listeners; mGroup and the slot lists are rebuilt here,
	 * so a recreated view starts from a consistent state.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLongClickTV = new TextView(mActivity);
		mLongClickTV.setBackgroundColor(mLongClickColor);
		mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.fade_in);
		boolean mIsIAP = sp.getBoolean("google_iap", false);
		boolean mIsShowAd;
		// The free layout is chosen only when there is no in-app purchase, the build is not the
		// pro one, the open counter is above 10 and the user is flagged new.
		if(!mIsIAP && !mIsPro.equals("1")&&sp.getInt("open_app_key", 0)>10 && isNewUser){
			mIsShowAd = true;
		}else{
			mIsShowAd = false;
		}
		View v;
		if(mIsShowAd){
			v = inflater.inflate(R.layout.fragment_sub_custom_week_free,
					container, false);
		}else{
			v = inflater.inflate(R.layout.fragment_sub_custom_week,
					container, false);
		}
		
		View split_line = v.findViewById(R.id.split_line);
		split_line.setBackgroundColor(mMonthLine);
		line1 = v.findViewById(R.id.line1);
		line2 = v.findViewById(R.id.line2);
		line1.setBackgroundColor(mMonthLine);
		line2.setBackgroundColor(mMonthLine);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		String today = sdf.format(new GregorianCalendar(TimeZone.getTimeZone(timeZone)).getTime());

		LinearLayout mWeek_Layout = (LinearLayout) v.findViewById(R.id.week_layout);


		View mWeeksView;
		// The header row width leaves out the hour-label column: mWidth minus mHeight/11 in
		// landscape, 10/11 of mWidth in portrait.
		if(mDoFragmentNeed.getIsLand() == 1){
			mWeeksView = LayoutInflater.from(mActivity).inflate(
                    R.layout.weeks_layout_ofweek_land, null);
		}
		else{
			mWeeksView = LayoutInflater.from(mActivity).inflate(
                    R.layout.weeks_layout_ofweek, null);}

		mWeek_Layout.addView(mWeeksView);
		ViewGroup.LayoutParams week_params = mWeek_Layout.getLayoutParams();
		LinearLayout l = (LinearLayout) mWeeksView.findViewById(R.id.weeks_layout);
		l.setBackgroundColor(mMain_bg);
		if(mDoFragmentNeed.getIsLand() == 1){
			week_params.width = mWidth - mHeight/11;
			TopTitleOfWeekHelper.initWeeksOfWeek(mIndex,mActivity, mWeekGres, mWeeksView,
					mTypeface,mWidth- mHeight/11, mDoFragmentNeed.getIsLand());
		}else{
			week_params.width = mWidth * 10 / 11;
			TopTitleOfWeekHelper.initWeeksOfWeek(mIndex,mActivity, mWeekGres, mWeeksView,
					mTypeface, mWidth * 10 / 11, mDoFragmentNeed.getIsLand());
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
		
		// The layout has seven slots per row; the lists keep them in column order so index i pairs
		// with mWeekGres element i.
		if(mUpTVs != null){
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
		
		if(mUpLineViews != null){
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

		// Header cells accept drops of events to be moved into the all-day row.
		for (TextView tv : mUpTVs) {
			tv.setBackgroundColor(mMain_bg);
			tv.setOnDragListener(new MyUpDragListener());
		}

		for (TextView tv : downTVs) {
			tv.setBackgroundColor(mMain_bg);
		}

		// Label column is one eleventh of the width and each row one hour high.
		initViewHeight(v, mWidth/ 11, mEveryHourHeight);
		
		weekly_layout = (FrameLayout) v.findViewById(R.id.AllDayFrame);
		week_frame_layout = (FrameLayout) v.findViewById(R.id.week_frame_layout);

		// Starts the all-day row one bar high; addAllDayEvents grows it when events need more
		// rows.
		weekly_layout.getLayoutParams().height = mEventHeight + 4
				+ Utils.dp2px(mActivity, 2);
		
		final View cl1 = v.findViewById(R.id.custLine1);
		final View cl2 = v.findViewById(R.id.custLine2);
		final View cl3 = v.findViewById(R.id.custLine3);
		final View cl4 = v.findViewById(R.id.custLine4);
		final View cl5 = v.findViewById(R.id.custLine5);
		final View cl6 = v.findViewById(R.id.custLine6);
		final View cl7 = v.findViewById(R.id.custLine7);
		
		final ArrayList<View> customsLines = new ArrayList<>();
		customsLines.add(cl1);
		customsLines.add(cl2);
		customsLines.add(cl3);
		customsLines.add(cl4);
		customsLines.add(cl5);
		customsLines.add(cl6);
		customsLines.add(cl7);
		// All seven slots are hidden first, then the loop below shows only as many as there are
		// days.
		for (int i = 0; i < 7; i++) {
			TextView downTv = downTVs.get(i);
			View customLine = customsLines.get(i);
			downTv.setVisibility(View.GONE);
			customLine.setVisibility(View.GONE);
		}
		// mGroup keys use the same yyyy-MM-dd home-zone format as the cached maps, so
		// addAllDayEvents can find each day. A recreated view fills it again from empty.
		mGroup.clear();
		for (int i = 0; i < mIndex; i++) {
			GregorianCalendar temp = mWeekGres.get(i);
			mGroup.add(sdf.format(temp.getTime()));
			TextView upTv = mUpTVs.get(i);
			View line = mUpLineViews.get(i);
			TextView downTv = downTVs.get(i);
			View customLine = customsLines.get(i);
			customLine.setBackgroundColor(mMonthLine);
			upTv.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			downTv.setVisibility(View.VISIBLE);
			customLine.setVisibility(View.VISIBLE);
		}
		// When today is in the range, the first column's header and day cell get the today colour
		// at about half opacity and the time-line thread starts.
		if(mGroup.contains(today)){
			TextView upTv = mUpTVs.get(0);
			TextView downTv = downTVs.get(0);
			upTv.setBackgroundColor(mToday_bg);
			upTv.getBackground().setAlpha(127);
			downTv.setBackgroundColor(mToday_bg);
			downTv.getBackground().setAlpha(127);
			mTimeThread = new TimeThread();
			mTimeThread.start();
		}
		
		TextView mWeeklyTV = (TextView)v.findViewById(R.id.weekly);
		final ViewGroup.LayoutParams split_params = mWeeklyTV.getLayoutParams();
		split_params.width = mWidth/11;

		// Week number of the first shown day, using the calendar's week settings from getFragment.
		mWeeklyTV.setText("W"+mWeekGres.get(0).get(Calendar.WEEK_OF_YEAR));
		mWeeklyTV.setTypeface(mTypeface);
		mWeeklyTV.setTextColor(mTextColor);
		mWeeklyTV.setBackgroundColor(mMain_bg);

		// 记录触摸位置，供长按新建事件时使用
		mFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				touchX = event.getX();
				touchY = event.getY();
				return false;
			}
		});
		// The grid frame receives drops of events to be moved to a new time or day.
		mFrame.setOnDragListener(new MyDownDragListener());
		
		return v;
	}
	
	
	
	/**
	 * Last touch position inside the grid frame, read by the long-click listener to find the
	 * pressed slot.
	 */
	private float touchX, touchY;
	
	/**
	 * Day of month of the column index; indexes outside 0 to 6 fall back to the first column. Used
	 * with getClickMonth and getClickYear to rebuild a full date.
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
	 * Month of the column index, with the same fallback to the first column as getClickDay.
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
	 * Year of the column index, with the same fallback to the first column as getClickDay.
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
	 * Handles drags over the header cells: it previews the event in the all-day row on the hovered
	 * day and, on drop, moves the event to that day keeping its time of day.
	 */
	class MyUpDragListener implements View.OnDragListener {

		private int bottom;

		/**
		 * Target date of the current drag; null after the drag leaves a cell, in which case
		 * doUpDrop restores the views instead of saving.
		 */
		private GregorianCalendar gc;
		@Override
		public boolean onDrag(View view, DragEvent event) {
			TextView tv = null;
			DOEvent d = null;
			DODrop dodrop = null;
			if (event !=null) {
				dodrop = (DODrop) event.getLocalState();
				
			}
			
			tv = dodrop.getTvb();
			d = dodrop.getDoe();
			
			
			// Position of the dragged view in the all-day views, or in the grid views when absent
			// there; refresh uses it to move that view between rows.
			mDragIndex = mUpView.indexOf(tv)==-1?mDownView.indexOf(tv):mUpView.indexOf(tv);
			int action = event.getAction();
			switch (action) {
			// Only drags whose clip description has plain-text type are accepted, so other drags
			// get no further events.
			case DragEvent.ACTION_DRAG_STARTED:
				// do nothing
				return event.getClipDescription().hasMimeType(
						ClipDescription.MIMETYPE_TEXT_PLAIN);

			case DragEvent.ACTION_DRAG_ENTERED:

				// The hovered cell's index in mUpTVs gives the target day in mWeekGres.
				int index = mUpTVs.indexOf(view);
				GregorianCalendar dropGc = mWeekGres.get(index);
				GregorianCalendar newGc = new GregorianCalendar();

				
				GregorianCalendar temp;
				// All-day begins are read in UTC and timed ones in the home zone; only year, month
				// and day are replaced, so the hour and minute stay from the original begin.
				if(d.getAllDay() != 0){
					temp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				}else{
					temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
				}
				
				
				temp.setTimeInMillis(d.getBegin());
				//因为移动的只是所在的天，所以时分信息都取原始数据。
				temp.set(GregorianCalendar.YEAR, dropGc.get(GregorianCalendar.YEAR));
				temp.set(GregorianCalendar.MONTH, dropGc.get(GregorianCalendar.MONTH));
				temp.set(GregorianCalendar.DAY_OF_MONTH, dropGc.get(GregorianCalendar.DAY_OF_MONTH));
			
				gc = (GregorianCalendar) temp.clone();

				mDragTVB = Utils.getTVB(mActivity, d, mTextColor);

				FrameLayout.LayoutParams lp11 = new FrameLayout.LayoutParams(
						(mWidth *10 /11/ mIndex), mEventHeight);
				mDragTVB.setLayoutParams(lp11);
				
				mDragTVB.setTextSize(11f);
				String title;
				if (d.getTitle() == null || d.getTitle().equals("")) {
					title = mActivity.getString(R.string.no_title_label);
				} else {
					title = d.getTitle();
				}
				mDragTVB.setTag(title);
				mDragTVB.setText(title);
				
				mDragTVB.setPadding(10, 0, 0, 0);
				mDragTVB.setGravity(Gravity.CENTER_VERTICAL);
				// The preview sits 1.5 bar heights above the bottom separator line.
				bottom = (int) line2.getY();

				mDragTVB.setX(view.getX());

				mDragTVB.setY((float) (bottom - 1.5 * mEventHeight));
				
				if (mDragTVBList != null && !mDragTVBList.isEmpty()) {
					for (TextView t : mDragTVBList) {
						weekly_layout.removeView(t);
					}
				}
				
				weekly_layout.addView(mDragTVB);
				mDragTVBList.add(mDragTVB);
				
				// The dragged original is hidden while its preview is shown; refresh makes it
				// visible again.
				if (tv.getVisibility() == View.VISIBLE) {
					tv.setVisibility(View.GONE);
				}
				return true;

			case DragEvent.ACTION_DRAG_LOCATION:
				
				return true;

			// Clearing the target makes a later doUpDrop with it restore the views instead of
			// saving.
			case DragEvent.ACTION_DRAG_EXITED:
				gc = null;
				weekly_layout.removeView(mDragTVB);
				return true;

			// On the first drop of a local unsynced event the confirm dialog is shown and the flag
			// is stored as false, so later drops save directly.
			case DragEvent.ACTION_DROP:
				boolean mIsLocalEvent;
				if(!d.getAccount_type().equals("com.google")){
					mIsLocalEvent = true;
				}else{
					mIsLocalEvent = false;
				}
				
				if(d.getDtend() == 0 && d.get_sync_id() == null){
					if(mIsLocalEvent){
						if(sp.getBoolean("not_sync_first_local", true)){
							showDialog(true, mIsDark, gc, tv, d);
							SharedPreferences.Editor editor = sp.edit();
							editor.putBoolean("not_sync_first_local", false);
							editor.commit();
						}else{
							doUpDrop(gc, d);
						}
					}else{
						doUpDrop(gc, d);
					}
				}else{
					doUpDrop(gc, d);
				}
				return true;

			// When no target accepted the drop, refresh puts the hidden original back in place.
			case DragEvent.ACTION_DRAG_ENDED:
				weekly_layout.removeView(mDragTVB);
				if (!event.getResult()) {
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
	 * Handles drags over the hour grid: it auto-scrolls, previews the event in the hovered column
	 * and half-hour slot, and on drop saves the new start time.
	 */
	class MyDownDragListener implements View.OnDragListener {
		
		
		/**
		 * Both calendars are reused across moves; fields not set in a move keep their values from
		 * the previous move.
		 */
		GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		GregorianCalendar beginGre = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));

		/**
		 * Auto-scroll step of 8 dp per move event near an edge.
		 */
		private int ScrollByY = Utils.dp2px(mActivity, 8);
		 private GregorianCalendar gc;
		float x, y;

		public MyDownDragListener() {

		}

		@Override
		public boolean onDrag(View view, DragEvent event) {
			 x = event.getX();
			 y = event.getY();
			DODrop dodrop = (DODrop) event.getLocalState();
			TextView tv = dodrop.getTvb();
			 mDragIndex = mDownView.indexOf(tv)==-1?mUpView.indexOf(tv):mDownView.indexOf(tv);
			DOEvent d =dodrop.getDoe();
			
			int action = event.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				// do nothing
				return event.getClipDescription().hasMimeType(
						ClipDescription.MIMETYPE_TEXT_PLAIN);

			case DragEvent.ACTION_DRAG_ENTERED:
				
				return true;

			case DragEvent.ACTION_DRAG_LOCATION:
				scroll2WhenLocation(y, ScrollByY,d);
				
				int xTemp = 0;
				if(mDoFragmentNeed.getIsLand() == 1){
					// Column width matches the header width for each orientation, so the preview
					// lines up under the hovered day.
					xTemp = (int) (x / ((mWidth- mHeight/11)/ mIndex));
				}else{
					xTemp = (int) (x / (mWidth*10 /11/ mIndex));
				}
				
				// Row index from the top of the grid; the clock hour is dayStart plus this index.
				int yTemp = (int) (y / mEveryHourHeight);
				int clickHour = yTemp;
				int clickDay = getClickDay(xTemp);
				int clickMonth = getClickMonth(xTemp);
				int clickYear = getClickYear(xTemp);

				mDragTVB = Utils.getTVB(mActivity, d,mTextColor);
				
				mDragTVB.setPadding(10, 0, 0, 0);
				mDragTVB.setGravity(Gravity.START);
				mDragTVB.setTypeface(mTypeface);
				mDragTVB.setTextSize(12);
				
				int newWidth;
				if(mDoFragmentNeed.getIsLand() == 1){
					newWidth = (mWidth- mHeight/11)/ mIndex;
				}else{
					newWidth = mWidth*10 /11/ mIndex;
				}
				int newHeigh = mEveryHourHeight;
				
				int txtHEIGHT;
				float tvY = 0;
				
				
				temp.set(GregorianCalendar.YEAR, clickYear);
				temp.set(GregorianCalendar.MONTH, clickMonth);
				temp.set(GregorianCalendar.DAY_OF_MONTH, clickDay);
				temp.set(GregorianCalendar.HOUR_OF_DAY, dayStart+clickHour);
				
				
				// An all-day event dropped into the grid becomes one hour long and snaps to :00 or
				// :30 like a long-press.
				if(d.getAllDay() != 0){
					txtHEIGHT = mEveryHourHeight;
					if(y>yTemp*newHeigh && y < (yTemp*newHeigh + newHeigh/2 ) ){
						tvY = yTemp*newHeigh+2;
						temp.set(GregorianCalendar.MINUTE, 0);
						temp.set(GregorianCalendar.SECOND, 0);
						temp.set(GregorianCalendar.MILLISECOND, 0);
					}
					
					if(y >= (yTemp*newHeigh+newHeigh/2) && y<(yTemp+1)*newHeigh){
						tvY = yTemp*newHeigh+2+newHeigh/2;
						temp.set(GregorianCalendar.MINUTE, 30);
						temp.set(GregorianCalendar.SECOND, 0);
						temp.set(GregorianCalendar.MILLISECOND, 0);
					}
					
				}else{
					
					beginGre.setTimeInMillis(d.getBegin());
					
					int beginTimeMin = beginGre.get(GregorianCalendar.MINUTE);
					int beginTimeHour = clickHour;
					
					long beginTimeInMillis = d.getBegin();
			        long endTimeInMillis = d.getEnd();
			        long diffTimeInMillis = endTimeInMillis - beginTimeInMillis;
			        long diffMinutes = diffTimeInMillis / (60 * 1000);
					// Preview height follows the duration, for example 90 minutes with 160 px rows
					// gives 240 px; 30 minutes or less is drawn as half an hour.
					txtHEIGHT = (int)(((float)diffMinutes*mEveryHourHeight)/60);
					
					if(diffMinutes<=30){
						txtHEIGHT = mEveryHourHeight/2;
					}
					
					// Upper half of the row keeps the event's original minute; for example a 9:15
					// event dropped in row 2 starts at dayStart+2 hours and 15 minutes.
					if(y>yTemp*newHeigh && y < (yTemp*newHeigh + newHeigh/2 ) ){
							temp.set(GregorianCalendar.MINUTE, beginTimeMin);
							temp.set(GregorianCalendar.SECOND, 0);
							temp.set(GregorianCalendar.MILLISECOND, 0);
							tvY = beginTimeHour * mEveryHourHeight
									+ beginTimeMin
									* (mEveryHourHeight / 60.0f);

					}
					
					// Lower half adds 30 to the original minute; a lenient calendar carries values
					// past 59, so 45 + 30 gives a quarter past the next hour, and the preview y
					// uses the same minutes.
					if(y >= (yTemp*newHeigh+newHeigh/2) && y<(yTemp+1)*newHeigh){
						tvY = yTemp*newHeigh+2+newHeigh/2;
						temp.set(GregorianCalendar.MINUTE, beginTimeMin+30);
						temp.set(GregorianCalendar.SECOND, 0);
						temp.set(GregorianCalendar.MILLISECOND, 0);
						tvY = beginTimeHour * mEveryHourHeight
								+ (beginTimeMin+30)
								* (mEveryHourHeight / 60.0f);
					}
					
				}
				
				
				

				FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(
						newWidth, txtHEIGHT-4);
				mDragTVB.setLayoutParams(newParams);

				
				mDragTVB.setX(xTemp*newWidth);
				mDragTVB.setY(tvY);

				gc = (GregorianCalendar) temp.clone();

				// Preview text shows the new start and end; all-day events are shown as one hour,
				// timed ones keep their duration.
				String b = FormatDateTime2Show.time2Show(mActivity,
						gc.getTimeInMillis());
				String e;
				if(d.getAllDay() != 0){
					e = FormatDateTime2Show.time2Show(mActivity,
							gc.getTimeInMillis() + 3600 * 1000);
				}else{
					e = FormatDateTime2Show.time2Show(mActivity,
							gc.getTimeInMillis() + (d.getEnd()-d.getBegin()));
				}
				String time = b+"-"+e+"\n";
				SpannableString spanString = new SpannableString(time);
				StyleSpan span = new StyleSpan(Typeface.BOLD);
				
				int index = time.indexOf("\n");
				spanString.setSpan(span, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mDragTVB.setText(spanString);
		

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

			case DragEvent.ACTION_DRAG_EXITED:
				mFrame.removeView(mDragTVB);
				return true;

			case DragEvent.ACTION_DROP:
				boolean mIsLocalEvent;
				if(!d.getAccount_type().equals("com.google")){
					mIsLocalEvent = true;
				}else{
					mIsLocalEvent = false;
				}
				
				// A grid event moved within the grid does not change the all-day row, so the row
				// is not rebuilt afterwards.
				if(mDownListSum.contains(d)){
					mIsUpdateUp = false;
				}
				
				// Same once-only confirmation for the first local unsynced drop as in the all-day
				// listener, here saving through doDownDrop.
				if(d.getDtend() == 0 && d.get_sync_id() == null){
					if(mIsLocalEvent){
						if(sp.getBoolean("not_sync_first_local", true)){
							showDialog(false, mIsDark, gc, tv, d);
							SharedPreferences.Editor editor = sp.edit();
							editor.putBoolean("not_sync_first_local", false);
							editor.commit();
						}else{
							doDownDrop(gc, d);
						}
					}else{
						doDownDrop(gc, d);
						
					}
				}else{
					doDownDrop(gc, d);
				}

				return true;

			// A drop that was not accepted restores the hidden original through refresh.
			case DragEvent.ACTION_DRAG_ENDED:
				mFrame.removeView(mDragTVB);
				
				if (!event.getResult()) {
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
	 * Set when a grid drop starts; MyTask takes the fast path only while it is set and clears it
	 * after either path.
	 */
	private boolean isDown;
	/**
	 * Saves a move into the all-day row on HandlerDropThread, or restores the views when there is
	 * no target date.
	 */
	private void doUpDrop(GregorianCalendar gc, DOEvent d){
		if (gc != null) {
			mIsUpdateUp = true;
			oldEvent = d;
			HandlerDropThread thread = new HandlerDropThread(mHandler,
			mActivity, true, d, gc);
			thread.start();
			} else {
					refresh();
			}
		}


	/**
	 * Saves a move into the grid on HandlerDropThread, or restores the views when there is no
	 * target date.
	 */
	private void doDownDrop(GregorianCalendar gc, DOEvent d){
		if (gc != null) {
			isDown = true;
			// The event is removed from whichever cached map holds it under its begin date, so
			// MyTask's fast path can add the new version without a duplicate.
			if(mDownData != null && mDownData.get(sdf1.format(new Date(d.getBegin()))) != null && mDownData.get(sdf1.format(new Date(d.getBegin()))).contains(d)){
				mDownData.get(sdf1.format(new Date(d.getBegin()))).remove(d);
			}else if(mUpData != null && mUpData.get(sdf1.format(new Date(d.getBegin()))) != null && mUpData.get(sdf1.format(new Date(d.getBegin()))).contains(d)){
				mUpData.get(sdf1.format(new Date(d.getBegin()))).remove(d);
			}
			oldEvent = d;

			HandlerDropThread thread = new HandlerDropThread(mHandler,mActivity, false, d, gc);
			thread.start();
				} else {
					refresh();

			}
		}
	
	/**
	 * Reloads from the database and redraws all event views.
	 */
	public void refreshView(){
		 task = new MyTask();
		 task.execute(true);
	}
	
	/**
	 * Scrolls to the earliest event hour known so far, then reloads with false, which ends in
	 * refresh reusing views.
	 */
	public void RollPositionRefresh(){
		mScroll.smoothScrollTo(0,(mSroll2-dayStart)*mEveryHourHeight);
		 task = new MyTask();
		 task.execute(false);
	}
	
	/**
	 * Asks before moving a local event; confirming runs the matching drop with the captured
	 * target, cancelling restores the views.
	 */
	private void showDialog(final boolean is2Allday,boolean isDark,final GregorianCalendar gc,final TextView tv, final DOEvent d) {
		AlertDialog.Builder builder;
		
		if (isDark) {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity,
					android.R.style.Theme_Holo_Dialog));
		}else{
			builder = new AlertDialog.Builder(mActivity);
		}

		builder.setTitle(mActivity.getString(R.string.tips_label));
		builder.setMessage(mActivity.getString(R.string.drag_local_message));
		builder.setPositiveButton(mActivity.getString(R.string.ok_label), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(is2Allday){
					doUpDrop(gc, d);
				}else{
					doDownDrop(gc, d);
				}
			}
		});
		builder.setNegativeButton(mActivity.getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				refresh();
	
			}
		});
		
		builder.show();
	}
	
	/**
	 * Scrolls down when the finger is within one hour row of the visible bottom, and up near the
	 * top. For example with scroll 400, viewport 1000 and 160 px rows, y above 1240 scrolls down.
	 */
	private void scroll2WhenLocation(float y,int ScrollByY,DOEvent d) {

		int scrollY = mScroll.getScrollY();

		int scrollViewHeight = mScroll.getMeasuredHeight();

		if (y > (scrollY + scrollViewHeight - mEveryHourHeight)) {
			
				mScroll.smoothScrollBy(0, ScrollByY);
			 
		}

		// All-day events scroll up only within a fifth of a row from the top, timed events within
		// a full row.
		if (d.getAllDay() != 0) {// 是全天事件
			if (y < (scrollY + mEveryHourHeight / 5)) {

				mScroll.smoothScrollBy(0, -ScrollByY);

			}
		} else {
			if (y < (scrollY + mEveryHourHeight)) {

				mScroll.smoothScrollBy(0, -ScrollByY);
			}
		}

	}
	
	
	/**
	 * Index of the dragged view, set by both drag listeners and read by refresh.
	 */
	private int mDragIndex;
	/**
	 * All-day row views returned by the layout helper in addAllDayEvents.
	 */
	private ArrayList<TextViewBorder> mUpView = new ArrayList<TextViewBorder>();
	/**
	 * Per-day lists of timed events with rectangles, published by MyTask in column order.
	 */
	private ArrayList<ArrayList<UIDOEvent>> mDownList = new ArrayList<>();
	/**
	 * Flattened events of mDownList; its size compared with mDownView tells refresh whether an
	 * event moved between rows.
	 */
	private ArrayList<DOEvent> mDownListSum = new ArrayList<>();
	/**
	 * Per-day overlap counts by type, in the same order as mDownList.
	 */
	private ArrayList<HashMap<Integer, Integer>> mMap = new ArrayList<>();
	
	/**
	 * Re-lays out existing views from MyTask's last results without clearing the frame: it first
	 * moves one view between rows if counts differ, then reuses or adds grid views in order.
	 */
	private void refresh() {

		// More grid events than grid views means an event moved down from the all-day row, so the
		// view at mDragIndex is moved to the grid; fewer means the reverse.
		if (mDownListSum.size() > mDownView.size() && mDragIndex < mUpView.size() &&mDragIndex>=0) {
			TextViewBorder tv = mUpView.get(mDragIndex);
			mUpView.remove(tv);
			week_frame_layout.removeView(tv);
			mDownView.add(tv);
			mFrame.addView(tv);
		} else if (mDownListSum.size() < mDownView.size() && mDragIndex < mDownView.size() &&mDragIndex>=0) {
			TextViewBorder tv = mDownView.get(mDragIndex);
			mDownView.remove(tv);
			mFrame.removeView(tv);
			mUpView.add(tv);
			week_frame_layout.addView(tv);
		}

		int index = 0;
		
		float firstHeight = dayStart*mEveryHourHeight;

		// Views are matched to events by running position across all days; missing ones are
		// created and added, so mDownView grows to the event count.
		for (int j=0;j<mDownList.size();j++){
			ArrayList<UIDOEvent> oneDayEvent = mDownList.get(j);
			for (int i = 0; i < oneDayEvent.size(); i++) {
				final UIDOEvent uid = oneDayEvent.get(i);
				TextViewBorder tv;
				if (mDownView != null && !mDownView.isEmpty() && index < mDownView.size()){
					tv = mDownView.get(index);
				}else{
					tv = Utils.getTVB(mActivity, uid.d, mTextColor);


					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							uid.getRect().width(), uid.getRect().height());
					tv.setLayoutParams(params);
					mDownView.add(tv);
					mFrame.addView(tv);
				}
				
				index++;
				
				if(uid.d != null){
					Utils.setTVB(tv, mActivity, uid.d, mTextColor);
				}
				
				if(tv.getVisibility() == View.GONE){
					tv.setVisibility(View.VISIBLE);
				}

				ViewGroup.LayoutParams newParams = tv.getLayoutParams();

				newParams.width = uid.getRect().width();
				newParams.height = uid.getRect().height();
				tv.setLayoutParams(newParams);

				tv.setX(uid.getRect().left);
				tv.setY(uid.getRect().top - firstHeight);
				String b = FormatDateTime2Show.time2Show(mActivity,
						uid.d.getBegin());

				// Here text is shown only when the event's type count is at most 1; other boxes
				// are blanked.
				if (mMap.get(j).get(uid.d.getType()) <= 1) {
					String title;

					if (uid.d.getTitle() == null
							|| uid.d.getTitle().equals("")) {
						title = mActivity.getString(R.string.no_title_label);
					} else {
						title = uid.d.getTitle();
					}
					String time = b + "\n" + title;
					SpannableString spanString = new SpannableString(time);
					StyleSpan span = new StyleSpan(Typeface.BOLD);
					int index1 = time.indexOf("\n");
					spanString.setSpan(span, 0, index1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					tv.setText(spanString);
					tv.setPadding(10, 0, 0, 0);
					tv.setGravity(Gravity.START);
				} else {
					tv.setText("");
				}
				tv.setTypeface(mTypeface);
				tv.setTextSize(11f);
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
		}

	}

	
	/**
	 * Lays out the all-day row: for each day in mGroup order it places that day's bars, pushes
	 * overlapping bars down a row, then sizes the row for the number of rows used.
	 */
	private void addAllDayEvents() {
		ArrayList<Integer> mWid = new ArrayList<>();
		ArrayList<Integer> mLin = new ArrayList<>();
		for (int i = 0; i < mUpTVs.size(); i++) {
			TextView tv = mUpTVs.get(i);
			View v = mUpLineViews.get(i);
			mWid.add(tv.getWidth());
			// Bars start 1 px right of each column's separator line and take the header cell's
			// width, which is 0 before the cells have been laid out.
			mLin.add((int) v.getX() + 1);
		}

		ArrayList<UIDOEvent> passEvent = new ArrayList<>();
		ArrayList<Integer> max = new ArrayList<Integer>();
		int size = 1;
		
		if(mUpData != null && !mUpData.isEmpty()){
		
			for (int i = 0; i < mGroup.size(); i++) {

				String key = mGroup.get(i);

				ArrayList<DOEvent> every = mUpData.get(key);

				if (every != null && !every.isEmpty()) {
					
					// Multi-day events come first so their bars take the upper rows.
					Collections.sort(every, comparator3);
					for (DOEvent d : every) {
						// Only the occurrence flagged first is placed, so a multi-day event gets
						// one bar rather than one per day.
						if (d.getIsFirst() == 1) {
							Rect rect = mDataHelper.getRectbyTime(d,
									mLin.get(i), mWid.get(i), mEventHeight);
							
							// 与已放置的事件重叠时下移一行
							if (passEvent != null && !passEvent.isEmpty()) {
								// Three passes over the placed bars let a bar pushed into another
								// be pushed again.
								for (int j = 0; j < 3; j++) {
					
									for (UIDOEvent ui : passEvent) {
										Rect innerRect = ui.getRect();
										if (Rect.intersects(rect, innerRect)) {
											rect.top = rect.top + mEventHeight + 1;
				
										}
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
			
			
			
			// Rows used is the lowest bar bottom divided by the bar height; for example with bars
			// from top 0 and height 72, one push gives bottom 145 and 2 rows.
			if(!max.isEmpty()){
				size = (Collections.max(max))/mEventHeight;
			}
			
			mUpView = mDataHelper.addWeekView2Show(week_frame_layout, mTextColor, mTypeface, passEvent, size, mEventHeight);
			
			// Frame height is one bar per row plus 1 px per row and 4 px.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, (mEventHeight) * size + 4
					+ size);
			week_frame_layout.setLayoutParams(lp);
			if(mUpData != null && !mUpData.isEmpty()){
				// The visible row grows with the rows used up to three, then stops at three and a
				// half bars.
				switch (size) {
				case 1:
					weekly_layout.getLayoutParams().height = mEventHeight + 4
							+ Utils.dp2px(mActivity, 2);
					break;

				case 2:
					weekly_layout.getLayoutParams().height = mEventHeight * 2 + 5
							+ Utils.dp2px(mActivity, 2);
					break;

                case 3:
                    weekly_layout.getLayoutParams().height = mEventHeight * 3 + 6
                            + Utils.dp2px(mActivity, 2);
                    break;

				default:
					weekly_layout.getLayoutParams().height = mEventHeight * 3 + 10 + mEventHeight/2
							+ Utils.dp2px(mActivity, 2);
					break;
				}
			}
		
	}
	
	
	/**
	 * Posts message 1 each second so mHandler redraws the time line on the main thread, until
	 * interrupted.
	 */
	class TimeThread extends Thread {
		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(1000);// 每隔1秒刷新一次当前时间线
					mHandler.sendEmptyMessage(1); // 发送消息
				} catch (InterruptedException e) {  
					return;
				}
			}
		}
	}

	/**
	 * Loads events for the shown days off the main thread and builds the per-day grid lists; its
	 * parameter decides whether onPostExecute redraws everything (true) or only calls refresh
	 * (false).
	 */
	private class MyTask extends AsyncTask<Boolean, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Boolean... params) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			GregorianCalendar start1 = (GregorianCalendar) mWeekGres.get(0).clone();
			GregorianCalendar end1 = null;
			// The range ends on the last shown day for 2 to 7 days.
			switch (mIndex) {
	
			case 2:
				end1 = (GregorianCalendar) mWeekGres.get(1).clone();
				break;

			case 3:
				end1 = (GregorianCalendar) mWeekGres.get(2).clone();
				break;
            case 4:
			 	end1 = (GregorianCalendar) mWeekGres.get(3).clone();
				break;
			case 5:
				end1 = (GregorianCalendar) mWeekGres.get(4).clone();
				break;
			case 6:
				end1 = (GregorianCalendar) mWeekGres.get(5).clone();
				break;
			case 7:
				end1 = (GregorianCalendar) mWeekGres.get(6).clone();
				break;
	
			default:
				break;
			}
			// The grid lists are built afresh here and put in place when they are complete, so
			// code on the UI thread never reads them half built.
			ArrayList<ArrayList<UIDOEvent>> downList = new ArrayList<>();
			ArrayList<DOEvent> downListSum = new ArrayList<>();
			ArrayList<HashMap<Integer, Integer>> map = new ArrayList<>();

			
			// Fast path after a grid drop of a single-day, non-recurring event: the caches are
			// edited in place instead of reading the database.
			if (newEventId != -1 && newDoEvent != null && oldEvent != null && newDoEvent.getRrule() == null
					&& oldEvent.getKuaday() == 1 & newDoEvent.getKuaday() == 1
					&& newDoEvent.getIs_pre() == 0 && newDoEvent.getIs_next() == 0&&isDown) {

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				// The old version is looked up by its UTC date, as all-day begins are stored in
				// UTC, and removed from the all-day map.
				if(mUpData != null && mUpData.get(sdf.format(new Date(
						oldEvent.getBegin()))) != null&&mUpData.get(sdf.format(new Date(
								oldEvent.getBegin()))).contains(oldEvent)){
						mUpData.get(
						sdf.format(new Date(oldEvent.getBegin())))
						.remove(oldEvent);
				}

                // The new version is filed under its home-zone date in the grid map and that day's
                // list is re-sorted.
                sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));

				if (mDownData.get(sdf.format(new Date(
							newDoEvent.getBegin()))) != null) {

								mDownData.get(
								sdf.format(new Date(newDoEvent.getBegin())))
								.add(newDoEvent);
							} else {

								ArrayList<DOEvent> events = new ArrayList<DOEvent>();
								events.add(newDoEvent);
								mDownData.put(
								sdf.format(new Date(newDoEvent.getBegin())), events);
							}

							Collections.sort(mDownData.get(sdf.format(new Date(
						newDoEvent.getBegin()))), HandlerDataHelper.dayOrder);
						newEventId = -1l;
						isDown = false;
					} else {
						
						// Full reload: clears drop state and both maps, then reads every event
						// from the first day's start to the last day's end and splits them into
						// all-day and grid maps.
						isDown = false;
						
						newEventId = -1l;
						oldEvent = null;
						newDoEvent = null;
						 mIsUpdateUp = true;
						mUpData.clear();
						mDownData.clear();

						// Moves the end to the last millisecond of the day, 23:59:59.999.
						end1.set(GregorianCalendar.HOUR, 11);
						end1.set(GregorianCalendar.HOUR_OF_DAY, 23);
						end1.set(GregorianCalendar.MINUTE, 59);
						end1.set(GregorianCalendar.SECOND, 59);
						end1.set(GregorianCalendar.MILLISECOND, 999);
						ArrayList<DOEvent> mWeekData1 = new EventDataBaseHelper().getAllEventsList(mActivity, start1.getTimeInMillis(), end1.getTimeInMillis(), "");

						DoWeekData doWeekData = mDataHelper.getWeekData(mWeekData1,
								start1, end1, mIndex);
						if (doWeekData != null) {
							mUpData = doWeekData.getUpData();
							mDownData = doWeekData.getDownData();
						}

					}

			for (int i = 0; i < mWeekGres.size(); i++) {
				
				String key = sdf1.format((mWeekGres.get((i)).getTime()));
				
				ArrayList<DOEvent> result = new ArrayList<>();

				if(mDownData.get(key) != null && !mDownData.get(key).isEmpty()){
					result = mDownData.get(key);
				}

				// Column x and width leave 1 px per column for separators; for example 1100 px
				// wide and 3 days gives width (1100-100-3)/3 = 332 and x 334 for the second
				// column.
				DODayData d = EventDataDayHelper
						.getUIDoevents(
								false,
								(mWidth -mWidth/11- mIndex)
										/ mIndex * i + (i + 1),
								result,
								(mWidth - mWidth/11 - mIndex)
										/ mIndex,
								mEveryHourHeight,sp);

				map.add(d.getMap());

				downList.add(d.getResult());

			}
			
			
			// The smallest home-zone start hour among grid events becomes the scroll target; with
			// no grid events the previous value stays.
			ArrayList<Integer> hour = new ArrayList<>();
			GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			for(ArrayList<UIDOEvent> uidList: downList){
				if(uidList != null && !uidList.isEmpty()){
					for(UIDOEvent d: uidList){
						downListSum.add(d.d);
						temp.setTimeInMillis(d.d.getBegin());
						 hour.add( temp.get(GregorianCalendar.HOUR_OF_DAY));
					}
				}
				
			}
			if(hour != null && !hour.isEmpty()){
				mSroll2 = Collections.min(hour);
			}
			mDownList = downList;
			mDownListSum = downListSum;
			mMap = map;
			
			return  params[0];
		}

		/**
		 * Full redraws happen only for the page at the app's current position or a neighbour, so
		 * far-off pages stay empty until shown.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				
				if (MyApplication.getInstance().newPosition == currentPosition
						|| Math.abs(currentPosition - MyApplication.getInstance().newPosition)==1) {
				week_frame_layout.removeAllViews();
				mFrame.removeAllViews();
				if(mDownView != null){
					mDownView.clear();
				}
				addAllDayEvents();
				for (int i = 0; i < mWeekGres.size(); i++) {
					if(i<mMap.size()&&i<mDownList.size()){
						GregorianCalendar gc = mWeekGres.get(i);
						add24HourEvents(mMap.get(i), mDownList.get(i), gc);
					}
				}

				// Scrolls only when the earliest event starts after dayStart.
				if((mSroll2-dayStart)*mEveryHourHeight >0){
					mScroll.smoothScrollTo(0,(mSroll2-dayStart)*mEveryHourHeight);
				}
				}
			}else{
				
				 // A false result re-lays out existing views through refresh.
				 refresh();
			}
		}

	}
	
	
	/**
	 * Orders events spanning more than one day before single-day ones and treats others as equal;
	 * Collections.sort is stable, so equal events keep their stored order.
	 */
	static Comparator<DOEvent> comparator3 = new Comparator<DOEvent>() {

		@Override
		public int compare(DOEvent d1, DOEvent d2) {
			if ((d1.getKuaday() > 1 && d2.getKuaday() == 1)) {
				return -1;

			}else if ((d1.getKuaday() == 1 && d2.getKuaday() > 1)) {
				return 1;
			}else{
				return 0;
			}

		}
	};

}
