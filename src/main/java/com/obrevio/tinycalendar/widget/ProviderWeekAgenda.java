package com.obrevio.tinycalendar.widget;

import java.util.Calendar;

/**
 * Week agenda widget. ServiceWeekAgenda draws it; this class starts that service and moves the week shown (stored
 * under widget_week_time) when the previous / next / title buttons send their broadcasts.
 */
public class ProviderWeekAgenda extends ServiceWidgetProvider {

	public ProviderWeekAgenda() {
		super(ServiceWeekAgenda.class, "widget_week_time", "widget_pre_week", "widget_next_week", "widget_week_agenda_title_layout", Calendar.DAY_OF_MONTH, 7);
	}
}
