package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener: hears that an ad loaded or failed to.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
