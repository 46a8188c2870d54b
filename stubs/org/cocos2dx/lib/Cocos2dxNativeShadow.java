// Stand-in for the C++ game's side of JNI: a Robolectric shadow that answers the native methods of
// AzureManager (and, through its nested shadow, of the game activity), recording each call in order and printing it.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.NautilusCricket2014.AzureManager;
import org.cocos2dx.NautilusCricket2014.NautilusCricket2014;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AzureManager.class)
public class Cocos2dxNativeShadow {
	/** Every native call so far: the method name, then its arguments. */
	public static final List<List<Object>> calls = new ArrayList<>();

	static synchronized void record(Object... call) {
		calls.add(Arrays.asList(call));
		System.out.println("native " + Arrays.toString(call));
	}

	@Implementation
	protected static void callback(int code, String errorMessage, String blobName, String callbackId) {
		record("callback", code, errorMessage, blobName, callbackId);
	}

	@Implementation
	protected static void callbackLeaderBoardResults(int code, String message, int visiblePosition, int totalItems,
			int numberOfItemsAvailable, String leaderboardId, String leaderboardName, String lastPlayerId,
			String currentPlayerName, String currentPlayerId, boolean latestResultsFetched) {
		record("callbackLeaderBoardResults", code, message, visiblePosition, totalItems, numberOfItemsAvailable,
				leaderboardId, leaderboardName, lastPlayerId, currentPlayerName, currentPlayerId, latestResultsFetched);
	}

	@Implementation
	protected static void callBackUserEconomyUpdation(int code, String errorMessage, String blobName, int economy) {
		record("callBackUserEconomyUpdation", code, errorMessage, blobName, economy);
	}

	@Implements(NautilusCricket2014.class)
	public static class OfActivity extends ShadowActivity {
		@Implementation
		protected static void nativeEarningAdFinish(int coins) {
			record("nativeEarningAdFinish", coins);
		}

		@Implementation
		protected static void nativeSendGameEventState(String category, String action, String label) {
			record("nativeSendGameEventState", category, action, label);
		}
	}
}
