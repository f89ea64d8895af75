package com.obrevio.tinycalendar.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.obrevio.tinycalendar.R;

/**
 * Reminder notification settings: on/off, sound and snooze time, read by EventReceiver and
 * EventintentService from the default preference file.
 */
public class SetNotificationInfoFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_notification_info);
	}
}
