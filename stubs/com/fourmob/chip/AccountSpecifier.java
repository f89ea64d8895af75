/*
 * Stand-in for com.android.ex.chips.AccountSpecifier of the chips library (com.fourmob.chip),
 * which is not available as a Maven artifact: marks an attendee adapter.
 */
package com.fourmob.chip;

public interface AccountSpecifier {
}
