/*
 * Builds a user from the login server's JSON answer, taking only data.id; a missing "data" object
 * or "id" throws JSONException. The access token is given separately through setAccessToken.
 */
package com.elravik.framework;

import org.json.JSONException;
import org.json.JSONObject;

/** The user under "data" of the login server's answer. */
public class QihooUserInfo {
	private String mId;
	private String mAccessToken;

	public static QihooUserInfo parseJson(String response) throws JSONException {
		QihooUserInfo info = new QihooUserInfo();
		info.mId = new JSONObject(response).getJSONObject("data").getString("id");
		return info;
	}

	public String getId() {
		return mId;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}
}
