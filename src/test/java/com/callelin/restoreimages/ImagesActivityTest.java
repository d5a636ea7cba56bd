/*
 * Drives ImagesActivity the way a user reaches it. open() starts FirstActivity, taps a folder cell
 * and builds the images screen from the intent that tap sent, so the folder position travels
 * through the same extra as in the app. Tests then tap grid cells to fill the static
 * selectedImagePosition list, press restore and wait for the background copy, or check the
 * interstitial counter kept in preferences. Preferences written during one open() are still there
 * for the next within a test, which the counter test relies on.
 */
package com.callelin.restoreimages;

import static com.callelin.restoreimages.FirstActivityTest.idle;
import static com.callelin.restoreimages.FirstActivityTest.picture;
import static com.callelin.restoreimages.FirstActivityTest.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ImagesActivityTest {

	/**
	 * The ImageLoader singleton outlives each test, so it is torn down here as in
	 * FirstActivityTest.
	 */
	@After
	public void resetImageLoader() {
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
	}

	/** Taps the start screen's cell and opens the images screen with the intent that the tap sent. */
	static ActivityController<ImagesActivity> open(int cell) {
		// This scans storage and shows the start grid, where the cell index is a folder's position
		// in sorted order.
		FirstActivity first = FirstActivityTest.start();
		GridView cells = (GridView) first.findViewById(R.id.gridView1);
		cells.performItemClick(cells.getChildAt(cell), cell, 0);
		// Passing the started intent keeps the "position" extra exactly as FirstActivity sent it.
		ActivityController<ImagesActivity> controller = Robolectric.buildActivity(ImagesActivity.class,
				shadowOf(first).getNextStartedActivity()).setup();
		idle();
		return controller;
	}

	static void tap(ImagesActivity activity, int position) {
		// Clicks the cell at that position through the grid's item listener, as a user tap would.
		activity.gridShow.performItemClick(activity.gridShow.getChildAt(position), position, 0);
	}

	@Test
	public void listsTheFolderPictures() throws Exception {
		// Folder A sorts first, so open(1) shows B.
		picture("A/other.png");
		File one = picture("B/one.png");
		File two = picture("B/two.png");

		ImagesActivity activity = open(1).get();

		assertEquals(2, activity.gridShow.getAdapter().getCount());
		// The adapter's items are the File objects in the folder's sorted order.
		assertEquals(one, activity.gridShow.getAdapter().getItem(0));
		assertEquals(two, activity.gridShow.getAdapter().getItem(1));
	}

	@Test
	public void tapSelectsAndSecondTapDeselects() throws Exception {
		picture("A/one.png");
		picture("A/two.png");
		ImagesActivity activity = open(0).get();
		// The view is taken before the taps so the same cell's background is checked both times.
		View cell = activity.gridShow.getChildAt(1);

		tap(activity, 1);
		// The list holds grid positions, not files.
		assertEquals(Arrays.asList(1), ImagesActivity.selectedImagePosition);
		assertTrue(shows(cell.getBackground(), R.drawable.gridviewitemselected, cell));

		tap(activity, 1);
		assertTrue(ImagesActivity.selectedImagePosition.isEmpty());
		assertTrue(shows(cell.getBackground(), R.drawable.gridviewitem, cell));
	}

	@Test
	public void restoreWithNothingSelectedOnlyAsks() throws Exception {
		picture("A/one.png");
		ImagesActivity activity = open(0).get();

		activity.restoreButton.performClick();

		// RestoreToGallery would have created RestoredPictures, so its absence shows no copy ran.
		assertEquals("Please select images to restore !", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "RestoredPictures").exists());
	}

	@Test
	public void restoreCopiesTheSelectedPicturesAndOpensTheFolder() throws Exception {
		File one = picture("A/one.png");
		picture("A/two.png");
		File three = picture("A/three.png");
		ImagesActivity activity = open(0).get();
		// The files sort as one.png, three.png, two.png, so positions 0 and 1 select one and
		// three, not two.
		tap(activity, 0);
		tap(activity, 1);

		activity.restoreButton.performClick();
		// The copy runs on a background thread and the dialog comes from onPostExecute on the main
		// looper. This loop polls up to 100 times at 50 ms, idling between sleeps, until
		// AfterRestoreDialog is the latest dialog.
		for (int wait = 0; wait < 100 && !(ShadowDialog.getLatestDialog() instanceof AfterRestoreDialog); wait++) {
			Thread.sleep(50);
			idle();
		}

		File restored = new File(Environment.getExternalStorageDirectory(), "RestoredPictures");
		// Compared as sets, because the order in which files are listed is not fixed.
		assertEquals(new HashSet<>(Arrays.asList("one.png", "three.png")), new HashSet<>(Arrays.asList(restored.list())));
		assertArrayEquals(Files.readAllBytes(one.toPath()), Files.readAllBytes(new File(restored, "one.png").toPath()));
		assertArrayEquals(Files.readAllBytes(three.toPath()), Files.readAllBytes(new File(restored, "three.png").toPath()));
		// ShadowMediaScannerConnection records the paths passed to scanFile.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(restored, "three.png").getPath()));
		// A restore must also set ActivateRate and show the rate button right away.
		assertTrue(MSharedPreferencesManager.getDefaults("ActivateRate", activity));
		assertEquals(View.VISIBLE, activity.rateus.getVisibility());

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog names the folder relative to storage, matching RestoreToGallery's path.
		assertEquals("/RestoredPictures/", ((TextView) dialog.findViewById(R.id.restorefolder)).getText().toString());
		// check_butt must open the folder with ACTION_GET_CONTENT and close the dialog.
		dialog.findViewById(R.id.check_butt).performClick();
		Intent folder = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, folder.getAction());
		assertEquals(Uri.fromFile(restored), folder.getData());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void afterRestoreDialogOnceRatedThanksAndCloses() throws Exception {
		picture("A/one.png");
		ImagesActivity activity = open(0).get();
		// This is set before the dialog opens so the yes button takes the already-rated branch.
		PreferencesUtils.savePreferences(activity, "APP_RATED", true);
		AfterRestoreDialog dialog = new AfterRestoreDialog(activity);
		dialog.show();

		dialog.findViewById(R.id.yesbutton).performClick();
		// idle() runs first, so a rate dialog, had one been shown, would be found by the null
		// check.
		idle();

		assertEquals(activity.getString(R.string.already_rated), ShadowToast.getTextOfLatestToast());
		assertNull(activity.getFragmentManager().findFragmentByTag("custom-dialog"));
		assertFalse(dialog.isShowing());
	}

	static int savedCounter(ImagesActivity activity) {
		// A value of -1 marks a counter that was never saved.
		return PreferencesUtils.readPreferences(activity, ImagesActivity.INTERSTITIAL_AD_SHOW_COUNTER, -1);
	}

	@Test
	public void backActionsCountTowardTheInterstitial() throws Exception {
		picture("A/one.png");
		ImagesActivity activity;

		// Counted 0, 1, 2 from a fresh install: the loaded ad waits for the third back action.
		for (int count = 1; count <= 2; count++) {
			activity = open(0).get();
			activity.onBackPressed();
			// The ad stays loaded because it is not yet due.
			assertTrue(activity.mInterstitialAd.isLoaded());
			assertEquals(count, savedCounter(activity));
		}

		activity = open(0).get();
		// The back button must act like onBackPressed: this third back action shows the loaded ad,
		// resets the counter to 0 and finishes.
		activity.backButton.performClick();
		assertFalse(activity.mInterstitialAd.isLoaded());
		assertEquals(0, savedCounter(activity));
		assertTrue(activity.isFinishing());

		// Due but not loaded: the count goes on.
		PreferencesUtils.savePreferences(activity, ImagesActivity.INTERSTITIAL_AD_SHOW_COUNTER, 2);
		activity = open(0).get();
		// Showing the ad by hand leaves it unloaded, so the due back action has nothing to show.
		activity.mInterstitialAd.show();
		activity.backButton.performClick();
		assertEquals(3, savedCounter(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recreatedScreenKeepsItsFolder() throws Exception {
		picture("A/one.png");
		picture("B/one.png");
		picture("B/two.png");
		ActivityController<ImagesActivity> controller = open(1);

		// recreate() destroys the activity and rebuilds it from its saved state, so this checks
		// that the folder position survives.
		controller.recreate();

		assertEquals(1, controller.get().position);
		assertEquals(2, controller.get().gridShow.getAdapter().getCount());
	}
}
