/*
 * Operations an analytics plugin offers: session start, stop and length, crash capture, debug
 * mode, error and event logs, timed event begin and end, and version strings.
 */
package com.elravik.framework;

import java.util.Hashtable;

public interface InterfaceAnalytics {
	void startSession();
	void stopSession();
	void setSessionContinueMillis(int millis);
	void setCaptureUncaughtException(boolean isEnabled);
	void setDebugMode(boolean bDebug);
	void logError(String errorId, String message);
	void logEvent(String eventId);
	void logEvent(String eventId, Hashtable<String, String> paramMap);
	void logTimedEventBegin(String eventId);
	void logTimedEventEnd(String eventId);
	String getSDKVersion();
	String getPluginVersion();
}
