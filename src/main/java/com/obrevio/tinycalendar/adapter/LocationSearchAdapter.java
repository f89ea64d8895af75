/*
 * Shows place search results, splitting each string at its first comma into a city line and a
 * country line. Rows reuse their views through a holder kept in the view tag.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevio.tinycalendar.R;

import java.util.List;

public class LocationSearchAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<String> resultList;
    private Activity mActivity;

    public LocationSearchAdapter(Activity activity, List<String> data) {
        mActivity = activity;
        resultList = data;
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int i) {
        return resultList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.location_search_item, null);
            viewHolder.city=convertView.findViewById(R.id.location_city);
            viewHolder.country=convertView.findViewById(R.id.location_country);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String str=resultList.get(position);
        // For "Paris, France" locFind is 5, so the city is "Paris" and the country is "France"
        // after trim removes the leading space. Only the country part is trimmed, and any later
        // commas stay in the country text.
        int locFind=str.indexOf(",");
        if(locFind != -1){
            viewHolder.country.setVisibility(View.VISIBLE);
            viewHolder.city.setText(str.substring(0,locFind));
            viewHolder.country.setText(str.substring(locFind+1).trim());
        }else{
            viewHolder.country.setVisibility(View.GONE);
            viewHolder.city.setText(str);
        }
        return convertView;
    }

    public static class ViewHolder{
        private TextView city;
        private TextView country;
    }
}
