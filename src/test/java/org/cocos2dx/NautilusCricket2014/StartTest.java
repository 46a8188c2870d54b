/*
 * Seeds the production shared preferences with a logged-in custom user, then starts the launcher.
 * It checks that the start restored that session into AzureManager, set the static activity
 * reference, the engine view and the writable path, and built all four ad helpers. commit() writes
 * synchronously, so the saved values are in place before startGame runs.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher comes up through its own onCreate and joins the engine, the gateway and the ad helpers. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestSupport {
	@Test
	public void startRestoresTheSavedSessionAndCreatesTheHelpers() {
		SharedPreferences.Editor saved = RuntimeEnvironment.getApplication()
				.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit();
		saved.putString("UID_RC14FLAGSHIP", "custom:bob").putString("TKN_RC14FLAGSHIP", "token-bob")
				.putString("USER_GUID_RC14FLAGSHIP", "guid-bob").putInt("USER_ENTITY_ID_RC14FLAGSHIP", 42)
				.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", true).putInt("USER_TYPE_RC14FLAGSHIP", 0).commit();

		NautilusCricket2014 game = startGame();

		assertSame(game, NautilusCricket2014.x);
		assertNotNull(Cocos2dxGLSurfaceView.getInstance());
		assertEquals(game.getFilesDir().getAbsolutePath() + "/", AzureManager.getWritablePath());
		assertEquals("1.0", AzureManager.getAppVersionPackage());
		assertTrue(AzureManager.isUserLoggedIn());
		// The saved UID is "custom:bob"; only the part after the "custom:" prefix comes back as
		// the user name.
		assertEquals("bob", AzureManager.getUserName());
		assertEquals("guid-bob", AzureManager.getUserUniqueId());
		assertEquals(42, AzureManager.getUserEntitiyId());
		assertTrue(NativeUtils.isNetworkAvailable());
		assertNotNull(game.admobIntegration);
		assertNotNull(game.aerservHelper);
		assertNotNull(game.mobvistaIntegration);
		assertNotNull(game.tapjoyHelper);

		// The restored user's token goes with each server call.
		AzureManager.FetchUserStats("stats");
		// No FetchUserStats reply is scripted here, and the code is 26 rather than the 25
		// StatsTest gets for a scripted reply. What is checked is the token on the first recorded
		// request.
		assertEquals(26, awaitCallback().get(1));
		assertEquals("token-bob", server.requests().get(0).token);
	}
}
