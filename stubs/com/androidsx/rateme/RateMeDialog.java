package com.androidsx.rateme;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Stand-in for the rate-me library, which no registry here serves: a dialog, built in code, that
 * asks for one to five stars, then opens the store page for four or more, else a feedback email
 * where one is given, or shares the store link; the cross only closes it.
 */
public class RateMeDialog extends DialogFragment implements View.OnClickListener {

	Button cross, rate, share;
	RatingBar stars;

	public static class Builder {

		final Bundle args = new Bundle();

		public Builder(String appPackageName, String appName) {
			args.putString("package", appPackageName);
			args.putString("name", appName);
		}

		public Builder setHeaderBackgroundColor(int color) {
			args.putInt("headerBackground", color);
			return this;
		}

		public Builder setBodyBackgroundColor(int color) {
			args.putInt("bodyBackground", color);
			return this;
		}

		public Builder setBodyTextColor(int color) {
			args.putInt("bodyText", color);
			return this;
		}

		public Builder enableFeedbackByEmail(String email) {
			args.putString("email", email);
			return this;
		}

		public Builder showAppIcon(int icon) {
			args.putInt("icon", icon);
			return this;
		}

		public Builder setShowShareButton(boolean show) {
			args.putBoolean("share", show);
			return this;
		}

		public Builder setRateButtonBackgroundColor(int color) {
			args.putInt("rateBackground", color);
			return this;
		}

		public Builder setRateButtonPressedBackgroundColor(int color) {
			args.putInt("ratePressed", color);
			return this;
		}

		public Builder setOnRatingListener(OnRatingListener listener) {
			args.putParcelable("listener", listener);
			return this;
		}

		public RateMeDialog build() {
			RateMeDialog dialog = new RateMeDialog();
			dialog.setArguments(args);
			return dialog;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		Activity activity = getActivity();

		LinearLayout header = new LinearLayout(activity);
		header.setBackgroundColor(args.getInt("headerBackground"));
		ImageView icon = new ImageView(activity);
		icon.setImageResource(args.getInt("icon"));
		header.addView(icon);
		TextView name = new TextView(activity);
		name.setText(args.getString("name"));
		name.setTextColor(Color.WHITE);
		header.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		cross = new Button(activity);
		cross.setText("X");
		header.addView(cross);

		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setBackgroundColor(args.getInt("bodyBackground"));
		body.addView(header);
		TextView question = new TextView(activity);
		question.setText("How many stars?");
		question.setTextColor(args.getInt("bodyText"));
		body.addView(question);
		stars = new RatingBar(activity);
		stars.setNumStars(5);
		stars.setStepSize(1);
		body.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		StateListDrawable rateBackground = new StateListDrawable();
		rateBackground.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(args.getInt("ratePressed")));
		rateBackground.addState(new int[0], new ColorDrawable(args.getInt("rateBackground")));
		rate = new Button(activity);
		rate.setText("Rate");
		rate.setTextColor(Color.WHITE);
		rate.setBackground(rateBackground);
		body.addView(rate);
		share = new Button(activity);
		share.setText("Share");
		if (args.getBoolean("share"))
			body.addView(share);

		cross.setOnClickListener(this);
		rate.setOnClickListener(this);
		share.setOnClickListener(this);
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(body);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		Bundle args = getArguments();
		String storePage = "market://details?id=" + args.getString("package");
		OnRatingListener.RatingAction action;
		Intent intent = null;
		if (v == cross) {
			action = OnRatingListener.RatingAction.DISMISSED_WITH_CROSS;
		} else if (v == share) {
			action = OnRatingListener.RatingAction.SHARED;
			intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, storePage);
		} else if (stars.getRating() >= 4) {
			action = OnRatingListener.RatingAction.WENT_TO_STORE;
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storePage));
		} else if (args.getString("email") != null) {
			action = OnRatingListener.RatingAction.SENT_FEEDBACK;
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + args.getString("email")));
		} else {
			action = OnRatingListener.RatingAction.RATED_LOW;
		}
		if (intent != null)
			startActivity(intent);
		((OnRatingListener) args.getParcelable("listener")).onRating(action, stars.getRating());
		dismiss();
	}
}
