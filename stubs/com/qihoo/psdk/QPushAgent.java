/*
 * Stand-in for the Qihoo push SDK, for building and running the push plugin without it. It keeps
 * its state in the app's shared preferences file QPushAgent and receives no pushes.
 */
package com.qihoo.psdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class QPushAgent {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("QPushAgent", Context.MODE_PRIVATE);
	}

	/** Makes the register id once; later inits keep it. */
	public static void init(Context context) {
		if (!prefs(context).contains("register_id"))
			prefs(context).edit().putString("register_id", UUID.randomUUID().toString()).apply();
	}

	public static void enable(Context context) {
		prefs(context).edit().putBoolean("enabled", true).apply();
	}

	public static void disable(Context context) {
		prefs(context).edit().putBoolean("enabled", false).apply();
	}

	public static void setAlias(Context context, String alias) {
		prefs(context).edit().putString("alias", alias).apply();
	}

	public static void setTags(Context context, Set<String> tags) {
		prefs(context).edit().putStringSet("tags", tags).apply();
	}

	public static String getRegisterId(Context context) {
		return prefs(context).getString("register_id", null);
	}

	public static String getAppId(Context context) {
		return context.getPackageName();
	}
}
