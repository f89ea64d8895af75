/*
 * Shows weeks in a ViewPager whose adapter is built from the DOFragmentNeed passed in the
 * arguments. Each page change goes through a Handler that turns the page index into a date and
 * reports it to the host through Fragment2ActivityInterface; the index is also stored in
 * MyApplication.newPosition. The host drives the pager back through Activity2FragmentInterface: it
 * can jump to a date, return to today, or refresh the pages around newPosition after a result.
 * Subclasses change the layout, view type, page store and page refresh through the four protected
 * hooks.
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
import com.obrevio.tinycalendar.utils.WeekHelper;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Hosts a ViewPager of week pages (WeekSubFragment). Page 1500 is the current week and every
 * page further moves a week.
 */
public class WeekFragment extends Fragment implements Activity2FragmentInterface, ViewPager.OnPageChangeListener {
	protected Activity mActivity;
	private Fragment2ActivityInterface mFragment2ActivityInterface;
	private FragmentPagerAdapter mCalendarPagerAdapter;
	private ViewPager mViewPager;
	protected DOFragmentNeed mDoFragmentNeed;
	private boolean mIsDark;
	protected SharedPreferences sp;
	/**
	 * Parsed from the string resource named by getViewTypeString, then passed to the adapter and
	 * to FragmentHelper for the page offset math.
	 */
	private int mViewType;
	// page index that shows the current week
	private int Separate = 1500;

	/**
	 * Static, so every WeekFragment instance shares it. getPages returns it unless a subclass
	 * supplies its own store.
	 */
	public static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	/**
	 * The current week keeps today's date; other weeks report their first day.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int item = msg.getData().getInt("item");
			GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			gc.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString("preferences_week_starts", "")));
			// The offset from today is 7 days per page: page 1502 adds 14 days and page 1499
			// subtracts 7.
			gc.add(GregorianCalendar.DAY_OF_MONTH, 7 * (item - Separate));
			if (item != Separate) {
				gc = FragmentHelper.getweek(gc);
			}
			mFragment2ActivityInterface.getDate2Show(gc, mViewType, item);
			return false;
		}
	});

	public WeekFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (mActivity == null) {
			mActivity = activity;
		}
		// The fragment must be created with an arguments bundle holding "dof"; with no arguments
		// at all, this line throws.
		mDoFragmentNeed = (DOFragmentNeed) getArguments().getSerializable("dof");
		// This is the app's default preference file, opened in multi-process mode so values
		// written by other processes are re-read.
		sp = mActivity.getSharedPreferences(mActivity.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
		mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
		// The host activity must implement Fragment2ActivityInterface, or this cast throws.
		mFragment2ActivityInterface = (Fragment2ActivityInterface) activity;
		mViewType = Integer.parseInt(mActivity.getString(getViewTypeString()));
	}

	/** The view type of the pages, as a string resource. */
	protected int getViewTypeString() {
		return R.string.view_type_week;
	}

	/** This view's layout, holding the pager WeekViewPager. */
	protected int getLayout() {
		return R.layout.fragment_week;
	}

	/** The built pages by position, as the pager adapter registers them. */
	protected SparseArray<Fragment> getPages() {
		return registeredFragments;
	}

	protected void refreshPage(Fragment page) {
		((WeekSubFragment) page).refreshView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(getLayout(), container, false);
		mViewPager = (ViewPager) v.findViewById(R.id.WeekViewPager);
		mViewPager.setOnPageChangeListener(this);
		mCalendarPagerAdapter = new FragmentPagerAdapter(mActivity, getChildFragmentManager(), mDoFragmentNeed, mViewType);
		int Count = 0;
		if (mDoFragmentNeed != null && mDoFragmentNeed.getJumpGre() != null) {
			Count = FragmentHelper.getOffsetItem(mActivity, mDoFragmentNeed.getJumpGre(), mViewType);
		}
		mViewPager.setAdapter(mCalendarPagerAdapter);
		// Count stays 0 unless a jump date is set, so the pager then opens at the adapter's middle
		// page.
		mViewPager.setCurrentItem(mCalendarPagerAdapter.getCount() / 2 + Count);
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the pager, so swiping still works and the
				// flag is only recorded.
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
	public void jump2Date(GregorianCalendar gc) {
		// FragmentHelper gives the date's distance in pages from the current week, and that
		// distance is added to Separate.
		mViewPager.setCurrentItem(FragmentHelper.getOffsetItem(mActivity, gc, mViewType) + Separate);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a new adapter reloads the pages at the jump date
		mCalendarPagerAdapter = new FragmentPagerAdapter(mActivity, getChildFragmentManager(), mDoFragmentNeed, mViewType);
		// Count comes from the jump date in mDoFragmentNeed, the same object the new adapter was
		// built from.
		int Count = FragmentHelper.getOffsetItem(mActivity, mDoFragmentNeed.getJumpGre(), mViewType);
		mViewPager.setAdapter(mCalendarPagerAdapter);
		mViewPager.setCurrentItem(mCalendarPagerAdapter.getCount() / 2 + Count);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// The date work runs from the Handler's queue after this callback returns, not inside it.
		Message m = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("item", arg0);
		m.setData(b);
		mHandler.sendMessage(m);
		// myResult reads newPosition to choose which pages to refresh.
		MyApplication.getInstance().newPosition = arg0;
	}

	@Override
	public void set2Today() {
		mViewPager.setCurrentItem(Separate);
	}

	@Override
	public void myResult(GregorianCalendar gc) {
		// the visible page and both neighbours may be built already
		int position = MyApplication.getInstance().newPosition;
		// Positions without a built page return null from the SparseArray and are skipped.
		for (int i = position - 1; i <= position + 1; i++) {
			Fragment fragment = getPages().get(i);
			if (fragment != null) {
				refreshPage(fragment);
			}
		}
	}

	private boolean isDestory = false;

	public boolean isDestory() {
		return isDestory;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is set after super.onDestroy, so isDestory reports true once the fragment is
		// destroyed.
		isDestory = true;
	}
}
