/*
 * Decides on each call whether to show the rate-me dialog. It counts calls and records the time of
 * the first call in a private preferences group. Once the don't-show flag is set, a call returns
 * at once without counting. The dialog appears only when the count has reached five and at least
 * three days have passed since the recorded first time.
 */
package com.obrevio.tinycalendar.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obrevio.tinycalendar.fragment.RateMeDialogFragment;

public class AppRater {
	private final static int DEFAULT_LAUNCHES_BEFORE_PROMPT = 5;
	private final static int DEFAULT_DAYS_BEFORE_PROMPT = 3;
	private static final String DEFAULT_PREF_GROUP="app_rater_new";
	private static final String DEFAULT_PREFERENCE_FIRST_LAUNCH = "first_launch_time";
	private static final String DEFAULT_PREFERENCE_LAUNCH_COUNT = "launch_count";
	private static final String DEFAULT_PREFERENCE_DONT_SHOW = "flag_dont_show";

	public static void showRateMe(Activity activity) {

		SharedPreferences customPrefGroup = activity.getSharedPreferences(DEFAULT_PREF_GROUP,Context.MODE_PRIVATE);
		SharedPreferences.Editor prefGroupEditor = customPrefGroup.edit();
		
		if(customPrefGroup.getBoolean(DEFAULT_PREFERENCE_DONT_SHOW, false)){
			return;
		}
		// The stored count defaults to 0, so the very first call stores 1 and the fifth call is
		// the first one that can prompt.
		long launch_count = customPrefGroup.getLong(DEFAULT_PREFERENCE_LAUNCH_COUNT, 0) + 1;
		prefGroupEditor.putLong(DEFAULT_PREFERENCE_LAUNCH_COUNT, launch_count);
		long first_launch = customPrefGroup.getLong(DEFAULT_PREFERENCE_FIRST_LAUNCH, 0);
		// A stored 0 means no first time has been recorded yet. The current time is stored once
		// and kept afterwards.
		if(first_launch==0){
			first_launch = System.currentTimeMillis();
			prefGroupEditor.putLong(DEFAULT_PREFERENCE_FIRST_LAUNCH, first_launch);
		}
		// Committed before the threshold checks, so the new count and first time persist even when
		// no dialog is shown.
		prefGroupEditor.commit();
		if(launch_count >= DEFAULT_LAUNCHES_BEFORE_PROMPT){
			// Three days is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms. This still fits in an int
			// before it is added to the long time.
			if(System.currentTimeMillis()>=first_launch+(DEFAULT_DAYS_BEFORE_PROMPT * 24 * 60 * 60 * 1000)){
				if(!customPrefGroup.getBoolean(DEFAULT_PREFERENCE_DONT_SHOW, false)){
					RateMeDialogFragment fragment=new RateMeDialogFragment();
					fragment.show(activity.getFragmentManager(), "");
				}
			}
		}
	}
}
