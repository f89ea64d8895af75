/*
 * Lists reminder choices for a popup: one label per reminder, formatted by EditEventHelper,
 * followed by a final "custom..." entry. The labels are built once in the constructor. getView
 * marks the row whose reminder matches the current one by both minutes and method.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOReminder;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.EditEventHelper;

import java.util.ArrayList;

public class EditEventLopAdapter extends BaseAdapter {
    private ArrayList<DOReminder> mReminderList;
    private Activity mActivity;
    private DOReminder mDoReminder;
    private String[] mStrs;
    public EditEventLopAdapter(Activity a, ArrayList<DOReminder> list,DOReminder dor) {
        mActivity = a;
        mReminderList = list;
        mDoReminder=dor;
        if(list!=null){
            // Holds one slot more than the list for the trailing custom entry; with three
            // reminders the labels fill indexes 0 to 2 and index 3 holds "custom...". A null list
            // leaves mStrs null, and getCount then reports 0.
            mStrs=new String[list.size()+1];
            for(int t=0;t<list.size();t++){
                DOReminder d=list.get(t);
                mStrs[t]= EditEventHelper.getReminder2Show(d);
            }
            mStrs[list.size()]="custom...";
        }
    }

    @Override
    public int getCount() {
        return mStrs!=null ? mStrs.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Callers get no item or id back and must work from the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder
    {
        TextView remind_tv;
        ImageView remind_iv;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null)
        {
            convertView=mActivity.getLayoutInflater().inflate(R.layout.remind_pop_list_item, null);
            ViewHolder holder=new ViewHolder();
            holder.remind_tv=(TextView)convertView.findViewById(R.id.reming_pop_listitem_tv);
            holder.remind_iv=(ImageView)convertView.findViewById(R.id.reming_pop_listitem_iv);
            convertView.setTag(holder);
        }
        ViewHolder holder=(ViewHolder)convertView.getTag();
        holder.remind_tv.setText(mStrs[position]);

        // Positions past the reminder list, which means the custom entry, are never marked as
        // selected.
        if(position<mReminderList.size()){
            // Both minutes and method must match; a reminder with the same minutes but another
            // method stays unmarked. Unmarked rows are reset to the plain look because the row may
            // be recycled.
            if((mDoReminder.getMinutes()==mReminderList.get(position).getMinutes())&&(
                    mDoReminder.getMethod()==mReminderList.get(position).getMethod())){
                holder.remind_iv.setVisibility(View.VISIBLE);
                holder.remind_tv.setTextColor(Color.rgb(66,133,244));
            }else{
                holder.remind_iv.setVisibility(View.GONE);
                holder.remind_tv.setTextColor(Color.rgb(17,17,17));
            }
        }else{
            holder.remind_iv.setVisibility(View.GONE);
            holder.remind_tv.setTextColor(Color.rgb(17,17,17));
        }
        return convertView;
    }

}
