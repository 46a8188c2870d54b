/*
 * Drives fetchGlobalConfiguration against the test server and checks the request body, the
 * callback code, the GlobalConfiguration.dat file it writes and the values it copies into shared
 * preferences. A good reply reports 12 and saves a 58-field entry, with fields the reply leaves
 * out given defaults; each failed or unusable reply tried here reports 13 and writes no file. The
 * version-lock flag and the update-cancel callback are covered too.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The global configuration fetch, the version and lock settings, and the update prompt's cancel. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest extends GameTestSupport {
	/**
	 * The preferences file into which the fetch copies the Android ad type and the video ad list.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0);
	}

	/**
	 * Reads the single saved configuration entry from the writable path; it throws if no fetch has
	 * written the file.
	 */
	static JsonObject savedConfiguration() throws Exception {
		String text = new String(Files.readAllBytes(Paths.get(AzureManager.getWritablePath(), "GlobalConfiguration.dat")));
		return JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("GlobalConfiguration").get(0).getAsJsonObject();
	}

	@Test
	public void fetchSavesTheConfigurationAndTheVersionSettings() throws Exception {
		// The saved session supplies the user id sent in the request body.
		SessionTest.saveSession("custom:alice", "guid-alice", 0);
		startGame();
		// Before any fetch the server version reads as -1.
		assertEquals("-1", AzureManager.getAppVersionServer());
		server.answer("GlobalConfig", 200, "{'appversion':'2.5','forceupdate':true,'rewardPercent':10,'adTypeAndroid':3,"
				+ "'videoAdsConfig':'admob,tapjoy','vodafoneUTermsAndCondition':'[\"t1\"]'}");
		// false selects the GlobalConfig endpoint; true, further down, selects GlobalConfigDebug.
		AzureManager.fetchGlobalConfiguration("cfg", false);
		assertEquals(Arrays.asList("callback", 12, "", "", "cfg"), awaitCallback());
		assertEquals("GlobalConfig", server.requests().get(0).name);
		assertEquals(JsonParser.parseString("{'Platform':'Android','UserId':'guid-alice','UserEntityId':5}"),
				JsonParser.parseString(server.requests().get(0).body));
		JsonObject saved = savedConfiguration();
		// The reply named six fields but the entry holds 58, so absent ones are saved with
		// defaults such as adTypeAndroid_4x 0 and id '-'.
		assertEquals(58, saved.size());
		assertEquals("2.5", saved.get("appversion").getAsString());
		assertTrue(saved.get("forceupdate").getAsBoolean());
		assertEquals(10, saved.get("rewardPercent").getAsInt());
		assertEquals(3, saved.get("adTypeAndroid").getAsInt());
		assertEquals(0, saved.get("adTypeAndroid_4x").getAsInt());
		assertEquals("-", saved.get("id").getAsString());
		assertEquals(-1, saved.get("vodafoneUStatus").getAsInt());
		// The terms string is wrapped in a JSON object under a fixed key before saving, whereas
		// the debug reply's '-' below is saved unwrapped.
		assertEquals("{ \"VodafoneUTermsAndConditions\":[\"t1\"]}", saved.get("vodafoneUTermsAndCondition").getAsString());
		assertEquals("2.5", AzureManager.getAppVersionServer());
		assertEquals(3, prefs().getInt("AdTypeAndroid", 0));
		assertEquals("admob,tapjoy", prefs().getString(AzureManager.videoAdsConfigKey, null));

		// The debug endpoint; absent fields take their defaults.
		server.answer("GlobalConfigDebug", 200, "{'vodafoneUTermsAndCondition':'-'}");
		AzureManager.fetchGlobalConfiguration("dbg", true);
		assertEquals(Arrays.asList("callback", 12, "", "", "dbg"), awaitNative("callback", 2).get(1));
		assertEquals("GlobalConfigDebug", server.requests().get(1).name);
		assertEquals("-", AzureManager.getAppVersionServer());
		// The debug reply has no adTypeAndroid, so the default 1 replaces the earlier 3 in both
		// the preferences and the file, and the version becomes '-'.
		assertEquals(1, prefs().getInt("AdTypeAndroid", 0));
		assertEquals(1, savedConfiguration().get("adTypeAndroid").getAsInt());
		assertEquals("-", savedConfiguration().get("vodafoneUTermsAndCondition").getAsString());

		assertFalse(AzureManager.getLockGameForVersionCheck());
		// Setting the lock to true makes the getter report it.
		AzureManager.setLockGameForVersionCheck("", true);
		assertTrue(AzureManager.getLockGameForVersionCheck());
		// Cancelling the update reports code 15 with the caller's tag.
		AzureManager.onUpdateCancelled("update");
		assertEquals(Arrays.asList("callback", 15, "", "", "update"), awaitNative("callback", 3).get(2));
	}

	@Test
	public void failedOrUnusableRepliesReport13AndLeaveTheFileAlone() throws Exception {
		startGame();
		// Each reply is status:body: a server error, an empty body, a JSON array, an object where
		// the video ad list should be a string, and a non-numeric reward percent, each of which
		// must report 13.
		String[] replies = {"500:{'error':'down'}", "200:", "200:[1,2]", "200:{'appversion':'3.0','videoAdsConfig':{'a':1}}",
				"200:{'rewardPercent':'ten'}"};
		int n = 0;
		for (String reply : replies) {
			// Splits at the first colon only, so colons inside the JSON body stay in the body.
			int colon = reply.indexOf(':');
			server.answer("GlobalConfig", Integer.parseInt(reply.substring(0, colon)), reply.substring(colon + 1));
			AzureManager.fetchGlobalConfiguration("r" + n, false);
			// ++n waits for one more callback each round, and the newest is read at index n-1; the
			// reply text labels a failing assertion.
			assertEquals(reply, Arrays.asList("callback", 13, SessionTest.NETWORK, "", "r" + n), awaitNative("callback", ++n).get(n - 1));
		}
		// A logged-out user asks as "na"; nothing registered for the debug endpoint.
		AzureManager.fetchGlobalConfiguration("none", true);
		assertEquals(13, awaitNative("callback", ++n).get(n - 1).get(1));
		assertEquals(JsonParser.parseString("{'Platform':'Android','UserId':'na','UserEntityId':-1}"),
				JsonParser.parseString(server.requests().get(n - 1).body));
		// With the server stopped the request cannot connect and still reports 13; after all of
		// these no configuration file exists and the version is still -1.
		server.stop();
		AzureManager.fetchGlobalConfiguration("off", false);
		assertEquals(13, awaitNative("callback", ++n).get(n - 1).get(1));
		assertFalse(Files.exists(Paths.get(AzureManager.getWritablePath(), "GlobalConfiguration.dat")));
		assertEquals("-1", AzureManager.getAppVersionServer());
	}
}
