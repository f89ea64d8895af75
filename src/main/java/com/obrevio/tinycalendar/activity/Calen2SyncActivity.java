/*
 * Lists the calendars returned by getAllGoogleCalens, grouped under their account name in an
 * ExpandableListView whose groups stay open. The theme preference chooses dark or light drawables
 * and the title color before the layout is built. getData fills mData and mGrouList in place, and
 * the same two objects are handed to Calen2syncAdapter. changeColor writes a new calendar color
 * through CalenDataBaseHelper and, on success, reloads both collections into the adapter. Leaving
 * by the back key or the home view sets result code 2 when the adapter reports a change or a color
 * was saved, which tells CalenListActivity to reload.
 */
package com.obrevio.tinycalendar.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.Calen2syncAdapter;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface;
import com.obrevio.tinycalendar.utils.CalenDataBaseHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.Utils;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Calen2SyncActivity extends Activity implements
		Fragment2ActivityInterface {
	private Activity mActivity = Calen2SyncActivity.this;
	private ExpandableListView mListView;
	private Calen2syncAdapter mAdapter;
	private Drawable mActionBarDrawable;
	private Drawable mClickSelectorDrawable1;
	private Drawable homeBackDrawable;
	private TextView calenSyncListTitle;
	private Typeface tf1;
	private RelativeLayout actionBarLayout;
	private TextView homeBackTxt;
	private LinearLayout homeBackLayout;
	private int mCalendarSyncTitleColor;
	/**
	 * Account name to its calendars; being a TreeMap, the keys are kept in sorted order.
	 */
	private TreeMap<String, ArrayList<DOCalendar>> mData = new TreeMap<String, ArrayList<DOCalendar>>();
	/**
	 * Group titles, rebuilt from mData's keys so group index i matches the i-th sorted account.
	 */
	private ArrayList<String> mGrouList = new ArrayList<String>();
	/**
	 * Set after a color change is saved, so leaving the screen reports result 2 even if the
	 * adapter saw no change.
	 */
	private boolean mIsChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		String PREF_FILE_NAME = this.getPackageName() + "_preferences";
		SharedPreferences shares = this.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_MULTI_PROCESS);
		// "1" selects the dark theme; a missing value reads as "0" and gives the light one.
		if (shares.getString("preferences_default_theme", "0").equals("1")) {
			mActionBarDrawable = getResources().getDrawable(
					R.color.bottom_viewpager_bg_dark_color);
			homeBackDrawable = getResources().getDrawable(R.mipmap.back_dark);
			mCalendarSyncTitleColor = Color.WHITE;
			mClickSelectorDrawable1 = getResources().getDrawable(
					R.drawable.click_dark_selector);
			// API 21 and later get the Material theme, older devices get Holo.
			if (Build.VERSION.SDK_INT >= 21) {
				this.setTheme(android.R.style.Theme_Material_Light_DarkActionBar);
			} else {
				this.setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
			}

		} else {
			mActionBarDrawable = new ColorDrawable(Color.rgb(255, 255, 255));
			homeBackDrawable = getResources().getDrawable(R.mipmap.back);
			mCalendarSyncTitleColor = Color.BLACK;
			mClickSelectorDrawable1 = getResources().getDrawable(
					R.drawable.click_selector);
		}
		setContentView(R.layout.activity_calen_sync_list);
		tf1 = Typeface.createFromAsset(mActivity.getAssets(),
				"Roboto_Medium.ttf");
		actionBarLayout = (RelativeLayout) findViewById(R.id.actionbar_layout);
		Utils.setBackgroundOfVersion(actionBarLayout, mActionBarDrawable);
		homeBackTxt = (TextView) findViewById(R.id.home_back_txt);
		Utils.setBackgroundOfVersion(homeBackTxt, homeBackDrawable);
		calenSyncListTitle = (TextView) findViewById(R.id.calen_sync_list_title);
		calenSyncListTitle.setText(getResources().getString(
				R.string.calen2sync_label));
		calenSyncListTitle.setTextColor(mCalendarSyncTitleColor);
		calenSyncListTitle.setTypeface(tf1);
		homeBackLayout = (LinearLayout) findViewById(R.id.home_back_layout);
		Utils.setBackgroundOfVersion(homeBackLayout, mClickSelectorDrawable1);
		homeBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Result 2 is set only when something changed; otherwise the result stays at its
				// default.
				if (mAdapter.getChanged() || mIsChanged) {
					Calen2SyncActivity.this.setResult(2);
				}
				finish();
			}
		});
		mListView = (ExpandableListView) findViewById(R.id.CalenInfo_lv);
		mListView.setVerticalScrollBarEnabled(false);
		getData();
		mAdapter = new Calen2syncAdapter(Calen2SyncActivity.this, mData,
				mGrouList);
		mListView.setAdapter(mAdapter);
		// Returning true swallows group clicks so groups cannot be collapsed; with the expandGroup
		// loop below every account stays open.
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});

		mListView.setGroupIndicator(null);
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			mListView.expandGroup(i);
		}
	}

	/**
	 * Clears and refills mData and mGrouList instead of making new ones, because the adapter holds
	 * these same objects.
	 */
	private void getData() {
		ArrayList<DOCalendar> mCalendarsList = new CalenDataBaseHelper()
				.getAllGoogleCalens(mActivity);

		mData.clear();
		mGrouList.clear();
		ArrayList<DOCalendar> accountCalendars = null;
		if (mCalendarsList != null) {
			for (DOCalendar mDocCalendar : mCalendarsList) {
				String key = mDocCalendar.getAccount_name();
				if (!mData.containsKey(key)) {
					// put new key into map
					accountCalendars = new ArrayList<DOCalendar>();
				}

				accountCalendars.add(mDocCalendar);
				mData.put(key, accountCalendars);
			}
		}

		// in order to get the group list
		Iterator<Map.Entry<String, ArrayList<DOCalendar>>> iter = mData.entrySet()
				.iterator();
		// TreeMap iteration yields the keys in ascending order, so accounts "a@x" and "b@y" become
		// groups 0 and 1.
		while (iter.hasNext()) {
			Map.Entry<String, ArrayList<DOCalendar>> entry = iter.next();
			String key = entry.getKey();
			mGrouList.add(key);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on ACTION_DOWN the same way as the home view, and returning true keeps
		// the default back handling from running.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mAdapter.getChanged() || mIsChanged) {
				Calen2SyncActivity.this.setResult(2);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void getDate2Show(GregorianCalendar gc, int ViewType, int itemPosition) {

	}

	@Override
	public void changeButtonState(String buttonState) {

	}

	/**
	 * Only acts on an existing calendar; a null doc leaves everything unchanged.
	 */
	@Override
	public void changeColor(DOCalendar doc, int color) {
		if (doc != null) {

			ContentValues values = new ContentValues();
			int saveColor = EditEventHelper.getCalenColor2Save(mActivity,
					color, 0);
			int[] mColorArray = mActivity.getResources().getIntArray(
					R.array.calen_rgb_befor);
			// Google calendars store a 1-based color index instead of the color
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
					&& doc.getAccount_type().equals("com.google")) {
				int colorIndex = -1;
				for (int i = 0; i < mColorArray.length; i++) {
					if (mColorArray[i] == saveColor) {
						colorIndex = i;
					}
				}
				values.put(CalendarContract.Calendars.CALENDAR_COLOR_KEY,
						colorIndex + 1);
			} else {
				values.put(CalendarContract.Calendars.CALENDAR_COLOR, saveColor);
			}

			// The row is found by its id together with its account name and type; the code treats
			// -1 as a failed update.
			long number = new CalenDataBaseHelper().modifyCalendarByID(mActivity,
					doc.get_id(), doc.getAccount_name(), doc.getAccount_type(),
					values);
			if (number != -1) {
				mIsChanged = true;
				// The list is reloaded from the provider, not patched, so the adapter shows the
				// stored color.
				getData();
				mAdapter.setData(mData, mGrouList);
			}
		}
	}

}
