/*
 * Shows one calendar day per page in a ViewPager, where the page index stands for a date counted
 * in days from page Separate in the home time zone. onAttach has to run first, because it loads
 * the "dof" argument, the theme, the time zone and the host's Fragment2ActivityInterface, which
 * onCreateView and the handler then use. Each page selection is posted to mHandler. The handler
 * turns the index into a date and reports it to the activity, and the index is also stored in
 * MyApplication so myResult can find the page on screen. jump2Date and set2Today move the pager on
 * the activity's request, and myResult redraws the current day page and its two neighbours.
 */
package com.obrevio.tinycalendar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obrevio.tinycalendar.DataObject.DOFragmentNeed;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.FragmentPagerAdapter;
import com.obrevio.tinycalendar.impl.Activity2FragmentInterface;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface;
import com.obrevio.tinycalendar.utils.FragmentHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DayFragment extends Fragment implements Activity2FragmentInterface,ViewPager.OnPageChangeListener{
	private Activity mActivity;
	private Fragment2ActivityInterface mFragment2ActivityInterface;
	private FragmentPagerAdapter mCalendarPagerAdapter;
	private ViewPager mViewPager;
	private DOFragmentNeed mDoFragmentNeed = new DOFragmentNeed();
	private boolean mIsDark;
	private SharedPreferences sp;
	private String mTimeZone;
	private ArrayList<Integer> mItems = new ArrayList<Integer>();
	private boolean mIsNew = true;
	private GregorianCalendar mNowCalendar;
    
	/**
	 * Static, so every instance shares it; myResult looks up day pages here by pager position and
	 * casts each hit to DaySubFragment.
	 */
	public static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	/**
	 * The Handler is built during field initialisation, so it is tied to the looper of the thread
	 * that constructs the fragment.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {	
		@Override
		public boolean handleMessage(Message msg) {
			// The date for page item is today in the home zone plus (item - Separate) days, so
			// item 1502 gives the day after tomorrow and item 1499 gives yesterday.
			int item = msg.getData().getInt("item");
			mItems.add(item);

			// The zone is read from the preferences on each selection rather than taken from
			// mTimeZone, so a changed home zone applies from the next swipe.
			GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			
			gc.add(Calendar.DATE, item - Separate);
			if (mIsNew) {
				mNowCalendar = gc;
			}else {
				gc = mNowCalendar;
				mIsNew = true;
			}
			// The view type passed is the view_type_day string resource parsed as an int, the same
			// value given to the adapter and to FragmentHelper.
			mFragment2ActivityInterface.getDate2Show(gc, Integer.parseInt(mActivity.getString(R.string.view_type_day)),item);
			return false;
		}
	});


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The fragment must be created with an arguments bundle; a null "dof" entry replaces the
		// default object, and onCreateView then opens on the middle page.
		mDoFragmentNeed = (DOFragmentNeed) getArguments().getSerializable("dof");
		if (mActivity == null) {
			mActivity = activity;
		}

		String name =  mActivity.getPackageName();
		 // The package name plus "_preferences" is the file used by the default shared
		 // preferences; MODE_MULTI_PROCESS makes this read see changes written by other processes.
		 sp=mActivity.getSharedPreferences(name+"_preferences",Context.MODE_MULTI_PROCESS);
		// Only the value "1" selects the dark background in onCreateView; the default "0" or any
		// other value gives white.
		mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
		mTimeZone = sp.getString("preferences_home_tz", "");
		mNowCalendar = new GregorianCalendar(TimeZone.getTimeZone(mTimeZone));
		// The cast throws ClassCastException if the host activity does not implement
		// Fragment2ActivityInterface.
		mFragment2ActivityInterface = (Fragment2ActivityInterface) activity;		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_day, container,false);
		mViewPager = (ViewPager) v.findViewById(R.id.DayViewPager);
		mViewPager.setOnPageChangeListener(this);
		mCalendarPagerAdapter = new FragmentPagerAdapter(mActivity, getChildFragmentManager(), mDoFragmentNeed,Integer.parseInt(mActivity.getString(R.string.view_type_day)));
		// Count is the shift in pages from the middle page toward the requested jump date; it
		// stays 0 when there is no jump date.
		int Count = 0;
		if (mDoFragmentNeed != null && mDoFragmentNeed.getJumpGre() != null) {
			Count = FragmentHelper.getOffsetItem(mActivity, mDoFragmentNeed.getJumpGre(),Integer.parseInt(mActivity.getString(R.string.view_type_day)));
		}
		mViewPager.setAdapter(mCalendarPagerAdapter);
		// This comes after setAdapter because ViewPager ignores a current item while it has no
		// adapter.
		mViewPager.setCurrentItem(mCalendarPagerAdapter.getCount() / 2 + Count);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	// Marks in the application object that the user has touched the pager; returning
            	// false leaves the event to the ViewPager so swiping still works.
            	MyApplication.getInstance().mIsUpViewPager = true;
                return false;
            }
        });
        if (mIsDark) {
			mViewPager.setBackgroundColor(getResources().getColor(R.color.main_bg_dark));
		}else {
			 mViewPager.setBackgroundColor(getResources().getColor(R.color.white));
		}
		return v;	
	}

	@Override
	public void jump2Date(GregorianCalendar gc) {
		// The target is today's page plus the day offset, so an offset of -3 selects page 1497.
		int Count = FragmentHelper.getOffsetItem(mActivity, gc, Integer.parseInt(mActivity.getString(R.string.view_type_day)))+Separate;
		mViewPager.setCurrentItem(Count);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The adapter is rebuilt so pages reload after another activity returns. As in
		// onCreateView, a null jump date gives offset 0.
		mCalendarPagerAdapter = new FragmentPagerAdapter(mActivity, getChildFragmentManager(), mDoFragmentNeed,Integer.parseInt(mActivity.getString(R.string.view_type_day)));
		int Count = FragmentHelper.getOffsetItem(mActivity, mDoFragmentNeed.getJumpGre(), Integer.parseInt(mActivity.getString(R.string.view_type_day)));
		mViewPager.setAdapter(mCalendarPagerAdapter);
		mViewPager.setCurrentItem(mCalendarPagerAdapter.getCount() / 2 + Count);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	float nextX;
	float preX;

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	// page index that shows today
	int Separate = 1500;

	@Override
	public void onPageSelected(int arg0) {
		// Posting through mHandler moves the date work and the activity callback to a later turn
		// of the message loop, out of the pager's own callback.
		Message m = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("item", arg0);
		m.setData(b);
		mHandler.sendMessage(m);
		// Saved so myResult knows which page is on screen.
		MyApplication.getInstance().newPosition=arg0;
	}
	
	@Override
	public void set2Today() {
		int Count = Separate;
		// If the pager is on another page, this fires onPageSelected, which reports today's date
		// back to the activity.
		mViewPager.setCurrentItem(Count);
	}
	
	@Override
	public void myResult(GregorianCalendar gc) {
		// Redraws the current page and the pages on either side of it; a position with no
		// registered fragment is skipped.
		DaySubFragment fragment=(DaySubFragment) registeredFragments.get(MyApplication.getInstance().newPosition);
		if (fragment!=null) {
			fragment.refreshView();
		}		
		
		DaySubFragment forFragment=(DaySubFragment) registeredFragments.get(MyApplication.getInstance().newPosition-1);
		if (forFragment!=null) {
			forFragment.refreshView();
		}	
		
		DaySubFragment nextFragment=(DaySubFragment) registeredFragments.get(MyApplication.getInstance().newPosition+1);
		if (nextFragment!=null) {
			nextFragment.refreshView();
		}	
	}
	
	
	/**
	 * Set in onDestroy so that other code can check through isDestory() whether this fragment has
	 * been destroyed.
	 */
	private boolean isDestory = false;   
    public boolean isDestory() {  
        return isDestory;  
    }  
	
	public void onDestroy() {  
        super.onDestroy();  
        isDestory = true;  
    }  
}
