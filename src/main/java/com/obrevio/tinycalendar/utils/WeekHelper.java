/*
 * Turns a week-start day name ("Sunday" to "Saturday") into values for laying out and computing
 * calendar weeks, and maps java.util.Calendar day constants to localized day labels.
 * getFirstDayOfWeek2Show builds the rotated header labels plus the Saturday and Sunday positions,
 * while the two Compute methods give the same start day as a Calendar constant or as a zero-based
 * index. weekSumBySize reads one week-of-year number per row from a grid of consecutive days. All
 * methods are static and keep no state.
 */
package com.obrevio.tinycalendar.utils;

import android.content.Context;
import android.util.Log;

import com.obrevio.tinycalendar.DataObject.DOWeekTitle;
import com.obrevio.tinycalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class WeekHelper {

    public static DOWeekTitle getFirstDayOfWeek2Show(Context context, String startDay) {

    		// Matching is exact and case-sensitive; when startDay matches none of the seven names,
    		// weeks stays null and the positions keep their defaults of 6 and 1, and a null
    		// startDay throws NullPointerException at the first equals call.
    		String[] weeks = null;
    		int sat = 6;
    		int sun = 1;
    		if (startDay.equals("Sunday")) {
    			// Each branch rotates the seven labels so the chosen day comes first, then records
    			// the zero-based indexes where Saturday and Sunday land; for example, starting on
    			// Wednesday puts Saturday at index 3 and Sunday at index 4.
    			weeks = new String[] {
    					context.getString(R.string.sun_label),
    					context.getString(R.string.mon_label),
    					context.getString(R.string.tue_label),
    					context.getString(R.string.wed_label),
    					context.getString(R.string.thu_label),
    					context.getString(R.string.fri_label),
    					context.getString(R.string.sat_label),
    			};
    			sat = 6;
    			sun = 0;
    		} else if (startDay.equals("Monday")) {
    			weeks = new String[] {
    					context.getString(R.string.mon_label),
    					context.getString(R.string.tue_label),
    					context.getString(R.string.wed_label),
    					context.getString(R.string.thu_label),
    					context.getString(R.string.fri_label),
    					context.getString(R.string.sat_label),
    					context.getString(R.string.sun_label),
    			};
    			sat = 5;
    			sun = 6;
    		} else if (startDay.equals("Tuesday")) {
    			weeks = new String[] {
    					context.getString(R.string.tue_label),
    					context.getString(R.string.wed_label),
    					context.getString(R.string.thu_label),
    					context.getString(R.string.fri_label),
    					context.getString(R.string.sat_label),
    					context.getString(R.string.sun_label),
    					context.getString(R.string.mon_label),
    			};
    			sat = 4;
    			sun = 5;
    		} else if (startDay.equals("Wednesday")) {
    			weeks = new String[] {
    					context.getString(R.string.wed_label),
    					context.getString(R.string.thu_label),
    					context.getString(R.string.fri_label),
    					context.getString(R.string.sat_label),
    					context.getString(R.string.sun_label),
    					context.getString(R.string.mon_label),
    					context.getString(R.string.tue_label),
    			};
    			sat = 3;
    			sun = 4;
    		} else if (startDay.equals("Thursday")) {
    			weeks = new String[] {
    					context.getString(R.string.thu_label),
    					context.getString(R.string.fri_label),
    					context.getString(R.string.sat_label),
    					context.getString(R.string.sun_label),
    					context.getString(R.string.mon_label),
    					context.getString(R.string.tue_label),
    					context.getString(R.string.wed_label),
    			};
    			sat = 2;
    			sun = 3;
    		} else if (startDay.equals("Friday")) {
    			weeks = new String[] {
    					context.getString(R.string.fri_label),
    					context.getString(R.string.sat_label),
    					context.getString(R.string.sun_label),
    					context.getString(R.string.mon_label),
    					context.getString(R.string.tue_label),
    					context.getString(R.string.wed_label),
    					context.getString(R.string.thu_label),
    			};
    			sat = 1;
    			sun = 2;
    		} else if (startDay.equals("Saturday")) {
    			weeks = new String[] {
    					context.getString(R.string.sat_label),
    					context.getString(R.string.sun_label),
    					context.getString(R.string.mon_label),
    					context.getString(R.string.tue_label),
    					context.getString(R.string.wed_label),
    					context.getString(R.string.thu_label),
    					context.getString(R.string.fri_label),
    			};
    			sat = 0;
    			sun = 1;
    		}
    		// The title carries the label array, which is null for an unknown name, and the two
    		// positions, which are indexes into that array (0 to 6), not Calendar constants.
    		DOWeekTitle weekTitle = new DOWeekTitle();
    		weekTitle.setText(weeks);
    		weekTitle.setSatPosition(sat);
    		weekTitle.setSunPosition(sun);
    		return weekTitle;
    }
    /**
     * 计算时从星期几开始计算
     * @param startDay
     * @return
     */
    public static int getFirstDayOfWeek2Compute(String startDay){
    		// The default 1 equals Calendar.SUNDAY, so an unrecognised name falls back to a Sunday
    		// start; recognised names map to Calendar constants from SUNDAY (1) to SATURDAY (7).
    		int position = 1;
    		if (startDay.equals("Sunday")) {
    			position = Calendar.SUNDAY;
    		} else if (startDay.equals("Monday")) {
    			position = Calendar.MONDAY;
    		} else if (startDay.equals("Tuesday")) {
    			position = Calendar.TUESDAY;
    		} else if (startDay.equals("Wednesday")) {
    			position = Calendar.WEDNESDAY;
    		} else if (startDay.equals("Thursday")) {
    			position = Calendar.THURSDAY;
    		} else if (startDay.equals("Friday")) {
    			position = Calendar.FRIDAY;
    		} else if (startDay.equals("Saturday")) {
    			position = Calendar.SATURDAY;
    		}
    		return position;
    }

    public static int getRecurrenFirstDayOfWeek2Compute(String startDay){
        // Gives the same day as getFirstDayOfWeek2Compute but counted from 0, Sunday being 0 and
        // Saturday 6, which is the Calendar constant minus one; e.g. "Thursday" gives 4 here and
        // Calendar.THURSDAY (5) there. An unrecognised name also gives 0, i.e. Sunday.
        int position = 0;
        if (startDay.equals("Sunday")) {
            position = 0;
        } else if (startDay.equals("Monday")) {
            position = 1;
        } else if (startDay.equals("Tuesday")) {
            position = 2;
        } else if (startDay.equals("Wednesday")) {
            position = 3;
        } else if (startDay.equals("Thursday")) {
            position = 4;
        } else if (startDay.equals("Friday")) {
            position = 5;
        } else if (startDay.equals("Saturday")) {
            position = 6;
        }
        return position;
    }
    public static String getWeek2Show_abr(Context context, int dayOfWeek){
    		// dayOfWeek must be one of Calendar.SUNDAY to Calendar.SATURDAY (1 to 7); any other
    		// value matches no case and the empty string is returned. These are the same sun_label
    		// to sat_label resources used for the rotated header above.
    		String result = "";
    		switch(dayOfWeek){
    		case Calendar.SUNDAY:
    			result = context.getString(R.string.sun_label);
    			break;
    		case Calendar.MONDAY:
    			result = context.getString(R.string.mon_label);
    			break;
    		case Calendar.TUESDAY:
    			result = context.getString(R.string.tue_label);
    			break;
    		case Calendar.WEDNESDAY:
    			result = context.getString(R.string.wed_label);
    			break;
    		case Calendar.THURSDAY:
    			result = context.getString(R.string.thu_label);
    			break;
    		case Calendar.FRIDAY:
    			result = context.getString(R.string.fri_label);
    			break;
    		case Calendar.SATURDAY:
    			result = context.getString(R.string.sat_label);
    			break;
    		}
    		return result;
    }

    public static String getWeek2Show_bootom_abr(Context context, int dayOfWeek){
        // Same mapping and empty-string fallback as getWeek2Show_abr, but reading the SUN_label to
        // SAT_label resources.
        String result = "";
        switch(dayOfWeek){
            case Calendar.SUNDAY:
                result = context.getString(R.string.SUN_label);
                break;
            case Calendar.MONDAY:
                result = context.getString(R.string.MON_label);
                break;
            case Calendar.TUESDAY:
                result = context.getString(R.string.TUE_label);
                break;
            case Calendar.WEDNESDAY:
                result = context.getString(R.string.WED_label);
                break;
            case Calendar.THURSDAY:
                result = context.getString(R.string.THU_label);
                break;
            case Calendar.FRIDAY:
                result = context.getString(R.string.FRI_label);
                break;
            case Calendar.SATURDAY:
                result = context.getString(R.string.SAT_label);
                break;
        }
        return result;
    }
    public static String getWeekUp2Show_all(Context context, int dayOfWeek){
        // Same mapping and empty-string fallback, reading the SUNDAY_label to SATURDAY_label
        // resources.
        String result = "";
        switch(dayOfWeek){
            case Calendar.SUNDAY:
                result = context.getString(R.string.SUNDAY_label);
                break;
            case Calendar.MONDAY:
                result = context.getString(R.string.MONDAY_label);
                break;
            case Calendar.TUESDAY:
                result = context.getString(R.string.TUESDAY_label);
                break;
            case Calendar.WEDNESDAY:
                result = context.getString(R.string.WEDNESDAY_label);
                break;
            case Calendar.THURSDAY:
                result = context.getString(R.string.THURSDAY_label);
                break;
            case Calendar.FRIDAY:
                result = context.getString(R.string.FRIDAY_label);
                break;
            case Calendar.SATURDAY:
                result = context.getString(R.string.SATURDAY_label);
                break;
        }
        return result;
    }
    
    public static String getWeek2Show_all(Context context, int dayOfWeek){
        // Same mapping and empty-string fallback, reading the sunday_label to saturday_label
        // resources.
        String result = "";
        switch(dayOfWeek){
            case Calendar.SUNDAY:
                result = context.getString(R.string.sunday_label);
                break;
            case Calendar.MONDAY:
                result = context.getString(R.string.monday_label);
                break;
            case Calendar.TUESDAY:
                result = context.getString(R.string.tuesday_label);
                break;
            case Calendar.WEDNESDAY:
                result = context.getString(R.string.wednesday_label);
                break;
            case Calendar.THURSDAY:
                result = context.getString(R.string.thursday_label);
                break;
            case Calendar.FRIDAY:
                result = context.getString(R.string.friday_label);
                break;
            case Calendar.SATURDAY:
                result = context.getString(R.string.saturday_label);
                break;
        }
        return result;
    }
    
    /**
     * 根据时间显示的大小返回每周列的周数
     * @param dayNumbers
     * @return 
     */
    public static String[] weekSumBySize(ArrayList<GregorianCalendar> dayNumbers) {
    	// Expects the days of a month grid laid out row by row, seven per row, so 28, 35 or 42
    	// days give 4, 5 or 6 rows; each row's number is read from its first day at index 0, 7, 14
    	// and so on. The value is WEEK_OF_YEAR of that GregorianCalendar, so it follows that
    	// calendar's own first-day-of-week and minimal-days settings.
    	String[] numbers ;
    	int size = dayNumbers.size();
    		switch(size){
    		case 28:
    			numbers = new String[] {
    					"" + dayNumbers.get(0).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(7).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(14).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(21).get(Calendar.WEEK_OF_YEAR)};
    			break;
    		case 35:
    			numbers = new String[] {
    					"" + dayNumbers.get(0).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(7).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(14).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(21).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(28).get(Calendar.WEEK_OF_YEAR)};
    			break;
    		case 42:
    			numbers = new String[] {
    					"" + dayNumbers.get(0).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(7).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(14).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(21).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(28).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(35).get(Calendar.WEEK_OF_YEAR)};
    			break;
    		// Any other size is logged as an error and read as four rows; this still reads index
    		// 21, so a list of fewer than 22 days throws IndexOutOfBoundsException.
    		default:
    			Log.e("WeekHelper","计算周数出现错误！！");
    			 numbers = new String[] {
    					"" + dayNumbers.get(0).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(7).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(14).get(Calendar.WEEK_OF_YEAR),
    					"" + dayNumbers.get(21).get(Calendar.WEEK_OF_YEAR)};
    			break;
    		}
    		return numbers;
    }
}
