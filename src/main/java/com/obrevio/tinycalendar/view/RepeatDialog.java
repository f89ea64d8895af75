/*
 * Lets the user edit an event's recurrence and turns the choices into an iCalendar RRULE string,
 * such as FREQ=WEEKLY;WKST=SU;BYDAY=MO, along with a short readable summary. onCreateDialog builds
 * the views and presets them from the incoming rule text through EditEventHelper and MonthHelper.
 * For a one-time event it presets weekly on the start weekday, ending one month later. Listeners
 * attached at the end of onCreateDialog then keep visibility, enabled state and the monthly
 * BYDAY/BYMONTHDAY fields in step with the controls. Done picks one of twelve builders by
 * frequency and end type; they write mRRULE from shared string fields, and getRule returns it
 * while the summary goes into the caller's TextView.
 */
package com.obrevio.tinycalendar.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.activity.EditEventActivity;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.fourmob.datetimepicker.date.GoogleDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The lint check is suppressed because the fragment has a constructor with arguments. When the
 * platform recreates the fragment it uses the no-argument constructor, so onCreateDialog reads the
 * needed values back from the saved bundle.
 */
@SuppressLint("ValidFragment")
public class RepeatDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener,
        GoogleDatePickerDialog.OnDateSetListener {

    /**
     * Frequency positions are 0 day, 1 week, 2 month, 3 year. End positions are 0 forever, 1 until
     * a date, 2 after a count.
     */
    private Spinner mFreqSpinner, mEndSpinner;
    private Switch mRepeatSwitch;
    /**
     * Boxes 1 to 7 stand for Sunday through Saturday, in the order getCheckState, getBodyOfWeekkly
     * and getOn use.
     */
    private CheckBox mCheckBox1, mCheckBox2, mCheckBox3, mCheckBox4, mCheckBox5, mCheckBox6, mCheckBox7;
    private EditText mInterval_et, mEndCount_et;
    private Button mRepeatDone_btn;

    /**
     * Opened in onCreateDialog; only the home time zone preference is read from it.
     */
    private SharedPreferences sp;
    /**
     * Formats the until date as yyyy-MM-dd in the home time zone, both for the date label and for
     * the summary.
     */
    private SimpleDateFormat sdf;
    private TextView mIntervalPre_tv, mIntervalType_tv, mUntil2_tv, mEndCount_tv;
    private LinearLayout mWeekLayout;
    /**
     * The dialog returned by onCreateDialog. Done dismisses it and sets it to null, so a repeated
     * Done click does not dismiss it again.
     */
    private Dialog mDialong;
    private Activity mContext;
    GoogleDatePickerDialog datePickerDialog;
    /**
     * Text of the rule in force when the dialog opened. It is compared with the one-time label,
     * searched for phrases, parsed for presets and saved across recreation.
     */
    private String mOriRule;
    /**
     * Set by the month radio handler and read by the monthly builders, which test mHasByday before
     * mHasMonthDay.
     */
    private boolean mHasByday = false, mHasMonthDay = false;
    /**
     * Parts of the rule are assigned as side effects and then read by the builder methods, and
     * mRRULE holds the result. INTERVAL is assigned only when the interval text is not "1", so an
     * older value can stay there, but no builder reads it in that case.
     */
    private String mRRULE = "", FREQ = "", UNTIL = "", INTERVAL = "", WKST = "", COUNT = "", BYDAY = "",
            BYMONTHDAY = "";
    /**
     * month1 repeats on the start date, month2 on the numbered weekday, month3 on the last weekday
     * and month4 uses BYMONTHDAY.
     */
    private RadioGroup monthGroup;
    private RadioButton month1, month2, month3, month4;
    /**
     * Stays true until a radio other than month1 is chosen. Done uses it to pick " on <date>" or
     * the helper text for the monthly summary.
     */
    private boolean mIsFirst = true;
    /**
     * The caller's view that receives the summary text on Done.
     */
    private TextView mRepeat_btn;
    /**
     * Copy of the event start. It supplies the weekday, the date and the weekday's occurrence
     * number within the month.
     */
    private GregorianCalendar mCheckStateCalen;
    /**
     * End date for the until option. It starts as a copy of the event start, so it also carries
     * the start's time of day.
     */
    private GregorianCalendar mUntilCalen;
    InputMethodManager mInputMethodManager;
    /**
     * Passed to the date picker so its weeks start on this day.
     */
    private int firstdayofweek;
    /**
     * Chooses the BYMONTHDAY value in the month4 handler.
     */
    private boolean mIsAllDay;

    /**
     * Used by the platform when it recreates the fragment. The fields then come from the saved
     * bundle in onCreateDialog.
     */
    public RepeatDialog() {
    }

    /**
     * Both calendars are clones, so moving the until date or reading week data never changes the
     * caller's calendar.
     */
    public RepeatDialog(Activity activity, String rule, GregorianCalendar gre, TextView v,
            InputMethodManager inputMethodManager, int firstdayofweek, boolean isAllDay) {
        this.firstdayofweek = firstdayofweek;
        mContext = activity;
        mOriRule = rule;
        this.mCheckStateCalen = (GregorianCalendar) gre.clone();
        this.mUntilCalen = (GregorianCalendar) gre.clone();
        this.mRepeat_btn = v;
        this.mInputMethodManager = inputMethodManager;
        this.mIsAllDay = isAllDay;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Re-read from the fragment so the current host is used, including after recreation, when
        // the constructor did not run.
        mContext = getActivity();

        String p = mContext.getPackageName();
        // The file name follows the package name plus "_preferences", the form of the default
        // preferences file. MODE_MULTI_PROCESS makes the read pick up changes made by other
        // processes.
        sp = mContext.getSharedPreferences(p + "_preferences", Context.MODE_MULTI_PROCESS);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, and that includes the
        // default used when the preference is missing.
        sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        // Restores what the constructor would have set. The target view is taken from
        // EditEventActivity because a view cannot be put in the bundle.
        if (savedInstanceState != null) {
            mUntilCalen = (GregorianCalendar) savedInstanceState.getSerializable("mUntilCalen");
            mCheckStateCalen = (GregorianCalendar) savedInstanceState.getSerializable("mCheckStateCalen");
            firstdayofweek = savedInstanceState.getInt("firstdayofweek");
            mOriRule = savedInstanceState.getString("rule");
            mRepeat_btn = EditEventActivity
                    .gettextview();
        }
        // The dialog is titleless, and its whole content is the inflated recurrence layout.
        mDialong = new Dialog(mContext);
        mDialong.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = View.inflate(mContext, R.layout.recurrence_dialog, null);
        mFreqSpinner = (Spinner) mView.findViewById(R.id.freqSpinner);
        mRepeatSwitch = (Switch) mView.findViewById(R.id.repeat_switch);

        mIntervalPre_tv = (TextView) mView.findViewById(R.id.intervalPreText);
        mIntervalType_tv = (TextView) mView.findViewById(R.id.intervalPostText);
        mInterval_et = (EditText) mView.findViewById(R.id.interval);
        // Keeps the interval text usable and ties Done to it. It runs for every setText, including
        // the presets below, so mRepeatDone_btn must already be found before the first one.
        mInterval_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact "0" is replaced, with "1", so "10" passes unchanged. The
                // replacement fires this watcher again with "1", and the cursor is moved to the
                // end.
                if (s.toString().equals("0")) {

                    mInterval_et.setText("1");
                    mInterval_et.setSelection(mInterval_et.getText().length());

                }
                // Empty interval text disables Done. Any non-empty text enables it again, even
                // when no weekday box is checked.
                if (s.toString().equals("")) {
                    mRepeatDone_btn.setEnabled(false);
                } else {
                    mRepeatDone_btn.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mWeekLayout = (LinearLayout) mView.findViewById(R.id.weekCheckboxLayout);
        mCheckBox1 = (CheckBox) mView.findViewById(R.id.checkBox1);
        mCheckBox2 = (CheckBox) mView.findViewById(R.id.checkBox2);
        mCheckBox3 = (CheckBox) mView.findViewById(R.id.checkBox3);
        mCheckBox4 = (CheckBox) mView.findViewById(R.id.checkBox4);
        mCheckBox5 = (CheckBox) mView.findViewById(R.id.checkBox5);
        mCheckBox6 = (CheckBox) mView.findViewById(R.id.checkBox6);
        mCheckBox7 = (CheckBox) mView.findViewById(R.id.checkBox7);
        mCheckBox1.getPaint().setAntiAlias(true);
        monthGroup = (RadioGroup) mView.findViewById(R.id.monthGroup);
        month1 = (RadioButton) mView.findViewById(R.id.month1);
        month2 = (RadioButton) mView.findViewById(R.id.month2);
        month3 = (RadioButton) mView.findViewById(R.id.month3);
        month4 = (RadioButton) mView.findViewById(R.id.month4);
        // The month2 label comes from the helper for the start date, and the month3 label names
        // the start's weekday.
        month2.setText(EditEventHelper.getMon(mCheckStateCalen));
        month3.setText(EditEventHelper.getWeekStr(mCheckStateCalen.get(Calendar.DAY_OF_WEEK)));
        // Chooses which month options to show; month1 always stays visible. Take a start on the
        // month's last day, or old text containing "on the last day": the numbered option is
        // hidden, and last-weekday and last-day are shown.
        if (MonthHelper.isLastDay(mCheckStateCalen)
                || (mOriRule != null && mOriRule.contains("on the last day"))) {
            month2.setVisibility(View.GONE);
            month3.setVisibility(View.VISIBLE);
            month4.setVisibility(View.VISIBLE);
        } else if ((MonthHelper.getLastWeek(mCheckStateCalen) && !MonthHelper.isLastDay(mCheckStateCalen))
                || (mOriRule != null && mOriRule.contains("on every last"))) {
            // This branch covers MonthHelper.getLastWeek reporting true, or old text containing
            // "on every last". A date that is the 4th of its weekday in the month keeps both the
            // numbered and the last-weekday option. Any other occurrence number, such as a 5th,
            // shows only last-weekday.
            if (mCheckStateCalen.get(Calendar.DAY_OF_WEEK_IN_MONTH) == 4) {
                month2.setVisibility(View.VISIBLE);
                month3.setVisibility(View.VISIBLE);
                month4.setVisibility(View.GONE);
            } else {
                month2.setVisibility(View.GONE);
                month3.setVisibility(View.VISIBLE);
                month4.setVisibility(View.GONE);
            }
        } else {
            month2.setVisibility(View.VISIBLE);
            month3.setVisibility(View.GONE);
            month4.setVisibility(View.GONE);
        }
        mEndSpinner = (Spinner) mView.findViewById(R.id.endSpinner);
        mUntil2_tv = (TextView) mView.findViewById(R.id.untilDate_tv);
        mEndCount_et = (EditText) mView.findViewById(R.id.endCount);
        mEndCount_tv = (TextView) mView.findViewById(R.id.postEndCount);
        // Keeps the label after the count field singular or plural. For example, "1" gives "event"
        // and "3" gives "events", while "0" also gives "event". Empty text returns early and
        // leaves the label as it was.
        mEndCount_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String txt = s.toString();
                if (txt == null || "".equals(txt)) {
                    return;
                } else {
                    if (Integer.parseInt(mEndCount_et.getText().toString()) > 1) {
                        mEndCount_tv.setText("events");
                    } else {
                        mEndCount_tv.setText("event");

                    }
                }
            }
        });
        // Must be found before the interval presets below, because the interval watcher enables
        // and disables this button.
        mRepeatDone_btn = (Button) mView.findViewById(R.id.repaet_done_btn);

        // Any text other than the one-time label is taken as an existing rule and parsed back into
        // the controls. The check, radio and switch listeners are not attached yet, so these calls
        // run no handlers of this class except the text watchers.
        if (!mOriRule.equals(MyApplication.getInstance().ONE_TIME_EVENT)) {
            mRepeatSwitch.setChecked(true);
            mFreqSpinner.setSelection(EditEventHelper.getFreqSelectionByRRule(mOriRule));
            mEndSpinner.setSelection(EditEventHelper.getEndSelectionByRRule(mOriRule));
            mInterval_et.setText(EditEventHelper.getIntervalByRRule(mOriRule));
            mInterval_et.setSelection(EditEventHelper.getIntervalByRRule(mOriRule).length());
            // In weekly mode each token is trimmed and matched against the three-letter names that
            // getOn writes. A token that matches none of them checks the start weekday instead.
            if (mFreqSpinner.getSelectedItemPosition() == 1) {
                String[] weekdayTokens = EditEventHelper.getCheckBoxState(mOriRule);
                for (String h : weekdayTokens) {
                    if (h.trim().equals("Sun")) {
                        mCheckBox1.setChecked(true);
                    } else if (h.trim().equals("Mon")) {
                        mCheckBox2.setChecked(true);
                    } else if (h.trim().equals("Tue")) {
                        mCheckBox3.setChecked(true);
                    } else if (h.trim().equals("Wed")) {
                        mCheckBox4.setChecked(true);
                    } else if (h.trim().equals("Thu")) {
                        mCheckBox5.setChecked(true);
                    } else if (h.trim().equals("Fri")) {
                        mCheckBox6.setChecked(true);
                    } else if (h.trim().equals("Sat")) {
                        mCheckBox7.setChecked(true);
                    } else {
                        getCheckState(mCheckStateCalen);
                    }
                }

            }
            // The helper returns the index of the month radio, 0 to 3.
            if (mFreqSpinner.getSelectedItemPosition() == 2) {
                int re = EditEventHelper.getMon(mOriRule);
                if (re == 0) {
                    month1.setChecked(true);
                } else if (re == 1) {
                    month2.setChecked(true);
                } else if (re == 2) {
                    month3.setChecked(true);
                } else if (re == 3) {
                    month4.setChecked(true);
                }
                // Called by hand because the group's listener is not attached yet; this sets
                // BYDAY, BYMONTHDAY and the flags for the restored choice. If nothing is checked,
                // the id is -1, which matches no case.
                onCheckedChanged(monthGroup, monthGroup.getCheckedRadioButtonId());
            }
            // The until date is parsed from the text in the home time zone and cloned, so later
            // picker edits change only this dialog's calendar.
            if (mEndSpinner.getSelectedItemPosition() == 1) {
                String timeZone = sp.getString("preferences_home_tz", "");
                mUntilCalen = (GregorianCalendar) EditEventHelper.getUntilGre(timeZone, mOriRule).clone();
            }
            if (mEndSpinner.getSelectedItemPosition() == 2) {
                mEndCount_et.setText(EditEventHelper.getTimesByRRule(mOriRule));
            }

        } else {
            // A one-time event opens preset to weekly on the start weekday. The until date moves
            // one month on; for example, a start on January 31 becomes February 28, or February
            // 29, because GregorianCalendar clamps to the month's length.
            mRepeatSwitch.setChecked(true);
            mFreqSpinner.setSelection(1);
            getCheckState(mCheckStateCalen);
            mUntilCalen.add(Calendar.MONTH, 1);
        }

        // The label is filled even when the end type hides it, so switching to the until option
        // shows a date at once.
        mUntil2_tv.setText(sdf.format(mUntilCalen.getTime()));

        // Sets every control's enabled state from the switch as preset above.
        viewEnableByCheckable(mRepeatSwitch.isChecked());

        // Listeners are attached only after all presets, so setting up the controls did not run
        // these handlers.
        mRepeatSwitch.setOnCheckedChangeListener(this);
        mFreqSpinner.setOnItemSelectedListener(this);
        mCheckBox1.setOnCheckedChangeListener(this);
        mCheckBox2.setOnCheckedChangeListener(this);
        mCheckBox3.setOnCheckedChangeListener(this);
        mCheckBox4.setOnCheckedChangeListener(this);
        mCheckBox5.setOnCheckedChangeListener(this);
        mCheckBox6.setOnCheckedChangeListener(this);
        mCheckBox7.setOnCheckedChangeListener(this);
        monthGroup.setOnCheckedChangeListener(this);
        mEndSpinner.setOnItemSelectedListener(this);
        mUntil2_tv.setOnClickListener(this);
        mRepeatDone_btn.setOnClickListener(this);

        mDialong.setContentView(mView);
        return mDialong;
    }

    /**
     * Checks the box for the calendar's weekday and never unchecks the others. For example, a
     * Wednesday checks mCheckBox4 and leaves any already-checked days as they are.
     */
    private void getCheckState(GregorianCalendar gc) {
        switch (gc.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.SUNDAY:
            mCheckBox1.setChecked(true);
            break;
        case Calendar.MONDAY:
            mCheckBox2.setChecked(true);
            break;
        case Calendar.TUESDAY:
            mCheckBox3.setChecked(true);
            break;
        case Calendar.WEDNESDAY:
            mCheckBox4.setChecked(true);
            break;
        case Calendar.THURSDAY:
            mCheckBox5.setChecked(true);
            break;
        case Calendar.FRIDAY:
            mCheckBox6.setChecked(true);
            break;
        case Calendar.SATURDAY:
            mCheckBox7.setChecked(true);
            break;

        }
    }

    /**
     * Positions follow the frequency spinner: 0 day, 1 week, 2 month, 3 year. Choosing weekly checks
     * the start weekday only when no weekday box is checked yet.
     */
    private void repeatRecurrence(int position) {
        // The interval suffix names the unit. The weekday row shows only for weekly and the month
        // radio group only for monthly, and any other position changes nothing.
        switch (position) {
        case 0:
            mIntervalType_tv.setText("day");
            mWeekLayout.setVisibility(View.GONE);
            monthGroup.setVisibility(View.GONE);
            break;
        case 1:
            if (!mCheckBox1.isChecked() && !mCheckBox2.isChecked() && !mCheckBox3.isChecked()
                    && !mCheckBox4.isChecked() && !mCheckBox5.isChecked() && !mCheckBox6.isChecked()
                    && !mCheckBox7.isChecked()) {
                getCheckState(mCheckStateCalen);
            }
            mIntervalType_tv.setText("week");
            mWeekLayout.setVisibility(View.VISIBLE);
            monthGroup.setVisibility(View.GONE);
            break;
        case 2:
            mIntervalType_tv.setText("month");
            mWeekLayout.setVisibility(View.GONE);
            monthGroup.setVisibility(View.VISIBLE);
            break;
        case 3:
            mIntervalType_tv.setText("year");
            mWeekLayout.setVisibility(View.GONE);
            monthGroup.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Position 0 hides all end inputs, 1 shows only the date label and 2 shows the count field
     * with its label. Any other position leaves them as they are.
     */
    private void endViewVisibilty(int position) {
        switch (position) {
        case 0:
            mUntil2_tv.setVisibility(View.GONE);
            mEndCount_et.setVisibility(View.GONE);
            mEndCount_tv.setVisibility(View.GONE);
            break;
        case 1:
            mUntil2_tv.setVisibility(View.VISIBLE);
            mEndCount_et.setVisibility(View.GONE);
            mEndCount_tv.setVisibility(View.GONE);
            break;
        case 2:
            mUntil2_tv.setVisibility(View.GONE);
            mEndCount_et.setVisibility(View.VISIBLE);
            mEndCount_tv.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Switches every recurrence control between enabled and disabled. The switch itself and Done
     * are not touched, so Done stays usable when the switch is off and produces a one-time event.
     */
    private void viewEnableByCheckable(boolean isChecked) {
        if (isChecked) {
            mFreqSpinner.setEnabled(true);
            mIntervalPre_tv.setEnabled(true);
            mInterval_et.setEnabled(true);
            mIntervalType_tv.setEnabled(true);
            mCheckBox1.setEnabled(true);
            mCheckBox2.setEnabled(true);
            mCheckBox3.setEnabled(true);
            mCheckBox4.setEnabled(true);
            mCheckBox5.setEnabled(true);
            mCheckBox6.setEnabled(true);
            mCheckBox7.setEnabled(true);
            month1.setEnabled(true);
            month2.setEnabled(true);
            month3.setEnabled(true);
            month4.setEnabled(true);
            mEndSpinner.setEnabled(true);
            mUntil2_tv.setEnabled(true);
            mEndCount_et.setEnabled(true);
            mEndCount_tv.setEnabled(true);

        } else {
            mFreqSpinner.setEnabled(false);
            mIntervalPre_tv.setEnabled(false);
            mInterval_et.setEnabled(false);
            mIntervalType_tv.setEnabled(false);
            mCheckBox1.setEnabled(false);
            mCheckBox2.setEnabled(false);
            mCheckBox3.setEnabled(false);
            mCheckBox4.setEnabled(false);
            mCheckBox5.setEnabled(false);
            mCheckBox6.setEnabled(false);
            mCheckBox7.setEnabled(false);
            month1.setEnabled(false);
            month2.setEnabled(false);
            month3.setEnabled(false);
            month4.setEnabled(false);
            mEndSpinner.setEnabled(false);
            mUntil2_tv.setEnabled(false);
            mEndCount_et.setEnabled(false);
            mEndCount_tv.setEnabled(false);
        }

    }

    /**
     * Handles two clicks: the until label opens a date picker, and Done builds the rule and the
     * summary.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.untilDate_tv:

            // The picker opens on the current until date. Months are zero-based, as in Calendar,
            // and the chosen date comes back through onDateSet.
            datePickerDialog = GoogleDatePickerDialog.newInstance(this, mUntilCalen.get(Calendar.YEAR),
                    mUntilCalen.get(Calendar.MONTH), mUntilCalen.get(Calendar.DAY_OF_MONTH), false);
            datePickerDialog.setFirstDayOfWeek(firstdayofweek);
            // Limits the picker to the years 1970 through 2036. It is also configured not to close
            // on a single day tap.
            datePickerDialog.setYearRange(1970, 2036);
            datePickerDialog.setCloseOnSingleTapDay(false);
            datePickerDialog.show(getFragmentManager(), "1");
            break;
        // Dismisses the dialog first, then builds from the controls, which keep their state after
        // dismissal.
        case R.id.repaet_done_btn:
            if (mDialong != null && mDialong.isShowing()) {
                mDialong.dismiss();
                mDialong = null;
            }
            // The raw count text is stored for every end type, but only the count builders read
            // it.
            if (mRepeatSwitch.isChecked()) {
                COUNT = mEndCount_et.getText().toString();
                // The frequency position sets FREQ, and the end position picks the builder. WKST
                // is always SU here, whatever first day of the week the picker uses.
                switch (mFreqSpinner.getSelectedItemPosition()) {
                case 0:
                    FREQ = "DAILY";
                    WKST = "SU";
                    switch (mEndSpinner.getSelectedItemPosition()) {
                    case 0:
                        getDaylyForever();
                        break;
                    case 1:
                        getDaylyUntil();
                        break;
                    case 2:
                        getDaylyCount();
                        break;
                    }
                    break;
                case 1:
                    FREQ = "WEEKLY";
                    WKST = "SU";
                    // Must run before the weekly builders, because they read the BYDAY list it
                    // builds from the checkboxes.
                    getBodyOfWeekkly();
                    switch (mEndSpinner.getSelectedItemPosition()) {
                    case 0:
                        getWeeklyForever();
                        break;
                    case 1:
                        getWeeklyUntil();
                        break;
                    case 2:
                        getWeeklyCount();
                        break;
                    }
                    break;
                case 2:
                    FREQ = "MONTHLY";
                    WKST = "SU";
                    switch (mEndSpinner.getSelectedItemPosition()) {
                    case 0:
                        getMonthlyForever();
                        break;
                    case 1:
                        getMonthlyUntil();
                        break;
                    case 2:
                        getMonthlyCount();
                        break;
                    }
                    break;
                case 3:
                    FREQ = "YEARLY";
                    WKST = "SU";
                    switch (mEndSpinner.getSelectedItemPosition()) {
                    case 0:
                        getYearlyForever();
                        break;
                    case 1:
                        getYearlyUntil();
                        break;
                    case 2:
                        getYearlyCount();
                        break;
                    }
                    break;
                }
                // Builds the summary from the same controls. Weekly adds the checked day names,
                // and monthly adds either the start date or the helper's text for the start.
                String repeat = "";
                String on = "";
                if (FREQ.equals("WEEKLY")) {
                    repeat = "week";
                    on = " on " + getOn();
                } else if (FREQ.equals("DAILY")) {
                    repeat = "day";
                } else if (FREQ.equals("MONTHLY")) {
                    repeat = "month";
                    // With month1, or no other radio chosen, this gives " on <day of month>", such
                    // as " on 15". Otherwise the helper text is used as it is, with no " on "
                    // added.
                    if (mIsFirst) {
                        on = " on " + mCheckStateCalen.get(Calendar.DATE);
                    } else {
                        on = EditEventHelper.getMon(mCheckStateCalen);
                    }
                } else if (FREQ.equals("YEARLY")) {
                    repeat = "year";
                }
                // The end part is "forever", "until yyyy-MM-dd" in the home time zone, or "for N
                // time(s)".
                String last = "";
                switch (mEndSpinner.getSelectedItemPosition()) {
                case 0:
                    last = "forever";
                    break;
                case 1:
                    last = "until " + sdf.format(mUntilCalen.getTime());
                    break;
                case 2:
                    // An empty count leaves the end part empty, so the summary ends in "; ", such
                    // as "Daily; ".
                    if ((mEndCount_et.getText().toString() == null)
                            || ("".equals(mEndCount_et.getText().toString()))) {
                        break;
                    } else {

                        if (Integer.parseInt(mEndCount_et.getText().toString()) > 1) {
                            last = "for " + mEndCount_et.getText().toString() + " times";
                        } else {
                            last = "for " + mEndCount_et.getText().toString() + " time";
                        }

                    }

                    break;
                }
                String interval = mInterval_et.getText().toString();
                String txt = "";
                // With an interval of 1 the adverb form is used, and only weekly keeps its day
                // list; the monthly day text is dropped. For example, weekly Mon and Wed forever
                // gives "Weekly on Mon, Wed; forever".
                if (interval.equals("1")) {

                    if (repeat.toLowerCase(Locale.getDefault()).contains("week")) {
                        txt = "Weekly" + on;
                    } else if (repeat.toLowerCase(Locale.getDefault()).contains("month")) {
                        txt = "Monthly";
                    } else if (repeat.toLowerCase(Locale.getDefault()).contains("year")) {
                        txt = "Yearly";
                    } else {
                        txt = "Daily";
                    }
                    txt = txt + "; " + last;

                } else {
                    // For example, interval 2, monthly with month1 on the 15th and a count of 3
                    // traces to "Every 2 months on 15; for 3 times".
                    txt = "Every " + interval + " " + repeat + "s" + on + "; " + last;
                }
                // Only the summary goes to the caller's view. The rule stays in mRRULE for
                // getRule.
                mRepeat_btn.setText(txt);
            } else {
                // With the switch off the rule is cleared and the one-time label is shown.
                mRRULE = "";
                mRepeat_btn.setText(MyApplication.getInstance().ONE_TIME_EVENT);
            }
            break;

        }

    }

    /**
     * The frequency spinner refills an empty interval with "1", enables Done, then updates the
     * unit label and the extra rows. The end spinner only changes which end inputs are visible.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.freqSpinner:

            if (mInterval_et.getText().toString().equals("")) {
                mInterval_et.setText("1");
                mInterval_et.setSelection(1);
            }
            mRepeatDone_btn.setEnabled(true);
            repeatRecurrence(position);

            break;
        case R.id.endSpinner:

            endViewVisibilty(position);

            break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Turning the switch either way refills an empty interval with "1", enables Done and updates
     * every control's enabled state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.repeat_switch:
            if (mInterval_et.getText().toString().equals("")) {
                mInterval_et.setText("1");
                mInterval_et.setSelection(1);
            }
            mRepeatDone_btn.setEnabled(true);
            viewEnableByCheckable(isChecked);
            break;
        // Each weekday case follows one pattern. Checking a day refills an empty interval and
        // enables Done, and unchecking the last checked day disables Done, so a weekly rule cannot
        // be finished with no days.
        case R.id.checkBox1:
            if (isChecked) {
                if (mInterval_et.getText().toString().equals("")) {
                    mInterval_et.setText("1");
                    mInterval_et.setSelection(1);
                }
                mRepeatDone_btn.setEnabled(true);
            } else {
                // For example, with only Sunday checked, unchecking it finds all six other boxes
                // clear and disables Done. With Monday also checked, Done stays enabled.
                if (!mCheckBox2.isChecked() && !mCheckBox3.isChecked() && !mCheckBox4.isChecked()
                        && !mCheckBox5.isChecked() && !mCheckBox6.isChecked() && !mCheckBox7.isChecked()) {
                    mRepeatDone_btn.setEnabled(false);
                }
            }
            break;
        case R.id.checkBox2:
            if (isChecked) {
                if (mInterval_et.getText().toString().equals("")) {
                    mInterval_et.setText("1");
                    mInterval_et.setSelection(1);
                }
                mRepeatDone_btn.setEnabled(true);
            } else {
                if (!mCheckBox1.isChecked() && !mCheckBox3.isChecked() && !mCheckBox4.isChecked()
                        && !mCheckBox5.isChecked() && !mCheckBox6.isChecked() && !mCheckBox7.isChecked()) {
                    mRepeatDone_btn.setEnabled(false);
                }
            }
            break;
        case R.id.checkBox3:
            if (isChecked) {
                if (mInterval_et.getText().toString().equals("")) {
                    mInterval_et.setText("1");
                    mInterval_et.setSelection(1);
                }
                mRepeatDone_btn.setEnabled(true);
            } else {
                if (!mCheckBox2.isChecked() && !mCheckBox1.isChecked() && !mCheckBox4.isChecked()
                        && !mCheckBox5.isChecked() && !mCheckBox6.isChecked() && !mCheckBox7.isChecked()) {
                    mRepeatDone_btn.setEnabled(false);
                }
            }
            break;
        case R.id.checkBox4:
            if (isChecked) {
                if (mInterval_et.getText().toString().equals("")) {
                    mInterval_et.setText("1");
                    mInterval_et.setSelection(1);
                }
                mRepeatDone_btn.setEnabled(true);
            } else {
                if (!mCheckBox2.isChecked() && !mCheckBox3.isChecked() && !mCheckBox1.isChecked()
                        && !mCheckBox5.isChecked() && !mCheckBox6.isChecked() && !mCheckBox7.isChecked()) {
                    mRepeatDone_btn.setEnabled(false);
                }
            }
            break;
        case R.id.checkBox5:
            if (isChecked) {
                if (mInterval_et.getText().toString().equals("")) {
                    mInterval_et.setText("1");
                    mInterval_et.setSelection(1);
                }
                mRepeatDone_btn.setEnabled(true);
            } else {
                if (!mCheckBox2.isChecked() && !mCheckBox3.isChecked() && !mCheckBox4.isChecked()
                        && !mCheckBox1.isChecked() && !mCheckBox6.isChecked() && !mCheckBox7.isChecked()) {
                    mRepeatDone_btn.setEnabled(false);
                }
            }
            break;
        case R.id.checkBox6:
            if (isChecked) {
                if (mInterval_et.getText().toString().equals("")) {
                    mInterval_et.setText("1");
                    mInterval_et.setSelection(1);
                }
                mRepeatDone_btn.setEnabled(true);
            } else {

                if (!mCheckBox2.isChecked() && !mCheckBox3.isChecked() && !mCheckBox4.isChecked()
                        && !mCheckBox5.isChecked() && !mCheckBox1.isChecked() && !mCheckBox7.isChecked()) {
                    mRepeatDone_btn.setEnabled(false);
                }
            }
            break;
        case R.id.checkBox7:
            if (isChecked) {
                if (mInterval_et.getText().toString().equals("")) {
                    mInterval_et.setText("1");
                    mInterval_et.setSelection(1);
                }
                mRepeatDone_btn.setEnabled(true);
            } else {
                if (!mCheckBox2.isChecked() && !mCheckBox3.isChecked() && !mCheckBox4.isChecked()
                        && !mCheckBox5.isChecked() && !mCheckBox6.isChecked() && !mCheckBox1.isChecked()) {
                    mRepeatDone_btn.setEnabled(false);
                }
            }
            break;

        }

    }

    /**
     * Stores the monthly choice in BYDAY or BYMONTHDAY and in the flags read by the monthly
     * builders.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        // Clears both flags, so the monthly builders write neither BYDAY nor BYMONTHDAY, and the
        // rule repeats on the start date. An older BYDAY value stays but is not read.
        case R.id.month1:

            mIsFirst = true;
            mHasByday = false;
            mHasMonthDay = false;

            break;
        // The occurrence number comes first. For example, a date that is the 2nd of its weekday in
        // the month gives "2" followed by getSuoXie's text for the start.
        case R.id.month2:

            BYDAY = mCheckStateCalen.get(Calendar.DAY_OF_WEEK_IN_MONTH)
                    + EditEventHelper.getSuoXie(mCheckStateCalen);
            mIsFirst = false;
            mHasByday = true;

            break;
        // In an RRULE a -1 ordinal counts from the end of the month, so this stands for the last
        // such weekday. mHasMonthDay is not cleared here, but the builders test mHasByday first.
        case R.id.month3:

            BYDAY = "-1" + EditEventHelper.getSuoXie(mCheckStateCalen);
            mIsFirst = false;
            mHasByday = true;

            break;
        // An all-day event stores the start's own date number, such as "31". Otherwise "-1" is
        // stored, which in an RRULE means the last day of the month. mHasByday is cleared so the
        // builders fall through to BYMONTHDAY.
        case R.id.month4:
            if (mIsAllDay) {
                BYMONTHDAY = (mCheckStateCalen.get(Calendar.DATE) + "");
            } else {
                BYMONTHDAY = "-1";
            }
            mIsFirst = false;
            mHasMonthDay = true;
            mHasByday = false;

            break;
        }

    }

    /**
     * Rebuilds BYDAY from scratch as a comma list in Sunday-first order, whatever order the boxes
     * were ticked in. For example, Friday and Monday give "MO,FR".
     */
    private void getBodyOfWeekkly() {
        BYDAY = "";
        ArrayList<String> bb = new ArrayList<String>();
        if (mCheckBox1.isChecked()) {
            bb.add("SU");
        }
        if (mCheckBox2.isChecked()) {
            bb.add("MO");
        }
        if (mCheckBox3.isChecked()) {
            bb.add("TU");
        }
        if (mCheckBox4.isChecked()) {
            bb.add("WE");
        }
        if (mCheckBox5.isChecked()) {
            bb.add("TH");
        }
        if (mCheckBox6.isChecked()) {
            bb.add("FR");
        }
        if (mCheckBox7.isChecked()) {
            bb.add("SA");
        }
        // The separator is written after every item except the last. With no box checked the list
        // stays empty.
        for (int i = 0; i < bb.size(); i++) {
            if (i != bb.size() - 1) {
                BYDAY += bb.get(i) + ",";
            } else {
                BYDAY += bb.get(i);
            }
        }

    }

    /**
     * Lists the checked days in Sunday-first order as three-letter names joined by ", ", such as
     * "Mon, Wed". These are the tokens onCreateDialog matches when it parses an old rule.
     */
    private String getOn() {
        String on = "";

        ArrayList<String> bb = new ArrayList<String>();
        if (mCheckBox1.isChecked()) {
            bb.add("Sun");
        }
        if (mCheckBox2.isChecked()) {
            bb.add("Mon");
        }
        if (mCheckBox3.isChecked()) {
            bb.add("Tue");
        }
        if (mCheckBox4.isChecked()) {
            bb.add("Wed");
        }
        if (mCheckBox5.isChecked()) {
            bb.add("Thu");
        }
        if (mCheckBox6.isChecked()) {
            bb.add("Fri");
        }
        if (mCheckBox7.isChecked()) {
            bb.add("Sat");
        }
        for (int i = 0; i < bb.size(); i++) {
            if (i != bb.size() - 1) {
                on += bb.get(i) + ", ";
            } else {
                on += bb.get(i);
            }
        }
        return on;
    }

    /**
     * An interval of "1" is left out of the rule. For example, interval 2 with Monday checked
     * gives "FREQ=WEEKLY;INTERVAL=2;WKST=SU;BYDAY=MO".
     */
    private void getWeeklyForever() {
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;

        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;

        }

    }

    /**
     * The until calendar goes through a UTC Time's format2445, giving the basic yyyyMMddTHHmmssZ
     * form.
     */
    private void getWeeklyUntil() {
        Time t = new Time("UTC");
        // The until value keeps the time of day of mUntilCalen, which comes from the event start
        // or the parsed rule, because onDateSet changes only year, month and date.
        t.set(mUntilCalen.getTimeInMillis());
        UNTIL = t.format2445();
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();

            mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST
                    + ";" + "BYDAY=" + BYDAY;

        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;

        }

    }

    /**
     * COUNT is the raw count text taken on Done. For example, count 4 and interval 1 on Tuesday
     * give "FREQ=WEEKLY;COUNT=4;WKST=SU;BYDAY=TU".
     */
    private void getWeeklyCount() {
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST
                    + ";" + "BYDAY=" + BYDAY;

        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;

        }

    }

    /**
     * For example, interval 3 gives "FREQ=DAILY;INTERVAL=3;WKST=SU", and interval 1 gives
     * "FREQ=DAILY;WKST=SU".
     */
    private void getDaylyForever() {
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST;

        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "WKST=" + WKST;

        }

    }

    /**
     * Builds the until value the same way as the weekly until builder and places UNTIL before
     * INTERVAL.
     */
    private void getDaylyUntil() {
        Time t = new Time("UTC");
        t.set(mUntilCalen.getTimeInMillis());
        UNTIL = t.format2445();
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();

            mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST;

        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "WKST=" + WKST;

        }

    }

    /**
     * For example, count 5 and interval 1 give "FREQ=DAILY;COUNT=5;WKST=SU".
     */
    private void getDaylyCount() {
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST;

        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST;

        }

    }

    /**
     * BYDAY takes priority over BYMONTHDAY. With neither flag set, the rule has no BY part, and in
     * an RRULE the day then comes from the event start.
     */
    private void getMonthlyForever() {
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            // For example, interval 2 with month4 on a timed event gives
            // "FREQ=MONTHLY;INTERVAL=2;WKST=SU;BYMONTHDAY=-1".
            if (mHasByday) {
                mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST + ";" + "BYDAY="
                        + BYDAY;
            } else if (mHasMonthDay) {
                mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST + ";" + "BYMONTHDAY="
                        + BYMONTHDAY;
            } else {
                mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST;
            }

        } else {
            if (mHasByday) {
                mRRULE = "FREQ=" + FREQ + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;
            } else if (mHasMonthDay) {
                mRRULE = "FREQ=" + FREQ + ";" + "WKST=" + WKST + ";" + "BYMONTHDAY=" + BYMONTHDAY;
            } else {
                mRRULE = "FREQ=" + FREQ + ";" + "WKST=" + WKST;
            }

        }

    }

    /**
     * Follows the same flag order as the forever variant and adds the UTC until value after FREQ.
     */
    private void getMonthlyUntil() {
        Time t = new Time("UTC");
        t.set(mUntilCalen.getTimeInMillis());
        UNTIL = t.format2445();
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            if (mHasByday) {
                mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST="
                        + WKST + ";" + "BYDAY=" + BYDAY;
            } else if (mHasMonthDay) {
                mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST="
                        + WKST + ";" + "BYMONTHDAY=" + BYMONTHDAY;
            } else {
                mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST="
                        + WKST;
            }

        } else {
            if (mHasByday) {
                mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;
            } else if (mHasMonthDay) {
                mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "WKST=" + WKST + ";" + "BYMONTHDAY="
                        + BYMONTHDAY;
            } else {
                mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "WKST=" + WKST;
            }

        }

    }

    /**
     * Follows the same flag order, and COUNT comes after INTERVAL when the interval is not 1.
     */
    private void getMonthlyCount() {
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            if (mHasByday) {
                mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "COUNT=" + COUNT + ";" + "WKST="
                        + WKST + ";" + "BYDAY=" + BYDAY;
            } else if (mHasMonthDay) {
                mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "COUNT=" + COUNT + ";" + "WKST="
                        + WKST + ";" + "BYMONTHDAY=" + BYMONTHDAY;
            } else {
                mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "COUNT=" + COUNT + ";" + "WKST="
                        + WKST;
            }

        } else {
            if (mHasByday) {
                mRRULE = "FREQ=" + FREQ + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;
            } else if (mHasMonthDay) {
                mRRULE = "FREQ=" + FREQ + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST + ";" + "BYMONTHDAY="
                        + BYMONTHDAY;
            } else {
                mRRULE = "FREQ=" + FREQ + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST;
            }

        }

    }

    /**
     * For example, interval 1 gives "FREQ=YEARLY;WKST=SU", so the date repeats from the event
     * start.
     */
    private void getYearlyForever() {
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST;

        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "WKST=" + WKST;

        }

    }

    /**
     * The until value is formed as in the other until builders, and the rule has no BY parts.
     */
    private void getYearlyUntil() {
        Time t = new Time("UTC");
        t.set(mUntilCalen.getTimeInMillis());
        UNTIL = t.format2445();
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();

            mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST;

        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "WKST=" + WKST;

        }

    }

    /**
     * For example, interval 2 and count 3 give "FREQ=YEARLY;INTERVAL=2;COUNT=3;WKST=SU".
     */
    private void getYearlyCount() {
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST;

        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST;

        }

    }

    /**
     * Returns the last rule built on Done, an empty string if Done ran with the switch off, or
     * otherwise what setRule stored. The initial value is "".
     */
    public String getRule() {

        return mRRULE;
    }

    /** The rule getRule keeps when the dialog closes without Done: the one in force before it opened. */
    public void setRule(String rule) {
        // A null rule is stored as an empty string, so getRule never returns null.
        mRRULE = rule == null ? "" : rule;
    }

    /**
     * Saves the four values that onCreateDialog reads back under the same keys when the fragment
     * is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mCheckStateCalen", mCheckStateCalen);
        outState.putSerializable("mUntilCalen", mUntilCalen);
        outState.putString("rule", mOriRule);
        outState.putInt("firstdayofweek", firstdayofweek);
    }

    /**
     * Receives the picker's choice, with the month zero-based as in Calendar, and refreshes the
     * date label.
     */
    @Override
    public void onDateSet(GoogleDatePickerDialog view, int year, int month, int day) {
        // Calendar.set recomputes the date only when it is next read. Take an until date of
        // January 31 and a pick of February 10: setting the month to February and then the day to
        // 10 gives February 10, with no roll into March in between.
        mUntilCalen.set(Calendar.YEAR, year);
        mUntilCalen.set(Calendar.MONTH, month);
        mUntilCalen.set(Calendar.DATE, day);
        mUntil2_tv.setText(sdf.format(mUntilCalen.getTime()));
    }

}
