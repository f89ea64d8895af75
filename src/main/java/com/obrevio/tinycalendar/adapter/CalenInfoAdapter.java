/*
 * Backs an expandable list of calendars grouped by account name. Each group is a key of a sorted
 * map whose value holds that account's DOCalendar children, and group positions index into a
 * separate list of those keys. A visibility map keyed by group name plus display name is built
 * from each calendar's visible flag and drives the row checkboxes. Tapping a row toggles
 * visibility in the calendar provider and broadcasts "calen_visible". When color changes are
 * allowed, the swatch opens a color picker and a long press offers rename or delete, and these
 * actions raise a changed flag that callers read through getChanged.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.CalendarContract.Calendars;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.fragment.CalenColorPickerDialog;
import com.obrevio.tinycalendar.utils.CalenDataBaseHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Rows are inflated fresh on every call, and all per-row behaviour lives in listeners attached
 * inside getChildView.
 */
public class CalenInfoAdapter extends BaseExpandableListAdapter {

	private Activity mActivity;
	private LayoutInflater mLayoutInflater;
	/**
	 * Maps account name to its calendars. Delete handlers clear and refill this object in place,
	 * so the map the caller passed in changes as well.
	 */
	private TreeMap<String, ArrayList<DOCalendar>> mData;
	/**
	 * Group names in display order; a group position is an index into this list and then a key
	 * into mData. Like mData, it is refilled in place after a delete.
	 */
	private ArrayList<String> mGrouList;
	private boolean mCanChangeColor;
	/**
	 * Shared helper used by the rename and delete dialogs; the visibility toggle and the delete
	 * reload create their own helpers instead.
	 */
	private CalenDataBaseHelper mCalendarHelper = new CalenDataBaseHelper();
	// visibility per calendar, keyed by group name + calendar display name
	private HashMap<String, Boolean> map = new HashMap<String, Boolean>();
	/**
	 * Parallel to mCalenColorAfter: a calendar color found at index i here is shown to the picker
	 * as the value at the same index there.
	 */
	private int[] mCalenColorBefor;
	private int[] mCalenColorAfter;
	private Typeface mTypeface;
	private SharedPreferences sp;
	/**
	 * Holds the long-press options dialog so the item handlers can dismiss it before opening the
	 * next dialog.
	 */
	private AlertDialog mAlertDialog;
	/**
	 * Set to true by a visibility toggle, a successful rename or a successful delete; nothing in
	 * this class sets it back to false.
	 */
	private boolean mIsChanged;
	/**
	 * True when the stored theme preference is "1"; it switches dialog builders to the Holo dialog
	 * theme.
	 */
	private boolean isDark;

	public CalenInfoAdapter(boolean canChangeColor, Activity activity,
			TreeMap<String, ArrayList<DOCalendar>> data, ArrayList<String> mGroup) {
		this.mActivity = activity;
		this.mCanChangeColor = canChangeColor;
		this.mTypeface = Typeface.createFromAsset(mActivity.getAssets(),
				"roboto-regular.ttf");
		String name = mActivity.getPackageName();
		sp = activity.getSharedPreferences(name + "_preferences",
				Context.MODE_MULTI_PROCESS);
		isDark = sp.getString("preferences_default_theme", "0").equals("1");
		mLayoutInflater = LayoutInflater.from(activity);
		this.mData = data;
		this.mGrouList = mGroup;
		this.mCalenColorBefor = activity.getResources().getIntArray(
				R.array.calen_rgb_befor);
		this.mCalenColorAfter = activity.getResources().getIntArray(
				R.array.calen_rgb_after_nonallday);
		
		for (String str : mGroup) {
			ArrayList<DOCalendar> doc = mData.get(str);
			if (doc != null && !doc.isEmpty()) {
				for (DOCalendar docalendar : doc) {
					if (docalendar.getVisible() == 0) {
						map.put(str + docalendar.getCalendar_displayName(),
								false);
					} else {
						map.put(str + docalendar.getCalendar_displayName(),
								true);
					}
				}
			}

		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Assumes every name in the group list has a list in mData; a missing key would throw on
		// the second get.
		return mData.get(mGrouList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	/**
	 * Replaces both references and rebuilds the visibility map from scratch with the same rule as
	 * the constructor, then refreshes the list. Entries for calendars that are no longer present
	 * are dropped by the clear.
	 */
	public void setData(TreeMap<String, ArrayList<DOCalendar>> data,
			ArrayList<String> groups) {
		this.mData = data;
		this.mGrouList = groups;
		map.clear();
		for (String str : mGrouList) {
			ArrayList<DOCalendar> doc = mData.get(str);
			if (doc != null && !doc.isEmpty()) {
				for (DOCalendar docalendar : doc) {
					if (docalendar.getVisible() == 0) {
						map.put(str + docalendar.getCalendar_displayName(),
								false);
					} else {
						map.put(str + docalendar.getCalendar_displayName(),
								true);
					}
				}
			}
			
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored, so the holder is only a local bundle of the three views and the
		// listeners below capture it.
		final ViewHolder1 viewHolder = new ViewHolder1();
		View view = mLayoutInflater.inflate(R.layout.calendar_list_item, null);
		viewHolder.color = view.findViewById(R.id.color);
		viewHolder.calendar_display_name = (TextView) view
				.findViewById(R.id.calendar_display_name);
		viewHolder.checkbox = (CheckBox) view
				.findViewById(R.id.visible_checkbox);
		final DOCalendar nowCalendar = mData.get(mGrouList.get(groupPosition))
				.get(childPosition);
		// Access level exactly 200 gets a read-only suffix. The long-press handler applies the
		// wider test of 200 or below.
		if(nowCalendar.getCalendar_access_level() == 200){
			viewHolder.calendar_display_name.setText(nowCalendar.getCalendar_displayName() + "( Read only )");
		}else{
			viewHolder.calendar_display_name.setText(nowCalendar
					.getCalendar_displayName());
		}
		
		viewHolder.calendar_display_name.setTypeface(mTypeface);
		int color = nowCalendar.getCalendar_color();
		// The swatch shows the color after conversion by EditEventHelper rather than the raw
		// stored value.
		viewHolder.color.setBackgroundColor(EditEventHelper.getCalenColor2Show(mActivity, color, 0));
		if (mCanChangeColor) {
			viewHolder.color.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CalenColorPickerDialog dialog = new CalenColorPickerDialog();
					Bundle args = new Bundle();
					int caleni = 0;
					// Linear search for the calendar's color in the "before" table. If it matches
					// entry 3, the picker receives mCalenColorAfter[3]. With no match the loop
					// ends with caleni equal to the array length, and 0 is sent.
					for (; caleni < mCalenColorBefor.length; caleni++) {
						if (mCalenColorBefor[caleni] == nowCalendar
								.getCalendar_color()) {
							break;
						}
					}
					if (caleni >= mCalenColorBefor.length) {
						args.putInt("color", 0);
					} else {
						args.putInt("color", mCalenColorAfter[caleni]);
					}
					// The picker gets the calendar object itself so it knows which calendar to
					// update.
					args.putSerializable("doc", nowCalendar);
					dialog.setArguments(args);
					dialog.show(mActivity.getFragmentManager(), "");
				}
			});
		}
		// The checkbox is only set when a key exists for this row; otherwise it keeps the state
		// given by the layout.
		if (map.size() > 0) {
			if (map.containsKey(mGrouList.get(groupPosition)
					+ nowCalendar.getCalendar_displayName())) {
				viewHolder.checkbox.setChecked(map.get(mGrouList
						.get(groupPosition)
						+ nowCalendar.getCalendar_displayName()));
			}
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only calendars whose sync_events is 1 respond to a tap; other rows ignore it.
				if (nowCalendar.getSync_events() == 1) {
					
					// The broadcast and the changed flag go out before the toggle and the provider
					// write.
					Intent intent = new Intent();
					intent.setAction("calen_visible");
					mActivity.sendBroadcast(intent);
					setChanged(true);
					// The current checkbox state decides the direction. The map is updated along
					// with the checkbox so the next redraw of the row shows the new state, and the
					// provider row is matched by id, account name and account type.
					if (viewHolder.checkbox.isChecked()) {
						map.put(mGrouList.get(groupPosition)
								+ nowCalendar.getCalendar_displayName(), false);
						// Writes VISIBLE 0 to hide the calendar.
						viewHolder.checkbox.setChecked(false);
						ContentValues values = new ContentValues();
						values.put(Calendars.VISIBLE, 0);
						new CalenDataBaseHelper().modifyCalendarByID(
								mActivity, nowCalendar.get_id(),
								nowCalendar.getAccount_name(),
								nowCalendar.getAccount_type(), values);
					} else {
						map.put(mGrouList.get(groupPosition)
								+ nowCalendar.getCalendar_displayName(), true);
						// Writes VISIBLE 1 to show the calendar.
						viewHolder.checkbox.setChecked(true);
						ContentValues values = new ContentValues();
						values.put(Calendars.VISIBLE, 1);
						new CalenDataBaseHelper().modifyCalendarByID(
								mActivity, nowCalendar.get_id(),
								nowCalendar.getAccount_name(),
								nowCalendar.getAccount_type(), values);
					}
				}

			}
		});
		// Rename and delete are only offered in the mode that also allows color changes.
		if(mCanChangeColor){
		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Calendars with access level 200 or below only get a toast and no options dialog.
				if (nowCalendar.getCalendar_access_level() <= 200) {
					Toast.makeText(mActivity,
							mActivity.getString(R.string.alert_read_only_calen),
							Toast.LENGTH_SHORT).show();
				} else {
					View dialogview = View.inflate(mActivity,
							R.layout.modify_calendar, null);
					ListView diaListView = (ListView) dialogview
							.findViewById(R.id.dia_listview);

					diaListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {

									// Item meaning depends on the account: for "com.google"
									// accounts item 0 deletes, while for any other account item 0
									// renames and item 1 deletes.
									switch (arg2) {
									case 0:
										
										if(nowCalendar.getAccount_type().equals("com.google")){
											mAlertDialog.dismiss();
											// An empty default-calendar preference, or one equal
											// to this calendar's id, blocks deletion with a toast.
											String pref_id = sp.getString("preferences_default_calendar", "");
											if(pref_id.equals("") || Integer.parseInt(pref_id) == nowCalendar.get_id()){
												Toast.makeText(mActivity,
														mActivity.getString(R.string.alert_default_calen),
														Toast.LENGTH_SHORT).show();
											}else{
												AlertDialog.Builder builder;
												if(isDark){
													builder = new AlertDialog.Builder(new ContextThemeWrapper(
														     mActivity, android.R.style.Theme_Holo_Dialog));
												}else{
													builder = new AlertDialog.Builder(
												    		 mActivity); 
												}
										        builder.setTitle(
										        		mActivity.getString(R.string.del_title));  	 
										        builder.setMessage(
										        		mActivity.getString(R.string.alert_del_calen_note));
										        builder.setPositiveButton(
										        		mActivity.getString(R.string.yes_label),
										        		new DialogInterface.OnClickListener() {				       		 
				            	public void onClick(DialogInterface dialog, int which)
				            	{
				            		// Any result other than -1 or 0 counts as a deletion and
				            		// triggers the reload; otherwise only the list is refreshed.
				            		int ss = mCalendarHelper.delCalendarById(
											mActivity, nowCalendar.get_id());
				            		if(ss != -1 && ss != 0){
				            			setChanged(true);
										// Reloads from the provider: local calendars first, with
										// synced Google calendars appended. When there are no
										// local calendars, a copy of the Google list is used on
										// its own.
										ArrayList<DOCalendar> calenList = new CalenDataBaseHelper().getAllLocalCalens(mActivity);
										ArrayList<DOCalendar> google = new CalenDataBaseHelper().getSyncedGoogleCalens(mActivity);
										if(calenList != null && calenList.size() > 0 && google.size() > 0 && google != null){
											calenList.addAll(google);
										}else if(google.size() > 0 && google != null){
											calenList = (ArrayList<DOCalendar>) google.clone();
										}
										mData.clear();
										mGrouList.clear();
										ArrayList<DOCalendar> every = null;
										if(calenList != null){
											// Regroup by account name; a key seen before gets its own list back.
											for (DOCalendar doc : calenList) {
												String key = doc.getAccount_name(); 
												if (!mData.containsKey(key)) {  
								                    every = new ArrayList<DOCalendar>();
												} else {
													every = mData.get(key);
												}
												every.add(doc); 
								                mData.put(key, every); 
								            }
										}
				    					
										// TreeMap iteration yields account names in sorted order,
										// so groups are listed alphabetically.
										Iterator<Map.Entry<String, ArrayList<DOCalendar>>> iter = mData.entrySet().iterator(); 
										while(iter.hasNext())
										{
											Map.Entry<String, ArrayList<DOCalendar>> entry = iter.next();
											String key = entry.getKey();  
										    mGrouList.add(key);
											
										}
				            		}
									// Runs whether or not the delete succeeded.
									notifyDataSetChanged();
				            	}
				            });

										        builder.setNegativeButton(
										        		mActivity.getString(R.string.no_label),
										        		new DialogInterface.OnClickListener() {					           		 
					            	public void onClick(DialogInterface dialog, int which)
					            	{

					            	}
					            });
										  	  
										        builder.create().show();
											}
										}else{
											mAlertDialog.dismiss();
											// Rename dialog prefilled with the current name, with
											// the cursor placed at the end when that name is not
											// empty.
											View view = View.inflate(mActivity,
													R.layout.rename_calendar,
													null);
											final EditText rename = (EditText) view
													.findViewById(R.id.rename_et);
											rename.setText(nowCalendar
													.getCalendar_displayName());
											if (!nowCalendar
													.getCalendar_displayName()
													.equals("")) {
												rename.setSelection(nowCalendar
														.getCalendar_displayName()
														.length());
											}
											AlertDialog.Builder build = new AlertDialog.Builder(mActivity);
											build.setTitle(mActivity.getString(
													R.string.rename_label));
											build.setView(view);
											build.setPositiveButton(
													mActivity.getString(R.string.ok_label),
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// An empty entry is ignored and the dialog simply
															// closes.
															if (!rename.getText()
																	.toString()
																	.equals("")) {
																ContentValues values = new ContentValues();
																values.put(
																		Calendars.CALENDAR_DISPLAY_NAME,
																		rename.getText()
																				.toString());
																int tt = mCalendarHelper
																		.modifyCalendarByID(
																				mActivity,
																				nowCalendar
																						.get_id(),
																				nowCalendar
																						.getAccount_name(),
																				nowCalendar
																						.getAccount_type(),
																				values);
																if (tt != -1) {
																	setChanged(true);
																	map.put(mGrouList.get(groupPosition) + rename.getText().toString(),
																			map.remove(mGrouList.get(groupPosition) + nowCalendar.getCalendar_displayName()));
																	nowCalendar
																			.setCalendar_displayName(rename
																					.getText()
																					.toString());
																}
																notifyDataSetChanged();
															}
														}
													});
											build.setNegativeButton(
													mActivity.getString(R.string.cancel_label),
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
														}
													});
											AlertDialog mDialog = build.create();
											mDialog.show();
											mDialog.setCanceledOnTouchOutside(true);
											// Shows the soft keyboard right away so the name can
											// be typed without tapping the field.
											mDialog.getWindow().setSoftInputMode(
													WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
										}
										break;
									case 1:
										mAlertDialog.dismiss();
										// Delete path for accounts other than "com.google"; it
										// runs the same default-calendar check, confirmation and
										// reload as the Google branch of item 0.
										String pref_id = sp.getString("preferences_default_calendar", "");
										if(pref_id.equals("") || Integer.parseInt(pref_id) == nowCalendar.get_id()){
											Toast.makeText(mActivity,
													mActivity.getString(R.string.alert_default_calen),
													Toast.LENGTH_SHORT).show();
										}else{
											AlertDialog.Builder builder;
											if(isDark){
												builder = new AlertDialog.Builder(new ContextThemeWrapper(
													     mActivity, android.R.style.Theme_Holo_Dialog));
											}else{
												builder = new AlertDialog.Builder(
											    		 mActivity); 
											}
									        builder.setTitle(
									        		mActivity.getString(R.string.del_title));  	 
									        builder.setMessage(
									        		mActivity.getString(R.string.alert_del_calen_note));
									        builder.setPositiveButton(
									        		mActivity.getString(R.string.yes_label),
									        		new DialogInterface.OnClickListener() {				       		 
			            	public void onClick(DialogInterface dialog, int which)
			            	{
			            		// Result handling matches the Google delete path: any result other
			            		// than -1 or 0 triggers a reload that rebuilds mData and the group
			            		// list.
			            		int ss = mCalendarHelper.delCalendarById(
										mActivity, nowCalendar.get_id());
			            		if(ss != -1 && ss != 0){
			            			setChanged(true);
									ArrayList<DOCalendar> calenList = new CalenDataBaseHelper().getAllLocalCalens(mActivity);
									ArrayList<DOCalendar> google = new CalenDataBaseHelper().getSyncedGoogleCalens(mActivity);
									if(calenList != null && calenList.size() > 0 && google.size() > 0 && google != null){
										calenList.addAll(google);
									}else if(google.size() > 0 && google != null){
										calenList = (ArrayList<DOCalendar>) google.clone();
									}
									mData.clear();
									mGrouList.clear();
									ArrayList<DOCalendar> every = null;
									if(calenList != null){
										for (DOCalendar doc : calenList) {
											String key = doc.getAccount_name(); 
											if (!mData.containsKey(key)) {  
							                    every = new ArrayList<DOCalendar>();
											} else {
												every = mData.get(key);
											}
											every.add(doc); 
							                mData.put(key, every); 
							            }
									}
			    					
									Iterator<Map.Entry<String, ArrayList<DOCalendar>>> iter = mData.entrySet().iterator(); 
									while(iter.hasNext())
									{
										Map.Entry<String, ArrayList<DOCalendar>> entry = iter.next();
										String key = entry.getKey();  
									    mGrouList.add(key);
										
									}
			            		}
								notifyDataSetChanged();
			            	}
			            });

									        builder.setNegativeButton(
							            	mActivity.getString(R.string.no_label),
							            	        new DialogInterface.OnClickListener() {					           		 
				            	public void onClick(DialogInterface dialog, int which)
				            	{

				            	}
				            });
									  	  
									        builder.create().show();
										}
										
										break;
									default:
										break;
									}
								}
							});

					// The options list is told whether the account is "com.google", which the item
					// handler above also uses to pick the action for each position.
					ModifyItemAdapter ada = new ModifyItemAdapter(nowCalendar
							.getAccount_type().equals("com.google"), mActivity, 1, isDark);
					diaListView.setAdapter(ada);
					AlertDialog.Builder builder;
					// Dark theme wraps the activity in the Holo dialog theme, and the light theme
					// uses the activity as is.
					if(isDark){
						builder = new AlertDialog.Builder(new ContextThemeWrapper(
							     mActivity, android.R.style.Theme_Holo_Dialog));
					}else{
						builder = new AlertDialog.Builder(
					    		 mActivity); 
					}
			        builder.setView(dialogview);
			        // The dialog is stored in the field before it is shown so that the item click
			        // handler can dismiss it.
			        mAlertDialog = builder.create();
			        mAlertDialog.show();
			        mAlertDialog.setCanceledOnTouchOutside(true);
				}
				// Returning true consumes the long press, so the row's click listener does not
				// also toggle visibility.
				return true;
			}
		});
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Like getChild, this assumes each group name has a list in mData.
		return mData.get(mGrouList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGrouList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mGrouList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// Group headers are inflated fresh every time and show only the account name in the Roboto
		// typeface.
		View view = mLayoutInflater.inflate(R.layout.calendars_list_info, null);
		viewHolder.calendar_group = (TextView) view
				.findViewById(R.id.calendar_group);
		viewHolder.calendar_group.setText(mGrouList.get(groupPosition));
		viewHolder.calendar_group.setTypeface(mTypeface);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; taps are handled by the listeners attached to each row
		// view.
		return false;
	}

	private class ViewHolder {
		private TextView calendar_group;
	}

	private class ViewHolder1 {
		public View color;
		public TextView calendar_display_name;
		public CheckBox checkbox;
	}

	public void setChanged(boolean isChanged) {
		this.mIsChanged = isChanged;
	}

	public boolean getChanged() {
		return mIsChanged;
	}
}
