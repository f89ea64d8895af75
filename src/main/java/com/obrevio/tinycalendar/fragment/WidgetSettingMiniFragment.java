package com.obrevio.tinycalendar.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.obrevio.tinycalendar.R;

/**
 * Settings of the mini widget, written to the default preferences the widget reads.
 */
public class WidgetSettingMiniFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_widget_mini);
	}
}
