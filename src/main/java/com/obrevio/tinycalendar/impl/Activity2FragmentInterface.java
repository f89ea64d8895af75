/*
 * Declares three callbacks: two receive a GregorianCalendar and one takes no arguments.
 */
package com.obrevio.tinycalendar.impl;

import java.util.GregorianCalendar;

public interface Activity2FragmentInterface {

    void jump2Date(GregorianCalendar gregorianCalendar);

    void myResult(GregorianCalendar gregorianCalendar);
    
    void set2Today();
}
