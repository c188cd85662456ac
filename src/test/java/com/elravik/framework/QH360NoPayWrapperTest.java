/*
 * Robolectric tests for the sign-in plugin, end to end. setUp starts a LoginServer with a
 * temporary accounts file that maps tok-1 to user u-1 with ext hi, points loginServerUrl at it and
 * clears the wrapper's init and login flags. login drives one sign-in: it opens the login screen,
 * answers it through ContainerActivity.finishLogin, then waits through LoginResult for the
 * callback's result, which it keeps in result.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QH360NoPayWrapperTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	private ActivityController<GameActivity> game;
	private Hashtable<String, String> info = new Hashtable<String, String>();
	private QH360NoPayWrapper wrapper = QH360NoPayWrapper.getInstance();
	private String result;

	@Before
	public void setUp() throws Exception {
		File accounts = folder.newFile("accounts.properties");
		FileWriter writer = new FileWriter(accounts);
		writer.write("tok-1={\"data\":{\"id\":\"u-1\"},\"ext\":\"hi\"}\n");
		writer.close();
		// Port 0 lets the system pick a free port, read back below to build the URL.
		server = LoginServer.start(0, accounts.getPath());
		game = Robolectric.buildActivity(GameActivity.class).setup();
		info.put("QHAutoLoginSwitch", "true");
		info.put("loginServerUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		PluginWrapper.init(game.get(), info);
		wrapper.setInited(false);
		wrapper.setLogin(false);
	}

	@After
	public void tearDown() {
		// Stops at once, without waiting for open exchanges.
		server.stop(0);
	}

	/** Opens the login screen, and returns the intent that opened it once it has given its answer. */
	private Intent login(String answer) throws Exception {
		LoginResult callback = new LoginResult();
		wrapper.userLogin(game.get(), 1, callback);
		shadowOf(Looper.getMainLooper()).idle();
		// The intent the game started, which carries the screen settings that the tests check.
		Intent intent = shadowOf(game.get()).getNextStartedActivity();
		// A null answer is what the screen gives when it was closed.
		Robolectric.buildActivity(ContainerActivity.class, intent).create().get().finishLogin(answer);
		result = callback.await();
		return intent;
	}

	private static String answer(String token) {
		return "{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\"}}";
	}

	@Test
	@Config(qualifiers = "land")
	public void initSdkTakesTheFlagsAndTriesAgainAfterANullTable() throws Exception {
		// A null table is expected to fail and leave the SDK uninitialised, yet a second initSDK
		// with a table is then expected to succeed.
		assertFalse(wrapper.initSDK(game.get(), null));
		assertFalse(wrapper.SDKInited());
		info.put("QHAutoLoginSwitch", "false");
		assertTrue(wrapper.initSDK(game.get(), info));
		shadowOf(Looper.getMainLooper()).idle();
		// Matrix.init is expected to have logged only once the looper has run.
		assertEquals("init", ShadowLog.getLogsForTag("Matrix").get(0).msg);
		Intent intent = login(null);
		// Under the land qualifier screen_orientation is expected true, and QHAutoLoginSwitch
		// false is expected to clear show_autologin_switch.
		assertEquals(1, intent.getIntExtra("function_code", 0));
		assertTrue(intent.getBooleanExtra("screen_orientation", false));
		assertFalse(intent.getBooleanExtra("show_autologin_switch", true));
	}

	@Test
	public void loginTakesTheUserThatTheServerNames() throws Exception {
		wrapper.initSDK(game.get(), info);
		Intent intent = login(answer("tok-1"));
		assertFalse(intent.getBooleanExtra("screen_orientation", true));
		assertTrue(intent.getBooleanExtra("show_autologin_switch", false));
		// Code 2 is expected, with the message hi taken from the ext field that the accounts file
		// gives tok-1.
		assertEquals("onSuccessed 2 hi", result);
		assertTrue(wrapper.isLogined());
		assertEquals("u-1", wrapper.getUserID());
		// The token kept is the one the screen returned.
		assertEquals("tok-1", wrapper.getmToken());
	}

	@Test
	public void loginFailures() throws Exception {
		wrapper.initSDK(game.get(), info);
		login(answer("tok-1"));
		login(null);
		// A closed screen gives code 6 with an empty message and undoes the earlier login.
		assertEquals("onFailed 6 ", result);
		assertFalse(wrapper.isLogined());
		assertEquals("", wrapper.getUserID());
		login("{\"errno\":-1}");
		// errno -1 gives code 6 with the raw answer as message.
		assertEquals("onFailed 6 {\"errno\":-1}", result);
		login("{\"errno\":4009911}");
		// errno 4009911 instead gives code 5 with the raw answer.
		assertEquals("onFailed 5 {\"errno\":4009911}", result);
		login("not json");
		// Text that is not JSON gives code 5 with a fixed message.
		assertEquals("onFailed 5 login onFinished error", result);
		login(answer("tok-unknown"));
		// An unknown token reaches the server, whose fail answer's error_no and error fields make
		// up the message.
		assertEquals("onFailed 5 error_no=4010201error=invalid token", result);
		assertFalse(wrapper.isLogined());
		server.stop(0);
		login(answer("tok-1"));
		// With the server stopped the request fails, and the listener's onError is expected to end
		// in code 5.
		assertEquals("onFailed 5 getAccessToken onError", result);
	}

	@Test
	public void destroyingTheGameActivityDestroysTheSdk() {
		wrapper.initSDK(game.get(), info);
		game.destroy();
		// GameActivity.onDestroy goes through PluginWrapper to the plugin, which is expected to
		// call Matrix.destroy.
		assertEquals("destroy", ShadowLog.getLogsForTag("Matrix").get(0).msg);
	}
}
