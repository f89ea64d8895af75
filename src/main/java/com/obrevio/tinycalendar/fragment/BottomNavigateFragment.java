/*
 * Builds one page of a bottom navigation strip of date cells (single days, multi-day ranges or
 * months) and keeps its highlight in step with the host activity. getFragment turns a pager
 * position into an anchor date stored in the arguments. onAttach reads theme colours and rewinds
 * that anchor to mGC, the start of the first cell. onCreateView walks mGC cell by cell, filling
 * the parallel lists mLayouts, mTopViews, mViews, mGreList and mGroup, and records the cell
 * holding the current moment in mTodayIndex. Clicks, setViewSelected and set2TodaySelected repaint
 * every cell from those lists, and the getBottom* accessors read mGreList, so all of them need
 * onCreateView to have run first.
 */
package com.obrevio.tinycalendar.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.impl.DefaultSelectedListener;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface1;
import com.obrevio.tinycalendar.utils.CalenDateHelper;
import com.obrevio.tinycalendar.utils.Main2ShowHelper;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.obrevio.tinycalendar.utils.WeekHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Implements DefaultSelectedListener so the host can move the highlight from outside; getListener
 * hands out this same instance.
 */
public class BottomNavigateFragment extends Fragment implements
        DefaultSelectedListener {
    private int mViewType = 0;// 0：按天分组；1、2、5：按日期范围分组；3、4：按月分组；6：隐藏导航
    /**
     * Static, so one preferences handle is shared by every instance; getFragment sets it and
     * onAttach fetches it only if it is still null.
     */
    private static SharedPreferences sp;
    /**
     * Start of the first cell, derived in onAttach; onCreateView advances it one cell per pass and
     * restores it afterwards; stays null for view type 6.
     */
    private GregorianCalendar mGC;
    private boolean mIsDark;
    private ArrayList<GregorianCalendar> mGreList = new ArrayList<GregorianCalendar>();// 转换存放显示日期范围的容器
    /**
     * mLayouts, mTopViews and mViews are parallel lists indexed by cell: 7 entries for types 0, 3
     * and 4, 5 entries for types 1, 2 and 5, none for type 6.
     */
    private ArrayList<RelativeLayout> mLayouts = new ArrayList<RelativeLayout>();
    private ArrayList<TextView> mViews = new ArrayList<TextView>();
    /**
     * Date keys: one yyyy-MM-dd string per day for type 0 and one yyyy-MM string per month for
     * types 3 and 4; types 1, 2 and 5 add nothing.
     */
    private ArrayList<String> mGroup = new ArrayList<String>();

    private ArrayList<TextView> mTopViews = new ArrayList<TextView>();
    private Fragment2ActivityInterface1 mFragment2ActivityInterface;

    private Typeface mTypeface;

    private Activity mActivity;
    private int mDefaultIndex = 0;// 默认选中的索引
    /**
     * Static and shared by all instances: the custom view's multiplier from Main2ShowHelper,
     * assigned only for type 5 in getFragment and onAttach.
     */
    private static int mCustomIndex;
    /**
     * Static; true when the custom preference is "6", "7" or "8", which makes each custom cell
     * span mCustomIndex weeks instead of mCustomIndex days. Each getFragment call clears it first,
     * so the most recent call decides it for every instance.
     */
    private static boolean mIsCustomMini=false;

    private int mMain_bg;
    private int mTodayColor;
    private int mTVColor;
    private int mSelected_bg;
    /**
     * Cell holding the current moment, or -1 when none has been found; assigned in onCreateView
     * and read by every repaint method.
     */
    private int mTodayIndex=-1;

    /**
     * Both formatters get the home time zone in onCreateView; getBottomGroupWeek and
     * getBottomGroupWeek_Custom format with sdfd, so they depend on that step.
     */
    private SimpleDateFormat sdfd = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdfm = new SimpleDateFormat("yyyy-MM");

    /**
     * The page at position 1500 keeps the current date, and each page away shifts the anchor by
     * one page's span. Example: type 0 at position 1502 adds (1502-1500)*7 = 14 days; type 4 at
     * position 1499 moves back 7 months.
     */
    public static Fragment getFragment(Activity activity, int adapterPosition,
                                   int type, int index) {
        String packageName = activity.getPackageName();
        sp = activity.getSharedPreferences(packageName+"_preferences",
              activity.MODE_MULTI_PROCESS);
        // The anchor starts as the current moment in the home time zone taken from preferences.
        GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString(
                "preferences_home_tz", "")));
        gc.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString(
                "preferences_week_starts", "")));
        BottomNavigateFragment f ;

        // Cleared before the switch so that only a type 5 page with a mini custom setting leaves
        // it true.
        mIsCustomMini = false;
        switch (type) {
            case 0:// week
                gc.add(GregorianCalendar.DAY_OF_MONTH, (adapterPosition - 1500) * 7);
                break;
            case 1:// twoweek
            case 2:// schedule
                // Five week-long cells make 35 days per page.
                gc.add(GregorianCalendar.DAY_OF_MONTH, (adapterPosition - 1500) * 35);
                break;
            case 3:// year
            case 4:// month
                // Seven month cells per page, so the page span is 7 months.
                gc.add(GregorianCalendar.MONTH, (adapterPosition - 1500) * 7);
                break;
            case 5:
                String mCustom = sp.getString("preferences_custom_view", "6");
                mCustomIndex = Main2ShowHelper.getCustomViewIndex(Integer.parseInt(mCustom));
                mIsCustomMini = mCustom.equals("6") || mCustom.equals("7")
                        || mCustom.equals("8");
                // A mini page holds five cells of mCustomIndex weeks, any other custom page five
                // cells of mCustomIndex days. Example: mCustomIndex 2 at position 1501 shifts 2*35
                // = 70 days when mini, or 2*5 = 10 days when not.
                if(mIsCustomMini)
                    gc.add(GregorianCalendar.DAY_OF_MONTH, mCustomIndex*35*(adapterPosition-1500));
                else
                    gc.add(GregorianCalendar.DAY_OF_MONTH, mCustomIndex*5*(adapterPosition-1500));
                break;
            default:
                break;
        }
        f = new BottomNavigateFragment();

        Bundle args = new Bundle();
        // onAttach reads these three keys back; the calendar is stored serialized in the
        // arguments.
        args.putSerializable("calen", gc);
        args.putInt("type", type);
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }



    /**
     * Reads the arguments and theme, then rewinds the anchor so it falls in a middle cell, leaving
     * mGC at the first cell's start. Must run before onCreateView, which clones mGC for every type
     * except 6.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (mActivity == null) {
            this.mActivity = activity;
        }
        mViewType = getArguments().getInt("type");
        mDefaultIndex = getArguments().getInt("index");
        // sp is static and only getFragment assigns it, so an instance that reaches onAttach
        // without that call in this process fetches it here.
        if(sp == null){
            String packageName = activity.getPackageName();
            sp = activity.getSharedPreferences(packageName+"_preferences",
                    activity.MODE_MULTI_PROCESS);
        }
        // Theme value "1" selects the dark colour set; any other value, including a missing one,
        // selects the light set.
        mIsDark = sp.getString("preferences_default_theme","0").equals("1");
        Resources resource = mActivity.getResources();
        if (mIsDark) {
            mTVColor = Color.WHITE;
            mSelected_bg = resource.getColor(R.color.bottom_select_bg_dark);
            mTodayColor = resource.getColor(R.color.nav_selected_tv_color);
            mMain_bg = resource.getColor(R.color.bottom_viewpager_bg_dark_color);

        } else {
            mTVColor = Color.BLACK;
            mSelected_bg = resource.getColor(R.color.bottom_select_bg);
            mTodayColor = resource.getColor(R.color.nav_tv_color);
            mMain_bg = Color.WHITE;
        }
        mTypeface = Typeface.createFromAsset(mActivity.getAssets(),
                "roboto-regular.ttf");

        GregorianCalendar gc = (GregorianCalendar) getArguments()
                .getSerializable("calen");
        // getweek reads the first day of the week from this calendar, so it is set again from the
        // preference here.
        gc.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString(
                "preferences_week_starts", "")));
        GregorianCalendar gc1;
        switch (mViewType) {
            case 0:
                // week
                gc1 = getweek(gc);
                mGC = gc1;
                break;
            case 1:
                // twoweek
            case 2:
                // schedule
                gc1 = getweek(gc);
                // Two weeks back from the anchor's week start, so the anchor week lands in cell 2
                // of the five week cells.
                gc1.add(GregorianCalendar.DAY_OF_MONTH, -14);
                mGC = gc1;
                break;
            case 3:
                // year
            case 4:
                // month
                GregorianCalendar gc2 = (GregorianCalendar) gc.clone();
                // Three months back places the anchor month in cell 3 of seven; the day of month
                // and time of day are kept, not reset.
                gc2.add(GregorianCalendar.MONTH, -3);
                mGC = gc2;
                break;
            case 5:
                // custom
                String mCustom = sp.getString("preferences_custom_view", "6");
                mCustomIndex = Main2ShowHelper.getCustomViewIndex(Integer.parseInt(mCustom));
                mIsCustomMini = mCustom.equals("6") || mCustom.equals("7")
                        || mCustom.equals("8");

                // Mini: two cells of mCustomIndex weeks back from the week start, keeping the
                // anchor in cell 2. Otherwise two cells of mCustomIndex days back from the anchor
                // itself, without week alignment or a midnight reset; e.g. mCustomIndex 3 moves
                // back 6 days.
                if (mIsCustomMini) {
                    gc1 = getweek(gc);
                    gc1.add(GregorianCalendar.DAY_OF_MONTH, mCustomIndex*(-14));
                    mGC = gc1;
                } else {
                    gc2 = (GregorianCalendar) gc.clone();
                    gc2.add(GregorianCalendar.DAY_OF_MONTH, mCustomIndex*(-2));
                    mGC = gc2;
                }
                break;

            default:
                break;
        }

        // The cast throws ClassCastException unless the activity implements
        // Fragment2ActivityInterface1.
        mFragment2ActivityInterface = (Fragment2ActivityInterface1) activity;

    }



    public DefaultSelectedListener getListener() {
        return this;
    }

    // 返回所在周的第一天（按设置的周起始日）的零点
    private GregorianCalendar getweek(GregorianCalendar gc) {

        // Works on a clone so the caller's calendar is left unchanged.
        gc = (GregorianCalendar) gc.clone();
        int mDAY_OF_WEEK = CalenDateHelper.getWeekday(gc.get(GregorianCalendar.YEAR),gc.get(GregorianCalendar.MONTH) ,gc.get(GregorianCalendar.DAY_OF_MONTH) );
        // Converts the first-day constant (1..7) to 0..6 so it can be compared with the getWeekday
        // value.
        int ZhouJiKaiShi = gc.getFirstDayOfWeek() - 1;

        // When the first-day offset is not past the weekday value, the date moves back by their
        // difference; e.g. offset 1 and value 3 moves back 2 days.
        if (ZhouJiKaiShi <= mDAY_OF_WEEK) {
            gc.add(GregorianCalendar.DAY_OF_MONTH, ZhouJiKaiShi - mDAY_OF_WEEK);
        } else if (gc.getFirstDayOfWeek() == 1) {
            int SundayMuber = 7 - (ZhouJiKaiShi - mDAY_OF_WEEK);
            gc.add(GregorianCalendar.DAY_OF_MONTH,  - SundayMuber);
        } else if (gc.getFirstDayOfWeek() == 2) {

            if (mDAY_OF_WEEK == 1) {
                int mondayMuber = 7 - (ZhouJiKaiShi - mDAY_OF_WEEK);
                gc.add(GregorianCalendar.DAY_OF_MONTH,
                        -mondayMuber);
            } else {
                gc.add(GregorianCalendar.DAY_OF_MONTH, ZhouJiKaiShi - mDAY_OF_WEEK
                        - 7);
            }
        } else {
            gc.add(GregorianCalendar.DAY_OF_MONTH, ZhouJiKaiShi - mDAY_OF_WEEK - 7);
        }
        // HOUR_OF_DAY is set after HOUR and decides the hour. The millisecond becomes 1, so each
        // cell start sits 1 ms past midnight; the strict after/before today tests in onCreateView
        // compare against that instant.
        gc.set(GregorianCalendar.HOUR, 0);
        gc.set(GregorianCalendar.HOUR_OF_DAY, 0);
        gc.set(GregorianCalendar.MINUTE, 0);
        gc.set(GregorianCalendar.SECOND, 0);
        gc.set(GregorianCalendar.MILLISECOND, 1);
        return gc;

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    /**
     * Inflates a fixed seven-cell layout, keeps the cells the view type uses, then labels and
     * colours each cell while stepping mGC forward, and finally highlights one cell.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_item, container, false);
        RelativeLayout l1 = (RelativeLayout) v
                .findViewById(R.id.bottom_item_layout1);
        RelativeLayout l2 = (RelativeLayout) v
                .findViewById(R.id.bottom_item_layout2);
        RelativeLayout l3 = (RelativeLayout) v
                .findViewById(R.id.bottom_item_layout3);
        RelativeLayout l4 = (RelativeLayout) v
                .findViewById(R.id.bottom_item_layout4);
        RelativeLayout l5 = (RelativeLayout) v
                .findViewById(R.id.bottom_item_layout5);
        RelativeLayout l6 = (RelativeLayout) v
                .findViewById(R.id.bottom_item_layout6);
        RelativeLayout l7 = (RelativeLayout) v
                .findViewById(R.id.bottom_item_layout7);

        TextView tv1 = (TextView) v.findViewById(R.id.bottom_item_tv1);
        TextView tv2 = (TextView) v.findViewById(R.id.bottom_item_tv2);

        TextView tv3 = (TextView) v.findViewById(R.id.bottom_item_tv3);

        TextView tv4 = (TextView) v.findViewById(R.id.bottom_item_tv4);

        TextView tv5 = (TextView) v.findViewById(R.id.bottom_item_tv5);

        TextView tv6 = (TextView) v.findViewById(R.id.bottom_item_tv6);

        TextView tv7 = (TextView) v.findViewById(R.id.bottom_item_tv7);

        TextView toptv1 = (TextView) v.findViewById(R.id.bottom_item_top_tv1);
        TextView toptv2 = (TextView) v.findViewById(R.id.bottom_item_top_tv2);

        TextView toptv3 = (TextView) v.findViewById(R.id.bottom_item_top_tv3);

        TextView toptv4 = (TextView) v.findViewById(R.id.bottom_item_top_tv4);

        TextView toptv5 = (TextView) v.findViewById(R.id.bottom_item_top_tv5);

        TextView toptv6 = (TextView) v.findViewById(R.id.bottom_item_top_tv6);

        TextView toptv7 = (TextView) v.findViewById(R.id.bottom_item_top_tv7);

        // Cleared so that a repeated onCreateView rebuilds the lists instead of appending to them.
        mLayouts.clear();
        mTopViews.clear();
        mViews.clear();
        mGroup.clear();

        // Every type except 6 uses at least the first five cells.
        if (mViewType != 6) {
            mLayouts.add(l1);
            mLayouts.add(l2);
            mLayouts.add(l3);
            mLayouts.add(l4);
            mLayouts.add(l5);
            mTopViews.add(toptv1);
            mTopViews.add(toptv2);
            mTopViews.add(toptv3);
            mTopViews.add(toptv4);
            mTopViews.add(toptv5);
            mViews.add(tv1);
            mViews.add(tv2);
            mViews.add(tv3);
            mViews.add(tv4);
            mViews.add(tv5);

        }
        // Types 0, 3 and 4 add cells 6 and 7 (seven days or months); the range types hide them;
        // type 6 hides the whole strip and leaves the lists empty.
        switch (mViewType) {
            case 0:
            case 3:
            case 4:

                mLayouts.add(l6);
                mLayouts.add(l7);
                mTopViews.add(toptv6);
                mTopViews.add(toptv7);
                mViews.add(tv6);
                mViews.add(tv7);
                break;
            case 1:
            case 2:
            case 5:
                l6.setVisibility(View.GONE);
                l7.setVisibility(View.GONE);
                break;
            case 6:
                LinearLayout l = (LinearLayout) v
                        .findViewById(R.id.bottom_viewpager_item);
                l.setVisibility(View.GONE);
                break;

        }
        GregorianCalendar gc = null;

        gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString(
                "preferences_home_tz", "")));
        mGreList.clear();
        GregorianCalendar temp;
        // Saved so mGC can be restored after the loop; null only for type 6, where the lists are
        // empty and the loop never dereferences mGC.
        GregorianCalendar firstGC = mGC == null ? null : (GregorianCalendar) mGC.clone();
        boolean isToday = false;
        sdfd.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz",
                "")));
        sdfm.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz",
                "")));
        for (int i = 0; i < mViews.size(); i++) {

            // temp is a copy taken before mGC is advanced. mGC moves one cell per pass and is put
            // back to the first cell after the loop.
            temp = (GregorianCalendar) mGC.clone();
            RelativeLayout layout = mLayouts.get(i);
            TextView toptv = mTopViews.get(i);
            TextView tv = mViews.get(i);
            toptv.setVisibility(View.GONE);
            String showTx = "";
            // Each listener captures its cell index i, which selectedItem uses to look up the
            // parallel lists.
            layout.setOnClickListener(new MyOnClickListener(i));
            layout.setBackgroundColor(mMain_bg);
            toptv.setTypeface(mTypeface);
            tv.setTypeface(mTypeface);

            switch (mViewType) {
                case 0:// week
                    // In type 0, temp stays on the cell's own day, so mGreList and mGroup hold
                    // that day.
                    mGreList.add(temp);
                    mGroup.add(sdfd.format(temp.getTime()));

                    mGC.add(GregorianCalendar.DAY_OF_MONTH, 1);

                    showTx = WeekHelper.getWeek2Show_bootom_abr(mActivity,
                            temp.get(GregorianCalendar.DAY_OF_WEEK))
                            + "\n"
                            + temp.get(GregorianCalendar.DAY_OF_MONTH);
                    // Day cells count as today by matching year, month and day, not by instants.
                    if (gc.get(GregorianCalendar.YEAR) == temp.get(GregorianCalendar.YEAR)
                            && gc.get(GregorianCalendar.MONTH) == temp
                            .get(GregorianCalendar.MONTH)
                            && gc.get(GregorianCalendar.DAY_OF_MONTH) == temp
                            .get(GregorianCalendar.DAY_OF_MONTH))
                        isToday = true;
                    else
                        isToday = false;

                    break;
                case 1:
                    // twoweek
                case 2:
                    // schedule
                    mGreList.add(temp);

                    mGC.add(GregorianCalendar.DAY_OF_MONTH, 7);
                    // Strict bounds: now must lie after this cell's start and before the next
                    // cell's start, which mGC already holds.
                    if (gc.after(temp) && gc.before(mGC)) {
                        isToday = true;
                    } else {
                        isToday = false;
                    }

                    String  showTx2 = MonthHelper.getMonth2Show_bottom_abr(mActivity,
                            temp.get(GregorianCalendar.MONTH));
                    // Example: a cell starting on 29 January ends 6 days later on 4 February, so
                    // both month labels are joined by "-" and the second line reads "29-4".
                    GregorianCalendar  t = (GregorianCalendar) temp.clone();
                    temp.add(GregorianCalendar.DAY_OF_MONTH, 6);
                    if (t.get(GregorianCalendar.MONTH) != temp
                            .get(GregorianCalendar.MONTH)) {
                        showTx2 += "-"
                                + MonthHelper.getMonth2Show_bottom_abr(mActivity,
                                temp.get(GregorianCalendar.MONTH));
                    }
                    showTx = showTx2 + "\n" + t.get(GregorianCalendar.DAY_OF_MONTH)
                            + "-" + temp.get(GregorianCalendar.DAY_OF_MONTH);
                    break;
                case 3:
                    // year
                case 4:
                    // month
                    showTx = MonthHelper.getMonth2Show_bottom_abr(mActivity,
                            mGC.get(GregorianCalendar.MONTH));

                    // MONTH 0 is January, so the year appears above each January cell. mGC has not
                    // been advanced yet here, so it still equals temp.
                    if (mGC.get(GregorianCalendar.MONTH) == 0) {
                        toptv.setVisibility(View.VISIBLE);
                        toptv.setText(mGC.get(GregorianCalendar.YEAR) + "");
                    }

                    // Month entries are not moved afterwards, so for types 3 and 4 mGreList holds
                    // each cell's start.
                    mGreList.add(temp);
                    mGroup.add(sdfm.format(temp.getTime()));
                    mGC.add(GregorianCalendar.MONTH, 1);

                    if (gc.after(temp) && gc.before(mGC)) {
                        isToday = true;
                    } else {
                        isToday = false;
                    }
                    break;
                case 5:
                    // Mini cells span mCustomIndex weeks; as in types 1 and 2, the temp.add below
                    // moves the stored entry to the cell's last day, e.g. 13 days on for
                    // mCustomIndex 2.
                    if (mIsCustomMini) {
                        mGreList.add(temp);

                        mGC.add(GregorianCalendar.DAY_OF_MONTH, mCustomIndex*7);
                        if (gc.after(temp) && gc.before(mGC)) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }

                        String  showTx2_c = MonthHelper.getMonth2Show_bottom_abr(mActivity,
                                temp.get(GregorianCalendar.MONTH));
                        GregorianCalendar  t_c = (GregorianCalendar) temp.clone();
                        temp.add(GregorianCalendar.DAY_OF_MONTH, mCustomIndex*7 - 1);
                        if (t_c.get(GregorianCalendar.MONTH) != temp
                                .get(GregorianCalendar.MONTH)) {
                            showTx2_c += "-"
                                    + MonthHelper.getMonth2Show_bottom_abr(mActivity,
                                    temp.get(GregorianCalendar.MONTH));
                        }
                        showTx = showTx2_c + "\n" + t_c.get(GregorianCalendar.DAY_OF_MONTH)
                                + "-" + temp.get(GregorianCalendar.DAY_OF_MONTH);
                    } else {
                        // Non-mini cells span mCustomIndex days, and the entry moves
                        // mCustomIndex-1 days to the cell's last day; with mCustomIndex 1 it stays
                        // put and the label reads "d-d".
                        mGreList.add(temp);

                        mGC.add(GregorianCalendar.DAY_OF_MONTH, mCustomIndex);
                        if (gc.after(temp) && gc.before(mGC)) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }

                        String showTx2_cu = MonthHelper.getMonth2Show_bottom_abr(mActivity,
                                temp.get(GregorianCalendar.MONTH));
                        GregorianCalendar  t_cu = (GregorianCalendar) temp.clone();
                        temp.add(GregorianCalendar.DAY_OF_MONTH, mCustomIndex - 1);
                        if (t_cu.get(GregorianCalendar.MONTH) != temp
                                .get(GregorianCalendar.MONTH)) {
                            showTx2_cu += "-"
                                    + MonthHelper.getMonth2Show_bottom_abr(mActivity,
                                    temp.get(GregorianCalendar.MONTH));
                        }
                        showTx = showTx2_cu + "\n" + t_cu.get(GregorianCalendar.DAY_OF_MONTH)
                                + "-" + temp.get(GregorianCalendar.DAY_OF_MONTH);
                    }

                    break;
            }

            tv.setText(showTx);

            // Resting colours: the today colour for the today cell; in type 0 red for weekend
            // days; plain text colour otherwise. The same rules are repeated in selectedItem,
            // setViewSelected and set2TodaySelected.
            if (isToday) {
                mTodayIndex=i;
                toptv.setTextColor(mTodayColor);
                tv.setTextColor(mTodayColor);
            } else {
                if (mViewType == 0) {
                    // DAY_OF_WEEK 7 and 1 are Saturday and Sunday; only type 0 reaches this test,
                    // and there temp is still the cell's own day.
                    if (temp.get(GregorianCalendar.DAY_OF_WEEK) == 7
                            || temp.get(GregorianCalendar.DAY_OF_WEEK) == 1) {
                        toptv.setTextColor(Color.RED);
                        tv.setTextColor(Color.RED);
                    } else {
                        toptv.setTextColor(mTVColor);
                        tv.setTextColor(mTVColor);
                    }
                } else {
                    toptv.setTextColor(mTVColor);
                    tv.setTextColor(mTVColor);
                }
            }
        }

        // Restores mGC to the first cell's start so later code and another onCreateView see the
        // page from its beginning.
        mGC = firstGC;

        if (mViewType != 6) {
            // When today is on this page, MyApplication's mIsUpViewPager chooses the highlight:
            // mDefaultIndex when true, the today cell otherwise. The bounds checks skip the
            // highlight when the index is outside the list.
            if(mTodayIndex!=-1){
                if(MyApplication.getInstance().mIsUpViewPager==true)
                {
                    if(mDefaultIndex>=0&&mDefaultIndex<mTopViews.size()){
                        mTopViews.get(mDefaultIndex).setTextColor(Color.WHITE);
                        mViews.get(mDefaultIndex).setTextColor(Color.WHITE);
                        mLayouts.get(mDefaultIndex).setBackgroundColor(mSelected_bg);
                    }
                }
                else
                {
                    if(mTodayIndex>=0&&mTodayIndex<mTopViews.size()){
                        mTopViews.get(mTodayIndex).setTextColor(Color.WHITE);
                        mViews.get(mTodayIndex).setTextColor(Color.WHITE);
                        mLayouts.get(mTodayIndex).setBackgroundColor(mSelected_bg);
                    }
                }

            }
            else{
                // Without a today cell, mDefaultIndex is kept only when mIsUpViewPager is true;
                // otherwise the first cell is highlighted.
                if(MyApplication.getInstance().mIsUpViewPager==false){
                    mDefaultIndex=0;
                }
                if(mDefaultIndex>=0&&mDefaultIndex<mTopViews.size()){
                    mTopViews.get(mDefaultIndex).setTextColor(Color.WHITE);
                    mViews.get(mDefaultIndex).setTextColor(Color.WHITE);
                    mLayouts.get(mDefaultIndex).setBackgroundColor(mSelected_bg);
                }
            }
        }
        return v;
    }

    /**
     * Click handler bound to one cell index and forwarding to selectedItem.
     */
    class MyOnClickListener implements View.OnClickListener {
        private int mIndex;
        public MyOnClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            selectedItem(mIndex);
        }
    }

    /**
     * Returns every cell to its resting colours, highlights index with white text on mSelected_bg,
     * then reports that cell's mGreList entry to the activity. That entry is a range's last day
     * for types 1, 2 and 5, and the cell's own date for types 0, 3 and 4.
     */
    private void selectedItem(int index) {
        for (int i = 0; i < mViews.size(); i++) {

            RelativeLayout layout = mLayouts.get(i);
            TextView toptv = mTopViews.get(i);
            TextView tv = mViews.get(i);
            layout.setBackgroundColor(mMain_bg);

            if(mTodayIndex != i){
                if (mViewType == 0) {
                    GregorianCalendar temp = mGreList.get(i);
                    if (temp.get(GregorianCalendar.DAY_OF_WEEK) == 7
                            || temp.get(GregorianCalendar.DAY_OF_WEEK) == 1) {
                        toptv.setTextColor(Color.RED);
                        tv.setTextColor(Color.RED);
                    } else {
                        toptv.setTextColor(mTVColor);
                        tv.setTextColor(mTVColor);
                    }
                } else {
                    toptv.setTextColor(mTVColor);
                    tv.setTextColor(mTVColor);
                }
            } else {
                toptv.setTextColor(mTodayColor);
                tv.setTextColor(mTodayColor);
            }

        }
        mTopViews.get(index).setTextColor(Color.WHITE);
        mViews.get(index).setTextColor(Color.WHITE);
        mLayouts.get(index).setBackgroundColor(mSelected_bg);
        if (mFragment2ActivityInterface != null)
            mFragment2ActivityInterface.jump2(mGreList.get(index));
    }

    /**
     * Returns the field itself, not a copy, so the next onCreateView clears and refills what the
     * caller holds.
     */
    public ArrayList<String> getBottomGreList() {
        return mGroup;

    }

    /**
     * Needs a filled mGreList; on an empty list, as for type 6 or before onCreateView, get(0)
     * throws IndexOutOfBoundsException.
     */
    public GregorianCalendar getBottomFirstGre() {
        return mGreList.get(0);

    }

    public GregorianCalendar getBottomLasttGre() {
        return mGreList.get(mGreList.size() - 1);
    }

    /**
     * Lists every yyyy-MM-dd day covered by the page's range cells. The first entry holds the
     * first cell's last day, so start steps back to that cell's first day: 6 days for week cells,
     * mCustomIndex*7-1 days for mini custom cells. Example for types 1 and 2: first entry D+6
     * gives start D, last entry D+34, so 35 strings.
     */
    public ArrayList<String> getBottomGroupWeek() {

        ArrayList<String> weekGroup = new ArrayList<String>();

        GregorianCalendar start;
        GregorianCalendar end;

            start = (GregorianCalendar) getBottomFirstGre().clone();
            if(mIsCustomMini)
                start.add(GregorianCalendar.DAY_OF_MONTH,
                    mCustomIndex*(-7) + 1);
            else
                start.add(GregorianCalendar.DAY_OF_MONTH, -6);

            end = (GregorianCalendar) getBottomLasttGre().clone();
            // HOUR_OF_DAY is set last and wins, so end falls at 23:59:59 on the last covered day;
            // that day's start, 1 ms past midnight, is still before end and is included.
            end.set(GregorianCalendar.HOUR, 11);
            end.set(GregorianCalendar.HOUR_OF_DAY, 23);
            end.set(GregorianCalendar.MINUTE, 59);
            end.set(GregorianCalendar.SECOND, 59);

            // The do-while adds the first day even when start is not before end.
            do {
                weekGroup.add(sdfd.format(start.getTime()));
                start.add(GregorianCalendar.DAY_OF_MONTH, 1);
            } while (start.before(end));

        return weekGroup;

    }

    /**
     * Same walk for non-mini custom cells of mCustomIndex days: start steps back mCustomIndex-1
     * days from the first entry. Example: mCustomIndex 3 with five cells yields 15 dates.
     */
    public ArrayList<String> getBottomGroupWeek_Custom() {

        ArrayList<String> weekGroup = new ArrayList<String>();

        try {
            GregorianCalendar start;
            GregorianCalendar end;

            start = (GregorianCalendar) getBottomFirstGre().clone();
            start.add(GregorianCalendar.DAY_OF_MONTH,
                    -mCustomIndex + 1);

            end = (GregorianCalendar) getBottomLasttGre().clone();
            end.set(GregorianCalendar.HOUR, 11);
            end.set(GregorianCalendar.HOUR_OF_DAY, 23);
            end.set(GregorianCalendar.MINUTE, 59);
            end.set(GregorianCalendar.SECOND, 59);

            do {
                weekGroup.add(sdfd.format(start.getTime()));
                start.add(GregorianCalendar.DAY_OF_MONTH, 1);
            } while (start.before(end));
        } catch (Exception e) {
            // Any exception, such as an empty mGreList, is printed and the dates collected so far
            // are returned, possibly none.
            e.printStackTrace();
        }
        return weekGroup;

    }

    /**
     * Host-driven version of selectedItem: same repaint and highlight, but without a jump2 call.
     * Returns early when the lists are still empty, as before onCreateView or for type 6.
     */
    @Override
    public void setViewSelected(int index) {

        if ((mViews == null) || (mViews.isEmpty()))
            return;
        for (int i = 0; i < mViews.size(); i++) {

            RelativeLayout layout = mLayouts.get(i);
            TextView toptv = mTopViews.get(i);
            TextView tv = mViews.get(i);
            GregorianCalendar temp = mGreList.get(i);

            if (index != i) {
                layout.setBackgroundColor(mMain_bg);

                if (mTodayIndex != i) {
                    if (mViewType == 0) {
                        if (temp.get(GregorianCalendar.DAY_OF_WEEK) == 7
                                || temp.get(GregorianCalendar.DAY_OF_WEEK) == 1) {
                            toptv.setTextColor(Color.RED);
                            tv.setTextColor(Color.RED);
                        } else {
                            toptv.setTextColor(mTVColor);
                            tv.setTextColor(mTVColor);
                        }
                    }else {
                        toptv.setTextColor(mTVColor);
                        tv.setTextColor(mTVColor);
                    }

                } else {
                    toptv.setTextColor(mTodayColor);
                    tv.setTextColor(mTodayColor);
                }
            } else {
                toptv.setTextColor(Color.WHITE);
                tv.setTextColor(Color.WHITE);
                layout.setBackgroundColor(mSelected_bg);
            }
        }
    }

    /**
     * Repaints every cell, highlights only the today cell in white on mSelected_bg, and sends the
     * current moment to the activity. With mTodayIndex at -1, nothing is highlighted and jump2 is
     * not called.
     */
    @Override
    public void set2TodaySelected() {
        if ((mViews == null) || (mViews.isEmpty()))
            return;
        for (int i = 0; i < mViews.size(); i++) {
            GregorianCalendar temp = mGreList.get(i);
            RelativeLayout layout = mLayouts.get(i);
            TextView toptv = mTopViews.get(i);
            TextView tv = mViews.get(i);
            layout.setBackgroundColor(mMain_bg);
            if(mTodayIndex != i){
                if (mViewType == 0) {
                    if (temp.get(GregorianCalendar.DAY_OF_WEEK) == 7
                            || temp.get(GregorianCalendar.DAY_OF_WEEK) == 1) {
                        toptv.setTextColor(Color.RED);
                        tv.setTextColor(Color.RED);
                    } else {
                        toptv.setTextColor(mTVColor);
                        tv.setTextColor(mTVColor);
                    }
                } else {
                    toptv.setTextColor(mTVColor);
                    tv.setTextColor(mTVColor);
                }
            } else {
                toptv.setTextColor(Color.WHITE);
                tv.setTextColor(Color.WHITE);
                layout.setBackgroundColor(mSelected_bg);
                if (mFragment2ActivityInterface != null) {
                    // The current moment is placed in the home time zone before being passed on,
                    // matching how the cells were computed.
                    GregorianCalendar currentGc = new GregorianCalendar();
                    currentGc.setTimeZone(TimeZone.getTimeZone(sp.getString(
                            "preferences_home_tz", "")));
                    mFragment2ActivityInterface.jump2(currentGc);
                }
            }
        }
    }
}
