/*
 * Screen that creates a new local calendar from a typed name and a chosen color. onCreate puts
 * cancel and done views in a custom action bar, both routed to onActionBarItemSelected, and shows
 * a swatch for the current color in mColorLayout. Tapping the swatch opens CalenColorPickerDialog,
 * and the picked color comes back through changeColor, which updates mColor. On done with a
 * non-empty name, addCalendar fills CalendarContract.Calendars values and inserts them through
 * CalenDataBaseHelper. A successful insert sets result code 5 and, when the caller asked for it,
 * stores the new id as the default calendar preference.
 */
package com.obrevio.tinycalendar.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.fragment.CalenColorPickerDialog;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface;
import com.obrevio.tinycalendar.utils.CalenDataBaseHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.view.CalenAdditionItemView;

import java.util.GregorianCalendar;

public class AddCalenActivity extends Activity implements View.OnClickListener,
		Fragment2ActivityInterface {

	private Activity mActivity = AddCalenActivity.this;
	private LinearLayout mColorLayout;
	private Typeface mTypeface;
	private EditText mCalendarName_et;
	private int[] mColorArray;
	private int mColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference file is the package name plus "_preferences", the same file the other
		// calendar screens read for the theme.
		String PREF_FILE_NAME = this.getPackageName() + "_preferences";
		SharedPreferences shares = this.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_MULTI_PROCESS);
		// The theme is set before setContentView so the layout is inflated with it.
		this.setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		if (shares.getString("preferences_default_theme", "0").equals("1")) {
		}
		setContentView(R.layout.activity_add_calen);
		mTypeface = Typeface.createFromAsset(getAssets(), "roboto-regular.ttf");

		getActionBar().setBackgroundDrawable( new ColorDrawable(getResources().getColor(R.color.action_bar_middle_divider)));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater mLayoutInflater = LayoutInflater.from(mActivity);
		// Inflating against a throwaway LinearLayout with attachToRoot false gives the view layout
		// params without attaching it, so it can be handed to setCustomView.
		View v = mLayoutInflater.inflate(R.layout.edit_event_custom_actionbar,
				new LinearLayout(mActivity), false);
		View mCancel_view = v.findViewById(R.id.action_cancel);
		mCancel_view.setOnClickListener(mActionBarListener);
		View mSave_view = v.findViewById(R.id.action_done);
		mSave_view.setOnClickListener(mActionBarListener);
		getActionBar().setCustomView(v);

		TextView calendar_name = (TextView) findViewById(R.id.calendar_name);
		calendar_name.setTypeface(mTypeface);
		TextView choose_color = (TextView) findViewById(R.id.choose_color);
		choose_color.setTypeface(mTypeface);
		mCalendarName_et = (EditText) findViewById(R.id.calendar_name_et);
		mCalendarName_et.setTypeface(mTypeface);

		TextView add_calen_note_tv = (TextView) findViewById(R.id.add_calen_note_tv);
		add_calen_note_tv.setTypeface(mTypeface);

		mColorLayout = (LinearLayout) findViewById(R.id.CalenColorLayout);
		mColorLayout.setOnClickListener(this);
		mColorArray = getResources().getIntArray(
				R.array.calen_rgb_after_nonallday);
		// The first entry of calen_rgb_after_nonallday is the starting color until changeColor
		// replaces it.
		mColor = mColorArray[0];
		CalenAdditionItemView mAdditionItemView = new CalenAdditionItemView(
				mActivity, mColor);
		mColorLayout.addView(mAdditionItemView);
	}

	private final View.OnClickListener mActionBarListener = new View.OnClickListener() {
		public void onClick(View v) {
			onActionBarItemSelected(v.getId());
		}
	};

	/**
	 * Always returns true. An empty name shows a toast and shakes the field, and the screen stays
	 * open; a non-empty name always finishes the screen, whether the insert worked or not.
	 */
	private boolean onActionBarItemSelected(int id) {
		if (id == R.id.action_done) {
			if (!mCalendarName_et.getText().toString().equals("")) {
				// -1 marks a failed insert; addCalendar returns it unchanged when nothing was
				// inserted.
				long number = -1;
				number = addCalendar();

				if (number != -1) {
					Toast.makeText(mActivity,
							getString(R.string.alert_add_calen_succe),
							Toast.LENGTH_SHORT).show();
					// Only when the caller passes "insert_database" as true; CalenListActivity
					// passes false, so opening from there leaves the default calendar alone.
					if (getIntent().getBooleanExtra("insert_database", false)) {
						final String PREF_FILE_NAME = this.getPackageName()
								+ "_preferences";
						SharedPreferences sp = this.getSharedPreferences(
								PREF_FILE_NAME, Context.MODE_MULTI_PROCESS);
						SharedPreferences.Editor editor = sp.edit();
						// The id is stored as text, so id 12 becomes "12".
						editor.putString("preferences_default_calendar", number
								+ "");
						editor.commit();
					}
					// Result code 5 is what CalenListActivity.onActivityResult checks before
					// reloading its list.
					setResult(5);
				} else {
					Toast.makeText(mActivity,
							getString(R.string.alert_add_calen_fail),
							Toast.LENGTH_SHORT).show();
				}
				finish();
			} else {
				Toast.makeText(mActivity,
						getString(R.string.alert_add_calen_empty),
						Toast.LENGTH_SHORT).show();
				Animation shake = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				mCalendarName_et.startAnimation(shake);
			}
		} else if (id == R.id.action_cancel) {
			finish();
		}
		return true;
	}

	/**
	 * Builds one Calendars row owned by the default local account and returns the id from
	 * insertCalendar; if the insert throws, the catch leaves the value at -1.
	 */
	private long addCalendar() {
		long number = -1;
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Calendars.ACCOUNT_NAME,
				getString(R.string.default_calen_name));
		values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
		// The typed text is used for both the internal name and the display name.
		values.put(CalendarContract.Calendars.NAME, mCalendarName_et.getText()
				.toString());
		values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
				mCalendarName_et.getText().toString());
		// The picked color goes through getCalenColor2Save with flag 0 before it is stored.
		int color = EditEventHelper.getCalenColor2Save(mActivity, mColor, 0);
		values.put(CalendarContract.Calendars.CALENDAR_COLOR, color);
		// 700 is CalendarContract's owner access level, so the new calendar can be edited.
		values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, 700);
		values.put(CalendarContract.Calendars.OWNER_ACCOUNT,
				getString(R.string.default_calen_name));
		values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
		values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE,
				Time.getCurrentTimezone());
		// Reminder methods alert (1), default (0), email (2) and SMS (3) from
		// CalendarContract.Reminders.
		values.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "1,0,2,3");
		values.put(CalendarContract.Calendars.VISIBLE, 1);

		try {
			// The account name and type passed here match the ones already put in values.
			number = new CalenDataBaseHelper().insertCalendar(mActivity,
					getString(R.string.default_calen_name), "LOCAL", values);
		} catch (Exception e) {
		}
		return number;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.CalenColorLayout:
			CalenColorPickerDialog mCalenColorPickerDialog = new CalenColorPickerDialog();
			Bundle mBundle = new Bundle();
			// The picker gets the current color, and null under "doc" because no existing calendar
			// is being edited.
			mBundle.putInt("color", mColor);
			mBundle.putSerializable("doc", null);
			mCalenColorPickerDialog.setArguments(mBundle);
			mCalenColorPickerDialog.show(getFragmentManager(), "");
			break;

		default:
			break;
		}
	}

	/**
	 * getDate2Show and changeButtonState are required by Fragment2ActivityInterface and do nothing
	 * on this screen.
	 */
	@Override
	public void getDate2Show(GregorianCalendar gc, int ViewType, int itemPosition) {

	}

	@Override
	public void changeButtonState(String buttonState) {

	}

	/**
	 * Called with the picked color; doc is ignored here. mColor becomes the color that addCalendar
	 * will save.
	 */
	@Override
	public void changeColor(DOCalendar doc, int color) {
		mColor = color;
		CalenAdditionItemView mAdditionItemView = new CalenAdditionItemView(
				mActivity, color);
		// The old swatch is removed first so only one swatch is shown.
		mColorLayout.removeAllViewsInLayout();
		mColorLayout.addView(mAdditionItemView);
	}
}
