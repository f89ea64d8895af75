package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics crash-report kit (com.crashlytics.android.Crashlytics). It
 * collects and sends nothing.
 */
public class Crashlytics extends Kit {
}
