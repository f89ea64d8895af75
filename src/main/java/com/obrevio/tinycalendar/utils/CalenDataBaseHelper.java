/*
 * Wraps the Android Calendars table behind a ContentResolver and holds no state of its own. Four
 * query methods differ only in their selection and copy the same set of columns of each row into a
 * DOCalendar, sorted by account name and then by display name. Each of them returns null if the
 * query throws, and an empty list if no cursor comes back. Three more methods update, insert or
 * delete a calendar and report a number, which is -1 when the call throws.
 */
package com.obrevio.tinycalendar.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;

import com.obrevio.tinycalendar.DataObject.DOCalendar;

import java.util.ArrayList;

public class CalenDataBaseHelper {

    /**
     *
     * 得到所有的本地日历
     *
     */
    public ArrayList<DOCalendar> getAllLocalCalens(Context context){
        Uri uri = Calendars.CONTENT_URI;
        ArrayList<DOCalendar> t = new ArrayList<DOCalendar>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Keeps rows whose account type is not "com.google". Because "" + null is the
            // four-letter string "null", the name test compares against that text, not against SQL
            // NULL. A row whose ACCOUNT_NAME or ACCOUNT_TYPE is NULL makes != yield NULL in SQL,
            // so that row is dropped too.
            String selection = Calendars.ACCOUNT_NAME + " !=?" + " And " + Calendars.ACCOUNT_TYPE
                    + " !=?  ";
            String[] selectionArgs = new String[] { "" + null, "com.google"};
            // A null projection returns every column, which each getColumnIndex call below relies
            // on; the sort string orders rows by account name, then by display name within one
            // account.
            cursor = cr.query(uri, null, selection, selectionArgs,
                    Calendars.ACCOUNT_NAME + "," + Calendars.CALENDAR_DISPLAY_NAME);
        } catch (Exception e) {
            e.printStackTrace();
            // Only this query method prints the exception before returning null; callers have to
            // handle null as well as an empty list.
            return null;
        }
        // A null cursor skips the loop and leaves the list empty.
        if(cursor != null){
            while (cursor.moveToNext()) {
                DOCalendar doCalendar = new DOCalendar();
                // Each value is copied as the provider stores it, e.g. CALENDAR_COLOR as an int
                // and ALLOWED_REMINDERS as its string.
                doCalendar.set_id(cursor.getLong(cursor
                        .getColumnIndex(Calendars._ID)));
                doCalendar.setAccount_name(cursor.getString(cursor
                        .getColumnIndex(Calendars.ACCOUNT_NAME)));
                doCalendar.setAccount_type(cursor.getString(cursor
                        .getColumnIndex(Calendars.ACCOUNT_TYPE)));
                doCalendar.setName(cursor.getString(cursor
                        .getColumnIndex(Calendars.NAME)));
                doCalendar.setCalendar_displayName(cursor.getString(cursor
                        .getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME)));
                doCalendar.setCalendar_color(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CALENDAR_COLOR)));
                doCalendar.setCalendar_access_level(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CALENDAR_ACCESS_LEVEL)));
                doCalendar.setOwnerAccount(cursor.getString(cursor
                        .getColumnIndex(Calendars.OWNER_ACCOUNT)));
                doCalendar.setVisible(cursor.getInt(cursor.getColumnIndex(Calendars.VISIBLE)));
                doCalendar.setSync_events(cursor.getInt(cursor
                        .getColumnIndex(Calendars.SYNC_EVENTS)));
                doCalendar.set_sync_id(cursor.getString(cursor
                        .getColumnIndex(Calendars._SYNC_ID)));
                doCalendar.setMaxReminders(cursor.getInt(cursor
                        .getColumnIndex(Calendars.MAX_REMINDERS)));
                doCalendar.setAllowedReminders(cursor.getString(cursor
                        .getColumnIndex(Calendars.ALLOWED_REMINDERS)));
                doCalendar.setCanModifyTimeZone(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CAN_MODIFY_TIME_ZONE)));
                doCalendar.setCanOrganizerRespond(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CAN_ORGANIZER_RESPOND)));
                t.add(doCalendar);
            }

        }
         // Closed once the loop has copied every row; the returned DOCalendar objects do not
         // depend on the cursor afterwards.
         if(cursor != null){
             cursor.close();
         }

        return t;
    }

    /**
     *
     * 得到所有的google日历
     *
     */
    public ArrayList<DOCalendar> getAllGoogleCalens(Context context){
        // Uses the same projection, sort and row copy as getAllLocalCalens; a failed query returns
        // null without printing anything.
        Uri uri = Calendars.CONTENT_URI;
        ArrayList<DOCalendar> t = new ArrayList<DOCalendar>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            // "==" is SQLite's equality, so only calendars whose account type is exactly
            // "com.google" and whose account name is not the text "null" remain.
            String selection = Calendars.ACCOUNT_NAME + " !=?" + " And " + Calendars.ACCOUNT_TYPE
                    + " ==?  ";
            String[] selectionArgs = new String[] { "" + null, "com.google"};
            cursor = cr.query(uri, null, selection, selectionArgs,
                    Calendars.ACCOUNT_NAME + "," + Calendars.CALENDAR_DISPLAY_NAME);
        } catch (Exception e) {
            return null;
        }
        if(cursor != null){
            while (cursor.moveToNext()) {
                DOCalendar doCalendar = new DOCalendar();
                doCalendar.set_id(cursor.getLong(cursor
                        .getColumnIndex(Calendars._ID)));
                doCalendar.setAccount_name(cursor.getString(cursor
                        .getColumnIndex(Calendars.ACCOUNT_NAME)));
                doCalendar.setAccount_type(cursor.getString(cursor
                        .getColumnIndex(Calendars.ACCOUNT_TYPE)));
                doCalendar.setName(cursor.getString(cursor
                        .getColumnIndex(Calendars.NAME)));
                doCalendar.setCalendar_displayName(cursor.getString(cursor
                        .getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME)));
                doCalendar.setCalendar_color(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CALENDAR_COLOR)));
                doCalendar.setCalendar_access_level(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CALENDAR_ACCESS_LEVEL)));
                doCalendar.setOwnerAccount(cursor.getString(cursor
                        .getColumnIndex(Calendars.OWNER_ACCOUNT)));
                doCalendar.setVisible(cursor.getInt(cursor.getColumnIndex(Calendars.VISIBLE)));
                doCalendar.setSync_events(cursor.getInt(cursor
                        .getColumnIndex(Calendars.SYNC_EVENTS)));
                doCalendar.set_sync_id(cursor.getString(cursor
                        .getColumnIndex(Calendars._SYNC_ID)));
                doCalendar.setMaxReminders(cursor.getInt(cursor
                        .getColumnIndex(Calendars.MAX_REMINDERS)));
                doCalendar.setAllowedReminders(cursor.getString(cursor
                        .getColumnIndex(Calendars.ALLOWED_REMINDERS)));
                doCalendar.setCanModifyTimeZone(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CAN_MODIFY_TIME_ZONE)));
                doCalendar.setCanOrganizerRespond(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CAN_ORGANIZER_RESPOND)));
                // Rows are added in provider order, which is the sort given in the query.
                t.add(doCalendar);
            }
        }
       if(cursor != null){
           cursor.close();
       }

        return t;
    }

    /**
     *
     * 得到google日历中已开启日历同步的
     *
     */
    public ArrayList<DOCalendar> getSyncedGoogleCalens(Context mContext){
        Uri uri = Calendars.CONTENT_URI;
        // Same copy and sort as getAllGoogleCalens, with one extra condition in the selection.
        ArrayList<DOCalendar> t = new ArrayList<DOCalendar>();
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            String selection = Calendars.ACCOUNT_NAME + " !=?" + " And " + Calendars.ACCOUNT_TYPE
                    + " ==? And " + Calendars.SYNC_EVENTS + "==? ";
            String[] selectionArgs = new String[] { "" + null, "com.google","1" };
            cursor = cr.query(uri, null, selection, selectionArgs,
                    Calendars.ACCOUNT_NAME + "," + Calendars.CALENDAR_DISPLAY_NAME);
        } catch (Exception e) {
            return null;
        }
        if(cursor != null){
            while (cursor.moveToNext()) {
                DOCalendar doCalendar = new DOCalendar();
                doCalendar.set_id(cursor.getLong(cursor
                        .getColumnIndex(Calendars._ID)));
                doCalendar.setAccount_name(cursor.getString(cursor
                        .getColumnIndex(Calendars.ACCOUNT_NAME)));
                doCalendar.setAccount_type(cursor.getString(cursor
                        .getColumnIndex(Calendars.ACCOUNT_TYPE)));
                doCalendar.setName(cursor.getString(cursor
                        .getColumnIndex(Calendars.NAME)));
                doCalendar.setCalendar_displayName(cursor.getString(cursor
                        .getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME)));
                doCalendar.setCalendar_color(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CALENDAR_COLOR)));
                doCalendar.setCalendar_access_level(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CALENDAR_ACCESS_LEVEL)));
                doCalendar.setOwnerAccount(cursor.getString(cursor
                        .getColumnIndex(Calendars.OWNER_ACCOUNT)));
                doCalendar.setVisible(cursor.getInt(cursor.getColumnIndex(Calendars.VISIBLE)));
                doCalendar.setSync_events(cursor.getInt(cursor
                        .getColumnIndex(Calendars.SYNC_EVENTS)));
                doCalendar.set_sync_id(cursor.getString(cursor
                        .getColumnIndex(Calendars._SYNC_ID)));
                doCalendar.setMaxReminders(cursor.getInt(cursor
                        .getColumnIndex(Calendars.MAX_REMINDERS)));
                doCalendar.setAllowedReminders(cursor.getString(cursor
                        .getColumnIndex(Calendars.ALLOWED_REMINDERS)));
                doCalendar.setCanModifyTimeZone(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CAN_MODIFY_TIME_ZONE)));
                doCalendar.setCanOrganizerRespond(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CAN_ORGANIZER_RESPOND)));
                t.add(doCalendar);
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return t;
    }

    /**
     *
     * 得到可修改事件google日历中已开启日历同步的
     *
     */
    public ArrayList<DOCalendar> getCanModifySyncedGoogleCalens(Context context){
        // Same copy and sort as getSyncedGoogleCalens, with an access-level bound added.
        Uri uri = Calendars.CONTENT_URI;
        ArrayList<DOCalendar> t = new ArrayList<DOCalendar>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Adds CALENDAR_ACCESS_LEVEL >= 500 to the synced Google filter, so a calendar with
            // level 700 passes and one with level 200 does not.
            String selection = Calendars.ACCOUNT_NAME + " !=?" + " And " + Calendars.ACCOUNT_TYPE
                    + " ==?  And " + Calendars.SYNC_EVENTS + "==? And " + Calendars.CALENDAR_ACCESS_LEVEL
                 + " >=?  ";
            // The four arguments fill the four placeholders in order: name, type, sync flag,
            // minimum access level.
            String[] selectionArgs = new String[] { "" + null, "com.google","1","500"};
            cursor = cr.query(uri, null, selection, selectionArgs,
                    Calendars.ACCOUNT_NAME + "," + Calendars.CALENDAR_DISPLAY_NAME);
        } catch (Exception e) {
            return null;
        }
        if(cursor != null){
            while (cursor.moveToNext()) {
                DOCalendar doCalendar = new DOCalendar();
                doCalendar.set_id(cursor.getLong(cursor
                        .getColumnIndex(Calendars._ID)));
                doCalendar.setAccount_name(cursor.getString(cursor
                        .getColumnIndex(Calendars.ACCOUNT_NAME)));
                doCalendar.setAccount_type(cursor.getString(cursor
                        .getColumnIndex(Calendars.ACCOUNT_TYPE)));
                doCalendar.setName(cursor.getString(cursor
                        .getColumnIndex(Calendars.NAME)));
                doCalendar.setCalendar_displayName(cursor.getString(cursor
                        .getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME)));
                doCalendar.setCalendar_color(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CALENDAR_COLOR)));
                doCalendar.setCalendar_access_level(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CALENDAR_ACCESS_LEVEL)));
                doCalendar.setOwnerAccount(cursor.getString(cursor
                        .getColumnIndex(Calendars.OWNER_ACCOUNT)));
                doCalendar.setVisible(cursor.getInt(cursor.getColumnIndex(Calendars.VISIBLE)));
                doCalendar.setSync_events(cursor.getInt(cursor
                        .getColumnIndex(Calendars.SYNC_EVENTS)));
                doCalendar.set_sync_id(cursor.getString(cursor
                        .getColumnIndex(Calendars._SYNC_ID)));
                doCalendar.setMaxReminders(cursor.getInt(cursor
                        .getColumnIndex(Calendars.MAX_REMINDERS)));
                doCalendar.setAllowedReminders(cursor.getString(cursor
                        .getColumnIndex(Calendars.ALLOWED_REMINDERS)));
                doCalendar.setCanModifyTimeZone(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CAN_MODIFY_TIME_ZONE)));
                doCalendar.setCanOrganizerRespond(cursor.getInt(cursor
                        .getColumnIndex(Calendars.CAN_ORGANIZER_RESPOND)));
                t.add(doCalendar);
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return t;
    }

    /**
     * 根据传入的_id用values修改对应的calendar
     * @param context
     * @param _id 日历ID
     * @param account_name 日历账号名称
     * @param account_type 日历账号类型
     * @param values 要修改的属性
     * @return int 返回影响到的行数，失败返回-1
     */
    public int modifyCalendarByID(Context context,long _id,String account_name,String account_type,ContentValues values){
        // The -1 remains only if update throws; a successful call returns the provider's row
        // count, which is 0 when no calendar has this _id.
        int result = -1;
        // Appending the id targets that single row without a selection, e.g. _id 5 gives the
        // calendars URI ending in "/5".
        Uri uriTemp = ContentUris.withAppendedId(Calendars.CONTENT_URI, _id);
        try {
            // Exceptions are swallowed without logging, so -1 is the only sign of failure.
            result = context.getContentResolver().update(uriTemp, values, null, null);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 给传进来的account_name和account_type添加日历
     * 方法depend on asSyncAdapter()
     * @param context
     * @param account_name 日历账号名称
     * @param acount_type 日历账号类型LOCAL，com.google
     * @param values 新日历的参数设置
     * @return 新日历的_id，失败返回-1
     */
    public long insertCalendar(Context context,String account_name,String acount_type,ContentValues values){
        long result = -1;
        try {
            // The insert goes through a URI marked as coming from a sync adapter for the given
            // account, as the Calendar provider requires for creating calendars.
            Uri creationUri = asSyncAdapter(Calendars.CONTENT_URI, account_name, acount_type);
            Uri url = context.getContentResolver().insert(creationUri, values);
            // The returned Uri ends with the new row id, e.g. ".../calendars/12" yields 12; a null
            // Uri or a non-numeric last segment throws, and result stays -1.
            result = Long.parseLong(url.getLastPathSegment());
        } catch (Exception e) {
        }

        return result;
    }
    /*
     * 给uri加上以sync adapter身份调用的参数以及账号名称和类型
     */
    private Uri asSyncAdapter(Uri uri, String account, String accountType) {
        // Adds three query parameters to a copy of the URI: CALLER_IS_SYNCADAPTER set to "true",
        // then the account name and type. The Uri that was passed in is left unchanged, because
        // buildUpon works on a copy.
        return uri.buildUpon()
                .appendQueryParameter(
                        android.provider.CalendarContract.CALLER_IS_SYNCADAPTER,
                        "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, account)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, accountType)
                .build();
    }

    /**
     * 删除一个日历
     * @param context
     * @param id Calendar表中的_id
     * @return 返回影响行数，失败返回-1
     */
    public int delCalendarById(Context context,long id){
        int result = -1;
        // Deletes by _ID through a bound argument on the plain content URI, without the sync
        // adapter flag. The result is the provider's row count, 0 if nothing matched, and -1 only
        // if delete throws.
        String selection = Calendars._ID + " = ?";
        String[] selectionArgs = new String[] { id + "" };
        try {
            result = context.getContentResolver().delete(Calendars.CONTENT_URI, selection, selectionArgs);
        } catch (Exception e) {
        }
        return result;
    }

}
