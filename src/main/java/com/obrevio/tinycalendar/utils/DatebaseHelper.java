/*
 * Opens the app's SQLite database at schema version 2, which holds a single settings table. A
 * fresh install builds the whole table in onCreate. An older database is brought to version 2 in
 * onUpgrade: two columns are added, then the row with setting_id 1 is rewritten with its existing
 * values plus defaults for the new columns.
 */
package com.obrevio.tinycalendar.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatebaseHelper extends SQLiteOpenHelper {


    private static final String DATABASENAME ="tinycalendar.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, but
     * onUpgrade only acts when the new version is 2.
     */
    private static final int DATABASEVERSION=2;

    public DatebaseHelper(Context context) {
        super(context, DATABASENAME, null, DATABASEVERSION);
    }

    private static final String CREATE_TABLE_SETTING =
            "create table if not exists settings(setting_id integer primary key autoincrement,"+
                    "week_start text,"+
                    "default_calendar integer,"+
                    "is_use_timezone,integer,"+
                    "default_timezone text,"+
                    "startView integer,"+
                    "reminder_on integer)";




    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SETTING);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion==2){
            // Both columns must exist before the update below writes to them, so these statements
            // come first.
            db.execSQL("ALTER TABLE settings ADD COLUMN startView");
            db.execSQL("ALTER TABLE settings ADD COLUMN reminder_on");
            Cursor cr=db.rawQuery("select * from settings",null);
            while (cr.moveToNext()) {
                String name = cr.getString(cr.getColumnIndex("week_start"));
                Integer calen = cr.getInt(cr.getColumnIndex("default_calendar"));
                Integer is=cr.getInt(cr.getColumnIndex("is_use_timezone"));
                String timezone=cr.getString(cr.getColumnIndex("default_timezone"));
                ContentValues values = new ContentValues();
                values.put("week_start",name);
                values.put("default_calendar",calen);
                values.put("is_use_timezone",is);
                values.put("default_timezone",timezone);
                // Defaults for the added columns are startView 3 and reminder_on 15, stored
                // alongside the four values read back from the current cursor row.
                values.put("startView",3);
                values.put("reminder_on",15);
                // Each pass of the loop updates the row whose setting_id is 1, whichever row the
                // cursor is on, so the values from the last row read are the ones that remain.
                db.update("Settings",values,"setting_id=?",new String[]{"1"});
            }
            cr.close();
        }


    }


}
