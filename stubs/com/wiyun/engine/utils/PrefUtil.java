package com.wiyun.engine.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wiyun.engine.nodes.Director;

/** Stand-in for WiEngine's PrefUtil (the engine is not available here): values in the context's SharedPreferences. */
public class PrefUtil {
	private static SharedPreferences prefs() {
		Context context = Director.getInstance().getContext();
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static int getIntPref(String key, int defaultValue) {
		return prefs().getInt(key, defaultValue);
	}

	public static void setIntPref(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public static boolean getBoolPref(String key, boolean defaultValue) {
		return prefs().getBoolean(key, defaultValue);
	}

	public static void setBoolPref(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public static long getLongPref(String key, long defaultValue) {
		return prefs().getLong(key, defaultValue);
	}

	public static void setLongPref(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}
}
