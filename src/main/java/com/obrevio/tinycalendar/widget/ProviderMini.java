package com.obrevio.tinycalendar.widget;

import java.util.Calendar;

/**
 * Mini month widget. ServiceMini draws it; this class starts that service and moves the month shown (stored
 * under widget_mini_time) when the previous / next / title buttons send their broadcasts.
 */
public class ProviderMini extends ServiceWidgetProvider {

	public ProviderMini() {
		super(ServiceMini.class, "widget_mini_time", "widget_pre_mini", "widget_next_mini", "widget_mini_title_layout", Calendar.MONTH, 1);
	}
}
