/*
 * Robolectric tests for the analytics plugin, which reaches QHStatDo. Each check reads the lines
 * QHStatDo writes to the log under its tag and compares them with the expected calls. setUp builds
 * a GameActivity, initialises PluginWrapper with an empty developer table and makes a plugin.
 * Tests that need the SDK's init line out of the way idle the main looper first.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsQH360NoPayTest {
	private Activity activity;
	private AnalyticsQH360NoPay analytics;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		PluginWrapper.init(activity, new Hashtable<String, String>());
		analytics = new AnalyticsQH360NoPay(activity);
	}

	/** The QHStatDo calls logged since the last look, then forgets them. */
	private List<String> calls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QHStatDo"))
			calls.add(item.msg);
		// Clearing the log makes each call see only the lines written since the previous one,
		// which is why tests call it once to drop the init line.
		ShadowLog.clear();
		return calls;
	}

	private static JSONObject json(String text) throws Exception {
		return new JSONObject(text);
	}

	@Test
	public void initReachesTheSdkOnlyOnceTheMainLooperRuns() {
		// The test expects the SDK init to be queued, not done, by the constructor: nothing is
		// logged until the main looper idles.
		assertEquals(0, calls().size());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("init(" + activity.getPackageName() + ")"), calls());
	}

	@Test
	public void eventsReachTheSdk() {
		shadowOf(Looper.getMainLooper()).idle();
		// Drops the init line so only the event calls are compared.
		calls();
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("level", "3");
		analytics.logEvent("enter_level", params);
		analytics.logTimedEventBegin("boss");
		analytics.logTimedEventEnd("boss");
		// logEvent without parameters is expected to log nothing, which is why the list has three
		// entries.
		analytics.logEvent("only_logged");
		// Timed events are expected to pass an empty parameter map, printed as {}.
		assertEquals(Arrays.asList("event(enter_level, {level=3})", "eventBegin(boss, {})", "eventEnd(boss, {})"), calls());
	}

	@Test
	public void payPicksItsFormByPayMethod() throws Exception {
		// pay_method 3 is expected to pick the form with cash type and coin, and 6 the one with
		// number and props.
		analytics.pay(json("{pay_method:'3', cash:'6', cash_type:'CNY', coin:'60', source:'1', level:'5', rank:'gold'}"));
		analytics.pay(json("{pay_method:'6', cash:'6', number:'2', props:'gem', source:'1', level:'5', rank:'gold'}"));
		// Without pay_method the three-argument form is expected, with source 0: pay(6, 60, 0).
		analytics.pay(json("{cash:'6', coin:'60'}"));
		// pay_method 8, and next a cash that is not a number, are each expected to log nothing.
		analytics.pay(json("{pay_method:'8', cash:'6'}"));
		analytics.pay(json("{pay_method:'1', cash:'six'}"));
		assertEquals(Arrays.asList("pay(6, CNY, 60, 1, 5, gold)", "pay(6, 2, gem, 1, 5, gold)", "pay(6, 60, 0)"), calls());
	}

	@Test
	public void buyAndUseTakeTheOrderIdFromTheirKeys() throws Exception {
		// The order id is expected from the key method for buy and from coin_type for use, as the
		// expected lines show.
		analytics.buy(json("{buy_method:'10', name:'sword', type:'p7', number:'2', method:'order-1', level:'4'}"));
		// buy_method 12, like use_method 8 below, is expected to log nothing.
		analytics.buy(json("{buy_method:'12', name:'sword'}"));
		analytics.use(json("{use_method:'1', name:'potion', number:'1', coin_type:'order-2', coin:'5'}"));
		analytics.use(json("{use_method:'8', name:'potion'}"));
		assertEquals(Arrays.asList("buy(sword, p7, 2, order-1, 4)", "use(potion, 1, order-2, 5)"), calls());
	}

	@Test
	public void playerAndRoleReachTheSdk() throws Exception {
		// player is expected to pass the values in the key order id, age, gender, source, rank,
		// server, comment, with age and gender as numbers.
		analytics.player(json("{id:'u1', age:'12', gender:'1', source:'s1', rank:'elf', server:'guild', comment:'vip'}"));
		analytics.role("mage");
		assertEquals(Arrays.asList("player(u1, 12, 1, s1, elf, guild, vip)", "role(mage)"), calls());
	}

	@Test
	public void levelsNeedTheirKeys() throws Exception {
		analytics.startLevel("1-1");
		analytics.finishLevel("1-1");
		analytics.failLevel(json("{level:'1-2', reason:'timeout'}"));
		// A failLevel without reason is expected to log nothing.
		analytics.failLevel(json("{level:'1-2'}"));
		assertEquals(Arrays.asList("startLevel(1-1)", "finishLevel(1-1)", "failLevel(1-2, timeout)"), calls());
	}

	@Test
	public void tasksNeedTheirKeys() throws Exception {
		analytics.startTask(json("{task:'t1', type:'daily'}"));
		// startTask without type, and failTask below without task, are each expected to log
		// nothing.
		analytics.startTask(json("{task:'t2'}"));
		analytics.finishTask("t1");
		analytics.failTask(json("{task:'t3', reason:'quit'}"));
		analytics.failTask(json("{reason:'quit'}"));
		assertEquals(Arrays.asList("startTask(t1, daily)", "finishTask(t1)", "failTask(t3, quit)"), calls());
	}

	@Test
	public void confParameterIsTheOnlineValueElseTheDefault() throws Exception {
		// Stores an online value in the file QHStatDo reads, so gift answers 100 while event falls
		// back to its def_value.
		activity.getSharedPreferences("QHStatDo", Context.MODE_PRIVATE).edit().putString("gift", "100").commit();
		assertEquals("100", analytics.getConfParameter(json("{key:'gift', def_value:'0'}")));
		assertEquals("off", analytics.getConfParameter(json("{key:'event', def_value:'off'}")));
		// With no key the expected answer is the empty string, not def_value.
		assertEquals("", analytics.getConfParameter(json("{def_value:'off'}")));
	}

	@Test
	public void functionSupportIsByName() {
		// Support is decided by the function's name: pay is supported, refund is not.
		assertTrue(analytics.isFunctionSupported("pay"));
		assertFalse(analytics.isFunctionSupported("refund"));
	}
}
