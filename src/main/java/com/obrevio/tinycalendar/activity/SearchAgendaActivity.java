/*
 * Shows a scrollable agenda of calendar events grouped by day, optionally filtered by search text,
 * and lets the user widen the shown range backward from the header row or forward from the footer
 * row. Each load asks EventDataBaseHelper for events in a millisecond range. getData and fenFaData
 * split them into per-day buckets keyed by "yyyy-MM-dd" strings, and the result is merged into
 * mRealData along with the ordered key list mRealGroup that SearchAgendaAdapter renders.
 * mAgendaStart and mAgendaEnd hold the range currently shown, and every load moves them. The
 * shared SimpleDateFormat's time zone must be set before each key is formatted, and all loads run
 * on the main thread through mHandler.
 */
package com.obrevio.tinycalendar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.SearchAgendaAdapter;
import com.obrevio.tinycalendar.impl.Activity2FragmentInterface;
import com.obrevio.tinycalendar.utils.DateFormatHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.obrevio.tinycalendar.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Registers itself as the application's Activity2FragmentInterface while alive, so myResult
 * callbacks rebuild this list; onDestroy hands the slot back.
 */
public class SearchAgendaActivity extends FragmentActivity implements Activity2FragmentInterface {

    /**
     * Day buckets keyed by "yyyy-MM-dd". Because that format has a four-digit year and zero-padded
     * fields, the TreeMap's string order is date order. The special key "nodata" holds a single
     * placeholder event when nothing matched.
     */
    private TreeMap<String, ArrayList<DOEvent>> mRealData = new TreeMap<String, ArrayList<DOEvent>>();
    /**
     * Day keys in the order the adapter shows them, kept ascending. The header and footer loads
     * read its first and last entries to find where the next chunk begins.
     */
    private ArrayList<String> mRealGroup = new ArrayList<String>();
    private EventDataBaseHelper mCalendarHelper = new EventDataBaseHelper();
    private Activity mActivity;
    // The callback target before this screen took it; handed back on destroy.
    private Activity2FragmentInterface mPrevInterface;
    /**
     * Multiplier for the length in days of the next backward load. It is raised by one after each
     * backward load that finds no events, so the next tap searches further back, and it is never
     * lowered here.
     */
    private int mRefCount = 1;
    /**
     * Multiplier for the length of the next forward load. It grows by one after each empty forward
     * load and is never lowered here.
     */
    private int mLoadCount = 1;
    /**
     * Length in days of one load chunk. It is static, so a change reaches every instance.
     */
    public static int mGrouth = 60;
    private SearchAgendaAdapter mAgendaAdapter;
    private ListView mListView;
    /**
     * Set by a search action; header and footer loads pass mSearchStr to the query only while it
     * is true.
     */
    private boolean mIsSearch = false;
    private String mSearchStr = "";

    /**
     * Formats day keys. getData sets its zone before each fenFaData call and onRefreshData sets it
     * before formatting today's key, so all-day events get UTC keys and timed events get home-zone
     * keys.
     */
    private SimpleDateFormat sdf;
    private LinearLayout actionbar_layout;
    private LinearLayout home_back_layout;
    private Drawable mActionbarColor;
    private Drawable homeBackDrawable;
    private TextView home_back_txt;

    private EditText search_editTxt;
    private TextView topRefresh;
    private TextView bottomLoad;

    /**
     * The shown range: the start is 00:00:00.001 of its first day and the end is 23:59:59.999 of
     * its last day. When a 50-event cap moves either one, only its date fields are replaced.
     */
    private GregorianCalendar mAgendaStart;
    private GregorianCalendar mAgendaEnd;
    /**
     * Created with the activity on the main thread, so posted loads and messages run there in the
     * order they were queued. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // indexOf gives -1 when the key is not listed. The header row comes before the days.
            if(msg.what==1){
                Bundle b=msg.getData();
                String newData=b.getString("key");
                int position=mRealGroup.indexOf(newData)+mListView.getHeaderViewsCount();
                mListView.setSelection(position);
            }else if(msg.what==2){
                mAgendaAdapter.setData(mRealData,mRealGroup);
                topRefresh.setText("Showing events since "+ MonthHelper.getMonth2Show_abr(mActivity,mAgendaStart.get(Calendar.MONTH))+" "
                        +mAgendaStart.get(Calendar.DAY_OF_MONTH)+", "+mAgendaStart.get(Calendar.YEAR)+"\nTap to show more");
                bottomLoad.setText("Showing events until "+ MonthHelper.getMonth2Show_abr(mActivity,mAgendaEnd.get(Calendar.MONTH))+" "
                        +mAgendaEnd.get(Calendar.DAY_OF_MONTH)+", "+mAgendaEnd.get(Calendar.YEAR)+"\nTap to show more");
            }
            return false;
        }
    });

    private boolean mIsDark;
    private Drawable mClickSelectorDrawable;
    private int mEditTxtColor;
    private SharedPreferences sp;
    private View line;
    private Drawable lineDrawable;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        // Cleared on entry and set to true only when an edit returns result 2. The exit paths
        // check it to decide whether to pass result 2 back to the caller.
        MyApplication.getInstance().isChanged = false;
        mActivity = this;
        // Takes over the application's callback slot and remembers the previous holder so
        // onDestroy can restore it.
        mPrevInterface = MyApplication.getInstance().mActivity2FragmentInterface;
        MyApplication.getInstance().mActivity2FragmentInterface = (Activity2FragmentInterface) mActivity;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        String name = getPackageName();
        // Reads the preference file named after the package plus "_preferences". Theme "1" selects
        // the dark palette, and "preferences_home_tz" supplies the zone that every day calculation
        // uses.
        sp = this.getSharedPreferences(name + "_preferences",Context.MODE_MULTI_PROCESS);

        mIsDark=sp.getString("preferences_default_theme","0").equals("1");
        if (mIsDark){
            mActionbarColor = getResources().getDrawable(R.color.bottom_viewpager_bg_dark_color);
            homeBackDrawable = getResources().getDrawable(R.mipmap.back_dark);
            mClickSelectorDrawable = getResources().getDrawable(R.drawable.click_dark_selector);
            mEditTxtColor=0xffffffff;
            lineDrawable = getResources().getDrawable(R.color.month_line_dark);
        }else {
            mActionbarColor = new ColorDrawable(Color.rgb(255, 255, 255));
            homeBackDrawable = getResources().getDrawable(R.mipmap.back);
            mClickSelectorDrawable = getResources().getDrawable(R.drawable.click_selector);
            mEditTxtColor=0xff000000;
            lineDrawable = getResources().getDrawable(R.color.month_line);
        }


        line = findViewById(R.id.line);
        Utils.setBackgroundOfVersion(line,lineDrawable);

        GregorianCalendar mNowGre=new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
        // HOUR_OF_DAY is set after HOUR, so it is the field Calendar uses; the start becomes
        // midnight plus one millisecond.
        mNowGre.set(Calendar.HOUR, 0);
        mNowGre.set(Calendar.HOUR_OF_DAY, 0);
        mNowGre.set(Calendar.MINUTE, 0);
        mNowGre.set(Calendar.SECOND, 0);
        mNowGre.set(Calendar.MILLISECOND, 1);
        mAgendaStart=(GregorianCalendar)mNowGre.clone();
        // The first window runs from today to mGrouth days later, so with 60 it covers 61 calendar
        // days and ends at 23:59:59.999.
        mNowGre.add(Calendar.DAY_OF_MONTH, mGrouth);
        mNowGre.set(Calendar.HOUR, 11);
        mNowGre.set(Calendar.HOUR_OF_DAY, 23);
        mNowGre.set(Calendar.MINUTE, 59);
        mNowGre.set(Calendar.SECOND, 59);
        mNowGre.set(Calendar.MILLISECOND, 999);
        mAgendaEnd=(GregorianCalendar)mNowGre.clone();
        // Empty search text gives the initial, unfiltered load.
        ArrayList<DOEvent> list=mCalendarHelper.getAllEventsList(mActivity, mAgendaStart.getTimeInMillis(), mAgendaEnd.getTimeInMillis(),"");
        TreeMap<String, ArrayList<DOEvent>> data1= getData(list, mAgendaStart, mAgendaEnd);
        // TreeMap iteration yields keys in ascending date order, and addNonAlldayData relies on
        // that to apply its cap from the earliest day.
        ArrayList<String> g1=new ArrayList<String>();
        Iterator<Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String,ArrayList<DOEvent>> entry = iter.next();
            String key = entry.getKey();
            g1.add(key);
        }
        // addNonAlldayData also fills mRealGroup and may pull mAgendaEnd back if the window holds
        // more than 50 events.
        mRealData=addNonAlldayData(g1, data1);
        actionbar_layout = (LinearLayout) findViewById(
                R.id.actionbar_layout);
        Utils.setBackgroundOfVersion(actionbar_layout,mActionbarColor);
        home_back_layout = (LinearLayout) findViewById(R.id.back_home_layout);
        Utils.setBackgroundOfVersion(home_back_layout,mClickSelectorDrawable);
        // The on-screen back control mirrors the hardware back key: result 2 tells the caller to
        // reload.
        home_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isChanged) {
                    setResult(2);
                }
                mActivity.finish();
            }
        });
        home_back_txt = (TextView) findViewById(R.id.back_home_btn);
        Utils.setBackgroundOfVersion(home_back_txt,homeBackDrawable);

        search_editTxt=(EditText)findViewById(R.id.search_editTxt);
        search_editTxt.setTextColor(mEditTxtColor);
        search_editTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. Returning false leaves the
                // default editor handling in place.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager)
                            v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // A new search replaces the list but keeps the current range, so it searches
                    // only between mAgendaStart and mAgendaEnd.
                    mIsSearch=true;
                    mSearchStr=search_editTxt.getText().toString();
                    mRealData.clear();
                    mRealGroup.clear();
                    ArrayList<DOEvent> list=mCalendarHelper.getAllEventsList(mActivity, mAgendaStart.getTimeInMillis(), mAgendaEnd.getTimeInMillis(),mSearchStr);
                    TreeMap<String, ArrayList<DOEvent>> data1= getData(list, mAgendaStart, mAgendaEnd);
                    ArrayList<String> g1=new ArrayList<String>();
                    Iterator<Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String,ArrayList<DOEvent>> entry = iter.next();
                        String key = entry.getKey();
                        g1.add(key);
                    }
                    mRealData=addNonAlldayData(g1, data1);
                    OnRefreshView();
                }
                return false;
            }
        });

        mListView = (ListView) findViewById(R.id.search_events_list);
        // The header and footer rows are the tap targets for loading earlier and later days. They
        // shift list positions, which the scroll message allows for.
        View headView= LayoutInflater.from(mActivity).inflate(R.layout.search_agenda_header_refresh, null);
        View footView= LayoutInflater.from(mActivity).inflate(R.layout.search_agenda_footer_refresh, null);
        mListView.addHeaderView(headView);
        mListView.addFooterView(footView);
        topRefresh=(TextView)headView.findViewById(R.id.top_refresh);
        topRefresh.setText("Showing events since "+ MonthHelper.getMonth2Show_abr(mActivity,mAgendaStart.get(Calendar.MONTH))+" "
                +mAgendaStart.get(Calendar.DAY_OF_MONTH)+", "+mAgendaStart.get(Calendar.YEAR)+"\nTap to show more");
        topRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The load is queued on mHandler, so it runs on the main thread after this click
                // returns.
                mHandler.post(onRefreshData);
            }
        });
        bottomLoad=(TextView)footView.findViewById(R.id.bottom_load);
        bottomLoad.setText("Showing events until "+ MonthHelper.getMonth2Show_abr(mActivity,mAgendaEnd.get(Calendar.MONTH))+" "
                +mAgendaEnd.get(Calendar.DAY_OF_MONTH)+", "+mAgendaEnd.get(Calendar.YEAR)+"\nTap to show more");
        bottomLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.post(onLoadData);
            }
        });

        // The user's time format setting goes to the adapter for showing event times.
        int ll = DateFormatHelper.findTimeFormatBySettings(mActivity);
        mAgendaAdapter = new SearchAgendaAdapter(ll, mActivity, mRealData,mRealGroup);
        mListView.setAdapter(mAgendaAdapter);
    }

    /**
     * Pushes the current data to the adapter, or substitutes a single "No Data" entry when there
     * are no days. In that case the group list stays empty and mRealData holds only "nodata",
     * which later loads clear before merging. Both range labels are rewritten either way.
     */
    private void OnRefreshView() {
        if(mRealData.size()>0&&mRealGroup.size()>0&&!mRealData.containsKey("nodata")){
            mAgendaAdapter.setData(mRealData, mRealGroup);
        }else{
            mRealData.clear();
            mRealGroup.clear();
            ArrayList<DOEvent> lists=new ArrayList<DOEvent>();
            DOEvent doEvent=new DOEvent();
            doEvent.setTitle("No Data");
            lists.add(doEvent);
            mRealData.put("nodata", lists);
            mAgendaAdapter.setData(mRealData, mRealGroup);
        }
        topRefresh.setText("Showing events since "+ MonthHelper.getMonth2Show_abr(mActivity,mAgendaStart.get(Calendar.MONTH))+" "
                +mAgendaStart.get(Calendar.DAY_OF_MONTH)+", "+mAgendaStart.get(Calendar.YEAR)+"\nTap to show more");
        bottomLoad.setText("Showing events until "+ MonthHelper.getMonth2Show_abr(mActivity,mAgendaEnd.get(Calendar.MONTH))+" "
                +mAgendaEnd.get(Calendar.DAY_OF_MONTH)+", "+mAgendaEnd.get(Calendar.YEAR)+"\nTap to show more");
    }

    /**
     * Loads the chunk of days just before the first shown day. For example, with mGrouth 60 and
     * mRefCount 1, if the first shown key is day D, the query covers D-61 at 00:00:00.001 through
     * D-1 at 23:59:59.999.
     */
    private Runnable onRefreshData=new Runnable() {
        @SuppressWarnings("unchecked")
        public void run() {
            // Resets the zone that getData may have left at UTC, since today's key below is
            // formatted with it.
            sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
            GregorianCalendar temp;
            String key;
            if(mRealGroup!=null&&mRealGroup.size()!=0){
                key=mRealGroup.get(0);
                // Key layout is fixed: characters 0-3 are the year, 5-6 the month and 8-9 the day.
                // Calendar months start at 0, hence the minus one.
                String y=key.substring(0, 4);
                String m=key.substring(5, 7);
                String d=key.substring(8, 10);
                temp= new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
                temp.set(Calendar.YEAR,Integer.parseInt(y));
                temp.set(Calendar.MONTH,Integer.parseInt(m)-1);
                temp.set(Calendar.DATE,Integer.parseInt(d));
                temp.add(Calendar.DAY_OF_MONTH,-1);
            }else{
                // With no shown day, the chunk ends today and the scroll target is today's key.
                temp=new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
                key = sdf.format(temp.getTime());
            }

            final GregorianCalendar endGre=(GregorianCalendar) temp.clone();
            endGre.set(GregorianCalendar.HOUR, 11);
            endGre.set(GregorianCalendar.HOUR_OF_DAY, 23);
            endGre.set(GregorianCalendar.MINUTE, 59);
            endGre.set(GregorianCalendar.SECOND, 59);
            endGre.set(GregorianCalendar.MILLISECOND, 999);
            final GregorianCalendar startGre=(GregorianCalendar) endGre.clone();
            startGre.add(Calendar.DAY_OF_MONTH, -mGrouth*mRefCount);
            startGre.set(GregorianCalendar.HOUR, 0);
            startGre.set(GregorianCalendar.HOUR_OF_DAY, 0);
            startGre.set(GregorianCalendar.MINUTE, 0);
            startGre.set(GregorianCalendar.SECOND, 0);
            startGre.set(GregorianCalendar.MILLISECOND, 1);

            ArrayList<DOEvent> list;
            // The range start moves before the query result is known, so the header label reports
            // the searched start even when nothing is found.
            mAgendaStart=(GregorianCalendar) startGre.clone();
            if(mIsSearch){
                list=mCalendarHelper.getAllEventsList(mActivity, startGre.getTimeInMillis(), endGre.getTimeInMillis(),mSearchStr);
            }else{
                list=mCalendarHelper.getAllEventsList(mActivity, startGre.getTimeInMillis(), endGre.getTimeInMillis(),"");
            }
            final ArrayList<DOEvent> realList=(ArrayList<DOEvent>) list.clone();
            if(list!=null&&!list.isEmpty()){
                // The merge is queued on the same handler as the scroll message sent below, so it
                // runs first and the target day exists when the scroll is applied.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TreeMap<String, ArrayList<DOEvent>> data1=getData(realList, startGre, endGre);
                        ArrayList<String> g1=new ArrayList<String>();
                        Iterator<Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String,ArrayList<DOEvent>> entry = iter.next();
                            String key = entry.getKey();
                            g1.add(key);
                        }
                        TreeMap<String, ArrayList<DOEvent>> result = new TreeMap<String, ArrayList<DOEvent>>();
                        ArrayList<String> eve=new ArrayList<String>();
                        int count=0;
                        // Days are taken newest first so the cap keeps the days nearest the
                        // current list. For example, if D-1 holds 30 events and D-5 holds 25, the
                        // count reaches 55 at D-5. D-5 is kept, mAgendaStart becomes D-5, and
                        // earlier days wait for the next tap.
                        Collections.reverse(g1);
                        for(String str:g1){
                            ArrayList<DOEvent> dd=data1.get(str);
                            Collections.sort(dd, comparator1);
                            result.put(str, dd);
                            eve.add(str);
                            if(!result.get(str).isEmpty()){
                                count+=result.get(str).size();
                            }
                            if(count>50){
                                mAgendaStart=new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
                                // set(year, month, date) replaces only the date fields, so the
                                // time of day stays at the moment this calendar was created.
                                mAgendaStart.set(Integer.parseInt(str.substring(0, 4)), Integer.parseInt(str.substring(5, 7))-1, Integer.parseInt(str.substring(8, 10)));
                                break;
                            }
                        }
                        ArrayList<String> old = (ArrayList<String>)mRealGroup.clone();

                        // Restores ascending order, then appends the previously shown keys so the
                        // list stays in date order.
                        Collections.reverse(eve);
                        mRealGroup=eve;
                        for(String str:old){
                            mRealGroup.add(str);
                        }
                        // Removes the placeholder so it does not remain next to real days.
                        if(mRealData.containsKey("nodata")){
                            mRealData.clear();
                        }
                        TreeMap<String, ArrayList<DOEvent>> oldd=(TreeMap<String, ArrayList<DOEvent>>) mRealData.clone();

                        for(String str:eve){
                            mRealData.put(str, result.get(str));
                        }
                        for(String str:old){
                            mRealData.put(str, oldd.get(str));
                        }
                        OnRefreshView();
                    }
                });
            }else{
                // Nothing was found, so the next tap looks back two, three or more chunks' worth
                // of days. Message 2 refreshes the labels with the start that has already moved.
                mRefCount++;
                mHandler.sendEmptyMessage(2);
            }

            // This check and the key use the group as it was before the queued merge. The list
            // therefore scrolls back to the day that was on top, not to the new first day.
            if(mRealGroup!=null&&mRealGroup.size()>0){
                Message message=new Message();
                message.what=1;
                Bundle bundle=new Bundle();
                bundle.putString("key", key);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        }

    } ;

    /**
     * Loads the chunk after the last shown day. For example, with mGrouth 60 and mLoadCount 1, if
     * the last key is day L, the query covers L+1 at 00:00:00.001 through L+61 at 23:59:59.999.
     */
    private Runnable onLoadData=new Runnable() {
        public void run() {
            GregorianCalendar temp;
            if(mRealGroup!=null&&mRealGroup.size()!=0){
                String y=mRealGroup.get(mRealGroup.size()-1).substring(0, 4);
                String m=mRealGroup.get(mRealGroup.size()-1).substring(5, 7);
                String d=mRealGroup.get(mRealGroup.size()-1).substring(8, 10);
                temp= new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
                temp.set(Calendar.YEAR,Integer.parseInt(y));
                temp.set(Calendar.MONTH,Integer.parseInt(m)-1);
                temp.set(Calendar.DATE,Integer.parseInt(d));
                temp.add(Calendar.DAY_OF_MONTH,1);
            }else{
                temp=new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
            }
            final GregorianCalendar startGre=(GregorianCalendar) temp.clone();
            startGre.set(GregorianCalendar.HOUR, 0);
            startGre.set(GregorianCalendar.HOUR_OF_DAY, 0);
            startGre.set(GregorianCalendar.MINUTE, 0);
            startGre.set(GregorianCalendar.SECOND, 0);
            startGre.set(GregorianCalendar.MILLISECOND, 1);
            final GregorianCalendar endGre=(GregorianCalendar) startGre.clone();
            endGre.add(Calendar.DAY_OF_MONTH, mGrouth*mLoadCount);
            endGre.set(GregorianCalendar.HOUR, 11);
            endGre.set(GregorianCalendar.HOUR_OF_DAY, 23);
            endGre.set(GregorianCalendar.MINUTE, 59);
            endGre.set(GregorianCalendar.SECOND, 59);
            endGre.set(GregorianCalendar.MILLISECOND, 999);
            // As in the backward load, the range end moves before the result is known.
            mAgendaEnd=(GregorianCalendar) endGre.clone();
            ArrayList<DOEvent> list;
            if(mIsSearch){
                list=mCalendarHelper.getAllEventsList(mActivity, startGre.getTimeInMillis(), endGre.getTimeInMillis(), mSearchStr);
            }else{
                list=mCalendarHelper.getAllEventsList(mActivity, startGre.getTimeInMillis(), endGre.getTimeInMillis(),"");
            }
            final ArrayList<DOEvent> realList=(ArrayList<DOEvent>) list.clone();
            if(list!=null&&!list.isEmpty()){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TreeMap<String, ArrayList<DOEvent>> data1= getData(realList, startGre, endGre);
                        ArrayList<String> g1=new ArrayList<String>();
                        Iterator<Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String,ArrayList<DOEvent>> entry = iter.next();
                            String key = entry.getKey();
                            g1.add(key);
                        }
                        int count=0;
                        TreeMap<String, ArrayList<DOEvent>> result = new TreeMap<String, ArrayList<DOEvent>>();
                        ArrayList<String> eve=new ArrayList<String>();
                        // Counts from the earliest new day. Once more than 50 events are gathered,
                        // that day is the last one kept and mAgendaEnd is set to its date, again
                        // keeping the current time of day.
                        for(String str:g1){
                            ArrayList<DOEvent> dd=data1.get(str);
                            Collections.sort(dd, comparator1);
                            result.put(str, dd);
                            eve.add(str);
                            if(!result.get(str).isEmpty()){
                                count+=result.get(str).size();
                            }
                            if(count>50){
                                mAgendaEnd=new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
                                mAgendaEnd.set(Integer.parseInt(str.substring(0, 4)), Integer.parseInt(str.substring(5, 7))-1, Integer.parseInt(str.substring(8, 10)));
                                break;
                            }
                        }
                        if(mRealData.containsKey("nodata")){
                            mRealData.clear();
                        }
                        // New days start after the last shown one, so appending keeps the order.
                        // Keys and buckets that already exist are not overwritten.
                        for(String str:eve){
                            if(!mRealGroup.contains(str))mRealGroup.add(str);
                            if(mRealData.get(str)==null)mRealData.put(str, result.get(str));
                        }
                        OnRefreshView();
                    }
                });
            }else{
                // An empty forward chunk makes the next request one mGrouth longer per empty tap,
                // for example 120 days after one miss.
                mLoadCount++;
                mHandler.sendEmptyMessage(2);
            }
        }
    };

    /**
     * Sorts each day with comparator1, appends its key to mRealGroup and returns the buckets, so
     * callers clear mRealGroup first and pass keys in ascending order. It stops after the first
     * day that takes the total above 50 events and sets mAgendaEnd to that day's date, leaving
     * later days out until the footer is tapped.
     */
    private TreeMap<String, ArrayList<DOEvent>> addNonAlldayData(ArrayList<String> g1,TreeMap<String, ArrayList<DOEvent>> data1) {
        TreeMap<String, ArrayList<DOEvent>> result = new TreeMap<String, ArrayList<DOEvent>>();
        int count=0;
        for(String str:g1){
            ArrayList<DOEvent> dd=data1.get(str);
            Collections.sort(dd, comparator1);
            result.put(str, dd);
            mRealGroup.add(str);
            if(!result.get(str).isEmpty()){
                count+=result.get(str).size();
            }
            if(count>50){
                mAgendaEnd=new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
                mAgendaEnd.set(Integer.parseInt(str.substring(0, 4)), Integer.parseInt(str.substring(5, 7))-1, Integer.parseInt(str.substring(8, 10)));
                break;
            }
        }
        return result;
    }

    /**
     * Turns a flat event list into day buckets for the window s to e. The inputs are cloned
     * because fenFaData moves its calendars. A null or empty list gives an empty map.
     */
    private TreeMap<String, ArrayList<DOEvent>> getData(ArrayList<DOEvent> list,GregorianCalendar s,GregorianCalendar e) {
        TreeMap<String, ArrayList<DOEvent>> data1 = new TreeMap<String, ArrayList<DOEvent>>();
        GregorianCalendar start=(GregorianCalendar)s.clone();
        GregorianCalendar end=(GregorianCalendar)e.clone();
        if (list != null && !list.isEmpty()) {
            ArrayList<DOEvent> events = new ArrayList<DOEvent>();
            // Midnight UTC of the window start's calendar date, which all-day begin times are
            // compared against.
            GregorianCalendar utcFirstDay=new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            utcFirstDay.clear();
            utcFirstDay.set(s.get(Calendar.YEAR), s.get(Calendar.MONTH), s.get(Calendar.DATE));
            for(DOEvent dd:list){
                // All-day events that begin before the window's first date, read in UTC, are
                // dropped here. Timed events
                // are always kept, so ones that started earlier still appear on the first day.
                if(dd.getAllDay().intValue()==1){
                    if(dd.getBegin()>=utcFirstDay.getTimeInMillis())events.add(dd);
                }else{
                    events.add(dd);
                }
            }
            // getDSTSavings gives the zone's daylight shift amount, or zero for zones without one.
            long dstSavings=start.getTimeZone().getDSTSavings();
            for (DOEvent d : events) {
                GregorianCalendar gc_Start = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
                GregorianCalendar gc_end = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
                // All-day events are read in UTC with their end pulled back one millisecond, so an
                // event ending at midnight of the next day does not occupy that day.
                if(d.getAllDay().intValue()==1){
                    gc_Start.setTimeZone(TimeZone.getTimeZone("UTC"));
                    gc_end.setTimeZone(TimeZone.getTimeZone("UTC"));
                    gc_Start.setTimeInMillis(d.getBegin());
                    gc_end.setTimeInMillis(d.getEnd()-1);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // An all-day event is bucketed only when the window start, shifted by
                    // MyApplication's RAW value and the DST savings, is no later than the event's
                    // end plus one millisecond.
                    if(start.getTimeInMillis()+MyApplication.getInstance().RAW+dstSavings<=d.getEnd()+1){
                        fenFaData(d, data1, gc_Start, gc_end,start,end);
                    }
                }else{
                    gc_Start.setTimeInMillis(d.getBegin());
                    gc_end.setTimeInMillis(d.getEnd());
                    // A timed event that ends exactly at midnight has its last day moved back, so
                    // an event from 22:00 to 00:00 lands on its first day only.
                    if(gc_end.get(Calendar.HOUR)==0
                            &&gc_end.get(Calendar.HOUR_OF_DAY)==0
                            &&gc_end.get(Calendar.MINUTE)==0
                            &&gc_end.get(Calendar.SECOND)==0
                            &&gc_end.get(Calendar.MILLISECOND)==0){
                        gc_end.add(Calendar.DAY_OF_MONTH, -1);
                    }
                    // sdf must be in the home zone before fenFaData formats keys for timed events.
                    sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
                    fenFaData(d, data1, gc_Start, gc_end,start,end);
                }
            }
        }
        return data1;
    }

    /**
     * Collections.sort is stable, so with this comparator timed events keep the order the query
     * returned.
     */
    static Comparator<DOEvent> comparator1 = new Comparator<DOEvent>() {
        public int compare(DOEvent lhs, DOEvent rhs) {
            // Puts an all-day event ahead of a timed one. Other pairs compare as equal.
            return (lhs.getAllDay()==1?0:1)-(rhs.getAllDay()==1?0:1);
        }
    };

    /**
     * Adds event d to the bucket of its first day inside the window and to each later day up to
     * its end or the window end, whichever comes first. The same DOEvent object goes into every
     * bucket, so a flag set on it shows on all its days. For example, an event from day 3 10:00 to
     * day 5 09:00, in a window starting on day 1, goes under days 3, 4 and 5.
     */
    private void fenFaData(DOEvent d,TreeMap<String, ArrayList<DOEvent>> data1,GregorianCalendar gc_Start,GregorianCalendar gc_end,GregorianCalendar start,GregorianCalendar end){
        String key;
        // An event that began before the window is keyed on the window's first day, and
        // setIs_pre(1) marks it when its start offset from the window start is below
        // MyApplication's RAW value. Only the date fields are copied, so its time of day is kept.
        if(gc_Start.before(start)){
            if(gc_Start.getTimeInMillis()-start.getTimeInMillis()<MyApplication.getInstance().RAW){
                d.setIs_pre(1);
            }
            gc_Start.set(GregorianCalendar.YEAR, start.get(GregorianCalendar.YEAR));
            gc_Start.set(GregorianCalendar.MONTH, start.get(GregorianCalendar.MONTH));
            gc_Start.set(GregorianCalendar.DATE, start.get(GregorianCalendar.DATE));
            key=sdf.format(gc_Start.getTime());
        }else{
            key = sdf.format(gc_Start.getTime());
        }
        ArrayList<String> Temp=new ArrayList<String>();
        // Each step compares calendar fields in each calendar's own zone. An end earlier than the
        // start adds no extra days.
        if(!gc_end.before(gc_Start)){
            while(
                    !(gc_end.get(GregorianCalendar.YEAR)==gc_Start.get(GregorianCalendar.YEAR)
                            &&gc_end.get(GregorianCalendar.MONTH)==gc_Start.get(GregorianCalendar.MONTH)
                            &&gc_end.get(GregorianCalendar.DATE)==gc_Start.get(GregorianCalendar.DATE))

                            &&
                            !(end.get(GregorianCalendar.YEAR)==gc_Start.get(GregorianCalendar.YEAR)
                                    &&end.get(GregorianCalendar.MONTH)==gc_Start.get(GregorianCalendar.MONTH)
                                    &&end.get(GregorianCalendar.DATE)==gc_Start.get(GregorianCalendar.DATE))
                    ){
                gc_Start.add(Calendar.DAY_OF_MONTH, 1);
                Temp.add(sdf.format(gc_Start.getTime()));
            }
        }
        ArrayList<DOEvent> every;
        // Creates a bucket on first use and otherwise appends to the existing one, so events keep
        // their query order within a day.
        if (!data1.containsKey(key)) {
            every = new ArrayList<DOEvent>();
        } else {
            every = data1.get(key);
        }
        every.add(d);
        data1.put(key, every);
        if(Temp!=null&&!Temp.isEmpty()){
            for(String str:Temp){
                ArrayList<DOEvent> every1;
                if (!data1.containsKey(str)) {
                    every1 = new ArrayList<DOEvent>();
                } else {
                    every1 = data1.get(str);
                }
                every1.add(d);
                data1.put(str, every1);
            }
        }
    }


    /**
     * The action bar home item behaves like back, returning result 2 when an edit happened.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (MyApplication.getInstance().isChanged) {
                setResult(2);
            }
            finish();
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Handles back on key down and consumes the event, so the default finish is not also
     * triggered.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (MyApplication.getInstance().isChanged) {
                setResult(2);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the previous callback holder only if this activity still owns the slot, so a
        // newer holder is not displaced.
        if (MyApplication.getInstance().mActivity2FragmentInterface == this) {
            MyApplication.getInstance().mActivity2FragmentInterface = mPrevInterface;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            // An event saved in the editor is a change the calling screen reloads for too.
            MyApplication.getInstance().isChanged = true;
            // Rebuilds the current range from scratch so the edited event appears in its new
            // place. The query is filtered whenever search text has been entered.
            mIsSearch=false;
            mRealData.clear();
            mRealGroup.clear();
            ArrayList<DOEvent> list;
            if(mSearchStr!=null&&!"".equals(mSearchStr)){
                list=mCalendarHelper.getAllEventsList(mActivity, mAgendaStart.getTimeInMillis(), mAgendaEnd.getTimeInMillis(),mSearchStr);
            }else{
                list=mCalendarHelper.getAllEventsList(mActivity, mAgendaStart.getTimeInMillis(), mAgendaEnd.getTimeInMillis(),"");
            }
            TreeMap<String, ArrayList<DOEvent>> data1= getData(list, mAgendaStart, mAgendaEnd);
            ArrayList<String> g1=new ArrayList<String>();
            Iterator<Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String,ArrayList<DOEvent>> entry = iter.next();
                String key = entry.getKey();
                g1.add(key);
            }
            mRealData=addNonAlldayData(g1, data1);
            OnRefreshView();
        }
    }

    @Override
    public void set2Today() {

    }

    @Override
    public void jump2Date(GregorianCalendar gc) {

    }

    /**
     * Callback from another screen through the application's interface slot. The GregorianCalendar
     * argument is not used, and the list for the current range is rebuilt the same way as after an
     * edit.
     */
    @Override
    public void myResult(GregorianCalendar gc) {
        mIsSearch=false;
        mRealData.clear();
        mRealGroup.clear();
        ArrayList<DOEvent> list;
        if(mSearchStr!=null&&!"".equals(mSearchStr)){
            list=mCalendarHelper.getAllEventsList(mActivity, mAgendaStart.getTimeInMillis(), mAgendaEnd.getTimeInMillis(), mSearchStr);
        }else{
            list=mCalendarHelper.getAllEventsList(mActivity, mAgendaStart.getTimeInMillis(), mAgendaEnd.getTimeInMillis(),"");
        }

        TreeMap<String, ArrayList<DOEvent>> data1= getData(list, mAgendaStart, mAgendaEnd);
        ArrayList<String> g1=new ArrayList<String>();
        Iterator<Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String,ArrayList<DOEvent>> entry = iter.next();
            String key = entry.getKey();
            g1.add(key);
        }
        mRealData=addNonAlldayData(g1, data1);
        OnRefreshView();
    }
}
