/*
 * Stand-in for Google Play services (Places API of play-services 7/8), which cannot be had as a
 * Maven artifact here. No place server is reached: names an API a client asks for.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }
}
