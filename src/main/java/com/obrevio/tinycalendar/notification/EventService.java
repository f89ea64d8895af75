/*
 * Rebuilds reminder alarms for the next seven days on a worker thread. Each start first cancels
 * the alarms recorded by the previous run. It then loads events from local midnight today to seven
 * days later and sets one RTC wakeup alarm per future reminder, which broadcasts the event to
 * EventReceiver. Alarms get consecutive request codes from 0. The count is saved under eventnum in
 * the notification_service preferences, and the next run's delete uses it to know which alarms to
 * cancel.
 */
package com.obrevio.tinycalendar.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOReminder;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.ReminderHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class EventService extends Service {

    private ArrayList<DOEvent> eventList;
    private int uniqueCode;
    /**
     * 604,800,000 ms, small enough that the int arithmetic does not overflow.
     */
    private final static long day7 = 7 * 24 * 60 * 60 * 1000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Each start spawns a thread, but run is synchronized on the shared runnable, so
        // overlapping runs execute one at a time.
        new Thread(runnable).start();
    }

    Runnable runnable = new Runnable() {

        @SuppressWarnings("deprecation")
        @Override
        public synchronized void run() {
            try {
                delete();
                getdata(getNowMillis(), getNowMillis() + day7);
                // Codes restart at 0 each run; delete has just cancelled the codes of the prior
                // run.
                uniqueCode = 0;
                if (eventList != null) {
                    for (DOEvent d : eventList) {
                        if (d.hasAlarm == 1) {
                            ArrayList<DOReminder> mReminderList = new ReminderHelper(
                                    EventService.this).getAllReminder(d
                                    .getEvent_id());
                            for (DOReminder dd : mReminderList) {
                                // For example, a 15-minute reminder fires 900,000 ms before the
                                // event's begin; reminders whose time has passed are skipped and
                                // take no code.
                                Long reminderTime = d.getBegin() - dd.getMinutes() * 60 * 1000L;
                                if (reminderTime > System.currentTimeMillis()) {
                                    Intent intent = new Intent(
                                            EventService.this,
                                            EventReceiver.class);
                                    intent.setAction("tinyCalendarNotification");
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("doEvent", d);
                                    bundle.putInt("method", dd.getMethod());
                                    intent.putExtras(bundle);
                                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                    // FLAG_CANCEL_CURRENT replaces any alarm left under the same
                                    // request code with this event's intent.
                                    PendingIntent pi = PendingIntent
                                            .getBroadcast(EventService.this,
                                                    uniqueCode, intent,
                                                    PendingIntent.FLAG_CANCEL_CURRENT);
                                    am.set(AlarmManager.RTC_WAKEUP, reminderTime,
                                            pi);
                                    uniqueCode = uniqueCode + 1;
                                }

                            }
                        }

                    }
                }
                SharedPreferences notificationData = getSharedPreferences(
                        "notification_service", 0);
                SharedPreferences.Editor editor = notificationData.edit();
                // Records how many codes 0..n-1 were used, for example 3 after two reminders on
                // one event and one on another.
                editor.putInt("eventnum", uniqueCode);
                editor.commit();

                stopSelf();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    private void delete() {
        SharedPreferences finishNumber = getSharedPreferences(
                "notification_service", 0);
        int num = finishNumber.getInt("eventnum", 0);
        // This PendingIntent matches the scheduled ones by request code, component and action;
        // extras are not part of the match, so an intent without them still cancels.
        for (int i = 0; i < num; i++) {
            Intent intent = new Intent();
            intent.setClass(EventService.this, EventReceiver.class);
            intent.setAction("tinyCalendarNotification");
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi1 = PendingIntent.getBroadcast(this, i, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            if (pi1 != null) {
                am.cancel(pi1);
            }
        }

    }

    private void getdata(long begin, long end) {
        GregorianCalendar startgc = new GregorianCalendar(), endgc = new GregorianCalendar();
        startgc.setTimeInMillis(begin);
        endgc.setTimeInMillis(end);
        // Fills the field that run iterates; a null result schedules nothing and stores 0.
        eventList = new EventDataBaseHelper().getAllEventsList(getApplicationContext(),
                begin, end, "");
    }

    /**
     * Formats now as a date and parses it back, dropping the time: 14:30 today becomes 00:00 today
     * in the default time zone; on a parse error the current instant is returned.
     */
    public long getNowMillis() {
        Date date1 = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
        String nowTime = formatter.format(date1);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("MM-dd-yyyy").parse(nowTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c.getTimeInMillis();
    }

}
