/*
 * Runs the main screen: it measures the display, adds a banner ad that stays hidden until an ad
 * loads, and fills a two-column grid with folders of found images. Tapping a folder opens
 * ImagesActivity at that position. Buttons open the rating flow, a help dialog or a more-apps
 * dialog, and a more-apps dialog is also shown every time onCreate runs. The last dialog opened is
 * kept in shownDialog so onDestroy can close it. The APP_RATED preference decides whether the rate
 * button offers the rating dialog or a toast.
 */
package com.callelin.restoreimages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class FirstActivity extends Activity {

	ImageButton rateus ,helpButton , moreAppsButton;
	Boolean activateRate;
	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;
	ArrayList<String> volums;
	// The dialog opened last, dismissed in onDestroy so that a rotation leaks no window.
	Dialog shownDialog;
	
	LinearLayout adsContainer;
    AdView adView;
    static int ScreenWidth, ScreenHieght;
    String idHash="48;37745:81:;:3838827535396/dwr/rrc/ce";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		// These are static, so every instance shares them and the rest of the package can read
		// them. The height is used later to size dialogs to half the screen.
		ScreenWidth =((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		ScreenHieght =((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

		adsContainer = (LinearLayout) findViewById(R.id.adscontainer);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(SecFormater.getIdFromHash(idHash));
		// The ad starts hidden so the container takes no space until the listener below reports a
		// loaded ad. A failed load keeps it hidden.
		adView.setVisibility(View.GONE);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		adsContainer.addView(adView);

		adView.loadAd(adRequest);
		
		adView.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		     adView.setVisibility(View.VISIBLE);
		    }

		    @Override
		    public void onAdFailedToLoad(int error) {
		     adView.setVisibility(View.GONE);
		    }
		});
		rateus = (ImageButton) findViewById(R.id.rateusbutton);
		helpButton = (ImageButton) findViewById(R.id.helpbutton);
		moreAppsButton = (ImageButton) findViewById(R.id.moreapps_button);
		
		GridView gridShow = (GridView) findViewById(R.id.gridView1);
		// This gives two columns with a small gap: on a 1080-pixel-wide screen each column is 1080
		// / 2 - 10 = 530 pixels.
		gridShow.setColumnWidth(ScreenWidth / 2 - 10);
		
		// collectFiles must run before the adapter is built. The adapter reads organizedByFolder
		// and hashMapKeys, not foundFiles, which is cleared next.
		FilesCollecter.collectFiles();
		 gridShow.setAdapter(new GridViewImageAdapter(this));
		
		 FilesCollecter.foundFiles.clear();
		 
		 
		 gridShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

					
					 // The grid position is the index of a folder in the adapter, and
					 // ImagesActivity receives it under the key position.
					 Intent i = new Intent(FirstActivity.this, ImagesActivity.class);
					 // passing array index 
	                 i.putExtra("position", position);
	                 startActivity(i);
					
				}
		 });
		
		
		 rateus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This local shadows the activateRate field, which onResume fills from a
					// different preference. APP_RATED reads as false when unset.
					Boolean activateRate =  PreferencesUtils.readPreferences(FirstActivity.this.getBaseContext(), "APP_RATED", false);
					if(activateRate == false)
					rateTheApp();
					else
						Toast.makeText(FirstActivity.this.getBaseContext(), FirstActivity.this.getResources().getString(R.string.already_rated) , Toast.LENGTH_LONG).show();
				}
			});

			helpButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shownDialog = new HelpDialogue(FirstActivity.this);
					shownDialog.show();
					// The window is resized after show() to its content's width and half the
					// screen height, for example 960 pixels on a 1920-pixel-tall screen.
					shownDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ScreenHieght/2);


				}

			});
			
			moreAppsButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shownDialog = new MoreAppsDialogue(
							FirstActivity.this);
					shownDialog.show();
					shownDialog.getWindow().setLayout(
							WindowManager.LayoutParams.WRAP_CONTENT,
							ScreenHieght/2);

				}

			});
			System.gc();
			
			// This runs each time the activity is created, so the more-apps dialog appears at
			// every start. It also makes sure shownDialog is set before onDestroy can run.
			shownDialog = new MoreAppsDialogue(
					FirstActivity.this);
			shownDialog.show();
			shownDialog.getWindow().setLayout(
					WindowManager.LayoutParams.WRAP_CONTENT,
					ScreenHieght/2);
		 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.first, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {

			return true;

		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Only a true value changes anything here: it makes the rate button visible. A false value
		// leaves the button as the layout set it, because nothing here hides it.
		activateRate = MSharedPreferencesManager.getDefaults("ActivateRate", this);
		
		Log.d("ActivateRate", activateRate.toString());
		
		if(activateRate)
			rateus.setVisibility(View.VISIBLE);

	}
	
	@Override
	protected void onDestroy() {
		// onCreate assigns shownDialog before it returns, so there is a dialog here to dismiss.
		shownDialog.dismiss();
		super.onDestroy();
	}

	 void rateTheApp()
	 {
		 
	     RateMeDialog.Builder builder = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
	             .setHeaderBackgroundColor(Color.parseColor("#2a2a2a"))
	             .setBodyBackgroundColor(Color.WHITE)
	             .setBodyTextColor(Color.BLUE)
	             .enableFeedbackByEmail("feedback@apps.example")
	             .showAppIcon(R.drawable.ic_launcher)
	             .setShowShareButton(true).setRateButtonBackgroundColor(Color.parseColor("#2a2a2a")).setRateButtonPressedBackgroundColor(Color.parseColor("#7a236a"))
	             .setOnRatingListener(new OnRatingListener() {
	                 @Override
	                 public void onRating(RatingAction action, float rating) {

	                	  // This listener is where APP_RATED gets set to true. Once it is true,
	                	  // the rate button shows the already-rated toast instead of this dialog.
	                	  if(action.toString() != "DISMISSED_WITH_CROSS" )

	                     PreferencesUtils.savePreferences(FirstActivity.this.getBaseContext(), "APP_RATED", true);
	                   
	                 }

	                 // The Parcelable methods come with OnRatingListener. Nothing is written
	                 // because the listener holds no state of its own.
	                 @Override
	                 public int describeContents() {
	                     return 0;
	                 }

	                 @Override
	                 public void writeToParcel(Parcel dest, int flags) {
	                 }
	             });
	     RateMeDialog rateMeDialog = builder.build();
	     // Shows the dialog through the activity's fragment manager under the tag custom-dialog.
	     rateMeDialog.show(getFragmentManager(), "custom-dialog");

	 }
	
}
