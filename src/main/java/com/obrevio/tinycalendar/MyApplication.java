/*
 * An Android Application subclass that holds process-wide state: static view flags and hour
 * bounds, instance fields shared between screens, and a lazily created analytics Tracker. onCreate
 * saves the instance into a static field so that getInstance can return it from anywhere. Only
 * getDefaultTracker is synchronized; the other fields have no locking.
 */
package com.obrevio.tinycalendar;

import android.app.Application;

import com.obrevio.tinycalendar.impl.Activity2FragmentInterface;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.GregorianCalendar;

public class MyApplication extends Application {
	/**
	 * Stays null until onCreate runs, so getInstance returns null before that point.
	 */
	private static MyApplication me;
	public static int isLand=0;
	/**
	 * Together with hourend, this spans a full 0–24 hour day by default.
	 */
	public static int hourstart = 0;
	public static int hourend = 24;
	/*experience view start*/
	public static boolean isMiniFirst=true;
	public static boolean isWeekFirst=true;
	public static boolean isOpen=false;
	public static boolean isCustomView = false;
	/*experience view end*/
	public boolean mIsUpViewPager=false;
	public boolean mIs2Today=false;
	public static GregorianCalendar isDoubleGre;
	public int mNavItem=-1;
	public GregorianCalendar mMonthClickGre;//月视图被点击的日期；
	public GregorianCalendar NewEvent2ShowGre;//弹出新建event视图的日期；

	public String ONE_TIME_EVENT;
	public int EVENT_COLOR;
	
	public boolean isChanged;
	public int newPosition;
	public String locationTxt;
	public boolean showMore;
	public Activity2FragmentInterface mActivity2FragmentInterface;

	/**
	 * Twelve names, starting with "Default", stored as a plain array.
	 */
	public String[] COLOR_EVENT_NAME = new String[]{"Default","Peacock","Blueberry","Lavender","Sage","Basil","Banana","Tangerine","Flamingo","Tomato","Grape","Graphite"};
	public long RAW = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
	    me = this;
	}
	
	public static MyApplication getInstance() {
		return me;
	}
	 private Tracker mTracker;

	  /**
	   * Gets the default {@link Tracker} for this {@link Application}.
	   * @return tracker
	   */
	  synchronized public Tracker getDefaultTracker() {
	    // synchronized makes the null check and the creation happen as one step, so concurrent
	    // first calls build only one Tracker, and every later call returns the cached Tracker.
	    if (mTracker == null) {
	      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	      mTracker = analytics.newTracker(getString(R.string.google_trackingId));
	    }
	    return mTracker;
	  }

}
