/*
 * Shows a fixed array of strings in the same popup row layout as the reminder list, marking the
 * row at the index given at construction. The marked row shows its icon and the highlight text
 * color. Every other row hides the icon and uses the dark text color.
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

public class EditEventPrivacyLopAdapter extends BaseAdapter{
    private Activity mActivity;
    private String[] mStrs;
    private int mIndex;
    public EditEventPrivacyLopAdapter(Activity a, String[] list, int index){
        mActivity = a;
        mStrs = list;
        mIndex=index;
    }

    @Override
    public int getCount() {
        // A null array yields an empty list instead of failing.
        return mStrs!=null ? mStrs.length : 0;
    }

    @Override
    public Object getItem(int position) {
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
        // An index outside 0 to length minus one, such as -1, leaves every row unmarked. Unmarked
        // rows are reset explicitly because the row may be recycled and still carry the marked
        // look.
        if(position==mIndex){
            holder.remind_iv.setVisibility(View.VISIBLE);
            holder.remind_tv.setTextColor(Color.rgb(66,133,244));
        }else{
            holder.remind_iv.setVisibility(View.GONE);
            holder.remind_tv.setTextColor(Color.rgb(17,17,17));
        }
        return convertView;
    }
}
