/*
 * Lists reminder choices in a popup: with type 1 the time units minute to week, otherwise
 * notification or email delivery. ss picks singular (1) or plural unit wording, and cur is the
 * position drawn selected, with a blue label and its icon visible. getView sets text, icon
 * visibility and color on every bind.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.tinycalendar.R;

public class notificationlvadapter extends BaseAdapter{
    Activity context;
    String string[];
    int type,cur;
    int ss;
    public notificationlvadapter(Activity context,int type,int cur,int ss) {
        this.context = context;
        this.type = type;
        this.cur = cur;
        this.ss = ss;
        // Any type other than 1 gets the two-entry list.
        if(type==1){
            string = new String[4];
            string[0]="Minute";
            string[1]="Hour";
            string[2]="Day";
            string[3]="Week";
        }else{
            string = new String[2];
            string[0]="As notification";
            string[1]="As email";
        }
    }

    @Override
    public int getCount() {
        return string.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder in the tag; text, icon visibility and color are all set
        // below, so nothing from an earlier position shows.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.remind_pop_list_item,null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.remind_tv = (TextView)convertView.findViewById(R.id.reming_pop_listitem_tv);
            viewHolder.remind_iv = (ImageView)convertView.findViewById(R.id.reming_pop_listitem_iv);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        String st = null;
        if(type==1){
            // Only ss equal to 1 keeps the singular; any other value, zero included, appends "s",
            // e.g. "Hour" becomes "Hours".
            if(ss==1){
                st = string[position];
            }else{
                st = string[position]+"s";
            }
        }else{
            viewHolder.remind_tv.setText(string[position]);
        }
        // A cur outside 0 to count minus 1 leaves every row unselected.
        if(cur==position){
            if(type==1){
                // Example: type 1, ss 2, cur 1 shows "Hours before" on row 1 and "Minutes",
                // "Days", "Weeks" on the others.
                viewHolder.remind_tv.setText(st+" before");
            }
            viewHolder.remind_iv.setVisibility(View.VISIBLE);
            viewHolder.remind_tv.setTextColor(Color.rgb(66,133,244));
        }else{
            if(type==1){
                viewHolder.remind_tv.setText(st);
            }
            viewHolder.remind_iv.setVisibility(View.GONE);
            viewHolder.remind_tv.setTextColor(Color.rgb(17,17,17));
        }
        return convertView;
    }

    class ViewHolder{
        TextView remind_tv;
        ImageView remind_iv;
    }
}
