/*
 * Declares three callbacks taking a date with offset and view, a DOCalendar with mode, and a state
 * string.
 */
package com.obrevio.tinycalendar.impl;

import com.obrevio.tinycalendar.DataObject.DOCalendar;

import java.util.GregorianCalendar;

public interface Fragment2ActivityInterface {

    void getDate2Show(GregorianCalendar gregorianCalendar, int offset, int view);
    void changeColor(DOCalendar doCalendar, int mode);
    void changeButtonState(String state);
}
