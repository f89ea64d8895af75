/*
 * Declares two callbacks that each receive a GregorianCalendar, one also taking an int view.
 */
package com.obrevio.tinycalendar.impl;

import java.util.GregorianCalendar;

public interface Fragment2ActivityInterface1 {
    void jump2DayView(GregorianCalendar gregorianCalendar, int view);
    void jump2(GregorianCalendar gregorianCalendar);
}
