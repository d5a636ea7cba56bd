package com.callelin.restoreimages;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * Finds the pictures on the external storage, hidden folders included, and groups them by folder.
 */
public class FilesCollecter {

	static ArrayList<File> foundFiles = new ArrayList<>();
	static HashMap<String, ArrayList<File>> organizedByFolder = new HashMap<>();
	// The folder paths sorted, so that a position means the same folder in every adapter.
	static ArrayList<String> hashMapKeys = new ArrayList<>();

	/**
	 * Clears all three collections first, so a rescan replaces the old results instead of adding
	 * to them. Folder keys are sorted only after grouping, while files inside a folder keep the
	 * walk's sorted order.
	 */
	static void collectFiles() {
		foundFiles.clear();
		organizedByFolder.clear();
		hashMapKeys.clear();
		collectFolder(Environment.getExternalStorageDirectory());
		for (File file : foundFiles) {
			String folder = file.getParent();
			if (!organizedByFolder.containsKey(folder)) {
				organizedByFolder.put(folder, new ArrayList<File>());
				hashMapKeys.add(folder);
			}
			organizedByFolder.get(folder).add(file);
		}
		Collections.sort(hashMapKeys);
	}

	static void collectFolder(File folder) {
		// listFiles gives null for a folder that cannot be read, and that folder is skipped.
		File[] files = folder.listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		for (File file : files) {
			// Lower-casing with Locale.ROOT makes the extension match ignore case on any device
			// locale, so "one.JPG" counts as a picture.
			String name = file.getName().toLowerCase(Locale.ROOT);
			if (file.isDirectory())
				collectFolder(file);
			else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
				foundFiles.add(file);
		}
	}
}
