/*
 * Bridges a generic push interface to QPushAgent. The constructor keeps the context, records
 * itself as the static adapter, reads the debug flag and schedules QPushAgent.init on the main
 * thread. Enable, disable, setAlias, setTags and the id getters then forward to QPushAgent with
 * the stored context, while delAlias, delTags and setDebugMode only log.
 */
package com.elravik.framework;

import android.content.Context;

import com.qihoo.psdk.QPushAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class PushQH360NoPay implements InterfacePush {
	private static final String LOG_TAG = "PushQH360NoPay";
	private static final String PLUGIN_ID = "159";
	private Context mContext = null;
	private boolean mDebug = false;
	private static PushQH360NoPay mAdapter = null;
	private static final String PLUGIN_VERSION = "2.0.0_1.0.8";
	private static final String SDK_VERSION = "1.0.8";
	public PushQH360NoPay(Context context) {
		mContext = context;
		// mAdapter holds the most recently constructed instance; getAdapter returns null until a
		// constructor has run.
		mAdapter = this;
		mDebug = PluginHelper.getDebugModeStatus();
		configDeveloperInfo(PluginHelper.getParamsInfo());
	}

	public static void LogE(String msg, Exception e) {
		if(e == null)
			PluginHelper.LogE(LOG_TAG, msg);
		else
			PluginHelper.LogE(LOG_TAG, msg, e);
	}
	public static void LogD(String msg) {
		try
		{
			PluginHelper.LogD(LOG_TAG, msg);
		}
		catch(Exception e)
		{
			LogE("LogD error", e);
		}
	}

	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
		// The runnable's own mContext shadows the outer field, so setConfig copies the outer
		// context into it before it is handed to the main thread.
		PluginWrapper.runOnMainThread(new Runnable() {
			private Context mContext;

			@Override
			public void run() {
				QPushAgent.init(mContext);
			}

			public Runnable setConfig(Context ctx){
				mContext = ctx;
				return this;
			}
		}.setConfig(mContext));
	}

	@Override
	public void startPush() {
		LogD("startPush() invoked!");
		QPushAgent.enable(mContext);
	}

	@Override
	public void closePush() {
		LogD("closePush() invoked!");
		QPushAgent.disable(mContext);
	}

	@Override
	public void setAlias(String alias) {
		LogD("Xinge Push is not support setAlias");
		QPushAgent.setAlias(mContext, alias);
	}

	@Override
	public void delAlias(String alias) {
		LogD("Xinge Push is not support delAlias");
	}

	@Override
	public void setTags(ArrayList<String> tags) {
		LogD("setTags(" + tags.toString() + ") invoked!");
		// Copying into a HashSet drops duplicates and order, so ["a","b","a"] reaches QPushAgent
		// as {"a","b"}.
		Set<String> setTags = new HashSet<String>(tags);
		QPushAgent.setTags(mContext, setTags);
	}

	@Override
	public void delTags(ArrayList<String> tags) {
		LogD("delTags(" + tags.toString() + ") invoked!");
	}

	public String getRegisterId(){
		return QPushAgent.getRegisterId(mContext);
	}

	public String getAppId(){
		return QPushAgent.getAppId(mContext);
	}

	@Override
	public void setDebugMode(boolean bDebug) {
		LogD("setDebugMode(" + bDebug + ") invoked! it is not used.");
	}

	@Override
	public String getSDKVersion() {
		LogD("getPluginVersion() invoked!");
		return SDK_VERSION;
	}

	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return PLUGIN_VERSION;
	}

	public static PushQH360NoPay getAdapter()
	{
		return mAdapter;
	}
}
