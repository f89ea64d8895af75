/*
 * Stand-in for Google Play services (Places API of play-services 7/8), which cannot be had as a
 * Maven artifact here. No place server is reached: one suggested place.
 */
package com.google.android.gms.location.places;

public class AutocompletePrediction {
    private final String mDescription;

    public AutocompletePrediction(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }
}
