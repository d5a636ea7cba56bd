package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner. There is no ad network here, so it serves a blank ad:
 * a grey strip of the banner's height, loaded as soon as the main thread runs.
 */
public class AdView extends View {

	AdSize adSize;
	String adUnitId;
	AdListener adListener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	// Posted, so that a listener set just after loadAd hears it.
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Always reports a load here, while the real AdView may report onAdFailedToLoad.
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				(int) (adSize.heightDp * getResources().getDisplayMetrics().density));
	}
}
