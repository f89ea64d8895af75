/*
 * Declares a single callback that receives one DOReminder.
 */
package com.obrevio.tinycalendar.impl;

import com.obrevio.tinycalendar.DataObject.DOReminder;

public interface IEditEevntCustomReminder {
	void setReminderItem(DOReminder reminder);
}
