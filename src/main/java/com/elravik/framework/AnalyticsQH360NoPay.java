/*
 * Adapts a generic analytics interface to the QHStatDo statistics library. The constructor keeps
 * the Android context and schedules QHStatDo.init on the main thread. After that, each logging
 * call goes straight to a QHStatDo static method on the caller's thread. Session, crash-capture
 * and debug settings only write a debug line. The payment, purchase, item-use and player methods
 * take a JSONObject, read strings with optString and numbers with Integer.valueOf, and use a
 * numeric method field to pick the QHStatDo overload; a parse failure is caught and logged, and
 * nothing is sent.
 */
package com.elravik.framework;

import android.content.Context;

import com.qihoo.stat.QHStatDo;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;

public class AnalyticsQH360NoPay implements InterfaceAnalytics {
	protected static String LOG_TAG = "AnalyticsQH360NoPay";
	private static final String PLUGIN_VERSION = "2.0.0_1.0.8";
	private static final String SDK_VERSION = "1.0.8";
	private Context mContext = null;
	
	/**
	 * mContext must be assigned before configDeveloperInfo runs, because that method copies the
	 * field into the runnable it schedules; swapping the two lines would hand null to
	 * QHStatDo.init.
	 */
	public AnalyticsQH360NoPay(Context context) {
		mContext = context;
		configDeveloperInfo(PluginHelper.getParamsInfo());
	}
	
	protected void LogE(String msg, Exception e) {
		if(e == null)
			PluginHelper.LogE(LOG_TAG, msg);
		else
			PluginHelper.LogE(LOG_TAG, msg, e);
	}
	/**
	 * Any exception from the logger is caught and reported through LogE rather than reaching the
	 * analytics call that asked for the log line.
	 */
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
	
	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		// The runnable's own mContext shadows the outer field, so setConfig copies the outer value
		// into it when scheduling and returns the runnable for chaining; run then initialises
		// QHStatDo with that copy on the main thread.
		PluginWrapper.runOnMainThread(new Runnable() {
			private Context mContext;
			
			@Override
			public void run() {
				QHStatDo.init(mContext);
			}
			
			public Runnable setConfig(Context ctx){
				mContext = ctx;
				return this;
			}		
		}.setConfig(mContext));
	}
	
	/**
	 * This and the next four overrides (session stop, session length, crash capture, debug mode)
	 * only write a debug line; none reaches QHStatDo.
	 */
	@Override
	public void startSession() {
		LogD("startSession invoked!");
	}

	@Override
	public void stopSession() {
		LogD("stopSession invoked!");
	}

	@Override
	public void setSessionContinueMillis(int millis) {
		LogD("DataEye no support setSessionContinueMillis");
	}

	@Override
	public void setCaptureUncaughtException(boolean isEnabled) {
		LogD("DataEye no support setCaptureUncaughtException");
	}

	@Override
	public void setDebugMode(boolean bDebug) {
		LogD("setDebugMode(" + bDebug + ") invoked! it is not used.");
	}

	@Override
	public void logError(String errorId, String message) {
		LogD("logError(" + errorId.toString() + "," + message.toString() + ")invoked!");
	}

	@Override
	public void logEvent(String eventId) {
		LogD("logEvent(" + eventId.toString() + ") invoked!");
	}

	/**
	 * The map goes to QHStatDo.event unchanged, but the debug string calls toString on both
	 * arguments first, so a null eventId or paramMap throws before the event is sent.
	 */
	@Override
	public void logEvent(String eventId, 
			Hashtable<String, String> paramMap) {
		LogD("logEvent(" + eventId.toString() + paramMap.toString() + " )invoked!");
		QHStatDo.event(eventId, paramMap);
	}

	/**
	 * No parameters are accepted, so a fresh empty Hashtable fills the map argument;
	 * logTimedEventEnd does the same for eventEnd.
	 */
	@Override
	public void logTimedEventBegin(String eventId) {
		LogD("logTimedEventBegin " + eventId.toString() + "invoked!");
		QHStatDo.eventBegin(eventId, new Hashtable<String,String>());
	}

	@Override
	public void logTimedEventEnd(String eventId) {
		LogD("logTimedEventEnd  " + eventId.toString() + "invoked!");
		QHStatDo.eventEnd(eventId, new Hashtable<String,String>());
	}

	@Override
	public String getSDKVersion() {
		return SDK_VERSION;
	}

	@Override
	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}
	
	/**
	 * Compares functionName with the name of every public method from getMethods, inherited ones
	 * included, and stops at the first match; only names are compared, so "logEvent" is true
	 * whatever its overloads, and "toString" from Object is true as well.
	 */
	public boolean isFunctionSupported(String functionName)
	{
		Method[] methods = AnalyticsQH360NoPay.class.getMethods();
		boolean exist = false;
		for(int i = 0; i < methods.length; i++)
		{
			if(methods[i].getName().equals(functionName))
			{
				exist = true;
				break;
			}
		}
		return exist;
	}

	
	
	/**
	 * All fields are read first, then one QHStatDo.pay call is chosen by pay_method; a non-numeric
	 * numeric field makes Integer.valueOf throw into the catch, and nothing is sent.
	 */
	public void pay(JSONObject info)
	{
		LogD("pay " + info.toString() + "invoked!");
		try
		{
			int payType = 0;
			// optString yields an empty string for a missing key, so each numeric field stays 0
			// unless it is present.
			if(info.optString("pay_method").length()>0)
				payType = Integer.valueOf(info.optString("pay_method"));
			
			int cash = 0;
			if(info.optString("cash").length()>0)
				cash = Integer.valueOf(info.optString("cash"));
			
			int gamecoins =0;
			if(info.optString("coin").length()>0)
				gamecoins = Integer.valueOf(info.optString("coin"));
			
			int paySource = 0;
			if(info.optString("source").length()>0)
				paySource = Integer.valueOf(info.optString("source"));
			
			String cashType = info.optString("cash_type");
			String level = info.optString("level");
			String rank = info.optString("rank");
			
			int props = 0;
			if(info.optString("number").length()>0)
			   props = Integer.valueOf(info.optString("number"));

			String propName = info.optString("props");
			
			// The value works like bit flags: 1 adds cash_type, 2 adds level and rank, and 4 swaps
			// game coins for the prop count and name. Values outside 0 to 7 send nothing. Example:
			// {"pay_method":"2","cash":"600","coin":"60"} gives cash 600, gamecoins 60 and
			// paySource 0, so pay(600, 60, 0, "", "") is called.
			switch(payType) 
			{
				case 0:
					QHStatDo.pay(cash, gamecoins, paySource);
					break;
				case 1:
					QHStatDo.pay(cash, cashType, gamecoins, paySource);
					break;
				case 2:
					QHStatDo.pay(cash, gamecoins, paySource,level,rank);
					break;
				case 3:
					QHStatDo.pay(cash, cashType, gamecoins, paySource,level,rank);
					break;
				case 4:
					QHStatDo.pay(cash, props, propName, paySource);
					break;
				case 5:
					QHStatDo.pay(cash, cashType, props, propName, paySource);
					break;
				case 6:
					QHStatDo.pay(cash, props, propName, paySource,level,rank);
					break;
				case 7:
					QHStatDo.pay(cash, cashType, props, propName, paySource,level,rank);
					break;
				default:
					break;	
			}			
		}
		catch(Exception e)
		{
			LogE("pay error",e);
		}
	}

	/**
	 * Same pattern as pay: buy_method picks one of twelve QHStatDo.buy overloads (0 to 11), other
	 * values send nothing, and parse errors are caught and logged.
	 */
	public void buy(JSONObject info)
	{
		LogD("buy " + info.toString() + "invoked!");
		try
		{
			int buyType = 0;
			if(info.optString("buy_method").length()>0)
				buyType = Integer.valueOf(info.optString("buy_method"));

			String item = info.optString("name");
			
			int itemCount = 0;
			if(info.optString("number").length()>0)
				itemCount = Integer.valueOf(info.optString("number"));
			
			int itemCost =0;
			if(info.optString("coin").length()>0)
			  itemCost = Integer.valueOf(info.optString("coin"));
			
			// The order id is read from the "method" key and the props id from "type".
			String orderid = info.optString("method");
			String coinType = info.optString("coin_type");
			String propsId = info.optString("type");
			String level = info.optString("level");
			
			
			// Cases 0–5 leave out the props id and 6–11 include it. Within each half, the
			// arguments after the count are cost, order id, or coin type plus cost, and the second
			// three of each half add level. Example: buy_method "9", name "sword", type "w1",
			// number "2", coin "50", level "3" calls buy("sword", "w1", 2, 50, "3").
			switch(buyType)
			{
			case 0:
				QHStatDo.buy(item, itemCount, itemCost);
				break;
			case 1:
				QHStatDo.buy(item, itemCount, orderid);
				break;
			case 2:
				QHStatDo.buy(item, itemCount, coinType, itemCost);
				break;
			case 3:
				QHStatDo.buy(item, itemCount, itemCost,level);
				break;
			case 4:
				QHStatDo.buy(item, itemCount, orderid,level);
				break;
			case 5:
				QHStatDo.buy(item, itemCount, coinType, itemCost,level);
				break;
			case 6:
				QHStatDo.buy(item,propsId,itemCount,itemCost);
				break;
			case 7:
				QHStatDo.buy(item,propsId,itemCount,orderid);
				break;
			case 8:
				QHStatDo.buy(item,propsId,itemCount,coinType,itemCost);
				break;
			case 9:
				QHStatDo.buy(item,propsId,itemCount,itemCost,level);
				break;
			case 10:
				QHStatDo.buy(item,propsId,itemCount,orderid,level);
				break;
			case 11:
				QHStatDo.buy(item,propsId,itemCount,coinType,itemCost,level);
			}	
		}
		catch(Exception e)
		{
			LogE("buy error",e);
		}
	}

	public void use(JSONObject info)
	{
		LogD("use " + info.toString() + "invoked!");
		try
		{			
			int useType = 0;
			if(info.optString("use_method").length()>0)
				useType = Integer.valueOf(info.optString("use_method"));
			
			String item = info.optString("name");
			
			int itemCount = 0;
			if(info.optString("number").length()>0)
				itemCount = Integer.valueOf(info.optString("number"));
			
			int itemCost =0;
			if(info.optString("coin").length()>0)
				itemCost = Integer.valueOf(info.optString("coin"));
			
			// The value named orderid is read from the "coin_type" key and is passed between the
			// count and the cost.
			String orderid = info.optString("coin_type");
			String propsId = info.optString("type");
			String level = info.optString("level");
			
			
			// The value works like bit flags: 1 adds that coin_type value, 2 adds the props id and
			// 4 adds level, so use_method "3" calls use(item, propsId, itemCount, orderid,
			// itemCost); values outside 0 to 7 send nothing.
			switch(useType)
			{
			case 0:
				QHStatDo.use(item, itemCount, itemCost);
				break;
			case 1:
				QHStatDo.use(item, itemCount, orderid, itemCost);
				break;
			case 2:
				QHStatDo.use(item, propsId, itemCount, itemCost);
				break;
			case 3:
				QHStatDo.use(item, propsId, itemCount, orderid, itemCost);
				break;
			case 4:
				QHStatDo.use(item, itemCount, itemCost,level);
				break;
			case 5:
				QHStatDo.use(item, itemCount, orderid, itemCost,level);
				break;
			case 6:
				QHStatDo.use(item, propsId, itemCount, itemCost,level);
				break;
			case 7:
				QHStatDo.use(item, propsId, itemCount, orderid,itemCost, level);
				break;
			}	
		}
		catch(Exception e)
		{
			LogE("use error",e);
		}	
	}

	/**
	 * There is no mode switch here; JSON keys map to arguments by position: "age" to level,
	 * "source" to server, "rank" to race, "server" to society and "comment" to extend. Missing
	 * numbers stay 0 and missing strings are empty.
	 */
	public void player(JSONObject info)
	{
		LogD("player " + info.toString() + "invoked!");
		try
		{
			String userid = info.optString("id");

			int level = 0;
			if(info.optString("age").length()>0)
				level = Integer.valueOf(info.optString("age"));
			
			int gender =0;
			if(info.optString("gender").length()>0)
				gender = Integer.valueOf(info.optString("gender"));
			
			String server = info.optString("source");
			String race = info.optString("rank");
			String society = info.optString("server");
			String extend = info.optString("comment");
			
			QHStatDo.player(userid,level,gender,server,race,society,extend);
		}
		catch(Exception e)
		{
			LogE("player error",e);
		}
	}
	
	/**
	 * There is no try block here, so an exception from QHStatDo.role, or from toString on a null
	 * role, reaches the caller.
	 */
	public void role(String role)
	{
		LogD("role " + role.toString() + "invoked!");
		QHStatDo.role(role);
	}
	
	
	/**
	 * getString throws when "key" or "def_value" is absent; that exception is caught and logged,
	 * and the method then returns the empty string it started with.
	 */
	public String getConfParameter(JSONObject info)
	{
		LogD("getConfParameter(" + info.toString() + ")invoked!");
		String value = "";
		try 
		{
			String key = info.getString("key");
			String defValue = info.getString("def_value");
			if(key != null&&defValue !=null)
			  value = QHStatDo.getConfParameter(mContext, key, defValue);
			else
				LogE("failLevel params error,something is null",null);
		} 
		catch (Exception e) 
		{
			LogE("failLevel error",e);
		}
		return value;
	}

	
	/**
	 * Exceptions from QHStatDo are logged and swallowed, but the debug line calls toString on the
	 * name before the try, so a null name throws to the caller; finishLevel and finishTask follow
	 * the same pattern.
	 */
	public void startLevel(String levelName)
	{
		LogD("startLevel(" + levelName.toString() + ")invoked!");
		try
		{
			QHStatDo.startLevel(levelName);			
		} 
		catch (Exception e) 
		{
			LogE("startLevel error",e);
		}
	}
	
	public void finishLevel(String levelName)
	{
		LogD("finishLevel(" + levelName.toString() + ")invoked!");
		try
		{
			QHStatDo.finishLevel(levelName);
		}
		catch (Exception e) 
		{
			LogE("finishLevel error",e);
		}	
	}
	
	/**
	 * The two required fields are read with getString, so a missing one throws JSONException into
	 * the catch and no QHStatDo call is made; startTask and failTask work the same way.
	 */
	public void failLevel(JSONObject info)
	{
		LogD("failLevel(" + info.toString() + ")invoked!");
		try
		{
			String levelName = info.getString("level");
			String reason = info.getString("reason");
			if(levelName != null&&reason !=null)
			  QHStatDo.failLevel(levelName,reason);
			else
				LogE("failLevel params error,something is null",null);
		} 
		catch (Exception e) 
		{
			LogE("failLevel error",e);
		}	
	}
	
	public void startTask(JSONObject infos)
	{
		LogD("startTask(" + infos.toString() + ")invoked!");
		try
		{
			String taskName = infos.getString("task");
			String taskType = infos.getString("type");
			if(taskName != null && taskType != null)
			  QHStatDo.startTask(taskName,taskType);    
			else
				LogE("startTask params error,something is null",null);  
		}
		catch (Exception e) 
		{
			LogE("startTask error",e);
		}	
	}
	
	public void finishTask(String taskName)
	{
		LogD("finishTask(" + taskName.toString() + ")invoked!");
		try
		{
			QHStatDo.finishTask(taskName);
		} 
		catch (Exception e) 
		{
			LogE("finishTask error",e);
		}
	}
	
	public void failTask(JSONObject infos)
	{
		LogD("failTask(" + infos.toString() + ")invoked!");
		try
		{
			String taskName = infos.getString("task");
			String reason = infos.getString("reason");
			if(taskName != null&&reason !=null)
			  QHStatDo.failTask(taskName,reason);
			else
				LogE("failTask params error,something is null",null);
		} 
		catch (Exception e) 
		{
			LogE("failTask error",e);
		}
	}	
}
