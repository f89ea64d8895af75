/*
 * Configuration screen for a newly added mini widget. It sets a cancelled result first, themes
 * itself from the shared theme preference, reads the widget id from the launch intent and shows
 * WidgetSettingMiniFragment with save and cancel buttons. Save starts ServiceMini and returns
 * RESULT_OK with the id; cancel leaves the cancelled result.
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
import com.obrevio.tinycalendar.fragment.WidgetSettingMiniFragment;
import com.obrevio.tinycalendar.widget.ServiceMini;

public class WidgetSettingMiniActivity extends Activity {

	private int mActionbarColor;

	private int mAppWidgetId;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reported if the user leaves without saving, which makes the host remove the widget.
		setResult(RESULT_CANCELED);
		
		String name = getPackageName();
		SharedPreferences sp = getSharedPreferences(name + "_preferences", MODE_MULTI_PROCESS);
		// "1" selects the dark action bar color and dark action bar style, with Material on
		// Lollipop and later and Holo on older versions; setTheme precedes setContentView.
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
		
		getActionBar().setSubtitle(getString(R.string.view_mini_label));
		getActionBar().setBackgroundDrawable(new ColorDrawable(mActionbarColor));
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// An absent extra leaves the id at 0, equal to INVALID_APPWIDGET_ID, so the screen also
		// closes then.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
		
		findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The widget is refreshed by starting ServiceMini; the intent names no widget id.
				Intent i = new Intent(WidgetSettingMiniActivity.this, ServiceMini.class);
				startService(i);
				
				Intent resultValue = new Intent();
				// The host needs the widget id back with RESULT_OK to keep the widget.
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
		
		getFragmentManager().beginTransaction().replace(R.id.MainContainer, new WidgetSettingMiniFragment()).commit();
	}
}
