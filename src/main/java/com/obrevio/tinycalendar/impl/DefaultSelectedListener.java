/*
 * Declares two callbacks with no result, one without arguments and one taking an int id.
 */
package com.obrevio.tinycalendar.impl;

public interface DefaultSelectedListener {
	void set2TodaySelected();
	void setViewSelected(int id);
}
