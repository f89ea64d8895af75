package com.obrevio.tinycalendar.impl;

import android.view.View;
import android.widget.AbsListView;

/** Listener for agenda scrolling events.
 *
 */
public interface OnAgendaScrollListener extends AbsListView.OnScrollListener{

    /** The agenda content is currently scrolling.
     * @param view The view whose scroll state is being reported
     */
    public void onAgendaScrolling(View view);
}
