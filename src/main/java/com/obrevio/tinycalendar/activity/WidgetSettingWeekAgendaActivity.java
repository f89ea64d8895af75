/*
 * Configuration screen for the week agenda widget. It picks a light or dark theme from the shared
 * preferences before inflating its layout and tints the action bar to match. It reads the widget
 * id from the launching intent and hosts the settings in WidgetSettingWeekAgendaFragment. Save
 * starts ServiceWeekAgenda and returns the id with RESULT_OK; Cancel, or leaving any other way,
 * keeps the RESULT_CANCELED set at the start.
 */
package com.obrevio.tinycalendar.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.fragment.WidgetSettingWeekAgendaFragment;
import com.obrevio.tinycalendar.widget.ServiceWeekAgenda;

public class WidgetSettingWeekAgendaActivity extends Activity {
	private Context mContext = this;
	private int mAppWidgetId;
	private int mActionbarColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cancelled result is set first, so backing out or finishing early reports
		// RESULT_CANCELED to the widget host.
		setResult(RESULT_CANCELED);
		String pkgName = getPackageName();
		SharedPreferences sp = getSharedPreferences(pkgName + "_preferences",
				Context.MODE_MULTI_PROCESS);
		// A theme value of "1" selects the dark action bar; any other value, including the default
		// "0", selects the light one.
		String theme = sp.getString("preferences_default_theme", "0");
		if (theme.equals("1")) {
			mActionbarColor = getResources().getColor(
					R.color.nav_actionbar_dark);
			// setTheme must run before setContentView, or the inflated views would not pick up the
			// theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				setTheme(android.R.style.Theme_Material_Light_DarkActionBar);
			else
				setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		} else {
			mActionbarColor = getResources().getColor(R.color.nav_actionbar);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				setTheme(android.R.style.Theme_Material_Light);
			else
				setTheme(android.R.style.Theme_Holo_Light);
		}

		setContentView(R.layout.widget_setting);
		getActionBar().setSubtitle(getString(R.string.view_week_agenda_label));
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(mActionbarColor));

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// With no extras the field keeps its default 0, which equals INVALID_APPWIDGET_ID, so the
		// check below catches that case too.
		if (extras != null) {
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

		findViewById(R.id.save_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The service is started before the result is returned, then the same
						// widget id goes back to the host with RESULT_OK.
						Intent intent = new Intent(mContext,
								ServiceWeekAgenda.class);
						startService(intent);

						Intent resultValue = new Intent();
						resultValue.putExtra(
								AppWidgetManager.EXTRA_APPWIDGET_ID,
								mAppWidgetId);
						setResult(RESULT_OK, resultValue);
						finish();
					}
				});

		findViewById(R.id.cancel_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// The settings fragment fills MainContainer below the Save and Cancel buttons.
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.MainContainer,
						new WidgetSettingWeekAgendaFragment()).commit();

	}

}
