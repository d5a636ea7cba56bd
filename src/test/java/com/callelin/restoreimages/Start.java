/*
 * Runs the app once on pictures from a local folder and reports what its start screen shows. The
 * pictures are copied into Robolectric's emulated external storage before the activity starts, so
 * the app's scan sees them. The launcher activity is looked up from the manifest rather than named
 * here. After a fixed wait, grid cells are matched to FilesCollecter's sorted keys by position,
 * and the decor view is drawn into a PNG.
 */
package com.callelin.restoreimages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The start command's launcher, named so that a plain `mvn test` skips it: copies the files under
 * -Dpictures=DIR into the device's storage, starts the app's launcher activity, prints one line per
 * folder cell of the start screen and writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The "pictures" system property must name an existing folder.
		copy(new File(System.getProperty("pictures")), Environment.getExternalStorageDirectory());
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// A fixed three seconds of sleeps, idling the main looper each time, so background loading
		// can post its results.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Grid position i shows the i-th sorted folder key, so each printed line names the
			// folder in that cell.
			String folder = FilesCollecter.hashMapKeys.get(i);
			System.out.println(folder + "  " + FilesCollecter.organizedByFolder.get(folder).size() + " pictures");
		}
		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The path is relative to the working directory, and the target folder must already exist.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static void copy(File from, File to) throws IOException {
		for (File file : from.listFiles()) {
			File target = new File(to, file.getName());
			if (file.isDirectory()) {
				target.mkdirs();
				copy(file, target);
			} else {
				// Files.copy without options refuses to overwrite an existing file.
				Files.copy(file.toPath(), target.toPath());
			}
		}
	}
}
