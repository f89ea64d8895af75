/*
 * Adapter for a colour picker that shows one cell per entry in calen_rgb_after_nonallday, each
 * drawn as a CalenCircleItemView. The colour passed in marks the current choice: only cells whose
 * colour equals it show the check mark, so a colour that is not in the array leaves every cell
 * unchecked.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.view.CalenCircleItemView;

public class CalenColorAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Activity mActivity;
	private int mColor;
	private int[] mColorArray;

	public CalenColorAdapter(Activity activity, int color) {
		mActivity = activity;
		mColor = color;
		mColorArray = mActivity.getResources().getIntArray(
				R.array.calen_rgb_after_nonallday);
		mLayoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return mColorArray.length;
	}

	@Override
	public Object getItem(int position) {
		return mColorArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh layout is inflated on every call, so each circle is added to an empty container;
		// adding it to a reused convertView would stack several circles in one cell.
		ViewHolder mHolder = new ViewHolder();
		convertView = mLayoutInflater.inflate(R.layout.calendar_color_dialog_item,
				null);
		mHolder.calendarColorLayout = (LinearLayout)convertView
				.findViewById(R.id.calendarColorLayout);
		mHolder.color_checked = (ImageView) convertView
				.findViewById(R.id.color_checked);
		CalenCircleItemView calenCircleItem = new CalenCircleItemView(
				mActivity, mColorArray[position]);

		mHolder.calendarColorLayout.addView(calenCircleItem);

		// Comparison is by exact int value, so the alpha channel must match as well.
		if (mColor == mColorArray[position]) {
			mHolder.color_checked.setVisibility(View.VISIBLE);
		} else {
			mHolder.color_checked.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView color_checked;
		public LinearLayout calendarColorLayout;
	}

}
