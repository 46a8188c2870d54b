package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Shared steps for the server-call tests: a restored login, the n-th native call, lenient JSON comparison. */
public abstract class GatewayTestSupport extends GameTestSupport {
	protected static final String MESSAGE = "Unable to communicate with server, please check your network connection and try again.";

	/** Restores a saved custom login (user "me", entity 42, name "bob") and starts the game. */
	protected static NautilusCricket2014 logIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit()
				.putString("UID_RC14FLAGSHIP", "custom:bob").putString("TKN_RC14FLAGSHIP", "token-bob")
				.putString("USER_GUID_RC14FLAGSHIP", "me").putInt("USER_ENTITY_ID_RC14FLAGSHIP", 42)
				.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", true).putInt("USER_TYPE_RC14FLAGSHIP", 0).commit();
		return startGame();
	}

	/** The n-th (from 1) call of the native method, once it has arrived. */
	protected static List<Object> nth(String method, int n) {
		return awaitNative(method, n).get(n - 1);
	}

	/** The n-th "callback": asserts its code and returns it. */
	protected static List<Object> callback(int n, int code) {
		List<Object> call = nth("callback", n);
		assertEquals(call.toString(), code, call.get(1));
		return call;
	}

	/** Compares JSON texts by structure; expected may use single quotes. */
	protected static void assertJson(String expected, Object actual) {
		assertEquals(JsonParser.parseString(expected), JsonParser.parseString((String) actual));
	}

	/** Asserts that request i went to api with this JSON body (null: no body). */
	protected void assertRequest(int i, String api, String body) {
		assertEquals(api, server.requests().get(i).name);
		if (body == null)
			assertEquals("", server.requests().get(i).body);
		else
			assertJson(body, server.requests().get(i).body);
	}

	protected static String readFile(String name) throws Exception {
		return Files.readString(new File(AzureManager.getWritablePath() + name).toPath());
	}
}
