/*
 * Reads the device contacts through the content resolver and flattens them into a list with one
 * DOContact per email address. Each entry pairs a contact's id and display name with one email row
 * found for that contact. A contact with no email adds nothing to the list, and one with two
 * emails adds two entries.
 */
package com.obrevio.tinycalendar.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.obrevio.tinycalendar.DataObject.DOContact;

import java.util.ArrayList;

public class ContactHelper {


    public ArrayList<DOContact> getAllContact(Context context) {
        Uri conUri = ContactsContract.Contacts.CONTENT_URI;
        ArrayList<DOContact> localCalendarList =new ArrayList<DOContact>();
        String name = "";
        ContentResolver cr = context.getContentResolver();
        Cursor cur=null;
        // The contacts query can throw, e.g. when the contacts permission is missing
        try {
            cur = cr.query(conUri, null, null, null, null);
        }catch (Exception e){
            // Returns null rather than an empty list when the query throws, so callers must handle
            // both a null and an empty result.
            return null;
        }
        if (cur != null) {
            while (cur.moveToNext()) {
                Integer _id = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts._ID));
                name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // A second query runs for each contact and selects the email rows whose CONTACT_ID
                // equals this contact's _id, so the total query count grows with the number of
                // contacts.
                Cursor email = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + _id,
                        null, null);
                int col_index = 0;
                // The column index is looked up only when email rows exist; with zero rows the
                // loop below never runs, so the default of 0 is never read.
                if (email.getCount() > 0) {
                    col_index = email.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1);
                }
                while (email.moveToNext()) {
                    String emailAddress = email.getString(col_index);
                    DOContact doCalendar=new DOContact();
                    doCalendar.setContact_id(_id);
                    doCalendar.setDisplay_name(name);
                    doCalendar.setEmail(emailAddress);
                    localCalendarList.add(doCalendar);
                }
                if (email != null) {
                    email.close();
                }
            }
        }
        if (cur!= null) {
            cur.close();
        }
        // If the contacts query returns a null cursor, the list comes back empty.
        return localCalendarList;
        }

}
