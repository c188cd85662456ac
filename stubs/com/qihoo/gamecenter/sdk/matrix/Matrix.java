/*
 * Plain stand-in for the Qihoo game center (sign-in) SDK: init and destroy only log under the tag
 * Matrix, and invokeActivity opens the screen and keeps the callback for its answer.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {
	/** The callback of the screen opened last, which ContainerActivity answers. */
	public static IDispatcherCallback sCallback;

	public static void init(Activity activity) {
		Log.i("Matrix", "init");
	}

	public static void destroy(Context context) {
		Log.i("Matrix", "destroy");
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		sCallback = callback;
		context.startActivity(intent);
	}
}
