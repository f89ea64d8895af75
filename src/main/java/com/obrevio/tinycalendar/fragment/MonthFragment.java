/*
 * Hosts the full month ViewPager. A page position stands for a month offset from the current month
 * in the home time zone, with 1500 as the current month. A selected position is stored in
 * MyApplication.newPosition and posted to a Handler, which computes the month's date, stores it as
 * MyApplication.mMonthClickGre and reports it to the host through getDate2Show. jump2Date,
 * myResult and set2Today reach the month pages either through the adapter or through
 * MonthSubFragment.registeredFragments keyed by position. Each of them refreshes pages and
 * forwards dates to each page's MyMonthListener.
 */
package com.obrevio.tinycalendar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.obrevio.tinycalendar.impl.MyMonthListener;
import com.obrevio.tinycalendar.utils.FragmentHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class MonthFragment extends Fragment implements ViewPager.OnPageChangeListener, Activity2FragmentInterface {

    private FragmentPagerAdapter mCalendarPagerAdapter;
    private Fragment2ActivityInterface mFragment2Activity;
    private ViewPager mViewPager;
    private boolean mIsDark;
    private ArrayList<Integer> mItems = new ArrayList<Integer>();
    private Activity mActivity;
    private DOFragmentNeed mDoFragmentNeed;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mActivity == null) {
            mActivity = activity;
        }

        String name = mActivity.getPackageName();
        sp = mActivity.getSharedPreferences(name + "_preferences", Context.MODE_MULTI_PROCESS);
        // The arguments must carry a DOFragmentNeed under "dof"; its jump date decides the first
        // page shown.
        mDoFragmentNeed = (DOFragmentNeed) getArguments().getSerializable("dof");

        mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
        // The cast throws ClassCastException if the host does not implement
        // Fragment2ActivityInterface.
        mFragment2Activity = (Fragment2ActivityInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_month, container, false);

        // 获取ViewPager和它的适配器
        mViewPager = (ViewPager) v.findViewById(R.id.MonthViewPager);
        mViewPager.setOnPageChangeListener(this);
        // 设置个数
        mCalendarPagerAdapter = new FragmentPagerAdapter(
                    mActivity, this.getChildFragmentManager(), mDoFragmentNeed,
                Integer.parseInt(mActivity.getString(R.string.view_type_month)));
        mViewPager.setAdapter(mCalendarPagerAdapter); // 为ViewPager注冊FragmentAdapter
        // The helper's month offset is added to the middle of the adapter range, so an offset of 0
        // opens the middle page.
        int Count = FragmentHelper.getOffsetItem(mActivity, mDoFragmentNeed.getJumpGre(), Integer.parseInt(mActivity.getString(R.string.view_type_month)));
        mViewPager.setCurrentItem(mCalendarPagerAdapter.getCount() / 2 + Count);

        // The listener returns false, so the pager still handles the touch; it only records that
        // the user touched it.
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
        // The position is stored globally before the message runs, so myResult and other readers
        // see the new page at once.
        MyApplication.getInstance().newPosition = newPosition;
        Message m = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("item", newPosition);
        m.setData(b);
        // Posting defers the date computation until this page-change callback has returned.
        mHandler.sendMessage(m);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int item = msg.getData().getInt("item");
            mItems.add(item);
            GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            int year = gc.get(Calendar.YEAR);
            int month = gc.get(Calendar.MONTH);
            // For example, item 1498 moves two months back from today in the home time zone; since
            // that month differs from the current one, the day is then set to 1.
            gc.add(Calendar.MONTH, item - 1500);
            int afterscroll_year = gc.get(Calendar.YEAR);
            int afterscroll_month = gc.get(Calendar.MONTH);
            if (!(year == afterscroll_year && month == afterscroll_month)) {
                gc.set(Calendar.DAY_OF_MONTH, 1);
            }
            // The computed date is stored globally before the host is told, so code reading
            // mMonthClickGre sees the newly shown month.
            MyApplication.getInstance().mMonthClickGre = gc;
            mFragment2Activity.getDate2Show(gc, Integer.parseInt(mActivity.getString(R.string.view_type_month)), item);


            return false;
        }
    });

    @Override
    public void jump2Date(GregorianCalendar mJumpDate) {
        // This position uses the handler's mapping: 1500 plus the helper's month offset for the
        // target date.
        int Count = 1500 + FragmentHelper.getOffsetItem(mActivity, mJumpDate, Integer.parseInt(mActivity.getString(R.string.view_type_month)));
        mViewPager.setCurrentItem(Count);

        // The page at Count is fetched through the adapter. It must be a MonthSubFragment whose
        // listener is not null, or the cast or the jump call fails.
        MonthSubFragment f1 = (MonthSubFragment) mViewPager.getAdapter().instantiateItem(mViewPager, Count);
        f1.refreshView();

        MyMonthListener listener = f1.getListener();
        listener.jump2Date(mJumpDate);
    }

    @Override
    public void myResult(GregorianCalendar gc) {
        // The page at the stored position refreshes and also jumps to gc, while its two neighbours
        // only refresh; unregistered positions are skipped.
        MonthSubFragment fragment = (MonthSubFragment) MonthSubFragment.registeredFragments
                .get(MyApplication.getInstance().newPosition);
        if (fragment != null) {
            fragment.refreshView();
            MyMonthListener listener = fragment.getListener();
            listener.jump2Date(gc);

        }

        MonthSubFragment fragment1 = (MonthSubFragment) MonthSubFragment.registeredFragments
                .get(MyApplication.getInstance().newPosition - 1);
        if (fragment1 != null) {
            fragment1.refreshView();
        }

        MonthSubFragment fragment2 = (MonthSubFragment) MonthSubFragment.registeredFragments
                .get(MyApplication.getInstance().newPosition + 1);
        if (fragment2 != null) {
            fragment2.refreshView();
        }

    }

    @Override
    public void set2Today() {
        int Count = 1500;
        mViewPager.setCurrentItem(Count);
        // The flags are set before the page is told, so the month page can tell that this move
        // came from a return to today.
        MyApplication.getInstance().mIsUpViewPager = true;
        MyApplication.getInstance().mIs2Today = true;
        // The stored click date is reset to now in the home time zone, matching what page 1500
        // shows.
        MyApplication.getInstance().mMonthClickGre = new GregorianCalendar(
                TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        // Page 1500 is told directly only if it is already registered; a registered page must
        // implement MyMonthListener, or the cast throws.
        Fragment fragment = MonthSubFragment.registeredFragments.get(1500);
        if (fragment != null) {
            MyMonthListener myMonth = (MyMonthListener) fragment;
            myMonth.set2Today();
        }

    }
}
