package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit type (io.fabric.sdk.android.Kit): a component handed to
 * Fabric.with. The stand-in kits do nothing.
 */
public abstract class Kit {
}
