package com.obrevio.tinycalendar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.CalendarContract.Attendees;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.activity.AddCalenActivity;
import com.obrevio.tinycalendar.activity.Calen2SyncActivity;
import com.obrevio.tinycalendar.view.TextViewBorder;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the whole app: unit conversion, the calendar state check with its
 * no-calendar prompt, event chip styling, time zone and all-day conversions, and the ad gates.
 */
public class Utils {

	/**
	 * An interstitial is shown on every tenth app start, counted from the eleventh.
	 */
	private static final int ADMOB_START = 11;
	private static final int ADMOB_EVERY = 10;

	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	public static void setBackgroundOfVersion(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	private static SharedPreferences getPrefs(Context c) {
		return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
	}

	/**
	 * True when the default calendar (preferences_default_calendar) exists and can take new events.
	 * Otherwise the no-calendar prompt is shown and false is returned.
	 */
	public static boolean getCalenState(final Activity activity) {
		SharedPreferences sp = getPrefs(activity);
		String id = sp.getString("preferences_default_calendar", "");
		CalenDataBaseHelper helper = new CalenDataBaseHelper();
		ArrayList<DOCalendar> list = new ArrayList<DOCalendar>();
		ArrayList<DOCalendar> google = helper.getCanModifySyncedGoogleCalens(activity);
		ArrayList<DOCalendar> local = helper.getAllLocalCalens(activity);
		if (google != null) {
			list.addAll(google);
		}
		if (local != null) {
			list.addAll(local);
		}
		for (DOCalendar d : list) {
			if (id.equals("" + d.get_id())) {
				return true;
			}
		}
		showNoCalendarsPanel(activity, list.isEmpty());
		return false;
	}

	private static void showNoCalendarsPanel(final Activity activity, boolean noCalendar) {
		if (activity.isFinishing()) {
			return;
		}
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.no_calendars_panel);
		boolean dark = getPrefs(activity).getString("preferences_default_theme", "0").equals("1");
		if (dark) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(0x30, 0x30, 0x30)));
			((TextView) dialog.findViewById(R.id.NoCalenTitle)).setTextColor(Color.WHITE);
			((TextView) dialog.findViewById(R.id.NoCalenMessage)).setTextColor(Color.LTGRAY);
		}
		((TextView) dialog.findViewById(R.id.NoCalenTitle)).setText(R.string.no_calendars_label);
		((TextView) dialog.findViewById(R.id.NoCalenMessage)).setText(
				noCalendar ? R.string.no_calen_all_message : R.string.no_calen_message);
		dialog.findViewById(R.id.AddGoogle_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				activity.startActivity(new Intent(activity, Calen2SyncActivity.class));
			}
		});
		dialog.findViewById(R.id.AddLocal_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(activity, AddCalenActivity.class);
				// The new calendar becomes the default one.
				intent.putExtra("insert_database", true);
				activity.startActivity(intent);
			}
		});
		dialog.findViewById(R.id.Cancel_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public static boolean isTime2ShowAdMob(int openCount) {
		return openCount >= ADMOB_START && (openCount - ADMOB_START) % ADMOB_EVERY == 0;
	}

	public static boolean checkNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Must match the authorities of CalendarRecentSuggestionsProvider in the manifest.
	 */
	public static String getSearchAuthority(Context context) {
		return context.getPackageName() + ".CalendarRecentSuggestionsProvider";
	}

	public static String getTimeZone(Context context) {
		String tz = getPrefs(context).getString("preferences_home_tz", "");
		if (tz == null || tz.equals("")) {
			tz = TimeZone.getDefault().getID();
		}
		return tz;
	}

	/**
	 * True when the user is invited to the event and has not answered yet.
	 */
	public static boolean getIsBeGuested(Context context, DOEvent d) {
		return d.getSelfAttendeeStatus() != null
				&& d.getSelfAttendeeStatus() == Attendees.ATTENDEE_STATUS_INVITED;
	}

	public static TextViewBorder getTVB(Activity activity, DOEvent d, int textColor) {
		TextViewBorder tvb = new TextViewBorder(activity);
		setTVB(tvb, activity, d, textColor);
		return tvb;
	}

	/**
	 * A filled chip in the event colour (or the calendar colour when the event has none) with a
	 * darker outline and readable text; an unanswered invitation gets only an outline and
	 * textColor text.
	 */
	public static void setTVB(TextViewBorder tvb, Activity activity, DOEvent d, int textColor) {
		int color = d.getEventColor() == null ? 0 : d.getEventColor();
		if (color != 0) {
			color = EditEventHelper.getEventColor2Show(activity, color, 0);
		} else {
			color = EditEventHelper.getCalenColor2Show(activity,
					d.getCalendar_color() == null ? 0 : d.getCalendar_color(), 0);
		}
		if (getIsBeGuested(activity, d)) {
			tvb.setBackgroundColor(Color.TRANSPARENT);
			tvb.setColor(true, activity, color, true);
			tvb.setTextColor(textColor);
		} else {
			float[] hsv = new float[3];
			Color.colorToHSV(color, hsv);
			float bright = hsv[2];
			hsv[2] = Math.max(0f, hsv[2] - 0.6f);
			tvb.setBackgroundColor(color);
			tvb.setColor(true, activity, Color.HSVToColor(hsv), false);
			tvb.setTextColor(bright < 0.8f ? Color.rgb(0xf1, 0xf1, 0xf1) : Color.rgb(0x1d, 0x1d, 0x1d));
		}
	}

	/**
	 * All-day instants are kept at UTC midnight. Returns the same wall-clock date and time in tz.
	 */
	public static long convertAlldayUtcToLocal(Time recycle, long utcTime, String tz) {
		if (recycle == null) {
			recycle = new Time();
		}
		recycle.timezone = Time.TIMEZONE_UTC;
		recycle.set(utcTime);
		recycle.timezone = tz;
		return recycle.normalize(true);
	}

	public static long convertAlldayLocalToUTC(Time recycle, long localTime, String tz) {
		if (recycle == null) {
			recycle = new Time();
		}
		recycle.timezone = tz;
		recycle.set(localTime);
		recycle.timezone = Time.TIMEZONE_UTC;
		return recycle.normalize(true);
	}

	/**
	 * DateUtils.formatDateRange in the home zone, or in UTC for all-day ranges.
	 */
	public static String formatDateRange(Context context, long startMillis, long endMillis, int flags) {
		String tz;
		if ((flags & DateUtils.FORMAT_UTC) != 0) {
			tz = Time.TIMEZONE_UTC;
		} else {
			tz = getTimeZone(context);
		}
		StringBuilder sb = new StringBuilder(50);
		Formatter f = new Formatter(sb, Locale.getDefault());
		return DateUtils.formatDateRange(context, f, startMillis, endMillis, flags, tz).toString();
	}
}
