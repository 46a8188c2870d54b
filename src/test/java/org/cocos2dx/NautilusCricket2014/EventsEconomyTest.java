/*
 * Calls the AzureManager game-server methods for events, contest gifts, economy, downloadable
 * animations, asynchronous battles and the SMS gift flow, checking the path and JSON body each
 * sends and the callback the game receives. Success, an empty list and an error reply each map to
 * their own callback code, and reply items come back with their known fields filled in, missing
 * ones set to '-', 0 or 'na'. Each test begins with logIn, so bodies carry the user id 'me',
 * entity id 42 and name 'bob', and answers must be registered before the call that uses them.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Game events and contests, economy and content, battles and Vodafone U, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class EventsEconomyTest extends GatewayTestSupport {
	/**
	 * A complete event; the callback must echo it unchanged, so no field may be dropped or
	 * replaced by a default.
	 */
	private static final String EVENT = "{'id':'ev1','title':'Cup','description':'Win','reward':'100','prizeImage':'cup.png',"
			+ "'leaderBoardCriteria':1,'gameModeAbv':2,'progress':50,'startsAt':'s','endsAt':'e','isParticipant':true,"
			+ "'participantStartDate':'p','systemDate':'d','timeDifferenceInSeconds':3.5}";
	/**
	 * The body the fetch calls send: the logged-in user's id and entity id.
	 */
	private static final String ME = "{'Id':'me','EntityId':42}";

	@Test
	public void eventsAndContestGiftsReachTheGame() {
		logIn();
		server.answer("FetchGameEventsDebug", 200, EVENT);
		server.answer("ParticipateUserToEventStaging", 200, "{'eventId':'ev1','isEnrolled':true}");
		server.answer("FetchContestUserGifts", 200, "[{'id':'cg1','eventId':'ev1','giftvalue':500,'rank':2}]");
		server.answer("AcknowledgeContestUserGifts", 200, "[{'id':'cg1'}]");

		// With false the events come from the Debug path; success reports 102 and wraps the reply
		// under GameEvents.
		AzureManager.fetchGameEvents("e", false);
		assertJson("{'GameEvents':[" + EVENT + "]}", callback(1, 102).get(3));
		assertRequest(0, "FetchGameEventsDebug", ME);
		// With true the enrolment goes to the Staging path, and the absent responseSummary is
		// filled with 'na'.
		AzureManager.participateUserToEvent("p", true);
		assertJson("{'EventParticipantsResponse':[{'eventId':'ev1','isEnrolled':true,'responseSummary':'na'}]}", callback(2, 100).get(3));
		assertRequest(1, "ParticipateUserToEventStaging", ME);
		AzureManager.fetchContestUserGifts("c", false);
		List<Object> gifts = callback(3, 115);
		// On this success the message slot holds 'na' rather than an empty string.
		assertEquals("na", gifts.get(2));
		// gifttype defaults to 0 and the text fields to 'na'.
		assertJson("{'ContestUserGifts':[{'id':'cg1','eventId':'ev1','gifttype':0,'giftvalue':500,'title':'na',"
				+ "'description':'na','prizeImage':'na','rank':2}]}", gifts.get(3));
		assertRequest(2, "FetchContestUserGifts", ME);
		// The gift id goes out with the user as sender, and the reply's ids come back under the
		// key Id.
		AzureManager.acknowledgeContestUserGifts("cg1", "a");
		assertJson("{'AcknowledgeContestUserGifts':[{'Id':'cg1'}]}", callback(4, 118).get(3));
		assertRequest(3, "AcknowledgeContestUserGifts", "{'Id':'cg1','SenderId':'me','SenderEntityId':42}");

		// No gifts, an error reply.
		server.answer("FetchContestUserGifts", 200, "[]");
		server.answer("FetchGameEventsDebug", 500, "{}");
		// An empty gift list reports 117, and the 500 reply on the event fetch reports 104.
		AzureManager.fetchContestUserGifts("c", false);
		callback(5, 117);
		AzureManager.fetchGameEvents("e", false);
		callback(6, 104);
	}

	@Test
	public void economyPurchasesAndAnimationsReachTheServerAndTheGame() throws Exception {
		logIn();
		// The second, empty transaction item checks the defaults id '-' and updateType 0.
		server.answer("UpdateUserEconomy", 200, "{'updatedCoins':1050,'economyUpdationData':[{'id':'t1','updateType':2},{}]}");
		server.answer("UpdateUserIAPData", 200, "{}");
		server.answer("DLC/FetchPlayerAnimationDLCData", 200,
				"[{'id':'dlc1','playerDLCType':1,'playerAnimationStyleName':'Helicopter','purchaseValue':200}]");

		// Economy updates report through their own callback, whose slots after the name are code,
		// message, reply JSON and the updated coin count.
		AzureManager.UpdateUserEconomy("{'BulkData':[{'Coins':50}]}");
		List<Object> eco = nth("callBackUserEconomyUpdation", 1);
		// Joins code, message and coins into one string: 79, an empty message and 1050 from
		// updatedCoins, hence the double space.
		assertEquals("79  1050", eco.get(1) + " " + eco.get(2) + " " + eco.get(4));
		assertJson("{'UserCoinsResponse':[{'id':'t1','updateType':2},{'id':'-','updateType':0}]}", eco.get(3));
		// The game's bulk data is merged into the body after the user fields.
		assertRequest(0, "UpdateUserEconomy", "{'Id':'me','EntityId':42,'BulkData':[{'Coins':50}]}");
		AzureManager.UpdateUserIAPData("sku.coins"); // reports nothing: wait for its request
		// Polls at most 500 times at 10 ms, about five seconds, until the second request has
		// reached the server.
		for (int i = 0; i < 500 && server.requests().size() < 2; i++)
			Thread.sleep(10);
		assertRequest(1, "UpdateUserIAPData", "{'Id':'me','EntityId':42,'SkuId':'sku.coins','Platform':'Android'}");
		// Fetched with no request body; success reports 88, and each item gets every field,
		// numbers defaulting to 0 and blob names to '-'.
		AzureManager.FetchPlayerAnimationDLCData("d", false);
		assertJson("{'PlayerAnimationDLCData':[{'id':'dlc1','entityId':0,'playerDLCType':1,'playerAnimationType':0,"
				+ "'playerAnimationStyleName':'Helicopter','purchaseType':0,'purchaseValue':200,"
				+ "'playerDLCBlobName_HighEnd':'-','playerDLCBlobName_LowEnd':'-'}]}", callback(1, 88).get(3));
		assertRequest(2, "DLC/FetchPlayerAnimationDLCData", null);

		server.answer("UpdateUserEconomy", 500, "{}");
		server.answer("DLC/FetchPlayerAnimationDLCData", 200, "[]");
		AzureManager.UpdateUserEconomy("{'BulkData':[]}");
		// A 500 reply reports 80 with the shared MESSAGE, an empty reply and -1 coins.
		assertEquals(List.of("callBackUserEconomyUpdation", 80, MESSAGE, "", -1), nth("callBackUserEconomyUpdation", 2));
		AzureManager.FetchPlayerAnimationDLCData("d", false);
		// An empty animation list reports 89.
		callback(2, 89);
	}

	@Test
	public void battlesReachTheServerAndTheGame() {
		logIn();
		server.answer("CreateAsyncronousBattle", 200, "{'battleId':'b1'}");
		server.answer("UpdateAsyncronousBattleStatus", 200, "{'ok':true}");
		server.answer("FetchAsyncronousBattles", 200, "[{'battleId':'b1','creatorId':'me','status':2}]");
		server.answer("KazoolinkLeaderboard/UpdateKazoolinkLeaderboard", 200, "{'shares':3}");
		server.answer("UpdateBattleModeCountryStats", 200, "{}");
		server.answer("FetchBattleModeCountryStats", 200, "[{'countryName':'India','matchWin':1}]");

		// The argument order maps to OpponentIdType 1, OpponentId opp7, Payload P and the two
		// picture ids; the reply passes through unchanged under 171, with c1 as the tag.
		AzureManager.createAsynchronousBattle("c1", 1, "opp7", "P", "pic", "gp");
		assertJson("{'battleId':'b1'}", callback(1, 171).get(3));
		assertEquals("c1", nth("callback", 1).get(4));
		assertRequest(0, "CreateAsyncronousBattle", "{'OpponentIdType':1,'CreatorId':'me','CreatorEntityId':42,"
				+ "'CreatorName':'bob','CreatorFBDPID':'pic','CreatorGoogleDPID':'gp','OpponentId':'opp7','Payload':'P'}");
		// "na" as the game passes it (not the literal) leaves the payload out.
		AzureManager.updateAsynchronousBattleStatus("c2", 2, "b1", new String("na"), "u7");
		// The winner u7 goes out as WinnerId, and success reports 173.
		assertJson("{'ok':true}", callback(2, 173).get(3));
		assertRequest(1, "UpdateAsyncronousBattleStatus", "{'UserId':'me','BattleId':'b1','Status':2,'WinnerId':'u7'}");
		// The date is sent as given; success reports 175 with 'na' as the message, and each
		// battle's absent text fields become '-'.
		AzureManager.fetchAsynchronousBattles("c3", "2016-01-01");
		List<Object> battles = callback(3, 175);
		assertEquals("na", battles.get(2));
		assertJson("{'AsyncronousBattles':[{'battleId':'b1','creatorId':'me','creatorName':'-','opponentName':'-',"
				+ "'opponentId':'-','status':2,'payloadRequest':'-','payloadResponse':'-','winnerId':'-',"
				+ "'creatorFBDPID':'-','creatorGoogleDPID':'-'}]}", battles.get(3));
		assertRequest(2, "FetchAsyncronousBattles", "{'UserId':'me','Date':'2016-01-01'}");
		// The count goes out as ShareCount with the sender fields, and success reports 178.
		AzureManager.UpdateKazoolinkLeaderboard("c4", 3);
		assertJson("{'shares':3}", callback(4, 178).get(3));
		assertRequest(3, "KazoolinkLeaderboard/UpdateKazoolinkLeaderboard", "{'SenderId':'me','SenderEntityId':42,'ShareCount':3}");
		// Sends the country and the win flag as HasWon; success reports 184.
		AzureManager.UpdateBattleModeCountryStats("c5", "India", true);
		callback(5, 184);
		assertRequest(4, "UpdateBattleModeCountryStats", "{'CountryName':'India','HasWon':true}");
		AzureManager.FetchBattleModeCountryStats("c6");
		// matchesPlayed comes back as 1 although the reply carried only countryName and matchWin.
		assertJson("{'BattleModeCountryStats':[{'countryName':'India','matchesPlayed':1,'matchWin':1}]}", callback(6, 186).get(3));
		assertRequest(5, "FetchBattleModeCountryStats", null);

		// A reply without a body, no battles, no stats, error replies.
		server.answer("CreateAsyncronousBattle", 200, "");
		server.answer("FetchAsyncronousBattles", 200, "[]");
		server.answer("FetchBattleModeCountryStats", 200, "[]");
		server.answer("UpdateAsyncronousBattleStatus", 500, "{}");
		// A 200 reply with no body fails creation with 172.
		AzureManager.createAsynchronousBattle("c1", 1, "opp7", "P", "pic", "gp");
		callback(7, 172);
		// No battles reports 176, and no country stats 187.
		AzureManager.fetchAsynchronousBattles("c3", "2016-01-01");
		callback(8, 176);
		AzureManager.FetchBattleModeCountryStats("c6");
		callback(9, 187);
		// A 500 reply reports 174; with winner 'na' the body carries PayloadResponse and no
		// WinnerId.
		AzureManager.updateAsynchronousBattleStatus("c2", 2, "b1", "R", "na");
		callback(10, 174);
		// Index 9 because every call in this test has sent exactly one request, ten so far.
		assertRequest(9, "UpdateAsyncronousBattleStatus", "{'UserId':'me','BattleId':'b1','Status':2,'PayloadResponse':'R'}");
	}

	@Test
	public void vodafoneGiftsAreFetchedAcknowledgedAndTextedOn() throws Exception {
		logIn();
		// A gift that has its coupon and SMS number; its other fields are left to the defaults.
		server.answer("FetchVodafoneUserGifts", 200, "[{'id':'vg1','giftClaimed':true,'vodafoneUCoupon':'C123','vodafoneUSMSNumber':'5555'}]");
		server.answer("AcknowledgeVodafoneUGift", 200, "[{'id':'vg1'}]");

		// Success reports 158 with 'na' as the message; absent text fields become '-' and numbers
		// 0.
		AzureManager.fetchVodafoneUGifts("v", true);
		List<Object> gifts = callback(1, 158);
		assertEquals("na", gifts.get(2));
		assertJson("{'VodafoneUGifts':[{'id':'vg1','userDisplayRank':'-','giftClaimed':true,'leaderBoardType':0,"
				+ "'leaderBoardDate':'-','vodafoneUCoupon':'C123','vodafoneUSMSNumber':'5555'}]}", gifts.get(3));
		assertRequest(0, "FetchVodafoneUserGifts", ME);
		// Acknowledging reports 161, with the reply's id under the key Id.
		AzureManager.acknowledgeVodafoneUGift("vg1", "a");
		assertJson("{'AcknowledgeVodafoneUGifts':[{'Id':'vg1'}]}", callback(2, 161).get(3));
		assertRequest(1, "AcknowledgeVodafoneUGift", "{'Id':'vg1','SenderId':'me','SenderEntityId':42}");

		// Texts the coupon to the gift's number and reports 163 with the caller's tag.
		AzureManager.sendSMS("5555", "C123", "s");
		assertEquals("s", callback(3, 163).get(4));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5555 C123", sms.getDestinationAddress() + " " + sms.getText());
		// The radio's sent report shows as a toast.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
		// The receiver runs only when the main looper is idled, so the toast can be read after
		// this.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SMS to Northwind was sent. Awaiting delivery status.", ShadowToast.getTextOfLatestToast());
		// An empty destination number fails with 164.
		AzureManager.sendSMS("", "C123", "s");
		callback(4, 164);

		server.answer("FetchVodafoneUserGifts", 200, "[]");
		// An empty gift list reports 160.
		AzureManager.fetchVodafoneUGifts("v", true);
		callback(5, 160);
	}
}
