/*
 * Drives login through the Matrix library and keeps the session state in a singleton that is
 * created on first use. initSDK must run first: it reads four login-UI flags from cpInfo,
 * schedules Matrix.init on the main thread, and registers an activity callback that destroys
 * Matrix in onDestroy. userLogin opens ContainerActivity, and parseAuthorizationCode exchanges the
 * returned token through UserWrapper.getAccessToken. The outcome sets mLogined, mUserInfo and
 * mToken, and the ILoginCallback gets code 2 on success or 5 or 6 on failure.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elravik.Util.SdkHttpListener;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.Hashtable;

import org.json.JSONObject;

public class QH360NoPayWrapper {
	private static final String LOG_TAG = "QH360NoPayWrapper";
	private final static String CHANNEL = "qihunopay";
	private static final String PLUGIN_VERSION = "2.0.0_1.0.8";
	private static final String SDK_VERSION = "1.0.8";
	private static final String PLUGIN_ID = "159";
	private static QH360NoPayWrapper mInstance = null;
	private boolean mInited = false;
	private String mToken = null;
	private boolean mDebug = false;
	private boolean mLogined = false;
	private QihooUserInfo mUserInfo = null;
	private Context mContext = null;
	private boolean mIsAutoLoginSwitch = true; // 登录界面的“下次自动登录”开关是否显示，true显示，false不显示
	private boolean mIsHideWellcom = true;	// 是否去掉登录成功后的欢迎界面，true去掉，false不去掉
	private boolean mIsAutoLoginNoUI = true;	// 自动登录时，是否不弹登录界面，true不弹，false弹
	private boolean mIsALFailedShowLogin = true;	// 自动登录失败后，是否弹登录界面，true弹，false不弹
	
	public static QH360NoPayWrapper getInstance() {
		if (null == mInstance) {
			mInstance = new QH360NoPayWrapper();
		}
		return mInstance;
	}

	public boolean initSDK(Context ctx, Hashtable<String, String> cpInfo) {
		// Only a call made while mInited is false does any work. mInited is set before parsing so
		// the flags are read once, and it is reset to false if parsing throws (for example when
		// cpInfo is null), which lets a later call retry.
		if (!mInited) {
			mContext = ctx;
			mInited = true;
			mDebug = PluginHelper.getDebugModeStatus();
			try {
				String asAutoLoginSwitch = cpInfo.get("QHAutoLoginSwitch");
				// Each flag is true only for the exact string "true", and a missing key gives
				// false, replacing the field's default; cpInfo holding just
				// QHAutoLoginSwitch="true" leaves the other three false.
				mIsAutoLoginSwitch = (asAutoLoginSwitch != null && asAutoLoginSwitch.equals("true") ? true:false);
				String asHideWellcom = cpInfo.get("QHHideWellcom");
				mIsHideWellcom = (asHideWellcom != null && asHideWellcom.equals("true") ? true:false);
				String asAutoLoginNoUI = cpInfo.get("QHAutoLoginNoUI");
				mIsAutoLoginNoUI = (asAutoLoginNoUI != null && asAutoLoginNoUI.equals("true") ? true:false);
				String asALFailedShowLogin = cpInfo.get("QHALFailedShowLogin");
				mIsALFailedShowLogin = (asALFailedShowLogin != null && asALFailedShowLogin.equals("true") ? true:false);
				LogD("mIsAutoLoginSwitch="+ mIsAutoLoginSwitch + ",mIsHideWellcom="  + mIsHideWellcom + ",mIsAutoLoginNoUI=" +  mIsAutoLoginNoUI + ",mIsALFailedShowLogin=" + mIsALFailedShowLogin);
			} catch (Exception e) {
				LogE("some data in developInfo are empty", e);
				mInited = false;
				return mInited;
			}
			// Matrix.init gets mContext cast to Activity, so the context passed to initSDK must be
			// an Activity or this runnable throws ClassCastException.
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Matrix sdk init
					Matrix.init((Activity) mContext);
					mInited = true;
					LogD("init success");
				}
			});
			setActivityCallback();
		}
		return mInited;
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public String getPluginId() {
		return PLUGIN_ID;
	}

	public boolean isLandscape() {
		String orientation = PluginHelper.getApplicationOrientation();
		return "landscape".equals(orientation);
	}

	/**
	 * Runs on the main thread; the intent carries mode as function_code, the current orientation,
	 * and only mIsAutoLoginSwitch of the four flags.
	 */
	public void userLogin(final Context ctx, final int mode, final ILoginCallback callback) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(ctx, ContainerActivity.class);
				// 设置登入模式
				intent.putExtra("function_code", mode);
				// 设置默认屏幕朝向
				intent.putExtra("screen_orientation", isLandscape());
				// 是否显示自动登录开关
				intent.putExtra("show_autologin_switch",
						mIsAutoLoginSwitch);
				Matrix.invokeActivity(ctx, intent, new IDispatcherCallback() {

					@Override
					public void onFinished(String data) {
						LogD("onFinished(" + data + ")");
						// A null result is a failure with code 6 and an empty message; every
						// failure path in this callback clears mLogined and mUserInfo before
						// calling onFailed.
						if(null == data) {
							mLogined = false;
							mUserInfo = null;
							callback.onFailed(6,
									"");
						} else {
							try {
								JSONObject jsonRet = new JSONObject(data);
								// optInt gives 0 when errno is absent, so such a result takes the
								// success branch. -1 reports code 6; 0 stores the access token
								// from the nested "data" JSON and continues in
								// parseAuthorizationCode; any other value reports code 5.
								int errCode = jsonRet.optInt("errno");
								switch (errCode) {
									case -1: {
										mLogined = false;
										mUserInfo = null;
										callback.onFailed(6, data);
										break;
									}
									case 0: {
										String strData = jsonRet.optString("data");
										TokenInfo tokenInfo = TokenInfo.parseJson(strData);
										mToken = tokenInfo.getAccessToken();
										parseAuthorizationCode(ctx, callback, mToken);
										break;
									}
									default: {
										mLogined = false;
										mUserInfo = null;
										callback.onFailed(5, data);
										break;
									}
								}
							} catch (Exception e) {
								LogE("login onFinished error", e);
								mLogined = false;
								mUserInfo = null;
								callback.onFailed(5, "login onFinished error");
							}
						}
					}
				});
				return;
			}
		});
	}

	public boolean SDKInited () {
		return mInited;
	}
	
	public void setInited(boolean flag) {
		mInited = flag;
	}

	public boolean isLogined() {
		return mLogined;
	}

	public void setLogin(boolean isLogin) {
		mLogined = isLogin;
	}

	/**
	 * Returns an empty string, not null, while no user info is held, that is before a successful
	 * login or after any failure.
	 */
	public String getUserID() {
		return mUserInfo != null ? mUserInfo.getId() : "";
	}

	public void setDebugMode(boolean bDebug) {
		LogD("setDebugMode(" + bDebug + ") invoked! it is not used.");
	}

	public String getmToken () {
		return mToken;
	}

	/**
	 * Sends the plugin id, channel and SDK token to UserWrapper.getAccessToken; only a response
	 * whose status is "ok" marks the user as logged in.
	 */
	public void parseAuthorizationCode(Context ctx, final ILoginCallback callback, String token) {
		Hashtable<String, String> codeInfo = new Hashtable<String, String>();
		codeInfo.put("plugin_id", getPluginId());
		codeInfo.put("channel", CHANNEL);
		codeInfo.put("token", token);
		LogD("getaccesstoken params: " + codeInfo.toString());
		UserWrapper.getAccessToken(ctx, codeInfo, new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				LogD("getAccessToken response:" + response);
				try {
					JSONObject jsonObj = new JSONObject(response);
					String status = jsonObj.optString("status");
					if (status != null && status.equals("ok")) {
						mLogined = true;
						// User info is parsed from the whole response and given the stored mToken;
						// the "ext" string, empty if absent, goes to onSuccessed with code 2.
						mUserInfo = QihooUserInfo.parseJson(response);
						String strExt = jsonObj.optString("ext");
						if (strExt == null) {
							strExt = "";
						}
						mUserInfo.setAccessToken(mToken);
						callback.onSuccessed(2, strExt);
					} else {
						mLogined = false;
						mUserInfo = null;
						String error_no = jsonObj.optString("error_no");
						String error = jsonObj.optString("error");
						// Example: {"status":"fail","error_no":"4","error":"bad"} reports code 5
						// with "error_no=4error=bad".
						callback.onFailed(
								5, "error_no="
										+ error_no + "error="
										+ error);
						return;
					}
				} catch (Exception e) {
					LogE("getAccessToken response error", e);
					mLogined = false;
					mUserInfo = null;
					callback.onFailed(5, "getAccessToken error");
				}
			}

			@Override
			public void onError() {
				mLogined = false;
				mUserInfo = null;
				callback.onFailed(5, "getAccessToken onError");
			}			
		});
	}


	protected void setActivityCallback() {
		// Only onDestroy does any work, releasing Matrix with the context stored by initSDK; the
		// other lifecycle hooks are empty.
		PluginWrapper.setActivityCallback(new IActivityCallback() {

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
			}

			@Override
			public void onRestart() {
			}

			@Override
			public void onResume() {
			}

			@Override
			public void onPause() {
			}

			@Override
			public void onStop() {
			}

			@Override
			public void onDestroy() {
				Matrix.destroy(mContext);
			}

			@Override
			public void onNewIntent(Intent intent) {
			}
		});
	}

	protected void LogE(String msg, Exception e) {
		PluginHelper.LogE(LOG_TAG, msg, e);
	}

	protected void LogD(String msg) {
		try
		{
			PluginHelper.LogD(LOG_TAG, msg);
		}
		catch(Exception e)
		{
			LogE("LogD error", e);
		}
	}
}
