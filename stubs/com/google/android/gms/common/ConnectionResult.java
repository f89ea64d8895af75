/*
 * Stand-in for Google Play services (Places API of play-services 7/8), which cannot be had as a
 * Maven artifact here. No place server is reached: the result of a connection attempt.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int mStatusCode;

    public ConnectionResult(int statusCode) {
        mStatusCode = statusCode;
    }
}
