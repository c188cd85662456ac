/*
 * Sends the sign-in parameters to the game's login server and hands the reply back to a listener.
 * The server address is read on the calling thread, then a new worker thread builds the form body,
 * POSTs it and reads the reply. The outcome returns through PluginWrapper.runOnMainThread, so the
 * listener is not called on the worker.
 */
package com.elravik.framework;

import android.content.Context;

import com.elravik.Util.SdkHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/** Talks to the game's login server, whose address is the developer info's loginServerUrl. */
public class UserWrapper {
	private static final String LOG_TAG = "UserWrapper";

	/**
	 * POSTs the table, form-encoded, off the main thread. The body of a 200 answer goes to
	 * onResponse, anything else to onError, both back on the main thread.
	 */
	public static void getAccessToken(Context ctx, final Hashtable<String, String> params,
			final SdkHttpListener listener) {
		// Read before the thread starts; a missing key gives null, which makes the URL fail on the
		// worker and ends in onError.
		final String serverUrl = PluginHelper.getParamsInfo().get("loginServerUrl");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = null;
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> entry : params.entrySet()) {
						if (form.length() > 0)
							form.append('&');
						// Keys and values are percent-encoded as UTF-8, e.g. {token=a b} becomes
						// token=a+b; pairs follow the table's own iteration order.
						form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					// Any status but 200 leaves response null, so even another 2xx such as 201
					// ends in onError without reading the body.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0; )
							body.write(buf, 0, n);
						in.close();
						response = body.toString("UTF-8");
					}
					conn.disconnect();
				} catch (Exception e) {
					// Any failure, such as a bad address or a network error, is only logged and
					// leaves response null.
					PluginHelper.LogE(LOG_TAG, "getAccessToken error", e);
				}
				// Copied to a final local so the anonymous Runnable can capture it.
				final String answer = response;
				PluginWrapper.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// A 200 reply with an empty body gives "" and still goes to onResponse.
						if (answer != null)
							listener.onResponse(answer);
						else
							listener.onError();
					}
				});
			}
		}).start();
	}
}
