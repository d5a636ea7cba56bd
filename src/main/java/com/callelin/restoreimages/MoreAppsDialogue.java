/*
 * Shows a title-less dialog with two buttons. One opens the link from the moreapps_link string
 * through the owning activity and then closes the dialog; the other only closes it.
 */
package com.callelin.restoreimages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Dialog inviting the user to see the maker's other apps in the store.
 */
public class MoreAppsDialogue extends Dialog implements
		android.view.View.OnClickListener {

	public Activity activitym;

	public MoreAppsDialogue(Activity a) {
		super(a);
		this.activitym = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to precede setContentView, or the window keeps its title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moreapps_dialogue);
		findViewById(R.id.seeappsbutton).setOnClickListener(this);
		findViewById(R.id.closebutton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seeappsbutton:
			// The system picks the app that handles the link from the parsed URI. The dialog is
			// dismissed only after startActivity returns.
			activitym.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(activitym.getString(R.string.moreapps_link))));
			dismiss();
			break;
		case R.id.closebutton:
			dismiss();
			break;
		default:
			break;
		}
	}
}
