package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.a_2;
import com.microsoft.windowsazure.mobileservices.c_2;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static holder for the signed-in user's state and the server requests; every member is static, so
 * the state is shared by all callers in the process.
 */
public class AzureManager {

	private final static String logTag = AzureManager.class.getSimpleName();

	public static c_2 mobileServiceClient;

	private static Context context;

	// global variables:
	public static String accountName;
	
	private static Activity activity;
	private static GLSurfaceView glView;
	public static CallbackManager callbackManager;

	/**
	 * "na" marks a user who is not signed in. Each request method checks it first and, while it
	 * holds, reports failure without building or sending a request.
	 */
	private static String userId = "na";
	private static int entityId = -1;
	private static boolean loggedIn = false;
	private static int loginType = -1;
	private static String writablePath;

	/**
	 * Key under which the raw videoAdsConfig string is stored in the
	 * "PREFS_RC14FLAGSHIP_PRODUCTION" preferences.
	 */
	public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
	public static String stringValue = "";
	
	/**
	 * Sends Id and CurrentRevision. On success the callback gets 66 and
	 * {"UserDataRevisionUpdationResponse":[{canUpdateFile, newBlobRevision, failureReason}]}. Any
	 * exception gets 67 and the network message. When canUpdateFile is true,
	 * GlobalConfiguration.dat is rewritten first, with userdatablobrevision set to
	 * newBlobRevision.
	 */
	public static void UpdateUserDataRevision(final int newRevision,
			final String callbackId) {
		// Precondition: the user must be signed in. Otherwise 67 is reported at once.
		if (userId == "na") {
			handleCallBack(
					67,
					"Unable to communicate with server, please check your network connection and try again.", "", callbackId);
		} else {
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("Id", userId);
			jsonObject.addProperty("CurrentRevision", newRevision);

			showDebuglog(logTag, "UpdateUserDataRevision rootObject: " + jsonObject);
			showDebuglog(logTag, "[" + "UpdateUserDataRevision" + "] calling client api");
			mobileServiceClient.a("UpdateUserDataRevision", jsonObject, new a_2() {
						@Override
						public void a(JsonElement nObj, Exception exception,
								com.microsoft.windowsazure.mobileservices.a.k response) {
							if (exception != null) {
								showDebuglog(logTag,
										"MobileServiceCommonDefines.kEventUserDataRevisionUpdatationFailed error: " + exception);
								handleCallBack(
										67,
										"Unable to communicate with server, please check your network connection and try again.",
										"", callbackId);
							} else {
								try {
									showDebuglog(logTag,
											"MobileServiceCommonDefines.kEventUserDataRevisionUpdatationSuccess result: " + nObj);

									// A response that is not a JSON object throws here and ends in
									// the 67 callback.
									JsonObject resultJsonObject = nObj.getAsJsonObject();
									JSONArray resultJsonArray = new JSONArray();

									JSONObject jobj = new JSONObject();
									boolean bCanUpdateFile;
									// A missing canUpdateFile counts as false, so the local file
									// is left untouched. A missing newBlobRevision becomes 0.
									if(resultJsonObject.get("canUpdateFile") != null)
										bCanUpdateFile = resultJsonObject.get("canUpdateFile").getAsBoolean();
									else
										bCanUpdateFile = false;
									jobj.put("canUpdateFile", bCanUpdateFile);
									int newBlobRevision;
									if(resultJsonObject.get("newBlobRevision") != null)
										newBlobRevision = resultJsonObject.get("newBlobRevision").getAsInt();
									else
										newBlobRevision = 0;
									jobj.put("newBlobRevision", newBlobRevision);
									// Unlike the two fields above, failureReason has no default.
									// If it is absent, the exception is caught below and the
									// caller gets 67 even though the server replied.
									jobj.put("failureReason", resultJsonObject.get("failureReason").getAsString());
									resultJsonArray.put(jobj);
									
									if(bCanUpdateFile) {
										
										showDebuglog(logTag,
												"[bCanUpdateFile]" + bCanUpdateFile);

										// writablePath is joined by plain concatenation, so it
										// must end with a path separator.
										File cFile = new File(writablePath + "GlobalConfiguration.dat");
										// The int cast caps the buffer at Integer.MAX_VALUE bytes.
										// The whole file is read into memory.
										byte[] cContents = new byte[(int) cFile.length()];
										FileInputStream cFIS = new FileInputStream(cFile);
										cFIS.read(cContents);
										cFIS.close();

										Gson cGson = new Gson();
										JsonElement cJson = cGson.fromJson(new String(cContents), JsonElement.class);

										// The file must have the shape
										// {"GlobalConfiguration":[{...}]}, and only element 0 is
										// used. Any other shape throws here, before anything is
										// written, and the caller gets 67.
										JsonObject position = cJson.getAsJsonObject().get("GlobalConfiguration").getAsJsonArray().get(0).getAsJsonObject();
										
										// Each field is copied with a default for absent keys: "-"
										// for strings, false for booleans, 0 for ints, 1 for
										// adTypeAndroid and -1 for the status field below. A key
										// not copied here is dropped when the file is rewritten.
										JSONObject globalConfigJsonObject = new JSONObject();
								        
										globalConfigJsonObject.put("id", position.get("id") != null ? position.get("id").getAsString() : "-");
										globalConfigJsonObject.put("appplatform", position.get("appplatform") != null ? position.get("appplatform").getAsString() : "-");
										globalConfigJsonObject.put("datafileversion", position.get("datafileversion") != null ? position.get("datafileversion").getAsString() : "-");
										globalConfigJsonObject.put("datafilename", position.get("datafilename") != null ? position.get("datafilename").getAsString() : "-");
										globalConfigJsonObject.put("appversion", position.get("appversion") != null ? position.get("appversion").getAsString() : "-");
										globalConfigJsonObject.put("forceupdate", position.get("forceupdate") != null ? position.get("forceupdate").getAsBoolean() : false);
										globalConfigJsonObject.put("globaliapversion", position.get("globaliapversion") != null ? position.get("globaliapversion").getAsString() : "-");
										globalConfigJsonObject.put("offlineadsversion", position.get("offlineadsversion") != null ? position.get("offlineadsversion").getAsString() : "-");
										globalConfigJsonObject.put("offlineadsblobname", position.get("offlineadsblobname") != null ? position.get("offlineadsblobname").getAsString() : "-");
										globalConfigJsonObject.put("quizversion", position.get("quizversion") != null ? position.get("quizversion").getAsString() : "-");
										globalConfigJsonObject.put("quizblobname", position.get("quizblobname") != null ? position.get("quizblobname").getAsString() : "-");
										globalConfigJsonObject.put("challengeModeFileversion", position.get("challengeModeFileversion") != null ? position.get("challengeModeFileversion").getAsString() : "-");
										globalConfigJsonObject.put("challengeModeFileName", position.get("challengeModeFileName") != null ? position.get("challengeModeFileName").getAsString() : "-");
										globalConfigJsonObject.put("isobsoloete", position.get("isobsoloete") != null ? position.get("isobsoloete").getAsBoolean() : false);
										globalConfigJsonObject.put("matchFeeData", position.get("matchFeeData") != null ? position.get("matchFeeData").getAsString() : "-");
										globalConfigJsonObject.put("serverGMTDate", position.get("serverGMTDate") != null ? position.get("serverGMTDate").getAsString() : "-");
										globalConfigJsonObject.put("userdatablobname", position.get("userdatablobname") != null ? position.get("userdatablobname").getAsString() : "-");
										// These two are the only values that do not come from the
										// stored file. The revision comes from the server reply,
										// and the uploaded flag is forced to true.
										globalConfigJsonObject.put("userdatablobrevision", newBlobRevision);
										globalConfigJsonObject.put("isuserdatafileuploaded", true);
										globalConfigJsonObject.put("isParticipant", position.get("isParticipant") != null ? position.get("isParticipant").getAsBoolean() : false);
										globalConfigJsonObject.put("eventId", position.get("eventId") != null ? position.get("eventId").getAsString() : "-");
										globalConfigJsonObject.put("squadsBlobversion", position.get("squadsBlobversion") != null ? position.get("squadsBlobversion").getAsString() : "-");
										globalConfigJsonObject.put("squadsBlobname", position.get("squadsBlobname") != null ? position.get("squadsBlobname").getAsString() : "-");
										globalConfigJsonObject.put("coinBalancingBlobversion", position.get("coinBalancingBlobversion") != null ? position.get("coinBalancingBlobversion").getAsString() : "-");
										globalConfigJsonObject.put("coinBalancingBlobname", position.get("coinBalancingBlobname") != null ? position.get("coinBalancingBlobname").getAsString() : "-");
										globalConfigJsonObject.put("isFirstTime", position.get("isFirstTime") != null ? position.get("isFirstTime").getAsBoolean() : false);
										globalConfigJsonObject.put("isFacebookFeedsOn", position.get("isFacebookFeedsOn") != null ? position.get("isFacebookFeedsOn").getAsBoolean() : false);
										globalConfigJsonObject.put("isTwitterFeedsOn", position.get("isTwitterFeedsOn") != null ? position.get("isTwitterFeedsOn").getAsBoolean() : false);
										globalConfigJsonObject.put("isCricinfoScoreOn", position.get("isCricinfoScoreOn") != null ? position.get("isCricinfoScoreOn").getAsBoolean() : false);
										globalConfigJsonObject.put("isCricinfoNewsOn", position.get("isCricinfoNewsOn") != null ? position.get("isCricinfoNewsOn").getAsBoolean() : false);
										globalConfigJsonObject.put("isCricbuzzOn", position.get("isCricbuzzOn") != null ? position.get("isCricbuzzOn").getAsBoolean() : false);
										globalConfigJsonObject.put("notificationBlobversion", position.get("notificationBlobversion") != null ? position.get("notificationBlobversion").getAsString() : "-");
										globalConfigJsonObject.put("notificationBlobname", position.get("notificationBlobname") != null ? position.get("notificationBlobname").getAsString() : "-");
										globalConfigJsonObject.put("rcplChallengeBlobversion", position.get("rcplChallengeBlobversion") != null ? position.get("rcplChallengeBlobversion").getAsString() : "-");
										globalConfigJsonObject.put("rcplChallengeBlobname", position.get("rcplChallengeBlobname") != null ? position.get("rcplChallengeBlobname").getAsString() : "-");
										globalConfigJsonObject.put("canShowUpdate", position.get("canShowUpdate") != null ? position.get("canShowUpdate").getAsBoolean() : false);
										globalConfigJsonObject.put("rewardPercent", position.get("rewardPercent") != null ? position.get("rewardPercent").getAsInt() : 0);
										globalConfigJsonObject.put("unlockChallengeModeMaxLevel", position.get("unlockChallengeModeMaxLevel") != null ? position.get("unlockChallengeModeMaxLevel").getAsInt() : 0);
										globalConfigJsonObject.put("unlockRcplModeMaxLevel", position.get("unlockRcplModeMaxLevel") != null ? position.get("unlockRcplModeMaxLevel").getAsInt() : 0);
										globalConfigJsonObject.put("isCodActive", position.get("isCodActive") != null ? position.get("isCodActive").getAsBoolean() : false);
										globalConfigJsonObject.put("codFileVersion", position.get("codFileVersion") != null ? position.get("codFileVersion").getAsString() : "-");
										globalConfigJsonObject.put("codFileName", position.get("codFileName") != null ? position.get("codFileName").getAsString() : "-");
										globalConfigJsonObject.put("codStartsAt", position.get("codStartsAt") != null ? position.get("codStartsAt").getAsString() : "-");
										globalConfigJsonObject.put("codEndsAt", position.get("codEndsAt") != null ? position.get("codEndsAt").getAsString() : "-");
										globalConfigJsonObject.put("isCheatEnabled", position.get("isCheatEnabled") != null ? position.get("isCheatEnabled").getAsBoolean() : false);
										globalConfigJsonObject.put("isHolidayOfferActive", position.get("isHolidayOfferActive") != null ? position.get("isHolidayOfferActive").getAsBoolean() : false);
										globalConfigJsonObject.put("holidayOfferRewardPercent", position.get("holidayOfferRewardPercent") != null ? position.get("holidayOfferRewardPercent").getAsInt() : 0);
										globalConfigJsonObject.put("holidayOfferDiscountPercent", position.get("holidayOfferDiscountPercent") != null ? position.get("holidayOfferDiscountPercent").getAsInt() : 0);
										globalConfigJsonObject.put("adTypeAndroid", position.get("adTypeAndroid") != null ? position.get("adTypeAndroid").getAsInt() : 1);
										globalConfigJsonObject.put("nextChallengeDate", position.get("nextChallengeDate") != null ? position.get("nextChallengeDate").getAsString() : "-");
										globalConfigJsonObject.put("adTypeAndroid_4x", position.get("adTypeAndroid_4x") != null ? position.get("adTypeAndroid_4x").getAsInt() : 0);
										globalConfigJsonObject.put("modeTourStartsAt", position.get("modeTourStartsAt") != null ? position.get("modeTourStartsAt").getAsString() : "-");
										globalConfigJsonObject.put("modeBSLStartsAt", position.get("modeBSLStartsAt") != null ? position.get("modeBSLStartsAt").getAsString() : "-");
										globalConfigJsonObject.put("modePSLStartsAt", position.get("modePSLStartsAt") != null ? position.get("modePSLStartsAt").getAsString() : "-");
										globalConfigJsonObject.put("isDiwaliOfferActive", position.get("isDiwaliOfferActive") != null ? position.get("isDiwaliOfferActive").getAsBoolean() : false);

										// videoAdsConfig save in shared preference
										JsonElement videoAdsConfig = position.get("videoAdsConfig");
										// getAsString needs a JSON primitive. An object or array
										// value throws, skips the file write, and ends in 67. This
										// block uses activity rather than context, so both must be
										// set before this runs.
										if (videoAdsConfig != null) {
											SharedPreferences sharedPreferences = activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0);
											SharedPreferences.Editor editor = sharedPreferences.edit();
											showDebuglog(logTag, "videoAdsConfig: " + videoAdsConfig);
											editor.putString(videoAdsConfigKey, videoAdsConfig.getAsString()).apply();
											editor.commit();
										}

										globalConfigJsonObject.put("googlePlayerID", position.get("googlePlayerID") != null ? position.get("googlePlayerID").getAsString() : "-");
                                        globalConfigJsonObject.put("vodafoneUStatus", position.get("vodafoneUStatus") != null ? position.get("vodafoneUStatus").getAsInt() : -1);
										JsonElement vodafoneUTermsAndCondition = position.get("vodafoneUTermsAndCondition");
                                        // The stored string is spliced unescaped into a one-key
                                        // object. For example, [1,2] becomes {
                                        // "VodafoneUTermsAndConditions":[1,2]}, so the value must
                                        // itself be valid JSON text. An absent value or "-" stays
                                        // "-".
                                        globalConfigJsonObject.put("vodafoneUTermsAndCondition", vodafoneUTermsAndCondition != null && !"-".equals(vodafoneUTermsAndCondition.getAsString()) ? "{ \"VodafoneUTermsAndConditions\":" + vodafoneUTermsAndCondition.getAsString() + "}" : "-");

										// The output keeps the input shape
										// {"GlobalConfiguration":[obj]}, so the next read through
										// the path above still finds element 0.
										JSONObject fGlobalsConfigJsonObject = new JSONObject();

										JSONArray jArray = new JSONArray();
										jArray.put(globalConfigJsonObject);

										fGlobalsConfigJsonObject.put("GlobalConfiguration", jArray);

										// Preferences are committed before the file is written. A
										// failure in writeToFile leaves the new app version and ad
										// types saved while the file keeps its old content.
										SharedPreferences sharedPreferences = context
												.getSharedPreferences(
														"PREFS_RC14FLAGSHIP_PRODUCTION",
														0);
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
										// The same defaults as in the JSON copy above ("-", 1, 0),
										// so preferences and file agree.
										editor.putString(
												"AppVersionOnServer",
												position.get("appversion") != null ? position.get("appversion").getAsString() : "-");
										editor.putInt(
												"AdTypeAndroid",
												position.get("adTypeAndroid") != null ? position.get("adTypeAndroid").getAsInt() : 1);
										editor.putInt(
												"AdTypeAndroid_4x",
												position.get("adTypeAndroid_4x") != null ? position.get("adTypeAndroid_4x").getAsInt() : 0);
										editor.commit();

										writeToFile(
												"GlobalConfiguration.dat",
												"",
												fGlobalsConfigJsonObject);
									}

									showDebuglog(logTag,
											"MobileServiceCommonDefines.kEventUserDataRevisionUpdatationSuccess error: " + new JSONObject()
											.put("UserDataRevisionUpdationResponse",resultJsonArray).toString());
									// The response array always holds exactly one element.
									handleCallBack(
											66,
											"",
											new JSONObject()
													.put("UserDataRevisionUpdationResponse",
															resultJsonArray).toString(),
											callbackId);
								} catch (Exception e) {
									e.printStackTrace();
									handleCallBack(
											67,
											"Unable to communicate with server, please check your network connection and try again.",
											"", callbackId);
								}
							}
						}
					});
		}
	}

	public static void updateGooglePlayerId() {
	}

	/**
	 * Reports 71 with {"ChallengeModeLeaderboardData":[...]} when there are entries, 72 for an
	 * empty array, and 73 on any failure. The whole list fails if one entry is malformed.
	 */
	public static void fetchChallengeModeLeaderboardData(int challengeModeLevelId,int topPlayersCount, final String callbackId) {
		if (userId == "na") {
			handleCallBack(73,
					"Unable to communicate with server, please check your network connection and try again.", "",callbackId);
		} else {
			try {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("senderID", userId);
				jsonObject.addProperty("levelID", challengeModeLevelId);
				jsonObject.addProperty("topPlayersCount", topPlayersCount);

				showDebuglog(logTag, "[" + "fetchChallengeModeLeaderboardData" + "] calling client api");
				mobileServiceClient.a("FetchChallengeModeLeaderboardData", jsonObject, new a_2() {
					        @Override
					        public void a(JsonElement nObj,Exception exception,com.microsoft.windowsazure.mobileservices.a.k response) {
							if (exception != null) {
								handleCallBack(73,"Unable to communicate with server, please check your network connection and try again.","", callbackId);
							} else {
								try {
									// The reply must be a JSON array. An object reply throws and
									// ends in 73.
									JsonArray jsonArray = nObj.getAsJsonArray();
									if (jsonArray.size() == 0) {
										handleCallBack(72,"", "", callbackId);
									} else {
										JSONArray resultJsonArray = new JSONArray();
										for (int i = 0; i < jsonArray.size(); i++) {
											JsonObject resultJsonObject = jsonArray.get(i).getAsJsonObject();
											JSONObject jobj = new JSONObject();

											// id, facebookDPID and googleDPID have no defaults. An
											// entry missing any of them fails the whole response
											// with 73.
											jobj.put("id", resultJsonObject.get("id").getAsString());
											jobj.put("entityId", resultJsonObject.get("entityId") != null ? resultJsonObject.get("entityId").getAsInt() : 0);
											jobj.put("fullname", resultJsonObject.get("fullname") != null ? resultJsonObject.get("fullname").getAsString() : "-");
											jobj.put("facebookDPID", resultJsonObject.get("facebookDPID").getAsString());
											jobj.put("googleDPID", resultJsonObject.get("googleDPID").getAsString());
											// score is passed on as a string, with "0" when
											// absent.
											jobj.put("score", resultJsonObject.get("score") != null ? resultJsonObject.get("score").getAsString() : "0");
											jobj.put("rank", resultJsonObject.get("rank") != null ? resultJsonObject.get("rank").getAsInt() : 0);
											// ratings arrives as a string and is parsed.
											// Non-numeric text throws NumberFormatException and
											// ends in 73.
											jobj.put("ratings", resultJsonObject.get("ratings") != null ? Integer.parseInt(resultJsonObject.get("ratings").getAsString()) : 0);

											resultJsonArray.put(jobj);
										}
										handleCallBack(71,"",new JSONObject().put("ChallengeModeLeaderboardData", resultJsonArray).toString(),callbackId);
									}
								} catch (Exception e) {
									e.printStackTrace();
									handleCallBack(73,
											"Unable to communicate with server, please check your network connection and try again.","", callbackId);
								}
							}
						}
					});
			} catch (Exception e) {
				// Catches exceptions raised while building or issuing the request itself, as
				// distinct from those in the reply handler.
				e.printStackTrace();
				handleCallBack(73,"Unable to communicate with server, please check your network connection and try again.", "",callbackId);
			}
		}
	}

	/**
	 * Results go to callbackLeaderBoardResults through glView.queueEvent, so they run on the GL
	 * thread. The success call carries userRank in the seventh argument and topPlayers in the
	 * tenth. Unused slots get -1 or "".
	 */
	public static void fetchChallengeModeLeaderboardData2(String callbackId,
			final int challengeLevelId, int topPlayersCount, final boolean seekFriendsData) {
		// A request for friends data always gets 73 without contacting the server. So a request
		// that is sent always carries seekFriendsData = false.
		if (userId == "na" || seekFriendsData) {
			glView.queueEvent(new Runnable() {
				@Override
				public void run() {
				    callbackLeaderBoardResults(73, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", seekFriendsData);
				}
			});
		} else {
			try {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("senderID", userId);
				jsonObject.addProperty("levelID", challengeLevelId);
				jsonObject.addProperty("topPlayersCount", topPlayersCount);
				jsonObject.addProperty("seekFriendsData", seekFriendsData);

				showDebuglog(logTag, "fetchChallengeModeLeaderboardData2: jsonObject: " + jsonObject);
				showDebuglog(logTag, "[" + "fetchChallengeModeLeaderboardData2" + "] calling client api");
				mobileServiceClient.a("FetchChallengeModeLeaderboardData3", jsonObject, new a_2() {
					        @Override
					        public void a(JsonElement nObj,Exception exception,com.microsoft.windowsazure.mobileservices.a.k response) {
							if (exception != null) {
							    glView.queueEvent(new Runnable() {
								@Override
								public void run() {
								    	callbackLeaderBoardResults(73, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", seekFriendsData);
								}
							    });
							} else {
								try {
									final JsonObject resultJsonObject = nObj.getAsJsonObject();

									// userRank and topPlayers are both required. If either is
									// absent, the whole reply ends in 73.
									final JsonObject userRankObject = resultJsonObject.get("userRank").getAsJsonObject();

									final JSONObject jObj = new JSONObject();
									// Here the profile ids default to "NA" when absent, while the
									// other leaderboard method requires them.
									jObj.put("entityId", userRankObject.get("entityId") != null ? userRankObject.get("entityId").getAsInt() : 0);
									jObj.put("fullname", userRankObject.get("fullname") != null ? userRankObject.get("fullname").getAsString() : "-");
									jObj.put("facebookDPID", userRankObject.get("facebookDPID") != null ? userRankObject.get("facebookDPID").getAsString() : "NA");
									jObj.put("googleDPID", userRankObject.get("googleDPID") != null ? userRankObject.get("googleDPID").getAsString() : "NA");
									jObj.put("rank", userRankObject.get("rank") != null ? userRankObject.get("rank").getAsInt() : 0);
									jObj.put("score", userRankObject.get("score") != null ? userRankObject.get("score").getAsString() : "0");

									final JsonArray jArray = resultJsonObject.get("topPlayers").getAsJsonArray();

									final JSONArray resultJArray = new JSONArray();
									for (int i = 0; i < jArray.size(); i++) {
										JsonObject resultJsonObj = jArray.get(i).getAsJsonObject();
										JSONObject jObj2 = new JSONObject();

										jObj2.put("entityId",
												resultJsonObj.get("entityId") != null ? resultJsonObj.get("entityId").getAsInt() : 0);
										jObj2.put("fullname",
												resultJsonObj.get("fullname") != null ? resultJsonObj.get("fullname").getAsString() : "-");
										jObj2.put("facebookDPID",
												resultJsonObj.get("facebookDPID") != null ? resultJsonObj.get("facebookDPID").getAsString() : "NA");
										jObj2.put("googleDPID",
												resultJsonObj.get("googleDPID") != null ? resultJsonObj.get("googleDPID").getAsString() : "NA");
										jObj2.put("rank", resultJsonObj.get("rank") != null ? resultJsonObj.get("rank").getAsInt() : 0);
										jObj2.put("score",
												resultJsonObj.get("score") != null ? resultJsonObj.get("score").getAsString() : "0");
										resultJArray.put(jObj2);
									}
									final JSONObject jObj4 = new JSONObject();
									jObj4.put("topPlayers", resultJArray);

									// The JSON strings are built again inside the GL-thread task.
									// A JSONException there queues a separate 73 event instead of
									// the 71 result.
									glView.queueEvent(new Runnable() {
										@Override
										public void run() {
											try {
												showDebuglog(logTag,"[fetchChallengeModeLeaderboardData2] userRank: "+ new JSONObject().put("userRank",new JSONArray().put(jObj)).toString());
												showDebuglog(logTag,"[fetchChallengeModeLeaderboardData2] topPlayers: "+ new JSONObject().put("topPlayers", resultJArray).toString());
											    	// userRank is wrapped in a one-element array, giving
											    	// {"userRank":[{...}]}. topPlayers is
											    	// {"topPlayers":[...]} in server order.
											    	callbackLeaderBoardResults(71, "", -1, -1, -1, "", new JSONObject().put("userRank",new JSONArray().put(jObj)).toString(), "", "",new JSONObject().put("topPlayers", resultJArray).toString(), seekFriendsData);
											} catch (Exception e) {
												glView.queueEvent(new Runnable() {
													@Override
													public void run() {
													    callbackLeaderBoardResults(73, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", seekFriendsData);
													}
												});
												e.printStackTrace();
											}
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
									glView.queueEvent(new Runnable() {
										@Override
										public void run() {
										    callbackLeaderBoardResults(73, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", seekFriendsData);
										}
									});
								}
							}
						}
					});
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike every other result on this path, this one is not queued on glView. It
				// runs on whatever thread called this method.
				callbackLeaderBoardResults(73, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", seekFriendsData);
			}
		}
	}


}
