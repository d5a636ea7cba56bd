package com.callelin.restoreimages;

import android.content.Context;

/**
 * Flags kept in the same settings as PreferencesUtils; an unset flag reads false.
 */
public class MSharedPreferencesManager {

	/**
	 * The result is boxed from a primitive, so it is never null.
	 */
	public static Boolean getDefaults(String key, Context context) {
		return PreferencesUtils.readPreferences(context, key, false);
	}

	public static void setDefaults(String key, boolean value, Context context) {
		PreferencesUtils.savePreferences(context, key, value);
	}
}
