/*
 * Deprecated adapter that lists DOEvent items in two row styles. All-day events and events whose
 * getKuaday() exceeds 1 get a bordered single-line block filled with the event's color. Other
 * events get a title and a begin time tinted with that color. getItemViewType and getView apply
 * the same test, so a row is recycled only into the same style and the tag cast matches. setItem
 * swaps in a new list and refreshes the view.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.ColorUtil;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.view.TextViewBorder;

import java.util.ArrayList;

@Deprecated
public class WeekAgendaEventAdapter extends BaseAdapter{
	private Activity mActivity;
	private LayoutInflater mInflater;
	private Typeface mTypeface;
	/**
	 * Starts empty. A null list from setItem counts as empty in getCount and getItem, but getView
	 * and getItemViewType need a non-null list.
	 */
	private ArrayList<DOEvent> mList = new ArrayList<DOEvent>();
	
	public WeekAgendaEventAdapter(Activity c,Typeface tf) {
		this.mActivity = c ;
		this.mTypeface = tf;
		this.mInflater = LayoutInflater.from(mActivity) ;
	}

	@Override
	public int getCount() {
		return mList == null || mList.isEmpty() ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null || mList.isEmpty() ? null : mList.get(position);
	}

	public void setItem(ArrayList<DOEvent> l) {
		this.mList = l;
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		DOEvent doe = mList.get(position);
		return doe.getAllDay() == 1
				|| (doe.getKuaday() != null && doe.getKuaday() > 1) ? IMsgViewType.IMVT_COM_MSG
				: IMsgViewType.IMVT_TO_MSG;

	}
	@Override
	public int getViewTypeCount() {

		// Must cover both IMsgViewType constants, because ListView sizes its recycler by this
		// count and every returned type must be below it.
		return 2;
	}
	
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DOEvent doe = mList.get(position);
		boolean isComMsg = doe.getAllDay() == 1
				|| (doe.getKuaday() != null && doe.getKuaday() > 1) ? true : false;
		// A null or empty title falls back to the no_title_label string.
		String tempShowTitle = "";
		if (doe.getTitle() != null && !doe.getTitle().equals("")) {
			tempShowTitle = doe.getTitle();
		} else {
			tempShowTitle = mActivity.getString(R.string.no_title_label);
 		}
		// A nonzero event color wins, and zero falls back to the calendar's color; mode 1 gives
		// the shade used for the filled block.
		int color = doe.getEventColor();
		if (color != 0) {
			color = EditEventHelper.getEventColor2Show(mActivity, color, 1);
		} else {
			color = EditEventHelper.getCalenColor2Show(mActivity, doe.getCalendar_color(), 1);
		}
		// The red, green and blue bytes are split out with shifts. The result is later passed to
		// Color.HSVToColor, so index 2 is the brightness (value) component.
		float ss[] = ColorUtil.rgb2hsb((color >> 16) & 0xff, (color >> 8) & 0xff,
				color & 0xff);
		float hstemp[] = ss.clone();
		// The border keeps hue and saturation but lowers brightness by 0.6, so 0.9 becomes 0.3 and
		// gives a darker outline.
		hstemp[2] = (float) (hstemp[2] - 0.6);

		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;

		if (convertView == null) {
			if (isComMsg) {
				convertView = mInflater.inflate(R.layout.week_agenda_listview_item1,
						null);
				holder1 = new ViewHolder1();
				holder1.layout = (LinearLayout) convertView.findViewById(R.id.weekAgendaItem1Layout);
				holder1.tv = (TextViewBorder) convertView
						.findViewById(R.id.miaobian_tv);
				holder1.isComMsg = isComMsg;
				convertView.setTag(holder1);
			} else {
				convertView = mInflater.inflate(R.layout.week_agenda_listview_item2,
						null);
				holder2 = new ViewHolder2();
				holder2.begin = (TextView) convertView.findViewById(R.id.WeekAgendaEventBegin);
				holder2.layout = (LinearLayout) convertView.findViewById(R.id.week_agenda_listview_item_layout);
				holder2.title = (TextView) convertView
						.findViewById(R.id.WeekAgendaEventTitle);
				holder2.isComMsg = isComMsg;
				convertView.setTag(holder2);
			}
		} else {
			// A convertView can come only from a row of the same view type, so its tag is the
			// matching holder.
			if (isComMsg) {
				holder1 = (ViewHolder1) convertView.getTag();
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
		}
		// Exactly one holder is non-null, chosen by isComMsg.
		if (holder1 != null) {
			boolean isBe = Utils.getIsBeGuested(mActivity, doe);			
			// When Utils.getIsBeGuested returns false, the block is filled with the color and
			// bordered in the darker shade. When it returns true, the block is white with black
			// text, and the color goes to setColor instead.
			if (!isBe) {				
				holder1.tv.setColor(true, mActivity, Color.HSVToColor(hstemp), isBe);
				holder1.tv.setBackgroundColor(color);
				// Text contrast follows fill brightness: 0.5 gives near-white text, while 0.9 (0.8
				// or above) gives near-black text.
				if (ss[2] < 0.8) {
					holder1.tv.setTextColor(Color.rgb(0xf1, 0xf1, 0xf1));
				} else {
					holder1.tv.setTextColor(Color.rgb(0x1d, 0x1d, 0x1d));
				}
			}else {
				holder1.tv.setColor(true, mActivity, color, isBe);
				holder1.tv.setTextColor(Color.BLACK);
				holder1.tv.setBackgroundColor(Color.WHITE);
			}		
			holder1.tv.setTextSize(11);
			holder1.tv.setSingleLine();
			// Rows whose getIs_pre() equals 1 get a "<< " prefix on the title.
			if (doe.getIs_pre() != null && doe.getIs_pre() == 1) {
				tempShowTitle = "<< " + tempShowTitle;
			}
			holder1.tv.setText(tempShowTitle);
			// The left padding is 10 pixels, and the text size of 11 set above is in sp.
			holder1.tv.setPadding(10, 0, 0, 0);
			holder1.tv.setGravity(Gravity.CENTER_VERTICAL);
			holder1.tv.setTypeface(mTypeface);
		}
		if (holder2 != null) {
			holder2.title.setText(tempShowTitle);
			holder2.title.setTypeface(mTypeface);
			// The begin time is tinted with mode 0 of the same event-or-calendar color choice, not
			// the mode 1 shade used for blocks.
			if (doe.getEventColor() != 0) {
				color = EditEventHelper.getEventColor2Show(mActivity, doe.getEventColor(), 0);
			} else {
				color = EditEventHelper.getCalenColor2Show(mActivity, doe.getCalendar_color(), 0);
			}
			holder2.begin.setTextColor(color);
			
			holder2.begin.setText(FormatDateTime2Show.time2Show(mActivity,
					doe.getBegin()));

		}
		return convertView;
	}

	/**
	 * Cached views for the bordered block style.
	 */
	public static class ViewHolder1 {
		public boolean isComMsg;
		public LinearLayout layout;
		public TextViewBorder tv;
		
	}

	/**
	 * Cached views for the title-and-begin-time style.
	 */
	public static class ViewHolder2 {
		public boolean isComMsg;
		public LinearLayout layout;
		public TextView begin;
		public TextView title;
		
	}

}
