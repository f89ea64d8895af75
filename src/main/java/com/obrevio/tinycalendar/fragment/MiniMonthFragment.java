/*
 * Hosts a ViewPager of mini-month pages in which a page position stands for a month offset from
 * the current month in the home time zone, with position 1500 as the current month. A page
 * selection is stored in MyApplication.newPosition and then posted to a Handler. The Handler turns
 * the position into a date and passes it to the host activity through getDate2Show. jump2Date,
 * set2Today and onActivityResult move or rebuild the pager. myResult refreshes the selected page
 * and its neighbours, which it looks up in the static registeredFragments map by that same stored
 * position.
 */
package com.obrevio.tinycalendar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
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

@SuppressLint("ValidFragment")
public class MiniMonthFragment extends Fragment implements  ViewPager.OnPageChangeListener,Activity2FragmentInterface {

	private FragmentPagerAdapter mCalendarPagerAdapter;
	private ViewPager mViewPager;
	private ArrayList<Integer> mItems = new ArrayList<Integer>();
	private Activity mActivity;
	private Fragment2ActivityInterface mFragment2ActivityInterface;
	/**
	 * This map is static, so every instance shares it and it outlives them; myResult finds pages
	 * here by pager position, so pages must be registered under their own position.
	 */
	public static SparseArray<Fragment> registeredFragments =  new SparseArray<Fragment>();
    private boolean mIsDark;
	private DOFragmentNeed mDoFragmentNeed;

    @Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only the first activity seen is kept in mActivity, although the interface cast below
		// always uses the activity passed in.
		if (mActivity == null) {
			mActivity = activity;
		}
        // The arguments must carry a DOFragmentNeed under "dof"; its jump date sets the starting
        // page here and again in onActivityResult.
        mDoFragmentNeed = (DOFragmentNeed) getArguments().getSerializable("dof");
		String name = mActivity.getPackageName();
		sp = mActivity.getSharedPreferences(name + "_preferences", Context.MODE_MULTI_PROCESS);
		mFragment2ActivityInterface = (Fragment2ActivityInterface) activity;

        mIsDark = sp.getString("preferences_default_theme", "0").equals("1");

    }


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	private SharedPreferences sp;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mini_month, container, false);

		// 获取ViewPager和它的适配器
		mViewPager = (ViewPager) v.findViewById(R.id.MiniMonthViewPager);
		mViewPager.setOnPageChangeListener(this);
        // 设置个数
		mCalendarPagerAdapter = new FragmentPagerAdapter(
					mActivity, this.getChildFragmentManager(), mDoFragmentNeed,
						Integer.parseInt(mActivity.getString(R.string.view_type_mini)));
        mViewPager.setAdapter(mCalendarPagerAdapter);
        // The helper's offset is added to the middle of the adapter range, so an offset of 0 opens
        // the middle page.
        int Count = FragmentHelper.getOffsetItem(mActivity, mDoFragmentNeed.getJumpGre(), Integer.parseInt(mActivity.getString(R.string.view_type_mini)));
        mViewPager.setCurrentItem(mCalendarPagerAdapter.getCount() / 2 + Count);

        // The listener returns false, so the pager still handles the touch; it only records that
        // the user touched the pager.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MyApplication.getInstance().mIsUpViewPager = true;
                return false;
            }
        });

        if (mIsDark) {
            mViewPager.setBackgroundColor(getResources().getColor(R.color.main_bg_dark));
        } else {
            mViewPager.setBackgroundColor(getResources().getColor(R.color.white));
        }

        return v;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

    }
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int newPosition) {
        // The position is stored globally before the message is handled, so myResult can find the
        // selected page at once.
        MyApplication.getInstance().newPosition = newPosition;
		Log.e("mtest", "======>MiniMonthSubFragment======>  onPageSelected  "+newPosition);
        // The date work is posted to the handler instead of being run inline, so it happens after
        // this callback returns.
        Message m = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("item", newPosition);
		m.setData(b);
		mHandler.sendMessage(m);
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int item = msg.getData().getInt("item");			
			mItems.add(item);
			// The current date in the home time zone is shifted by item - 1500 months; an ID that
			// TimeZone cannot parse yields GMT.
			GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			int year = gc.get(Calendar.YEAR);
			int month = gc.get(Calendar.MONTH);
			gc.add(Calendar.MONTH, item - 1500);
			int afterscroll_year = gc.get(Calendar.YEAR);
			int afterscroll_month = gc.get(Calendar.MONTH);
			// Within the current month, today's day is kept; any other month starts on day 1. For
			// example, from the 31st, item 1501 adds one month (the day is clamped to that month's
			// last day) and then the day is set to 1.
			if(!(year == afterscroll_year && month == afterscroll_month)) {
				gc.set(Calendar.DAY_OF_MONTH, 1);
			}
			mFragment2ActivityInterface.getDate2Show(gc, Integer.parseInt(mActivity.getString(R.string.view_type_mini)), item);

			return false;
		}
	});


	@Override
	public void jump2Date(GregorianCalendar mJumpDate) {

		// This uses the same mapping as the handler: position 1500 plus the helper's month offset
		// for the target date.
		int Count =  1500 + FragmentHelper.getOffsetItem(mActivity, mJumpDate, Integer.parseInt(mActivity.getString(R.string.view_type_mini)));
		MyApplication.getInstance().newPosition = Count;
		mViewPager.setCurrentItem(Count);
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 设置个数
		mCalendarPagerAdapter = new FragmentPagerAdapter(
				mActivity, this.getChildFragmentManager(), mDoFragmentNeed,
				Integer.parseInt(mActivity.getString(R.string.view_type_mini)));
		// A fresh adapter replaces the old one so every page is rebuilt, and the pager is then
		// re-centred on the jump date from "dof".
		mViewPager.setAdapter(mCalendarPagerAdapter);
		int Count = FragmentHelper.getOffsetItem(mActivity, mDoFragmentNeed.getJumpGre(), Integer.parseInt(mActivity.getString(R.string.view_type_mini)));
		mViewPager.setCurrentItem(mCalendarPagerAdapter.getCount() / 2 + Count);

	}

	@Override
	public void myResult(GregorianCalendar gc) {
		// The selected page and the pages on either side are refreshed; any position with no
		// registered fragment is skipped.
		MiniMonthSubFragment fragment = (MiniMonthSubFragment) registeredFragments.get(MyApplication.getInstance().newPosition);
		if (fragment != null) {
			fragment.refreshView();
		}

		MiniMonthSubFragment fragment1 = (MiniMonthSubFragment) registeredFragments.get(MyApplication.getInstance().newPosition - 1);
		if (fragment1 != null) {
			fragment1.refreshView();
		}

		MiniMonthSubFragment fragment2 = (MiniMonthSubFragment) registeredFragments.get(MyApplication.getInstance().newPosition + 1);
		if (fragment2 != null) {
			fragment2.refreshView();
		}
	}

	@Override
	public void set2Today() {
		// By the handler's mapping, position 1500 is the current month.
		int Count = 1500;
		mViewPager.setCurrentItem(Count);
	}

	private boolean isDestory = false;

	public boolean isDestory() {
		return isDestory;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is set once the fragment is destroyed, so holders of a reference can check
		// isDestory() before using it.
		isDestory = true;

	}
}
