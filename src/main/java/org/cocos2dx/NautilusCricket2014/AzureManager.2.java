package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.a_2;
import com.microsoft.windowsazure.mobileservices.c_2;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder for Facebook, Google and server logins. Results go out through handleCallBack
 * with an event code, a message, a JSON data string and the caller's callback target. activity
 * must be set before any login call.
 */
public class AzureManager {

	public static CallbackManager callbackManager;
	public static c_2 mobileServiceClient;
	public static String sharedValue;

	private static final String logTag = AzureManager.class
	.getSimpleName();	

	private static Context context;
	private static Activity activity;

	private static String writablePath;
	private static String loginUserName;
	private static JSONObject cachedJson = null;


	/**
	 * Starts as "na". FetchUserStats sends it as Id, and a guest Facebook login sends it as
	 * GuestGuid.
	 */
	private static String userId = "na";
	/**
	 * Starts at -1 and is sent as EntityId by FetchUserStats.
	 */
	private static int entityId = -1;
	private static boolean loggedIn = false;
	private static int loginType = -1; // 1: Facebook, 3: Guest

	/**
	 * These values go out unchanged through handleCallBack, so renumbering changes what the
	 * receiver gets.
	 */
	public final static int kLoginSuccesful = 6;
	public final static int kLoginFailure = 7;
	public final static int kGetInfo = 10;
	public final static int kUpdateLeaderBoardStatsSuccess = 23;
	public final static int kUpdateLeaderBoardStatsFailure = 24;
	public final static int kFetchUserStats = 25;
	public final static int kFetchUserStatsCallFailed = 26;

	public final static int kNetworkErrorMessageFailure = 9;

	public static int defaultCode = 9999;

	public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
	public static String defaultBlobName = "";

	private static boolean loginInProgress = false;

	private static void fbLogin(String callBack) {
		loginInProgress = false;
		// The Facebook callbacks below read this static field when they fire, not when they are
		// registered, so a second call before the first finishes sends both results to the newer
		// target.
		loginUserName = callBack;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken == null)
		{
			LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email","public_profile", "user_friends", "publish_actions"));
			// The Facebook SDK delivers these callbacks through callbackManager, so the activity
			// has to pass its activity results on to it.
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
				
			    @Override
			    public void onSuccess(Object result) {
		            onLoginResult((LoginResult) result);
			    }

			    public void onLoginResult(LoginResult result) {
				    AzureManager.showDebuglog(logTag, "[SessionStatusCallback] Callback Method: Facebook Login Successful");
		            fetchUserInformationAndLogin(loginUserName);
			    }

			    @Override
			    public void onCancel() {
		            // Cancelling is reported exactly like an error.
		            AzureManager.handleCallBack(kLoginFailure, "Unable to communicate with server, please check your network connection and try again.", "", loginUserName);
			    }

			    @Override
			    public void onError(FacebookException error) {
		            AzureManager.handleCallBack(kLoginFailure, "Unable to communicate with server, please check your network connection and try again.", "", loginUserName);
			    }
			});
		} else {
			// A token is already present, so the login dialog is skipped and user data is fetched
			// straight away.
			AccessToken.setCurrentAccessToken(accessToken);
			fetchUserInformationAndLogin(loginUserName);
		}

	}

	private static void fetchUserInformationAndLogin(String callBack)
	{
		final AccessToken currentToken = AccessToken.getCurrentAccessToken();
		// With no usable token this returns without calling handleCallBack, so the caller gets no
		// result at all.
		if (currentToken == null || currentToken.isExpired()) {
			return;
		}
		final String callbackTarget = callBack;
		GraphRequestBatch batch = new GraphRequestBatch();

		if (FacebookUser.getInstance().getFriends() == null) {
			if (currentToken.getPermissions().contains("user_friends")) {
				// build batch request for friends
				GraphRequest friendsRequest = GraphRequest.newMyFriendsRequest(
						currentToken, new GraphRequest.GraphJSONArrayCallback() {
					@Override
					public void onCompleted(JSONArray jsonArray,
											GraphResponse response) {
						if (response.getError() != null) {
							handleCallBack(kLoginFailure, "Unable to communicate " +
									"with server, please check your network connection and " +
									"try again.", "", callbackTarget);
						} else if (currentToken == AccessToken.getCurrentAccessToken()) {
							cacheFacebookFriends(jsonArray);
							FacebookUser.getInstance().setFriends(jsonArray);
						}
					}
				});
				Bundle parameters = new Bundle();
				// cacheFacebookFriends reads picture.data.url, id, name, first_name and last_name
				// from each friend. Dropping any of these fields makes it throw and skip writing
				// the cache.
				parameters.putString("fields", "name,first_name,last_name,picture");
				friendsRequest.setParameters(parameters);
				batch.add(friendsRequest);
			}
		}else {
			// Friends are already in memory, so the cache file is rewritten from them without a
			// Graph request.
			cacheFacebookFriends(FacebookUser.getInstance().getFriends());
		}

		JSONObject data = FacebookUser.getInstance().getUserData();
		if (data == null) {
			// build batch request for user data
			GraphRequest meRequest = GraphRequest.newMeRequest(currentToken,
					new GraphRequest.GraphJSONObjectCallback() {
						@Override
						public void onCompleted(JSONObject jsonObject,
												GraphResponse response) {

							FacebookRequestError error = response.getError();
							if (error != null) {
                                handleCallBack(kLoginFailure, "Unable to " +
												"communicate with server, please check " +
												"your network connection and try again.", "",
                                        callbackTarget);
								showDebuglog(logTag, error.toString());
							} else if (currentToken == AccessToken.getCurrentAccessToken() &&
									response != null) {
								// Reached only when the token is unchanged since the request was
								// built. Marking the user logged in and storing the data first
								// means a later call takes the cached-data branch and skips the
								// Graph request.
								try {
									if (jsonObject != null) {
										FacebookUser.getInstance().setLoggedIn(true);
										FacebookUser.getInstance().setUserData(jsonObject);
										postFacebookLogin(jsonObject, callbackTarget);
									} else {
                                        handleCallBack(kLoginFailure, "Unable to communicate " +
														"with server, please check your network " +
														"connection and try again.", "",
                                                callbackTarget);
									}
								} catch (Exception e) {
									e.printStackTrace();
                                    handleCallBack(kLoginFailure, "Unable to communicate " +
													"with server, please check your network " +
													"connection and try again.", "",
                                            callbackTarget);

								}
							}
						}

					});
			Bundle parameters2 = new Bundle();
			// postFacebookLogin reads email, id, name, first_name, last_name, gender and locale
			// with getString, which throws when a key is absent. A missing field turns into
			// kLoginFailure, so none of these can be removed.
			parameters2.putString("fields",
					"email,first_name,gender,last_name,link,locale,name,verified,picture");
			meRequest.setParameters(parameters2);
			batch.add(meRequest);

			if (batch.size() > 0) {
				// kGetInfo is sent once every request in the batch has finished, without checking
				// whether any of them failed.
				batch.addCallback(new GraphRequestBatch.Callback() {
					@Override
					public void onBatchCompleted(GraphRequestBatch graphRequests) {
						handleCallBack(kGetInfo, "", "", callbackTarget);
					}
				});
				
				batch.executeAsync();			
			}
			
		} else {
			// User data is already held, so no Graph request is made and the stored object drives
			// the server login.
			try {
				handleCallBack(kGetInfo, "", "", callbackTarget);
				postFacebookLogin(data, callbackTarget);
			} catch (Exception e) {
				e.printStackTrace();
                handleCallBack(kLoginFailure, "Unable to communicate " +
						"with server, please check your network connection and try again.",
						"", callbackTarget);
			}
		}

	}

	/**
	 * Writes {"FriendsData":[{url,id,name,first_name,last_name},...]} to FBUserFriendsData.dat.
	 * The file is written only after every friend converts, so one malformed entry leaves the
	 * previous file untouched. A null or empty list also leaves it untouched.
	 */
	private static void cacheFacebookFriends(JSONArray friends) {
		try {
			FileWriter fw = null;

			if (friends != null) {
				int friendCount = friends.length();

				if (friendCount != 0) {
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < friendCount; i++) {
						JSONObject o = friends.getJSONObject(i);
						JSONObject friendObject = new JSONObject();
						JSONObject picture = (JSONObject)o.get("picture");
						JSONObject pictureData = (JSONObject)picture.get("data");
						friendObject.put("url", pictureData.get("url"));
						friendObject.put("id", o.getString("id"));
						friendObject.put("name", o.getString("name"));
						friendObject.put("first_name", o.getString("first_name"));
						friendObject.put("last_name", o.getString("last_name"));
						jsonArray.put(friendObject);
					}

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("FriendsData", jsonArray);

					// The writable path is joined with no separator, so it must already end with
					// one.
					String fileName = getWritablePath() + "FBUserFriendsData.dat";

					try {
						fw = new FileWriter(fileName);
						fw.write(jsonObject.toString());
					} catch (IOException e) {
						showDebuglog(logTag, "[cacheFacebookFriends] Error while writing file: " + "FBUserFriendsData.dat");
						e.printStackTrace();
					} finally {
						// Flush and close run even after a failed write, so the file handle is
						// released.
						if (fw != null) {
							try {
								fw.flush();
								fw.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					showDebuglog(logTag, "[cacheFacebookFriends] Friends Count is zero!");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void postFacebookLogin( JSONObject jsonUserObject, final String callBack) {
		final String  callbackTarget = callBack;
		// A user already logged in through Facebook (type 1) is reported successful at once,
		// without contacting the server again.
		if (loggedIn && loginType == 1) {
			handleCallBack(kLoginSuccesful, "", "", callbackTarget);
		}else{
			
			JsonObject updateFacebookInfo = new JsonObject();
			try {
				updateFacebookInfo.addProperty("Emailid", jsonUserObject.getString("email"));
				updateFacebookInfo.addProperty("Uid", jsonUserObject.getString("id"));
				updateFacebookInfo.addProperty("Username", jsonUserObject.getString("name"));
				updateFacebookInfo.addProperty("Firstname", jsonUserObject.getString("first_name"));
				updateFacebookInfo.addProperty("Lastname", jsonUserObject.getString("last_name"));
				updateFacebookInfo.addProperty("Gender", jsonUserObject.getString("gender"));
				updateFacebookInfo.addProperty("Locale", jsonUserObject.getString("locale"));
				// Only a guest session (loginType 3) sends IsGuestUser true with its userId as
				// GuestGuid. Any other type sends false and "na".
				updateFacebookInfo.addProperty("IsGuestUser", (loginType == 3) ? true : false);
				updateFacebookInfo.addProperty("GuestGuid", (loginType == 3) ? userId : "na");
				updateFacebookInfo.addProperty("Url", String.format("http://graph.facebook.com/%1$s/picture?type=square&&width=150&&height=150", jsonUserObject.getString("id")));
				updateFacebookInfo.addProperty("Platform", "Android");
				// activity must be a NautilusCricket2014. The push id is sent only when it is
				// non-null.
				if(((NautilusCricket2014)activity).getRegistrationId() != null)
					updateFacebookInfo.addProperty("PushRegistrationId", ((NautilusCricket2014)activity).getRegistrationId());
				
			} catch (final JSONException exception) {
				showDebuglog(logTag, "[postFacebookLogin] Error: " + exception);
	 			handleCallBack(kLoginFailure, "Unable to communicate with server, please check your network connection and try again.", "", callbackTarget);
				return;
			}

			showDebuglog(logTag, "[postFacebookLogin] calling client api");

			mobileServiceClient.a("Facebook/FBLogin", updateFacebookInfo, new a_2() {

				@Override
				public void a(JsonElement result, Exception exception, com.microsoft.windowsazure.mobileservices.a.k response) {

					if (exception != null) {
						showDebuglog(logTag, "[postFacebookLogin] Error: " + exception.getLocalizedMessage());
						// When a response is present, its a() value replaces the generic text as
						// the failure message.
						if (response != null) {
				 			handleCallBack(kLoginFailure, response.a(), "", callbackTarget);
						} else {
				 			handleCallBack(kLoginFailure, "Unable to communicate with server, please check your network connection and try again.", "", callbackTarget);
						}
					} else {
			            // Success needs both a reply without exception and createMobileServiceUser
			            // accepting it as login type 1.
			            boolean success = createMobileServiceUser(result, 1);
			            if (success) {
				 			handleCallBack(kLoginSuccesful, "", "", callbackTarget);
			            } else {
				 			handleCallBack(kLoginFailure, "Unable to communicate with server, please check your network connection and try again.", "", callbackTarget);
			            }
					}
				}
			});
		}

	}	

	/**
	 * Sends the "UserLeaderBoardStats" array from UserLeaderBoardStats.dat under writablePath. A
	 * missing or unparsable file, or a missing key, lands in the outer catch and reports
	 * kUpdateLeaderBoardStatsFailure. On success the data is
	 * {"UpdateLeaderBoardStats":[{"id":...},...]}, with one entry per returned object.
	 */
	public static void updateLeaderBoardStats(final String callBack) {
	 	try {
	 		final String callbackTarget = callBack;
	 		File f = new File(writablePath + "UserLeaderBoardStats.dat");
	 		byte[] buffer = new byte[(int)f.length()];
	 		FileInputStream fis = new FileInputStream(f);
	 		fis.read(buffer);
	 		fis.close();

	 		String jsonString = new String(buffer);
	 		Gson gson = new Gson();
	 		JsonElement json = gson.fromJson(jsonString, JsonElement.class);
	 		JsonArray leaderBoardStats = json.getAsJsonObject().get("UserLeaderBoardStats").getAsJsonArray();
			
			showDebuglog(logTag, "[updateLeaderBoardStats] calling client api");

			mobileServiceClient.a("UpdateLeaderBoardAttributes3", leaderBoardStats, new a_2() {

				@Override
				public void a(JsonElement result, Exception exception, com.microsoft.windowsazure.mobileservices.a.k response) {

					if (exception != null) {
						showDebuglog(logTag, "[updateLeaderBoardStats] Exception: " + exception.getLocalizedMessage());
 			 			handleCallBack(kUpdateLeaderBoardStatsFailure, "Unable to communicate with server, please check your network connection and try again.", "", callbackTarget);
					} else if (result != null) {
						JsonArray array = result.getAsJsonArray();
						if (array.size() == 0) {
							showDebuglog(logTag, "[updateLeaderBoardStats] onFailure: " + exception);
	 			 			handleCallBack(kUpdateLeaderBoardStatsFailure, "Unable to communicate with server, please check your network connection and try again.", "", callbackTarget);
						} else {
		 					try {
								JSONArray jsonArray = new JSONArray();
								for (int i = 0; i < array.size(); i++) {
									JsonObject  object = array.get(i).getAsJsonObject();
									JSONObject leaderBoardJSON = new JSONObject();
									// Each returned element must be an object with an "id".
									// Otherwise the exception is caught and reported as failure.
									leaderBoardJSON.put("id", object.get("id").getAsString());
									jsonArray.put(leaderBoardJSON);
								}
								JSONObject json = new JSONObject();
								json.put("UpdateLeaderBoardStats", jsonArray);

		 						// notify game that leaderboard stats updation was successful
		 						handleCallBack(kUpdateLeaderBoardStatsSuccess, "", json.toString(), callbackTarget);
		 						showDebuglog(logTag, "[updateLeaderBoardStats] kEventUpdateLeaderBoardStatsSuccess: ");
		 					} catch (Exception e) {
		 						showDebuglog(logTag, "[updateLeaderBoardStats] Exception: " + e);
	 			 				handleCallBack(kUpdateLeaderBoardStatsFailure, "Unable to communicate with server, please check your network connection and try again.", "", callbackTarget);
		 					}
						}
					}
				}
			});
	 	} catch(Exception e) {
			showDebuglog(logTag, "[updateLeaderBoardStats] Exception: " + e);
			handleCallBack(kUpdateLeaderBoardStatsFailure, "Unable to communicate with server, please check your network connection and try again.", "", callBack);
	 	}
	}

	/**
	 * Sends userId and entityId as Id and EntityId. Before they are set, that is "na" and -1.
	 */
	public static void FetchUserStats(final String callBack) {
		final String callbackTarget = callBack;
		JsonObject fetchUserStats = new JsonObject();

		fetchUserStats.addProperty("Id", userId);
		fetchUserStats.addProperty("EntityId", entityId);
		
		showDebuglog(logTag, "[FetchUserStats] calling client api");

		mobileServiceClient.a("FetchUserStats", fetchUserStats, new a_2() {

			@Override
			public void a(JsonElement result, Exception exception, com.microsoft.windowsazure.mobileservices.a.k response) {
		 		if (exception != null) {
		 			// exception while executing
		 			handleCallBack(kFetchUserStatsCallFailed, "Unable to communicate with server, please check your network connection and try again.", "", callbackTarget);
		 		} else if (result != null) {
		 			try {
						// copy the returned stats into a JSON object
		 				JsonObject  object = result.getAsJsonObject();
		 				JSONObject json = new JSONObject();

		 				// Absent keys fall back to "-" for text, 0 for counts and 0.0 for rates,
		 				// so the receiver always sees every key. A key sent as JSON null is
		 				// present, and getAsInt or getAsString on it throws, which turns the whole
		 				// fetch into kFetchUserStatsCallFailed.
		 				json.put("userName", object.get("userName") != null ? object.get("userName").getAsString(): "-");
		 				json.put("matchesplayed", object.get("matchesplayed") != null ? object.get("matchesplayed").getAsInt(): 0);
		 				json.put("matchwon", object.get("matchwon") != null ? object.get("matchwon").getAsInt(): 0);
		 				json.put("totalrunstaken", object.get("totalrunstaken") != null ? object.get("totalrunstaken").getAsInt(): 0);
		 				json.put("totalrunsgiven", object.get("totalrunsgiven") != null ? object.get("totalrunsgiven").getAsInt(): 0);
		 				json.put("totalballsfaced", object.get("totalballsfaced") != null ? object.get("totalballsfaced").getAsInt(): 0);
		 				json.put("totalballsbowled", object.get("totalballsbowled") != null ? object.get("totalballsbowled").getAsInt(): 0);
		 				json.put("wicketstaken", object.get("wicketstaken") != null ? object.get("wicketstaken").getAsInt(): 0);
		 				json.put("wicketslost", object.get("wicketslost") != null ? object.get("wicketslost").getAsInt(): 0);
		 				json.put("highestindividualScore", object.get("highestindividualScore") != null ? object.get("highestindividualScore").getAsInt(): 0);
		 				json.put("bestbowling", object.get("bestbowling") != null ? object.get("bestbowling").getAsString(): "-");
		 				json.put("highestinningstotal", object.get("highestinningstotal") != null ? object.get("highestinningstotal").getAsInt(): 0);
		 				json.put("lowestoppopnenttotal", object.get("lowestoppopnenttotal") != null ? object.get("lowestoppopnenttotal").getAsInt(): 0);
		 				json.put("battingaverage", object.get("battingaverage") != null ? object.get("battingaverage").getAsDouble(): 0.0);
		 				json.put("bowlingaverage", object.get("bowlingaverage") != null ? object.get("bowlingaverage").getAsDouble(): 0.0);
		 				json.put("strikerate", object.get("strikerate") != null ? object.get("strikerate").getAsDouble(): 0.0);
		 				json.put("economyrate", object.get("economyrate") != null ? object.get("economyrate").getAsDouble(): 0.0);
		 				json.put("totalhundreds", object.get("totalhundreds") != null ? object.get("totalhundreds").getAsInt(): 0);
		 				json.put("totalfifties", object.get("totalfifties") != null ? object.get("totalfifties").getAsInt(): 0);
		 				json.put("longestsix", object.get("longestsix") != null ? object.get("longestsix").getAsDouble(): 0.0);
		 				json.put("sixesscored", object.get("sixesscored") != null ? object.get("sixesscored").getAsInt(): 0);
		 				json.put("foursscored", object.get("foursscored") != null ? object.get("foursscored").getAsInt(): 0);
		 				json.put("bestquizscore", object.get("bestquizscore") != null ? object.get("bestquizscore").getAsInt(): 0);
		 				json.put("currentCoins", object.get("currentCoins") != null ? object.get("currentCoins").getAsInt(): 0);
		 				json.put("coinsEarned", object.get("coinsEarned") != null ? object.get("coinsEarned").getAsInt(): 0);
		 				json.put("coinsSpent", object.get("coinsSpent") != null ? object.get("coinsSpent").getAsInt(): 0);
		 				json.put("grade", object.get("grade") != null ? object.get("grade").getAsString(): "-");
		 				json.put("expEarned", object.get("expEarned") != null ? object.get("expEarned").getAsInt(): 0);
                        json.put("rank", object.get("rank") != null ? object.get("rank").getAsInt(): 0);

		 				showDebuglog(logTag, "FetchUserStats: " + json);

		 				// Payload shape is {"UserStats":[{...}]}, a single-element array.
		 				handleCallBack(kFetchUserStats, "", new JSONObject().put("UserStats", new JSONArray().put(json)).toString(), callbackTarget);
		 			} catch (Exception e) {
		 				handleCallBack(kFetchUserStatsCallFailed, "Unable to communicate with server, please check your network connection and try again.", "", callbackTarget);
		 			}
		 		} else {
		 			handleCallBack(kFetchUserStatsCallFailed, "Unable to communicate with server, please check your network connection and try again.", "", callbackTarget);
		 		}
		 	}
		});
	}

	/**
	 * The account picker opens only when Play services are available. Otherwise
	 * kNetworkErrorMessageFailure is reported to callBack.
	 */
	public static void googleLogin(String callBack){
            		
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if( resultCode == ConnectionResult.SUCCESS){
			showDebuglog("msg", "Result for isGooglePlayServicesAvailable: SUCCESS");
			pickUserAccount();

		}else{
			
			Log.e("error", "Google play services is not available: " + resultCode);
			handleCallBack(kNetworkErrorMessageFailure, "Unable to communicate with server, " +
							"please check your network connection and try again.", "", callBack);
		}
	}

	public static void pickUserAccount() {
		String[] accountTypes = new String[] { "com.google" };
		// Only Google accounts are listed. false lets the picker skip the prompt when there is a
		// single account.
		Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes, false, null,
				null, null, null);
		// The chosen account comes back in the activity's result for request code 1000.
		activity.startActivityForResult(intent, 1000);
	}

	public static void getTokenAndLogin(String accountName) {

		// Failures here are always reported with an empty callback target.
		final String callBack = "";
		if (accountName == null) {
			handleCallBack(kNetworkErrorMessageFailure, "Unable to communicate " +
							"with server, please check your network connection and try again.",
					"", callBack);
		} else {
			if (isNetworkAvailable() == true) {
				new GoogleTokenAndLoginTask((NautilusCricket2014)activity, "oauth2:https://www.googleapis" +
						".com/auth/plus.login", accountName)
						.execute();
			} else {
				handleCallBack(kNetworkErrorMessageFailure,
						"Not Connected to Internet. Please retry...", "", callBack);

			}
		}
	}

}
