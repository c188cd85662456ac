package com.elravik.framework;

import org.json.JSONException;
import org.json.JSONObject;

/** The token that the login screen hands back in its data. */
public class TokenInfo {
	private String mAccessToken;

	/**
	 * Reads a top-level "access_token" only, and throws JSONException if it is absent.
	 */
	public static TokenInfo parseJson(String data) throws JSONException {
		TokenInfo info = new TokenInfo();
		info.mAccessToken = new JSONObject(data).getString("access_token");
		return info;
	}

	public String getAccessToken() {
		return mAccessToken;
	}
}
