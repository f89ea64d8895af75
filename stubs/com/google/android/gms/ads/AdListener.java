package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener (com.google.android.gms.ads.AdListener). With the
 * stand-in ads only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
