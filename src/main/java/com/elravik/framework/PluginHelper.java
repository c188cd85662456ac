/*
 * Static helpers over what PluginWrapper.init stored: the developer info table, the orientation
 * and debuggable flag read from the context, and logging whose debug level prints only in
 * debuggable apps. The context-based ones throw if init has not run, as sContext is still null
 * then.
 */
package com.elravik.framework;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Hashtable;

/** Developer info, app state and logging shared by the plugins, read from PluginWrapper.init. */
public class PluginHelper {

	public static Hashtable<String, String> getParamsInfo() {
		return PluginWrapper.sDeveloperInfo;
	}

	public static String getApplicationOrientation() {
		int orientation = PluginWrapper.sContext.getResources().getConfiguration().orientation;
		// Any orientation other than landscape, including an undefined one, gives "portrait".
		return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
	}

	public static boolean getDebugModeStatus() {
		// Tests the app's debuggable flag from its manifest, not a setting that can change at
		// runtime.
		return (PluginWrapper.sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void LogD(String tag, String msg) {
		if (getDebugModeStatus())
			Log.d(tag, msg);
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void LogE(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
