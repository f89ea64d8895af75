/*
 * Lists the device's calendars in an expandable list grouped by account name: local ones and
 * synced Google ones, both read through CalenDataBaseHelper. Every group is kept expanded and
 * group clicks are swallowed. getData rebuilds mData (account name to its calendars, sorted by the
 * TreeMap) and mGrouList (the same keys in order) together, and both are handed to
 * CalenInfoAdapter. changeColor writes a new color to one calendar row and reloads the list. On
 * leaving, result code 2 is returned if this activity or the adapter reports a change, and results
 * 5 or 2 from a launched activity also trigger a reload.
 */
package com.obrevio.tinycalendar.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract.Calendars;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.CalenInfoAdapter;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface;
import com.obrevio.tinycalendar.utils.CalenDataBaseHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class WidgetCalenListActivity extends Activity implements Fragment2ActivityInterface {
	
	/**
	 * Set after a successful color write; combined with the adapter's getChanged() to decide on
	 * result 2 when leaving.
	 */
	private boolean mIsChanged;
	private Activity mActivity;
	private ExpandableListView mListView;
	/**
	 * Maps an account name to its calendars; the TreeMap keeps the groups in sorted key order.
	 */
	private TreeMap<String, ArrayList<DOCalendar>> mData;
	private ArrayList<String> mGrouList;
	private CalenInfoAdapter mAdapter;
	
	/**
	 * The two collections are created once here and only cleared and refilled later, so the same
	 * instances are always passed to the adapter.
	 */
	public WidgetCalenListActivity(){
		mActivity = this;
		mData = new TreeMap<String, ArrayList<DOCalendar>>();
		mGrouList = new ArrayList<String>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	String name = getPackageName(); 
        SharedPreferences sp = getSharedPreferences(name + "_preferences", MODE_MULTI_PROCESS);
        // setTheme runs before setContentView so it affects the inflated views; "1" selects the
        // dark action bar variant.
        if(sp.getString("preferences_default_theme", "0").equals("1")) {
        	setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
        }
		
		setContentView(R.layout.activity_widget_calendar_list);

		mListView=(ExpandableListView) findViewById(R.id.CalenInfo_lv);
        mListView.setVerticalScrollBarEnabled(false);
		getData();
		mAdapter  = new CalenInfoAdapter(false, this, mData, mGrouList);
		mListView.setAdapter(mAdapter);
		// Returning true consumes group clicks, so groups cannot collapse; with the expand loop
		// below, every group stays open.
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		mListView.setGroupIndicator(null);
		for(int i=0; i<mAdapter.getGroupCount(); i++){
            mListView.expandGroup(i);
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only codes 5 and 2 cause a reload; any other result leaves the list unchanged.
		if(resultCode == 5 || resultCode == 2){
			getData();
			if (mAdapter != null ) {
				mAdapter.setData(mData, mGrouList);
				for(int i=0; i<mAdapter.getGroupCount(); i++){
		            mListView.expandGroup(i);
				}
			}
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection    
        switch(item.getItemId()) {

        	case android.R.id.home:
        		// Result 2 is reported if either the adapter or a color change here marked the
        		// data as changed.
        		if(mAdapter.getChanged() || mIsChanged){
            		setResult(2);
            	}
        		finish();
            	break;
      }
      return super.onOptionsItemSelected(item);
    }

	
	/**
	 * Merges local and synced Google calendars, then regroups them by account. With 2 local and 1
	 * Google calendar the merged list holds 3 entries. If the local list is null or empty but
	 * there are 2 Google calendars, a shallow clone of the Google list is used. If both sources
	 * are empty or null, the maps simply end up empty.
	 */
	private void getData() {
		ArrayList<DOCalendar> mCalendarsList = new CalenDataBaseHelper().getAllLocalCalens(mActivity);
		ArrayList<DOCalendar> google = new CalenDataBaseHelper().getSyncedGoogleCalens(mActivity);
		if (mCalendarsList != null && mCalendarsList.size() > 0 ) {
			if (google != null && google.size() > 0) {
				mCalendarsList.addAll(google);
			}
		} else {
			if (google != null && google.size() > 0) {
				mCalendarsList = (ArrayList<DOCalendar>) google.clone(); 
			}
		}
		
		// Clearing before refilling keeps calendars that are no longer present from lingering
		// after a reload.
		mData.clear();
		mGrouList.clear();
		ArrayList<DOCalendar> every = null;
		
		if(mCalendarsList != null){
			for (DOCalendar doc : mCalendarsList) {
				String key = doc.getAccount_name();
				// Calendars sharing an account name join one list: two calendars of account A and
				// one of B give A with 2 items and B with 1.
				every = mData.get(key);
				if(every == null){
					every = new ArrayList<DOCalendar>();
				}
				every.add(doc);
				mData.put(key, every);
			}
		}
		
		// mGrouList ends up holding one account name per group, in the TreeMap's sorted order.
		Iterator<Map.Entry<String, ArrayList<DOCalendar>>> iter = mData.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, ArrayList<DOCalendar>> entry = iter.next();
			String key = entry.getKey();
			mGrouList.add(key);
		}
	}


	/**
	 * This interface method and the next have nothing to do on this screen and are left empty.
	 */
	@Override
	public void getDate2Show(GregorianCalendar date, int index, int type) {
		
	}

	@Override
	public void changeButtonState(String textsetting) {
		
	}

	@Override
	public void changeColor(DOCalendar doc, int color) {
		// A null calendar is ignored, so nothing is written and no reload happens.
		if (doc==null) {
			return;
			
		}
		ContentValues caValues =new ContentValues();
		int color2Save = EditEventHelper.getCalenColor2Save(mActivity, color, 0);
		int[] mColorArray = mActivity.getResources().getIntArray(R.array.calen_rgb_befor);
		// On API 15 and later, Google calendars store a color key instead of a raw color. The key
		// is the 1-based position of color2Save in the calen_rgb_befor array, taking the last
		// match; if no entry matches, index stays -1 and key 0 is written. Other calendars, and
		// older API levels, store the converted color directly in CALENDAR_COLOR.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && doc.getAccount_type().equals("com.google")) {
			int index =-1;
			for (int i = 0; i < mColorArray.length; ++i) {
	            if (mColorArray[i] == color2Save) {
	                index = i;
	            }
	        }
			caValues.put(Calendars.CALENDAR_COLOR_KEY, index+1);
		}else {
			caValues.put(Calendars.CALENDAR_COLOR, color2Save);
		}
		
		// Any return other than -1 counts as success; the change flag is then set and the list
		// reloaded so the new color shows.
		if (new CalenDataBaseHelper().modifyCalendarByID(mActivity, doc.get_id(),doc.getAccount_name(),doc.getAccount_type(),caValues)!=-1) {
			mIsChanged = true;
			getData();
			mAdapter.setData(mData, mGrouList);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key's down action finishes and returns true without calling the superclass;
		// every other key gets the default handling.
		boolean res=true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(mAdapter.getChanged() || mIsChanged){
            	setResult(2);
            }
			finish();
			res=true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
}
