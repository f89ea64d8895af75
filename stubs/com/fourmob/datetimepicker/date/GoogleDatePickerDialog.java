/*
 * Stand-in for the date picker dialog of the fourmob datetimepicker library
 * (com.fourmob.datetimepicker.date.DatePickerDialog), which is not available as a Maven artifact.
 * Only the members the app calls; the picking itself is handed on to android.widget.DatePicker.
 */
package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class GoogleDatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(GoogleDatePickerDialog dialog, int year, int month, int day);
    }

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_MIN_YEAR = "min_year";
    private static final String KEY_MAX_YEAR = "max_year";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_CLOSE_ON_TAP = "close_on_tap";
    private static final String KEY_WEEK_START = "week_start";

    private OnDateSetListener mListener;
    private int mYear, mMonth, mDay;
    private int mMinYear = 1900, mMaxYear = 2100;
    private boolean mVibrate = true;
    private boolean mCloseOnSingleTapDay;
    private int mWeekStart = Calendar.SUNDAY;
    private DatePicker mPicker;

    public GoogleDatePickerDialog() {
    }

    public static GoogleDatePickerDialog newInstance(OnDateSetListener listener, int year, int month,
            int day, boolean vibrate) {
        GoogleDatePickerDialog dialog = new GoogleDatePickerDialog();
        dialog.mListener = listener;
        dialog.mYear = year;
        dialog.mMonth = month;
        dialog.mDay = day;
        dialog.mVibrate = vibrate;
        return dialog;
    }

    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public void setYearRange(int minYear, int maxYear) {
        if (maxYear < minYear) {
            throw new IllegalArgumentException("Year end must be larger than year start");
        }
        mMinYear = minYear;
        mMaxYear = maxYear;
    }

    public void setCloseOnSingleTapDay(boolean close) {
        mCloseOnSingleTapDay = close;
    }

    /** day is a java.util.Calendar weekday, SUNDAY (1) to SATURDAY (7). */
    public void setFirstDayOfWeek(int day) {
        if (day < Calendar.SUNDAY || day > Calendar.SATURDAY) {
            throw new IllegalArgumentException("Value must be between Calendar.SUNDAY and Calendar.SATURDAY");
        }
        mWeekStart = day;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mYear = savedInstanceState.getInt(KEY_YEAR);
            mMonth = savedInstanceState.getInt(KEY_MONTH);
            mDay = savedInstanceState.getInt(KEY_DAY);
            mMinYear = savedInstanceState.getInt(KEY_MIN_YEAR);
            mMaxYear = savedInstanceState.getInt(KEY_MAX_YEAR);
            mVibrate = savedInstanceState.getBoolean(KEY_VIBRATE);
            mCloseOnSingleTapDay = savedInstanceState.getBoolean(KEY_CLOSE_ON_TAP);
            mWeekStart = savedInstanceState.getInt(KEY_WEEK_START);
        }
        // After recreation the listener is gone; the host activity takes it when it listens.
        if (mListener == null && getActivity() instanceof OnDateSetListener) {
            mListener = (OnDateSetListener) getActivity();
        }
        // The platform DatePicker takes the place of the library's own month grid and year list,
        // so layout, year scrolling and the year limits set below behave as that widget does.
        mPicker = new DatePicker(getActivity());
        mPicker.setFirstDayOfWeek(mWeekStart);
        mPicker.setMinDate(new GregorianCalendar(mMinYear, Calendar.JANUARY, 1).getTimeInMillis());
        mPicker.setMaxDate(new GregorianCalendar(mMaxYear, Calendar.DECEMBER, 31).getTimeInMillis());
        mPicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                if (mVibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                mYear = year;
                mMonth = month;
                mDay = day;
                if (mCloseOnSingleTapDay) {
                    onDone();
                    dismiss();
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(mPicker)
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
        mYear = mPicker.getYear();
        mMonth = mPicker.getMonth();
        mDay = mPicker.getDayOfMonth();
        if (mListener != null) {
            mListener.onDateSet(this, mYear, mMonth, mDay);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPicker != null) {
            mYear = mPicker.getYear();
            mMonth = mPicker.getMonth();
            mDay = mPicker.getDayOfMonth();
        }
        outState.putInt(KEY_YEAR, mYear);
        outState.putInt(KEY_MONTH, mMonth);
        outState.putInt(KEY_DAY, mDay);
        outState.putInt(KEY_MIN_YEAR, mMinYear);
        outState.putInt(KEY_MAX_YEAR, mMaxYear);
        outState.putBoolean(KEY_VIBRATE, mVibrate);
        outState.putBoolean(KEY_CLOSE_ON_TAP, mCloseOnSingleTapDay);
        outState.putInt(KEY_WEEK_START, mWeekStart);
    }
}
