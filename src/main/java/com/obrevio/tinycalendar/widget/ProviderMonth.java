package com.obrevio.tinycalendar.widget;

import java.util.Calendar;

/**
 * Month widget. ServiceMonth draws it; this class starts that service and moves the month shown (stored
 * under widget_month_time) when the previous / next / title buttons send their broadcasts.
 */
public class ProviderMonth extends ServiceWidgetProvider {

	public ProviderMonth() {
		super(ServiceMonth.class, "widget_month_time", "widget_pre_month", "widget_next_month", "widget_month_title_layout", Calendar.MONTH, 1);
	}
}
