/*
 * Shows a small themed dialog for quickly adding an event at a given moment, and saves it without
 * opening the full editor. The constructor reads the theme and colour resources from shared
 * preferences and keeps a copy of the start time. `onCreate` builds the view, merges the writable
 * synced calendars with the local ones, and looks up the default calendar by its stored id. Only
 * when that calendar is found are the Cancel, Details and Save actions wired. Save stores a
 * one-hour event on a `SavaThread`, which reports back through `mHandler` using the shared fields
 * `mTitle` and `_id`.
 */
package com.obrevio.tinycalendar.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.DataObject.DOReminder;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.CalenDataBaseHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.ReminderHelper;
import com.obrevio.tinycalendar.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class NewEventDialog extends Dialog {

    private Activity mActivity;
    /**
     * Start of the new event: a private copy of the caller's calendar with milliseconds cleared,
     * used for display, saving and the refresh callback.
     */
    private GregorianCalendar mGre;
    private Dialog mDialog;
    private String mTitle;
    private SharedPreferences sp;
    /**
     * Stays null unless a calendar's id matches the stored default; `SavaThread` dereferences it,
     * so Save is only offered when it was found.
     */
    private DOCalendar mDefaultCalendar;
    private boolean mIsDark;
    /**
     * Text colour, divider colour and the three button backgrounds, chosen once in the constructor
     * according to the theme.
     */
    private int txtColor;
    private Drawable clickDrawable;
    private Drawable clickDrawable2;
    private Drawable clickDrawable3;
    private int lineColor;

    public NewEventDialog(Activity context, GregorianCalendar gre) {
        super(context);
        mActivity = context;
        mGre = gre;
        String name = mActivity.getPackageName();
        // The name `packageName + "_preferences"` is the file that the default shared preferences
        // use, so these are the app's settings screen values.
        sp = mActivity.getSharedPreferences(name + "_preferences", context.MODE_MULTI_PROCESS);
        // Only the value "1" selects the dark theme; a missing key falls back to "0" and gives the
        // light one.
        mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
        if (mIsDark) {
            txtColor = mActivity.getResources().getColor(R.color.main_text_color_dark);
            lineColor = Color.rgb(83, 83, 83);
            clickDrawable = mActivity.getResources().getDrawable(R.drawable.click_dark_selector);
            clickDrawable2 = mActivity.getResources().getDrawable(R.drawable.click_dark_selector2);
            clickDrawable3 = mActivity.getResources().getDrawable(R.drawable.click_dark_selector3);
        } else {
            txtColor = Color.BLACK;
            lineColor = Color.rgb(200, 200, 200);
            clickDrawable = mActivity.getResources().getDrawable(R.drawable.click_selector);
            clickDrawable2 = mActivity.getResources().getDrawable(R.drawable.click_selector2);
            clickDrawable3 = mActivity.getResources().getDrawable(R.drawable.click_selector3);
        }
        // Cloning keeps the `set(MILLISECOND)` below from changing the caller's calendar.
        mGre = (GregorianCalendar) gre.clone();
        if (mGre == null) {
            mGre = new GregorianCalendar();
        }
        // Clearing milliseconds gives whole-second times, so 10:00:00.347 is stored as
        // 10:00:00.000 and the end becomes 11:00:00.000.
        mGre.set(Calendar.MILLISECOND, 0);
        if (mGre == null) {
            mGre = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_event_by_long_click);
        mDialog = this;
        // The back key cannot close the dialog, but `setCanceledOnTouchOutside(true)` further down
        // still lets a tap outside close it.
        mDialog.setCancelable(false);

        final EditText name = (EditText) findViewById(R.id.event_name_et);
        name.setTextColor(txtColor);
        final TextView time_today = (TextView) findViewById(R.id.date_today);
        time_today.setTextColor(txtColor);
        final LinearLayout calendar_icon_layout = (LinearLayout) findViewById(R.id.calendar_icon_layout);
        final TextView calendar_name_tv = (TextView) findViewById(R.id.calendar_name_tv);
        calendar_name_tv.setTextColor(txtColor);

        String timedate = FormatDateTime2Show.LongTime2ShowNonAllDay(mActivity, mGre);
        time_today.setText(timedate);

        CalenDataBaseHelper calenDbHelper = new CalenDataBaseHelper();
        // Synced calendars come first, then local ones; if the synced list is null the local list
        // is cloned, and if both are null no default can be found.
        ArrayList<DOCalendar> googlecalens = calenDbHelper.getCanModifySyncedGoogleCalens(mActivity);
        ArrayList<DOCalendar> localcalens = calenDbHelper.getAllLocalCalens(mActivity);
        if (googlecalens != null && localcalens != null) {
            googlecalens.addAll(localcalens);
        } else {
            if (localcalens != null) {
                googlecalens = (ArrayList<DOCalendar>) localcalens.clone();
            }
        }
        // The first calendar whose id, as text, equals the stored preference wins; the loop stops
        // there.
        String id = sp.getString("preferences_default_calendar", "");
        if (googlecalens != null) {
            for (DOCalendar calendar : googlecalens) {
                String calen_id = calendar.get_id() + "";
                if (calen_id.equals(id)) {
                    mDefaultCalendar = calendar;
                    break;
                }
            }
        }

        LinearLayout newEventLayout = (LinearLayout) findViewById(R.id.new_event_layout);
        if (mIsDark) {
            Utils.setBackgroundOfVersion(newEventLayout, new ColorDrawable(Color.rgb(40, 40, 40)));
        } else {
            Utils.setBackgroundOfVersion(newEventLayout, new ColorDrawable(Color.WHITE));
        }


        final TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(mActivity.getString(R.string.add_event_label));
        titleTxt.setTextColor(txtColor);

        // Without a default calendar none of the buttons get listeners and the dialog only hands
        // off to `Utils.getCalenState`.
        if (mDefaultCalendar != null) {
            EventIconView eventIconView = new EventIconView(mActivity, mDefaultCalendar.getCalendar_color(), false);
            calendar_icon_layout.addView(eventIconView);
            calendar_name_tv.setText(mDefaultCalendar.getCalendar_displayName());

            View line1 = findViewById(R.id.line1);
            View line2 = findViewById(R.id.line2);
            View line3 = findViewById(R.id.line3);
            line1.setBackgroundColor(lineColor);
            line2.setBackgroundColor(lineColor);
            line3.setBackgroundColor(lineColor);

            final TextView cancelTxt = (TextView) findViewById(R.id.cancel_txt);
            Utils.setBackgroundOfVersion(cancelTxt, clickDrawable);
            cancelTxt.setTextColor(txtColor);
            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            final TextView detailsTxt = (TextView) findViewById(R.id.details_txt);
            Utils.setBackgroundOfVersion(detailsTxt, clickDrawable2);
            detailsTxt.setTextColor(txtColor);
            detailsTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    EditEventHelper editEventHelper = new EditEventHelper();
                    // The preference is read again at click time; an empty value skips the editor
                    // and goes to `Utils.getCalenState`.
                    String id = sp.getString("preferences_default_calendar", "");
                    if (!id.equals("")) {
                        Intent intent = editEventHelper.getIntent2EditEvent(mActivity, name.getText().toString(), mGre);
                        // Request code 2 is what the host activity's `onActivityResult` receives
                        // after the full editor closes.
                        mActivity.startActivityForResult(intent, 2);
                    } else {
                        Utils.getCalenState(mActivity);
                    }
                }
            });
            final TextView saveTxt = (TextView) findViewById(R.id.save_txt);
            Utils.setBackgroundOfVersion(saveTxt, clickDrawable3);
            saveTxt.setTextColor(txtColor);
            saveTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // The title is read on the UI thread and handed to the save thread through
                    // `mTitle`, because the thread does not touch the `EditText`.
                    mTitle = name.getText().toString();

                    SavaThread savaThread = new SavaThread();
                    savaThread.start();
                }
            });
            // Asks for the soft keyboard to be shown so the title can be typed at once.
            mDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            Utils.getCalenState(mActivity);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mDialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });
    }

    /**
     * Written by `SavaThread` and read in `mHandler`; a value of -1 is reported as a failed save.
     */
    private Long _id;
    /**
     * Created with no explicit `Looper`, so it is bound to the looper of the thread that builds
     * the dialog, and the toasts run there rather than on the save thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (_id != -1) {
                Toast.makeText(mActivity, mActivity.getString(R.string.alert_add_event_succe), Toast.LENGTH_SHORT).show();
                if(MyApplication.getInstance().mActivity2FragmentInterface!=null){
                    // Passes the event's start to the registered listener so it can refresh around
                    // that date.
                    MyApplication.getInstance().mActivity2FragmentInterface.myResult(mGre);
                }
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.alert_add_event_fail), Toast.LENGTH_SHORT).show();
            }
            // Returning false lets the `Handler`'s own `handleMessage` run as well.
            return false;
        }
    });

    /**
     * Does the database writes off the UI thread, in order: insert the event, add an optional
     * reminder, unhide the calendar, then post to `mHandler`.
     */
    class SavaThread extends Thread {
        @Override
        public void run() {
            super.run();
            Looper.prepare();
            long mDayStartTime = mGre.getTimeInMillis();
            GregorianCalendar endTemp = (GregorianCalendar) mGre.clone();
            // The end is one hour after the start; `Calendar.add` carries into the date, so 23:30
            // ends at 00:30 the next day.
            endTemp.add(Calendar.HOUR_OF_DAY, 1);
            long mDayEndTime = endTemp.getTimeInMillis();
            EditEventHelper editEventHelper = new EditEventHelper();
            _id = editEventHelper.longClick2Save(mActivity, mDefaultCalendar, mDayStartTime, mDayEndTime, mTitle, mGre.getTimeZone().getID());
            // The preference is expected to hold an integer: -1 means no reminder, and any other
            // value becomes the reminder's minutes, with method 1.
            int reminderOn = Integer.parseInt(sp.getString("preferences_default_reminder", ""));
            if (reminderOn != -1) {
                DOReminder mDoReminder = new DOReminder();
                mDoReminder.setEvent_id(_id);
                mDoReminder.setMinutes(reminderOn);
                mDoReminder.setMethod(1);
                ReminderHelper rHelper = new ReminderHelper(mActivity);
                rHelper.newReminder(mDoReminder);
            }
            // If the target calendar is hidden (`visible` == 0), it is switched to visible so the
            // new event shows up.
            if(mDefaultCalendar.getVisible()==0){
                ContentValues valuesss = new ContentValues();
                valuesss.put("visible", 1);
                CalenDataBaseHelper calenDbHelper = new CalenDataBaseHelper();
                calenDbHelper.modifyCalendarByID(mActivity, mDefaultCalendar.get_id(), mDefaultCalendar.getAccount_name(), mDefaultCalendar.getAccount_type(), valuesss);
            }
            // The `what` value is not inspected; the message only signals that `_id` is ready.
            mHandler.sendEmptyMessage(1);
        }
    }
}
