/*
 * Fills the day-name header row above the calendar grids. initWeeksOfMonth labels seven fixed
 * columns with supplied weekday strings. initWeeksOfWeek labels two to seven columns of a
 * multi-day view with each date's day number and short weekday name, and highlights today. Both
 * look up views by the ids column0 to column6 in the given header view and size them from a pixel
 * width. Both read the theme from the package's default preferences file, where "1" in
 * preferences_default_theme means dark and switches plain text to main_text_color_dark.
 */
package com.obrevio.tinycalendar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TopTitleOfWeekHelper {

    /**
     * satPosition and sunPosition are column indexes compared with the loop index, not weekday
     * numbers. mWeekStr needs seven entries in column order, and mWidth and week_height are
     * pixels.
     */
    public static void initWeeksOfMonth(int satPosition, int sunPosition, Context context, int view_type, View mWeeksView, String[] mWeekStr, Typeface mTypeface, float mWidth, int week_height, int is_land){

        String package_name = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(package_name + "_preferences", context.MODE_MULTI_PROCESS);
        boolean isdark = sp.getString("preferences_default_theme", "0").equals("1");
        Resources resources = context.getResources();
        // maincolor is applied only in the dark theme.
        int maincolor = resources.getColor(R.color.main_text_color_dark);

        ArrayList<TextView> weeks = new ArrayList<TextView>();


        // view type 4 lays the header out 18dp narrower
        if(view_type == 4){
            mWidth = mWidth - (float) Utils.dp2px(context, 18);
        }


        TextView column0 = (TextView) mWeeksView.findViewById(R.id.column0);
        TextView column1 = (TextView) mWeeksView.findViewById(R.id.column1);
        TextView column2 = (TextView) mWeeksView.findViewById(R.id.column2);
        TextView column3 = (TextView)mWeeksView.findViewById(R.id.column3);
        TextView column4 = (TextView)mWeeksView.findViewById(R.id.column4);
        TextView column5 = (TextView) mWeeksView.findViewById(R.id.column5);
        TextView column6 = (TextView) mWeeksView.findViewById(R.id.column6);

        weeks.add(column0);
        weeks.add(column1);
        weeks.add(column2);
        weeks.add(column3);
        weeks.add(column4);
        weeks.add(column5);
        weeks.add(column6);

        for (int i = 0; i < weeks.size(); i++) {
            TextView tv = weeks.get(i);


            if(is_land==0) {
                // Integer truncation splits 1080 pixels into 154 per column, 1078 in all.
                tv.setWidth((int) (mWidth / 7));
            } else {
                // Any is_land other than 0 takes 4dp off the width before it is divided among the
                // seven columns.
                tv.setWidth((int) ((mWidth-Utils.dp2px(context, 4)) / 7));
            }

            tv.setHeight(week_height);
            tv.setText(mWeekStr[i]);
            tv.setTypeface(mTypeface);


            // view types 3, 4 and 5 show the weekend headers in red
            if(view_type == 4 || view_type == 3 || view_type == 5){
                if(i == satPosition || i == sunPosition){
                    tv.setTextColor(Color.RED);
                }
            }

            // In the dark theme every column is recolored, so the weekend test is repeated to keep
            // red columns red. In the light theme, other columns keep whatever color the view
            // already had.
            if(isdark){


                if((view_type == 4 || view_type == 3 || view_type == 5) && (i == satPosition || i == sunPosition)){
                    tv.setTextColor(Color.RED);
                }else{
                    tv.setTextColor(maincolor);
                }
            }

        }



    }


    /**
     * mDays is the number of columns shown, and mWeekGres supplies one date per shown column in
     * order. Columns 0 and 1 are always filled, so the list needs at least two entries. mWidth is
     * split by integer division, e.g. 1080 over 3 days gives 360 each. isLand 0 expects TextViews
     * under the column ids; any other value expects LinearLayouts holding left_tv and right_tv,
     * and the wrong layout makes the casts fail.
     */
    public static void initWeeksOfWeek(int mDays, Activity context, ArrayList<GregorianCalendar> mWeekGres, View mWeeksView, Typeface mTypeface, int mWidth, int isLand){
        Resources resources = context.getResources();
        String package_name = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(package_name + "_preferences", context.MODE_MULTI_PROCESS);

        boolean isdark = sp.getString("preferences_default_theme", "0").equals("1");
        int maincolor = resources.getColor(R.color.main_text_color_dark);
       int todaycolor = 0;
        if(isdark){
            todaycolor = resources.getColor(R.color.nav_selected_tv_color);
        }else{
            todaycolor = resources.getColor(R.color.nav_tv_color);
        }
        // The current moment in the time zone named by preferences_home_tz, used to pick out
        // today's column by year, month and day.
        GregorianCalendar today=  new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));

        if(isLand == 0){
            ArrayList<TextView> weeks = new ArrayList<TextView>();
            TextView column0 = (TextView) mWeeksView.findViewById(R.id.column0);
            TextView column1 = (TextView) mWeeksView.findViewById(R.id.column1);
            TextView column2 = (TextView) mWeeksView.findViewById(R.id.column2);
            TextView column3 = (TextView)mWeeksView.findViewById(R.id.column3);
            TextView column4 = (TextView)mWeeksView.findViewById(R.id.column4);
            TextView column5 = (TextView) mWeeksView.findViewById(R.id.column5);
            TextView column6 = (TextView) mWeeksView.findViewById(R.id.column6);
            // Columns 2 to 6 are hidden first and re-shown one by one below, so a header reused
            // with fewer days drops its extra columns.
            column2.setVisibility(View.GONE);
            column3.setVisibility(View.GONE);
            column4.setVisibility(View.GONE);
            column5.setVisibility(View.GONE);
            column6.setVisibility(View.GONE);

            weeks.add(column0);
            weeks.add(column1);
            if(mDays>=3) {
                weeks.add(column2);
                column2.setVisibility(View.VISIBLE);
            }
            if(mDays>=4) {
                weeks.add(column3);
                column3.setVisibility(View.VISIBLE);
            }
            if(mDays>=5) {
                weeks.add(column4);
                column4.setVisibility(View.VISIBLE);
            }
            if(mDays>=6){
                weeks.add(column5);
                column5.setVisibility(View.VISIBLE);
            }
            if(mDays>=7) {
                weeks.add(column6);
                column6.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < weeks.size(); i++) {
                TextView tv = weeks.get(i);
                GregorianCalendar gc = mWeekGres.get(i);
                tv.setWidth(mWidth/mDays);
                // The text is the day of month, two spaces, then the short weekday name looked up
                // from that date's own DAY_OF_WEEK.
                tv.setText(gc.get(Calendar.DAY_OF_MONTH) + "  " + WeekHelper.getWeek2Show_abr(context, mWeekGres.get(i).get(Calendar.DAY_OF_WEEK)));
                tv.setTypeface(mTypeface);


                // Today's color wins. Otherwise the dark theme sets the main color, and a Saturday
                // or Sunday overrides it with red. Here the weekend test uses the date itself,
                // unlike the month header's column positions. In the light theme, a plain weekday
                // keeps its existing color.
                if(gc.get(Calendar.YEAR) == today.get(Calendar.YEAR) && gc.get(Calendar.MONTH) == today.get(Calendar.MONTH) && gc.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)){
                    tv.setTextColor(todaycolor);
                }else{

                    if(isdark){
                        tv.setTextColor(maincolor);
                    }

                    if (gc.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || gc.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        tv.setTextColor(Color.RED);
                    }

                }



            }
        }else{
            // dates and weeks are filled in step, so index i in both lists refers to the left and
            // right text views of the same column.
            ArrayList<TextView> dates = new ArrayList<TextView>();
            ArrayList<TextView> weeks = new ArrayList<TextView>();

            LinearLayout columnLayout0 = (LinearLayout) mWeeksView.findViewById(R.id.column0);
            TextView column0_1 = (TextView) columnLayout0.findViewById(R.id.left_tv);
            TextView column0_2 = (TextView) columnLayout0.findViewById(R.id.right_tv);

            LinearLayout columnLayout1 = (LinearLayout) mWeeksView.findViewById(R.id.column1);
            TextView column1_1 = (TextView) columnLayout1.findViewById(R.id.left_tv);
            TextView column1_2 = (TextView) columnLayout1.findViewById(R.id.right_tv);

            LinearLayout columnLayout2 = (LinearLayout) mWeeksView.findViewById(R.id.column2);
            TextView column2_1 = (TextView) columnLayout2.findViewById(R.id.left_tv);
            TextView column2_2 = (TextView) columnLayout2.findViewById(R.id.right_tv);

            LinearLayout columnLayout3 = (LinearLayout) mWeeksView.findViewById(R.id.column3);
            TextView column3_1 = (TextView) columnLayout3.findViewById(R.id.left_tv);
            TextView column3_2 = (TextView) columnLayout3.findViewById(R.id.right_tv);

            LinearLayout columnLayout4 = (LinearLayout) mWeeksView.findViewById(R.id.column4);
            TextView column4_1 = (TextView) columnLayout4.findViewById(R.id.left_tv);
            TextView column4_2 = (TextView) columnLayout4.findViewById(R.id.right_tv);

            LinearLayout columnLayout5 = (LinearLayout) mWeeksView.findViewById(R.id.column5);
            TextView column5_1 = (TextView) columnLayout5.findViewById(R.id.left_tv);
            TextView column5_2 = (TextView) columnLayout5.findViewById(R.id.right_tv);

            LinearLayout columnLayout6 = (LinearLayout) mWeeksView.findViewById(R.id.column6);
            TextView column6_1 = (TextView) columnLayout6.findViewById(R.id.left_tv);
            TextView column6_2 = (TextView) columnLayout6.findViewById(R.id.right_tv);

            columnLayout2.setVisibility(View.GONE);
            columnLayout3.setVisibility(View.GONE);
            columnLayout4.setVisibility(View.GONE);
            columnLayout5.setVisibility(View.GONE);
            columnLayout6.setVisibility(View.GONE);

            dates.add(column0_1);
            weeks.add(column0_2);
            dates.add(column1_1);
            weeks.add(column1_2);
            if(mDays>=3) {
                dates.add(column2_1);
                weeks.add(column2_2);
                columnLayout2.setVisibility(View.VISIBLE);
            }
            if(mDays>=4) {
                dates.add(column3_1);
                weeks.add(column3_2);
                columnLayout3.setVisibility(View.VISIBLE);
            }
            if(mDays>=5) {
                dates.add(column4_1);
                weeks.add(column4_2);
                columnLayout4.setVisibility(View.VISIBLE);
            }
            if(mDays>=6){
                dates.add(column5_1);
                weeks.add(column5_2);
                columnLayout5.setVisibility(View.VISIBLE);
            }
            if(mDays>=7) {
                dates.add(column6_1);
                weeks.add(column6_2);
                columnLayout6.setVisibility(View.VISIBLE);
            }

            // Widths are set on all seven layouts, hidden ones included; only the visible ones
            // take up space.
            columnLayout0.getLayoutParams().width = mWidth / mDays;
            columnLayout0.setGravity(Gravity.CENTER);
            columnLayout1.getLayoutParams().width = mWidth / mDays;
            columnLayout1.setGravity(Gravity.CENTER);
            columnLayout2.getLayoutParams().width = mWidth / mDays;
            columnLayout2.setGravity(Gravity.CENTER);
            columnLayout3.getLayoutParams().width = mWidth / mDays;
            columnLayout3.setGravity(Gravity.CENTER);
            columnLayout4.getLayoutParams().width = mWidth / mDays;
            columnLayout4.setGravity(Gravity.CENTER);
            columnLayout5.getLayoutParams().width = mWidth / mDays;
            columnLayout5.setGravity(Gravity.CENTER);
            columnLayout6.getLayoutParams().width = mWidth / mDays;
            columnLayout6.setGravity(Gravity.CENTER);

            for (int i = 0; i < weeks.size(); i++) {
                TextView tv1 = dates.get(i);
                TextView tv2 = weeks.get(i);
                GregorianCalendar gc = mWeekGres.get(i);

                // The day number, followed by two spaces, goes in the left view and the short
                // weekday name in the right one.
                tv1.setText(gc.get(Calendar.DAY_OF_MONTH) + "  ");
                tv2.setText(WeekHelper.getWeek2Show_abr(context, mWeekGres.get(i).get(Calendar.DAY_OF_WEEK))+ "");
                tv1.setTypeface(mTypeface);
                tv2.setTypeface(mTypeface);


                // Same color precedence as the single-view branch, applied to both views of the
                // column.
                if(gc.get(Calendar.YEAR) == today.get(Calendar.YEAR) && gc.get(Calendar.MONTH) == today.get(Calendar.MONTH) && gc.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)){
                    tv1.setTextColor(todaycolor);
                    tv2.setTextColor(todaycolor);
                }else{

                    if(isdark){
                        tv1.setTextColor(maincolor);
                        tv2.setTextColor(maincolor);
                    }

                    if (gc.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || gc.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        tv1.setTextColor(Color.RED);
                        tv2.setTextColor(Color.RED);
                    }

                }


            }
        }
    }


}
