/*
 * Robolectric tests of the game's Play Games glue. Each test starts the game with a saved Google
 * session for ALICE, drives the manager's static calls, and checks what reached PlayServices
 * through its calls list, which activities were started, the server's recorded requests, or the
 * native callback records. Asynchronous work finishes only when the main looper is idled, so the
 * tests idle between steps whose order matters. PlayServices keeps static state, so it is reset
 * both before and after every test.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.PlayServices;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Play Games and multiplayer, for alice signed in with Google; bob is the other player. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest extends GameTestSupport {
	/**
	 * ALICE has no icon, so wherever her image url is reported the tests expect "na"; BOB's icon
	 * is passed through as given.
	 */
	static final Player ALICE = new Player("g-alice", "Ace", null), BOB = new Player("g-bob", "Bobby", "icon-bob.png");
	NautilusCricket2014 game;

	@Before
	public void restoreGoogleSession() {
		PlayServices.reset();
		PlayServices.player = ALICE;
		// Writes the signed-in session into the prefs the game reads at start: user type 2, guid
		// guid-alice and entity id 7, which the server request bodies below echo back.
		RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit()
				.putString("UID_RC14FLAGSHIP", "g-alice").putString("TKN_RC14FLAGSHIP", "tok")
				.putString("USER_GUID_RC14FLAGSHIP", "guid-alice").putInt("USER_ENTITY_ID_RC14FLAGSHIP", 7)
				.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", true).putInt("USER_TYPE_RC14FLAGSHIP", 2).commit();
		game = startGame();
		shadowOf(Looper.getMainLooper()).idle(); // the restored Google session connects
	}

	@After
	public void resetPlayServices() {
		// Clears PlayServices again so that scores, invitations or a failing status code set here
		// cannot reach another test.
		PlayServices.reset();
	}

	/**
	 * Runs whatever the main looper has queued; score loads, room updates and toasts complete only
	 * when this is called.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eventsAchievementsAndScreens() {
		// An event is recorded as an increment of 1 and an achievement as an unlock, both
		// synchronously, so no idle is needed before the check.
		AzureManager.submitEvent("ev-six");
		AzureManager.unlockAchievement("ach-century");
		assertEquals(Arrays.asList("increment ev-six 1", "unlock ach-century"), PlayServices.calls);

		AzureManager.showLeaderBoard("lb-runs");
		// Started activities are consumed in order, so this is the leaderboard screen: it is
		// started for result with request code 9999 and carries the board id as an extra.
		ShadowActivity.IntentForResult shown = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(9999, shown.requestCode);
		assertEquals("lb-runs", shown.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
		AzureManager.showAchievements();
		shown = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(0, shown.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
	}

	@Test
	public void scoresAreSubmittedPlainOrAddedToTheLoadedScore() {
		PlayServices.setScore("lb-runs", ALICE, 120);
		// Plain submissions, with the fourth argument false, go out at once and truncate the
		// value, so 2.7 becomes 2. Added submissions first load the stored score and submit only
		// after idle, which is why the later plain lb-wk call comes before the first added one in
		// the expected list.
		AzureManager.submitScore("lb-runs", 2.7f, 2, false, false);
		AzureManager.submitScore("lb-wk", 5f, 1, false, true);
		AzureManager.submitScore("lb-runs", 2.7f, 2, true, false); // 120 + 2.7
		// Idling after each added submission lets its load and submit finish, so the next load
		// already sees 122 and then 132 rather than 120.
		idle();
		AzureManager.submitScore("lb-runs", 10f, 2, true, true); // 122 + 10
		idle();
		AzureManager.submitScore2("lb-runs", 8); // 132 + 8
		idle();
		AzureManager.submitScore("lb-new", 4f, 0, true, false); // no score yet: 0 + 4
		idle();
		assertEquals(Arrays.asList("submitScore lb-runs 2", "submitScore lb-wk 5", "submitScore lb-runs 122",
				"submitScore lb-runs 132", "submitScore lb-runs 140", "submitScore lb-new 4"), PlayServices.calls);

		// A failed score load submits nothing.
		PlayServices.calls.clear();
		// With status code 7 the score load fails, and both the added path and submitScore2 give
		// up without submitting anything.
		PlayServices.statusCode = 7;
		AzureManager.submitScore("lb-runs", 3f, 2, true, false);
		AzureManager.submitScore2("lb-runs", 3);
		idle();
		assertEquals(new ArrayList<String>(), PlayServices.calls);
	}

	@Test
	public void queuedScoresAreSubmittedTwoARun() throws InterruptedException {
		PlayServices.setScore("lb-runs", ALICE, 120);
		AzureManager.submitScoreToGoogleLeaderboard("lb-runs", 2.5f, 2, true, false); // 120 + 2.5
		AzureManager.submitScoreToGoogleLeaderboard("lb-wk", 3f, 1, false, true);
		AzureManager.submitScoreToGoogleLeaderboard("lb-runs", 9f, 2, false, false);
		// The queue is read through reflection; it still holds all three entries after the run,
		// which shows that submitted entries are not removed from it.
		List<LeaderBoardData> queue = ReflectionHelpers.getStaticField(AzureManager.class, "leaderBoardList");
		try {
			AzureManager.scheduleGoogleLeaderboard(); // its first run starts at once, on the timer's thread
			long end = System.currentTimeMillis() + 10000;
			// Polls for up to ten seconds, idling each time so the score load for the added entry
			// can complete on the main looper.
			while (PlayServices.calls.size() < 2 && System.currentTimeMillis() < end) {
				idle();
				Thread.sleep(10);
			}
			Thread.sleep(300); // a third submission would come now
			idle();
			List<String> calls = new ArrayList<>(PlayServices.calls);
			// Sorted because the two submissions come from different threads and their order is
			// not fixed; the first entry is 120 + 2.5, truncated to 122.
			Collections.sort(calls);
			assertEquals(Arrays.asList("submitScore lb-runs 122", "submitScore lb-wk 3"), calls);
			assertEquals(3, queue.size());
			// The three queued scores get distinct entry ids, even though two of them share a
			// board.
			assertEquals(3, new HashSet<>(Arrays.asList(queue.get(0).entryId, queue.get(1).entryId, queue.get(2).entryId)).size());
		} finally {
			queue.clear(); // the timer keeps running; its later runs find nothing
		}
	}

	@Test
	public void googlePlayerIdGoesToTheServer() {
		// The success callback carries code 168, the Play player id and the given id as the tag.
		// The request body pairs the Play player's id and name with the saved guid and entity id.
		server.answer("UpdateGooglePlayerId", 200, "{}");
		AzureManager.updateGooglePlayerId("gpid", false);
		assertEquals(Arrays.asList("callback", 168, "", "g-alice", "gpid"), awaitCallback());
		assertEquals(JsonParser.parseString("{\"PlayerId\":\"g-alice\",\"GooglePlayerName\":\"Ace\",\"Id\":\"guid-alice\",\"EntityId\":7}"),
				JsonParser.parseString(server.requests().get(0).body));

		server.answer("UpdateGooglePlayerId", 500, "{}");
		AzureManager.updateGooglePlayerId("gpid", false);
		// awaitNative returns every callback so far; index 1 is the second call, whose 500 reply
		// gives code 167.
		assertEquals(167, awaitNative("callback", 2).get(1).get(1));
	}

	@Test
	public void leaderboardScoresAreUploaded() {
		PlayServices.setScore("lb-vf", ALICE, 50);
		PlayServices.setScore("lb-vf", BOB, 90);
		server.answer("UpdateVodafoneULeaderBoard", 200, "{}");
		// The arguments are board id, board type, count and tag. Both stored scores are uploaded,
		// ranked by score, so ALICE with 50 comes second behind BOB's 90 and is sent as
		// NumericRank 2 and DisplayRank "2".
		AzureManager.submitGoogleLeaderboardScoreToServer("lb-vf", 1, 10, "up");
		assertEquals(Arrays.asList("callback", 166, "", "", "up"), awaitCallback());
		JsonArray sent = JsonParser.parseString(server.requests().get(0).body).getAsJsonArray();
		assertEquals(2, sent.size());
		assertEquals(JsonParser.parseString("{\"PlayerId\":\"g-alice\",\"GamerName\":\"Ace\",\"LeaderBoardId\":\"lb-vf\","
				+ "\"LeaderBoardType\":1,\"Score\":50,\"DisplayRank\":\"2\",\"NumericRank\":2}"), sent.get(1));
		// The success toast is shown from the main looper and names the board type, Weekly for
		// type 1.
		idle();
		assertEquals("kEventVodafoneUGoogleLeaderboardSubmitSuccess Weekly", ShadowToast.getTextOfLatestToast());

		// The server refuses, or there is nothing to upload: 165.
		server.answer("UpdateVodafoneULeaderBoard", 500, "{}");
		AzureManager.submitGoogleLeaderboardScoreToServer("lb-vf", 2, 10, "up");
		assertEquals(165, awaitNative("callback", 2).get(1).get(1));
		// A board with no scores reports 165 without sending any request, so only two requests
		// ever reach the server.
		AzureManager.submitGoogleLeaderboardScoreToServer("lb-empty", 0, 10, "up");
		assertEquals(165, awaitNative("callback", 3).get(2).get(1));
		assertEquals(2, server.requests().size());
	}

	@Test
	public void vodafoneLeaderboardMergesThePlayersOwnScore() {
		PlayServices.setScore("lb-vf", BOB, 90);
		PlayServices.setScore("lb-vf", ALICE, 50);
		String both = "{\"VodafoneULeaderboardData\":[{\"id\":\"g-bob\",\"rank\":\"1\",\"score\":90,\"fullname\":\"Bobby\","
				+ "\"url\":\"icon-bob.png\",\"isUser\":false},{\"id\":\"g-alice\",\"rank\":\"2\",\"score\":50,\"fullname\":\"Ace\","
				+ "\"url\":\"na\",\"isUser\":true}]}";
		// alice is not on the one-entry page: her own score is appended; on a longer page her entry is marked.
		AzureManager.fetchVodafoneUGoogleLeaderboard("lb-vf", 1, 1, "vf");
		// Type 1 is reported as Weekly and type 2 as Alltime. Both pages yield the same two
		// entries, with ALICE's url as "na" because she has no icon.
		assertEquals(Arrays.asList("callback", 156, "Weekly", both, "vf"), awaitCallback());
		AzureManager.fetchVodafoneUGoogleLeaderboard("lb-vf", 2, 5, "vf");
		assertEquals(Arrays.asList("callback", 156, "Alltime", both, "vf"), awaitNative("callback", 2).get(1));

		// A board with no scores returns 157 with a fixed message; after logout the same call
		// returns 155.
		AzureManager.fetchVodafoneUGoogleLeaderboard("lb-empty", 0, 5, "vf");
		assertEquals(Arrays.asList("callback", 157, "Currently, this data is unavailable. Please try again later", "", "vf"),
				awaitNative("callback", 3).get(2));
		AzureManager.logout();
		AzureManager.fetchVodafoneUGoogleLeaderboard("lb-vf", 0, 5, "vf");
		assertEquals(155, awaitNative("callback", 4).get(3).get(1));
	}

	@Test
	public void multiplayerRoomsAndMessages() {
		// A quick game creates a room with variant 1 and one auto-matched opponent; the room can
		// start only after idle delivers the connection.
		AzureManager.startQuickGame(30, true);
		idle();
		assertTrue(AzureManager.canStartgame());
		// Reliable and unreliable messages are both recorded with the room id; the reliable one
		// also names participant p_2.
		AzureManager.sendMessage("bowl:4", true);
		AzureManager.sendMessage("pos:1", false);
		AzureManager.leaveRoomGoingAsyn();
		// Leaving clears the startable state at once, without idling.
		assertFalse(AzureManager.canStartgame());
		// An eliminator game creates a room with variant 2.
		AzureManager.startEliminator(0);
		// A friend picked in the player chooser, then an accepted invitation.
		AzureManager.selectFriendMultiplayer();
		// Answers the player chooser with BOB's id, which gives a room with variant -1, BOB
		// invited and no auto-match.
		shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Arrays.asList("g-bob"))));
		AzureManager.acceptInviation("inv-1");
		idle();
		assertEquals("[create room variant 1 invited [] auto 1, reliable room p_2 bowl:4, unreliable room pos:1, leave room, "
				+ "create room variant 2 invited [] auto 1, create room variant -1 invited [g-bob] auto 0, join room inv-1]",
				PlayServices.calls.toString().replaceAll("room-\\d+", "room"));
	}

	@Test
	public void battleInvitationsAreListed() {
		PlayServices.invitations.add(new Invitation("inv-1", new Participant(BOB)));
		PlayServices.invitations.add(new Invitation("inv-2", new Participant(ALICE)));
		// Each invitation is listed with the inviter's id, display name and icon url, using "na"
		// for ALICE, who has no icon; the callback code is 0.
		AzureManager.fetchBattleInvitations("inv");
		assertEquals(Arrays.asList("callback", 0, "", "{\"googleInvitations\":[{\"id\":\"inv-1\",\"name\":\"Bobby\","
				+ "\"url\":\"icon-bob.png\"},{\"id\":\"inv-2\",\"name\":\"Ace\",\"url\":\"na\"}]}", "inv"), awaitCallback());
	}
}
