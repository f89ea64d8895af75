/*
 * Stand-in for the radial time picker view of the sleepbot datetimepicker library
 * (com.sleepbot.datetimepicker.time.RadialPickerLayout), which is not available as a Maven
 * artifact. It holds the framework's android.widget.TimePicker, which does the picking.
 */
package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

public class RadialPickerLayout extends FrameLayout {
    private final TimePicker mTimePicker;

    public RadialPickerLayout(Context context, int hourOfDay, int minute, boolean is24HourMode) {
        super(context);
        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(is24HourMode);
        mTimePicker.setHour(hourOfDay);
        mTimePicker.setMinute(minute);
        addView(mTimePicker);
    }

    TimePicker getTimePicker() {
        return mTimePicker;
    }

    public int getHours() {
        return mTimePicker.getHour();
    }

    public int getMinutes() {
        return mTimePicker.getMinute();
    }
}
