/*
 * Stand-in for Google Play services (Places API of play-services 7/8), which cannot be had as a
 * Maven artifact here. No place server is reached: the place types a prediction request asks for.
 */
package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AutocompleteFilter {
    private final List<Integer> mPlaceTypes;

    private AutocompleteFilter(Collection<Integer> placeTypes) {
        mPlaceTypes = placeTypes == null ? new ArrayList<Integer>() : new ArrayList<Integer>(placeTypes);
    }

    public static AutocompleteFilter create(Collection<Integer> placeTypes) {
        return new AutocompleteFilter(placeTypes);
    }
}
