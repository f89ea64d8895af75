/*
 * Stand-in for the calendar event model of the chips/calendar library (com.fourmob.chip), which is
 * not available as a Maven artifact. Only the attendee holder the editor uses.
 */
package com.fourmob.chip;

import java.io.Serializable;

public class CalendarEventModel {

    public static class Attendee implements Serializable {
        public String mName;
        public String mEmail;

        public Attendee(String name, String email) {
            mName = name;
            mEmail = email;
        }
    }
}
