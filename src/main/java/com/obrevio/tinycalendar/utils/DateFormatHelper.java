/*
 * Reads the user's time and date display settings and turns them into small integer codes. The
 * 12/24-hour code comes from the app's default preferences file, with the system setting as a
 * fallback; the day-position code comes from the system date format. Both methods catch every
 * exception and return a default code.
 */
package com.obrevio.tinycalendar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

public class DateFormatHelper {

    /**
     * 读取时间设置，12小时还是24小时制
     * @param mContext
     * @return -----time_format.equals("12") 0 == 12 ; 1 == 24
     */
    public static int findTimeFormatBySettings(Context mContext){
        int result = 0;
        // This is the file name PreferenceManager uses for an app's default preferences.
        String DATA_KEY = mContext.getPackageName()+"_preferences";
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                DATA_KEY, Context.MODE_MULTI_PROCESS);
        try {
            // An empty or missing preference lets the system TIME_12_24 value decide: "24" gives 1
            // and anything else leaves 0. A null system value throws inside equals, which is
            // caught, and the result also ends at 0.
            if(sharedPreferences.getString("preferences_format_time","").equals("")){
                String time_format = android.provider.Settings.System.getString(mContext.getContentResolver(), android.provider.Settings.System.TIME_12_24);
                if(time_format.equals("24")) {
                    return 1;
                }
            }else {
                // A stored value is parsed directly, so "1" gives 1; a non-numeric value throws,
                // is logged, and leaves 0.
                result  = Integer.parseInt(sharedPreferences.getString("preferences_format_time",""));
            }
        } catch (Exception e) {
            Log.i("AccessDateFormat", "读取不到12小时还是24小时制,android默认的是12小时制"+e.getMessage());
        }
        return result;
    }

    /**
     * 读取日期设置，天月的顺序
     * @param mContext
     * @return 0== "d/m/y" ; 1== "m/d/y" ; 2== "y/m/d"
     */
    public static int findDateFormatBySettings(Context mContext){
        int result = 1;
        try {
            String dateTimeFormatString = android.provider.Settings.System.getString(mContext.getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
            if(TextUtils.isEmpty(dateTimeFormatString)){
                // The index of 'd' equals the code, e.g. order d,M,y gives "dmy" and 0, M,d,y
                // gives 1, y,M,d gives 2.
                char[] orders = DateFormat.getDateFormatOrder(mContext);
                Log.i("month", String.valueOf(orders).toLowerCase());
                result = String.valueOf(orders).toLowerCase().indexOf("d");
            } else {
                dateTimeFormatString = dateTimeFormatString.toLowerCase();//避免大小写
                Log.i("month", dateTimeFormatString);
                // A format such as "dd-mm-yyyy" gives 0, "yyyy-mm-dd" gives 2, and any other, such
                // as "mm-dd-yyyy", gives 1.
                if (dateTimeFormatString.startsWith("dd")) {
                    result = 0;
                    Log.i("month", "返回0");
                } else if (dateTimeFormatString.endsWith("dd")) {
                    result = 2;
                    Log.i("month", "返回2");
                }else {
                    result = 1;
                    Log.i("month", "返回1");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return result;
    }
}
