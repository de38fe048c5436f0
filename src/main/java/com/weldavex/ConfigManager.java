/*
 * Stores and reads a patient id and name as strings in one private SharedPreferences file, so both
 * survive restarts; the getters return an empty string until a value has been saved.
 */
package com.weldavex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConfigManager {
	private static final String PREFS = "patient";

	public static void savePatientId(Context context, String id) {
		put(context, "patientId", id);
	}

	public static String getPatientId(Context context) {
		return context.getSharedPreferences(PREFS, Activity.MODE_PRIVATE).getString("patientId", "");
	}

	public static void savePatientName(Context context, String name) {
		put(context, "patientName", name);
	}

	public static String getPatientName(Context context) {
		return context.getSharedPreferences(PREFS, Activity.MODE_PRIVATE).getString("patientName", "");
	}

	/**
	 * Opens the same file the getters read and commits synchronously, so a get right after a save
	 * sees the new value; commit's success result is ignored.
	 */
	private static void put(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Activity.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
}
