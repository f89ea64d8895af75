/*
 * Declares one callback that receives an int progress value.
 */
package com.obrevio.tinycalendar.impl;

public interface OnMySeekBarListener {
    void onProgress(int n);
}
