/*
 * Lists event colors for a color picker dialog, one row per entry of the given color array, and
 * marks the row whose color equals the event's current color. Each row's name comes from the
 * application-wide COLOR_EVENT_NAME array at the same position, so that array needs at least as
 * many entries as the color array.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;

public class choosecolordailogitem extends BaseAdapter{

    private LayoutInflater mLayoutInflater;
    private int[] mColorArray;
    private int mCurrentEventColor;
    public choosecolordailogitem(Activity mAC ,int[] Color_Array,int currentcolor){
        mColorArray = Color_Array;
        this.mLayoutInflater=LayoutInflater.from(mAC);
        mCurrentEventColor=currentcolor;
    }
    @Override
    public int getCount() {
        return mColorArray.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so no state from another
        // position can show.
        ViewHolder Holder=new ViewHolder();
        View  convert = mLayoutInflater.inflate(R.layout.newcolor_item, null);
        Holder.name_tv=(TextView)convert.findViewById(R.id.color_name);
        Holder.color_selected=(ImageView) convert.findViewById(R.id.color_selected);
        Holder.color_iv=(ImageView)convert.findViewById(R.id.eventoval);
        Holder.color_in_iv=(ImageView) convert.findViewById(R.id.eventovalin);
        Holder.name_tv.setText(MyApplication.getInstance().COLOR_EVENT_NAME[position]);
        // SRC_IN tints the oval drawable's opaque pixels with the row's color.
        Holder.color_iv.getDrawable().setColorFilter(mColorArray[position],PorterDuff.Mode.SRC_IN);
        // Exact int match, alpha included; if several entries equal the current color, each of
        // them is marked.
        if(mColorArray[position]==mCurrentEventColor){
            Holder.color_selected.setVisibility(View.VISIBLE);
            Holder.color_in_iv.setVisibility(View.GONE);
            Holder.name_tv.setTextColor(Color.rgb(66,133,244));
        }else{
            Holder.color_in_iv.setVisibility(View.VISIBLE);
            Holder.color_selected.setVisibility(View.GONE);
            Holder.name_tv.setTextColor(Color.rgb(17,17,17));
        }

        return convert;
    }
    public static class ViewHolder {
        private TextView name_tv;
        private ImageView color_iv;
        private ImageView color_selected;
        private ImageView color_in_iv;
    }
}
