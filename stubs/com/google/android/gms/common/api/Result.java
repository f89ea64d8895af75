/*
 * Stand-in for Google Play services (Places API of play-services 7/8), which cannot be had as a
 * Maven artifact here. No place server is reached: a request's result.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
