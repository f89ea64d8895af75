/*
 * Reads and writes rows of the calendar provider's Reminders table through the context's
 * ContentResolver, mapping each row to a DOReminder with id, event id, minutes and method. Every
 * provider call catches any exception and only prints its stack trace. A failed query therefore
 * yields an empty list, and failed writes return normally.
 */
package com.obrevio.tinycalendar.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.obrevio.tinycalendar.DataObject.DOReminder;

import java.util.ArrayList;

public class ReminderHelper {

    private ContentResolver mContentResolver;
    /**
     * Shared with callers, so a later getAllReminder call clears entries they may still hold.
     */
    private ArrayList<DOReminder> mList;
    private DOReminder mDoReminder;

    public ReminderHelper(Context mContext) {
        mContentResolver = mContext.getContentResolver();
        mList = new ArrayList<DOReminder>();
    }


    /**
     * The list held by this helper is cleared and then filled with the rows, and that same list
     * object is returned on each call.
     */
    public ArrayList<DOReminder> getAllReminder(Long event_id){

        mList.clear();
        Cursor cur = null;

        try {
            // Selects the reminders of one event with all columns; if the call throws, cur stays
            // null and the cleared list is returned.
            cur = CalendarContract.Reminders.query(mContentResolver, event_id, null);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(cur != null){
            while ( cur.moveToNext() ) {

                mDoReminder = new DOReminder();

                mDoReminder.set_id(cur.getLong(cur.getColumnIndex("_id")));
                mDoReminder.setEvent_id(cur.getLong(cur.getColumnIndex("event_id")));
                mDoReminder.setMinutes(cur.getInt(cur.getColumnIndex("minutes")));
                mDoReminder.setMethod(cur.getInt(cur.getColumnIndex("method")));

                mList.add(mDoReminder);

            }
            cur.close();
        }


        return mList;
    }

    /**
     * No _id is put, so the provider assigns one; the returned row URI is dropped, so d's id is
     * not updated.
     */
    public void newReminder(DOReminder d){

        ContentValues values = new ContentValues();

        values.put("minutes", d.getMinutes());
        values.put("event_id", d.getEvent_id());
        values.put("method", d.getMethod());

        try{
        mContentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void upDateReminder(DOReminder d){

        ContentValues values = new ContentValues();

        values.put("minutes", d.getMinutes());
        values.put("event_id", d.getEvent_id());
        values.put("method", d.getMethod());

        try{

        // Rewrites minutes, event id and method of the row whose _id is d's id; if no row matches,
        // nothing changes.
        mContentResolver.update(CalendarContract.Reminders.CONTENT_URI, values, "_id = ?", new String[]{d.get_id() + ""});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void delReminder(Long _id){
        try {
            mContentResolver.delete(CalendarContract.Reminders.CONTENT_URI, "_id = ?", new String[]{_id + ""});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
