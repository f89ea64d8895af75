/*
 * Declares one callback receiving a position and a list of DOReminder items.
 */
package com.obrevio.tinycalendar.impl;

import com.obrevio.tinycalendar.DataObject.DOReminder;

import java.util.ArrayList;

public interface IEditEevntReminder {
	void setReminderItem(int postion, ArrayList<DOReminder> rlst);
}
