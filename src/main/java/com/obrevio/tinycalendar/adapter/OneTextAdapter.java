/*
 * Backs a list of strings with rows inflated from one_text_item. It reuses recycled rows and
 * restyles every row on each bind with its text, the shared typeface and the color chosen at
 * construction.
 */
package com.obrevio.tinycalendar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevio.tinycalendar.R;

import java.util.ArrayList;

/**
 * Adapter for a list of plain strings, one TextView row each (the main menu popup). Text is white
 * on the dark theme and black otherwise.
 */
public class OneTextAdapter extends BaseAdapter {
	private ArrayList<String> mData;
	private LayoutInflater mInflater;
	private Typeface mTypeface;
	private int mTextColor;

	public OneTextAdapter(Context context, ArrayList<String> data) {
		this.mData = data;
		mInflater = LayoutInflater.from(context);
		// Loaded once per adapter and shared by every row.
		mTypeface = Typeface.createFromAsset(context.getAssets(), "roboto-regular.ttf");
		// Reads the app's default preferences file. The theme is read only here, so a theme change
		// shows up only in a newly built adapter.
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences",
				Context.MODE_MULTI_PROCESS);
		// Only the value "1" counts as dark; a missing key defaults to "0".
		mTextColor = sp.getString("preferences_default_theme", "0").equals("1") ? Color.WHITE : Color.BLACK;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids do not stay stable when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.one_text_item, parent, false);
		}
		// Looked up on every call, including for recycled rows, since no view holder is kept.
		tv = (TextView) convertView.findViewById(R.id.textview1);
		tv.setText(mData.get(position));
		tv.setTextColor(mTextColor);
		tv.setTypeface(mTypeface);
		return convertView;
	}
}
