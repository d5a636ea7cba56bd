/*
 * Does the copying off the main thread in doInBackground, then shows the result dialog from
 * onPostExecute on the main thread. The folder position and the selected positions index into
 * FilesCollecter's shared static lists, so those lists must still hold the scan the user picked
 * from.
 */
package com.callelin.restoreimages;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Copies the selected pictures of one folder to /RestoredPictures/ in the background, has the media
 * scanner list each copy in the gallery, then shows AfterRestoreDialog.
 */
public class RestoreToGallery extends AsyncTask<Void, Void, Void> {

	Context context;
	int folderPosition;
	ArrayList<Integer> selectedPositions;
	Activity activity;

	RestoreToGallery(Context cntxt, int fldrPosition, ArrayList<Integer> selected, Activity a) {
		context = cntxt;
		folderPosition = fldrPosition;
		// The copy keeps later changes to the caller's list from reaching the background loop.
		selectedPositions = new ArrayList<>(selected);
		activity = a;
	}

	@Override
	protected Void doInBackground(Void... params) {
		File saveFolder = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/RestoredPictures/");
		// The result is ignored, so an existing folder is fine.
		saveFolder.mkdirs();
		// The position indexes the sorted key list, the same order the start screen uses.
		ArrayList<File> folderFiles = FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(folderPosition));
		for (int position : selectedPositions) {
			File image = folderFiles.get(position);
			// A picture with the same name as an earlier restore overwrites it, since
			// FileOutputStream truncates.
			File restored = new File(saveFolder, image.getName());
			try {
				FileInputStream in = new FileInputStream(image);
				try {
					FileOutputStream out = new FileOutputStream(restored);
					try {
						byte[] buffer = new byte[8192];
						int read;
						// read returns -1 at the end of the stream, which stops the loop.
						while ((read = in.read(buffer)) > 0)
							out.write(buffer, 0, read);
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				// A picture is scanned only after its copy succeeded; the scan runs
				// asynchronously, with no MIME type and no callback.
				MediaScannerConnection.scanFile(context, new String[] { restored.getPath() }, null, null);
			} catch (IOException e) {
				// A failed picture is logged and the loop goes on to the next one.
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// This runs once, after every selected picture has been tried, failures included.
		new AfterRestoreDialog(activity).show();
	}
}
