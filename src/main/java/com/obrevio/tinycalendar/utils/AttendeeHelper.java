/*
 * Reads, inserts, updates and deletes rows of the Android calendar Attendees table through a
 * ContentResolver, turning each kept row into a DOAttendee. The Context constructor stores the
 * resolver that getAllAttendee, newAttendee, upDateAttendee and delAttendee use, while
 * getAllAttendeeList gets its own resolver from the Context it is given. Both read methods skip
 * organizer rows and copy the same columns. getAllAttendee keeps its result list and its last
 * built attendee in instance fields that each call overwrites, so calls on one instance share that
 * state.
 */
package com.obrevio.tinycalendar.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract.Attendees;

import com.obrevio.tinycalendar.DataObject.DOAttendee;

import java.util.ArrayList;

public class AttendeeHelper {
    /**
     * Set only by the Context constructor; it stays null after the no-argument one.
     */
    private ContentResolver mContentResolver;
    /**
     * Scratch holder reused by getAllAttendee; after a call it still refers to the last attendee
     * that call added, if any.
     */
    private DOAttendee mDoAttendee;
    /**
     * Holds the list from the latest getAllAttendee call, which is the same object that call
     * returned; the next call assigns a new list, so lists already handed out are not changed.
     */
    private ArrayList<DOAttendee> mList;

    public AttendeeHelper(Context c) {
        mContentResolver = c.getContentResolver();
        mList = new ArrayList<DOAttendee>();
    }

    /**
     * Leaves every field null, so the methods that need mContentResolver cannot reach the
     * provider; newAttendee, which has no try block, then throws NullPointerException.
     */
    public AttendeeHelper() {
    }

    /**
     * Each call replaces the instance's list with a fresh one, so the returned list holds only the
     * rows of the given event.
     */
    public ArrayList<DOAttendee> getAllAttendee(Long event_id) {
        mList = new ArrayList<DOAttendee>();
        Cursor cursor = null;
        try {
            // A null projection returns every column, which the getColumnIndex lookups below rely
            // on. If the query throws, the cursor stays null and the list comes back empty.
            cursor=Attendees.query(mContentResolver, event_id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // relationship==2相当于是自己注册的日历账号,显示没意义
                if (cursor.getInt(cursor
                        .getColumnIndex(Attendees.ATTENDEE_RELATIONSHIP)) != Attendees.RELATIONSHIP_ORGANIZER) {
                    mDoAttendee = new DOAttendee();
                    // The null projection guarantees each getColumnIndex lookup finds its column;
                    // a missing column would give -1 and make the getter throw.
                    mDoAttendee.set_id(cursor.getLong(cursor
                            .getColumnIndex(Attendees._ID)));
                    mDoAttendee.setEvent_id(cursor.getLong(cursor
                            .getColumnIndex(Attendees.EVENT_ID)));
                    mDoAttendee.setAttendeeEmail(cursor.getString(cursor
                            .getColumnIndex(Attendees.ATTENDEE_EMAIL)));
                    mDoAttendee.setAttendeeName(cursor.getString(cursor
                            .getColumnIndex(Attendees.ATTENDEE_NAME)));
                    mDoAttendee.setAttendeeRelationship(cursor.getInt(cursor
                            .getColumnIndex(Attendees.ATTENDEE_RELATIONSHIP)));
                    mDoAttendee.setAttendeeStatus(cursor.getInt(cursor
                            .getColumnIndex(Attendees.ATTENDEE_STATUS)));
                    mDoAttendee.setAttendeeType(cursor.getInt(cursor
                            .getColumnIndex(Attendees.ATTENDEE_TYPE)));
                    // Only non-organizer rows reach the list, so an event whose only attendee row
                    // is the organizer yields an empty list.
                    mList.add(mDoAttendee);
                }

            }
            cursor.close();
        }

        return mList;
    }

    /*
     * 创建一个新的attendee
     */
    public void newAttendee(DOAttendee d) {

        // The _id of d is not written, so the provider assigns the new row id, and the Uri
        // returned by insert is discarded. A failing insert throws to the caller, unlike in
        // upDateAttendee and delAttendee.
        ContentValues values = new ContentValues();
        values.put(Attendees.EVENT_ID, d.getEvent_id());
        values.put(Attendees.ATTENDEE_EMAIL, d.getAttendeeEmail());
        values.put(Attendees.ATTENDEE_NAME, d.getAttendeeName());
        values.put(Attendees.ATTENDEE_RELATIONSHIP, d.getAttendeeRelationship());
        values.put(Attendees.ATTENDEE_STATUS, d.getAttendeeStatus());
        values.put(Attendees.ATTENDEE_TYPE, d.getAttendeeType());
        mContentResolver.insert(Attendees.CONTENT_URI, values);
    }

    /*
     * 根据_ID 更新attendee
     */
    public void upDateAttendee(DOAttendee d) {

        try {
            ContentValues values = new ContentValues();
            values.put(Attendees.EVENT_ID, d.getEvent_id());
            values.put(Attendees.ATTENDEE_EMAIL, d.getAttendeeEmail());
            values.put(Attendees.ATTENDEE_NAME, d.getAttendeeName());
            values.put(Attendees.ATTENDEE_RELATIONSHIP,
                    d.getAttendeeRelationship());
            values.put(Attendees.ATTENDEE_STATUS,
                    d.getAttendeeStatus());
            values.put(Attendees.ATTENDEE_TYPE, d.getAttendeeType());

            // Matches the single row with this primary key and overwrites every listed column,
            // EVENT_ID included, with whatever the getters of d return.
            String selection = Attendees._ID+" = ?";
            // The id is passed as a bound string argument, e.g. 42 becomes "42", rather than being
            // placed inside the selection text.
            String[] selectionArgs = new String[] { d.get_id()+"" };
            mContentResolver.update(Attendees.CONTENT_URI, values,
                    selection, selectionArgs);
        } catch (Exception e) {
            // Errors are only printed, so the caller cannot tell whether any row changed.
            e.printStackTrace();
        }
    }

    /*
     * 根据_ID 删除attendee
     */
    public void delAttendee(Long _id) {
        try {
            // The id is bound the same way as in upDateAttendee; a null _id becomes the string
            // "null" through concatenation.
            String selection = "Attendees._id = ?";
            String[] selectionArgs = new String[] { _id+"" };
            mContentResolver.delete(Attendees.CONTENT_URI, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 得到所有attendee
     */
    public ArrayList<DOAttendee> getAllAttendeeList(Context context){
        // Unlike getAllAttendee, this queries the whole Attendees table with no event filter, uses
        // only local variables, and closes the cursor in finally even when reading a row throws.
        ArrayList<DOAttendee> attendees = new ArrayList<DOAttendee>();
        ContentResolver cr= context.getContentResolver();
        Cursor c = null;
        try {
            c = cr.query(Attendees.CONTENT_URI, null, null, null, null);
             if (c != null) {
                 while (c.moveToNext()) {
                     // relationship==2相当于是自己注册的日历账号,显示没意义
                     if (c.getInt(c
                             .getColumnIndex(Attendees.ATTENDEE_RELATIONSHIP)) != Attendees.RELATIONSHIP_ORGANIZER) {
                         DOAttendee mDoAttendee = new DOAttendee();
                         mDoAttendee.set_id(c.getLong(c
                                 .getColumnIndex(Attendees._ID)));
                         mDoAttendee.setEvent_id(c.getLong(c
                                .getColumnIndex(Attendees.EVENT_ID)));
                         mDoAttendee.setAttendeeEmail(c.getString(c
                                 .getColumnIndex(Attendees.ATTENDEE_EMAIL)));
                        mDoAttendee.setAttendeeName(c.getString(c
                                .getColumnIndex(Attendees.ATTENDEE_NAME)));
                        mDoAttendee.setAttendeeRelationship(c.getInt(c
                                .getColumnIndex(Attendees.ATTENDEE_RELATIONSHIP)));
                        mDoAttendee.setAttendeeStatus(c.getInt(c
                                .getColumnIndex(Attendees.ATTENDEE_STATUS)));
                        mDoAttendee.setAttendeeType(c.getInt(c
                                .getColumnIndex(Attendees.ATTENDEE_TYPE)));
                         attendees.add(mDoAttendee);
                     }
                }
            }
        } catch (Exception e) {
            // An exception stops the loop, and the attendees copied before it are still returned.
            e.printStackTrace();
        } finally{
            if(c != null){
                c.close();
            }
        }
        return attendees;
    }
    
}
