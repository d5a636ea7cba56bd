package com.androidsx.rateme;

import android.os.Parcelable;

/**
 * Stand-in for the rate-me library's listener: hears how the user left RateMeDialog and with how
 * many stars.
 */
public interface OnRatingListener extends Parcelable {

	enum RatingAction {
		DISMISSED_WITH_CROSS, WENT_TO_STORE, SENT_FEEDBACK, RATED_LOW, SHARED
	}

	void onRating(RatingAction action, float rating);
}
