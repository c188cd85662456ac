/*
 * Operations a push plugin offers: start and close, alias and tag edits, debug mode and version
 * strings.
 */
package com.elravik.framework;

import java.util.ArrayList;

public interface InterfacePush {
	void startPush();
	void closePush();
	void setAlias(String alias);
	void delAlias(String alias);
	void setTags(ArrayList<String> tags);
	void delTags(ArrayList<String> tags);
	void setDebugMode(boolean bDebug);
	String getSDKVersion();
	String getPluginVersion();
}
