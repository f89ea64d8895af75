/*
 * Feeds a list of events to an Android list view as rows on the month screen, one row per event.
 * The constructor reads the theme preference once and fixes the text colors and icon resources
 * used by every row. setData swaps in a new list and triggers a redraw, and getView builds each
 * row from the event at that position. A row shows the title, either an all-day label or a time
 * range, a chip tinted with the event or calendar color, and reminder, repeat and attendee icons
 * whose visibility ViewVisiableHelper decides.
 */
package com.obrevio.tinycalendar.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.utils.ViewVisiableHelper;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class MonthEventListAdapter extends BaseAdapter{

	private Activity mActivity;
	private ArrayList<DOEvent> mList;
	private LayoutInflater mLayoutInflater;
	private int mTimeColor;
	private int mTitleColor;
	private int mAttendeeIcon;
	private int mRepeatIcon;
	private int mReminderIcon;
	private boolean mIsDark;
	private SharedPreferences sp;

	public MonthEventListAdapter(Activity a) {
		this.mActivity = a;
		Resources r = mActivity.getResources();
		String preName = mActivity.getPackageName();
		// The preferences file named after the package plus "_preferences" supplies both the theme
		// here and the home time zone in getView, so the handle is kept in sp.
		sp = mActivity.getSharedPreferences(preName + "_preferences",
				Context.MODE_MULTI_PROCESS);
		// Only the exact string "1" selects the dark palette, and a missing key defaults to "0",
		// which is light. The choice is made once, so a theme change needs a new adapter.
		mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
		// Starts empty so getCount returns 0 until setData is called.
		mList = new ArrayList<DOEvent>();
		mLayoutInflater = LayoutInflater.from(a);
		if (mIsDark) {
			mTimeColor = Color.GRAY;
			mTitleColor = r.getColor(R.color.main_text_color_dark);
			mAttendeeIcon = R.mipmap.icon3_light;
			mRepeatIcon = R.mipmap.icon2_light;
			mReminderIcon = R.mipmap.icon1_light;
		} else {
			mTimeColor = r.getColor(R.color.agenda_item_where_text_color);
			mTitleColor = r.getColor(R.color.agenda_item_standard_color);
			mAttendeeIcon = R.mipmap.icon3;
			mRepeatIcon = R.mipmap.icon2;
			mReminderIcon = R.mipmap.icon1;
		}

	}

	public void setData(ArrayList<DOEvent> list) {
		// Keeps the caller's list itself rather than a copy. The list must be non-null, since
		// getCount calls size() on it.
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an event across setData calls.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		DOEvent doe = mList.get(position);

		// A fresh row is inflated on every call instead of using the passed-in convertView, so
		// every view below is filled from scratch for each row.
		convertView = mLayoutInflater.inflate(R.layout.month_event_item, null);
		viewHolder.color_iv = (ImageView) convertView.findViewById(R.id.eventColor_iv);
		viewHolder.event_title = (TextView) convertView.findViewById(R.id.event_title);
		viewHolder.event_type = (TextView) convertView.findViewById(R.id.event_type);
		viewHolder.attendee_iv = (ImageView) convertView.findViewById(R.id.attendee_icon);
		viewHolder.reminder_iv = (ImageView) convertView.findViewById(R.id.reminder_icon);
		viewHolder.repeat_iv = (ImageView) convertView.findViewById(R.id.repeat_icon);
		convertView.setTag(viewHolder);

		String title;
		// Both null and empty titles fall back to the localized no-title label.
		if (doe.getTitle() != null && !doe.getTitle().equals("")) {
			title = doe.getTitle();
		} else {
			title = mActivity.getString(R.string.no_title_label);
		}

		viewHolder.event_title.setText(title);

		// Only the value 1 counts as all-day. Any other value takes the timed-event branch.
		if (doe.getAllDay() == 1) {
			viewHolder.event_type.setText(mActivity.getString(R.string.all_day_label));
		} else {
			// Uses the home time zone preference. An empty or unknown id makes TimeZone fall back
			// to GMT.
			GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			gc.setTimeInMillis(doe.getBegin());
			// An offset of 0 means begin and end are on the same day, so only the start time from
			// gc is shown. Any other offset shows both ends as "beginDate, beginTime - endDate,
			// endTime".
			int doffset = MonthHelper.getDayOffest(doe.getBegin(), doe.getEnd());
			if (doffset == 0) {
				viewHolder.event_type.setText(FormatDateTime2Show.newEventTime2Show(mActivity, gc));
			} else {
				String beginDate = FormatDateTime2Show.date2Show1(mActivity, doe.getBegin());
				String endDate = FormatDateTime2Show.date2Show1(mActivity, doe.getEnd());
				String beginTime = FormatDateTime2Show.time2Show1(mActivity, doe.getBegin());
				String endTime = FormatDateTime2Show.time2Show1(mActivity, doe.getEnd());

				String alldayInfo = beginDate + ", " + beginTime + " - " + endDate + ", " + endTime;
				viewHolder.event_type.setText(alldayInfo);
			}

		}
		viewHolder.event_type.setTextColor(mTimeColor);
		viewHolder.event_title.setTextColor(mTitleColor);

		int e_color = doe.getEventColor();
		// A non-zero event color wins over the calendar color. A value of 0 means the event has no
		// color of its own.
		if (e_color != 0) {

			e_color = EditEventHelper.getEventColor2Show(mActivity, e_color, 0);

		} else {
			e_color = EditEventHelper.getCalenColor2Show(mActivity, doe.getCalendar_color(), 0);
		}

		// Being a guest of the event selects the guested variant of the chip drawable below.
		boolean intogued = Utils.getIsBeGuested(mActivity, doe);

		int eventbg_id;
		if (doe.getAllDay() == 1) {
			if (!intogued) {
				eventbg_id = R.mipmap.month_list_event_chip;
			} else {
				eventbg_id = R.mipmap.month_list_event_chip_guested;
			}
		} else {
			if (!intogued) {
				eventbg_id = R.mipmap.non_month_list_event_chip;
			} else {
				eventbg_id = R.mipmap.non_month_list_event_chip_guested;
			}
		}

		viewHolder.color_iv.setImageResource(eventbg_id);

		// The tint is applied after the chip image is chosen, so all four chip variants are
		// recolored the same way.
		viewHolder.color_iv.setColorFilter(e_color);

		// The theme's icons are set first, and the helper then shows or hides each one for this
		// event.
		viewHolder.repeat_iv.setImageResource(mRepeatIcon);
		viewHolder.reminder_iv.setImageResource(mReminderIcon);
		viewHolder.attendee_iv.setImageResource(mAttendeeIcon);
		ViewVisiableHelper.getIconVisiable(mActivity, doe, viewHolder.reminder_iv,
                viewHolder.repeat_iv, viewHolder.attendee_iv);

		return convertView;

	}

	/**
	 * Holds a row's child views and is attached to the row as its tag.
	 */
	static class ViewHolder {
		ImageView color_iv;
		TextView event_title;
		TextView event_type;
		ImageView reminder_iv;
		ImageView attendee_iv;
		ImageView repeat_iv;
	}
}
