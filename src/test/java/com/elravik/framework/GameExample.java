package com.elravik.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The game's side, as the README runs it: starts the framework, builds the three plugins, sends an
 * event, turns push on and signs in with the token given as -Dtoken against -DloginServerUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	/**
	 * Needs -DloginServerUrl and -Dtoken. Without the URL, Hashtable.put throws
	 * NullPointerException on the null value.
	 */
	@Test
	public void play() throws Exception {
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		Activity activity = game.get();
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("QHAutoLoginSwitch", "true");
		info.put("QHHideWellcom", "true");
		info.put("QHAutoLoginNoUI", "false");
		info.put("QHALFailedShowLogin", "true");
		info.put("loginServerUrl", System.getProperty("loginServerUrl"));
		PluginWrapper.init(activity, info);

		AnalyticsQH360NoPay analytics = new AnalyticsQH360NoPay(activity);
		PushQH360NoPay push = new PushQH360NoPay(activity);
		QH360NoPayWrapper login = QH360NoPayWrapper.getInstance();
		login.initSDK(activity, info);
		// Runs the inits that the plugins posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();

		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("level", "1");
		analytics.logEvent("game_start", params);
		push.startPush();
		push.setTags(new ArrayList<String>(Arrays.asList("newbie")));

		LoginResult result = new LoginResult();
		// userLogin posts its work, and idling the looper starts the login screen.
		login.userLogin(activity, 1, result);
		shadowOf(Looper.getMainLooper()).idle();
		// The player signs in on the login screen, which answers with the token.
		ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class,
				shadowOf(activity).getNextStartedActivity()).create().get();
		// errno 0 with data.access_token is the shape that the tests also give finishLogin.
		screen.finishLogin("{\"errno\":0,\"data\":{\"access_token\":\"" + System.getProperty("token") + "\"}}");
		// await keeps running the looper, because the listener is posted there from the HTTP
		// thread.
		System.out.println(result.await());
		System.out.println("user id: " + login.getUserID());
		// Reaches the SDK's destroy through PluginWrapper.onDestroy.
		game.destroy();
	}
}
