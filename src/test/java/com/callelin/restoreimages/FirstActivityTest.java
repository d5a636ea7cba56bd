/*
 * Drives FirstActivity under Robolectric. Each test writes small PNG files into the emulated
 * external storage with picture(), starts the activity with start(), and checks the folder grid,
 * the intents it sends, its dialogs and its saved flags. Work that the activity posts to the main
 * looper only runs when idle() drains it, so helpers call idle() after starting and after clicks
 * that open or close dialogs. The static helpers are reused by ImagesActivityTest.
 */
package com.callelin.restoreimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.androidsx.rateme.RateMeDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	/**
	 * ImageLoader.getInstance() returns the same object in every test, so it is destroyed after
	 * each one. The check skips tests that never initialised it, such as the hash test.
	 */
	@After
	public void resetImageLoader() {
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
	}

	/**
	 * Writes a real 40×30 PNG under external storage, creating parent folders. The name is kept as
	 * given, so "notes.txt" still holds PNG bytes and only the name filter rejects it. The fill
	 * colour comes from the path's hash with alpha forced opaque, so different paths usually give
	 * different bytes.
	 */
	static File picture(String path) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(path.hashCode() | 0xff000000);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Drawables loaded from the same resource share one ConstantState, so equal states mean the
	 * view shows that resource.
	 */
	static boolean shows(Drawable drawable, int resource, View view) {
		return drawable.getConstantState() == view.getContext().getDrawable(resource).getConstantState();
	}

	/**
	 * setup() runs create, start and resume, and idle() then lets posted work finish before any
	 * assertion.
	 */
	static FirstActivity start() {
		FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		idle();
		return activity;
	}

	@Test
	public void scanFindsPicturesInPlainAndHiddenFoldersByFolder() throws IOException {
		// The uppercase ".JPG" checks that the extension filter ignores case.
		File camera1 = picture("DCIM/Camera/one.JPG");
		File camera2 = picture("DCIM/Camera/two.jpeg");
		File hidden = picture(".hidden/three.png");
		picture("DCIM/Camera/notes.txt");

		GridView grid = (GridView) start().findViewById(R.id.gridView1);

		assertEquals(2, grid.getAdapter().getCount());
		// Keys sort as strings, and after the shared storage prefix '.' sorts before 'D', so the
		// hidden folder comes first.
		assertEquals(Arrays.asList(hidden.getParent(), camera1.getParent()), FilesCollecter.hashMapKeys);
		assertEquals(Arrays.asList(hidden), FilesCollecter.organizedByFolder.get(hidden.getParent()));
		// Files within a folder keep collectFolder's sorted order: one.JPG, then two.jpeg, with
		// notes.txt dropped.
		assertEquals(Arrays.asList(camera1, camera2), FilesCollecter.organizedByFolder.get(camera1.getParent()));
	}

	@Test
	public void folderOfTwoPicturesShowsNoImageInItsLastTwoSlots() throws IOException {
		picture("Pictures/a.png");
		picture("Pictures/b.png");
		View cell = ((GridView) start().findViewById(R.id.gridView1)).getChildAt(0);

		// Each start-screen cell has four preview slots. With two pictures, slots 0 and 1 must
		// show them and slots 2 and 3 the no_image placeholder.
		int[] slots = { R.id.grid_item_image1, R.id.grid_item_image2, R.id.grid_item_image3, R.id.grid_item_image4 };
		for (int slot = 0; slot < 4; slot++) {
			ImageView preview = (ImageView) cell.findViewById(slots[slot]);
			assertEquals(slot >= 2, shows(preview.getDrawable(), R.drawable.no_image, preview));
		}
	}

	@Test
	public void tapOnCellOpensImagesActivityAtThatPosition() throws IOException {
		picture("A/a.png");
		picture("B/b.png");
		FirstActivity activity = start();
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);

		// Cell 1 is folder B, since the keys sort A before B.
		grid.performItemClick(grid.getChildAt(1), 1, 0);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagesActivity.class.getName(), started.getComponent().getClassName());
		// The default of -1 makes a missing extra fail rather than match.
		assertEquals(1, started.getIntExtra("position", -1));
	}

	@Test
	public void menuHoldsSettings() {
		FirstActivity activity = start();
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		// There must be exactly one item, and selecting it must be reported as handled.
		assertEquals(1, menu.size());
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	/**
	 * DialogFragment.show commits a fragment transaction that completes on the main looper, hence
	 * idle() before the lookup. A null result means no rate dialog is showing.
	 */
	static RateMeDialog rateDialog(android.app.Activity activity) {
		idle();
		return (RateMeDialog) activity.getFragmentManager().findFragmentByTag("custom-dialog");
	}

	@Test
	public void ratingWithStarsIsSavedAndTheCrossIsNot() throws Exception {
		FirstActivity activity = start();

		activity.rateus.performClick();
		// Zero stars and the cross must leave APP_RATED unset.
		clickInRateDialog(rateDialog(activity), 0, "cross");
		assertFalse(PreferencesUtils.readPreferences(activity, "APP_RATED", false));

		activity.rateus.performClick();
		// Five stars reaches the stub's threshold of four, so Rate opens the store page, and the
		// activity's listener is expected to save APP_RATED.
		clickInRateDialog(rateDialog(activity), 5, "rate");
		assertTrue(PreferencesUtils.readPreferences(activity, "APP_RATED", false));
		assertEquals("market://details?id=com.callelin.restoreimages",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Once the app is rated, the button must show the already_rated toast instead of a new
		// dialog.
		activity.rateus.performClick();
		assertNull(rateDialog(activity));
		assertEquals(activity.getString(R.string.already_rated), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The stub's fields are package-private in another package, so reflection with setAccessible
	 * is needed to set the stars and click the named button ("cross", "rate" or "share"). idle()
	 * then lets the dismissal and the listener's effects run.
	 */
	static void clickInRateDialog(RateMeDialog dialog, int stars, String button) throws Exception {
		Field starsField = RateMeDialog.class.getDeclaredField("stars");
		Field buttonField = RateMeDialog.class.getDeclaredField(button);
		starsField.setAccessible(true);
		buttonField.setAccessible(true);
		((RatingBar) starsField.get(dialog)).setRating(stars);
		((View) buttonField.get(dialog)).performClick();
		idle();
	}

	@Test
	public void rateButtonShowsOnResumeOnlyAfterARestore() {
		// Without the idle() in start(), this checks the rate button's state on a fresh install.
		ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
		assertEquals(View.GONE, controller.get().rateus.getVisibility());

		MSharedPreferencesManager.setDefaults("ActivateRate", true, controller.get());
		// A pause and resume is enough for the activity to pick up the flag.
		controller.pause().resume();
		assertEquals(View.VISIBLE, controller.get().rateus.getVisibility());
	}

	@Test
	public void moreAppsOpensOnStartAndHelpAndMoreAppsOpenAtHalfTheScreen() {
		FirstActivity activity = start();
		// This takes the latest dialog after start to be the one shown on launch.
		Dialog onStart = ShadowDialog.getLatestDialog();
		assertTrue(onStart instanceof MoreAppsDialogue && onStart.isShowing());
		// Each dialog's window must be half the screen height the activity stored.
		assertEquals(FirstActivity.ScreenHieght / 2, onStart.getWindow().getAttributes().height);

		// "See apps" must close the dialog and open the store search.
		onStart.findViewById(R.id.seeappsbutton).performClick();
		assertFalse(onStart.isShowing());
		assertEquals("market://search?q=pub:callelin", shadowOf(activity).getNextStartedActivity().getDataString());

		activity.helpButton.performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof HelpDialogue && help.isShowing());
		assertEquals(FirstActivity.ScreenHieght / 2, help.getWindow().getAttributes().height);
		help.findViewById(R.id.closebutton).performClick();
		assertFalse(help.isShowing());

		activity.moreAppsButton.performClick();
		Dialog moreApps = ShadowDialog.getLatestDialog();
		assertTrue(moreApps instanceof MoreAppsDialogue && moreApps.isShowing());
		// The button must build a new dialog rather than reshow the launch one.
		assertNotSame(onStart, moreApps);
		assertEquals(FirstActivity.ScreenHieght / 2, moreApps.getWindow().getAttributes().height);
	}

	@Test
	public void bannerTurnsVisibleOnceLoaded() {
		// Only create() runs here, so the banner is checked before any posted load result. After
		// idle() the load has been reported and the banner must be visible.
		FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).create().get();
		assertEquals(View.GONE, activity.adView.getVisibility());
		idle();
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
	}

	@Test
	public void hashStringAndIdFromHashUndoEachOther() {
		// This checks one fixed output and a round trip: getIdFromHash must give back the string
		// passed to generateHashString.
		assertEquals("dc", SecFormater.generateHashString("ab"));
		assertEquals("made-up id 0123", SecFormater.getIdFromHash(SecFormater.generateHashString("made-up id 0123")));
	}
}
