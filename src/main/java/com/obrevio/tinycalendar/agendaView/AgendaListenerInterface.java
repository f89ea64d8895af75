/*
 * Callbacks for the agenda to load more entries or refresh.
 */
package com.obrevio.tinycalendar.agendaView;

public interface AgendaListenerInterface {
	void onLoadMore();
	void onRefresh();
}
