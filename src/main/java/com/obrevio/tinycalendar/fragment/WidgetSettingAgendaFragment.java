package com.obrevio.tinycalendar.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.impl.OnMySeekBarListener;

/**
 * Settings of the agenda widget, written to the default preferences the widget reads. The
 * number of days shown is picked with MySeekBarPreference, which needs a listener before its
 * dialog can close with OK.
 */
public class WidgetSettingAgendaFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_widget_agenda);
		final MySeekBarPreference showEventFor = (MySeekBarPreference) findPreference("pref_show_event_for");
		int days = Integer.parseInt(getPreferenceManager().getSharedPreferences().getString("pref_show_event_for", "7"));
		showEventFor.setSummary(getResources().getQuantityString(R.plurals.Ndays, days, days));
		showEventFor.setListener(new OnMySeekBarListener() {

			@Override
			public void onProgress(int n) {
				showEventFor.setSummary(getResources().getQuantityString(R.plurals.Ndays, n, n));
			}
		});
	}
}
