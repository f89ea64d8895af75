package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request (com.google.android.gms.ads.AdRequest). It carries
 * nothing, since no ad is ever loaded.
 */
public class AdRequest {
	/** Error code handed to AdListener.onAdFailedToLoad: no ad was available. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
