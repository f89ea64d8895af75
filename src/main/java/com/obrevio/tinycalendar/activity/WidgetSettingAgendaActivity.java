/*
 * Configuration screen for a newly added agenda widget. It themes itself from the shared theme
 * preference, shows WidgetSettingAgendaFragment between save and cancel buttons, and reads the
 * widget id from the launch intent. Save redraws that one widget through
 * ProviderAgenda.performUpdate, sends a "show_event_for" broadcast and returns RESULT_OK with the
 * id. Cancel, or leaving any other way, keeps the RESULT_CANCELED set at the start.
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
import com.obrevio.tinycalendar.fragment.WidgetSettingAgendaFragment;
import com.obrevio.tinycalendar.widget.ProviderAgenda;

public class WidgetSettingAgendaActivity extends Activity {

	private int mActionbarColor;

	private int mAppWidgetId;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// Set first so that backing out at any point reports cancellation, which tells the widget
		// host to discard the new widget.
		setResult(RESULT_CANCELED);
		
		String name = getPackageName();
		SharedPreferences sp = getSharedPreferences(name + "_preferences", MODE_MULTI_PROCESS);
		// "1" picks the dark action bar color and a dark action bar style: Material on Lollipop
		// and later, Holo before. setTheme precedes setContentView so the style takes effect.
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
		
		getActionBar().setSubtitle(getString(R.string.widget_view_agenda_label));
		getActionBar().setBackgroundDrawable(new ColorDrawable(mActionbarColor));
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// A missing extra leaves the field at 0, which equals INVALID_APPWIDGET_ID, so that case
		// also finishes.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
		
		findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetSettingAgendaActivity.this);
				int[] appWidgetIds = new int[] {mAppWidgetId};
				// Only the configured widget id is passed, and the last argument is null.
				ProviderAgenda.performUpdate(WidgetSettingAgendaActivity.this, appWidgetManager, appWidgetIds, null);
				
				Intent event_for = new Intent();  
				// The broadcast carries only the action string, with no target component or
				// extras.
				event_for.setAction("show_event_for");
				sendBroadcast(event_for);

				
				Intent resultValue = new Intent();
				// The host expects the widget id back with RESULT_OK before it keeps the widget.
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
		
		getFragmentManager().beginTransaction().replace(R.id.MainContainer, new WidgetSettingAgendaFragment()).commit();
	}
	
}
