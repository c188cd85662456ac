/*
 * Plain stand-in for the Qihoo game center's login screen. It shows nothing; finishLogin hands
 * the screen's answer (JSON, or null when it was closed) to the callback that Matrix kept.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class ContainerActivity extends Activity {
	public void finishLogin(String answer) {
		Matrix.sCallback.onFinished(answer);
		finish();
	}
}
