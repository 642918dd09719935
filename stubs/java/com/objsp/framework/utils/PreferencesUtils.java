// Stand-in for the objsp framework's PreferencesUtils: one SharedPreferences file named PREFERENCE_NAME.
package com.objsp.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

	public static String PREFERENCE_NAME = "objsp_preferences";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** null when absent */
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return prefs(context).getBoolean(key, defaultValue);
	}

	public static long getLong(Context context, String key, long defaultValue) {
		return prefs(context).getLong(key, defaultValue);
	}

	public static boolean putString(Context context, String key, String value) {
		return prefs(context).edit().putString(key, value).commit();
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean putLong(Context context, String key, long value) {
		return prefs(context).edit().putLong(key, value).commit();
	}

	public static boolean removeSomeThing(Context context, String key) {
		return prefs(context).edit().remove(key).commit();
	}
}
