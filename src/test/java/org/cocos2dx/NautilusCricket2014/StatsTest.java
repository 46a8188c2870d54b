/*
 * Calls the gateway's stats, leaderboard and challenge-mode methods against replies scripted per
 * API name with server.answer. It then checks both what reached the game and what went to the
 * server. Each test logs in first, and the requests then carry sender id 'me' and entity id 42.
 * callback(n, code) numbers the ordinary callbacks from 1, leaderboard() numbers
 * callbackLeaderBoardResults on its own, and assertRequest counts recorded requests from 0. The
 * failure cases at the end of each test re-script some APIs, and all three counters keep running
 * on from the success cases.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stats, leaderboards and challenge modes, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest extends GatewayTestSupport {
	private static final String LB = "callbackLeaderBoardResults";
	/**
	 * A complete top-player entry, which reaches the game unchanged. Entries lacking these keys
	 * get filled in instead: entityId 0, fullname '-', both pictures 'NA', rank 0, score '0'.
	 */
	private static final String ANN = "{'entityId':7,'fullname':'Ann','facebookDPID':'fb7','googleDPID':'g7','rank':1,'score':'120'}";

	/** Asserts a leaderboard result: code, message, the three ints and text1, then returns the call. */
	private static List<Object> leaderboard(int n, int code, String message, int i1, int i2, int i3, String text1) {
		// The result list has at least twelve values: the name at index 0 and code at 1, then the
		// message, three ints, text1, the user-rank JSON at 7, an empty string at 8, top players
		// at 10 and the friends flag at 11. Index 9 is not checked.
		List<Object> call = nth(LB, n);
		assertEquals(List.of(LB, code, message, i1, i2, i3, text1), call.subList(0, 7));
		assertEquals("", call.get(8));
		assertEquals(false, call.get(11));
		return call;
	}

	@Test
	public void statsAndLeaderboardsReachTheGame() throws Exception {
		logIn();
		// The stats update reads its body from this file in the writable path, so the file must
		// exist before the call. The request sends only the inner array, without the
		// UserLeaderBoardStats key.
		Files.writeString(new File(AzureManager.getWritablePath() + "UserLeaderBoardStats.dat").toPath(),
				"{\"UserLeaderBoardStats\":[{\"Criteria\":1,\"Score\":90}]}");
		server.answer("UpdateLeaderBoardAttributes3", 200, "[{'id':'s1'}]");
		server.answer("FetchUserStats", 200, "{'userName':'bob','matchesplayed':12,'battingaverage':42.5}");
		server.answer("FetchUserAllStats", 200, "[{'frequency':'Weekly','matchwon':3}]");
		server.answer("FetchLeaderboardData2", 200, "{'criteria':2,'frequency':'Weekly','expEarned':300,'rank':4,"
				+ "'userRank':{'entityId':42,'fullname':'bob','rank':4,'score':'90'},'topPlayers':[" + ANN + "]}");
		server.answer("FetchGameEventLeaderBoard2", 200, "{'gamemode':3,'criteria':1,'userRank':{'id':'me'},'topPlayers':[]}");
		server.answer("FetchPreviousGameEventLeaderBoardStaging", 200,
				"{'gameEventDetails':{'id':'ev1','title':'Cup'},'leaderBoardResults':[{'id_fk':'u7','entityId_fk':7,'rank':1}]}");

		AzureManager.updateLeaderBoardStats("a");
		// The server's array reaches the game wrapped under UpdateLeaderBoardStats with code 23;
		// an empty array later gives 24.
		assertJson("{'UpdateLeaderBoardStats':[{'id':'s1'}]}", callback(1, 23).get(3));
		assertRequest(0, "UpdateLeaderBoardAttributes3", "[{'Criteria':1,'Score':90}]");
		AzureManager.FetchUserStats("b");
		JSONObject stats = new JSONObject((String) callback(2, 25).get(3)).getJSONArray("UserStats").getJSONObject(0);
		// The reply had three fields but the game gets 29: the missing ones are filled, for
		// example bestbowling '-' and rank 0.
		assertEquals(29, stats.length());
		assertEquals("bob 12 42.5 - 0", stats.getString("userName") + " " + stats.getInt("matchesplayed") + " "
				+ stats.getDouble("battingaverage") + " " + stats.getString("bestbowling") + " " + stats.getInt("rank"));
		assertRequest(1, "FetchUserStats", "{'Id':'me','EntityId':42}");
		AzureManager.FetchUserAllStats("c");
		stats = new JSONObject((String) callback(3, 146).get(3)).getJSONArray("UserAllStats").getJSONObject(0);
		// Same filling with 19 fields: strikerate, absent from the reply, comes back as 0.0.
		assertEquals(19, stats.length());
		assertEquals("Weekly 3 0.0", stats.getString("frequency") + " " + stats.getInt("matchwon") + " " + stats.getDouble("strikerate"));
		assertRequest(2, "FetchUserAllStats", "{'Id':'me','EntityId':42}");

		AzureManager.fetchLeaderboardData("Weekly", 2, 10, false);
		// The ints map from the reply as expEarned 300, rank 4, criteria 2, and text1 is its
		// frequency. The userRank object is wrapped in a one-element array and gains 'NA'
		// pictures.
		List<Object> lb = leaderboard(1, 74, "", 300, 4, 2, "Weekly");
		assertJson("{'userRank':[{'entityId':42,'fullname':'bob','facebookDPID':'NA','googleDPID':'NA','rank':4,'score':'90'}]}", lb.get(7));
		assertJson("{'topPlayers':[" + ANN + "]}", lb.get(10));
		assertRequest(3, "FetchLeaderboardData2",
				"{'SenderID':'me','Frequency':'Weekly','Criteria':2,'SeekFriendsData':false,'TopPlayersCount':10}");
		AzureManager.fetchGameEventLeaderBoard(10, false);
		// The event board reports 111, with ints gamemode 3, criteria 1 and a fixed -1, and an
		// empty text1. The bare {'id':'me'} user rank is filled out to the default entry.
		lb = leaderboard(2, 111, "", 3, 1, -1, "");
		assertJson("{'userRank':[{'id':'me','entityId':0,'fullname':'-','facebookDPID':'NA','googleDPID':'NA','rank':0,'score':'0'}]}", lb.get(7));
		assertJson("{'topPlayers':[]}", lb.get(10));
		assertRequest(4, "FetchGameEventLeaderBoard2", "{'id':'me','entityId':42,'topPlayersCount':10}");
		AzureManager.fetchPreviousGameEventLeaderBoard(10, true);
		lb = leaderboard(3, 113, "", -1, -1, -1, "");
		// gameEventDetails arrives as a one-element array, with description 'na' and isParticipant
		// false filled in. leaderBoardResults becomes topPlayers, with id_fk and entityId_fk
		// renamed to id and entityId.
		JSONObject event = new JSONObject((String) lb.get(7)).getJSONArray("gameEventDetails").getJSONObject(0);
		assertEquals("ev1 Cup na false", event.getString("id") + " " + event.getString("title") + " "
				+ event.getString("description") + " " + event.getBoolean("isParticipant"));
		assertJson("{'topPlayers':[{'id':'u7','entityId':7,'fullname':'-','facebookDPID':'NA','googleDPID':'NA','rank':1,'score':'0'}]}", lb.get(10));
		// Only topPlayersCount is sent; the boolean argument does not appear in the body.
		assertRequest(5, "FetchPreviousGameEventLeaderBoardStaging", "{'topPlayersCount':10}");

		// Failures: an empty stats update, error replies, a leaderboard without its criteria.
		server.answer("UpdateLeaderBoardAttributes3", 200, "[]");
		server.answer("FetchLeaderboardData2", 200, "{'frequency':'Weekly','userRank':{},'topPlayers':[]}");
		AzureManager.updateLeaderBoardStats("a");
		// The callback count goes on from 3, because the leaderboard results in between are
		// counted apart by nth.
		callback(4, 24);
		AzureManager.fetchLeaderboardData("Weekly", 2, 10, false);
		// A reply without criteria fails as 76 with MESSAGE, all three ints -1 and an empty text1.
		leaderboard(4, 76, MESSAGE, -1, -1, -1, "");
		AzureManager.fetchGameEventLeaderBoard(10, true);
		leaderboard(5, 112, "Currently, no events are running!", -1, -1, -1, "");
		AzureManager.fetchPreviousGameEventLeaderBoard(10, false);
		leaderboard(6, 114, "No Data found for previous events", -1, -1, -1, "");

		// Friends data is not served: 76 at once, echoing the flag, and nothing is sent.
		int sent = server.requests().size();
		// Asked with friends data set to true, the call fails at once with 76 and echoes true at
		// index 11.
		AzureManager.fetchLeaderboardData("Weekly", 2, 10, true);
		assertEquals(List.of(LB, 76, MESSAGE), nth(LB, 7).subList(0, 3));
		assertEquals(true, nth(LB, 7).get(11));
		AzureManager.fetchPreviousGameEventLeaderBoard(10, false);
		assertEquals(114, nth(LB, 8).get(1));
		// sent + 1: the friends-data call adds no request, and only the previous-event call
		// reaches the server.
		assertEquals(sent + 1, server.requests().size());
	}

	@Test
	public void challengeModesReachTheGame() {
		logIn();
		server.answer("UpdateChallengeModeData", 200, "{}");
		server.answer("FetchChallengeModeLeaderboardData", 200, "[{'id':'u7','facebookDPID':'fb7','googleDPID':'g7','rank':1,'ratings':'5'}]");
		server.answer("FetchChallengeModeLeaderboardData3", 200, "{'userRank':{'entityId':42,'rank':9},'topPlayers':[" + ANN + "]}");
		server.answer("FetchUserRankChallengeMode", 200, "{'rank':12}");
		server.answer("RecalculateGlobalRanksChallengeModes", 200, "{}");
		server.answer("UpdateRCPLChallengeLeaderBoard", 200, "{}");
		server.answer("FetchUserRankRCPLChallengeModeLB", 200, "{'rank':5}");
		server.answer("FetchRCPLLeaderBoardTime", 200, "{'currentTime':'10:00','resetTime':'12:00'}");

		// The passed JSON is sent with SenderId and SenderEntityId from the logged-in user merged
		// in ahead of its own keys.
		AzureManager.updateChallengeModeData("{'ChallengeModeUserData':[{'LevelId':3}]}", "u");
		callback(1, 59);
		assertRequest(0, "UpdateChallengeModeData", "{'SenderId':'me','SenderEntityId':42,'ChallengeModeUserData':[{'LevelId':3}]}");
		AzureManager.fetchChallengeModeLeaderboardData(3, 10, "l");
		// The array reply is wrapped under ChallengeModeLeaderboardData. entityId, fullname and
		// score are filled with 0, '-' and '0', and the string rating '5' becomes the number 5.
		assertJson("{'ChallengeModeLeaderboardData':[{'id':'u7','entityId':0,'fullname':'-','facebookDPID':'fb7',"
				+ "'googleDPID':'g7','score':'0','rank':1,'ratings':5}]}", callback(2, 71).get(3));
		assertRequest(1, "FetchChallengeModeLeaderboardData", "{'senderID':'me','levelID':3,'topPlayersCount':10}");
		AzureManager.fetchChallengeModeLeaderboardData2("l2", 3, 10, false);
		// The second leaderboard variant answers through callbackLeaderBoardResults with 71, the
		// same code as the first variant's success, and all ints -1.
		List<Object> lb = leaderboard(1, 71, "", -1, -1, -1, "");
		assertJson("{'userRank':[{'entityId':42,'fullname':'-','facebookDPID':'NA','googleDPID':'NA','rank':9,'score':'0'}]}", lb.get(7));
		assertJson("{'topPlayers':[" + ANN + "]}", lb.get(10));
		assertRequest(2, "FetchChallengeModeLeaderboardData3",
				"{'senderID':'me','levelID':3,'topPlayersCount':10,'seekFriendsData':false}");
		AzureManager.fetchUserRankChallengeMode("k", 3);
		// The numeric rank 12 reaches the game as the string "12"; the RCPL rank below does the
		// same with "5".
		assertEquals("12", callback(3, 126).get(3));
		assertRequest(3, "FetchUserRankChallengeMode", "{'LevelID':3,'SenderID':'me'}");
		AzureManager.recalculateGlobalRanksChallengeModes("g", 3);
		callback(4, 128);
		assertRequest(4, "RecalculateGlobalRanksChallengeModes", "{'LevelID':3}");
		AzureManager.UpdateRCPLChallengeLeaderBoard(2, 300, "p");
		callback(5, 131);
		assertRequest(5, "UpdateRCPLChallengeLeaderBoard", "{'SenderId':'me','SenderEntityId':42,'ChapterId':2,'Score':300}");
		AzureManager.FetchUserRankRCPLChallengeModeLB("q", 2);
		assertEquals("5", callback(6, 135).get(3));
		assertRequest(6, "FetchUserRankRCPLChallengeModeLB", "{'LevelID':2,'SenderID':'me'}");
		AzureManager.fetchRCPLLeaderBoardTime("t");
		// The missing headerText comes back as '-'.
		assertJson("{'RCPLLeaderBoardTime':[{'currentTime':'10:00','resetTime':'12:00','headerText':'-'}]}", callback(7, 148).get(3));
		// null: this call is expected to send no request body.
		assertRequest(7, "FetchRCPLLeaderBoardTime", null);

		// Empty board, a non-numeric rating, an error reply (130 is this pair's failure).
		server.answer("FetchChallengeModeLeaderboardData", 200, "[]");
		server.answer("UpdateRCPLChallengeLeaderBoard", 500, "{}");
		// An empty board gives 72.
		AzureManager.fetchChallengeModeLeaderboardData(3, 10, "l");
		callback(8, 72);
		server.answer("FetchChallengeModeLeaderboardData", 200, "[{'id':'u7','facebookDPID':'fb7','googleDPID':'g7','ratings':'high'}]");
		// A rating that is not a number gives 73 instead of the 71 of a good board.
		AzureManager.fetchChallengeModeLeaderboardData(3, 10, "l");
		callback(9, 73);
		// HTTP 500 turns the 131 seen before into 130.
		AzureManager.UpdateRCPLChallengeLeaderBoard(2, 300, "p");
		callback(10, 130);
	}
}
