/*
 * Shows the dialog that appears after a restore, with three buttons: one starts the rating flow,
 * one opens a file picker at the RestoredPictures folder on external storage, and one just closes.
 * The activity given to the constructor supplies the context, preferences, resources and fragment
 * manager for all of these. Every click ends with the dialog dismissed.
 */
package com.callelin.restoreimages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;

import java.io.File;

public class AfterRestoreDialog extends Dialog implements
        android.view.View.OnClickListener {

	public Activity activitym;
	public Dialog d;
	public ImageButton yes,no,check_button;
	public TextView restoreLocation;

	public AfterRestoreDialog(Activity a) {
		super(a);
		this.activitym = a;
	}

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // requestWindowFeature has to come before setContentView, and the view lookups below
	        // only work after it.
	        setContentView(R.layout.dialogue_layout);
	        
	        
	         yes = (ImageButton) findViewById(R.id.yesbutton);
	         no = (ImageButton) findViewById(R.id.nobutton);
	         check_button  = (ImageButton) findViewById(R.id.check_butt);
	         restoreLocation = (TextView) findViewById(R.id.restorefolder);
	         // This is the same folder name that openFolder builds, so the two have to change
	         // together.
	         restoreLocation.setText("/RestoredPictures/");
	         check_button.setOnClickListener(this);
	         yes.setOnClickListener(this);
	         no.setOnClickListener(this);
	         
	    }

	@Override
	public void onClick(View v) {
		// Whichever case runs, the dismiss after the switch closes the dialog, so opening the
		// folder also closes it.
		switch (v.getId()) {
		
		case R.id.nobutton:
			 dismiss();
			break;

		case R.id.yesbutton:
			
			// APP_RATED reads as false when it is unset. The rating listeners here and in
			// FirstActivity set it to true, and from then on this button shows the already-rated
			// toast instead.
			Boolean activateRate =  PreferencesUtils.readPreferences(activitym.getBaseContext(), "APP_RATED", false);
			if(activateRate == false)
			rateTheApp();
			else
				Toast.makeText(activitym.getBaseContext(), activitym.getResources().getString(R.string.already_rated) , Toast.LENGTH_LONG).show();
			dismiss();
			
			break;
		case R.id.check_butt:
			openFolder();
			break;
		default:
			break;
		}
		dismiss();
	}
	
	public void openFolder()
	{	
		File saveFolder = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/RestoredPictures/");

		// The folder's file Uri goes in as data with a wildcard type, so the system picks the app
		// that handles the request.
		Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
		intent1.setDataAndType(Uri.fromFile(saveFolder), "*/*");
		activitym.startActivity(intent1);

	}
	
	 void rateTheApp()
	 {
		
	     // Builds the rating dialog with fixed header, body and button colors, a feedback address,
	     // the launcher icon and a share button.
	     RateMeDialog.Builder builder = new RateMeDialog.Builder(activitym.getPackageName(), activitym.getString(R.string.app_name))
	             .setHeaderBackgroundColor(Color.parseColor("#2a2a2a"))
	             .setBodyBackgroundColor(Color.WHITE)
	             .setBodyTextColor(Color.BLUE)
	             .enableFeedbackByEmail("feedback@apps.example")
	             .showAppIcon(R.drawable.ic_launcher)
	             .setShowShareButton(true).setRateButtonBackgroundColor(Color.parseColor("#2a2a2a")).setRateButtonPressedBackgroundColor(Color.parseColor("#7a236a"))
	             .setOnRatingListener(new OnRatingListener() {
	                 @Override
	                 public void onRating(RatingAction action, float rating) {

	                	  if(action.toString() != "DISMISSED_WITH_CROSS" )
	                     PreferencesUtils.savePreferences(activitym.getBaseContext(), "APP_RATED", true);
	                   
	                 }

	                 // OnRatingListener brings in the Parcelable methods. This listener writes
	                 // nothing because it has no fields of its own.
	                 @Override
	                 public int describeContents() {
	                     return 0;
	                 }

	                 @Override
	                 public void writeToParcel(Parcel dest, int flags) {
	                 }
	             });
	     RateMeDialog rateMeDialog = builder.build();
	     // The rating dialog is shown through the activity's fragment manager, so it belongs to
	     // the activity and not to this dialog, which is dismissed right after.
	     rateMeDialog.show(activitym.getFragmentManager(), "custom-dialog");

	 }

}
