/*
 * Robolectric tests for the push plugin, checking its effects through the shared preferences file
 * QPushAgent, held here as agent. Each test starts from a fresh GameActivity and a PluginWrapper
 * initialised with an empty table.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushQH360NoPayTest {
	private Activity activity;
	private PushQH360NoPay push;
	private SharedPreferences agent;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		PluginWrapper.init(activity, new Hashtable<String, String>());
		push = new PushQH360NoPay(activity);
		agent = activity.getSharedPreferences("QPushAgent", Context.MODE_PRIVATE);
	}

	@Test
	public void initGivesARegisterIdOnceTheMainLooperRuns() {
		// The register id is null until the main looper runs the plugin's queued SDK init.
		assertNull(push.getRegisterId());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(push.getRegisterId());
		assertEquals(activity.getPackageName(), push.getAppId());
		PushQH360NoPay last = new PushQH360NoPay(activity);
		// getAdapter is expected to return the plugin built last.
		assertSame(last, PushQH360NoPay.getAdapter());
	}

	@Test
	public void startAndClosePushTurnTheAgentOnAndOff() {
		push.startPush();
		assertTrue(agent.getBoolean("enabled", false));
		push.closePush();
		assertFalse(agent.getBoolean("enabled", true));
	}

	@Test
	public void setAliasReachesTheAgent() {
		push.setAlias("hero");
		push.delAlias("hero");
		// delAlias is expected to leave the stored alias in place.
		assertEquals("hero", agent.getString("alias", null));
	}

	@Test
	public void setTagsDropsRepeats() {
		push.setTags(new ArrayList<String>(Arrays.asList("vip", "pvp", "vip")));
		push.delTags(new ArrayList<String>(Arrays.asList("pvp")));
		// Repeated tags collapse in the stored set, and delTags is expected to leave pvp stored.
		assertEquals(new HashSet<String>(Arrays.asList("vip", "pvp")), agent.getStringSet("tags", null));
	}
}
