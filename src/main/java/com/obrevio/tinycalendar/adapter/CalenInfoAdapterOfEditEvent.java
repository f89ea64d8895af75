/*
 * Feeds an expandable list with calendars grouped under string headers, for picking the calendar
 * of an event being edited. Group rows come from the ordered name list, and children come from the
 * TreeMap entry under that name, so both lookups go through the same name at each group position.
 * Each child row shows a color dot tinted with the calendar color, the display name, and a mark
 * when its id equals that of the calendar passed in at construction. The constructor also fills a
 * visibility map from each calendar's visible flag.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class CalenInfoAdapterOfEditEvent extends BaseExpandableListAdapter {
    private LayoutInflater mLayoutInflater;
    private TreeMap<String, ArrayList<DOCalendar>> mData;
    private ArrayList<String> mGrouList;
    private Activity mActivity;
    /**
     * Keyed by group name joined to display name, e.g. group "Local" and calendar "Home" give
     * "LocalHome". The value is false when getVisible() is 0 and true for any other value. Two
     * calendars giving the same key keep the later one's flag.
     */
    private HashMap<String, Boolean> map = new HashMap<>();
    private Typeface mTypeface;
    private DOCalendar mDoCalendar;

    public CalenInfoAdapterOfEditEvent(Activity mActivity,
                                       TreeMap<String, ArrayList<DOCalendar>> data,
                                       ArrayList<String> mGroup, DOCalendar calen) {
        this.mActivity=mActivity;
        this.mDoCalendar=calen;
        // The font is loaded from assets once here and reused for every group header.
        mTypeface = Typeface.createFromAsset(mActivity.getAssets(), "roboto-regular.ttf");
        mLayoutInflater = LayoutInflater.from(mActivity);
        mData=data;
        mGrouList=mGroup;
        // Groups with a missing or empty list add no map entries.
        for (String str : mGroup) {
            ArrayList<DOCalendar> doc = data.get(str);
            if (doc == null || doc.isEmpty()) {
                continue;
            }
            for (DOCalendar d : doc) {
                if (d.getVisible()==0) {
                    map.put(str + d.getCalendar_displayName(), false);
                } else {
                    map.put(str + d.getCalendar_displayName(), true);
                }
            }
        }
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The group position is turned into a name first, then the name into its list; every group
        // name must have a list in mData for this lookup and the child count to work.
        return mData.get(mGrouList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder1 viewHolder;
        DOCalendar nowCalendar = mData.get(mGrouList.get(groupPosition)).get(childPosition);
        // Recycled rows carry their holder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            viewHolder=new ViewHolder1();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.calendar_info_item, null);
            viewHolder.color_iv=convertView.findViewById(R.id.eventcolor);
            viewHolder.calendar_display_name=convertView.findViewById(R.id.calendar_display_name);
            viewHolder.select_tv=convertView.findViewById(R.id.selected_tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder1)convertView.getTag();
        }

        int color=nowCalendar.getCalendar_color();
        // SRC_IN keeps the dot's shape and replaces its pixels with the calendar color.
        viewHolder.color_iv.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        viewHolder.calendar_display_name.setText(nowCalendar.getCalendar_displayName());
        // Only the row whose id matches the calendar given to the constructor shows the selected
        // mark. The other rows are set GONE explicitly because a recycled row may still show it.
        if(mDoCalendar.get_id()==nowCalendar.get_id()){
            viewHolder.select_tv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.select_tv.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(mGrouList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGrouList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGrouList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Inflates a new header on each call instead of reusing convertView, so the holder is
        // never stored in or read from a tag.
        ViewHolder viewHolder=new ViewHolder();
        convertView = mLayoutInflater.inflate(R.layout.calendars_list_group_of_editevent, null);
        viewHolder.calendar_group=convertView.findViewById(R.id.itemgroupname);
        viewHolder.calendar_group.setText(mGrouList.get(groupPosition));
        viewHolder.calendar_group.setTypeface(mTypeface);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when the data changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    private class ViewHolder1 {
        /*  分组内容  */
        private ImageView color_iv;
        private TextView calendar_display_name;
        private TextView select_tv;
    }

    private class ViewHolder {
        private TextView calendar_group;
    }
}
