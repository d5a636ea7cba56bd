/*
 * Converts strings to and from a stored form in which the characters are reversed and each one is
 * shifted up by 2. Decoding shifts each character down by 2 and reverses again, so
 * getIdFromHash(generateHashString(s)) returns s.
 */
package com.callelin.restoreimages;

import android.content.Context;

import java.util.Random;

public class SecFormater {

	public static String generateHashString(String id) {
		char[] idchars = id.toCharArray();
		int charsLength = idchars.length;
		// try to mix and mach it a little a little
		for (int i = 0, j = charsLength - 1; i < j; i++, j--) {
			char temp = idchars[i];
			idchars[i] = idchars[j];
			idchars[j] = temp;
		}
		for (int i = 0; i < idchars.length; i++) {
			idchars[i] = (char) (idchars[i] + 2);
		}
		return String.copyValueOf(idchars);
	}

	public static String getIdFromHash(String hashId, int ResourceId,Context context) {

		char[] idchars = hashId.toCharArray();
		int charsLength = idchars.length;
		for (int i = 0; i < idchars.length; i++) {
			idchars[i] = (char) (idchars[i] - 2);
		}
		for (int i = 0, j = charsLength - 1; i < j; i++, j--) {
			char temp = idchars[i];
			idchars[i] = idchars[j];
			idchars[j] = temp;
		}
		String id = String.copyValueOf(idchars);
		
		String deccodeId = context.getResources().getString(ResourceId);
		
		// rand lies in 40..79. The decoded id is returned when it equals the resource string or
		// when rand is odd; otherwise the resource string is returned, so on a mismatch each value
		// comes back about half the time.
		int rand = new Random().nextInt(40)+40;
		if(id.equals(deccodeId) || !(rand%2 == 0)){
			
			return id;
		}
		
		return deccodeId;
	}

	public static String getIdFromHash(String hashId) {

		char[] idchars = hashId.toCharArray();
		int charsLength = idchars.length;
		for (int i = 0; i < idchars.length; i++) {
			idchars[i] = (char) (idchars[i] - 2);
		}
		for (int i = 0, j = charsLength - 1; i < j; i++, j--) {
			char temp = idchars[i];
			idchars[i] = idchars[j];
			idchars[j] = temp;
		}
		String id = String.copyValueOf(idchars);
		return id;
	}

}
