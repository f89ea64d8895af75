package com.obrevio.tinycalendar.timezone;

import java.util.Locale;
import java.util.TimeZone;

/**
 * One row of the time zone picker: the zone id, its name and GMT offset at a given instant, and the
 * place part of the id ("America/New_York" gives "New York").
 */
public class TimeZoneInfo {
    public String mTzId;
    String mDisplayName;
    String mGmtOffset;
    String mLocation;
    int mRawOffset;

    TimeZoneInfo(TimeZone tz, long time) {
        mTzId = tz.getID();
        mRawOffset = tz.getOffset(time);
        mDisplayName = tz.getDisplayName(tz.inDaylightTime(new java.util.Date(time)), TimeZone.LONG,
                Locale.getDefault());
        mGmtOffset = TimeZonePickerUtils.formatGmtOffset(mRawOffset);
        int slash = mTzId.lastIndexOf('/');
        mLocation = (slash >= 0 ? mTzId.substring(slash + 1) : mTzId).replace('_', ' ');
    }

    /** True when the typed text is part of the name, the place or the offset, ignoring case. */
    boolean matches(String filter) {
        String f = filter.toLowerCase(Locale.getDefault());
        return mDisplayName.toLowerCase(Locale.getDefault()).contains(f)
                || mTzId.toLowerCase(Locale.getDefault()).replace('_', ' ').contains(f)
                || mGmtOffset.toLowerCase(Locale.getDefault()).contains(f);
    }
}
