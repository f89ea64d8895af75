/*
 * Shows the local calendars and the synced Google calendars together, grouped by account name in
 * an ExpandableListView whose groups stay open. The add view opens AddCalenActivity and the sync
 * button opens Calen2SyncActivity, both with request code 5. When a child returns 5 (calendar
 * added) or 2 (changes made), onActivityResult reloads the data and re-expands the groups. getData
 * merges both calendar lists into mData and mGrouList in place, and CalenInfoAdapter keeps those
 * same objects. Leaving by the back key or the home view sets result 2 when the adapter, a child
 * screen or a color change reported a change.
 */
package com.obrevio.tinycalendar.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.CalenInfoAdapter;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface;
import com.obrevio.tinycalendar.utils.CalenDataBaseHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.Utils;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class CalenListActivity extends Activity implements
		Fragment2ActivityInterface {
	private Activity mActivity = CalenListActivity.this;
	private ExpandableListView mListView;
	private CalenInfoAdapter mAdapter;
	private Drawable mActionBarDrawable;
	private Drawable mClickSelectorDrawable1;
	private Drawable mClickSelectorDrawable2;
	private Drawable homeBackDrawable;
	private Drawable mAddCalendarDrawable;
	private TextView calen_list_title;
	private Typeface tf1;
	private RelativeLayout actionbar_layout;
	private TextView home_back_txt;
	private TextView add_calendar;
	private LinearLayout home_back_layout;
	private LinearLayout add_layout;
	private int mCalendarTitleColor;
	/**
	 * True when the stored theme preference is "1"; it picks the dark drawables.
	 */
	private boolean mIsDark;
	private TreeMap<String, ArrayList<DOCalendar>> mData = new TreeMap<String, ArrayList<DOCalendar>>();
	private ArrayList<String> mGrouList = new ArrayList<String>();
	private boolean mIsChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView on the next line.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calen_list);
		String PREF_FILE_NAME = this.getPackageName() + "_preferences";
		SharedPreferences shares = this.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_MULTI_PROCESS);
		mIsDark = shares.getString("preferences_default_theme", "0").equals(
				"1");
		if (mIsDark) {
			mActionBarDrawable = getResources().getDrawable(
					R.color.bottom_viewpager_bg_dark_color);
			homeBackDrawable = getResources().getDrawable(R.mipmap.back_dark);
			mCalendarTitleColor = Color.WHITE;
			mClickSelectorDrawable1 = getResources().getDrawable(
					R.drawable.click_dark_selector);
			mClickSelectorDrawable2 = getResources().getDrawable(
					R.drawable.click_dark_selector2);
			mAddCalendarDrawable = getResources().getDrawable(R.mipmap.add_dark);

		} else {
			mActionBarDrawable = new ColorDrawable(Color.rgb(255, 255, 255));
			homeBackDrawable = getResources().getDrawable(R.mipmap.back);
			mCalendarTitleColor = Color.BLACK;
			mClickSelectorDrawable1 = getResources().getDrawable(
					R.drawable.click_selector);
			mClickSelectorDrawable2 = getResources().getDrawable(
					R.drawable.click_selector2);
			mAddCalendarDrawable = getResources().getDrawable(R.mipmap.add);
		}
		tf1 = Typeface.createFromAsset(mActivity.getAssets(),
				"Roboto_Medium.ttf");
		actionbar_layout = (RelativeLayout) findViewById(R.id.actionbar_layout);
		Utils.setBackgroundOfVersion(actionbar_layout, mActionBarDrawable);
		home_back_layout = (LinearLayout) findViewById(R.id.home_back_layout);
		Utils.setBackgroundOfVersion(home_back_layout, mClickSelectorDrawable1);
		home_back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Result 2 tells this screen's caller that calendars changed; otherwise the
				// default result is kept.
				if (mAdapter.getChanged() || mIsChanged) {
					CalenListActivity.this.setResult(2);
				}
				finish();
			}
		});
		home_back_txt = (TextView) findViewById(R.id.home_back_txt);
		Utils.setBackgroundOfVersion(home_back_txt, homeBackDrawable);
		calen_list_title = (TextView) findViewById(R.id.calen_list_title);
		calen_list_title.setTextColor(mCalendarTitleColor);
		calen_list_title.setTypeface(tf1);
		add_layout = (LinearLayout) findViewById(R.id.add_layout);
		Utils.setBackgroundOfVersion(add_layout, mClickSelectorDrawable2);
		add_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				mIntent.setClass(CalenListActivity.this, AddCalenActivity.class);
				// false keeps AddCalenActivity from replacing the default calendar preference.
				mIntent.putExtra("insert_database", false);
				// Both child screens use request code 5; onActivityResult looks only at the result
				// code.
				startActivityForResult(mIntent, 5);
			}
		});

		add_calendar = (TextView) findViewById(R.id.add_calendar);
		Utils.setBackgroundOfVersion(add_calendar, mAddCalendarDrawable);
		Button calen2SyncButton = (Button) findViewById(R.id.calen2sync_btn);
		calen2SyncButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(CalenListActivity.this,
						Calen2SyncActivity.class);
				startActivityForResult(intent, 5);
			}
		});
		mListView = (ExpandableListView) findViewById(R.id.CalenInfo_lv);
		mListView.setVerticalScrollBarEnabled(false);
		getData();
		mAdapter = new CalenInfoAdapter(true, CalenListActivity.this, mData,
				mGrouList);
		mListView.setAdapter(mAdapter);
		// Returning true consumes group clicks so no account group can be collapsed.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 5 comes from AddCalenActivity after an insert and 2 from Calen2SyncActivity after a
		// change; any other result leaves the list as it is.
		if (resultCode == 5 || resultCode == 2) {
			// A calendar added or a sync change in a child screen is passed on to the caller too.
			mIsChanged = true;
			getData();
			// mAdapter is null only if onCreate has not reached adapter creation.
			if (mAdapter != null) {
				mAdapter.setData(mData, mGrouList);
				// Groups are expanded again because an account group new after the reload would
				// otherwise show closed.
				for (int i = 0; i < mAdapter.getGroupCount(); i++) {
					mListView.expandGroup(i);
				}
			}
		}
	}

	/**
	 * Merges local and synced Google calendars, then groups them by account name into mData and
	 * mGrouList, clearing both first because the adapter keeps these same objects.
	 */
	private void getData() {
		ArrayList<DOCalendar> mLocalCalendarsList = new CalenDataBaseHelper()
				.getAllLocalCalens(mActivity);
		ArrayList<DOCalendar> mSyncedGoogleCalendarsList = new CalenDataBaseHelper()
				.getSyncedGoogleCalens(mActivity);

		ArrayList<DOCalendar> mCalendarsList = new ArrayList<DOCalendar>();
		// Both lists non-empty gives local then synced; only local gives local; only synced gives
		// a clone of synced; neither leaves the new empty list, so mData and mGrouList end up
		// empty.
		if (mLocalCalendarsList != null && mLocalCalendarsList.size() > 0) {
			if (mSyncedGoogleCalendarsList != null
					&& mSyncedGoogleCalendarsList.size() > 0) {
				mCalendarsList = mLocalCalendarsList;
				// addAll appends into the list that getAllLocalCalens returned rather than into a
				// copy.
				mCalendarsList.addAll(mSyncedGoogleCalendarsList);
			} else {
				mCalendarsList = mLocalCalendarsList;
			}
		} else {
			if (mSyncedGoogleCalendarsList != null
					&& mSyncedGoogleCalendarsList.size() > 0) {
				mCalendarsList = (ArrayList) mSyncedGoogleCalendarsList.clone();
			}
		}
		mData.clear();
		mGrouList.clear();
		ArrayList<DOCalendar> accountCalendars = null;
		if (mCalendarsList != null) {
			for (DOCalendar mDocCalendar : mCalendarsList) {
				String key = mDocCalendar.getAccount_name();
				// An account seen before gets its existing list back, so calendars arrive grouped
				// whatever their order: [A1, B1, A2] becomes A: [A1, A2] and B: [B1].
				if (!mData.containsKey(key)) {
					// put new key into map
					accountCalendars = new ArrayList<DOCalendar>();
				} else {
					accountCalendars = mData.get(key);
				}

				accountCalendars.add(mDocCalendar);
				mData.put(key, accountCalendars);
			}
		}
		// in order to get the group list
		Iterator<Map.Entry<String, ArrayList<DOCalendar>>> iter = mData.entrySet()
				.iterator();
		// TreeMap keys come out sorted, so group order is alphabetical by account name.
		while (iter.hasNext()) {
			Map.Entry<String, ArrayList<DOCalendar>> entry = iter.next();
			String key = entry.getKey();
			mGrouList.add(key);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled on ACTION_DOWN like the home view; returning true stops the default back
		// behavior.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mAdapter.getChanged() || mIsChanged) {
				CalenListActivity.this.setResult(2);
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
	 * Only acts on an existing calendar; a null doc changes nothing.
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

			long number = new CalenDataBaseHelper().modifyCalendarByID(mActivity,
					doc.get_id(), doc.getAccount_name(), doc.getAccount_type(),
					values);
			// -1 is treated as a failed update. On success mIsChanged makes leaving report result
			// 2, and the reload shows the stored color.
			if (number != -1) {
				mIsChanged = true;
				getData();
				mAdapter.setData(mData, mGrouList);
			}
		}
	}
}
