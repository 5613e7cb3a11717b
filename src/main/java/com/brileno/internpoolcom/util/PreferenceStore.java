package com.brileno.internpoolcom.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored keys (session, audit state, picture paths, flags), kept in one
 * SharedPreferences file. A key that was never stored reads as "".
 */
public class PreferenceStore {

	private final SharedPreferences preferences;

	public PreferenceStore(Context context) {
		preferences = context.getSharedPreferences("internpool", Context.MODE_PRIVATE);
	}

	public String getValue(String key) {
		return preferences.getString(key, "");
	}

	public String getString(String key) {
		return getValue(key);
	}

	public boolean contains(String key) {
		return preferences.contains(key);
	}

	public boolean containsKey(String key) {
		return contains(key);
	}

	public boolean hasKey(String key) {
		return contains(key);
	}

	public void setValue(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void putString(String key, String value) {
		setValue(key, value);
	}

	/** Forgets a key, so that it reads as never stored. */
	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}
}
