package com.elravik.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** The game's login callback: keeps the answer as "onSuccessed code msg" or "onFailed code msg". */
public class LoginResult implements ILoginCallback {
	/**
	 * Null until an answer comes. A second answer overwrites the first.
	 */
	private String result;

	@Override
	public void onSuccessed(int code, String msg) {
		result = "onSuccessed " + code + " " + msg;
	}

	@Override
	public void onFailed(int code, String msg) {
		result = "onFailed " + code + " " + msg;
	}

	/** Runs the main looper until the answer comes, for ten seconds at most. */
	public String await() throws InterruptedException {
		// 1000 rounds of 10 ms give the ten seconds. Each round runs what the HTTP thread posted.
		for (int i = 0; i < 1000 && result == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result;
	}
}
