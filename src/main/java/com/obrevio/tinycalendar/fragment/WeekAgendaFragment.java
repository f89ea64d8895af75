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
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.utils.WeekHelper;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Hosts a ViewPager of week agenda pages (WeekAgendaSubFragment). Page 1500 is the current week and every
 * page further moves a week.
 */
public class WeekAgendaFragment extends Fragment implements Activity2FragmentInterface, ViewPager.OnPageChangeListener {
	private Activity mActivity;
	private Fragment2ActivityInterface mFragment2ActivityInterface;
	private FragmentPagerAdapter mCalendarPagerAdapter;
	private ViewPager mViewPager;
	private DOFragmentNeed mDoFragmentNeed;
	private boolean mIsDark;
	private SharedPreferences sp;
	private int mViewType;
	// page index that shows the current week
	private int Separate = 1500;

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
			gc.add(GregorianCalendar.DAY_OF_MONTH, 7 * (item - Separate));
			if (item != Separate) {
				gc = FragmentHelper.getweek(gc);
			}
			mFragment2ActivityInterface.getDate2Show(gc, mViewType, item);
			return false;
		}
	});

	public WeekAgendaFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (mActivity == null) {
			mActivity = activity;
		}
		mDoFragmentNeed = (DOFragmentNeed) getArguments().getSerializable("dof");
		sp = mActivity.getSharedPreferences(mActivity.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
		mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
		mFragment2ActivityInterface = (Fragment2ActivityInterface) activity;
		mViewType = Integer.parseInt(mActivity.getString(R.string.view_type_weekagenda));
		setSumDaysHeight();
	}

	/**
	 * WeekAgendaSubFragment sizes its day boxes from the height of one column of boxes: the
	 * screen below the status and title bars, less the bottom strip in portrait (and the ad
	 * banner's room when it shows) and the column's two split lines. The pages get this same
	 * DOFragmentNeed through the adapter.
	 */
	private void setSumDaysHeight() {
		int sumDaysHeight;
		if (mDoFragmentNeed.getIsLand() == 1) {
			sumDaysHeight = (int) mDoFragmentNeed.getWidth() - mDoFragmentNeed.getStateBarHeight()
					- mDoFragmentNeed.getActionBarHeight();
		} else {
			boolean isShowAd = !sp.getBoolean("google_iap", false)
					&& !mActivity.getString(R.string.is_pro_label).equals("1")
					&& sp.getInt("open_app_key", 0) > 10
					&& sp.getBoolean("isNewUser", false);
			sumDaysHeight = (int) mDoFragmentNeed.getHeight() - mDoFragmentNeed.getStateBarHeight()
					- mDoFragmentNeed.getActionBarHeight() - Utils.dp2px(mActivity, 48);
			if (isShowAd) {
				sumDaysHeight -= Utils.dp2px(mActivity, 48);
			}
		}
		mDoFragmentNeed.setSumDaysHeight(sumDaysHeight - Utils.dp2px(mActivity, 2));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_week_agenda, container, false);
		mViewPager = (ViewPager) v.findViewById(R.id.WeekViewPager);
		mViewPager.setOnPageChangeListener(this);
		mCalendarPagerAdapter = new FragmentPagerAdapter(mActivity, getChildFragmentManager(), mDoFragmentNeed, mViewType);
		int Count = 0;
		if (mDoFragmentNeed != null && mDoFragmentNeed.getJumpGre() != null) {
			Count = FragmentHelper.getOffsetItem(mActivity, mDoFragmentNeed.getJumpGre(), mViewType);
		}
		mViewPager.setAdapter(mCalendarPagerAdapter);
		mViewPager.setCurrentItem(mCalendarPagerAdapter.getCount() / 2 + Count);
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
	public void jump2Date(GregorianCalendar gc) {
		mViewPager.setCurrentItem(FragmentHelper.getOffsetItem(mActivity, gc, mViewType) + Separate);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a new adapter reloads the pages at the jump date
		mCalendarPagerAdapter = new FragmentPagerAdapter(mActivity, getChildFragmentManager(), mDoFragmentNeed, mViewType);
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
		Message m = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("item", arg0);
		m.setData(b);
		mHandler.sendMessage(m);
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
		for (int i = position - 1; i <= position + 1; i++) {
			WeekAgendaSubFragment fragment = (WeekAgendaSubFragment) registeredFragments.get(i);
			if (fragment != null) {
				fragment.refreshView();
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
		isDestory = true;
	}
}
