/*
 * Shows one list row per day from a map of dates to event lists, with a month header, the day
 * number and weekday, and one colored, clickable block per event. Row positions map to map keys
 * through mGroup, while getCount uses the map's size, so the two must describe the same days in
 * the same order. setData swaps both and refreshes the list. Tapping an event block looks the
 * event up again by row index and event index and opens an info dialog for it.
 */
package com.obrevio.tinycalendar.agendaView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.fragment.EventInfoDialogFragment;
import com.obrevio.tinycalendar.utils.ColorUtil;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.utils.WeekHelper;
import com.obrevio.tinycalendar.view.CycleShape;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

public class AgendaAdapter extends BaseAdapter {
	
	private Activity mActivity;
	/**
	 * Day key to that day's events; every key in mGroup is expected to be present here.
	 */
	private TreeMap<String, ArrayList<DOEvent>> mData;
	private LayoutInflater mLayoutInflater;
	private Drawable mBgDrawable;
	private boolean mIsDark;
	private int mTextColor;
	/**
	 * Ordered day keys; the entry at a position is the key whose events that row shows.
	 */
	private ArrayList<String> mGroup;
	private DOEvent event;

	public AgendaAdapter(int mDayPosition, Activity mActivity, boolean mIsDark, TreeMap<String, ArrayList<DOEvent>> mData,  ArrayList<String> mGroup){
		this.mActivity = mActivity;
		this.mIsDark = mIsDark;
		this.mData = mData;
		this.mGroup = mGroup;
		mLayoutInflater = LayoutInflater.from(mActivity);
	}

	/**
	 * Replaces both collections together so that positions and keys stay matched, then asks the
	 * list to redraw.
	 */
	public void setData(TreeMap<String, ArrayList<DOEvent>> mData, ArrayList<String> mGroup) {
		this.mData = mData;
		this.mGroup = mGroup;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole event list for the day, not a single event.
		return mData.get(mGroup.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call but is replaced by the tagged one when a recycled
		// view arrives.
		ViewHolder mHolder = new ViewHolder();
		if (mIsDark) {
			mBgDrawable = mActivity.getResources().getDrawable(R.color.main_bg_dark);
		}else{
			mBgDrawable = new ColorDrawable(Color.WHITE);
		}
		if (convertView==null) {
			convertView = mLayoutInflater.inflate(R.layout.agenda_item, null);
			
			mHolder.monthTxt = (TextView) convertView.findViewById(R.id.monthTxt);
			mHolder.dayTxt = (TextView) convertView.findViewById(R.id.dayTxt);
			mHolder.weekTxt = (TextView) convertView.findViewById(R.id.weekTxt);
			
			mHolder.agendaLayout = (LinearLayout) convertView.findViewById(R.id.agendaLayout);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// Set on every call, because a recycled row keeps whatever background it had before.
		Utils.setBackgroundOfVersion(convertView, mBgDrawable);
		
		String time = mGroup.get(position);
		// The key is read by fixed offsets: year from chars 0-3, month from 5-6 and day from 8-9;
		// a month of "03" becomes 2 because calendar months count from zero.
		GregorianCalendar timeGc = new GregorianCalendar(Integer.parseInt(time.substring(0, 4)),
				Integer.parseInt(time.substring(5, 7))-1, Integer.parseInt(time.substring(8, 10)));
		
		mHolder.monthTxt.setText(MonthHelper.getMonth2Show_all(mActivity,timeGc.get(GregorianCalendar.MONTH)) + ", " + timeGc.get(GregorianCalendar.YEAR));
		
		// The month header shows only on the first row and on any row whose year or month differs
		// from the row above, so each month appears once.
		if(position == 0){
			mHolder.monthTxt.setVisibility(View.VISIBLE);
		}else{
			String time2 = mGroup.get(position-1);
			GregorianCalendar timeGc2 = new GregorianCalendar(Integer.parseInt(time2.substring(0, 4)),
					Integer.parseInt(time2.substring(5, 7))-1, Integer.parseInt(time2.substring(8, 10)));
			if (timeGc2.get(GregorianCalendar.YEAR)==timeGc.get(GregorianCalendar.YEAR) &&
					timeGc2.get(GregorianCalendar.MONTH)==timeGc.get(GregorianCalendar.MONTH)) {
				mHolder.monthTxt.setVisibility(View.GONE);
			}else{
				mHolder.monthTxt.setVisibility(View.VISIBLE);
			}
		}
		
		if (mData!=null && !mData.isEmpty()) {
			if (mData.get(mGroup.get(position))!=null && mData.get(mGroup.get(position)).size()>0) {
				mHolder.dayTxt.setText(time.substring(8, 10));
				mHolder.weekTxt.setText(WeekHelper.getWeek2Show_abr(mActivity,timeGc.get(GregorianCalendar.DAY_OF_WEEK)));
				String tz = Utils.getTimeZone(mActivity);
				GregorianCalendar currentGc = new GregorianCalendar(TimeZone.getTimeZone(tz));
				
				mTextColor = mActivity.getResources().getColor(R.color.main_text_color_dark);
				
				// Today's row takes the highlight color whatever its weekday; other rows get theme
				// colors, and then weekends are overridden to red.
				if (MonthHelper.GcEquals(currentGc, timeGc)) {
					mHolder.dayTxt.setTextColor(mActivity.getResources().getColor(R.color.nav_selected_tv_color));
					mHolder.weekTxt.setTextColor(mActivity.getResources().getColor(R.color.nav_selected_tv_color));
					if (mIsDark) {
						mHolder.monthTxt.setTextColor(Color.rgb(142, 142, 142));
					}else{
						mHolder.monthTxt.setTextColor(Color.rgb(122, 122, 122));
					}
				}else{
					if (mIsDark) {
						// Weekday colors are set only for Monday to Friday; Saturday and Sunday
						// fall through to the red assignment below.
						if (!(timeGc.get(GregorianCalendar.DAY_OF_WEEK)==GregorianCalendar.SUNDAY ||
								timeGc.get(GregorianCalendar.DAY_OF_WEEK)==GregorianCalendar.SATURDAY)) {
							mHolder.dayTxt.setTextColor(Color.rgb(255, 255, 255));
							mHolder.weekTxt.setTextColor(Color.rgb(214, 214, 214));
						}
						mHolder.monthTxt.setTextColor(Color.rgb(142, 142, 142));
					}else{
						if (!(timeGc.get(GregorianCalendar.DAY_OF_WEEK)==GregorianCalendar.SUNDAY ||
								timeGc.get(GregorianCalendar.DAY_OF_WEEK)==GregorianCalendar.SATURDAY)) {
							mHolder.dayTxt.setTextColor(Color.rgb(49, 49, 49));
							mHolder.weekTxt.setTextColor(Color.rgb(117, 117, 117));
						}
						mHolder.monthTxt.setTextColor(Color.rgb(122, 122, 122));
					}
					
					if(timeGc.get(GregorianCalendar.DAY_OF_WEEK)==GregorianCalendar.SUNDAY || timeGc.get(GregorianCalendar.DAY_OF_WEEK)==GregorianCalendar.SATURDAY){
						mHolder.dayTxt.setTextColor(Color.rgb(255, 0, 0));
						mHolder.weekTxt.setTextColor(Color.rgb(255, 0, 0));
					}
				}
				
				// A recycled row still holds the previous day's event blocks, so they are cleared
				// before this day's are added.
				mHolder.agendaLayout.removeAllViews();
				// Copied to a final local so the click listener can capture the row position.
				final int index=position;
				for (int i=0;i<mData.get(mGroup.get(position)).size();i++) {
					event = mData.get(mGroup.get(position)).get(i);
					
					LinearLayout layout = new LinearLayout(mActivity);
					
					LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.agenda_title_item_layout,null);
					linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					TextView textView = (TextView) linearLayout.findViewById(R.id.title_text);
					TextView timeTxt = (TextView) linearLayout.findViewById(R.id.time_text);
				
					String eventName = mActivity.getResources().getString(R.string.no_title_label);
					// A null or empty title falls back to the localized no-title label.
					if (event.getTitle()!=null && !"".equals(event.getTitle())) {
						eventName = event.getTitle();
					}

					int eventColor = event.getEventColor();
					// A zero event color means the event has no color of its own, so the
					// calendar's color is used.
					if (eventColor!=0) {
						eventColor = EditEventHelper.getEventColor2Show(mActivity, eventColor, 1);
					}else{
						eventColor = EditEventHelper.getCalenColor2Show(mActivity, event.getCalendar_color(), 1);
					}

					// The masks take red from bits 0-7 and blue from bits 16-23 of the chosen
					// color before converting it to HSB.
					int red = eventColor&0xff;
					int green = (eventColor>>8)&0xff;
					int blue = (eventColor>>16)&0xff;
					float [] ss = ColorUtil.rgb2hsb(red, green, blue);
					// Above 0.8 on the third rgb2hsb component, text is dark; below it, light. Guest
					// events keep the row default.
					mTextColor = mActivity.getResources().getColor(R.color.main_text_color_dark);
					if(!Utils.getIsBeGuested(mActivity,event)) {
						if (ss[2] < 0.8) {
							mTextColor = Color.rgb(241, 241, 241);
						} else {
							mTextColor = Color.rgb(29, 29, 29);
						}
					}

					// All-day events get a 32dp block with only the title; timed events get 52dp
					// so the time line fits under the title.
					if (event.getAllDay() == 1) {
						linearLayout.setMinimumHeight(Utils.dp2px(mActivity, 32));
						textView.setVisibility(View.VISIBLE);
						timeTxt.setVisibility(View.GONE);
					} else {
						linearLayout.setMinimumHeight(Utils.dp2px(mActivity, 52));
						textView.setVisibility(View.VISIBLE);
						timeTxt.setVisibility(View.VISIBLE);
					}

					String bTime = FormatDateTime2Show.time2Show1(mActivity, event.getBegin());
					String eTime = FormatDateTime2Show.time2Show1(mActivity, event.getEnd());
					String timeRange = "";
					// When begin and end fall on different days, both dates are prefixed to the
					// times; otherwise only the two times are joined.
					if (MonthHelper.getDayOffest(event.getBegin(), event.getEnd())>0) {
						String dateE="";
						String dateB="";
						dateB= FormatDateTime2Show.date2Show1(mActivity, event.getBegin());
						dateE= FormatDateTime2Show.date2Show1(mActivity, event.getEnd());
						timeRange=dateB+", "+bTime+" - "+dateE+", "+eTime;
					}else{
						timeRange=bTime+" - "+eTime;
					}
					textView.setText(eventName);
					timeTxt.setText(timeRange);
					timeTxt.setSingleLine(true);
					timeTxt.setEllipsize(TextUtils.TruncateAt.END);
					textView.setTextColor(mTextColor);
					timeTxt.setTextColor(mTextColor);
					ShapeDrawable mShapeDrawable = new ShapeDrawable();
					// The block's background is a CycleShape in the event color, with a 2dp value
					// passed in.
					mShapeDrawable.setShape(new CycleShape(eventColor, Utils.dp2px(mActivity, 2)));
					Utils.setBackgroundOfVersion(linearLayout, mShapeDrawable);
					layout.setPadding(0,Utils.dp2px(mActivity,5),0,Utils.dp2px(mActivity, 5));
					layout.addView(linearLayout);
					// The event index is captured too, so a tap finds its event by row index and
					// position in the list.
					final int j = i;
					layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Every step is re-checked at tap time because setData may have
							// replaced the data since this row was built, leaving the captured
							// indices out of range or pointing at other days.
							if (index<mGroup.size() && mGroup.get(index)!=null && mData.get(mGroup.get(index))!=null &&
									mData.get(mGroup.get(index)).size()>j && mData.get(mGroup.get(index)).get(j)!=null ) {
								ArrayList<DOEvent> mDataList = mData.get(mGroup.get(index));
								if (mDataList!=null && j<mDataList.size() && mDataList.get(j)!=null) {
									DOEvent doe=mData.get(mGroup.get(index)).get(j);
									EventInfoDialogFragment eventInfoDialogFragment = new EventInfoDialogFragment();
									Bundle bundle = new Bundle();
									// The event goes to the dialog as a serializable argument
									// under the key "doe".
									bundle.putSerializable("doe", doe);
									eventInfoDialogFragment.setArguments(bundle);
									eventInfoDialogFragment.show(mActivity.getFragmentManager(), "");
								}
							}
						}
					});
					mHolder.agendaLayout.addView(layout);
				}
			}
		}

		return convertView;
	}
	
	/**
	 * Caches a row's views on the row's tag so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder{
		public TextView monthTxt;
		public TextView dayTxt;
		public TextView weekTxt;
		/**
		 * Container that receives one block per event, rebuilt on every bind.
		 */
		public LinearLayout agendaLayout;
	}
}
