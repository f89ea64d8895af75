/*
 * Declares a single no-argument callback with no return value.
 */
package com.obrevio.tinycalendar.impl;

public interface SettingInterface {
    void ReCreateActivity();
}
