/*
 * Declares a single callback that receives a color as an int.
 */
package com.obrevio.tinycalendar.impl;

public interface IEditEevntColor {
    void changeEventColor(int color);
}
