package com.elravik.framework;

import android.app.Activity;

/** The game's activity, as a host builds it: it hands its onDestroy to the plugins. */
public class GameActivity extends Activity {
	/**
	 * destroyingTheGameActivityDestroysTheSdk depends on this forwarding to PluginWrapper.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PluginWrapper.onDestroy();
	}
}
