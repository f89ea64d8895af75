/*
 * Handles a snooze request: it cancels the notification posted under the given id and sets a
 * one-shot alarm that rebroadcasts the same event to EventReceiver after a delay read from
 * preferences. Any exception, such as missing extras or a non-numeric preference, is printed and
 * no alarm is set.
 */
package com.obrevio.tinycalendar.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.obrevio.tinycalendar.DataObject.DOEvent;

public class EventintentService extends Service {
    SharedPreferences sp;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        try {
            String name = getApplicationContext().getPackageName();
            sp = getApplicationContext().getSharedPreferences(
                    name + "_preferences", Context.MODE_MULTI_PROCESS);
            String snoozeValue = sp.getString(
                    "preferences_notification_snooze", "");
            int uniqueRequestCode = intent.getExtras().getInt("id");
            NotificationManager cancelNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            cancelNotificationManager.cancel(uniqueRequestCode);
            DOEvent eventDao = (DOEvent) intent.getExtras().getSerializable(
                    "doEvent");
            Intent snooze = new Intent(this, EventReceiver.class);
            // No method extra is added, so the receiver reads method 0 and shows the notification
            // again when notifications are enabled.
            snooze.setAction("tinyCalendarNotification");
            Bundle bundle = new Bundle();
            bundle.putSerializable("doEvent", eventDao);
            snooze.putExtras(bundle);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Default delay of 10 minutes (600,000 ms) when the preference is empty.
            long reminderTime = System.currentTimeMillis() + 10 * 60 * 1000;

            if (snoozeValue != null && !snoozeValue.equals("")) {
                // The first space-separated token is the count: "5 minutes" gives 300,000 ms,
                // while any value without minute, such as "2 hours", is read as hours, giving
                // 7,200,000 ms.
                if (snoozeValue.contains("minute")) {
                    reminderTime = System.currentTimeMillis()
                            + Integer.parseInt(snoozeValue.split(" ")[0]) * 60
                            * 1000;
                } else {
                    reminderTime = System.currentTimeMillis()
                            + Integer.parseInt(snoozeValue.split(" ")[0]) * 60
                            * 60 * 1000;
                }
            }

            // The same request code with FLAG_CANCEL_CURRENT replaces an earlier pending snooze
            // for this notification.
            PendingIntent pi = PendingIntent.getBroadcast(this, uniqueRequestCode, snooze,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            am.set(AlarmManager.RTC_WAKEUP, reminderTime, pi);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
