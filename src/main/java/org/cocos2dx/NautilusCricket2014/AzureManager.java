package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all login and session state in static fields, so there is one session per process.
 * initialize must run before any other method, because every method reads activity, context or
 * mobileServiceClient.
 */
public class AzureManager {

	public static MobileServiceClient mobileServiceClient;
	public static CallbackManager callbackManager;
	private static GLSurfaceView glView;
	private static Activity activity;
	private static Context context;
	private static ShareDialog shareDialog;
	private static GameRequestDialog gameRequestDialog;
	private static String writablePath;
	private static final String logTag = AzureManager.class.getSimpleName();
	private static JSONObject cachedJson = null;
	private static String userId = "na";
	private static int entityId = -1;
	private static String sessionKey = "";
	private static boolean loggedIn = false;
	private static int loginType = -1;// 0: Email Id, 1: facebook, 2: Google,
										// 3: Guest
	private static String googleName = "";
	private static String guestName = "";
	private static List<JSONObject> profileList = new ArrayList<JSONObject>();
	private static String appVersion = "0.0";
	private static boolean loggingEnabled = false;
	public static String accountName;
	private static String loginUserName;
	public static int defaultCode = 9999;
	public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
	public static String defaultBlobPath = "";
	public static String defaultBlobName = "";
	private static boolean loginInProgress = false;
	private static String pendingRequestId = "";
	private static List<LeaderBoardData> leaderBoardDataList = new ArrayList<LeaderBoardData>();
	private static List<String> idList = new ArrayList<String>();
	private static int itemCount = 0;
	private static JSONArray cachedJsonArray = null;
	private static JSONArray pendingJsonArray = null;

	/**
	 * Order matters. activity and context are read by everything below, and loadAuthInfo comes
	 * last because it calls setCurrentUser on the client. If the URL is malformed the client stays
	 * null. If the package lookup fails, appVersion keeps "0.0".
	 */
	public static void initialize(Context cxt, GLSurfaceView v, Activity act,
			String applicationUrl, String appKey) {
		glView = v;
		activity = act;
		context = cxt;
		callbackManager = CallbackManager.Factory.create();
		((NautilusCricket2014) activity).setActiveState(false);
		enableLogging(false);

		try {
			appVersion = context.getPackageManager().getPackageInfo(
					"org.cocos2dx.NautilusCricket2014", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			mobileServiceClient = new MobileServiceClient(applicationUrl,
					context);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		loadAuthInfo();
	}

	public static boolean isUserLoggedIn() {
		return loggedIn;
	}

	private static void enableLogging(boolean enableLog) {
		loggingEnabled = enableLog;
	}

	private static void showDebuglog(String tag, String log) {
		if (loggingEnabled)
			Log.d(tag, log);
	}

	/**
	 * Reports true only when an active network is both connected and available. A null NetworkInfo
	 * (no active network) or any exception gives false.
	 */
	public static boolean isNetworkAvailable() {
		boolean isAvailable = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectivity.getActiveNetworkInfo();

			if (netInfo != null) {
				if (netInfo.isConnected() && netInfo.isAvailable()) {
					isAvailable = true;
				} else {
					isAvailable = false;
				}
			}

			if (!isAvailable) {
				showDebuglog(logTag, "11111 isNetworkAvailable: "
						+ isAvailable);
			}

		} catch (Exception ex) {
			// any failure is reported as no network
		}
		return isAvailable;
	}

	public static void registerNewUser(final String fullname,
			final String username, final String email, final String password,
			final String callbackId) {
		JsonObject parameters = new JsonObject();
		parameters.addProperty("username", username);
		parameters.addProperty("password", password);
		parameters.addProperty("emailid", email);
		parameters.addProperty("fullname", fullname);
		// Only a guest (loginType 3) sends its current userId as GuestGuid; everyone else sends
		// "na".
		parameters.addProperty("IsGuestUser", loginType == 3);
		parameters.addProperty("GuestGuid", loginType == 3 ? userId : "na");

		showDebuglog(logTag, "[registerNewUser] calling cleint api");
		mobileServiceClient.invokeApi(
				"CustomRegistration", parameters, new ApiJsonOperationCallback() {
					@Override
					public void onCompleted(JsonElement arg0,
							Exception arg1, ServiceFilterResponse arg2) {

						if (arg1 != null) {
							if (arg2 != null) {
								// Callback code 1 means registration failed and 0 means success.
								// When the server answered, its response body is passed through as
								// the message.
								handleCallBack(1, arg2.getContent(), "", callbackId);
							} else {
								handleCallBack(
										1,
										"Unable to communicate with server, please check your network connection and try again.",
										"", callbackId);
							}
						} else {
							handleCallBack(0, "", "", callbackId);
						}
					}
				});
	}

	public static void customLogin(String username, String password,
			final String callbackId) {
		JsonObject parameters = new JsonObject();
		parameters.addProperty("username", username);
		parameters.addProperty("password", password);
		parameters.addProperty("Platform", "Android");
		// PushRegistrationId is added only when the activity has one.
		if (((NautilusCricket2014) activity).getRegistrationId() != null)
			parameters.addProperty("PushRegistrationId",
					((NautilusCricket2014) activity).getRegistrationId());

		showDebuglog(logTag, "[customLogin] calling client api");
		mobileServiceClient.invokeApi(
				"CustomLogin", parameters, new ApiJsonOperationCallback() {
					@Override
					public void onCompleted(JsonElement arg0,
							Exception arg1, ServiceFilterResponse arg2) {

						if (arg1 != null) {
							if (arg2 != null) {
								handleCallBack(3, arg2.getContent(), "", callbackId);
							} else {
								handleCallBack(
										3,
										"Unable to communicate with server, please check your network connection and try again.",
										"", callbackId);
							}
						} else if (createMobileServiceUser(arg0, 0)) {
							handleCallBack(2, "", "", callbackId);
						} else {
							handleCallBack(
									3,
									"Unable to communicate with server, please check your network connection and try again.",
									"", callbackId);
						}
					}
				});
	}

	/**
	 * Builds the session from a login response. It returns false for a null element or a
	 * JSONException. uid, userId, mobileServiceAuthenticationToken and userdatablobname must be
	 * present, because Gson's get returns null for absent keys and getAsString would then throw. A
	 * missing entityId becomes -1 in the field but 0 in the stored profile.
	 */
	static boolean createMobileServiceUser(JsonElement olble, int typeOfLogin) {
		if (olble == null) {
			return false;
		}
		JsonObject metaData = olble.getAsJsonObject();
		userId = metaData.get("uid").getAsString();
		sessionKey = metaData.get("userId").getAsString();
		entityId = metaData.get("entityId") != null ? metaData.get("entityId")
				.getAsInt() : -1;
		loginType = typeOfLogin;
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit();

		String uniqueId = null;
		if (typeOfLogin == 0) {
			uniqueId = metaData.get("userId").getAsString();
		} else if (typeOfLogin == 1) {
			uniqueId = metaData.get("facebookid").getAsString();
		} else if (typeOfLogin == 2) {
			googleName = metaData.get("userId").getAsString();
			editor.putString("GOOGLE_NAME_RC14FLAGSHIP", googleName);
			// For a Google login the session key is replaced by the name, so getUserName and
			// sessionKey agree.
			sessionKey = googleName;
			uniqueId = metaData.get("googleid").getAsString();
		} else if (typeOfLogin == 3) {
			guestName = metaData.get("guestname").getAsString();
			editor.putString("GUEST_NAME_RC14FLAGSHIP", guestName);
			uniqueId = metaData.get("userId").getAsString();
		}

		// The names are committed here, before the profile is built. They stay stored even if a
		// later JSONException makes this return false.
		editor.commit();

		MobileServiceUser user = new MobileServiceUser(uniqueId);
		user.setAuthenticationToken(olble.getAsJsonObject().get("mobileServiceAuthenticationToken").getAsString());
		mobileServiceClient.setCurrentUser(user);
		try {

			JSONObject userData = new JSONObject();
			userData.put("uid", metaData.get("uid")
					.getAsString());
			userData.put("userId", metaData
					.get("userId").getAsString());
			userData.put("mobileServiceAuthenticationToken",
					metaData.get("mobileServiceAuthenticationToken").getAsString());
			userData.put("entityId",
					metaData.get("entityId") != null ? metaData.get("entityId")
							.getAsInt() : 0);
			userData.put("currentcoins",
					metaData.get("currentCoins") != null ? metaData.get(
							"currentCoins").getAsInt() : 0);
			userData.put("currentlevel",
					metaData.get("currentLevel") != null ? metaData.get(
							"currentLevel").getAsInt() : 0);
			userData.put("userdatablobname",
					metaData.get("userdatablobname").getAsString());
			userData.put("userdatablobrevision",
					metaData.get("userdatablobrevision") != null ? metaData.get(
							"userdatablobrevision").getAsInt() : 0);
			userData.put("isuserdatafileuploaded",
					metaData.get("isuserdatafileuploaded") != null ? metaData.get(
							"isuserdatafileuploaded").getAsBoolean() : false);
			userData.put("friendsCount",
					metaData.get("friendsCount") != null ? metaData.get(
							"friendsCount").getAsInt() : 0);
			userData.put("userType", typeOfLogin);
			userData.put("fullname",
					metaData.get("fullname") != null ? metaData.get("fullname")
							.getAsString() : "-");
			userData.put("facebookDPID",
					metaData.get("facebookDPID") != null ? metaData.get(
							"facebookDPID").getAsString() : "-");
			userData.put("googleDPID",
					metaData.get("googleDPID") != null ? metaData.get("googleDPID")
							.getAsString() : "-");
			userData.put("isFBRewardGiven",
					metaData.get("isfbRewardGiven") != null ? metaData.get(
							"isfbRewardGiven").getAsBoolean() : false);
			userData.put("isGoogleRewardGiven",
					metaData.get("isGoogleRewardGiven") != null ? metaData.get(
							"isGoogleRewardGiven").getAsBoolean() : false);
			userData.put("isWelcomeGiftGiven",
					metaData.get("isWelcomeGiftGiven") != null ? metaData.get(
							"isWelcomeGiftGiven").getAsBoolean() : false);

			JSONObject finalProfilejson = new JSONObject();
			JSONArray userInfoArray = new JSONArray();
			userInfoArray.put(userData);
			finalProfilejson.put("UserProfile", userInfoArray);

			writeToFile("UserProfile.dat", "",
					finalProfilejson);
			// cachedJson must be set before saveAuthInfo, which copies it into CURRENT_USER_DATA
			// and marks the user as logged in.
			cachedJson = finalProfilejson;
			saveAuthInfo(user);
		} catch (JSONException e) {
			showDebuglog(logTag,
					"[MobileServiceCommonDefines.kEventLoginFailed] Error: "
							+ e.getLocalizedMessage());
			return false;
		}
		return true;
	}

	/**
	 * Reports 84 on a request error and 83 on success. Nothing is reported when cachedJson is null
	 * or a JSONException occurs.
	 */
	public static void UpdateUserLoginGiftStatus(int rewardtype, final String callbackId) {
		final JsonObject parameters = new JsonObject();
		parameters.addProperty("Id", userId);
		parameters.addProperty("EntityId", entityId);
		parameters.addProperty("LoginType", rewardtype);

		showDebuglog(logTag, "[UpdateUserLoginGiftStatus] calling client api");
		mobileServiceClient.invokeApi(
				"UpdateUserLoginGiftStatus", parameters,
				new ApiJsonOperationCallback() {
					@Override
					public void onCompleted(JsonElement arg0,
							Exception arg1, ServiceFilterResponse arg2) {

						if (arg1 != null) {
							showDebuglog(logTag, "[UpdateUserLoginGiftStatus] Error: "
									+ arg1.getLocalizedMessage());
							handleCallBack(84, "", "", callbackId);

						} else {
							if (cachedJson != null) {
								try {
									JsonObject jsonObject = arg0.getAsJsonObject();
									int rewardType = jsonObject
											.get("loginType") != null ? jsonObject
											.get("loginType").getAsInt() : -1;

									// The server's loginType picks the flag: 1 for the social
									// reward, 2 for the Google reward, 4 for the welcome gift. Any
									// other value except -1 still rewrites the unchanged profile.
									// -1 (field absent) writes nothing but still reports 83.
									if (rewardType != -1) {
										if (rewardType == 1) {
											cachedJson
													.getJSONArray(
															"UserProfile")
													.getJSONObject(0)
													.put("isFBRewardGiven",
															true);
										} else if (rewardType == 2) {
											cachedJson
													.getJSONArray(
															"UserProfile")
													.getJSONObject(0)
													.put("isGoogleRewardGiven",
															true);
										} else if (rewardType == 4) {
											cachedJson
													.getJSONArray(
															"UserProfile")
													.getJSONObject(0)
													.put("isWelcomeGiftGiven",
															true);
										}
										// Updates both the preference copy read by loadAuthInfo
										// and UserProfile.dat, so the two stay the same.
										SharedPreferences.Editor editor = context
												.getSharedPreferences(
														"PREFS_RC14FLAGSHIP_PRODUCTION", 0)
												.edit();
										editor.putString("CURRENT_USER_DATA",
												cachedJson.toString());
										editor.commit();
										writeToFile(
												"UserProfile.dat",
												"", cachedJson);
									}
									
									handleCallBack(83, "", "", callbackId);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
	}

	public static void logout() {
		// A guest logout deletes only the config file. The identity, token and loggedIn flag stay,
		// so the guest session survives.
		if(loginType == 3)	//guest
		{
			showDebuglog(logTag,"File Deleted UserDefaultConfigFile: "+deleteFile("UserDefaultConfigFile.dat"));
		}else{
			facebookLogout();
			googleLogout();
			userId = "na";
			sessionKey = "";
			loggedIn = false;
			loginType = -1;
			googleName = "";
			guestName = "";
			// Clears every key in the preferences file, including the token, the saved names and
			// the friend data.
			SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION",
					Context.MODE_MULTI_PROCESS);
			prefs.edit().clear().commit();
			mobileServiceClient.logout();
			showDebuglog(logTag,"File Deleted Cocos2dxPrefsFile: "+deleteFile("Cocos2dxPrefsFile.xml"));
			showDebuglog(logTag,"File Deleted GlobalConfiguration: "+deleteFile("GlobalConfiguration.dat"));
			showDebuglog(logTag,"File Deleted UserFriends.dat: "+deleteFile("UserFriends.dat"));
			showDebuglog(logTag,"File Deleted UserLeaderBoardStats: "+deleteFile("UserLeaderBoardStats.dat"));
			showDebuglog(logTag,"File Deleted UserProfile: "+deleteFile("UserProfile.dat"));
			showDebuglog(logTag,"File Deleted PendingUserFriends: "+deleteFile("PendingUserFriends.dat"));
			showDebuglog(logTag,"File Deleted CloudResourcesVersionsFile: "+deleteFile("CloudResourcesVersionsFile.dat"));
			showDebuglog(logTag,"File Deleted UserDefaultConfigFile: "+deleteFile("UserDefaultConfigFile.dat"));
			
			showDebuglog(logTag,"File Deleted levelStatFile: "+deleteFile("levelStatFile"));
			showDebuglog(logTag,"File Deleted levelSaveFile: "+deleteFile("levelSaveFile"));	
			showDebuglog(logTag,"File Deleted CLT20SaveFile: "+deleteFile("CLT20SaveFile"));
			showDebuglog(logTag,"File Deleted ENGT20SaveFile: "+deleteFile("ENGT20SaveFile"));
			showDebuglog(logTag,"File Deleted AusT20SaveFile: "+deleteFile("AusT20SaveFile"));
			showDebuglog(logTag,"File Deleted ramslamSavedData: "+deleteFile("ramslamSavedData"));
			showDebuglog(logTag,"File Deleted carribeanSavedData: "+deleteFile("carribeanSavedData"));
			showDebuglog(logTag,"File Deleted t20RoadToWorldCupSavedData: "+deleteFile("t20RoadToWorldCupSavedData"));
			showDebuglog(logTag,"File Deleted TrmntFreeSaveFile: "+deleteFile("TrmntFreeSaveFile"));
			showDebuglog(logTag,"File Deleted TrmntMstrSaveFile: "+deleteFile("TrmntMstrSaveFile"));
			showDebuglog(logTag,"File Deleted TrmntKOSaveFile: "+deleteFile("TrmntKOSaveFile"));
			showDebuglog(logTag,"File Deleted rcpl_challenge_starsAndScoreForYear_File: "+deleteFile("rcpl_challenge_starsAndScoreForYear_File"));
			showDebuglog(logTag,"File Deleted realTourModeRMS: "+deleteFile("realTourModeRMS"));
			showDebuglog(logTag,"File Deleted PSLSaveFile: "+deleteFile("PSLSaveFile"));
			showDebuglog(logTag,"File Deleted BPLSaveFile: "+deleteFile("BPLSaveFile"));
			showDebuglog(logTag,"File Deleted levelSaveFile_challenge_of_day: "+deleteFile("levelSaveFile_challenge_of_day"));
			showDebuglog(logTag,"File Deleted levelStatFile_challenge_of_day: "+deleteFile("levelStatFile_challenge_of_day"));
			showDebuglog(logTag,"File Deleted TourModeStatsConfigFile: "+deleteFile("TourModeStatsConfigFile.dat"));			
			showDebuglog(logTag,"File Deleted VodafoneU_datafile: "+deleteFile("VodafoneU_datafile"));
			showDebuglog(logTag,"File Deleted ProfileDataDictionary.dat: "+deleteFile("ProfileDataDictionary.dat"));
			
			// Years 2008 to 2015 inclusive: 8 years, two files each, 16 deletions.
			for (int i = 2008; i <= 2015; i++) {
				deleteFile("levelSaveFile_"+i);
				deleteFile("levelStatFile_"+i);	
			}
			deleteFile("RoadToRCPLSaveFile_default");
			// Years 2008 to 2016 inclusive: 9 files, plus the default one above.
			for (int i = 2008; i <= 2016; i++) {
				deleteFile("RoadToRCPLSaveFile_"+i);
			}
		}
		
	}
	
	/**
	 * The path is a plain concatenation, so writablePath must end with a separator. Any exception
	 * is reported as false.
	 */
	public static boolean deleteFile(String fileName){
		boolean isDeleted = false;
		try {
			File file = new File(writablePath + fileName);
			isDeleted = file.delete();
		}
		catch (Exception e) {
		}	
		return isDeleted;
	}

	/**
	 * Email logins drop the "custom:" prefix, so "custom:bob" becomes "bob". With no login type
	 * the raw sessionKey is returned.
	 */
	public static String getUserName() {
		if (loginType == 0) {
			return sessionKey.replace("custom:", "");
		} else if (loginType == 1) {
			return FacebookUser.getInstance().getUserId();
		} else if (loginType == 2) {
			return googleName;
		} else if (loginType == 3) {
			return guestName;
		}

		return sessionKey;
	}

	/**
	 * Only when an access token exists does this also clear the whole preferences file.
	 */
	public static void facebookLogout() {
		if (AccessToken.getCurrentAccessToken() != null) {
			LoginManager.getInstance().logOut();
			FacebookUser.getInstance().clearUserData();
			SharedPreferences prefs = context.getSharedPreferences(
					"PREFS_RC14FLAGSHIP_PRODUCTION", 0);
			prefs.edit().clear().commit();
		}
	}

	/**
	 * Sets loggedIn before writing so the stored flag is always true. CURRENT_USER_DATA is written
	 * only when cachedJson is non-null.
	 */
	public static void saveAuthInfo(MobileServiceUser user) {
		loggedIn = true;
		SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("UID_RC14FLAGSHIP", user.getUserId());
		editor.putString("TKN_RC14FLAGSHIP", user.getAuthenticationToken());
		editor.putString("USER_GUID_RC14FLAGSHIP", userId);
		editor.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", loggedIn);
		editor.putInt("USER_TYPE_RC14FLAGSHIP", loginType);
		editor.putInt("USER_ENTITY_ID_RC14FLAGSHIP", entityId);
		if (loginType == 2) {
			editor.putString("GOOGLE_NAME_RC14FLAGSHIP", googleName);
		} else if (loginType == 3) {
			editor.putString("GUEST_NAME_RC14FLAGSHIP", guestName);
		}
		editor.putBoolean(FacebookUser.getLoggedInKey(), FacebookUser
				.getInstance().isLoggedIn());
		if (FacebookUser.getInstance().getUserData() != null)
			editor.putString(FacebookUser.getCurrentFbUserKey(),
					FacebookUser.getInstance().getUserData().toString());
		if (FacebookUser.getInstance().getFriends() != null)
			editor.putStringSet(FacebookUser.getFriendsKey(), FacebookUser
					.getInstance().getFriendIds());

		if (cachedJson != null) {
			editor.putString("CURRENT_USER_DATA", cachedJson.toString());
		}

		editor.commit();

	}

	public static void loadAuthInfo() {

		SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0);
		boolean hasAuthenticationToken = false;
		// "undefined" is the default meaning no login was ever saved.
		String uid = prefs.getString("UID_RC14FLAGSHIP", "undefined");
		// check if mobile service auth token is available
		if (uid == "undefined") {
			hasAuthenticationToken = false;
		} else {
			hasAuthenticationToken = true;
		}

		if (hasAuthenticationToken) {
			String token = prefs.getString("TKN_RC14FLAGSHIP", "undefined");
			MobileServiceUser user = new MobileServiceUser(uid);
			user.setAuthenticationToken(token);
			mobileServiceClient.setCurrentUser(user);
			userId = prefs.getString("USER_GUID_RC14FLAGSHIP", "na");
			entityId = prefs.getInt("USER_ENTITY_ID_RC14FLAGSHIP", -1);
			sessionKey = user.getUserId();
			loggedIn = prefs.getBoolean("USERLOGGEDIN_RC14FLAGSHIP", false);
			loginType = prefs.getInt("USER_TYPE_RC14FLAGSHIP", -1);
			// A restored session defaults missing names to "undefined", while the no-session
			// branch below uses "".
			googleName = prefs.getString("GOOGLE_NAME_RC14FLAGSHIP", "undefined");
			guestName = prefs.getString("GUEST_NAME_RC14FLAGSHIP", "undefined");
			
			// A restored Google session reconnects the games API client.
			if (loginType == 2) {
				((GoogleGPSBaseActivity) activity).getGameHelper().getApiClient()
						.connect();
			}
			
		} else {
			userId = "na";
			entityId = -1;
			sessionKey = "";
			loggedIn = false;
			loginType = -1;
			googleName = "";
			guestName = "";
			SharedPreferences.Editor editor = prefs.edit();
			// Stores explicit logged-out values so later reads agree with the fields.
			editor.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", false);
			editor.putInt("USER_TYPE_RC14FLAGSHIP", -1);
			editor.commit();
		}

		try {
			boolean isLoggedIn = prefs
					.getBoolean(FacebookUser.getLoggedInKey(), false);
			FacebookUser.getInstance().setLoggedIn(isLoggedIn);
			// Cached profile data is restored only when the saved flag says logged in and the
			// friends or user data are missing.
			if (FacebookUser.getInstance().isLoggedIn()
					&& (FacebookUser.getInstance().getFriends() == null || FacebookUser
							.getInstance().getUserData() == null)) {
				JSONObject user = null;
				JSONArray jArray = null;

				String json = prefs.getString(
						FacebookUser.getCurrentFbUserKey(), null);
				if (json != null) {
					user = new JSONObject(json);
					FacebookUser.getInstance().setUserData(user);
				}

				// A string set has no order, so friends come back in arbitrary order.
				Set<String> friendsDataStr = prefs.getStringSet(
						FacebookUser.getFriendsKey(), null);
				if (friendsDataStr != null) {
					try {
						jArray = new JSONArray();
						for (String friend : friendsDataStr) {
							jArray.put(new JSONObject(friend));
						}
						// A single unparsable friend entry skips setFriends, dropping the whole
						// list.
						FacebookUser.getInstance().setFriends(jArray);
					} catch (JSONException e) {

					}
				}

			}

			// Not reached if the stored user JSON above fails to parse, because the outer catch
			// skips it. cachedJson then stays null.
			String userData = prefs.getString("CURRENT_USER_DATA", null);
			if (userData != null)
				cachedJson = new JSONObject(userData);
		} catch (JSONException e) {

		}
	}

	/**
	 * callbackId is reused as the account or user name for the Google and social flows.
	 */
	public static void signInExistingUser(String callbackId, boolean isOnLogin) {

		// On login, a user who is not logged in and is not a guest starts Google sign-in.
		if (isOnLogin && !loggedIn && loginType != 3) {
			accountName = callbackId;
			googleGPSSignIn(callbackId);
			((GoogleGPSBaseActivity) activity).getGameHelper().getApiClient().connect();
		} else {
			if (loggedIn) {
				if (loginType != -1) {
					if (loginType == 0) {
						handleCallBack(2, "", "", callbackId);
						return;
					} else if (loginType == 1) {
						AzureManager.loginUserName = callbackId;
						fbLogin(callbackId);
						return;
					} else if (loginType == 2) {
						accountName = callbackId;
						postGGPSSignin(callbackId);
						return;
					}
				}
			}
			// Reached when not logged in, when the login type is -1 or 3, or when isOnLogin is
			// false without a session. It reports code 3.
			handleCallBack(3, "", "", callbackId);
		}
	}
	
	public static int getCurrentUserType()
	{
		return loginType;
	}
		
}
