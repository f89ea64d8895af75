/*
 * Shows one circle per color in the given array for a color picker, with a check mark on each
 * entry equal to the current color. Each item is a circle view added into a freshly inflated row
 * layout.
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

public class EventColorAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Activity mActivity;
    private int[] mColorArray;
    private int mColor;

    public EventColorAdapter(Activity a,int color,int[] colorArray){
        this.mActivity=a;
        this.mColor=color;
        this.mColorArray=colorArray;
        mLayoutInflater=LayoutInflater.from(a);
    }
    @Override
    public int getCount() {
        // The array must not be null; its length is the item count.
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
        ViewHolder viewHolder=new ViewHolder();
        // A fresh row is inflated on every call, so the layout always holds exactly one circle.
        // Adding a circle to a recycled row would keep the earlier one as well.
        convertView=mLayoutInflater.inflate(R.layout.calendar_color_dialog_item, null);
        viewHolder.calendarColorLayout=convertView.findViewById(R.id.calendarColorLayout);
        viewHolder.color_checked=convertView.findViewById(R.id.color_checked);
        CalenCircleItemView eventsCircleItemView=new CalenCircleItemView(mActivity,mColorArray[position]);
        viewHolder.calendarColorLayout.addView(eventsCircleItemView);
        // The comparison is on the raw int, so if the array holds the current color twice, both
        // entries are checked.
        if (mColor==mColorArray[position]) {
            viewHolder.color_checked.setVisibility(View.VISIBLE);
        }else{
            viewHolder.color_checked.setVisibility(View.GONE);
        }
        return convertView;
    }


    private class ViewHolder {
        public LinearLayout calendarColorLayout;
        private ImageView color_checked;
    }
}
