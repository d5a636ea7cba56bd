/*
 * Shows the files of one folder, chosen by the "position" extra, in a two-column grid where taps
 * toggle selection, and restores the selected items through a RestoreToGallery task. The tapped
 * grid indices live in the static selectedImagePosition list, which the adapter also reads to
 * paint selected cells, so the list must exist before the adapter is set. A banner ad is shown
 * only once it loads, and an interstitial is shown on leaving the screen whenever a persisted
 * counter has reached the frequency. The rate button opens a rating dialog unless a stored flag
 * says the app was already rated.
 */
package com.callelin.restoreimages;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class ImagesActivity extends Activity {
	/**
	 * Folder index from the launching intent's extras, or -1 when there are none; it picks which
	 * folder list the adapter shows and is handed to the restore task.
	 */
	int position;
	AdView adView;
	LinearLayout adsContainer;
	InterstitialAd mInterstitialAd;
	private static int interstitialAdShowFrequency = 2;//the interstitial Ad is shown once the counter reaches this value
    /**
     * Counts leave actions since the last interstitial; it is saved in preferences under
     * INTERSTITIAL_AD_SHOW_COUNTER after every change, so the count carries over between visits.
     */
    private int interstitialAdShowCounter = 0;
	public static final String INTERSTITIAL_AD_SHOW_COUNTER = "INTERSTITIAL_AD_SHOW_COUNTER";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images);
		//read how many clicks were counted since the interstitial was last shown
		interstitialAdShowCounter = PreferencesUtils.readPreferences(ImagesActivity.this, INTERSTITIAL_AD_SHOW_COUNTER, 0);

			
		
		adsContainer = (LinearLayout) findViewById(R.id.adscontainer);
		/*Banner foregroung*/
		adView = new AdView(this);    
		adView.setAdSize(AdSize.SMART_BANNER);
		// The ad unit id is kept encoded in idHash and turned back into text by SecFormater, which
		// undoes a character shift and a reversal.
		adView.setAdUnitId(SecFormater.getIdFromHash(idHash));
		// The banner starts GONE and the listener below switches its visibility, so no empty space
		// is left when no ad loads.
		adView.setVisibility(View.GONE);
		AdRequest adRequest = new AdRequest.Builder().build();
	    adsContainer.addView(adView);
	    adView.setAdListener(new AdListener(){
	   	 @Override
	   	    public void onAdLoaded() {
	   	        adView.setVisibility(View.VISIBLE);
	   	    }
	   	 @Override
	   	 public void onAdFailedToLoad(int loadAdError) {
	   		 adView.setVisibility(View.GONE);
	   	    }
	   	});
	    
	    
		adView.loadAd(adRequest);
		// Recreated empty on every onCreate; because the list is static, this also drops any
		// selection left by an earlier instance.
		selectedImagePosition = new ArrayList<>();
	
		
		// get the views
		backButton = (ImageView) findViewById(R.id.backbutton);
		rateus = (ImageButton) findViewById(R.id.rateusbutton);
		restoreButton = (ImageView) findViewById(R.id.restorebutton);
		gridShow = (GridView) findViewById(R.id.gridView1);
		// Half the screen width stored by FirstActivity minus 10 gives two columns; for example, a
		// width of 1080 gives 530.
		gridShow.setColumnWidth(FirstActivity.ScreenWidth / 2 - 10);
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
		AdRequest adInterRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adInterRequest);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once the counter has reached 2 and an interstitial is loaded, the ad is shown
				// and the counter reset to 0; otherwise the counter grows by one and is saved. For
				// example, a counter of 2 with no ad loaded becomes 3, and the next leave tries
				// again.
				if (interstitialAdShowCounter >= interstitialAdShowFrequency) {
	
					
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
						// also reset the interstitial shown to 0
						interstitialAdShowCounter = 0;
						PreferencesUtils.savePreferences(ImagesActivity.this,INTERSTITIAL_AD_SHOW_COUNTER,interstitialAdShowCounter);
					} else {

						interstitialAdShowCounter++;
						PreferencesUtils.savePreferences(ImagesActivity.this,INTERSTITIAL_AD_SHOW_COUNTER,interstitialAdShowCounter);
					}
				
				} else {

					interstitialAdShowCounter++;
					PreferencesUtils.savePreferences(ImagesActivity.this,INTERSTITIAL_AD_SHOW_COUNTER,interstitialAdShowCounter);
				}
				// The activity finishes whether or not the ad was shown.
				ImagesActivity.this.finish();
				
			}
		});
		rateus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// APP_RATED is written by the rating listener in rateTheApp and reads as false
				// until then.
				boolean isRated = PreferencesUtils.readPreferences(getBaseContext(),
						"APP_RATED", false);
				if (isRated == false) 
				{
					rateTheApp();
				} 
				else 
				{
					Toast.makeText(getBaseContext(), getResources().getString(R.string.already_rated), Toast.LENGTH_LONG).show();
				}
			}
		});
		//create an AsycTask for the move/restore files 
		restoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing selected no task runs; otherwise the ActivateRate flag is stored so
				// onResume shows the rate button on later visits, and the task receives the folder
				// index and the selected grid indices.
				if(selectedImagePosition.isEmpty()){
					Toast.makeText(getBaseContext(), "Please select images to restore !", Toast.LENGTH_LONG).show();
				}
				else{
					MSharedPreferencesManager.setDefaults("ActivateRate", true, getBaseContext());
					rateus.setVisibility(View.VISIBLE);
					RestoreToGallery restorToGallery = new RestoreToGallery(getBaseContext(), position, selectedImagePosition, ImagesActivity.this);
					restorToGallery.execute();
				}
			}
		});
		 
		 

		// listens to the Gridview't item press to select the images or deselect them 
		gridShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Log.d("position", Integer.toString(position));
				
				// A first tap adds the index and highlights the cell, and a second tap removes it;
				// the cast to Integer makes remove delete by value rather than by list index.
				if(!selectedImagePosition.contains(position)){
					selectedImagePosition.add(position);
					view.setBackgroundResource(R.drawable.gridviewitemselected);
				}
				else{
					selectedImagePosition.remove((Integer)position);
					view.setBackgroundResource(R.drawable.gridviewitem);						
				}		
			}
		});
		
		// A fresh start reads the folder index from the intent, while a recreated activity reads
		// the value written in onSaveInstanceState.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				position = -1;
			} else {
				position = extras.getInt("position");
				Log.d("FoderPosition", Integer.toString(position));
			}
		} else {
			position = (Integer) savedInstanceState.getSerializable("position");
		}
		
		// The adapter is built only after position is known, since it uses that index to choose
		// the folder's file list.
		ImagesActivityItemAdapter imagesAdapter = new ImagesActivityItemAdapter(this, position);
		gridShow.setAdapter(imagesAdapter);
		
	}

	// Gridview for the displaying images 
	GridView gridShow;
	ImageView backButton;
	ImageView rateus;
	ImageView restoreButton;
	Boolean activateRate;
	//ArrayList to collect the positions of the Grdview items(images) that the user choose.
	static ArrayList<Integer> selectedImagePosition;


	@Override
	public void onResume() {
		super.onResume();
		
		// Checked again on every resume, so the rate button appears once a restore has stored the
		// flag, including one made in an earlier visit.
		activateRate = MSharedPreferencesManager.getDefaults("ActivateRate", this);
		Log.d("ActivateRate", activateRate.toString());
		
		if(activateRate){
			rateus.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.images, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
	// Same counting rule as the back button: show and reset when the counter has reached 2 and an
	// ad is loaded, otherwise increment and save; the activity then closes through super in either
	// case.
	if (interstitialAdShowCounter >= interstitialAdShowFrequency) {

		
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			// also reset the interstitial shown to 0
			interstitialAdShowCounter = 0;
			PreferencesUtils.savePreferences(ImagesActivity.this,INTERSTITIAL_AD_SHOW_COUNTER,interstitialAdShowCounter);
		} else {

			interstitialAdShowCounter++;
			PreferencesUtils.savePreferences(ImagesActivity.this,INTERSTITIAL_AD_SHOW_COUNTER,interstitialAdShowCounter);
		}
	
	} else {

		interstitialAdShowCounter++;
		PreferencesUtils.savePreferences(ImagesActivity.this,INTERSTITIAL_AD_SHOW_COUNTER,interstitialAdShowCounter);
	}

	   super.onBackPressed();
	}
	
	//build and show the RateMe dialog
	void rateTheApp()
	{
		
				RateMeDialog rateMeDialog = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
				.setHeaderBackgroundColor(Color.parseColor("#2a2a2a")).setBodyBackgroundColor(Color.WHITE).setBodyTextColor(Color.BLUE)
		        .enableFeedbackByEmail("feedback@mail.example")
		        .showAppIcon(R.drawable.ic_launcher)
		        .setShowShareButton(true)
		    	.setRateButtonBackgroundColor(Color.parseColor("#2a2a2a"))
        		.setRateButtonPressedBackgroundColor(Color.parseColor("#7a236a"))
		    	.setOnRatingListener(new OnRatingListener() {
		              @Override
		              public void onRating(OnRatingListener.RatingAction action, float rating) {
		            	// Any action other than closing with the cross marks the app as rated, so
		            	// later taps on the rate button only show a toast.
		            	if(action.toString() != "DISMISSED_WITH_CROSS")
		            	{
		            		PreferencesUtils.savePreferences(getBaseContext(),"APP_RATED", true);
		            	}
		             }

		              @Override
		              public int describeContents() {
		            	return 0;
		              }

		              @Override
		              public void writeToParcel(Parcel dest, int flags) {
		              }
		          }).build();
		        rateMeDialog.show(getFragmentManager(), "custom-dialog");
 
		
	}
	/**
	 * Encoded ad unit id, set when the activity is constructed and decoded in onCreate for the
	 * banner.
	 */
	String idHash = "48;37745:81:;:3838827535396/dwr/rrc/ce";
}
