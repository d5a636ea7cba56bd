package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner size: the full width and a height in dp.
 */
public class AdSize {

	/**
	 * The height is fixed at 50 dp here, while the real SMART_BANNER's height depends on the
	 * screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
