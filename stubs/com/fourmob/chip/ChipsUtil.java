/*
 * Stand-in for ChipsUtil of the chips library (com.fourmob.chip), which is not available as a
 * Maven artifact.
 */
package com.fourmob.chip;

import android.os.Build;

public class ChipsUtil {

    /** Chips need the ICS text and list APIs. */
    public static boolean supportsChipsUi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
