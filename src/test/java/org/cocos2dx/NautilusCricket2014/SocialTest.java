/*
 * Robolectric tests of the friend and gift calls, run after the support class's logIn in every
 * test but the last. Each test stubs replies by endpoint name and makes a call. It then uses
 * callback(n, code) for the nth callback record, assertRequest for the nth request body and
 * assertJson for the payload. In a record, index 2 holds the message, index 3 the JSON payload and
 * index 4 the tag. Several calls rename reply keys before passing them on, and some write their
 * result to files in the writable directory.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friends and gifts, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends GatewayTestSupport {
	/**
	 * Friend entry returned by the friend endpoints; search, random friends and the friend list
	 * all pass it through unchanged.
	 */
	private static final String FRIEND = "{'id':'u7','entityId':7,'fullname':'Ann','facebookDPID':'fb7','googleDPID':'g7'}";

	@Test
	public void friendsAreSearchedRequestedAndStored() throws Exception {
		logIn();
		server.answer("FetchFriendsByNameSearch", 200, "[" + FRIEND + "]");
		server.answer("FetchRandomFriends", 200, "[" + FRIEND + "]");
		server.answer("RegisterUserRelations", 200, "[{'entityId':7},{'entityId':8}]");
		server.answer("FetchUserFriends", 200, "[" + FRIEND + "]");

		AzureManager.searchFriends("An", "s");
		// Search wraps the reply array under FriendSearchResult, with code 27.
		assertJson("{'FriendSearchResult':[" + FRIEND + "]}", callback(1, 27).get(3));
		assertRequest(0, "FetchFriendsByNameSearch", "{'Id':'me','SearchQuery':'An'}");
		AzureManager.fetchRandomFriends(5, "r");
		assertJson("{'RandomFriendSearchResult':[" + FRIEND + "]}", callback(2, 30).get(3));
		assertRequest(1, "FetchRandomFriends", "{'Id':'me','FriendsCount':5}");
		AzureManager.registerFriendRequests("{'FriendRequest':[{'EntityId':7}]}", 1, 40, "f");
		// Registered ids come back with the key renamed from entityId to EntityId, under code 41.
		assertJson("{'RegisteredEntityIDs':[{'EntityId':7},{'EntityId':8}]}", callback(3, 41).get(3));
		assertRequest(2, "RegisterUserRelations",
				"{'SenderId':'me','SenderEntityId':42,'Status':1,'SendeeData':[{'EntityId':7}]}");
		// Type 1 writes the list to UserFriends.dat and type 0 to PendingUserFriends.dat; both
		// answer 45.
		AzureManager.fetchUserFriends(1, "u");
		assertEquals("u", callback(4, 45).get(4));
		assertRequest(3, "FetchUserFriends", "{'Id':'me','UserRelationsUpdateType':1,'EntityId':42}");
		assertJson("{'UserFriends':[" + FRIEND + "]}", readFile("UserFriends.dat"));
		AzureManager.fetchUserFriends(0, "p");
		callback(5, 45);
		assertJson("{'PendingUserFriends':[" + FRIEND + "]}", readFile("PendingUserFriends.dat"));

		// Empty and failed replies.
		server.answer("FetchFriendsByNameSearch", 200, "[]");
		server.answer("RegisterUserRelations", 500, "{}");
		server.answer("FetchUserFriends", 200, "[]");
		// Deleted first, so that the later check shows an empty friend list writes no file.
		new File(AzureManager.getWritablePath() + "UserFriends.dat").delete();
		AzureManager.searchFriends("Zed", "s");
		// An empty search gives 29 with a fixed message; the failed registration gives 42 and the
		// empty friend list 47.
		assertEquals("Could not find any person with that name!", callback(6, 29).get(2));
		AzureManager.registerFriendRequests("{'FriendRequest':[]}", 1, 40, "f");
		callback(7, 42);
		AzureManager.fetchUserFriends(1, "u");
		callback(8, 47);
		assertFalse(new File(AzureManager.getWritablePath() + "UserFriends.dat").exists());
	}

	@Test
	public void giftsAreSentFetchedAcknowledgedAndDeleted() {
		logIn();
		server.answer("RegisterGiftTransactions", 200, "[{'entityId':7}]");
		server.answer("FetchUserGifts", 200, "[{'id':'g1','senderid':'u7','senderEntityid':7,'gifttype':2,'giftvalue':50}]");
		server.answer("AcknowledgeUserGifts", 200, "[{'id':'g1'}]");
		server.answer("DeleteUserGifts", 200, "[{'id':'g1'}]");
		server.answer("FetchUserGiftsAndFriendRequestsCount", 200, "{'pendingGiftRequestCount':3}");

		AzureManager.registerUserGifts("{'SendeeData':[{'EntityId':7}]}", 2, 1, 50, 50, "r");
		assertJson("{'RegisteredUserGifts':[{'EntityId':7}]}", callback(1, 51).get(3));
		assertRequest(0, "RegisterGiftTransactions", "{'Senderid':'me','SenderEntityid':42,'Gifttype':2,"
				+ "'Requesttype':1,'Giftvalue':50,'SendeeData':[{'EntityId':7}]}");
		AzureManager.fetchUserGifts("f");
		// Gift entries are rebuilt with capitalized keys, Requesttype 0, and '-' for the absent
		// name and picture ids.
		assertJson("{'UserGifts':[{'Id':'g1','Senderid':'u7','SenderEntityid':7,'Gifttype':2,'Requesttype':0,"
				+ "'Giftvalue':50,'Fullname':'-','FacebookDPID':'-','GoogleDPID':'-'}]}", callback(2, 54).get(3));
		assertRequest(1, "FetchUserGifts", "{'Id':'me','EntityId':42}");
		AzureManager.acknowledgeUserGifts("{'GiftTransactionsSendeeData':[{'Id':'g1'}]}", "a");
		assertJson("{'AcknowledgedUserGifts':[{'Id':'g1'}]}", callback(3, 57).get(3));
		assertRequest(2, "AcknowledgeUserGifts", "{'SenderId':'me','SenderEntityId':42,'SendeeData':[{'Id':'g1'}]}");
		AzureManager.deleteUserGifts("{'GiftIds':['g1']}", "d");
		// The delete reply is passed on as received, lowercase id included.
		assertJson("{'UserGiftsDeleteResponse':[{'id':'g1'}]}", callback(4, 93).get(3));
		assertRequest(3, "DeleteUserGifts", "{'SenderId':'me','SenderEntityId':42,'GiftIds':['g1']}");
		AzureManager.fetchUserGiftsAndFriendRequestsCount("c");
		// The count reply gains pendingFriendRequestCount 0 and is wrapped in a one-element array.
		assertJson("{'FetchUserGiftsAndFriendRequestsCount':[{'pendingGiftRequestCount':3,'pendingFriendRequestCount':0}]}",
				callback(5, 98).get(3));
		assertRequest(4, "FetchUserGiftsAndFriendRequestsCount", "{'Id':'me','EntityId':42}");

		// Empty lists (a delete that removed nothing fails) and failed replies.
		server.answer("FetchUserGifts", 200, "[]");
		server.answer("DeleteUserGifts", 200, "[]");
		server.answer("RegisterGiftTransactions", 500, "{}");
		// An empty gift list gives 56, a delete that removed nothing gives 94, and a failed
		// registration gives 52.
		AzureManager.fetchUserGifts("f");
		callback(6, 56);
		AzureManager.deleteUserGifts("{'GiftIds':['g1']}", "d");
		callback(7, 94);
		AzureManager.registerUserGifts("{'SendeeData':[]}", 2, 1, 50, 50, "r");
		callback(8, 52);
	}

	@Test
	public void callsThatNeedALoginRefuseWithoutOne() {
		startGame();
		AzureManager.fetchUserGiftsAndFriendRequestsCount("c");
		AzureManager.updateChallengeModeData("{'ChallengeModeUserData':[]}", "u");
		AzureManager.fetchChallengeModeLeaderboardData(3, 10, "l");
		AzureManager.fetchGameEvents("e", false);
		AzureManager.fetchAsynchronousBattles("b", "2016-01-01");
		AzureManager.fetchVodafoneUGifts("v", false);
		AzureManager.fetchChallengeModeLeaderboardData2("l2", 3, 10, false);
		AzureManager.UpdateUserEconomy("{'BulkData':[]}");
		AzureManager.UpdateUserIAPData("sku");
		AzureManager.FetchUserStats("s"); // sends without a login: its reply comes after any request above
		// The seven callback codes, in the order the refusals arrive.
		int[] codes = {99, 60, 73, 104, 177, 159, 26};
		for (int i = 0; i < codes.length; i++)
			callback(i + 1, codes[i]);
		// A refusal is also reported through callbackLeaderBoardResults with 73.
		assertEquals(73, nth("callbackLeaderBoardResults", 1).get(1));
		// The economy update is refused through its own callback, with code 80, the support
		// class's MESSAGE and -1.
		assertEquals(List.of("callBackUserEconomyUpdation", 80, MESSAGE, "", -1), nth("callBackUserEconomyUpdation", 1));
		// Only the stats call reaches the server, and it sends the no-login defaults na and -1.
		assertEquals("[FetchUserStats {\"Id\":\"na\",\"EntityId\":-1}]", server.requests().toString());
	}
}
