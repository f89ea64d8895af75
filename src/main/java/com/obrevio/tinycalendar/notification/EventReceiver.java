/*
 * Receives three broadcast actions and routes each one. Reminder alarms become system
 * notifications, snooze taps are forwarded to EventintentService, and calendar provider changes
 * restart EventService to reschedule alarms. onReceive must run first on each delivery, because it
 * stores the context, preferences and notification manager in fields that showNotification,
 * getTime2Show and findDateFormatBySettings read. Each notification gets one id taken from the
 * current time, used as its notification id and as the request code of its map and snooze actions,
 * so the snooze handler can cancel exactly that notification. Times are formatted in an order
 * chosen from the system date format setting.
 */
package com.obrevio.tinycalendar.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EventReceiver extends BroadcastReceiver {
    private String mIsPro = "1";
    private SharedPreferences sp;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        this.context = context;
        // Read on every delivery; the value "1" selects the full icon in showNotification,
        // anything else the free icon.
        mIsPro = context.getString(R.string.is_pro_label);
        String name = context.getPackageName();
        sp = context.getSharedPreferences(name + "_preferences", Context.MODE_MULTI_PROCESS);
        if (action.equals("tinyCalendarNotification")) {
            mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            DOEvent doEvent = (DOEvent) intent.getSerializableExtra("doEvent");
            // Without a method extra the value stays 0, which is shown; only methods 0 and 1
            // produce a notification, and only when the preference, default false, is enabled.
            int method = 0;
            if (intent.getExtras() != null) {
                method = intent.getExtras().getInt("method");
            }
            boolean isShow = sp.getBoolean("preferences_is_notification", false);
            if (method == 0 || method == 1) {
                if (isShow) {
                    if (doEvent != null)
                        showNotification(context, doEvent);
                }
            }
        } else if (action.equals("tinyCalendarsnooze")) {
            if (intent.getExtras() != null) {
                DOEvent eventDao = (DOEvent) intent.getExtras().getSerializable(
                        "doEvent");
                // Carries the id the notification was posted under, so EventintentService can
                // cancel it.
                int uniqueRequestCode = intent.getExtras().getInt("id");
                Intent intent2 = new Intent(context, EventintentService.class);
                intent2.putExtra("doEvent", eventDao);
                intent2.putExtra("id", uniqueRequestCode);
                context.startService(intent2);
            }

        } else if (action.equals("android.intent.action.PROVIDER_CHANGED")) {
            // 调用service服务
            Intent service = new Intent(context, EventService.class);
            context.startService(service);
        }
    }

    /**
     * 用接受到的数据生成及显示通知
     *
     * @param context
     * @param doEvent
     */
    @SuppressLint("NewApi")
    private void showNotification(Context context, DOEvent doEvent) {

        // Narrowing the millisecond clock to int keeps only its low 32 bits, giving a per-call
        // value used for the notification id and the action request codes.
        int uniqueRequestCode = (int) System.currentTimeMillis();
        String title;
        if (doEvent.getTitle() != null && !"".equals(doEvent.getTitle())) {
            title = doEvent.getTitle();
        } else {
            title = context.getString(R.string.no_title_label);
        }

        String contextText = getTime2Show(doEvent.getBegin(),
                doEvent.getAllDay());
        Notification.Builder mNotifyBuilder = new Notification.Builder(context);
        Uri soundUri;
        // An empty or missing preference falls back to the device's default notification sound.
        String tone = sp.getString("preferences_notification_tone", "");
        if (tone == null || "".equals(tone)) {
            soundUri = RingtoneManager.getActualDefaultRingtoneUri(context,
                    RingtoneManager.TYPE_NOTIFICATION);
        } else {
            soundUri = Uri.parse(tone);
        }
        TaskStackBuilder stackBuilder;
        stackBuilder = TaskStackBuilder.create(context);
        Intent intent = new Intent(context, MainActivity.class);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.setFlags(16777216);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent;
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one content
        // PendingIntent, which is updated each time.
        contentIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotifyBuilder.setContentIntent(contentIntent);
        String locatio = doEvent.getEventLocation();
        if (locatio != null && !locatio.equals("")) {

            // The coordinates come from a Location created with the location text as its provider
            // name; the text is also appended as the q query.
            Location location = new Location(locatio);
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Any failure here is printed and the notification is still posted, only without the
            // map action.
            try {

                Uri uri = Uri.parse("geo:" + latitude + "," + longitude
                        + "?q=" + locatio);
                Intent map = new Intent(Intent.ACTION_VIEW, uri);
                PendingIntent pendIntent2 = PendingIntent.getActivity(context,
                        uniqueRequestCode, map,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mNotifyBuilder.addAction(R.mipmap.ic_map, context
                                .getResources().getString(R.string.map_label),
                        pendIntent2);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This broadcast returns to the snooze branch of onReceive, carrying the event and this
        // notification's id; using the id as request code keeps each notification's snooze intent
        // separate.
        Intent snooze = new Intent("tinyCalendarsnooze");
        snooze.putExtra("doEvent", doEvent);
        snooze.putExtra("id", uniqueRequestCode);
        PendingIntent pendIntent = PendingIntent.getBroadcast(context,
                uniqueRequestCode, snooze, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotifyBuilder
                .addAction(
                        R.mipmap.ic_alarm_holo_dark,
                        context.getResources().getString(
                                R.string.snooze_label), pendIntent);
        Notification.BigTextStyle expandedBuilder = new Notification.BigTextStyle();
        expandedBuilder.bigText(getTime2Show(doEvent.getBegin(),
                doEvent.getAllDay()));
        mNotifyBuilder.setStyle(expandedBuilder);
        Notification mNotification;

        if (!mIsPro.equals("1")) {
            mNotification = mNotifyBuilder.setContentTitle(title)
                    .setContentText(contextText)
                    .setSmallIcon(R.mipmap.start_notify_free).setSound(soundUri)
                    .setAutoCancel(true).getNotification();
        } else {

            mNotification = mNotifyBuilder.setContentTitle(title)
                    .setContentText(contextText)
                    .setSmallIcon(R.mipmap.start_notify).setSound(soundUri)
                    .setAutoCancel(true).getNotification();
        }
        // Reusing the same id lets EventintentService cancel this notification later.
        mNM.notify(uniqueRequestCode, mNotification);
    }

    private String getTime2Show(long begin, int isAllDay) {
        SimpleDateFormat sdf = null;
        int formatType = findDateFormatBySettings();
        // All-day events (value 1) show only the date; others add 24-hour time, for example
        // yyyy-MM-dd HH:mm when formatType is 2.
        if (isAllDay == 1) {
            if (formatType == 1) {
                sdf = new SimpleDateFormat("MM-dd-yyyy");

            } else if (formatType == 2) {
                sdf = new SimpleDateFormat("yyyy-MM-dd");

            } else {
                // Format type 0 and any other value, including -1, put the day first.
                sdf = new SimpleDateFormat("dd-MM-yyyy");

            }

        } else {
            if (formatType == 1) {
                sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");

            } else if (formatType == 2) {
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            } else {
                sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");

            }
        }
        return sdf.format(new Date(begin));
    }

    /**
     * Set in onReceive and needed by findDateFormatBySettings.
     */
    private Context context;
    private NotificationManager mNM;

    private int findDateFormatBySettings() {
        String format = Settings.System.getString(
                context.getContentResolver(),
                Settings.System.DATE_FORMAT);

        // With no system setting, the locale's date order decides: the index of d gives 0 for
        // d,M,y, 1 for M,d,y and 2 for y,M,d, matching the codes in getTime2Show; an order with no
        // d yields -1.
        if (TextUtils.isEmpty(format)) {
            char[] dd = DateFormat.getDateFormatOrder(context);
            return String.valueOf(dd).toLowerCase().indexOf("d");
        } else {
            format = format.toLowerCase();

            // For example dd/MM/yyyy gives 0, yyyy-MM-dd gives 2, and MM-dd-yyyy or anything else
            // gives 1.
            if (format.startsWith("dd")) {
                return 0;
            } else if (format.endsWith("dd")) {
                return 2;
            }
            return 1;
        }
    }
}
