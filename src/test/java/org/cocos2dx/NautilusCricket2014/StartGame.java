/*
 * Launches the game once under Robolectric and prints what came up. It opens a GameServer at the
 * app's azure_service_url, brings the launcher activity up, and prints the engine view,
 * AzureManager's version, writable path and login state, and the four ad helpers. It then stops
 * the server. Nothing is asserted; the printed lines are the whole result.
 */
package org.cocos2dx.NautilusCricket2014;

import gameserver.GameServer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start (README): the game-server stand-in, then the launcher activity built to resumed under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		String url = RuntimeEnvironment.getApplication().getString(R.string.azure_service_url);
		GameServer server = new GameServer(url);
		// setup() drives the activity through create, start and resume, so the launcher's own
		// onCreate has run before anything below reads its state.
		NautilusCricket2014 game = Robolectric.buildActivity(NautilusCricket2014.class).setup().get();
		System.out.println("Started " + game.getClass().getName() + " (resumed: " + !game.isFinishing() + ")");
		System.out.println("  engine view: " + Cocos2dxGLSurfaceView.getInstance());
		System.out.println("  game server stand-in: " + url + "; AzureManager app version " + AzureManager.getAppVersionPackage()
				+ ", writable path " + AzureManager.getWritablePath() + ", logged in: " + AzureManager.isUserLoggedIn());
		System.out.println("  ad helpers: " + game.admobIntegration + ", " + game.aerservHelper + ", "
				+ game.mobvistaIntegration + ", " + game.tapjoyHelper);
		server.stop();
	}
}
