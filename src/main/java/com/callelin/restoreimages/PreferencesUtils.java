/*
 * Reads and writes single boolean or int values by key, and the overload is chosen by the type of
 * the default or value passed in.
 */
package com.callelin.restoreimages;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and saves the app's settings in the default SharedPreferences, so every context sees the
 * same values.
 */
public class PreferencesUtils {

	public static boolean readPreferences(Context context, String key, boolean defaultValue) {
		// If the key was saved with the other type, SharedPreferences throws ClassCastException
		// here.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public static int readPreferences(Context context, String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
	}

	public static void savePreferences(Context context, String key, boolean value) {
		// commit() writes before it returns, so a read straight after sees the value; its success
		// result is dropped.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void savePreferences(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}
}
