package com.elravik.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * Entry point that the game calls first: keeps its context and developer info for the plugins,
 * queues their work on the main thread and hands the game activity's lifecycle to the plugin
 * that registered for it.
 */
public class PluginWrapper {
	/**
	 * Package-private so PluginHelper can read them. Both stay null until init.
	 */
	static Context sContext = null;
	static Hashtable<String, String> sDeveloperInfo = null;
	private static IActivityCallback sActivityCallback = null;

	/**
	 * Keeps the caller's table itself, so the caller's later puts show through.
	 */
	public static void init(Context context, Hashtable<String, String> developerInfo) {
		sContext = context;
		sDeveloperInfo = developerInfo;
	}

	/** Always posts, even from the main thread, so the runnable runs after the caller returns. */
	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/**
	 * Keeps one callback: a later call replaces it, and null clears it.
	 */
	public static void setActivityCallback(IActivityCallback callback) {
		sActivityCallback = callback;
	}

	/**
	 * The game activity must call this from its own onDestroy, as GameActivity does.
	 */
	public static void onDestroy() {
		if (sActivityCallback != null)
			sActivityCallback.onDestroy();
	}
}
