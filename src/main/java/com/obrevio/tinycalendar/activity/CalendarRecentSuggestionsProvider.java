/*
 * Provides recent search suggestions: onCreate sets the authority from Utils.getSearchAuthority
 * and mode 1, and only then runs the base class's onCreate, which needs that setup.
 */
package com.obrevio.tinycalendar.activity;

import android.content.SearchRecentSuggestionsProvider;

import com.obrevio.tinycalendar.utils.Utils;

public class CalendarRecentSuggestionsProvider extends
		SearchRecentSuggestionsProvider {
	public final static int MODE = 0x00000001;

	@Override
	public boolean onCreate() {
		setupSuggestions(Utils.getSearchAuthority(getContext()), MODE);
		return super.onCreate();
	}
}
