/*
 * Scroll listener that adds a callback for agenda scrolling, given the view.
 */
package com.obrevio.tinycalendar.agendaView;

import android.view.View;
import android.widget.AbsListView;

public interface OnAgendaScrollListener extends AbsListView.OnScrollListener{
	public void onAgendaScrolling(View view);
}
