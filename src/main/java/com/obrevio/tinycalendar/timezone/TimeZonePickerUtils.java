package com.obrevio.tinycalendar.timezone;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Zone names for display. A name always ends in "GMT" and the signed offset at the given instant
 * ("China Standard Time GMT+8", "India Standard Time GMT+5:30", "GMT+0"); callers cut the text at
 * "GMT".
 */
public class TimeZonePickerUtils {

    public TimeZonePickerUtils(Context context) {
    }

    /**
     * tzId "" or an unknown id is GMT. With grayGmt the part from "GMT" on is gray.
     */
    public CharSequence getGmtDisplayName(Context context, String tzId, long millis, boolean grayGmt) {
        TimeZone tz = TimeZone.getTimeZone(tzId == null ? "" : tzId);
        String name = tz.getDisplayName(tz.inDaylightTime(new Date(millis)), TimeZone.LONG,
                Locale.getDefault());
        String gmt = formatGmtOffset(tz.getOffset(millis));
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // A zone without a name of its own is named by its offset ("GMT+03:00"), which the offset
        // part already says.
        if (name != null && name.length() > 0 && !name.startsWith("GMT")) {
            sb.append(name).append(' ');
        }
        int start = sb.length();
        sb.append(gmt);
        if (grayGmt) {
            sb.setSpan(new ForegroundColorSpan(Color.GRAY), start, sb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /** 28800000 gives "GMT+8", -12600000 gives "GMT-3:30", 0 gives "GMT+0". */
    static String formatGmtOffset(int offsetMillis) {
        int minutes = Math.abs(offsetMillis) / 60000;
        StringBuilder sb = new StringBuilder("GMT").append(offsetMillis < 0 ? '-' : '+')
                .append(minutes / 60);
        if (minutes % 60 != 0) {
            sb.append(':');
            if (minutes % 60 < 10) {
                sb.append('0');
            }
            sb.append(minutes % 60);
        }
        return sb.toString();
    }
}
