/*
 * Sets visibility and sizes of calendar views from event data and month-layout numbers: event
 * icons follow reminder and attendee lookups and the end time, the fifth and sixth week rows
 * follow the row count, and landscape week labels are filled inside a given view. The methods are
 * static, share no state and may be called in any order.
 */
package com.obrevio.tinycalendar.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOAttendee;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOReminder;
import com.obrevio.tinycalendar.R;

import java.util.ArrayList;

public class ViewVisiableHelper {
	public static void getIconVisiable(Context mContext, DOEvent event, ImageView reminder,ImageView repeat,ImageView attendee){
		// A new ReminderHelper is built on each call; the reminder icon is shown only for a
		// non-empty list for this event id, and a null result counts as empty.
		ReminderHelper reminHelper =new ReminderHelper(mContext);
		ArrayList<DOReminder> list=reminHelper.getAllReminder(event.getEvent_id());
		if(list!=null&&!list.isEmpty()){
			reminder.setVisibility(View.VISIBLE);
		}else{
			reminder.setVisibility(View.GONE);
		}
		// The repeat icon depends only on the end time: shown when getDtend() is exactly 0, hidden
		// for any other value.
		if(event.getDtend()==0){
			repeat.setVisibility(View.VISIBLE);
		}else{
			repeat.setVisibility(View.GONE);
		}
		AttendeeHelper Helper =new AttendeeHelper(mContext);
		ArrayList<DOAttendee> List=Helper.getAllAttendee(event.getEvent_id());
		// Unlike the other two icons, the attendee icon is hidden with INVISIBLE rather than GONE,
		// so it keeps its space in the layout.
		if(List!=null&&!List.isEmpty()){
			attendee.setVisibility(View.VISIBLE);
		}else{
			attendee.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 设置月视图的大小和周的行数
	 * @param isCustom
	 * @param weekView5
	 * @param weekView6
	 * @param mSumDayHeight
	 * @param mRow
     */
	public static void setWeekHeightOfMonth(boolean isCustom,View weekView5,View weekView6,int mSumDayHeight,int mRow){
		// Custom mode accepts 3 or 4 rows and normal mode 5 or 6; any other count hides both extra
		// rows. Each shown row gets mSumDayHeight/mRow by integer division, e.g. 600 over 5 rows
		// gives 120, written into the view's existing LayoutParams.
		if(isCustom){
			if(mRow==3){
				weekView5.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams weekView5Params=weekView5.getLayoutParams();
				weekView5Params.height=mSumDayHeight/mRow;
				weekView6.setVisibility(View.GONE);
			}else if(mRow==4){
				weekView5.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams weekView5Params=weekView5.getLayoutParams();
				weekView5Params.height=mSumDayHeight/mRow;
				weekView6.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams weekView6Params=weekView6.getLayoutParams();
				weekView6Params.height=mSumDayHeight/mRow;
			}else{
				weekView5.setVisibility(View.GONE);
				weekView6.setVisibility(View.GONE);
			}
		}else{
			if(mRow==5){
				weekView5.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams weekView5Params=weekView5.getLayoutParams();
				weekView5Params.height=mSumDayHeight/mRow;
				weekView6.setVisibility(View.GONE);
			}else if(mRow==6){
				weekView5.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams weekView5Params=weekView5.getLayoutParams();
				weekView5Params.height=mSumDayHeight/mRow;
				weekView6.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams weekView6Params=weekView6.getLayoutParams();
				weekView6Params.height=mSumDayHeight/mRow;
			}else{
				weekView5.setVisibility(View.GONE);
				weekView6.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 横屏按月显示时复系星期的显示问题
	 * @param textColor
	 * @param v
	 * @param row
	 * @param width
	 * @param height
	 * @param strs
	 */
	public static void setLandWeekHeightOfMonth(int textColor,View v,int row, int width, int height,String[] strs){
		// Labels week1 to week4 are always filled whatever row is; week5 and week6 are hidden
		// first and only shown and appended for row of at least 5 or 6. strs needs one entry per
		// filled label, e.g. row 5 and height 500 gives five labels of height 100 reading strs[0]
		// to strs[4].
		TextView week1 = (TextView) v.findViewById(R.id.week1);
		TextView week2 = (TextView) v.findViewById(R.id.week2);
		TextView week3 = (TextView) v.findViewById(R.id.week3);
		TextView week4 = (TextView) v.findViewById(R.id.week4);
		TextView week5 = (TextView) v.findViewById(R.id.week5);
		TextView week6 = (TextView) v.findViewById(R.id.week6);
		ArrayList<TextView> weeks = new ArrayList<TextView>();
		weeks.add(week1);
		weeks.add(week2);
		weeks.add(week3);
		weeks.add(week4);
		week5.setVisibility(View.GONE); 
		week6.setVisibility(View.GONE); 
		if(row >= 5){
			weeks.add(week5);
			week5.setVisibility(View.VISIBLE); 
		}
		if(row >= 6){
			weeks.add(week6);
			week6.setVisibility(View.VISIBLE); 
		}
		for(int i = 0;i < weeks.size();i++){
			TextView tv = weeks.get(i);
			tv.setTextColor(textColor);
			tv.setWidth(width);
			tv.setHeight(height/row);
			tv.setText(strs[i]);
		}
	}
}
