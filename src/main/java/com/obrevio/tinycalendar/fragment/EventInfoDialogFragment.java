/*
 * onCreateDialog fills event_info_panel from the DOEvent argument. It looks up reminders and
 * attendees by event id and builds the date text, plus a repeat line when the rule can be
 * formatted. Edit and delete both check the calendar access level first. For a repeating event
 * they then open a list through showChoice, and the pick is mapped to an editor type or a delete
 * mode. Deletion goes through EventDataBaseHelper, after which afterDelete reports the result,
 * flags the application as changed and hands the occurrence's day to the registered callback.
 * Theme and home time zone are read from the default preferences on each use.
 */
package com.obrevio.tinycalendar.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DOAttendee;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOReminder;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.activity.EditEventActivity;
import com.obrevio.tinycalendar.utils.AttendeeHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.EventRecurrence;
import com.obrevio.tinycalendar.utils.EventRecurrenceFormatter;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.ReminderHelper;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.view.EventIconView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Details panel of one event occurrence (argument "doe"), with its edit and delete actions.
 * editEvent and delEvent also work on an instance that is never shown: they only use the
 * Activity they are given.
 */
public class EventInfoDialogFragment extends DialogFragment {

	private DOEvent mDoEvent;
	/**
	 * Read from "isClose" (default true); it decides whether a touch outside dismisses the panel.
	 */
	private boolean mIsClose = true;
	/**
	 * Only the most recent choice dialog is tracked; a list click dismisses whichever one
	 * showChoice opened last.
	 */
	private AlertDialog mChoiceDialog;

	public EventInfoDialogFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Activity activity = getActivity();
		Bundle args = getArguments();
		if (args != null) {
			mDoEvent = (DOEvent) args.getSerializable("doe");
			mIsClose = args.getBoolean("isClose", true);
		}
		SharedPreferences sp = getPrefs(activity);
		boolean isDark = sp.getString("preferences_default_theme", "0").equals("1");
		int txtColor = isDark ? Color.WHITE : Color.BLACK;

		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(activity, R.layout.event_info_panel, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(mIsClose);
		// Without arguments, or without "doe", the dialog is returned with the bare layout and no
		// content filled in.
		if (mDoEvent == null) {
			return dialog;
		}
		final DOEvent doe = mDoEvent;
		// For a guest event, edit and normal delete are hidden and only the guest delete action is
		// shown, which runs the same delete path.
		boolean isGuested = Utils.getIsBeGuested(activity, doe);

		LinearLayout panel = (LinearLayout) view.findViewById(R.id.EventInfoLayout);
		panel.setBackgroundResource(isDark ? R.drawable.show_event_bg_dark : R.drawable.show_event_bg);

		int color;
		// A non-zero event color wins. Otherwise the calendar color, with null treated as 0, goes
		// through the display mapper.
		if (doe.getEventColor() != null && doe.getEventColor() != 0) {
			color = EditEventHelper.getEventColor2Show(activity, doe.getEventColor(), 0);
		} else {
			color = EditEventHelper.getCalenColor2Show(activity, doe.getCalendar_color() == null ? 0 : doe.getCalendar_color(), 0);
		}
		LinearLayout iconLayout = (LinearLayout) view.findViewById(R.id.event_icon_layout);
		iconLayout.addView(new EventIconView(activity, color, isGuested));
		view.findViewById(R.id.event_color).setBackgroundColor(color);

		TextView nameTv = (TextView) view.findViewById(R.id.event_name_tv);
		nameTv.setText(TextUtils.isEmpty(doe.getTitle()) ? activity.getString(R.string.no_title_label) : doe.getTitle());
		nameTv.setTextColor(txtColor);

		ImageView reminderIcon = (ImageView) view.findViewById(R.id.reminder_icon);
		// Both lookups run while the dialog is being built; each icon shows only for a non-empty
		// result.
		ArrayList<DOReminder> reminders = new ReminderHelper(activity).getAllReminder(doe.getEvent_id());
		reminderIcon.setVisibility(reminders != null && !reminders.isEmpty() ? View.VISIBLE : View.GONE);
		ArrayList<DOAttendee> attendees = new AttendeeHelper(activity).getAllAttendee(doe.getEvent_id());
		boolean hasAttendees = attendees != null && !attendees.isEmpty();
		((ImageView) view.findViewById(R.id.attendee_icon)).setVisibility(hasAttendees ? View.VISIBLE : View.GONE);

		TextView timeTv = (TextView) view.findViewById(R.id.date_and_time_tv);
		String time = FormatDateTime2Show.dateTime2Show(sp, activity, doe);
		// Null when the event does not repeat or its rule cannot be formatted, leaving only the
		// date text.
		String repeat = getRepeatString(activity, doe);
		if (repeat != null) {
			time += "\n" + repeat;
		}
		timeTv.setText(time);
		timeTv.setTextColor(txtColor);

		TextView calendarTv = (TextView) view.findViewById(R.id.calendar_name_tv);
		calendarTv.setText(doe.getCalendar_displayName());
		calendarTv.setTextColor(txtColor);

		View locationRow = view.findViewById(R.id.event_info_location);
		if (TextUtils.isEmpty(doe.getEventLocation())) {
			locationRow.setVisibility(View.GONE);
		} else {
			TextView locationTv = (TextView) view.findViewById(R.id.event_info_location_tv);
			locationTv.setText(doe.getEventLocation());
			locationTv.setTextColor(txtColor);
		}

		View attendeeRow = view.findViewById(R.id.event_info_attendee);
		if (!hasAttendees) {
			attendeeRow.setVisibility(View.GONE);
		} else {
			StringBuilder names = new StringBuilder();
			for (DOAttendee a : attendees) {
				// The name falls back to the e-mail address. Attendees with neither are skipped,
				// so no blank lines appear.
				String name = TextUtils.isEmpty(a.getAttendeeName()) ? a.getAttendeeEmail() : a.getAttendeeName();
				if (TextUtils.isEmpty(name)) {
					continue;
				}
				if (names.length() > 0) {
					names.append("\n");
				}
				names.append(name);
			}
			TextView attendeeTv = (TextView) view.findViewById(R.id.event_info_attendee_tv);
			attendeeTv.setText(names);
			attendeeTv.setTextColor(txtColor);
		}

		initDescription(view, doe.getDescription(), txtColor);

		TextView editTv = (TextView) view.findViewById(R.id.EditEvent_tv);
		TextView delTv = (TextView) view.findViewById(R.id.DelEvent_tv);
		TextView guestDelTv = (TextView) view.findViewById(R.id.DelEvent_BeGuested_tv);
		// One listener serves both the normal and the guest delete button. It takes getActivity()
		// at click time and passes close true, so the panel dismisses after the delete.
		View.OnClickListener delListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delEvent(getActivity(), doe, true);
			}
		};
		if (isGuested) {
			editTv.setVisibility(View.GONE);
			delTv.setVisibility(View.GONE);
			guestDelTv.setVisibility(View.VISIBLE);
			guestDelTv.setOnClickListener(delListener);
		} else {
			guestDelTv.setVisibility(View.GONE);
			editTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editEvent(getActivity(), doe, true);
				}
			});
			delTv.setOnClickListener(delListener);
		}
		return dialog;
	}

	private void initDescription(View view, String description, int txtColor) {
		View container = view.findViewById(R.id.expandable_textview);
		if (TextUtils.isEmpty(description)) {
			container.setVisibility(View.GONE);
			return;
		}
		final TextView text = (TextView) view.findViewById(R.id.expandable_text);
		final ImageView toggle = (ImageView) view.findViewById(R.id.expand_collapse);
		final int lines = getResources().getInteger(R.integer.event_info_desc_line_num);
		text.setText(description);
		text.setTextColor(txtColor);
		text.setMaxLines(lines);
		toggle.setImageResource(R.drawable.ic_expand_small_holo_light);
		toggle.setVisibility(View.GONE);
		// Posted so the check runs after layout, when the line count and ellipsis data exist.
		text.post(new Runnable() {
			@Override
			public void run() {
				// The toggle only shows when the text is longer than the collapsed lines.
				if (text.getLayout() != null && text.getLayout().getEllipsisCount(text.getLineCount() - 1) > 0
						|| text.getLineCount() > lines) {
					toggle.setVisibility(View.VISIBLE);
				}
			}
		});
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read from the TextView itself: exactly `lines` means collapsed, so
				// one click expands to unlimited lines and the next collapses again.
				boolean collapsed = text.getMaxLines() == lines;
				text.setMaxLines(collapsed ? Integer.MAX_VALUE : lines);
				toggle.setImageResource(collapsed ? R.drawable.ic_collapse_small_holo_light : R.drawable.ic_expand_small_holo_light);
			}
		};
		toggle.setOnClickListener(listener);
		text.setOnClickListener(listener);
	}

	private static String getRepeatString(Context context, DOEvent doe) {
		if (doe.getRrule() == null || doe.getRrule().equals("")) {
			return null;
		}
		try {
			// All-day starts are read in UTC and others in the device's current zone, so the
			// formatter sees the intended calendar day.
			Time date = new Time(doe.getAllDay() != null && doe.getAllDay() == 1 ? "UTC" : Time.getCurrentTimezone());
			// The series start is preferred; the occurrence begin is used when dtstart is null.
			date.set(doe.getDtstart() != null ? doe.getDtstart() : doe.getBegin());
			EventRecurrence recurrence = new EventRecurrence();
			recurrence.setStartDate(date);
			recurrence.parse(doe.getRrule());
			return EventRecurrenceFormatter.getRepeatString(context, context.getResources(), recurrence, true);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Opens the editor for the event. A repeating event first asks which occurrences to change:
	 * edit_event_type 0 only this one, 1 this and following, 2 all; a one-off event passes 2.
	 */
	public void editEvent(final Activity activity, final DOEvent event, final boolean close) {
		if (event.getCalendar_access_level() == null || event.getCalendar_access_level() < 500) {
			Toast.makeText(activity, activity.getString(R.string.alert_read_only_event), Toast.LENGTH_SHORT).show();
			return;
		}
		if (event.getRrule() != null) {
			String[] labels = new String[]{activity.getString(R.string.only_this_label),
					activity.getString(R.string.this_future_label), activity.getString(R.string.all_events_label)};
			// Maps the list position to edit_event_type, so labels and types must stay in the same
			// order.
			final int[] types = new int[]{0, 1, 2};
			showChoice(activity, activity.getString(R.string.modify_event), labels, new ChoiceListener() {
				@Override
				public void onChoice(int index) {
					startEditor(activity, event, types[index], close);
				}
			});
		} else {
			startEditor(activity, event, 2, close);
		}
	}

	private void startEditor(Activity activity, DOEvent event, int type, boolean close) {
		Intent intent = new Intent(activity, EditEventActivity.class);
		intent.putExtra("doevent", event);
		intent.putExtra("edit_event_type", type);
		// new_event 0 opens the editor on the existing event, and its result comes back to the
		// activity with request code 2.
		intent.putExtra("new_event", 0);
		activity.startActivityForResult(intent, 2);
		if (close) {
			dismiss();
		}
	}

	/**
	 * Deletes the event after a confirmation. For a repeating event the user picks only this
	 * occurrence, this and the following ones, or all, and the rows are written as the editor
	 * writes the same choices. The cancelled row points at its series by sync id or, for a local
	 * series, by original_id; "this and following" from the first occurrence is the same as all.
	 */
	public void delEvent(final Activity activity, final DOEvent event, final boolean close) {
		if (event.getCalendar_access_level() == null || event.getCalendar_access_level() < 500) {
			Toast.makeText(activity, activity.getString(R.string.alert_read_only_event), Toast.LENGTH_SHORT).show();
			return;
		}
		if (event.getRrule() == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getThemedContext(activity));
			builder.setTitle(activity.getString(R.string.delete_this_event_title));
			builder.setMessage(activity.getString(R.string.alert_del_event_note));
			builder.setNegativeButton(activity.getString(R.string.cancel_label), null);
			builder.setPositiveButton(activity.getString(R.string.del_label), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// The helper's result goes straight to afterDelete, which reports -1 as a
					// failure.
					afterDelete(activity, event, new EventDataBaseHelper().delEvents(activity, event.getEvent_id()), close);
				}
			});
			builder.show();
			return;
		}
		Resources r = activity.getResources();
		// The shown list may come from a different array, so each pick is matched back to a code
		// by comparing its label text with this full list.
		final String[] all = r.getStringArray(R.array.delete_repeating_labels);
		final int[] values = r.getIntArray(R.array.delete_repeating_values);
		// The occurrence is the first one when dtstart equals its begin; begin must be set.
		boolean isFirst = event.getDtstart() != null && event.getDtstart().longValue() == event.getBegin().longValue();
		final String[] labels = r.getStringArray(isFirst ? R.array.delete_repeating_labels2 : R.array.delete_repeating_labels);
		showChoice(activity, activity.getString(R.string.delete_recurring_event_title), labels, new ChoiceListener() {
			@Override
			public void onChoice(int index) {
				// Falls back to 2 (delete the series) when no label matches; with duplicate labels
				// the last match wins.
				int which = 2;
				for (int i = 0; i < all.length; i++) {
					if (all[i].equals(labels[index])) {
						which = values[i];
					}
				}
				afterDelete(activity, event, deleteRepeating(activity, event, which), close);
			}
		});
	}

	private long deleteRepeating(Activity activity, DOEvent event, int which) {
		EventDataBaseHelper helper = new EventDataBaseHelper();
		// Mode 0 leaves the series untouched and inserts a row with eventStatus 2 for this one
		// occurrence.
		if (which == 0) {
			// The same cancelled row the editor writes for "only this".
			ContentValues values0 = new ContentValues();
			values0.put("title", event.getTitle());
			values0.put("eventTimezone", event.getEventTimezone());
			values0.put("allDay", event.getAllDay());
			values0.put("calendar_id", event.getCalendar_id());
			values0.put("dtstart", event.getBegin());
			values0.put("dtend", event.getEnd());
			values0.put("original_sync_id", event.get_sync_id());
			values0.put("original_id", event.getEvent_id());
			// originalInstanceTime is the occurrence begin, which identifies the instance being
			// cancelled within its series.
			values0.put("originalInstanceTime", event.getBegin());
			values0.put("eventStatus", 2);
			if (event.getAllDay() != null && event.getAllDay() == 1) {
				values0.put("originalAllDay", event.getAllDay());
			}
			return helper.insertEventForCalendar(activity, values0);
		}
		// Mode 1 on the first occurrence, or with no dtstart, skips this block and falls through
		// to deleting the whole series.
		if (which == 1 && event.getDtstart() != null && event.getDtstart().longValue() != event.getBegin().longValue()) {
			// The series ends one second before this occurrence (UNTIL in UTC), or keeps only the
			// occurrences before it when it is a COUNT rule, as the editor's split does.
			String rRule = event.getRrule();
			EventRecurrence eventRecurrence = new EventRecurrence();
			eventRecurrence.parse(rRule);
			Time date = new Time();
			date.timezone = "UTC";
			date.set(event.getBegin());
			// Subtracting one second and then normalizing turns, for example, a begin at 00:00:00
			// UTC into 23:59:59 of the day before.
			date.second -= 1;
			date.normalize(false);
			// UNTIL is not set for a COUNT rule; the count is rewritten below instead.
			if (!rRule.contains("COUNT")) {
				eventRecurrence.until = date.format2445();
			}
			String repeat = eventRecurrence.toString();
			ContentValues valuesf = new ContentValues();
			valuesf.put("dtstart", event.getDtstart());
			if (repeat.contains("COUNT")) {
				// Finds the digits after COUNT= and replaces them with countIndex; for example,
				// COUNT=10 with countIndex 4 becomes COUNT=4, and the rest of the rule is kept.
				int start1 = repeat.indexOf("COUNT=");
				int i = start1 + 6;
				while (i < repeat.length() && Character.isDigit(repeat.charAt(i))) {
					i++;
				}
				valuesf.put("rrule", repeat.substring(0, start1 + 6) + event.getCountIndex() + repeat.substring(i));
			} else {
				valuesf.put("rrule", repeat);
			}
			// Only dtstart and rrule are rewritten; the series row keeps its other columns.
			return helper.modifyEventForCalendar(activity, event.getEvent_id(), valuesf);
		}
		// Mode 2, any other code, and mode 1 from the first occurrence or with no dtstart all
		// delete the series row.
		return helper.delEvents(activity, event.getEvent_id());
	}

	private void afterDelete(Activity activity, DOEvent event, long result, boolean close) {
		if (result != -1) {
			Toast.makeText(activity, activity.getString(R.string.alert_del_event_succe), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, activity.getString(R.string.alert_del_event_fail), Toast.LENGTH_SHORT).show();
		}
		// Set whether or not the delete succeeded.
		MyApplication.getInstance().isChanged = true;
		if (MyApplication.getInstance().mActivity2FragmentInterface != null) {
			// Home zone from preferences; an empty or unknown ID makes TimeZone.getTimeZone return
			// GMT.
			GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(getPrefs(activity).getString("preferences_home_tz", "")));
			gc.setTimeInMillis(event.getBegin());
			// The callback receives the occurrence's begin as a calendar in that zone.
			MyApplication.getInstance().mActivity2FragmentInterface.myResult(gc);
		}
		if (close) {
			dismiss();
		}
	}

	private interface ChoiceListener {
		void onChoice(int index);
	}

	private void showChoice(Activity activity, String title, String[] labels, final ChoiceListener listener) {
		Context context = getThemedContext(activity);
		View view = View.inflate(context, R.layout.event_repeat_delete_layout, null);
		((TextView) view.findViewById(R.id.repeat_title)).setText(title);
		ListView list = (ListView) view.findViewById(R.id.repeat_list);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Dismissed before the callback runs, so the callback may open another dialog and
				// replace mChoiceDialog.
				mChoiceDialog.dismiss();
				listener.onChoice(position);
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		builder.setNegativeButton(activity.getString(R.string.cancel_label), null);
		mChoiceDialog = builder.create();
		mChoiceDialog.setCanceledOnTouchOutside(true);
		mChoiceDialog.show();
	}

	private static Context getThemedContext(Activity activity) {
		// The dark theme ("1") wraps the activity in the Holo dialog theme; otherwise the
		// activity's own theme is used.
		if (getPrefs(activity).getString("preferences_default_theme", "0").equals("1")) {
			return new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog);
		}
		return activity;
	}

	private static SharedPreferences getPrefs(Context context) {
		// MODE_MULTI_PROCESS makes each call reread the file if another process has changed it.
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
	}
}
