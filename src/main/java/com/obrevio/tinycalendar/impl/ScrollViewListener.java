/*
 * Declares a callback reporting a MyScrollView's new and previous scroll positions.
 */
package com.obrevio.tinycalendar.impl;

import com.obrevio.tinycalendar.view.MyScrollView;

public interface ScrollViewListener {

    void onScrollChanged(MyScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
