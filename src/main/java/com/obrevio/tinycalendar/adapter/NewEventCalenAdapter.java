/*
 * Adapter over DOCalendar entries for a drop-down selector. The closed view shows a calendar's
 * display name and account name, and each drop-down row adds a color icon ahead of the same two
 * texts. Both row builders read the entry at the given position, inflate a new layout, apply the
 * typeface passed to the constructor and fill the text views. The list is held by reference, so
 * getCount always reports its current size.
 */
package com.obrevio.tinycalendar.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.view.EventIconView;

import java.util.ArrayList;

public class NewEventCalenAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Typeface mTypeface;
	private ArrayList<DOCalendar> mList;

	public NewEventCalenAdapter(Context c,ArrayList<DOCalendar> list,Typeface t) {
		this.mContext = c;
		this.mList = list;
		this.mTypeface = t;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	
	@Override
	public int getCount() {
		
		// The list passed to the constructor must not be null, since its size is read directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Row ids are simply the positions.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DOCalendar mDoCalendar = mList.get(position);
		ViewHolder viewHolder = new ViewHolder();
		// a fresh row is inflated every time
		View view = mLayoutInflater.inflate(R.layout.editevent_calendar_item, null);
		viewHolder.display_name = (TextView) view.findViewById(R.id.CalendarDisplayName_tv);
		viewHolder.ownerAccount = (TextView) view.findViewById(R.id.CalendarAccountName_tv);
		view.setTag(viewHolder);
		viewHolder.display_name.setTypeface(mTypeface);
		viewHolder.ownerAccount.setTypeface(mTypeface);
		viewHolder.display_name.setText(mDoCalendar.getCalendar_displayName());
		viewHolder.ownerAccount.setText(mDoCalendar.getAccount_name());
		return view;
	}
	

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		DOCalendar mDoCalendar = mList.get(position);
		ViewHolderDrop viewHolder = new ViewHolderDrop();
		// a fresh row is inflated every time, so the icon is added only once
		View view = mLayoutInflater.inflate(R.layout.edit_event_calendar_dropitem, null);
		viewHolder.layout = (LinearLayout) view.findViewById(R.id.CalendarIconLayout);
		viewHolder.display_name = (TextView) view.findViewById(R.id.CalendarDisplayName_tv);
		viewHolder.ownerAccount = (TextView) view.findViewById(R.id.CalendarAccountName_tv);
		view.setTag(viewHolder);
		// The raw calendar color goes through getCalenColor2Show with mode 0 before it tints the
		// icon, which is appended to CalendarIconLayout ahead of the texts.
		int color = mDoCalendar.getCalendar_color();		
		EventIconView eventIconView = new EventIconView(mContext, EditEventHelper.getCalenColor2Show(mContext, color, 0), false);
		viewHolder.layout.addView(eventIconView);
		viewHolder.display_name.setTypeface(mTypeface);
		viewHolder.ownerAccount.setTypeface(mTypeface);
		viewHolder.display_name.setText(mDoCalendar.getCalendar_displayName());
		viewHolder.ownerAccount.setText(mDoCalendar.getAccount_name());
		return view;
	}

	
	
	/**
	 * Text views of a closed-view row, stored as the view's tag.
	 */
	public static class ViewHolder {  
	    public TextView display_name;  
	    public TextView ownerAccount;  
	  
	}

	/**
	 * Icon container and text views of a drop-down row.
	 */
	public static class ViewHolderDrop {  
	    public LinearLayout layout;
	    public TextView display_name;  
	    public TextView ownerAccount;  
	  
	}

}
