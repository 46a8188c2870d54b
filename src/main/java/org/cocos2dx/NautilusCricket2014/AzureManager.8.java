package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import com.facebook.CallbackManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

// Azure game-event and contest gift calls, and Google Play leaderboard and achievement handling.
public class AzureManager
{
	private static final String logTag = AzureManager.class.getSimpleName();
	
	private static Context context;
	private static Activity activity;
	public static MobileServiceClient mobileServiceClient;

	private static JSONObject cachedJson = null;
	
	// for facebook sdk
	public static CallbackManager callbackManager;

	private static String userId = "na";
	public static String accountName;
	private static int entityId = -1;
	private static String sessionKey = "";
	private static boolean loggedIn = false;
	private static int loginType = -1;

	/**
	 * Request code passed to startActivityForResult when showing a leaderboard.
	 */
	public static int defaultCode = 9999;

	public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";

	public static String defaultBlobPath = "";
	public static String defaultBlobName = "";

	/**
	 * Formats in the device's default time zone as a 24-hour "yyyy-MM-dd HH:mm:ss" string. Returns
	 * "" if formatting throws.
	 */
	public static String getCurrentDate(){
		String currentdate = "";
		try{
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			currentdate = s.format(new Date());
		}catch (Exception e) {
		}

		return currentdate;
	}
	
	public static void fetchGameEvents(final String callbackId,boolean staging){
       // While userId still holds its initial "na" value, no request is sent and 104 is reported
       // at once.
       if(userId == "na"){
			handleCallBack(104, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
		}
		else{
		JsonObject rootObject = new JsonObject();
			rootObject.addProperty("Id", userId);
			rootObject.addProperty("EntityId", entityId);

		showDebuglog(logTag, "[fetchGameEvents] calling client api");

         String evnentName = "FetchGameEventsDebug";
        // Without staging, the Debug variant of the API is called.
        if(staging){
        	evnentName = "FetchGameEventsStaging";
        }

			mobileServiceClient.invokeApi(evnentName , rootObject , new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				// If exception not null, it means API called failed.
				if (exception != null) {
					showDebuglog(logTag, "GameEvents: ex 1111");
					handleCallBack(104, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
				} else {

					showDebuglog(logTag, "GameEvents: result: "+result);
					if (result != null) {
						try {
							// result is in json, get values
							JsonObject responseObject = result.getAsJsonObject();

							// The single response object is wrapped in a one-element array under
							// the "GameEvents" key.
							JSONArray evArray = new JSONArray();

							JSONObject evObj = new JSONObject();
							// Absent fields fall back to "na", 0, false or 0.0. A field present as
							// JSON null is a JsonNull, not Java null, so it passes this test.
							// getAsString then throws, and the whole call reports 104.
							evObj.put("id", responseObject.get("id") != null ? responseObject.get("id").getAsString() : "na");
							evObj.put("title", responseObject.get("title") != null ? responseObject.get("title").getAsString(): "na");
							evObj.put("description", responseObject.get("description") != null ? responseObject.get("description").getAsString(): "na");
							evObj.put("reward", responseObject.get("reward") != null ? responseObject.get("reward").getAsString():"na");
							evObj.put("prizeImage", responseObject.get("prizeImage") != null ? responseObject.get("prizeImage").getAsString():"na");
							evObj.put("leaderBoardCriteria", responseObject.get("leaderBoardCriteria") != null ? responseObject.get("leaderBoardCriteria").getAsInt():0);
							evObj.put("gameModeAbv", responseObject.get("gameModeAbv") != null ? responseObject.get("gameModeAbv").getAsInt():0);
							evObj.put("progress", responseObject.get("progress") != null ? responseObject.get("progress").getAsInt() :0);
							evObj.put("startsAt", responseObject.get("startsAt") != null ? responseObject.get("startsAt").getAsString():"na");
							evObj.put("endsAt", responseObject.get("endsAt") != null ? responseObject.get("endsAt").getAsString():"na");
							evObj.put("isParticipant", responseObject.get("isParticipant") != null ? responseObject.get("isParticipant").getAsBoolean():false);
							evObj.put("participantStartDate", responseObject.get("participantStartDate") != null ? responseObject.get("participantStartDate").getAsString():"na");
							evObj.put("systemDate", responseObject.get("systemDate") != null ? responseObject.get("systemDate").getAsString():"na");
							evObj.put("timeDifferenceInSeconds", responseObject.get("timeDifferenceInSeconds") != null ? responseObject.get("timeDifferenceInSeconds").getAsDouble():0.0);

							evArray.put(evObj);

							showDebuglog(logTag, "GameEvents: "+responseObject);

							handleCallBack(102, "", new JSONObject()
									.put("GameEvents", evArray).toString(), callbackId);

						} catch (Exception ex) {
							showDebuglog(logTag, "GameEvents: ex"+ex);
							ex.printStackTrace();
							handleCallBack(104, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						}
					} else {
						showDebuglog(logTag, "GameEvents: result: is null");
						handleCallBack(104, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
					}
				}
			}
		});
			}
	}
	
	/**
	 * Sends without checking userId, unlike fetchGameEvents. It reports 100 on success and 101 on
	 * every failure path.
	 */
	public static void participateUserToEvent(final String callbackId,boolean staging) {
		JsonObject rootObject = new JsonObject();
			rootObject.addProperty("Id", userId);
			rootObject.addProperty("EntityId", entityId);

		String evnentName = "ParticipateUserToEvent";

		if(staging){
			evnentName = "ParticipateUserToEventStaging";
		}

		showDebuglog(logTag, "[participateUserToEvent] calling client api");

		mobileServiceClient.invokeApi(evnentName, rootObject, new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				if (exception != null) {
					showDebuglog(logTag, "[participateUserToEvent] 1111 : exception"+exception);
					handleCallBack(101, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
				} else {

					showDebuglog(logTag, "[participateUserToEvent] result: "+result);
					if (result != null) {
						try {
							JsonObject responseObject = result.getAsJsonObject();

							JSONArray evcArray = new JSONArray();

							JSONObject evcObj = new JSONObject();
							evcObj.put("eventId", responseObject.get("eventId") != null ? responseObject.get("eventId").getAsString() : "na");
							evcObj.put("isEnrolled", responseObject.get("isEnrolled") != null ? responseObject.get("isEnrolled").getAsBoolean() : false);
							evcObj.put("responseSummary", responseObject.get("responseSummary") != null ? responseObject.get("responseSummary").getAsString() : "na");

							evcArray.put(evcObj);

							showDebuglog(logTag, "EventParticipantsResponse: "+ new JSONObject().put("EventParticipantsResponse", evcArray).toString());
							handleCallBack(100, "", new JSONObject()
									.put("EventParticipantsResponse", evcArray).toString(), callbackId);

						} catch (Exception ex) {
							showDebuglog(logTag, "[participateUserToEvent] 22222 ex: "+ex);
							ex.printStackTrace();
							handleCallBack(101, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						}
					} else {
						showDebuglog(logTag, "[participateUserToEvent] 33333333 ex: ");
						handleCallBack(101, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
					}
				}
			}
		});

	      }
	/**
	 * Reports 115 with the gifts, 117 for an empty list, and 116 for every failure, including
	 * userId still being "na".
	 */
	public static void fetchContestUserGifts(final String callbackId, boolean staging){
		if(userId == "na"){
			handleCallBack(116, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
		}
		else{
		JsonObject rootObject = new JsonObject();
			rootObject.addProperty("Id", userId);
			rootObject.addProperty("EntityId", entityId);

		showDebuglog(logTag, "[fetchContestUserGifts] calling client api");

		String evnentName = "FetchContestUserGifts";

		if(staging){
			evnentName = "FetchContestUserGiftsStaging";
		}

		mobileServiceClient.invokeApi(evnentName, rootObject, new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				// If exception not null, it means API called failed.
				if (exception != null) {
					handleCallBack(116, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
				} else {
					if (result != null) {
						try {
							// result is in json, get values
							JsonArray responseObject = result.getAsJsonArray();
							// An empty array is its own outcome, 117 with an empty payload, and is
							// not treated as a failure.
							if(responseObject.size()==0){
								handleCallBack(117, "", "", callbackId);
							}
							else{
							JSONArray giftArray = new JSONArray();
							for(int i=0;i<responseObject.size();i++){
								JsonObject giftObject = responseObject.get(i).getAsJsonObject();
								JSONObject giftObj = new JSONObject();
								// Missing gift fields default to "-" for ids, "na" for text and 0
								// for numbers. As with game events, a field present as JSON null
								// throws and reports 116.
								giftObj.put("id", giftObject.get("id") != null ? giftObject.get("id").getAsString() : "-");
								giftObj.put("eventId", giftObject.get("eventId") != null ? giftObject.get("eventId").getAsString() : "-");
								giftObj.put("gifttype", giftObject.get("gifttype") != null ? giftObject.get("gifttype").getAsInt() : 0);
								giftObj.put("giftvalue", giftObject.get("giftvalue") != null ? giftObject.get("giftvalue").getAsInt() : 0);
								giftObj.put("title", giftObject.get("title") != null ? giftObject.get("title").getAsString() : "na");
								giftObj.put("description", giftObject.get("description") != null ? giftObject.get("description").getAsString() : "na");
								giftObj.put("prizeImage", giftObject.get("prizeImage") != null ? giftObject.get("prizeImage").getAsString() : "na");
								giftObj.put("rank", giftObject.get("rank") != null ? giftObject.get("rank").getAsInt() : 0);

								giftArray.put(giftObj);
							}

								// This success path passes "na" as the message, while the other
								// success paths pass "".
								handleCallBack(115, "na", new JSONObject()
										.put("ContestUserGifts", giftArray).toString(), callbackId);
							}

						} catch (Exception ex) {
							ex.printStackTrace();
							handleCallBack(116, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						}
					} else {
						handleCallBack(116, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
					}
				}
			}
		});

		    }
	}
	/**
	 * Reports 118 with the acknowledged ids and 119 on failure. userId is sent as SenderId without
	 * the "na" check the fetch calls make.
	 */
	public static void acknowledgeContestUserGifts(String contestGiftId, final String callbackId){

		JsonObject rootObject = new JsonObject();
			rootObject.addProperty("Id", contestGiftId);
			rootObject.addProperty("SenderId", userId);
			rootObject.addProperty("SenderEntityId", entityId);

		showDebuglog(logTag, "acknowledgeContestUserGifts rootObject: "+rootObject);

		showDebuglog(logTag, "[acknowledgeContestUserGifts] calling client api");

		mobileServiceClient.invokeApi("AcknowledgeContestUserGifts", rootObject, new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				// If exception not null, it means API called failed.
				if (exception != null) {
					handleCallBack(119, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
				} else {
					try {
						// result is in json, get values
						JsonArray responseObject = result.getAsJsonArray();
						JSONArray giftArray = new JSONArray();
						for(int i=0;i<responseObject.size();i++){
							JsonObject giftObject = responseObject.get(i).getAsJsonObject();
							// Every element must carry "id". One element without it throws and
							// turns the whole reply into 119, discarding the ids already
							// collected.
							String giftId = giftObject.get("id").getAsString();
							JSONObject giftObj = new JSONObject();
							giftObj.put("Id", giftId);

							giftArray.put(giftObj);
						}

						handleCallBack(118, "", new JSONObject().put("AcknowledgeContestUserGifts", giftArray).toString(), callbackId);

					} catch (Exception ex) {
						ex.printStackTrace();
						handleCallBack(119, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
					}
				}
			}
		});
	}

	/**
	 * The event load runs before the try, so its exceptions reach the caller. The increment by 1
	 * runs only while the client is connected, and its exceptions are printed and swallowed.
	 */
	public static void submitEvent(String eventId) {
		Games.Events.load(((NautilusCricket2014) activity).getGoogleApiClient(), true);
		try {
			if (((NautilusCricket2014) activity).getGoogleApiClient().isConnected())
		    Games.Events.increment(((NautilusCricket2014) activity).getGoogleApiClient(), eventId, 1);
		} catch (Exception e) {
			System.out.println("-- error while submitEvent(" + eventId + ") --");
			e.printStackTrace();
		}
	}

	/**
	 * No connection check is made here. Any exception is only logged.
	 */
	public static void unlockAchievement(String achievementId) {
		try {
            Games.Achievements.unlock(((NautilusCricket2014)activity).getGoogleApiClient(),
                      achievementId);	
         } // try
		 catch(Exception e) {
        showDebuglog("unlock achievement", e.toString());
		 } // catch
	}

	/**
	 * Both bounds are inclusive, so randInt(3, 5) returns 3, 4 or 5. max must be at least min. If
	 * max - min + 1 is not positive, including when it overflows int, nextInt throws
	 * IllegalArgumentException.
	 */
	public static int randInt(int min, int max) {
	    Random ran = new Random();
	    int number = ran.nextInt((max - min) + 1) + min;
	    return number;
	}
	
	/**
	 * Pending score submissions, consumed by the timer in scheduleGoogleLeaderboard.
	 */
	private static List<LeaderBoardData> leaderBoardList = new ArrayList<LeaderBoardData>();
	/**
	 * entryIds submitted during the last timer run. These are removed from leaderBoardList on the
	 * next run, and the list is then cleared.
	 */
	private static List<String> friendIdList = new ArrayList<String>();
	/**
	 * With incrementScore, the player's current score for timeSpan is loaded and score is added to
	 * it. Otherwise score replaces it. submitImmediate only adds a callback that logs the outcome,
	 * and nothing is reported back to the caller.
	 */
	public static void submitScore(final String leaderboardId, final float score, int timeSpan , boolean incrementScore,boolean submitImmediate){
		final GoogleApiClient client = ((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient();
		
		try {
		 
			showDebuglog(logTag, "[submitScore]: LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore+"  submitImmediate"+submitImmediate);

			if (incrementScore) {
				Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
						client, 
						leaderboardId, timeSpan , 0).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
							
							@Override
							public void onResult(Leaderboards.LoadPlayerScoreResult result) {
								if (result != null) {
									// Status code 0 is success. Any other status ends here without
									// submitting or logging.
									if (result.getStatus().getStatusCode() == 0) {
										long scoreToSubmit = 0;
										// A player with no score yet on this leaderboard starts
										// from 0, so the first increment submits just score.
										if (result.getScore() != null) {
											scoreToSubmit = result.getScore().getRawScore();
											
										}
										 // long + float is computed as a float before the cast, so
										 // the sum is truncated toward zero: raw 120 plus 2.7
										 // gives 122. Raw scores above 16,777,216 (2^24) can also
										 // be rounded, because float cannot hold every integer
										 // past that.
										 scoreToSubmit = (long) (scoreToSubmit +score);
									
										if(!submitImmediate){
											Games.Leaderboards.submitScore(client, leaderboardId, scoreToSubmit);
										}else{
											Games.Leaderboards.submitScoreImmediate(client, leaderboardId, scoreToSubmit).setResultCallback(
													new ResultCallback<Leaderboards.SubmitScoreResult>() {
														@Override
														public void onResult(Leaderboards.SubmitScoreResult result) {
															if (result.getStatus().getStatusCode() == 0) {
																showDebuglog(logTag, "[Success 111]: "+result.getStatus().c()+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore);
								
															}else{
																showDebuglog(logTag, "[failed 111]: "+result.getStatus().c()+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore);
																
															}

														}
				        							});
										}
									}
								} else {
									showDebuglog(logTag, "[failed 333]: "+result.getStatus().c()+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore);
								}
							}
						});
			} else {
				if(!submitImmediate){
					// Without incrementing, the float score is truncated on its own: 2.7 is
					// submitted as 2.
					Games.Leaderboards.submitScore(client, leaderboardId, (long) score);
				}else{
					Games.Leaderboards.submitScoreImmediate(client, leaderboardId, (long) score).setResultCallback(
							new ResultCallback<Leaderboards.SubmitScoreResult>() {
								@Override
								public void onResult(Leaderboards.SubmitScoreResult result) {
									if (result.getStatus().getStatusCode() == 0) {
										showDebuglog(logTag, "[Success 222]: "+result.getStatus().c()+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore);
		
									}else{
										showDebuglog(logTag, "[failed 222]: "+result.getStatus().c()+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore);
	
									}

								}
		        			});
				}
			}

		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}
	// Every 30 seconds: drops the entries submitted in the previous run, then submits up to two queued scores.
	public static void scheduleGoogleLeaderboard() {
		// Each call creates a new Timer with its own thread, so calling this twice runs two tasks
		// over the same two lists. The first run starts immediately (delay 0).
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {

				// Drops every queued entry whose entryId was submitted in the previous run.
				// Removal does not depend on whether that submission succeeded, so a failed submit
				// is never retried.
				Iterator<LeaderBoardData> itr = leaderBoardList.iterator();
				while(itr.hasNext()){
					LeaderBoardData leaderBoardData = itr.next();
					for (String entryId : friendIdList) {
						if(entryId.equals(leaderBoardData.entryId)){
							itr.remove();

						}
					}

				}
				friendIdList.clear();

				// At most two entries are submitted per 30-second run. For example, five queued
				// entries A to E: run 1 submits A and B, run 2 drops them and submits C and D, run
				// 3 drops those and submits E, and run 4 drops E.
				int counter = 0;
				itr = leaderBoardList.iterator();
				while (itr.hasNext()) {

					if(counter == 2){
						break;
					}
					counter++;
					final LeaderBoardData leaderBoardData = itr.next();
					// Copied into finals so the asynchronous callbacks below can use them after
					// the loop has moved on.
					final String entryId = leaderBoardData.entryId;
					final  String leaderboardId = leaderBoardData.leaderboardId;
					final  float score = leaderBoardData.score;
					final int timeSpan = leaderBoardData.timeSpan;
					final boolean incrementScore = leaderBoardData.incrementScore;
					final boolean submitImmediate = leaderBoardData.submitImmediate;

					showDebuglog(logTag, "Submitting Score for:   LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore+"\tSubmitImmediate: "+submitImmediate);
					final GoogleApiClient client = ((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient();
					try {

						// The entryId is recorded before the submit call, so the entry is still
						// dropped next run even if the call throws.
						friendIdList.add(entryId);
						if (incrementScore) {
							Games.Leaderboards
									.loadCurrentPlayerLeaderboardScore(client, leaderboardId, timeSpan, 0)
									.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

										@Override
										public void onResult(Leaderboards.LoadPlayerScoreResult result) {
											if (result != null) {
												if (result.getStatus().getStatusCode() == 0) {
													long scoreToSubmit = 0;
													if (result.getScore() != null) {
														scoreToSubmit = result.getScore().getRawScore();
													}
													scoreToSubmit = (long) (scoreToSubmit + score);

													if (!submitImmediate) {
														Games.Leaderboards.submitScore(client, leaderboardId, scoreToSubmit);
													} else {
														Games.Leaderboards.submitScoreImmediate(client, leaderboardId, scoreToSubmit)
																.setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
																	@Override
																	public void onResult(Leaderboards.SubmitScoreResult result) {
																		if (result.getStatus().getStatusCode() == 0) {
																			showDebuglog(logTag,
																					"[Success 111]: "
																							+ result.getStatus().c()
																							+ "   LEADERBOARD_ID: "
																							+ leaderboardId + "\tScore: "
																							+ score + "\tIncrementScore: "
																							+ incrementScore);

																		} else {
																			showDebuglog(logTag,
																					"[failed 111]: "
																							+ result.getStatus().c()
																							+ "   LEADERBOARD_ID: "
																							+ leaderboardId + "\tScore: "
																							+ score + "\tIncrementScore: "
																							+ incrementScore);

																		}

																	}
																});
													}
												}
											} else {
												showDebuglog(logTag, "[failed 333]: " + result.getStatus().c()
														+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: " + score
														+ "\tIncrementScore: " + incrementScore);
											}
										}
									});
						} else {
							if (!submitImmediate) {
								Games.Leaderboards.submitScore(client, leaderboardId, (long) score);
							} else {
								Games.Leaderboards.submitScoreImmediate(client, leaderboardId, (long) score).setResultCallback(
										new ResultCallback<Leaderboards.SubmitScoreResult>() {
											@Override
											public void onResult(Leaderboards.SubmitScoreResult result) {
												if (result.getStatus().getStatusCode() == 0) {
													showDebuglog(logTag,
															"[Success 222]: " + result.getStatus().c()
																	+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: "
																	+ score + "\tIncrementScore: "
																	+ incrementScore);

												} else {
													showDebuglog(logTag,
															"[failed 222]: " + result.getStatus().c()
																	+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: "
																	+ score + "\tIncrementScore: "
																	+ incrementScore);

												}

											}
										});
							}
						}

					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}
		}, 0, 30*1000);
	}
	/**
	 * The leaderboard UI is started with request code defaultCode (9999). If that throws, the
	 * client is told to connect instead, and nothing is shown until the method is called again.
	 */
	public static void showLeaderBoard( String leaderboardId){
		System.out.println("-- showLeaderBoard( ) --");
		   try { 
			   ((NautilusCricket2014)activity).startActivityForResult( Games.Leaderboards.getLeaderboardIntent(((NautilusCricket2014)activity).getGoogleApiClient(), leaderboardId), defaultCode);

		  } catch (Exception exception) { 
				((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient().connect();
		  }
	}

	public static void submitScoreToGoogleLeaderboard(){
	}

	/**
	 * Always adds score to the current value, using 2 and 0 as the time span and collection
	 * arguments. int plus long stays a long, so the float rounding in submitScore does not apply
	 * here.
	 */
	public static void submitScore2( String leaderboardId, int score) {
		final String leaderboardIdF = leaderboardId;
		final int scoreF = score;
		final GoogleApiClient client = ((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient();
		
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(client, leaderboardId, 2, 0).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

			@Override
			public void onResult(Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
				showDebuglog(logTag, "loadPlayerScoreResult: "+loadPlayerScoreResult);
				if (loadPlayerScoreResult != null) {
	
					// Any non-success status submits nothing.
					if (loadPlayerScoreResult.getStatus().getStatusCode() == 0) {
					long scoreToSubmit =0;
						if (loadPlayerScoreResult.getScore() != null) {
							scoreToSubmit = loadPlayerScoreResult.getScore().getRawScore();
							showDebuglog(logTag, "currentscore: "+scoreToSubmit);

						}
						showDebuglog(logTag, "submitScore: "+(scoreToSubmit + scoreF));
						Games.Leaderboards.submitScore(client, leaderboardIdF, scoreToSubmit + scoreF);					
					}
				}
			}
		});
	}

	
	/**
	 * Uses request code 0, not defaultCode, so result handling can tell this screen from the
	 * leaderboard screen.
	 */
	public static void showAchievements() {
		   try {
					System.out.println("-- showAchievements( ) --");
		        ((NautilusCricket2014)activity).startActivityForResult(Games.Achievements.getAchievementsIntent(((NautilusCricket2014)activity).getGoogleApiClient()), 0); 
		     } // try
			 catch(Exception e) {
	    showDebuglog("show achievement", e.toString());
			 } // catch
		}  

}
