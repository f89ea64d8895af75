package com.obrevio.tinycalendar.impl;

import java.util.GregorianCalendar;

/**
 * Gets or sets the date shown on the month's first page, or resets it to today.
 */
public interface MyMonthListener {
    /**
     * Get the date which selected month show on the first page
     * **/
    public GregorianCalendar getDate();

    /**
     * Set the date which selected month show on the first page
     *
     * **/
    public void jump2Date(GregorianCalendar gregorianCalendar);

    void set2Today();

}
