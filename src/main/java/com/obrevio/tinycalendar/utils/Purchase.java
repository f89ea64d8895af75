package com.obrevio.tinycalendar.utils;

/**
 * An in-app purchase record. Only named as a parameter type of an uncalled method.
 */
public class Purchase {
}
