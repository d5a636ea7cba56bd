package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request; the blank ads of this stand-in need no targeting.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
