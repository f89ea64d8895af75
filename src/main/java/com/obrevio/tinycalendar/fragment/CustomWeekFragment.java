/*
 * Pages through a calendar view that shows a custom number of days and reports each selected
 * page's date to the host activity. Positions are offsets from page 1500. onPageSelected posts the
 * position to mHandler, which adds mIndex days per page to today in the home time zone and then
 * calls getDate2Show. myResult refreshes the selected page and its two neighbours through the
 * static registeredFragments lookup. The navigation methods and onActivityResult all use
 * mViewPager, so onCreateView must have run first.
 */
package com.obrevio.tinycalendar.fragment;

import android.app.Activity;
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
import com.obrevio.tinycalendar.utils.Main2ShowHelper;
import com.obrevio.tinycalendar.utils.WeekHelper;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CustomWeekFragment extends Fragment implements Activity2FragmentInterface,ViewPager.OnPageChangeListener{
    private SharedPreferences sp;
    private Activity mActivity;
    private ViewPager mViewPager;
    /**
     * While this is true, the handler reports the date it computes; when it is false, the next
     * message reports mNowCalendar once and then resets the flag.
     */
    private boolean mIsNew=true;
    private FragmentPagerAdapter mCalendarPagerAdapter;
    private DOFragmentNeed mDoFragmentNeed;
    private boolean mIsDark;
    private GregorianCalendar mNowCalendar;
    private int  mIndex;
    /**
     * The handler runs on the creating thread's looper, after the pager callback that posted the
     * message has returned.
     */
    private Handler mHandler=new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            int item=msg.getData().getInt("item");
            mItems.add(item);
            // Each message starts from the current moment in the home time zone and uses the
            // preferred first day of the week.
            GregorianCalendar gc=new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            gc.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString("preferences_week_starts", "")));
            // Page 1500 is the current period; each page spans mIndex days
            gc.add(GregorianCalendar.DAY_OF_MONTH,mIndex * (item - 1500));
            if(mIsNew){
                mNowCalendar=gc;
            }else {
                // The freshly computed date is dropped here in favour of the stored calendar.
                gc=mNowCalendar;
                mIsNew=true;
            }
            mFragment2ActivityInterface.getDate2Show(gc, Integer.parseInt(mActivity.getString(R.string.view_type_custom)),item);

            return false;
        }
    });
    /**
     * Static and shared across all instances; entries are read by page position and cast to
     * CustomSubWeekFragment.
     */
    public static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    private Fragment2ActivityInterface mFragment2ActivityInterface;
    /**
     * Gains one position per handled selection.
     */
    private ArrayList<Integer> mItems=new ArrayList<Integer>();
    private boolean isDestory=false;
    public CustomWeekFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A later attach does not replace the activity stored first.
        if (mActivity==null) {
            mActivity = activity;
        }
        mDoFragmentNeed = (DOFragmentNeed) getArguments().getSerializable("dof");
        String name = mActivity.getPackageName();
        // Opens the app's default preferences file, which is named after the package.
        sp = mActivity.getSharedPreferences(name + "_preferences", 4);
        mIsDark = sp.getString("preferences_default_theme", "0").equals("1") ? true : false;
        mNowCalendar = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        mFragment2ActivityInterface= (Fragment2ActivityInterface) activity;
        // The setting defaults to "6" and must parse as an integer. The helper's result is the
        // number of days each page spans.
        mIndex= Main2ShowHelper.getCustomViewIndex(Integer.parseInt(sp.getString(
                "preferences_custom_view", "6")));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_custom_week, container, false);
        mViewPager = (ViewPager)(v.findViewById(R.id.WeekViewPager));
        mViewPager.setOnPageChangeListener(this);
        // The pages are children of this fragment, because the child fragment manager is passed
        // in.
        mCalendarPagerAdapter=new FragmentPagerAdapter(mActivity, this.getChildFragmentManager(), mDoFragmentNeed, Integer.parseInt(mActivity.getString(R.string.view_type_custom)));
        mViewPager.setAdapter(mCalendarPagerAdapter);
        int Count = FragmentHelper.getOffsetItem(mActivity, mDoFragmentNeed.getJumpGre(), Integer.parseInt(
                mActivity.getString(R.string.view_type_custom)));
        // Opens at the middle page shifted by the offset of the requested date; this matches the
        // 1500-based arithmetic only when getCount()/2 is 1500.
        mViewPager.setCurrentItem(mCalendarPagerAdapter.getCount() / 2 + Count);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Sets the app-wide flag on every touch. Returning false lets the pager scroll as
                // usual.
                MyApplication.getInstance().mIsUpViewPager=true;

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
        // The date's page offset is added to 1500, the page that maps to today.
        int Count = FragmentHelper.getOffsetItem(mActivity, gc, Integer.parseInt(
                mActivity.getString(R.string.view_type_custom))) + 1500;
        mViewPager.setCurrentItem(Count);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A fresh adapter makes every page rebuild, and the pager then jumps back to the original
        // jump date.
        mCalendarPagerAdapter=new FragmentPagerAdapter(mActivity, this.getChildFragmentManager(), mDoFragmentNeed, Integer.parseInt(mActivity.getString(R.string.view_type_custom)));
        mViewPager.setAdapter(mCalendarPagerAdapter);
        int Count = FragmentHelper.getOffsetItem(mActivity, mDoFragmentNeed.getJumpGre(), Integer.parseInt(
                mActivity.getString(R.string.view_type_custom)));
        mViewPager.setCurrentItem(mCalendarPagerAdapter.getCount() / 2 + Count);

    }

    @Override
    public void myResult(GregorianCalendar gc) {
        CustomSubWeekFragment mFragment;

        // SparseArray.get returns null for positions that hold no page, so only pages that exist
        // are refreshed.
        mFragment = (CustomSubWeekFragment) registeredFragments.get(MyApplication.getInstance().newPosition);

        if (mFragment!=null) {
            mFragment.refreshView();
        }
        mFragment = (CustomSubWeekFragment) registeredFragments.get(MyApplication.getInstance().newPosition - 1);
        if (mFragment!=null) {
            mFragment.refreshView();
        }
        mFragment = (CustomSubWeekFragment) registeredFragments.get(MyApplication.getInstance().newPosition + 1);
        if (mFragment!=null) {
            mFragment.refreshView();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // The message is posted before newPosition is updated. The handler reads only the bundle,
        // so the computed date does not depend on that order.
        Message m=mHandler.obtainMessage();
        Bundle b=new Bundle();
        b.putInt("item", arg0);
        m.setData(b);
        mHandler.sendMessage(m);
        MyApplication.getInstance().newPosition =arg0;
    }

    @Override
    public void set2Today() {
        // Matches the handler's reference page, where the day offset is zero.
        int Count=1500;
        mViewPager.setCurrentItem(Count);

    }

    public boolean isDestory() {
        return isDestory;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exposed through isDestory() so that callers can tell this fragment has been destroyed.
        isDestory=true;
    }

}
