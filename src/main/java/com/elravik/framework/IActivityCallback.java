package com.elravik.framework;

import android.content.Intent;

/** The game activity's lifecycle, as PluginWrapper hands it to a plugin. */
public interface IActivityCallback {
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onRestart();
	void onResume();
	void onPause();
	void onStop();
	/**
	 * PluginWrapper.onDestroy forwards this to the registered callback.
	 */
	void onDestroy();
	void onNewIntent(Intent intent);
}
