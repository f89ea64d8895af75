package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric), which starts crash-report kits. It keeps
 * the kits and starts nothing, so no report is sent.
 */
public class Fabric {
	private final Kit[] mKits;

	private Fabric(Kit[] kits) {
		mKits = kits;
	}

	public static Fabric with(Context context, Kit... kits) {
		return new Fabric(kits);
	}
}
