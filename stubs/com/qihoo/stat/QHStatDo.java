/*
 * Stand-in for the Qihoo statistics SDK, for building and running the analytics plugin without it.
 * Each call is written as one line, "name(arg, arg, ...)", to the app log under the tag QHStatDo;
 * online parameters are read from the app's shared preferences file QHStatDo.
 */
package com.qihoo.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class QHStatDo {
	private static final String TAG = "QHStatDo";

	private static void record(String name, Object... args) {
		Log.i(TAG, name + "(" + TextUtils.join(", ", Arrays.asList(args)) + ")");
	}

	public static void init(Context context) { record("init", context.getPackageName()); }

	public static void event(String id, Map<String, String> params) { record("event", id, params); }
	public static void eventBegin(String id, Map<String, String> params) { record("eventBegin", id, params); }
	public static void eventEnd(String id, Map<String, String> params) { record("eventEnd", id, params); }

	public static void pay(int cash, int coins, int source) { record("pay", cash, coins, source); }
	public static void pay(int cash, String cashType, int coins, int source) { record("pay", cash, cashType, coins, source); }
	public static void pay(int cash, int coins, int source, String level, String rank) { record("pay", cash, coins, source, level, rank); }
	public static void pay(int cash, String cashType, int coins, int source, String level, String rank) { record("pay", cash, cashType, coins, source, level, rank); }
	public static void pay(int cash, int number, String props, int source) { record("pay", cash, number, props, source); }
	public static void pay(int cash, String cashType, int number, String props, int source) { record("pay", cash, cashType, number, props, source); }
	public static void pay(int cash, int number, String props, int source, String level, String rank) { record("pay", cash, number, props, source, level, rank); }
	public static void pay(int cash, String cashType, int number, String props, int source, String level, String rank) { record("pay", cash, cashType, number, props, source, level, rank); }

	public static void buy(String item, int count, int cost) { record("buy", item, count, cost); }
	public static void buy(String item, int count, String orderId) { record("buy", item, count, orderId); }
	public static void buy(String item, int count, String coinType, int cost) { record("buy", item, count, coinType, cost); }
	public static void buy(String item, int count, int cost, String level) { record("buy", item, count, cost, level); }
	public static void buy(String item, int count, String orderId, String level) { record("buy", item, count, orderId, level); }
	public static void buy(String item, int count, String coinType, int cost, String level) { record("buy", item, count, coinType, cost, level); }
	public static void buy(String item, String propsId, int count, int cost) { record("buy", item, propsId, count, cost); }
	public static void buy(String item, String propsId, int count, String orderId) { record("buy", item, propsId, count, orderId); }
	public static void buy(String item, String propsId, int count, String coinType, int cost) { record("buy", item, propsId, count, coinType, cost); }
	public static void buy(String item, String propsId, int count, int cost, String level) { record("buy", item, propsId, count, cost, level); }
	public static void buy(String item, String propsId, int count, String orderId, String level) { record("buy", item, propsId, count, orderId, level); }
	public static void buy(String item, String propsId, int count, String coinType, int cost, String level) { record("buy", item, propsId, count, coinType, cost, level); }

	public static void use(String item, int count, int cost) { record("use", item, count, cost); }
	public static void use(String item, int count, String orderId, int cost) { record("use", item, count, orderId, cost); }
	public static void use(String item, String propsId, int count, int cost) { record("use", item, propsId, count, cost); }
	public static void use(String item, String propsId, int count, String orderId, int cost) { record("use", item, propsId, count, orderId, cost); }
	public static void use(String item, int count, int cost, String level) { record("use", item, count, cost, level); }
	public static void use(String item, int count, String orderId, int cost, String level) { record("use", item, count, orderId, cost, level); }
	public static void use(String item, String propsId, int count, int cost, String level) { record("use", item, propsId, count, cost, level); }
	public static void use(String item, String propsId, int count, String orderId, int cost, String level) { record("use", item, propsId, count, orderId, cost, level); }

	public static void player(String userId, int level, int gender, String server, String race, String society, String extend) {
		record("player", userId, level, gender, server, race, society, extend);
	}
	public static void role(String role) { record("role", role); }

	public static String getConfParameter(Context context, String key, String def) {
		record("getConfParameter", key, def);
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString(key, def);
	}

	public static void startLevel(String level) { record("startLevel", level); }
	public static void finishLevel(String level) { record("finishLevel", level); }
	public static void failLevel(String level, String reason) { record("failLevel", level, reason); }
	public static void startTask(String task, String type) { record("startTask", task, type); }
	public static void finishTask(String task) { record("finishTask", task); }
	public static void failTask(String task, String reason) { record("failTask", task, reason); }
}
