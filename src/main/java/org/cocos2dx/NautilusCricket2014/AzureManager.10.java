package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.telephony.SmsManager;
import android.util.Log;
import com.facebook.CallbackManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.g.h;
import com.google.g.k;
import com.google.g.n;
import com.microsoft.windowsazure.mobileservices.a_2;
import com.microsoft.windowsazure.mobileservices.c_2;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * This is the azure gateway
 */
public class AzureManager {

	/**
	 * All state is static, so there is one login, one client and one view per process, shared by
	 * every request.
	 */
	private static JSONObject cachedJson = null;
	private static final String logTag = AzureManager.class.getSimpleName();
	/**
	 * Never assigned in this class. Every request method uses it without a null check, so it must
	 * be set before any of them runs.
	 */
	public static c_2 mobileServiceClient;
    /**
     * Like mobileServiceClient, glView and activity are never assigned here but must be set before
     * requests or callbacks run.
     */
    private static GLSurfaceView glView;
    private static Activity activity;
    /**
     * "na" is the not-logged-in marker. Most request methods check it first and report their
     * failure code without contacting the server.
     */
    private static String userId = "na";     // login id for user
    /**
     * Stays -1 until set elsewhere, and is sent in requests as is.
     */
    private static int entityId = -1;
    private static boolean loggedIn = false; //login status
	private static int loginType = -1;  // login type
	private static String googleName = "";
    public static CallbackManager callbackManager;
    public static String accountName;
    private static Context context;

	//Values for callback
	public static int defaultCode = 9999;
	public static String defaultBlobPath = "";
	public static String defaultBlobName = "";

	/**
	 * Sends a gift id to the server and returns the ids listed in the response as JSON with 161,
	 * or 162 on any failure.
	 */
	public static void acknowledgeVodafoneUGift(String path, String callbackId) {
		final String blobPath = path;
		final String callbackBlobId = callbackId;
		// These statics are overwritten by every call. The response handler uses the final
		// callbackBlobId instead, so concurrent calls keep their own ids.
		defaultBlobPath = blobPath;
		defaultBlobName = callbackBlobId;

		// Create a data item to pass to the API.
		n mobileServiceTableCSFullUserApiModel = new n();
		// The request sends the gift under "Id", but each response element is read under lowercase
		// "id".
		mobileServiceTableCSFullUserApiModel.a("Id", blobPath);
		// No login check is made here, so userId may still be "na" and entityId -1.
		mobileServiceTableCSFullUserApiModel.a("SenderId", userId);
		mobileServiceTableCSFullUserApiModel.a("SenderEntityId", entityId);

		// Call the api to deactivate the gift
		showDebuglog(logTag, "[acknowledgeVodafoneUGift] calling client api");
		mobileServiceClient.a("AcknowledgeVodafoneUGift", mobileServiceTableCSFullUserApiModel, new a_2() {
			@Override

			public void a(k jsonObject, Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse)
			{
				if (exception != null) {
				    handleCallBack(162, "Unable to communicate with server, please check your network connection and try again.", "", callbackBlobId);
				}
				else
				{
					try {
						// The response must be an array of objects that each hold an "id" string;
						// anything else throws and is reported as 162. An empty array still gives
						// 161 with an empty gift list.
						h jsonArray = jsonObject.n();

						JSONArray gifts = new JSONArray();
						for (int count = 0; count < jsonArray.a(); count++) {
							k item = jsonArray.a(count);
							n mobileServiceTableCSFullUserApiModel = item.m();

							String id = mobileServiceTableCSFullUserApiModel.b("id").c();

							JSONObject giftItem = new JSONObject();

							giftItem.put("Id", id);

							gifts.put(giftItem);
						}

						JSONObject result = new JSONObject();
						result.put("AcknowledgeVodafoneUGifts", gifts);

						handleCallBack(161, "", result.toString(), callbackBlobId);
					} catch (Exception e) {
						e.printStackTrace();
						handleCallBack(162, "Unable to communicate with server, please check your network connection and try again.", "", callbackBlobId);
					}
				}
			}
		});
    }

    /**
     * Sends jsonSubObject as the text of an SMS to phoneNumber. The outcome reaches the game only
     * as 163 or 164.
     */
    public static void sendSMS(String phoneNumber, String jsonSubObject, String callbackId) {
        try {
            final String callbackBlobId = callbackId;
            String SENT = "SMS_SENT";
            String DELIVERED = "SMS_DELIVERED";

            // Both PendingIntents use request code 0 and a fixed action, so the receivers below
            // match on the action alone.
            PendingIntent sentPI = PendingIntent.getBroadcast(AzureManager.context, 0, new Intent(SENT), 0);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(AzureManager.context, 0, new Intent(DELIVERED), 0);

            //broadcast var
            AzureManager.context.registerReceiver(new BroadcastReceiver(){
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    // Result codes not listed here show no toast.
                    switch (getResultCode()) {

                        case Activity.RESULT_OK:
                            AzureManager.showToast("SMS to Northwind was sent. Awaiting delivery status.");
                            break;

                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            AzureManager.showToast("SMS to Northwind could not be sent. Error: Generic failure.");
                            break;

                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            AzureManager.showToast("SMS to Northwind could not be sent. Error: No service.");
                            break;

                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            AzureManager.showToast("SMS to Northwind could not be sent. Error: Null PDU.");
                            break;

                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            AzureManager.showToast("SMS to Northwind could not be sent. Error: Radio off.");
                            break;
                    }
                }
            }, new IntentFilter(SENT));

            //broadcast var
            AzureManager.context.registerReceiver(new BroadcastReceiver(){
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    // Only OK and CANCELED have a message; any other delivery result shows
                    // nothing.
                    switch (getResultCode())
                    {
                        case Activity.RESULT_OK:
                            AzureManager.showToast("SMS to Northwind was successfully delivered.");
                            break;
                        case Activity.RESULT_CANCELED:
                            AzureManager.showToast("SMS to Northwind could not be delivered.");
                            break;
                    }
                }
            }, new IntentFilter(DELIVERED));

            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNumber, null, jsonSubObject, sentPI, deliveredPI);

            // Code 163 only means the message was handed to SmsManager. It goes out before either
            // broadcast arrives, so sent and delivered results reach the user as toasts and never
            // reach the game.
            handleCallBack(163, "", "", callbackBlobId);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // No toast is shown on this path; the game gets 164 and nothing else.
            handleCallBack(164, "", "", callbackId);
        }
    }

    /**
     * Loads top scores from one leaderboard and uploads them to the server. Inside the load
     * callback every outcome other than a successful upload reports 165.
     */
    public static void submitGoogleLeaderboardScoreToServer(String leaderboardId, final int leaderboardType, int numberOfItems, String callbackId)
    {
        //Specify what leaderBoardCollection must we get ...
        final int leaderboardCollection = 0; //0 = public, 1 = social
        final String callbackBlobId = callbackId;

        //Specify how many items we need ...
        int maxResults = numberOfItems;

        //Specify for which leaderboard we are requesting data ...

        final String leaderboardPeriod = leaderboardType == 1 ? "Weekly" : (leaderboardType == 2 ? "Alltime" : "Daily");

        // This call is outside any try. If activity is not a NautilusCricket2014, or the call
        // throws, the exception reaches the caller and neither 165 nor 166 is sent.
        PendingResult<Leaderboards.LoadScoresResult> pendingResult = Games.j.a(((NautilusCricket2014)activity).getApiClient(), leaderboardId, leaderboardType, leaderboardCollection, maxResults, true);
        pendingResult.a(new ResultCallback<Leaderboards.LoadScoresResult>() {
            @Override
            public void a(Leaderboards.LoadScoresResult result) {
                h items = new h();

                try {
                    //process the score data that we downloaded ...

                    // status code 0 = ok
                    if (result != null && result.a().g() == 0) {
                        LeaderboardScoreBuffer leaderBoadScores = result.d();

                        for (int j = 0; j < leaderBoadScores.c(); j++) {
                            LeaderboardScore leaderBoardScore = leaderBoadScores.b(j);

                            n item = new n();

                            // Each downloaded score becomes one entry, in the buffer's order, and
                            // the whole list goes to the server in a single request.
                            item.a("PlayerId", leaderBoardScore.j().b());
                            item.a("GamerName", leaderBoardScore.j().c());
                            item.a("LeaderBoardId", result.c().b());
                            item.a("LeaderBoardType", leaderboardType);
                            item.a("Score", leaderBoardScore.d());
                            item.a("DisplayRank", leaderBoardScore.c());
                            item.a("NumericRank", leaderBoardScore.b());

                            items.a(item);
                        }

                        leaderBoadScores.d();

                        //Now we need to check the items which have been downloaded ...

                        if (items.a() > 0)
                        {
                            //Submit the scores to the server ...
                            showToast("kEventVodafoneUGoogleLeaderboardSubmittingScore" + leaderboardPeriod);

                            // Only whether this upload throws decides between 166 and 165; the
                            // response body is ignored.
                            mobileServiceClient.a("UpdateVodafoneULeaderBoard", items, new a_2() {
                                @Override
                                public void a(k jsonElement, Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {
                                    if (exception != null) {
                                        handleCallBack(165, "", "", callbackBlobId);
                                        showToast("kEventVodafoneUGoogleLeaderboardSubmitFailed " + leaderboardPeriod);
                                    }
                                    else
                                    {
                                        handleCallBack(166, "", "", callbackBlobId);
                                        showToast("kEventVodafoneUGoogleLeaderboardSubmitSuccess " + leaderboardPeriod);
                                    }
                                }
                            });
                        }
                        else
                        {
                            handleCallBack(165, "", "", callbackBlobId);
                            showToast("kEventVodafoneUGoogleLeaderboardSubmitFailed " + leaderboardPeriod);
                        }
                    }
                    else
                    {
                        handleCallBack(165, "", "", callbackBlobId);
                        showToast("kEventVodafoneUGoogleLeaderboardSubmitFailed " + leaderboardPeriod);
                    }
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                    handleCallBack(165, "", "", callbackId);
                    showToast("kEventVodafoneUGoogleLeaderboardSubmitFailed " + leaderboardPeriod);
                }
            }
        }); // 0 = look for everyone posting scores... , 1 = only friends
    }

    /**
     * Sends the current player's id and name with the stored login ids. isGuestUser is not read.
     */
    public static void updateGooglePlayerId(String callbackId, boolean isGuestUser)
    {
        final String callbackBlobId = callbackId;

        try {
            //Get the google player id ...

            GoogleApiClient googleApiClient = ((GoogleGPSBaseActivity)((GoogleGPSBaseActivity)activity)).getGameHelper().getApiClient();

            //Create a data item to pass to the API.
            final String googlePlayerId = Games.o.b(googleApiClient).b();
            // Both values are final so the response handler can return the player id as the
            // payload of 168.
            final String googlePlayerName = Games.o.b(googleApiClient).c();
            n cache = new n();
            cache.a("PlayerId", googlePlayerId);
            cache.a("GooglePlayerName", googlePlayerName);
            cache.a("Id", userId);
            cache.a("EntityId", entityId);

            showDebuglog(logTag, "[updateGooglePlayerId] calling client api");

            //Save the google user name ...
            mobileServiceClient.a("UpdateGooglePlayerId", cache, new a_2() {
                @Override
                public void a(k taskResults, Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {

                    if (exception != null) {
                        handleCallBack(167, "Unable to communicate with server, please check your network connection and try again.", "", callbackBlobId);
                    } else {
                        //... POSTED BACK TO THE GATEWAY SUCCESSFULLY
                        handleCallBack(168, "", googlePlayerId, callbackBlobId);
                    }
                }
            });
        }
        catch(Exception ex)
        {
            ((GoogleGPSBaseActivity)((GoogleGPSBaseActivity)activity)).getGameHelper().getApiClient().connect();
        }
    }

    /**
     * Creates a battle against the given opponent. The game gets the server's raw reply with 171,
     * or 172 on failure.
     */
    public static void createAsynchronousBattle(String userGuid, int gameMode, String opponentFacebookId, String payload, String userPicture, String googlePlayerId)
    {
        // The caller's userGuid doubles as the callback id that comes back with 171 or 172.
        final String m_sCallbackId = userGuid;

        //Check if the user has login before ...

        if (userId == "na")
        {
            // A missing login is reported with the same code and message as a server failure.
            handleCallBack(172, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
        }
        else
        {
            // Create a data item to pass to the API.
            n cache = new n();
            cache.a("OpponentIdType", gameMode);
            cache.a("CreatorId", userId);
            cache.a("CreatorEntityId", entityId);
            cache.a("CreatorName", getUserName());
            cache.a("CreatorFBDPID", userPicture);
            cache.a("CreatorGoogleDPID", googlePlayerId);
            cache.a("OpponentId", opponentFacebookId );
            cache.a("Payload", payload);

            //Call the api to create the asyncronous battle ...
            showDebuglog(logTag, "[CreateAsyncronousBattle] calling client api");

            mobileServiceClient.a("CreateAsyncronousBattle", cache, new a_2() {
                @Override
                public void a(k jsonElement,
                              Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {

                    if (exception != null) {
                        handleCallBack(172, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                    }
                    else
                    {
                        // A successful call with no body still counts as a failure (172). The body
                        // goes to the game as unparsed text.
                        if (jsonElement != null)
                        {
                            //Post the results back to the game ...

                            try
                            {
                                handleCallBack(171, "", jsonElement.toString(), m_sCallbackId);
                            }
                            catch(Exception exx){

                                exx.printStackTrace();
                                //... WE CAN'T POST TO THE SERVER AT THE MOMENT ...
                                handleCallBack(172, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                            }
                        }
                        else
                        {
                            handleCallBack(172, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets a battle's status and, optionally, its response payload and winner. Codes are 173 for
     * success and 174 for failure.
     */
    public static void updateAsynchronousBattleStatus(String userGuid, int battleStatus, String battleGuid, String payload, String winnerFacebookId)
    {
        final String m_sCallbackId = userGuid;

        //Check if the user has login before ...

        if (userId == "na")
        {
            handleCallBack(174, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
        }
        else
        {
            // Create a data item to pass to the API.
            n cache = new n();
            cache.a("UserId", userId);
            cache.a("BattleId", battleGuid);
            cache.a("Status", battleStatus);

            // "na" marks an absent payload or winner, and the key is then left out of the request
            // instead of being sent.
            if (payload != "na")
            {
                cache.a("PayloadResponse", payload);
            }

            if (winnerFacebookId != "na")
            {
                cache.a("WinnerId", winnerFacebookId);
            }

            //Call the api to update the asyncronous battle ...
            showDebuglog(logTag, "[UpdateAsyncronousBattleStatus] calling client api");

            mobileServiceClient.a("UpdateAsyncronousBattleStatus", cache, new a_2() {
                @Override
                public void a(k jsonElement,
                                     Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {

                    if (exception != null) {
                        handleCallBack(174, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                    }
                    else
                    {
                        if (jsonElement != null)
                        {
                            //Post the results back to the game ...

                            try
                            {
                                handleCallBack(173, "", jsonElement.toString(), m_sCallbackId);
                            }
                            catch(Exception exx){

                                exx.printStackTrace();
                                //... WE CAN'T POST TO THE SERVER AT THE MOMENT ...
                                handleCallBack(174, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                            }
                        }
                        else
                        {
                            handleCallBack(174, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches the user's battles for battleDate and converts the server's rows into a JSON list
     * for the game.
     */
    public static void fetchAsynchronousBattles(String userGuid, String battleDate) {
        final String m_sCallbackId = userGuid;

        //Check if the user has login before ...

        if (userId == "na")
        {
            handleCallBack(177, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
        }
        else
        {
            // Create a data item to pass to the API.
            n cache = new n();
            cache.a("UserId", userId);
            cache.a("Date", battleDate);

            //Call the api to fetch the asyncronous battle ...
            Log.d(logTag, "[FetchAsyncronousBattles] calling client api");
            Log.d(logTag, "[FetchAsyncronousBattles] m_sUserGuid: " + userId);
            Log.d(logTag, "[FetchAsyncronousBattles] Date: " + battleDate);
            mobileServiceClient.a("FetchAsyncronousBattles", cache, new a_2() {
                @Override
                public void a(k taskResults,
                                     Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {

                    if (exception != null) {
                        handleCallBack(177, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                    }
                    else
                    {
                        Log.d(logTag, "[FetchAsyncronousBattles] result: " + taskResults);
                        if (taskResults != null)
                        {
                            //Post the results back to the game ...

                            try
                            {
                                h jsonArray = taskResults.n();
                                Log.d(logTag, "[FetchAsyncronousBattles] array size: " + jsonArray.a());

                                // An empty list has its own code, 176, with an empty blob,
                                // separate from failure (177).
                                if (jsonArray.a() == 0)
                                {
                                    handleCallBack(176, "", "", m_sCallbackId);
                                }
                                else
                                {
                                    JSONArray battles = new JSONArray();
                                    for (int i = 0; i < jsonArray.a(); i++) {

                                        k item = jsonArray.a(i);
                                        n mobileServiceTableCSFullUserApiModel = item.m();

                                        JSONObject battle = new JSONObject();

                                        // A missing key becomes "-", or 0 for status, so every
                                        // battle the game receives has all eleven keys. Response
                                        // keys are camelCase, while requests use PascalCase.
                                        battle.put("battleId", mobileServiceTableCSFullUserApiModel.b("battleId") != null ? mobileServiceTableCSFullUserApiModel.b("battleId").c() : "-");
                                        battle.put("creatorId", mobileServiceTableCSFullUserApiModel.b("creatorId") != null ? mobileServiceTableCSFullUserApiModel.b("creatorId").c() : "-");
                                        battle.put("creatorName", mobileServiceTableCSFullUserApiModel.b("creatorName") != null ? mobileServiceTableCSFullUserApiModel.b("creatorName").c() : "-");
                                        battle.put("opponentName", mobileServiceTableCSFullUserApiModel.b("opponentName") != null ? mobileServiceTableCSFullUserApiModel.b("opponentName").c() : "-");
                                        battle.put("opponentId", mobileServiceTableCSFullUserApiModel.b("opponentId") != null ? mobileServiceTableCSFullUserApiModel.b("opponentId").c() : "-");
                                        battle.put("status", mobileServiceTableCSFullUserApiModel.b("status") != null ? mobileServiceTableCSFullUserApiModel.b("status").g() : 0);
                                        battle.put("payloadRequest", mobileServiceTableCSFullUserApiModel.b("payloadRequest") != null ? mobileServiceTableCSFullUserApiModel.b("payloadRequest").c() : "-");
                                        battle.put("payloadResponse", mobileServiceTableCSFullUserApiModel.b("payloadResponse") != null ? mobileServiceTableCSFullUserApiModel.b("payloadResponse").c() : "-");
                                        battle.put("winnerId", mobileServiceTableCSFullUserApiModel.b("winnerId") != null ? mobileServiceTableCSFullUserApiModel.b("winnerId").c() : "-");
										battle.put("creatorFBDPID", mobileServiceTableCSFullUserApiModel.b("creatorFBDPID") != null ? mobileServiceTableCSFullUserApiModel.b("creatorFBDPID").c() : "-");
										battle.put("creatorGoogleDPID", mobileServiceTableCSFullUserApiModel.b("creatorGoogleDPID") != null ? mobileServiceTableCSFullUserApiModel.b("creatorGoogleDPID").c() : "-");

                                        battles.put(battle);
                                    }

                                    Log.d(logTag, "[FetchAsyncronousBattles] array content: " + new JSONObject().put("AsyncronousBattles", battles).toString());

                                    // Unlike the other success callbacks, 175 passes "na" as the
                                    // error message. The blob has the form
                                    // {"AsyncronousBattles":[...]}.
                                    handleCallBack(175, "na", new JSONObject().put("AsyncronousBattles", battles).toString(), m_sCallbackId);
                                }
                            }
                            catch(Exception exx){

                                Log.d(logTag, "[FetchAsyncronousBattles] ex1: " + exx.toString());

                                exx.printStackTrace();
                                //... WE CAN'T POST TO THE SERVER AT THE MOMENT ...
                                handleCallBack(177, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                            }
                        }
                        else
                        {
                            handleCallBack(177, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reports the user's share count to the server. Codes are 178 with the raw reply, or 179 on
     * failure.
     */
    public static void UpdateKazoolinkLeaderboard(String userGuid, int shareCount)
    {
        final String m_sCallbackId = userGuid;

        //Check if the user has login before ...

        if (userId == "na")
        {
            handleCallBack(179, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
        }
        else
        {
            // Create a data item to pass to the API.
            n cache = new n();
            cache.a("SenderId", userId);
            cache.a("SenderEntityId", entityId);
            // shareCount is sent as given, with no range check here.
            cache.a("ShareCount", shareCount);

            //Call the api to update the share leaderboard ...
            showDebuglog(logTag, "[UpdateKazoolinkLeaderboard] calling client api");

            // Unlike the other API names here, this one includes a path segment before the method
            // name.
            mobileServiceClient.a("KazoolinkLeaderboard/UpdateKazoolinkLeaderboard", cache, new a_2() {
                @Override
                public void a(k jsonElement,
                                     Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {

                    if (exception != null) {
                        handleCallBack(179, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                    }
                    else
                    {
                        if (jsonElement != null)
                        {
                            //Post the results back to the game ...

                            try
                            {
                                handleCallBack(178, "", jsonElement.toString(), m_sCallbackId);
                            }
                            catch(Exception exx){

                                exx.printStackTrace();
                                //... WE CAN'T POST TO THE SERVER AT THE MOMENT ...
                                handleCallBack(179, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                            }
                        }
                        else
                        {
                            handleCallBack(179, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Records one battle result for a country. Codes are 184 with the raw reply, or 185 on
     * failure.
     */
    public static void UpdateBattleModeCountryStats(String userGuid, String countryName, boolean isWinner)
    {
        final String m_sCallbackId = userGuid;

        //Check if the user has login before ...

        if (userId == "na")
        {
            handleCallBack(185, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
        }
        else
        {
            // Create a data item to pass to the API.
            n cache = new n();
            // Only the country and result are sent. No user id goes with this request, though the
            // login check above still applies.
            cache.a("CountryName", countryName);
            cache.a("HasWon", isWinner);

            //Call the api to update the country stats ...
            showDebuglog(logTag, "[UpdateBattleModeCountryStats] calling client api");

            mobileServiceClient.a("UpdateBattleModeCountryStats", cache, new a_2() {
                @Override
                public void a(k jsonElement,
                                     Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {

                    if (exception != null) {
                        handleCallBack(185, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                    }
                    else
                    {
                        if (jsonElement != null)
                        {
                            //Post the results back to the game ...

                            try
                            {
                                handleCallBack(184, "", jsonElement.toString(), m_sCallbackId);
                            }
                            catch(Exception exx){

                                exx.printStackTrace();
                                //... WE CAN'T POST TO THE SERVER AT THE MOMENT ...
                                handleCallBack(185, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                            }
                        }
                        else
                        {
                            handleCallBack(185, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                        }
                    }
                }
            });
        }
    }

    public static void FetchBattleModeCountryStats(String userGuid)
    {
        final String m_sCallbackId = userGuid;

        //Check if the user has login before ...

        if (userId == "na")
        {
            handleCallBack(188, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
        }
        else
        {
            //Call the api to fetch the country stats ...

            mobileServiceClient.a("FetchBattleModeCountryStats", new a_2() {
                @Override
                public void a(k taskResults,
                                     Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {

                    if (exception != null) {
                        handleCallBack(188, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                    }
                    else
                    {
                        if (taskResults != null)
                        {
                            //Post the results back to the game ...

                            try
                            {
                                h jsonArray = taskResults.n();

                                // No rows gives 187; rows give 186 with
                                // {"BattleModeCountryStats":[...]}; errors give 188.
                                if (jsonArray.a() == 0)
                                {
                                    handleCallBack(187, "", "", m_sCallbackId);
                                }
                                else
                                {
                                    JSONArray battles = new JSONArray();
                                    for (int i = 0; i < jsonArray.a(); i++) {

                                        k item = jsonArray.a(i);
                                        n mobileServiceTableCSFullUserApiModel = item.m();

                                        JSONObject battle = new JSONObject();

                                        battle.put("countryName", mobileServiceTableCSFullUserApiModel.b("countryName") != null ? mobileServiceTableCSFullUserApiModel.b("countryName").c() : "-");
                                        // A missing matchesPlayed defaults to 1 and a missing
                                        // matchWin to 0, so a row with neither reads as one match
                                        // and no wins.
                                        battle.put("matchesPlayed", mobileServiceTableCSFullUserApiModel.b("matchesPlayed") != null ? mobileServiceTableCSFullUserApiModel.b("matchesPlayed").g() : 1);
                                        battle.put("matchWin", mobileServiceTableCSFullUserApiModel.b("matchWin") != null ? mobileServiceTableCSFullUserApiModel.b("matchWin").g() : 0);

                                        battles.put(battle);
                                    }

                                    handleCallBack(186, "", new JSONObject().put("BattleModeCountryStats", battles).toString(), m_sCallbackId);
                                }
                            }
                            catch(Exception exx){

                                Log.d(logTag, "[FetchAsyncronousBattles] ex1: " + exx.toString());

                                exx.printStackTrace();
                                //... WE CAN'T POST TO THE SERVER AT THE MOMENT ...
                                handleCallBack(188, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                            }
                        }
                        else
                        {
                            handleCallBack(188, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Nothing is reported back to the game. Without a login the call is skipped silently, and a
     * server failure is only logged.
     */
    public static void UpdateUserIAPData(String userGuid)
    {
        //Check if the user has login before ...

        if (userId != "na")
        {
            // Create a data item to pass to the API.
            n cache = new n();
            cache.a("Id", userId);
            cache.a("EntityId", entityId);
            // The userGuid parameter is sent as the SKU id, and the platform is fixed to
            // "Android".
            cache.a("SkuId", userGuid);
            cache.a("Platform", "Android");

            //Call the api to record the purchase ...
            showDebuglog(logTag, "[UpdateUserIAPData] calling client api");

            mobileServiceClient.a("UpdateUserIAPData", cache, new a_2() {
                @Override
                public void a(k jsonElement,
                              Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {

                    if (exception != null) {
                        showDebuglog(logTag, "[UpdateUserIAPData] exception");
                    }
                }
            });
        }
    }

    /**
     * Every server result in this class ends up here. Codes come in pairs per request, such as
     * 161/162, 171/172 and 184/185; 175-177 and 186-188 add a third code for an empty result.
     */
    public static void handleCallBack(int code, String errorMessage, String blobName, String callbackId)
    {
        final int f_nCode = code;
        final String f_sErrorMessage = errorMessage;
        final String f_sBlobName = blobName;
        final String f_sCallbackId = callbackId;
        // The native callback is queued onto the GL thread rather than run on the network or
        // broadcast thread that reaches here. glView must be set before any request completes, or
        // this line throws.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                callback(f_nCode, f_sErrorMessage, f_sBlobName, f_sCallbackId);
            }
        });
    }

    /**
     * Same queuing as handleCallBack, but for the economy callback, which takes an int instead of
     * a callback id.
     */
    public static void handleCallBackUserEconomy(int code, String errorMessage, String blobName, int economy)
    {
        final int f_nCode = code;
        final String f_sErrorMessage = errorMessage;
        final String f_sBlobName = blobName;
        final int f_nEconomy = economy;
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                callBackUserEconomyUpdation(f_nCode, f_sErrorMessage, f_sBlobName, f_nEconomy);
            }
        });
    }

    public static String getUserUniqueId()
    {
        return userId;
    }

    public static int getUserEntitiyId()
    {
        return entityId;
    }

    /**
     * Within this class it is called only from handleCallBack's queued Runnable, so it always runs
     * on the GL thread.
     */
    public static native void callback(int code, String errorMessage, String blobName, String callbackId);
	public static native void callbackLeaderBoardResults(int code, String message, int visiblePosition, int totalItems, int numberOfItemsAvailable, String leaderboardId, String leaderboardName,  String lastPlayerId, String currentPlayerName, String currentPlayerId, boolean latestResultsFetched);
	public static native void callBackUserEconomyUpdation(int code, String errorMessage, String blobName, int economy);
}
