/*
 * Expandable list of calendars grouped under string keys, where each row shows the calendar name,
 * its sync label, a colour swatch and a checkbox. Checkbox state lives in map, keyed by the group
 * name followed directly by the display name, so it survives rows being re-inflated. Tapping a row
 * turns sync and visibility on or off together in the calendar provider, sends a "calen_visible"
 * broadcast and sets mIsChanged, which the owner reads with getChanged and clears with setChanged.
 * Tapping the swatch opens CalenColorPickerDialog with the calendar and its display colour.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.fragment.CalenColorPickerDialog;
import com.obrevio.tinycalendar.utils.CalenDataBaseHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class Calen2syncAdapter extends BaseExpandableListAdapter {
	private TreeMap<String, ArrayList<DOCalendar>> mData;
	private ArrayList<String> mGrouList;
	/**
	 * Keys join the group name and display name with no separator, e.g. group "work" and calendar
	 * "Home" give "workHome".
	 */
	private HashMap<String, Boolean> map = new HashMap<String, Boolean>();
	private LayoutInflater mLayoutInflater;
	private Typeface mTypeface;
	private Activity mActivity;
	private boolean mIsChanged;
	private SharedPreferences sp;
	/**
	 * Parallel arrays: the stored colour at index i in the first is shown as the colour at the
	 * same index in the second, so both must have matching lengths.
	 */
	private int[] mCalenColorBefor, mCalenColorAfter;

	public Calen2syncAdapter(Activity activity,
			TreeMap<String, ArrayList<DOCalendar>> data,
			ArrayList<String> groupList) {
		mActivity = activity;
		String pkgName = mActivity.getPackageName();
		sp = activity.getSharedPreferences(pkgName + "_preferences",
				Context.MODE_MULTI_PROCESS);
		mTypeface = Typeface.createFromAsset(mActivity.getAssets(),
				"roboto-regular.ttf");
		mLayoutInflater = LayoutInflater.from(activity);
		mData = data;
		mGrouList = groupList;
		mCalenColorBefor = activity.getResources().getIntArray(
				R.array.calen_rgb_befor);
		mCalenColorAfter = activity.getResources().getIntArray(
				R.array.calen_rgb_after_nonallday);

		// The initial check state comes from each calendar's sync flag: 0 unchecked, anything else
		// checked. Groups whose list is null or empty get no entries.
		for (String npgName : groupList) {
			ArrayList<DOCalendar> calenlist = mData.get(npgName);
			if (calenlist == null || calenlist.isEmpty())
				continue;
			for (DOCalendar doc : calenlist) {
				if (doc.getSync_events() == 0) {
					map.put(npgName + doc.getCalendar_displayName(), false);
				} else {
					map.put(npgName + doc.getCalendar_displayName(), true);
				}
			}
		}
	}

	@Override
	public int getGroupCount() {
		return mGrouList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mData.get(mGrouList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGrouList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mData.get(mGrouList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Replaces the data and rebuilds map from scratch. Unlike the constructor, it seeds the check
	 * state from the visible flag rather than the sync flag.
	 */
	public void setData(TreeMap<String, ArrayList<DOCalendar>> data,
			ArrayList<String> g) {
		mData = data;
		mGrouList = g;
		map.clear();
		for (String npgName : mGrouList) {
			ArrayList<DOCalendar> calenlist = mData.get(npgName);
			if (calenlist == null || calenlist.isEmpty())
				continue;
			for (DOCalendar doc : calenlist) {
				if (doc.getVisible() == 0) {
					map.put(npgName + doc.getCalendar_displayName(), false);
				} else {
					map.put(npgName + doc.getCalendar_displayName(), true);
				}
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getGroupView(int gp, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ViewHolder mHolder = new ViewHolder();
		convertView = mLayoutInflater.inflate(R.layout.calendars_list_info,
				null);
		mHolder.calendar_group = (TextView) convertView
				.findViewById(R.id.calendar_group);
		String npgName = mGrouList.get(gp);
		mHolder.calendar_group.setText(npgName);
		mHolder.calendar_group.setTypeface(mTypeface);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final ViewHolder1 mHolder = new ViewHolder1();
		convertView = mLayoutInflater.inflate(R.layout.calen_2sync_item, null);
		mHolder.color = convertView.findViewById(R.id.color);
		mHolder.calendar_display_name = (TextView) convertView
				.findViewById(R.id.calendar_display_name);
		mHolder.calenIsSync = (TextView) convertView
				.findViewById(R.id.calenIsSync);
		mHolder.checkbox = (CheckBox) convertView
				.findViewById(R.id.sync_checkbox);

		final DOCalendar nowCalendar = mData.get(mGrouList.get(groupPosition))
				.get(childPosition);

		// An access level of 200 gets a "( Read only )" suffix on the name; the label below shows
		// "synced" only when the sync flag is exactly 1.
		if (nowCalendar.getCalendar_access_level() == 200) {
			mHolder.calendar_display_name.setText(nowCalendar
					.getCalendar_displayName() + "( Read only )");
		} else {
			mHolder.calendar_display_name.setText(nowCalendar
					.getCalendar_displayName());
		}

		if (nowCalendar.getSync_events() == 1) {
			mHolder.calenIsSync.setText(mActivity.getString(R.string.synced_label));
		} else {
			mHolder.calenIsSync.setText(mActivity.getString(R.string.non_sync_label));
		}

		mHolder.calendar_display_name.setTypeface(mTypeface);
		mHolder.calenIsSync.setTypeface(mTypeface);

		int color = nowCalendar.getCalendar_color();
		mHolder.color.setBackgroundColor(EditEventHelper.getCalenColor2Show(
				mActivity, color, 0));
		mHolder.color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CalenColorPickerDialog cpd = new CalenColorPickerDialog();
				Bundle args = new Bundle();

				// map the stored calendar color to its display color
				int i;
				// Linear search for the calendar's stored colour; i ends at the array length when
				// there is no match.
				for (i = 0; i < mCalenColorBefor.length; i++) {
					if (mCalenColorBefor[i] == nowCalendar
							.getCalendar_color().intValue())
						break;
				}
				// No match sends colour 0 to the dialog; otherwise, e.g. a stored colour at index
				// 2 sends mCalenColorAfter[2].
				if (!(i < mCalenColorBefor.length)) {
					args.putInt("color", 0);
				} else {
					args.putInt("color", mCalenColorAfter[i]);
				}

				args.putSerializable("doc", nowCalendar);
				cpd.setArguments(args);
				cpd.show(mActivity.getFragmentManager(), "");
			}
		});

		// The checkbox is set only when the map holds this row's key; otherwise it keeps the
		// layout's default state.
		if (map.size() > 0
				&& map.containsKey(mGrouList.get(groupPosition)
						+ nowCalendar.getCalendar_displayName()))
			mHolder.checkbox.setChecked(map.get(mGrouList.get(groupPosition)
					+ nowCalendar.getCalendar_displayName()));

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling is refused with a toast when no default calendar is set or when this
				// row is the default calendar, so the default can never be switched off here.
				String pref_id = sp.getString("preferences_default_calendar", "");
				if (pref_id.equals("") || Integer.parseInt(pref_id) == nowCalendar.get_id()){
					Toast.makeText(mActivity, mActivity.getString(R.string.alert_default_calen_sync), Toast.LENGTH_SHORT).show();
					return;
				}
				// The changed flag and broadcast happen before the toggle, for either direction.
				mIsChanged = true;

				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("calen_visible");
				mActivity.sendBroadcast(intentBroadcast);

				// The current checkbox state decides the direction: checked turns SYNC_EVENTS and
				// VISIBLE both to 0, unchecked turns both to 1. The map, checkbox and label are
				// updated together with the provider, so a re-inflated row shows the same state.
				if (mHolder.checkbox.isChecked()) {
					map.put(mGrouList.get(groupPosition)
							+ nowCalendar.getCalendar_displayName(), false);
					mHolder.checkbox.setChecked(false);
					mHolder.calenIsSync.setText(mActivity.getString(R.string.non_sync_label));
					ContentValues cValues = new ContentValues();
					cValues.put(CalendarContract.Calendars.SYNC_EVENTS, 0);
					cValues.put(CalendarContract.Calendars.VISIBLE, 0);
					new CalenDataBaseHelper().modifyCalendarByID(
							mActivity, nowCalendar.get_id(), nowCalendar
									.getAccount_name(), nowCalendar
									.getAccount_type(), cValues);

				} else {
					map.put(mGrouList.get(groupPosition)
							+ nowCalendar.getCalendar_displayName(), true);
					mHolder.checkbox.setChecked(true);
					mHolder.calenIsSync.setText(mActivity.getString(R.string.synced_label));
					ContentValues cValues1 = new ContentValues();
					cValues1.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
					cValues1.put(CalendarContract.Calendars.VISIBLE, 1);
					new CalenDataBaseHelper().modifyCalendarByID(
							mActivity, nowCalendar.get_id(), nowCalendar
									.getAccount_name(), nowCalendar
									.getAccount_type(), cValues1);
				}

			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; row taps are handled by the click listener set on each
		// child view.
		return false;
	}

	private class ViewHolder {
		private TextView calendar_group;
	}

	private class ViewHolder1 {
		public TextView calenIsSync;
		public TextView calendar_display_name;
		public View color;
		public CheckBox checkbox;
	}

	/**
	 * mIsChanged is set true only by a row toggle; the owner resets it through this method.
	 */
	public void setChanged(boolean isChanged) {
		this.mIsChanged = isChanged;
	}

	public boolean getChanged() {
		return mIsChanged;
	}
}
