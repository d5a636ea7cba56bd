/*
 * Shows the help layout as a dialog without a title bar, and the close button dismisses it.
 */
package com.callelin.restoreimages;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Dialog that tells how to restore pictures, with a close button.
 */
public class HelpDialogue extends Dialog implements
		android.view.View.OnClickListener {

	public Activity activitym;

	public HelpDialogue(Activity a) {
		super(a);
		this.activitym = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features can no longer be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_dialogue);
		findViewById(R.id.closebutton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view fall through and are ignored.
		switch (v.getId()) {
		case R.id.closebutton:
			dismiss();
			break;
		default:
			break;
		}
	}
}
