/*
 * Shows calendar events as a day-by-day agenda list. Events for a date window are read from
 * EventDataBaseHelper, spread into per-day buckets keyed "yyyy-MM-dd", sorted with comparator1 and
 * held in mRealData, with the shown day keys in mRealGroup; AgendaAdapter displays both. The
 * window starts today and spans mGrouth days; jump2Date, set2Today and myResult rebuild it, a pull
 * to refresh extends it backwards and load more extends it forwards, and most batches stop after
 * the day that takes them past fifty events. Grouping runs in Runnables posted to mHandler, whose
 * message 1 scrolls to a day and message 2 reports the first visible day to the host activity.
 * onAttach must run before any load, since the loads read the preferences and activity it stores.
 */
package com.obrevio.tinycalendar.agendaView;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.impl.Activity2FragmentInterface;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface;
import com.obrevio.tinycalendar.utils.DateFormatHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.MonthHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Serves as the agenda list's refresh and load-more listener, receives jump and today requests
 * from the activity, and watches its own list's scrolling. The shared window and bucket fields
 * below are changed both directly in these callbacks and inside Runnables posted to mHandler.
 */
public class AgendaFragment extends Fragment implements AgendaListenerInterface, Activity2FragmentInterface,
        AbsListView.OnScrollListener {

    /**
     * Created in onCreateView; the jump, today, refresh and message paths all call it, so none of
     * them may run before the view exists.
     */
    private LoadMoreListView mListView;
    private AgendaAdapter mAgendaAdapter;

    /**
     * Day key to that day's events. Because the keys are "yyyy-MM-dd", the TreeMap's string order
     * is also date order. getData replaces this object rather than clearing it, so an adapter
     * built earlier has to be handed the new map through setData.
     */
    private TreeMap<String, ArrayList<DOEvent>> mRealData = new TreeMap<>();
    /**
     * Day keys in the order shown. handleMessage and set2Today treat list positions as indexes
     * into this list, so it has to stay in step with mRealData.
     */
    private ArrayList<String> mRealGroup = new ArrayList<>();

    private EventDataBaseHelper mCalendarHelper = new EventDataBaseHelper();
    /**
     * Window length in days. With 30, a window runs from a day at 00:00:00.001 to the day 30 days
     * later at 23:59:59.999. onRefresh and onLoadMore multiply it by mRefCount and mLoadCount.
     */
    public static int mGrouth = 30;
    /**
     * Bounds of the loaded window. handlerJump compares jump targets with them, and myResult
     * re-queries exactly this range.
     */
    private GregorianCalendar mAgendaStart;
    private GregorianCalendar mAgendaEnd;
    /**
     * Multipliers for the backward and forward extension spans. Each goes up by one when its
     * extension finds no events, so the next pull reaches further back or forward. Only jump2Date
     * sets them back to 1.
     */
    private int mRefCount = 1;
    private int mLoadCount = 1;
    private Activity mActivity;
    /**
     * Formats the day keys that are passed in scroll messages. onResume moves it to the home time
     * zone so its keys match the bucket keys built in that zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The date last reported while scrolling. handleMessage reports it in place of the scrolled-to
     * date whenever mIsNew is false.
     */
    private GregorianCalendar mNowCalendar;
    private boolean mIsDark;
    private int mMainBg;
    private SharedPreferences sp;
    private Fragment2ActivityInterface mFragment2ActivityInterface;
    /**
     * Cleared and refilled with the latest first-visible position on each scroll message, so it
     * holds at most one entry.
     */
    private ArrayList<Integer> mItems = new ArrayList<>();
    private boolean mIsNew = true;

    /**
     * Chooses between the two agenda layouts in onCreateView.
     */
    private boolean mIsShowAd;

    /**
     * Reads the settings that every later step depends on. The ad layout is used only when the
     * purchase flag is off, the pro label is not "1", the app has been opened more than 10 times
     * and the new-user flag is on. For example, 11 opens give true, while 10 opens give false.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the first activity ever attached; later attaches reuse it for preferences and
        // queries, while the interface cast at the end uses the newly passed activity.
        if (mActivity == null) {
            mActivity = activity;
        }
        String name = mActivity.getPackageName();
        // MODE_MULTI_PROCESS makes the file be re-read, so values written by another process are
        // seen.
        sp = mActivity.getSharedPreferences(name + "_preferences", Context.MODE_MULTI_PROCESS);
        String mIsPro = this.getString(R.string.is_pro_label);
        boolean isNewUser = sp.getBoolean("isNewUser", false);
        boolean mIsIAP = sp.getBoolean("google_iap", false);
        mIsShowAd = !mIsIAP &&
                !mIsPro.equals("1") &&
                (sp.getInt("open_app_key", 0) > 10)
                && isNewUser;

        String mIsDarkTemp = sp.getString("preferences_default_theme", "0");
        mIsDark = mIsDarkTemp.equals("1");
        if (mIsDark) {
            mMainBg = getResources().getColor(R.color.main_bg_dark);
        } else {
            mMainBg = Color.WHITE;
        }

        mNowCalendar = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        // The host activity must implement Fragment2ActivityInterface, or this cast throws
        // ClassCastException.
        mFragment2ActivityInterface = (Fragment2ActivityInterface) activity;
    }

    /**
     * Loads data before the view exists so the adapter built in onCreateView starts filled.
     * Clearing first keeps addNonAlldayData from appending keys to a stale group list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mRealData != null) {
            mRealData.clear();
        }
        if (mRealGroup != null) {
            mRealGroup.clear();
        }
        getData();
    }

    /**
     * Reloads on every resume, so on first display getData runs here as well as in onCreate. The
     * adapter is updated only once onCreateView has created it, because getData installs a new map
     * object.
     */
    @Override
    public void onResume() {
        super.onResume();
        sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        if (mRealData != null) {
            mRealData.clear();
        }
        if (mRealGroup != null) {
            mRealGroup.clear();
        }
        getData();
        if (mAgendaAdapter != null) {
            mAgendaAdapter.setData(mRealData, mRealGroup);
        }
    }

    /**
     * Builds the first window in the home time zone from today at 00:00:00.001 to today plus
     * mGrouth days at 23:59:59.999, then queries it.
     */
    private void getData() {
        GregorianCalendar mNowGre = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        // HOUR_OF_DAY is set after HOUR, so it is the field Calendar uses to resolve the time of
        // day; the same pair appears wherever a window bound is normalised.
        mNowGre.set(Calendar.HOUR, 0);
        mNowGre.set(Calendar.HOUR_OF_DAY, 0);
        mNowGre.set(Calendar.MINUTE, 0);
        mNowGre.set(Calendar.SECOND, 0);
        mNowGre.set(Calendar.MILLISECOND, 1);
        mAgendaStart = (GregorianCalendar) mNowGre.clone();

        mNowGre.add(GregorianCalendar.DAY_OF_MONTH, mGrouth);
        mNowGre.set(Calendar.HOUR, 11);
        mNowGre.set(Calendar.HOUR_OF_DAY, 23);
        mNowGre.set(Calendar.MINUTE, 59);
        mNowGre.set(Calendar.SECOND, 59);
        mNowGre.set(Calendar.MILLISECOND, 999);
        mAgendaEnd = (GregorianCalendar) mNowGre.clone();
        ArrayList<DOEvent> list = mCalendarHelper.getAllEventsList(mActivity,
                mAgendaStart.getTimeInMillis(),
                mAgendaEnd.getTimeInMillis(), "");
        // When the window is empty, each pass widens it by one month on each side, adding two
        // months in all, and queries again.
        while (list.size() == 0) {
            mAgendaStart.add(GregorianCalendar.MONTH, -1);
            mAgendaEnd.add(GregorianCalendar.MONTH, 1);
            list = mCalendarHelper.getAllEventsList(mActivity,
                    mAgendaStart.getTimeInMillis(),
                    mAgendaEnd.getTimeInMillis(), "");
            // Stops once events are found or the bounds are more than 12 months apart by
            // MonthHelper.getMonthOffest, so an empty calendar ends with an empty list instead of
            // looping forever.
            if (list.size() > 0 || Math.abs(MonthHelper.getMonthOffest(mAgendaStart, mAgendaEnd)) > 12) {
                break;
            }
        }

        // Spreads the events into day buckets and gathers the keys in ascending order.
        // addNonAlldayData then sorts each day, appends the kept keys to mRealGroup and returns
        // the trimmed map installed as mRealData.
        TreeMap<String, ArrayList<DOEvent>> data1 = getData(list, mAgendaStart, mAgendaEnd);
        ArrayList<String> g1 = new ArrayList<>();
        Iterator<Map.Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ArrayList<DOEvent>> entry = iter.next();
            String key = entry.getKey();
            g1.add(key);
        }
        mRealData = addNonAlldayData(g1, data1);
    }

    /**
     * result中加入非全天事件按照开始时间排序一下
     */
    private TreeMap<String, ArrayList<DOEvent>> addNonAlldayData(ArrayList<String> group, TreeMap<String, ArrayList<DOEvent>> data1) {
        // Walks the days in order, sorting each day's list in place and keeping whole days until
        // the running event count passes 50. For example, days with 20, 20 and 15 events reach 20,
        // 40 and 55, so the third day is still kept and the walk stops there. A batch can
        // therefore exceed 50 by up to one day's events.
        TreeMap<String, ArrayList<DOEvent>> result = new TreeMap<>();
        int count = 0;
        for (String str : group) {
            ArrayList<DOEvent> dd = data1.get(str);
            if (dd != null && dd.size() > 0) {
                // comparator1 returns 0 for events of equal rank. This property selects the JDK's
                // older merge sort in place of TimSort, on runtimes that read it.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(dd, comparator1);
            }
            result.put(str, dd);
            mRealGroup.add(str);
            if (!result.get(str).isEmpty()) {
                count += result.get(str).size();
            }
            if (count > 50) {
                break;
            }
        }
        return result;
    }

    /**
     * 把事件按日期（yyyy-MM-dd）分组
     */
    private TreeMap<String, ArrayList<DOEvent>> getData(ArrayList<DOEvent> list, GregorianCalendar s, GregorianCalendar e) {
        // A local formatter that shadows the field; its time zone is switched for each event
        // below, so it must not be shared with the key formatting of other methods.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        TreeMap<String, ArrayList<DOEvent>> data1 = new TreeMap<>();
        GregorianCalendar start = (GregorianCalendar) s.clone();
        GregorianCalendar end = (GregorianCalendar) e.clone();
        // Only the zone's standard offset is tested, so daylight saving does not change which
        // branch runs.
        long rawOffset = start.getTimeZone().getRawOffset();
        ArrayList<DOEvent> events = new ArrayList<>();
        // In zones ahead of UTC, the local-midnight window start falls on the previous UTC day.
        // For example, day D at 00:00 in a +8 zone is 16:00 UTC on day D-1. A one-day all-day
        // event stored at UTC midnight of D-1 begins before that instant and is dropped. One dated
        // D begins at 00:00 UTC on D, after the start, and is kept.
        if (rawOffset > 0) {
            for (DOEvent dd : list) {
                int dayOffest = MonthHelper.getDayOffest(dd.getBegin(), dd.getEnd());
                if (dd.getAllDay() == 1 && dayOffest == 1) {
                    if (dd.getBegin() >= (s.getTimeInMillis())) {
                        events.add(dd);
                    }
                } else {
                    events.add(dd);
                }
            }
        } else {
            // Zones at or behind UTC keep every event; clone gives a new list over the same event
            // objects.
            events = (ArrayList<DOEvent>) list.clone();
        }
        if (events != null && !events.isEmpty()) {
            for (DOEvent d : events) {
                GregorianCalendar gc_Start = new GregorianCalendar();
                GregorianCalendar gc_end = new GregorianCalendar();

                // All-day events are read in UTC, and one millisecond is taken off the end so that
                // an exclusive end at the next UTC midnight falls on the event's last day. A
                // one-day event from D 00:00 UTC to D+1 00:00 UTC gets an end of D 23:59:59.999
                // and only the key D.
                if (d.getAllDay() == 1) {
                    gc_Start.setTimeZone(TimeZone.getTimeZone("UTC"));
                    gc_end.setTimeZone(TimeZone.getTimeZone("UTC"));
                    gc_Start.setTimeInMillis(d.getBegin());
                    gc_end.setTimeInMillis(d.getEnd() - 1);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // Adding the zone's offset turns the local-midnight window start into the UTC
                    // midnight of the same date, the frame all-day times use. At +8 h, 16:00 UTC
                    // plus 8 h gives 00:00 UTC. All-day events ending at or before that are left
                    // out.
                    if (start.getTimeInMillis() + start.getTimeZone().getOffset(start.getTimeInMillis()) < d.getEnd()) {
                        fenFaData(d, data1, gc_Start, gc_end, start, end, sdf);
                    }
                } else {
                    // Timed events are placed by the home time zone, the same zone the window
                    // bounds use.
                    gc_Start.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                    gc_end.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                    gc_Start.setTimeInMillis(d.getBegin());
                    gc_end.setTimeInMillis(d.getEnd());
                    // An end at exactly local midnight is moved back one day so the event does not
                    // appear on the following day. For 22:00 on D to 00:00 on D+1, the end becomes
                    // 00:00 on D; since that is before the start, fenFaData records only D.
                    if (gc_end.get(GregorianCalendar.HOUR) == 0 &&
                            gc_end.get(GregorianCalendar.HOUR_OF_DAY) == 0 &&
                            gc_end.get(GregorianCalendar.MINUTE) == 0 &&
                            gc_end.get(GregorianCalendar.SECOND) == 0 &&
                            gc_end.get(GregorianCalendar.MILLISECOND) == 0) {
                        gc_end.add(GregorianCalendar.DAY_OF_MONTH, -1);
                    }
                    sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                    fenFaData(d, data1, gc_Start, gc_end, start, end, sdf);
                }
            }
        }
        return data1;
    }

    //把事件按照start和end进行分发
    private void fenFaData(DOEvent d, TreeMap<String, ArrayList<DOEvent>> data1, GregorianCalendar gc_Start, GregorianCalendar gc_end, GregorianCalendar start, GregorianCalendar end, SimpleDateFormat sdf) {
        // Gives the event a first key from its start day, moved forward to the window's first day
        // when it starts earlier. It then steps one day at a time, collecting a key for each day
        // until the end's date or the window end's date is reached. The event object is added to
        // the list of every collected key. An event from D-2 to D+1 in a window starting on D
        // lands under D and D+1.
        String key;
        if (gc_Start.before(start)) {
            // The difference is negative here because gc_Start is before start; the event is
            // flagged only when that difference is below MyApplication's RAW value.
            if (gc_Start.getTimeInMillis() - start.getTimeInMillis() < MyApplication.getInstance().RAW) {
                d.setIs_pre(1);
            }
            // Only the date fields are copied, so the event keeps its own time of day while taking
            // the window's first date as read in the window's zone.
            gc_Start.set(GregorianCalendar.YEAR, start.get(GregorianCalendar.YEAR));
            gc_Start.set(GregorianCalendar.MONTH, start.get(GregorianCalendar.MONTH));
            gc_Start.set(GregorianCalendar.DAY_OF_MONTH, start.get(GregorianCalendar.DAY_OF_MONTH));
            key = sdf.format(gc_Start.getTime());
        } else {
            key = sdf.format(gc_Start.getTime());
        }
        ArrayList<String> Temp = new ArrayList<>();
        // An end earlier than the moved start adds no extra days, so the event appears under its
        // first key only.
        if (gc_end.after(gc_Start) || gc_end.equals(gc_Start)) {
            while (gc_end.get(GregorianCalendar.YEAR) != gc_Start.get(GregorianCalendar.YEAR)
                    || gc_end.get(GregorianCalendar.MONTH) != gc_Start.get(GregorianCalendar.MONTH) || gc_end.get(GregorianCalendar.DAY_OF_MONTH) != gc_Start.get(GregorianCalendar.DAY_OF_MONTH)) {
                // Stops at the window end's date, so a long event does not create keys beyond the
                // loaded window.
                if (end.get(GregorianCalendar.YEAR) != gc_Start.get(GregorianCalendar.YEAR)
                        || end.get(GregorianCalendar.MONTH) != gc_Start.get(GregorianCalendar.MONTH) || end.get(GregorianCalendar.DAY_OF_MONTH) != gc_Start.get(GregorianCalendar.DAY_OF_MONTH)) {
                    gc_Start.add(GregorianCalendar.DAY_OF_MONTH, 1);
                    Temp.add(sdf.format(gc_Start.getTime()));
                } else {
                    break;
                }
            }
        }
        ArrayList<DOEvent> every;
        // Reuses an existing day list, so several events on one day share a bucket.
        if (!data1.containsKey(key)) {
            every = new ArrayList<>();
        } else {
            every = data1.get(key);
        }
        every.add(d);
        data1.put(key, every);
        if (!Temp.isEmpty()) {
            for (String str : Temp) {
                ArrayList<DOEvent> every1;
                if (!data1.containsKey(str)) {
                    every1 = new ArrayList<>();
                } else {
                    every1 = data1.get(str);
                }
                every1.add(d);
                data1.put(str, every1);
            }
        }
    }

    /**
     * 把全天事件的排在前面
     */
    static Comparator<DOEvent> comparator1 = new Comparator<DOEvent>() {
        // Puts all-day events before timed ones. Timed events are ordered by begin time. Among
        // all-day events, those longer than one day by MonthHelper.getDayOffest come first. For a
        // 09:00 meeting, a one-day all-day event and a three-day all-day event, the result is
        // three-day, one-day, 09:00. Ties return 0, and Collections.sort is stable, so tied events
        // keep their input order.
        public int compare(DOEvent lhs, DOEvent rhs) {
            int i = 0;
            boolean lhsAll = lhs.getAllDay().intValue() == 1;
            boolean rhsAll = rhs.getAllDay().intValue() == 1;
            if (lhsAll != rhsAll) {
                i = lhsAll ? -1 : 1;
            } else if (!lhsAll) {
                if (lhs.getBegin() > rhs.getBegin()) {
                    i = 1;
                } else if (lhs.getBegin() < rhs.getBegin()) {
                    i = -1;
                }
            } else {
                boolean lhsMulti = MonthHelper.getDayOffest(lhs.getBegin(), lhs.getEnd()) > 1;
                boolean rhsMulti = MonthHelper.getDayOffest(rhs.getBegin(), rhs.getEnd()) > 1;
                if (lhsMulti != rhsMulti) {
                    i = lhsMulti ? -1 : 1;
                }
            }
            return i;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v;
        // The ad flag from onAttach picks the layout; both layouts must contain agenda_container
        // and agenda_listview.
        if (mIsShowAd) {
            v = inflater.inflate(R.layout.agenda_fragment_free, container, false);
        } else {
            v = inflater.inflate(R.layout.agenda_fragment, container, false);
        }
        RelativeLayout agenda_container = (RelativeLayout) v.findViewById(R.id.agenda_container);
        agenda_container.setBackgroundColor(mMainBg);
        mListView = (LoadMoreListView) v.findViewById(R.id.agenda_listview);
        // Enables both pull directions; the list calls back onRefresh and onLoadMore through
        // setXListViewListener.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);

        int timeFormat = DateFormatHelper.findTimeFormatBySettings(mActivity);
        // The adapter receives the current map and key list objects. Later code that replaces
        // either object must call setData again for the list to see it.
        mAgendaAdapter = new AgendaAdapter(timeFormat, mActivity, mIsDark, mRealData, mRealGroup);
        mListView.setAdapter(mAgendaAdapter);
        mListView.setXListViewListener(this);
        mListView.setOnScrollListener(this);

        return v;
    }

    @Override
    public void jump2Date(GregorianCalendar gc) {
        // A jump starts a new window, so the extension multipliers start over at one span.
        mRefCount = 1;
        mLoadCount = 1;
        // Works on a copy, so the caller's calendar is not normalised.
        GregorianCalendar gre = (GregorianCalendar) gc.clone();
        handlerJump(gre);
    }

    /**
     * Rebuilds around the target in one of three cases. If the target is at or before the window
     * start, only the start moves to the target day and the end is kept. Otherwise the window
     * becomes a new mGrouth-day span from the target day, whether the target lay past the window
     * end or inside it. The buckets are cleared and the query runs at once, while grouping is
     * posted to mHandler. It is posted before the scroll message, so on the same looper the
     * grouping runs first.
     */
    private void handlerJump(GregorianCalendar gre) {

        // Keeps the target's own time for the key in the final scroll message.
        final GregorianCalendar temp = (GregorianCalendar) gre.clone();

        if (!gre.after(mAgendaStart)) {
            gre.set(Calendar.HOUR, 0);
            gre.set(Calendar.HOUR_OF_DAY, 0);
            gre.set(Calendar.MINUTE, 0);
            gre.set(Calendar.SECOND, 0);
            gre.set(Calendar.MILLISECOND, 1);
            mAgendaStart = (GregorianCalendar) gre.clone();

            mRealData.clear();
            mRealGroup.clear();
            final ArrayList<DOEvent> list = mCalendarHelper.getAllEventsList(mActivity,
                    mAgendaStart.getTimeInMillis(),
                    mAgendaEnd.getTimeInMillis(), "");
            // With no events the cleared lists stay empty and setData is not called.
            if (list != null && !list.isEmpty()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TreeMap<String, ArrayList<DOEvent>> data1 = getData(list, mAgendaStart, mAgendaEnd);
                        ArrayList<String> g1 = new ArrayList<>();
                        Iterator<Map.Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, ArrayList<DOEvent>> entry = iter.next();
                            String key = entry.getKey();
                            g1.add(key);
                        }
                        TreeMap<String, ArrayList<DOEvent>> result = new TreeMap<>();
                        ArrayList<String> eve = new ArrayList<>();
                        // Applies the same fifty-event cut, by whole days, as addNonAlldayData.
                        int count = 0;
                        for (String str : g1) {
                            ArrayList<DOEvent> dd = data1.get(str);
                            if (dd != null && dd.size() > 0) {
                                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                                Collections.sort(dd, comparator1);
                            }
                            result.put(str, dd);
                            eve.add(str);
                            if (!result.get(str).isEmpty()) {
                                count += result.get(str).size();
                            }
                            if (count > 50) {
                                break;
                            }
                        }
                        // Appends to the live lists and hands them to the adapter, then ends any
                        // running refresh or load indicator.
                        for (String str : eve) {
                            mRealGroup.add(str);
                            mRealData.put(str, result.get(str));
                        }
                        mAgendaAdapter.setData(mRealData, mRealGroup);
                        onLoad();
                    }
                });
            }

        } else {
            if (!gre.before(mAgendaEnd)) {
                gre.set(Calendar.HOUR, 0);
                gre.set(Calendar.HOUR_OF_DAY, 0);
                gre.set(Calendar.MINUTE, 0);
                gre.set(Calendar.SECOND, 0);
                gre.set(Calendar.MILLISECOND, 1);
                mAgendaStart = (GregorianCalendar) gre.clone();
                mAgendaEnd = (GregorianCalendar) mAgendaStart.clone();
                mAgendaEnd.add(GregorianCalendar.DAY_OF_MONTH, mGrouth);
                mAgendaEnd.set(Calendar.HOUR, 11);
                mAgendaEnd.set(Calendar.HOUR_OF_DAY, 23);
                mAgendaEnd.set(Calendar.MINUTE, 59);
                mAgendaEnd.set(Calendar.SECOND, 59);
                mAgendaEnd.set(Calendar.MILLISECOND, 999);
                mRealData.clear();
                mRealGroup.clear();

                final ArrayList<DOEvent> list = mCalendarHelper.getAllEventsList(mActivity,
                        mAgendaStart.getTimeInMillis(),
                        mAgendaEnd.getTimeInMillis(), "");
                if (list != null && !list.isEmpty()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TreeMap<String, ArrayList<DOEvent>> data1 = getData(list, mAgendaStart, mAgendaEnd);
                            ArrayList<String> g1 = new ArrayList<>();
                            Iterator<Map.Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, ArrayList<DOEvent>> entry = iter.next();
                                String key = entry.getKey();
                                g1.add(key);
                            }
                            TreeMap<String, ArrayList<DOEvent>> result = new TreeMap<>();
                            ArrayList<String> eve = new ArrayList<>();
                            int count = 0;
                            for (String str : g1) {
                                ArrayList<DOEvent> dd = data1.get(str);
                                if (dd != null && dd.size() > 0) {
                                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                                    Collections.sort(dd, comparator1);
                                }
                                result.put(str, dd);
                                eve.add(str);
                                if (!result.get(str).isEmpty()) {
                                    count += result.get(str).size();
                                }
                                if (count > 50) {
                                    break;
                                }
                            }
                            for (String str : eve) {
                                mRealGroup.add(str);
                                mRealData.put(str, result.get(str));
                            }
                            mAgendaAdapter.setData(mRealData, mRealGroup);
                            onLoad();
                        }
                    });
                }
            } else {
                gre.set(Calendar.HOUR, 0);
                gre.set(Calendar.HOUR_OF_DAY, 0);
                gre.set(Calendar.MINUTE, 0);
                gre.set(Calendar.SECOND, 0);
                gre.set(Calendar.MILLISECOND, 1);
                mAgendaStart = (GregorianCalendar) gre.clone();
                mAgendaEnd = (GregorianCalendar) mAgendaStart.clone();
                mAgendaEnd.add(GregorianCalendar.DAY_OF_MONTH, mGrouth);
                mAgendaEnd.set(Calendar.HOUR, 11);
                mAgendaEnd.set(Calendar.HOUR_OF_DAY, 23);
                mAgendaEnd.set(Calendar.MINUTE, 59);
                mAgendaEnd.set(Calendar.SECOND, 59);
                mAgendaEnd.set(Calendar.MILLISECOND, 999);
                mRealData.clear();
                mRealGroup.clear();

                final ArrayList<DOEvent> list = mCalendarHelper.getAllEventsList(mActivity,
                        mAgendaStart.getTimeInMillis(),
                        mAgendaEnd.getTimeInMillis(), "");
                if (list != null && !list.isEmpty()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TreeMap<String, ArrayList<DOEvent>> data1 = getData(list, mAgendaStart, mAgendaEnd);
                            ArrayList<String> g1 = new ArrayList<>();
                            Iterator<Map.Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, ArrayList<DOEvent>> entry = iter.next();
                                String key = entry.getKey();
                                g1.add(key);
                            }
                            TreeMap<String, ArrayList<DOEvent>> result = new TreeMap<>();
                            ArrayList<String> eve = new ArrayList<>();
                            int count = 0;
                            for (String str : g1) {
                                ArrayList<DOEvent> dd = data1.get(str);
                                if (dd != null && dd.size() > 0) {
                                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                                    Collections.sort(dd, comparator1);
                                }
                                result.put(str, dd);
                                eve.add(str);
                                if (!result.get(str).isEmpty()) {
                                    count += result.get(str).size();
                                }
                                if (count > 50) {
                                    break;
                                }
                            }
                            for (String str : eve) {
                                mRealGroup.add(str);
                                mRealData.put(str, result.get(str));
                            }
                            mAgendaAdapter.setData(mRealData, mRealGroup);
                            onLoad();
                        }
                    });
                }
            }
        }
        // The target's day key goes to handleMessage, which scrolls to it or to the nearest loaded
        // day.
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("key", sdf.format(temp.getTime()));
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    @Override
    public void myResult(GregorianCalendar gc) {
        mRealData.clear();
        mRealGroup.clear();
        final GregorianCalendar temp = (GregorianCalendar) gc.clone();
        final ArrayList<DOEvent> list = mCalendarHelper.getAllEventsList(mActivity,
                mAgendaStart.getTimeInMillis(),
                mAgendaEnd.getTimeInMillis(), "");
        if (list != null && !list.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    TreeMap<String, ArrayList<DOEvent>> data1 = getData(list, mAgendaStart, mAgendaEnd);
                    ArrayList<String> g1 = new ArrayList<>();
                    Iterator<Map.Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, ArrayList<DOEvent>> entry = iter.next();
                        String key = entry.getKey();
                        g1.add(key);
                    }
                    TreeMap<String, ArrayList<DOEvent>> result = new TreeMap<>();
                    ArrayList<String> eve = new ArrayList<>();
                    for (String str : g1) {
                        ArrayList<DOEvent> dd = data1.get(str);
                        if (dd != null && dd.size() > 0) {
                            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                            Collections.sort(dd, comparator1);
                        }
                        result.put(str, dd);
                        eve.add(str);
                    }
                    // The contains and null checks keep a day from being listed twice if the lists
                    // were refilled between the clear and this Runnable.
                    for (String str : eve) {
                        if (!mRealGroup.contains(str)) {
                            mRealGroup.add(str);
                        }
                        if (mRealData.get(str) == null) {
                            mRealData.put(str, result.get(str));
                        }
                    }
                    mAgendaAdapter.setData(mRealData, mRealGroup);
                    onLoad();
                    // Sent from inside the Runnable, so the scroll happens only after the new keys
                    // are in place; with no events, no scroll is sent.
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("key", sdf.format(temp.getTime()));
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    @Override
    public void set2Today() {
        GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        // Uses the field formatter, which after onResume formats in the home zone like the bucket
        // keys, so the contains check compares like with like.
        final String key = sdf.format(temp.getTime());
        if (mRealGroup.contains(key)) {
            mListView.setSelection(mRealGroup.indexOf(key));
        } else {
            mRealGroup.clear();
            mRealData.clear();
            GregorianCalendar mNowGre = (GregorianCalendar) temp.clone();
            mNowGre.set(Calendar.HOUR, 0);
            mNowGre.set(Calendar.HOUR_OF_DAY, 0);
            mNowGre.set(Calendar.MINUTE, 0);
            mNowGre.set(Calendar.SECOND, 0);
            mNowGre.set(Calendar.MILLISECOND, 1);
            mAgendaStart = (GregorianCalendar) mNowGre.clone();

            mNowGre.add(GregorianCalendar.DAY_OF_MONTH, mGrouth);
            mNowGre.set(Calendar.HOUR, 11);
            mNowGre.set(Calendar.HOUR_OF_DAY, 23);
            mNowGre.set(Calendar.MINUTE, 59);
            mNowGre.set(Calendar.SECOND, 59);
            mNowGre.set(Calendar.MILLISECOND, 999);
            mAgendaEnd = (GregorianCalendar) mNowGre.clone();

            final ArrayList<DOEvent> list = mCalendarHelper.getAllEventsList(mActivity,
                    mAgendaStart.getTimeInMillis(),
                    mAgendaEnd.getTimeInMillis(), "");
            if (list != null && !list.isEmpty()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TreeMap<String, ArrayList<DOEvent>> data1 = getData(list, mAgendaStart, mAgendaEnd);
                        ArrayList<String> g1 = new ArrayList<>();
                        Iterator<Map.Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, ArrayList<DOEvent>> entry = iter.next();
                            String key1 = entry.getKey();
                            g1.add(key1);
                        }
                        TreeMap<String, ArrayList<DOEvent>> result = new TreeMap<>();
                        ArrayList<String> eve = new ArrayList<>();
                        for (String str : g1) {
                            ArrayList<DOEvent> dd = data1.get(str);
                            if (dd != null && dd.size() > 0) {
                                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                                Collections.sort(dd, comparator1);
                            }
                            result.put(str, dd);
                            eve.add(str);
                        }
                        for (String str : eve) {
                            if (!mRealGroup.contains(str)) {
                                mRealGroup.add(str);
                            }
                            if (mRealData.get(str) == null) {
                                mRealData.put(str, result.get(str));
                            }
                        }
                        mAgendaAdapter.setData(mRealData, mRealGroup);
                        onLoad();
                        Message message = new Message();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("key", key);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                });
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Each scroll callback posts the first visible position as message 2, so the reporting to the
     * activity happens in handleMessage rather than inside the scroll callback.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Message m = mHandler.obtainMessage();
        m.what = 2;
        Bundle b = new Bundle();
        b.putInt("item", firstVisibleItem);
        m.setData(b);
        mHandler.sendMessage(m);
    }

    @Override
    public void onRefresh() {
        GregorianCalendar temp;
        if (mRealGroup != null && mRealGroup.size() != 0) {
            String y = mRealGroup.get(0).substring(0, 4);
            String m = mRealGroup.get(0).substring(5, 7);
            String d = mRealGroup.get(0).substring(8, 10);
            temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            temp.set(GregorianCalendar.YEAR, Integer.parseInt(y));
            temp.set(GregorianCalendar.MONTH, Integer.parseInt(m) - 1);
            temp.set(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(d));
            temp.add(GregorianCalendar.DAY_OF_MONTH, -1);
            temp.set(GregorianCalendar.HOUR, 11);
            temp.set(GregorianCalendar.HOUR_OF_DAY, 23);
            temp.set(GregorianCalendar.MINUTE, 59);
            temp.set(GregorianCalendar.SECOND, 59);
            temp.set(GregorianCalendar.MILLISECOND, 999);
        } else {
            temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        }

        final GregorianCalendar endGre = (GregorianCalendar) temp.clone();
        final GregorianCalendar startGre = (GregorianCalendar) endGre.clone();
        startGre.add(GregorianCalendar.DAY_OF_MONTH, -mGrouth * mRefCount);
        startGre.set(Calendar.HOUR, 0);
        startGre.set(Calendar.HOUR_OF_DAY, 0);
        startGre.set(Calendar.MINUTE, 0);
        startGre.set(Calendar.SECOND, 0);
        startGre.set(Calendar.MILLISECOND, 1);
        // mAgendaStart moves even when the query finds nothing.
        mAgendaStart = (GregorianCalendar) startGre.clone();

        final ArrayList<DOEvent> list = mCalendarHelper.getAllEventsList(mActivity,
                startGre.getTimeInMillis(),
                endGre.getTimeInMillis(), "");
        if (list != null && !list.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    TreeMap<String, ArrayList<DOEvent>> data1 = getData(list, startGre, endGre);
                    ArrayList<String> g1 = new ArrayList<>();
                    Iterator<Map.Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, ArrayList<DOEvent>> entry = iter.next();
                        String key = entry.getKey();
                        g1.add(key);
                    }
                    TreeMap<String, ArrayList<DOEvent>> result = new TreeMap<>();
                    ArrayList<String> eve = new ArrayList<>();
                    int count = 0;
                    // Walks newest day first, so the fifty-event cut keeps the days nearest the
                    // already loaded list. For 40 days of two events each, the count passes 50 on
                    // the 26th day, and those 26 latest days are kept.
                    Collections.reverse(g1);
                    for (String str : g1) {
                        ArrayList<DOEvent> dd = data1.get(str);
                        if (dd != null && dd.size() > 0) {
                            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                            Collections.sort(dd, comparator1);
                        }
                        result.put(str, dd);
                        eve.add(str);
                        if (!result.get(str).isEmpty()) {
                            count += result.get(str).size();
                        }
                        if (count > 50) {
                            break;
                        }
                    }
                    ArrayList<String> old = (ArrayList<String>) mRealGroup.clone();
                    mRealGroup.clear();
                    // Puts the kept days back in ascending order ahead of the old keys. mRealGroup
                    // becomes the eve list itself, with old keys appended after it unless already
                    // present.
                    Collections.reverse(eve);
                    mRealGroup = eve;
                    for (String str : old) {
                        if (!mRealGroup.contains(str)) {
                            mRealGroup.add(str);
                        }
                    }
                    // Copies the old map before clearing it, because mRealData is the same object
                    // the adapter holds.
                    TreeMap<String, ArrayList<DOEvent>> oldd = (TreeMap<String, ArrayList<DOEvent>>) mRealData.clone();
                    mRealData.clear();
                    for (String str : eve) {
                        mRealData.put(str, result.get(str));
                    }
                    for (String str : old) {
                        mRealData.put(str, oldd.get(str));
                    }
                    mAgendaAdapter.setData(mRealData, mRealGroup);
                    onLoad();
                }
            });

        } else {
            // An empty span widens the next pull by another mGrouth days and ends the refresh
            // indicator without changing the lists.
            mRefCount++;
            mListView.stopRefresh();
        }
        // Scrolls to the day before the old first key. This is sent whether or not events were
        // found, and a missing key falls back to the nearest loaded day.
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("key", sdf.format(endGre.getTime()));
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    /**
     * Ends both indicators, whichever pull started the load.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        GregorianCalendar temp;
        if (mRealGroup != null && mRealGroup.size() != 0) {
            String y = mRealGroup.get(mRealGroup.size() - 1).substring(0, 4);
            String m = mRealGroup.get(mRealGroup.size() - 1).substring(5, 7);
            String d = mRealGroup.get(mRealGroup.size() - 1).substring(8, 10);
            temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            temp.set(GregorianCalendar.YEAR, Integer.parseInt(y));
            temp.set(GregorianCalendar.MONTH, Integer.parseInt(m) - 1);
            temp.set(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(d));
            temp.add(GregorianCalendar.DAY_OF_MONTH, 1);
            temp.set(Calendar.HOUR, 0);
            temp.set(Calendar.HOUR_OF_DAY, 0);
            temp.set(Calendar.MINUTE, 0);
            temp.set(Calendar.SECOND, 0);
            temp.set(Calendar.MILLISECOND, 1);
        } else {
            temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        }
        final GregorianCalendar startGre = (GregorianCalendar) temp.clone();
        final GregorianCalendar endGre = (GregorianCalendar) startGre.clone();
        endGre.add(GregorianCalendar.DAY_OF_MONTH, mGrouth * mLoadCount);
        endGre.set(Calendar.HOUR, 11);
        endGre.set(Calendar.HOUR_OF_DAY, 23);
        endGre.set(Calendar.MINUTE, 59);
        endGre.set(Calendar.SECOND, 59);
        endGre.set(Calendar.MILLISECOND, 999);
        mAgendaEnd = (GregorianCalendar) endGre.clone();

        final ArrayList<DOEvent> list = mCalendarHelper.getAllEventsList(mActivity, startGre.getTimeInMillis(),
                endGre.getTimeInMillis(), "");
        if (list != null && !list.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    TreeMap<String, ArrayList<DOEvent>> data1 = getData(list, startGre, endGre);
                    ArrayList<String> g1 = new ArrayList<>();
                    Iterator<Map.Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, ArrayList<DOEvent>> entry = iter.next();
                        String key = entry.getKey();
                        g1.add(key);
                    }
                    TreeMap<String, ArrayList<DOEvent>> result = new TreeMap<>();
                    ArrayList<String> eve = new ArrayList<>();
                    // Walks oldest day first, so the fifty-event cut keeps the days that directly
                    // follow the loaded list.
                    int count = 0;
                    for (String str : g1) {
                        ArrayList<DOEvent> dd = data1.get(str);
                        if (dd != null && dd.size() > 0) {
                            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                            Collections.sort(dd, comparator1);
                        }
                        result.put(str, dd);
                        eve.add(str);
                        if (!result.get(str).isEmpty()) {
                            count += result.get(str).size();
                        }
                        if (count > 50) {
                            break;
                        }
                    }
                    // Re-adds the old keys, then the new ones, skipping any key already present,
                    // so a day reached by both batches is listed once.
                    ArrayList<String> old = (ArrayList<String>) mRealGroup.clone();
                    mRealGroup.clear();
                    for (String str : old) {
                        if (!mRealGroup.contains(str)) {
                            mRealGroup.add(str);
                        }
                    }
                    for (String str : eve) {
                        if (!mRealGroup.contains(str)) {
                            mRealGroup.add(str);
                        }
                    }
                    // New buckets are written after old ones, so for a shared day the new batch's
                    // list replaces the old.
                    TreeMap<String, ArrayList<DOEvent>> oldd = (TreeMap<String, ArrayList<DOEvent>>) mRealData.clone();
                    mRealData.clear();
                    for (String str : old) {
                        mRealData.put(str, oldd.get(str));
                    }
                    for (String str : eve) {
                        mRealData.put(str, result.get(str));
                    }
                    mAgendaAdapter.setData(mRealData, mRealGroup);
                    onLoad();
                }
            });
        } else {
            // An empty span makes the next load reach mGrouth days further and stops the
            // indicator. No scroll message is sent, so the list keeps its position.
            mLoadCount++;
            mListView.stopLoadMore();
        }
    }

    /**
     * The Callback handles two message kinds and returns false, so Handler's own empty
     * handleMessage also runs.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                String str = msg.getData().getString("key");
                // A missing key is parsed back to a date in the home zone and replaced by the
                // nearest loaded day. If no day is loaded, the list goes to the top.
                int index = mRealGroup.indexOf(str);
                if (index < 0) {
                    String y = str.substring(0, 4);
                    String m = str.substring(5, 7);
                    String d = str.substring(8, 10);
                    GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                    temp.set(GregorianCalendar.YEAR, Integer.parseInt(y));
                    temp.set(GregorianCalendar.MONTH, Integer.parseInt(m) - 1);
                    temp.set(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(d));
                    // Each getLatelyData call sets time fields on temp in place; every call sees
                    // the same fields, so all three calls give the same key.
                    if (getLatelyData(temp, mRealGroup) != null && !"".equals(getLatelyData(temp, mRealGroup))) {
                        index = mRealGroup.indexOf(getLatelyData(temp, mRealGroup));
                    } else {
                        index = 0;
                    }
                }
                mListView.setSelection(index);
            } else if (msg.what == 2) {
                // Turns the first visible position into that day's date. A position at or past the
                // number of keys leaves gc at the current time in the home zone.
                int item = msg.getData().getInt("item");
                GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                mItems.clear();
                mItems.add(item);
                if (mRealGroup.size() > 0 && mRealGroup != null) {
                    if (item < mRealGroup.size()) {
                        String temp = mRealGroup.get(item);
                        gc.set(GregorianCalendar.YEAR, Integer.parseInt(temp.substring(0, 4)));
                        gc.set(GregorianCalendar.MONTH, Integer.parseInt(temp.substring(5, 7)) - 1);
                        gc.set(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(temp.substring(8, 10)));
                    }
                }
                // When mIsNew is false the stored calendar is reported once instead, and the flag
                // turns back on, so later scrolls report their own dates again.
                if (mIsNew) {
                    mNowCalendar = gc;
                } else {
                    gc = mNowCalendar;
                    mIsNew = true;
                }
                // The view type is read from a string resource and parsed as an integer, so that
                // resource must hold digits.
                mFragment2ActivityInterface.getDate2Show(gc, Integer.parseInt(mActivity.getString(R.string.view_type_agenda)), item);
            }
            return false;
        }
    });

    /**
     * Returns the loaded key whose date is closest, by absolute milliseconds, to currentGc, or an
     * empty result when there are no keys. The keys' calendars use the device's default zone,
     * while currentGc keeps its own zone. For keys D-3, D+2 and D+5 and a current day D, the
     * distances are 3, 2 and 5 days, so D+2 is chosen.
     */
    private String getLatelyData(GregorianCalendar currentGc, ArrayList<String> timeStrings) {
        String result = "";
        if (timeStrings.size() > 0) {
            String stanardString = timeStrings.get(0);
            GregorianCalendar stanardGc = new GregorianCalendar(Integer.parseInt(stanardString.substring(0, 4)),
                    Integer.parseInt(stanardString.substring(5, 7)) - 1,
                    Integer.parseInt(stanardString.substring(8, 10)));
            // The first key's distance is the starting best. Because the test below is strictly
            // less-than, a tie keeps the earlier key, so between D-2 and D+2 the answer is D-2.
            long lastOffest = Math.abs(stanardGc.getTimeInMillis() - currentGc.getTimeInMillis());
            int index = 0;
            for (int i = 0; i < timeStrings.size(); i++) {
                String str = timeStrings.get(i);
                GregorianCalendar strGc = new GregorianCalendar(Integer.parseInt(str.substring(0, 4)),
                        Integer.parseInt(str.substring(5, 7)) - 1,
                        Integer.parseInt(str.substring(8, 10)));
                // These set calls change the caller's calendar in place.
                currentGc.set(10, 0);
                currentGc.set(11, 0);
                currentGc.set(12, 0);
                currentGc.set(13, 0);
                currentGc.set(14, 0);
                if (Math.abs(strGc.getTimeInMillis() - currentGc.getTimeInMillis()) < lastOffest) {
                    lastOffest = Math.abs(strGc.getTimeInMillis() - currentGc.getTimeInMillis());
                    index = i;
                }
            }
            result = timeStrings.get(index);
        }
        return result;
    }

}
