/*
 * Lists a set of events for a "more" popup, each row holding a colored event icon and the event
 * title. The text color is fixed at construction from the dark flag: white when dark and black
 * otherwise.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.view.EventIconView;

import java.util.ArrayList;

public class MiniMoreAdapter extends BaseAdapter {


    private LayoutInflater mLayoutInflater;
    private ArrayList<DOEvent> mList;
    private Activity mActivity;
    private int textColor;

    public MiniMoreAdapter(Activity a,ArrayList<DOEvent> d,boolean isDark){
        this.mActivity=a;
        this.mList=d;
        mLayoutInflater=LayoutInflater.from(a);
        if(isDark){
            textColor= Color.WHITE;
        }else{
            textColor=Color.BLACK;
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DOEvent d=mList.get(position);
        MiniMoreAdapter.ViewHolder viewHolder=new MiniMoreAdapter.ViewHolder();
        // A new row is inflated on every call, so the icon added below is the only one in its
        // layout.
        convertView=mLayoutInflater.inflate(R.layout.mini_more_item, null);
        viewHolder.calendarColorLayout=convertView.findViewById(R.id.MiniMore_layout);
        viewHolder.color_checked=convertView.findViewById(R.id.MiniMoreEventTitle);
        //颜色的选择
        int color=d.getEventColor();
        // A color of 0 means the event has no color of its own, and the calendar color is used
        // instead. Both colors pass through EditEventHelper before use.
        if (color!=0) {
            color=EditEventHelper.getEventColor2Show(mActivity, color, 0);
        } else {
            color=EditEventHelper.getCalenColor2Show(mActivity, d.getCalendar_color(), 0);
        }

        // The third argument comes from Utils.getIsBeGuested for this event and is passed on to
        // the icon view.
        EventIconView colorView=new EventIconView(mActivity,color, Utils.getIsBeGuested(mActivity,d));

        viewHolder.calendarColorLayout.addView(colorView);



        String titleString="";
        // A null or empty title falls back to the no-title label string.
        if ((d.getTitle()!=null)&&(!d.getTitle().equals(""))) {
            titleString=d.getTitle();
        } else {
            titleString=mActivity.getString(R.string.no_title_label);
        }
        viewHolder.color_checked.setText(titleString);
        viewHolder.color_checked.setTextColor(textColor);

        return convertView;
    }


    private class ViewHolder {
        public LinearLayout calendarColorLayout;
        private TextView color_checked;


    }

}
