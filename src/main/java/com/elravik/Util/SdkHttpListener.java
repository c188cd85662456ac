/*
 * Callback for UserWrapper.getAccessToken: a 200 reply's body, or an error without details.
 */
package com.elravik.Util;

public interface SdkHttpListener {
	void onResponse(String response);
	void onError();
}
