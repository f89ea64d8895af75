/*
 * Stand-in for the time picker dialog of the sleepbot datetimepicker library
 * (com.sleepbot.datetimepicker.time.TimePickerDialog), which is not available as a Maven artifact.
 * Only the members the app calls; the picking is handed on to android.widget.TimePicker (inside
 * RadialPickerLayout). The caller's flag comes back unchanged in onTimeSet.
 */
package com.sleepbot.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.TimePicker;

public class GoogleTimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(int flag, RadialPickerLayout view, int hourOfDay, int minute);
    }

    private static final String KEY_FLAG = "flag";
    private static final String KEY_HOUR = "hour_of_day";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_24 = "is_24_hour_view";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_CLOSE_ON_TAP = "close_on_tap";

    private OnTimeSetListener mListener;
    private int mFlag;
    private int mHourOfDay, mMinute;
    private boolean mIs24HourMode;
    private boolean mVibrate = true;
    private boolean mCloseOnSingleTapMinute;
    private RadialPickerLayout mPickerLayout;

    public GoogleTimePickerDialog() {
    }

    public static GoogleTimePickerDialog newInstance(int flag, OnTimeSetListener listener, int hourOfDay,
            int minute, boolean is24HourMode, boolean vibrate) {
        GoogleTimePickerDialog dialog = new GoogleTimePickerDialog();
        dialog.mFlag = flag;
        dialog.mListener = listener;
        dialog.mHourOfDay = hourOfDay;
        dialog.mMinute = minute;
        dialog.mIs24HourMode = is24HourMode;
        dialog.mVibrate = vibrate;
        return dialog;
    }

    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public void setCloseOnSingleTapMinute(boolean close) {
        mCloseOnSingleTapMinute = close;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mFlag = savedInstanceState.getInt(KEY_FLAG);
            mHourOfDay = savedInstanceState.getInt(KEY_HOUR);
            mMinute = savedInstanceState.getInt(KEY_MINUTE);
            mIs24HourMode = savedInstanceState.getBoolean(KEY_24);
            mVibrate = savedInstanceState.getBoolean(KEY_VIBRATE);
            mCloseOnSingleTapMinute = savedInstanceState.getBoolean(KEY_CLOSE_ON_TAP);
        }
        // After recreation the listener is gone; the host activity takes it when it listens.
        if (mListener == null && getActivity() instanceof OnTimeSetListener) {
            mListener = (OnTimeSetListener) getActivity();
        }
        mPickerLayout = new RadialPickerLayout(getActivity(), mHourOfDay, mMinute, mIs24HourMode);
        mPickerLayout.getTimePicker().setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (mVibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                boolean minuteChanged = minute != mMinute;
                mHourOfDay = hourOfDay;
                mMinute = minute;
                // The framework TimePicker reports every minute change, so with this flag set a
                // dragged or typed minute also closes the dialog, not just a tap on the minute
                // dial.
                if (mCloseOnSingleTapMinute && minuteChanged) {
                    onDone();
                    dismiss();
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(mPickerLayout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDone();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void onDone() {
        mHourOfDay = mPickerLayout.getHours();
        mMinute = mPickerLayout.getMinutes();
        if (mListener != null) {
            mListener.onTimeSet(mFlag, mPickerLayout, mHourOfDay, mMinute);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPickerLayout != null) {
            mHourOfDay = mPickerLayout.getHours();
            mMinute = mPickerLayout.getMinutes();
        }
        outState.putInt(KEY_FLAG, mFlag);
        outState.putInt(KEY_HOUR, mHourOfDay);
        outState.putInt(KEY_MINUTE, mMinute);
        outState.putBoolean(KEY_24, mIs24HourMode);
        outState.putBoolean(KEY_VIBRATE, mVibrate);
        outState.putBoolean(KEY_CLOSE_ON_TAP, mCloseOnSingleTapMinute);
    }
}
