/*
 * Loads the preferences_pro screen and fills the lists whose choices come from the device or from
 * a range: the default calendar and the day start and end hours. It wires two entries to other
 * screens: notification settings open an activity, and the home time zone opens
 * TimeZonePickerDialog, whose pick is stored and shown as the summary. While the fragment is
 * resumed it listens to the preference file, so edits made on this screen mark the settings as
 * changed.
 */
package com.obrevio.tinycalendar.fragment;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.format.Time;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.activity.SetNotificationInfoActivity;
import com.obrevio.tinycalendar.impl.SettingInterface;
import com.obrevio.tinycalendar.timezone.TimeZoneInfo;
import com.obrevio.tinycalendar.timezone.TimeZonePickerDialog;
import com.obrevio.tinycalendar.timezone.TimeZonePickerUtils;
import com.obrevio.tinycalendar.utils.CalenDataBaseHelper;

import java.util.ArrayList;

/**
 * The main settings, kept in the default preference file that every screen reads. Any change
 * sets "is_setting_change", which SettingActivity turns into result 3; a theme change also
 * recreates the settings screen.
 */
public class SettingFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		TimeZonePickerDialog.OnTimeZoneSetListener {

	/**
	 * A single tag for the picker lets showTimezoneDialog find a picker that is still showing and
	 * close it before opening a new one, so at most one is up.
	 */
	private static final String FRAG_TAG_TIME_ZONE_PICKER = "TimeZonePicker";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_pro);

		setDefaultCalendarEntries();
		// Starts offer 00:00 to 23:00 and ends offer 01:00 to 24:00, so an end hour is never 0 and
		// a start hour is never 24.
		setHourEntries((ListPreference) findPreference("preferences_day_starts"), 0, 23);
		setHourEntries((ListPreference) findPreference("preferences_day_ends"), 1, 24);
		setHomeTzSummary();

		findPreference("preferences_notification_info").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						startActivity(new Intent(getActivity(), SetNotificationInfoActivity.class));
						return true;
					}
				});
		findPreference("preferences_home_tz").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						showTimezoneDialog();
						return true;
					}
				});
	}

	/**
	 * The same calendars MainActivity picks the first default from: editable synced Google
	 * calendars, then local ones. Values are the calendar ids as strings.
	 */
	private void setDefaultCalendarEntries() {
		ListPreference pref = (ListPreference) findPreference("preferences_default_calendar");
		ArrayList<DOCalendar> list = new ArrayList<DOCalendar>();
		ArrayList<DOCalendar> google = new CalenDataBaseHelper().getCanModifySyncedGoogleCalens(getActivity());
		ArrayList<DOCalendar> local = new CalenDataBaseHelper().getAllLocalCalens(getActivity());
		// Either query may return null, and that part is skipped. With no calendars at all, the
		// list gets empty entry arrays.
		if (google != null) {
			list.addAll(google);
		}
		if (local != null) {
			list.addAll(local);
		}
		String[] entries = new String[list.size()];
		String[] values = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			entries[i] = list.get(i).getCalendar_displayName();
			// Each value is the calendar id as a String, because ListPreference stores its value
			// as a String.
			values[i] = "" + list.get(i).get_id();
		}
		pref.setEntries(entries);
		pref.setEntryValues(values);
	}

	private void setHourEntries(ListPreference pref, int from, int to) {
		// Both arrays hold to - from + 1 items. For 1 to 24 that is 24 entries, with "01:00" at
		// index 0 and "24:00" at index 23, and values "1" to "24".
		String[] entries = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			entries[i - from] = String.format("%02d:00", i);
		}
		String[] values = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			values[i - from] = "" + i;
		}
		pref.setEntries(entries);
		pref.setEntryValues(values);
	}

	private void setHomeTzSummary() {
		String tz = getPreferenceManager().getSharedPreferences().getString("preferences_home_tz", "");
		// An empty value means no home zone has been picked, and the summary is left unchanged.
		if (!"".equals(tz)) {
			findPreference("preferences_home_tz").setSummary(new TimeZonePickerUtils(getActivity())
					.getGmtDisplayName(getActivity(), tz, System.currentTimeMillis(), false));
		}
	}

	private void showTimezoneDialog() {
		Bundle b = new Bundle();
		b.putLong("bundle_event_start_time", System.currentTimeMillis());
		// With no home zone stored, the device's current zone is passed, so the picker shows that
		// zone first.
		b.putString("bundle_event_time_zone", getPreferenceManager().getSharedPreferences()
				.getString("preferences_home_tz", Time.getCurrentTimezone()));
		FragmentManager fm = getFragmentManager();
		TimeZonePickerDialog tzpd = (TimeZonePickerDialog) fm.findFragmentByTag(FRAG_TAG_TIME_ZONE_PICKER);
		if (tzpd != null) {
			tzpd.dismiss();
		}
		tzpd = new TimeZonePickerDialog();
		tzpd.setArguments(b);
		tzpd.setOnTimeZoneSetListener(this);
		tzpd.show(fm, FRAG_TAG_TIME_ZONE_PICKER);
	}

	@Override
	public void onTimeZoneSet(TimeZoneInfo tzi) {
		// Inside onResume/onPause, this commit fires onSharedPreferenceChanged, which also sets
		// is_setting_change. The summary is then rebuilt from the stored id.
		getPreferenceManager().getSharedPreferences().edit()
				.putString("preferences_home_tz", tzi.mTzId).commit();
		setHomeTzSummary();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered only between onResume and onPause, so writes made while this
		// screen is in the background do not set is_setting_change.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// Writing is_setting_change below calls this listener again with that key, and returning
		// here stops the loop. A null key is ignored as well.
		if (key == null || key.equals("is_setting_change")) {
			return;
		}
		sp.edit().putBoolean("is_setting_change", true).commit();
		// Only a theme change asks the host to recreate itself, and only when the host implements
		// SettingInterface. Any other host just gets the flag.
		if (key.equals("preferences_default_theme") && getActivity() instanceof SettingInterface) {
			((SettingInterface) getActivity()).ReCreateActivity();
		}
	}
}
