/*
 * Configuration screen for a newly added day widget. It starts with a cancelled result, themes
 * itself from the shared theme preference, reads the widget id from the launch intent and shows
 * WidgetSettingDayFragment with save and cancel buttons. Save redraws just that widget through
 * ProviderDay.performUpdate and returns RESULT_OK with the id. Cancel finishes with the cancelled
 * result still in place.
 */
package com.obrevio.tinycalendar.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.fragment.WidgetSettingDayFragment;
import com.obrevio.tinycalendar.widget.ProviderDay;

public class WidgetSettingDayActivity extends Activity {

	private int mActionbarColor;

	private int mAppWidgetId;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before anything else so an early exit reports cancellation and the host drops the
		// widget.
		setResult(RESULT_CANCELED);
		
		String name = getPackageName();
		SharedPreferences sp = getSharedPreferences(name + "_preferences", MODE_MULTI_PROCESS);
		// "1" chooses the dark action bar color and a dark action bar style, Material from
		// Lollipop on and Holo before. Both are applied before setContentView.
		if (sp.getString("preferences_default_theme", "0").equals("1")) {
			mActionbarColor = getResources().getColor(R.color.nav_actionbar_dark);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				setTheme(android.R.style.Theme_Material_Light_DarkActionBar);
			}else {
				setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
			}
		} else {
			mActionbarColor = getResources().getColor(R.color.nav_actionbar);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				setTheme(android.R.style.Theme_Material_Light);
			}else {
				setTheme(android.R.style.Theme_Holo_Light);
			}
			
		}
		
		setContentView(R.layout.widget_setting);
		
		getActionBar().setSubtitle(getString(R.string.widget_view_day_label));
		getActionBar().setBackgroundDrawable(new ColorDrawable(mActionbarColor));
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// Without extras the field stays 0, the value of INVALID_APPWIDGET_ID, so the activity
		// finishes then too.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
		
		findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetSettingDayActivity.this);
				int[] appWidgetIds = new int[] {mAppWidgetId};
				// Updates only the widget being configured; the trailing argument is passed as
				// null.
				ProviderDay.performUpdate(WidgetSettingDayActivity.this, appWidgetManager, appWidgetIds, null);
				
				Intent resultValue = new Intent();
				// Returning the widget id with RESULT_OK tells the host the configuration
				// succeeded.
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				setResult(RESULT_OK, resultValue);
				finish();
			}
		});
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		getFragmentManager().beginTransaction().replace(R.id.MainContainer, new WidgetSettingDayFragment()).commit();
	}
}
