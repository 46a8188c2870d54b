/*
 * Connects a cocos2d-x game to the Android host, an Azure mobile service, Azure blob storage,
 * Facebook and Google Play games services through static methods that native code calls. A request
 * builds a Gson body from the shared static session (userId, entityId, loginType), calls
 * mobileServiceClient.invokeApi or a platform API, turns the reply into org.json text, and returns
 * a numeric code through handleCallBack, handleCallBackUserEconomy or callbackLeaderBoardResults
 * on the GL thread. The login paths fill that session through createMobileServiceUser, which saves
 * it to shared preferences and UserProfile.dat. loadAuthInfo restores it at startup and logout
 * clears it. File paths are built from writablePath, so setWritablePath has to run before any file
 * method.
 */
package org.cocos2dx.NautilusCricket2014;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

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
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all login and session state in static fields, so there is one session per process.
 * initialize must run before any other method, because every method reads activity, context or
 * mobileServiceClient.
 *
 * Static bridge between the game and the Android, Facebook, Google Play services and mobile
 * service clients. Every entry point uses activity or context, so both must be set before any
 * call. Results go back through handleCallBack or handleCallBackUserEconomy as a code pair, e.g.
 * 8/9, 88/89, 93/94, 98/99: the first code means success and the second means failure.
 */
public class AzureManager {

	//Azure Client
	public static MobileServiceClient mobileServiceClient = null;
	// for facebook sdk
	public static CallbackManager callbackManager;
	/**
	 * Native callbacks are queued on this view with queueEvent, so they run on the GL renderer
	 * thread and not on the network, AsyncTask or UI thread that produced the result.
	 */
	private static GLSurfaceView glView;
	private static Activity activity = null; // Cocos Activity context
	private static Context context = null; // Application Context
	/**
	 * Replaced by each postOnFaceBookWall call that already holds a token. Its callback is
	 * registered on the shared callbackManager.
	 */
	private static ShareDialog shareDialog;
	/**
	 * Rebuilt on the UI thread by every sendFacebookGameRequests call.
	 */
	private static GameRequestDialog gameRequestDialog;
	/**
	 * Prefix joined straight onto file names (writablePath + "UserProfile.dat"), so it needs a
	 * trailing separator. Until setWritablePath runs it is null, and string joining then yields
	 * paths that begin with the text "null".
	 */
	private static String writablePath;
	private static final String logTag = AzureManager.class.getSimpleName();
	/**
	 * In-memory copy of the {"UserProfile":[profile]} document that createMobileServiceUser
	 * builds. UpdateUserLoginGiftStatus edits entry 0 and saves it again, saveAuthInfo stores it
	 * under CURRENT_USER_DATA, and loadAuthInfo reads it back from there.
	 */
	private static JSONObject cachedJson = null;
	/**
	 * "na" is the not-logged-in marker. Most request methods check it first and report their
	 * failure code without contacting the server.
	 * Starts as "na". FetchUserStats sends it as Id, and a guest Facebook login sends it as
	 * GuestGuid.
	 * Sent as the user key with leaderboard requests. "na" stays in place until assigned
	 * elsewhere.
	 */
	private static String userId = "na";
	/**
	 * Stays -1 until set, and is sent unchanged in requests.
	 * Starts at -1 and is sent as EntityId by FetchUserStats.
	 * -1 until an entity id is assigned; FetchUserAllStats and fetchVodafoneUGifts send it as it
	 * stands.
	 */
	private static int entityId = -1;
	/**
	 * Set from the login reply's userId. After a restart loadAuthInfo sets it to the saved
	 * MobileServiceUser id instead, which for a Facebook session is the Facebook id. getUserName
	 * strips a "custom:" prefix from it for email logins and returns it unchanged for unknown
	 * types.
	 */
	private static String sessionKey = "";
	/**
	 * Becomes true only in saveAuthInfo, or when loadAuthInfo reads USERLOGGEDIN_RC14FLAGSHIP.
	 * signInExistingUser, postFacebookLogin, postGGPSSignin and guestSignIn branch on it together
	 * with loginType.
	 */
	private static boolean loggedIn = false;
	private static int loginType = -1;// 0: Email Id, 1: facebook, 2: Google,
										// 3: Guest
	private static String googleName = "";
	/**
	 * Saved under GUEST_NAME_RC14FLAGSHIP and returned by getUserName for guest sessions. Like
	 * googleName, it comes back as "undefined" when the key is missing.
	 */
	private static String guestName = "";
	private static List<JSONObject> profileList = new ArrayList<JSONObject>();
	/**
	 * versionName of this app's own package, read in initialize. It stays "0.0" when the package
	 * lookup throws.
	 */
	private static String appVersion = "0.0";
	/**
	 * initialize sets this to false, so showDebuglog prints nothing unless enableLogging(true)
	 * runs later.
	 */
	private static boolean loggingEnabled = false;
	/**
	 * The Google sign-in paths store the caller's callback id here, not an account name.
	 */
	public static String accountName;
	/**
	 * Callback id of the Facebook login in progress. The FacebookCallback handlers report
	 * kLoginFailure to it when login is cancelled or fails.
	 */
	private static String loginUserName;
	/**
	 * Request code that showLeaderBoard passes to startActivityForResult.
	 */
	public static int defaultCode = 9999;
	public static int requestCode = 9999;
	/**
	 * Preference key for the raw videoAdsConfig string, written by fetchGlobalConfiguration and by
	 * UpdateUserDataRevision.
	 */
	public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
	/**
	 * The gift acknowledgement near the end of the class stores its gift id here, and its callback
	 * id in defaultBlobName.
	 */
	public static String defaultBlobPath = "";
	public static String defaultBlobName = "";
	public static String storedValue = "";
	public static String storedExtraValue = "";
	public static String stringValue = "";
	public static String configValue = "";
	public static String sharedValue;
	// When set, a successful Facebook login continues with the pending wall post.
	private static boolean loginInProgress = false;
	private static String pendingRequestId = "";
	private static List<LeaderBoardData> leaderBoardDataList = new ArrayList<LeaderBoardData>();
	private static List<String> idList = new ArrayList<String>();
	private static int itemCount = 0;
	private static JSONArray cachedJsonArray = null;
	private static JSONArray pendingJsonArray = null;
	// Pending Google leaderboard results: the player's own score and the fetched score page
	private static int requestCount = 0;
	/**
	 * The page of top scores from loadTopScores, or null between rounds.
	 */
	private static JSONArray friendsArray = null;
	/**
	 * The player's own score row (zero or one element), or null between rounds.
	 */
	private static JSONArray leaderBoardArray = null;
	private static boolean stateFlag = false;

	/**
	 * Codes passed to handleCallBack. They come in success/failure pairs, e.g. 6/7 for Facebook
	 * login and 23/24 for the leaderboard stats upload.
	 */
	public final static int kLoginSuccesful = 6;
	public final static int kLoginFailure = 7;
	/**
	 * Reported once Facebook profile data is available. It comes before the mobile service login
	 * outcome, not in place of it.
	 */
	public final static int kGetInfo = 10;
	public final static int kUpdateLeaderBoardStatsSuccess = 23;
	public final static int kUpdateLeaderBoardStatsFailure = 24;
	public final static int kFetchUserStats = 25;
	public final static int kFetchUserStatsCallFailed = 26;

	/**
	 * Despite the name, this is the failure code for the Google sign-in paths (googleLogin,
	 * getTokenAndLogin, postGGPSSignin).
	 */
	public final static int kNetworkErrorMessageFailure = 9;

	/**
	 * Stores the GL view, activity and application context, creates the Facebook CallbackManager
	 * and the mobile service client, then restores a saved session with loadAuthInfo. The activity
	 * must be the game's main activity class, because it is cast to that type at once. If
	 * applicationUrl is malformed, the exception is printed and mobileServiceClient stays null.
	 * Calls that use it then throw NullPointerException, starting with loadAuthInfo when a saved
	 * session exists.
	 */
	public static void initialize(Context cxt, GLSurfaceView v, Activity act,
			String applicationUrl, String appKey) {
		glView = v;
		activity = act;
		context = cxt;
		// A single CallbackManager serves the login, share and game-request callbacks registered
		// later in this class.
		callbackManager = CallbackManager.Factory.create();
		((NautilusCricket2014) activity).setActiveState(false);
		// Debug output is off from the start. enableLogging is private, and this is the call that
		// sets it.
		enableLogging(false);

		try {
			// Reads this app's own package. On NameNotFoundException the stack trace is printed
			// and appVersion keeps "0.0".
			appVersion = context.getPackageManager().getPackageInfo(
					"org.cocos2dx.NautilusCricket2014", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			// applicationUrl is the mobile service endpoint. invokeApi calls throughout the class
			// go through this client.
			mobileServiceClient = new MobileServiceClient(applicationUrl,
					context);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Must follow client creation, because a saved session is installed on
		// mobileServiceClient.
		loadAuthInfo();
	}

	public static boolean isUserLoggedIn() {
		return loggedIn;
	}

	private static void enableLogging(boolean enableLog) {
		loggingEnabled = enableLog;
	}

	/**
	 * Log.d wrapper gated by loggingEnabled. A few methods, such as fetchBattleInvitations and
	 * fetchAsynchronousBattles, call Log or System.out directly and print regardless of the flag.
	 */
	private static void showDebuglog(String tag, String log) {
		if (loggingEnabled)
			Log.d(tag, log);
	}

	/**
	 * Returns true only when an active network exists and reports itself both connected and
	 * available. No active network, or any exception (including a null activity before
	 * initialize), gives false.
	 */
	public static boolean isNetworkAvailable() {
		boolean isAvailable = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectivity.getActiveNetworkInfo();

			// getActiveNetworkInfo returns null when there is no active network. isAvailable then
			// stays false.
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

	/**
	 * Registers an email account through CustomRegistration. Reports 0 on success and 1 on
	 * failure. The failure message is the server's response body when there is one, and a fixed
	 * network text otherwise. The success reply is not read, so no session is created; a later
	 * customLogin does that.
	 */
	public static void registerNewUser(final String fullname,
			final String username, final String email, final String password,
			final String callbackId) {
		JsonObject parameters = new JsonObject();
		parameters.addProperty("username", username);
		parameters.addProperty("password", password);
		parameters.addProperty("emailid", email);
		parameters.addProperty("fullname", fullname);
		// A guest session (loginType 3) sends IsGuestUser true and its userId as GuestGuid. Other
		// sessions send false and "na". The same pair is sent by the Facebook and Google logins.
		parameters.addProperty("IsGuestUser", loginType == 3);
		parameters.addProperty("GuestGuid", loginType == 3 ? userId : "na");

		showDebuglog(logTag, "[registerNewUser] calling cleint api");
		mobileServiceClient.invokeApi(
				"CustomRegistration", parameters, new ApiJsonOperationCallback() {
					@Override
					public void onCompleted(JsonElement arg0,
							Exception arg1, ServiceFilterResponse arg2) {

						// A non-null exception means the call failed. When a response object also
						// exists, its content becomes the message passed to the native side.
						if (arg1 != null) {
							if (arg2 != null) {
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

	/**
	 * Logs in with username and password through CustomLogin. On success
	 * createMobileServiceUser(reply, 0) installs an email session and code 2 is reported. A failed
	 * call, a null reply or a profile that cannot be built reports 3. Platform is fixed to
	 * Android.
	 */
	public static void customLogin(String username, String password,
			final String callbackId) {
		JsonObject parameters = new JsonObject();
		parameters.addProperty("username", username);
		parameters.addProperty("password", password);
		parameters.addProperty("Platform", "Android");
		// The push id is read from the main activity. A null id leaves PushRegistrationId out of
		// the request.
		if (((NautilusCricket2014) activity).getPushRegistrationId() != null)
			parameters.addProperty("PushRegistrationId",
					((NautilusCricket2014) activity).getPushRegistrationId());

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
							// Reached after createMobileServiceUser has set the session and saved
							// it, so native code can read UserProfile.dat from this point.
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
	 * Turns a login reply into the current session. It sets userId from uid, sessionKey and
	 * entityId (-1 when absent) and loginType, and installs a MobileServiceUser with the returned
	 * token on the client. It then writes the profile to UserProfile.dat, caches it in cachedJson
	 * and saves everything through saveAuthInfo. Returns false for a null reply or when building
	 * the profile throws JSONException. Absent required keys (uid, userId, the token,
	 * userdatablobname, or the type's id key) make get(...) return null, and the
	 * NullPointerException that follows propagates to the caller.
	 */
	static boolean createMobileServiceUser(JsonElement olble, int typeOfLogin) {
		if (olble == null) {
			return false;
		}
		JsonObject metaData = olble.getAsJsonObject();
		// uid becomes userId, which most requests send as Id or SenderId.
		userId = metaData.get("uid").getAsString();
		sessionKey = metaData.get("userId").getAsString();
		// A reply without entityId leaves the session field at -1. The profile built below stores
		// 0 for the same case.
		entityId = metaData.get("entityId") != null ? metaData.get("entityId")
				.getAsInt() : -1;
		loginType = typeOfLogin;
		// The Google or guest name is put on this editor in the type branch and committed once
		// after it.
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit();

		String uniqueId = null;
		// The MobileServiceUser id depends on typeOfLogin: the server userId for email (0) and
		// guest (3), facebookid for Facebook (1), googleid for Google (2). Any other value leaves
		// uniqueId null.
		if (typeOfLogin == 0) {
			uniqueId = metaData.get("userId").getAsString();
		} else if (typeOfLogin == 1) {
			uniqueId = metaData.get("facebookid").getAsString();
		} else if (typeOfLogin == 2) {
			// For Google logins the server userId is kept as googleName, stored under
			// GOOGLE_NAME_RC14FLAGSHIP, and used again as sessionKey.
			googleName = metaData.get("userId").getAsString();
			editor.putString("GOOGLE_NAME_RC14FLAGSHIP", googleName);
			sessionKey = googleName;
			uniqueId = metaData.get("googleid").getAsString();
		} else if (typeOfLogin == 3) {
			// Guest replies must carry guestname. It becomes guestName and getUserName returns it
			// for guests.
			guestName = metaData.get("guestname").getAsString();
			editor.putString("GUEST_NAME_RC14FLAGSHIP", guestName);
			uniqueId = metaData.get("userId").getAsString();
		}

		// commit writes synchronously, so the names are on disk before saveAuthInfo opens the same
		// preference file.
		editor.commit();

		MobileServiceUser user = new MobileServiceUser(uniqueId);
		// The token from the reply is attached to the user. invokeApi calls made after
		// setCurrentUser carry it.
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
			// Optional numeric and flag fields fall back to 0, false or "-", so every profile key
			// listed here is present in the file.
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
			// userType records typeOfLogin, using the same 0 to 3 scheme as loginType.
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
			// The server key is isfbRewardGiven and the profile key is isFBRewardGiven.
			// UpdateUserLoginGiftStatus later sets the profile key.
			userData.put("isFBRewardGiven",
					metaData.get("isfbRewardGiven") != null ? metaData.get(
							"isfbRewardGiven").getAsBoolean() : false);
			userData.put("isGoogleRewardGiven",
					metaData.get("isGoogleRewardGiven") != null ? metaData.get(
							"isGoogleRewardGiven").getAsBoolean() : false);
			userData.put("isWelcomeGiftGiven",
					metaData.get("isWelcomeGiftGiven") != null ? metaData.get(
							"isWelcomeGiftGiven").getAsBoolean() : false);

			// Wrapped as {"UserProfile":[profile]}. UpdateUserLoginGiftStatus relies on this shape
			// when it reads entry 0.
			JSONObject finalProfilejson = new JSONObject();
			JSONArray userInfoArray = new JSONArray();
			userInfoArray.put(userData);
			finalProfilejson.put("UserProfile", userInfoArray);

			// An empty superKeyName makes writeToFile write finalProfilejson unchanged, replacing
			// any earlier UserProfile.dat.
			writeToFile("UserProfile.dat", "",
					finalProfilejson);
			// Assigned before saveAuthInfo so that CURRENT_USER_DATA stores this new profile and
			// not the previous one.
			cachedJson = finalProfilejson;
			// Sets loggedIn and saves ids, token, type, entityId, names and cachedJson in one
			// commit.
			saveAuthInfo(user);
		} catch (JSONException e) {
			// Only JSONException is caught here. userId, sessionKey, entityId, loginType and the
			// client user have already been changed when false is returned.
			showDebuglog(logTag,
					"[MobileServiceCommonDefines.kEventLoginFailed] Error: "
							+ e.getLocalizedMessage());
			return false;
		}
		return true;
	}

	/**
	 * Tells the server that the login reward of type rewardtype was granted. The reply's loginType
	 * picks which cached profile flag to set: 1 sets isFBRewardGiven, 2 isGoogleRewardGiven, 4
	 * isWelcomeGiftGiven, and other values change nothing. The profile is then saved to
	 * preferences and UserProfile.dat and 83 is reported. A failed call reports 84.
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
							// With no cached profile, a successful call reports nothing.
							if (cachedJson != null) {
								try {
									JsonObject jsonObject = arg0.getAsJsonObject();
									int rewardType = jsonObject
											.get("loginType") != null ? jsonObject
											.get("loginType").getAsInt() : -1;

									// A reply without loginType (-1) skips the save but still
									// reports 83.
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
										// Saved twice: under CURRENT_USER_DATA, which loadAuthInfo
										// reads, and to UserProfile.dat.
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
									// A JSON error is printed, and the native side receives no
									// code for this request.
									e.printStackTrace();
								}
							}
						}
					}
				});
	}

	/**
	 * Guest sessions keep their session and lose only UserDefaultConfigFile.dat. For other login
	 * types it signs out of Facebook and Google, resets every session field to its logged-out
	 * value, clears the shared preferences and logs out the mobile service client. It then deletes
	 * the profile, config, friends and save files under writablePath. Each deleteFile result is
	 * only logged.
	 */
	public static void logout() {
		if(loginType == 3)	//guest
		{
			showDebuglog(logTag,"File Deleted UserDefaultConfigFile: "+deleteFile("UserDefaultConfigFile.dat"));
		}else{
			// facebookLogout acts only when a Facebook token exists. googleLogout always delegates
			// to the main activity.
			facebookLogout();
			googleLogout();
			userId = "na";
			entityId = -1;
			cachedJson = null;
			sessionKey = "";
			loggedIn = false;
			loginType = -1;
			googleName = "";
			guestName = "";
			// MODE_MULTI_PROCESS opens the same PREFS_RC14FLAGSHIP_PRODUCTION file used elsewhere
			// with mode 0, so clearing it removes every saved session key.
			SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION",
					Context.MODE_MULTI_PROCESS);
			prefs.edit().clear().commit();
			// Drops the client's current user, so later invokeApi calls carry no token until the
			// next login.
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
			
			// Per-season files use the suffixes 2008 to 2015 inclusive: eight levelSaveFile_ and
			// eight levelStatFile_ names, e.g. levelSaveFile_2008.
			for (int i = 2008; i <= 2015; i++) {
				deleteFile("levelSaveFile_"+i);
				deleteFile("levelStatFile_"+i);	
			}
			deleteFile("RoadToRCPLSaveFile_default");
			// RoadToRCPLSaveFile_ uses suffixes 2008 to 2016 inclusive (nine files), plus the
			// _default file deleted just above.
			for (int i = 2008; i <= 2016; i++) {
				deleteFile("RoadToRCPLSaveFile_"+i);
			}
		}
		
	}
	
	/**
	 * Deletes writablePath + fileName and returns File.delete's result. A missing file or any
	 * exception gives false, and nothing is thrown.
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
	 * Picks the display name by login type. Email logins strip "custom:" from sessionKey, Facebook
	 * returns the stored Facebook user id, and Google and guest sessions return their saved names.
	 * An unknown type (-1) returns sessionKey as it is.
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
	 * Runs only when a Facebook token exists. It logs out, clears the cached Facebook user and
	 * clears the whole preference file. That also removes the saved mobile service session, so the
	 * next loadAuthInfo starts logged out.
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
	 * Marks the session logged in and saves it in one commit: the MobileServiceUser id and token,
	 * userId, loggedIn, loginType, entityId, the Google or guest name, the Facebook state and
	 * cachedJson. loadAuthInfo reads the same keys back.
	 */
	public static void saveAuthInfo(MobileServiceUser user) {
		loggedIn = true;
		SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0);
		SharedPreferences.Editor editor = prefs.edit();
		// The presence of this key is what loadAuthInfo uses to decide whether a saved session
		// exists.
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
		// Facebook state is saved for every login type, not only for Facebook sessions.
		editor.putBoolean(FacebookUser.getLoggedInKey(), FacebookUser
				.getInstance().isLoggedIn());
		if (FacebookUser.getInstance().getUserData() != null)
			editor.putString(FacebookUser.getCurrentFbUserKey(),
					FacebookUser.getInstance().getUserData().toString());
		// Friend ids are saved as a string set only when friends are cached. loadAuthInfo parses
		// each string back as one JSON object.
		if (FacebookUser.getInstance().getFriends() != null)
			editor.putStringSet(FacebookUser.getFriendsKey(), FacebookUser
					.getInstance().getFriendIds());

		if (cachedJson != null) {
			editor.putString("CURRENT_USER_DATA", cachedJson.toString());
		}

		// commit is synchronous, so the session is on disk before the login callback reports
		// success.
		editor.commit();

	}

	/**
	 * Restores a saved session at startup. When a MobileServiceUser id is stored, the user and
	 * token go onto mobileServiceClient and the ids, type and names come back from preferences; a
	 * Google session also starts connecting the Google API client. Otherwise the session fields
	 * take their logged-out values and the stored flag and type are overwritten. Facebook state
	 * and the cached profile are restored in both cases.
	 */
	public static void loadAuthInfo() {

		SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0);
		boolean hasAuthenticationToken = false;
		// getString returns the "undefined" default when the key is absent, and that selects the
		// logged-out branch below.
		String uid = prefs.getString("UID_RC14FLAGSHIP", "undefined");
		// check if mobile service auth token is available
		if (uid == "undefined") {
			hasAuthenticationToken = false;
		} else {
			hasAuthenticationToken = true;
		}

		if (hasAuthenticationToken) {
			String token = prefs.getString("TKN_RC14FLAGSHIP", "undefined");
			// The saved id and token are installed without a server check, so requests after
			// startup go out as this user.
			MobileServiceUser user = new MobileServiceUser(uid);
			user.setAuthenticationToken(token);
			mobileServiceClient.setCurrentUser(user);
			userId = prefs.getString("USER_GUID_RC14FLAGSHIP", "na");
			entityId = prefs.getInt("USER_ENTITY_ID_RC14FLAGSHIP", -1);
			// sessionKey becomes the saved MobileServiceUser id: the server userId for email and
			// guest sessions, the Facebook or Google id for the others.
			sessionKey = user.getUserId();
			loggedIn = prefs.getBoolean("USERLOGGEDIN_RC14FLAGSHIP", false);
			loginType = prefs.getInt("USER_TYPE_RC14FLAGSHIP", -1);
			// Missing names come back as "undefined", unlike the empty strings used in the
			// logged-out branch.
			googleName = prefs.getString("GOOGLE_NAME_RC14FLAGSHIP", "undefined");
			guestName = prefs.getString("GUEST_NAME_RC14FLAGSHIP", "undefined");
			
			// Requires the activity to extend GoogleGPSBaseActivity. connect is asynchronous, and
			// the connection result arrives in the activity.
			if (loginType == 2) {
				((GoogleGPSBaseActivity) activity).getGameHelper().getApiClient()
						.connect();
			}
			
		} else {
			// The same logged-out values the fields start with and that logout sets.
			userId = "na";
			entityId = -1;
			sessionKey = "";
			loggedIn = false;
			loginType = -1;
			googleName = "";
			guestName = "";
			SharedPreferences.Editor editor = prefs.edit();
			// Only the logged-in flag and type are rewritten. Other keys in the file are left as
			// they are.
			editor.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", false);
			editor.putInt("USER_TYPE_RC14FLAGSHIP", -1);
			editor.commit();
		}

		try {
			boolean isLoggedIn = prefs
					.getBoolean(FacebookUser.getLoggedInKey(), false);
			FacebookUser.getInstance().setLoggedIn(isLoggedIn);
			// Facebook user data and friends are reloaded from preferences only when the stored
			// flag says logged in and the in-memory user lacks one of them.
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

				// Each set entry is parsed as one friend object. A bad entry leaves friends unset,
				// because setFriends runs only after the whole loop.
				Set<String> friendsDataStr = prefs.getStringSet(
						FacebookUser.getFriendsKey(), null);
				if (friendsDataStr != null) {
					try {
						jArray = new JSONArray();
						for (String friend : friendsDataStr) {
							jArray.put(new JSONObject(friend));
						}
						FacebookUser.getInstance().setFriends(jArray);
					} catch (JSONException e) {

					}
				}

			}

			// Runs for both branches, so a cached profile is restored even when no session id was
			// saved.
			String userData = prefs.getString("CURRENT_USER_DATA", null);
			if (userData != null)
				cachedJson = new JSONObject(userData);
		} catch (JSONException e) {

		}
	}

	/**
	 * Resumes a login. With isOnLogin true and no session, for any type except guest, it starts
	 * Google Games sign-in and connects the client. Otherwise a logged-in session is resumed by
	 * type: email reports 2 at once, Facebook runs fbLogin and Google runs postGGPSSignin. Every
	 * other case, including guests, unknown types and no session, reports 3. The callback id is
	 * also kept in accountName or loginUserName for flows that report later.
	 */
	public static void signInExistingUser(String callbackId, boolean isOnLogin) {

		if (isOnLogin && !loggedIn && loginType != 3) {
			accountName = callbackId;
			// googleGPSSignIn posts its work to the UI thread, so the connect call below may run
			// before that work does.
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
			// 3 is the same failure code customLogin reports, so native code handles a missing
			// saved session like a failed email login.
			handleCallBack(3, "", "", callbackId);
		}
	}
	
	public static int getCurrentUserType()
	{
		return loginType;
	}

	/**
	 * Starts or resumes a Facebook login. Without a current token it requests read permissions and
	 * registers a callback that goes on to fetchUserInformationAndLogin; cancel and error report
	 * kLoginFailure to loginUserName. With a token it goes on at once.
	 */
	private static void fbLogin(String callBack) {
		// Cleared so that the wall-post login callback, if that is the one that receives the
		// result, continues with fetchUserInformationAndLogin instead of posting.
		loginInProgress = false;
		loginUserName = callBack;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken == null)
		{
			// The permissions asked for are email, public_profile, user_friends and
			// publish_actions.
			LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email","public_profile", "user_friends", "publish_actions"));
			// The SDK delivers the login result through callbackManager.onActivityResult, so the
			// activity has to forward its results to callbackManager.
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
		            AzureManager.handleCallBack(kLoginFailure, "Unable to communicate with server, please check your network connection and try again.", "", loginUserName);
			    }

			    @Override
			    public void onError(FacebookException error) {
		            AzureManager.handleCallBack(kLoginFailure, "Unable to communicate with server, please check your network connection and try again.", "", loginUserName);
			    }
			});
		} else {
			AccessToken.setCurrentAccessToken(accessToken);
			fetchUserInformationAndLogin(loginUserName);
		}

	}

	/**
	 * Collects the Facebook friends list and the user's profile, then signs in to the mobile
	 * service. Friends are requested only when not cached and user_friends was granted. The
	 * profile is requested only when not cached. When the profile is requested, its callback runs
	 * postFacebookLogin and the batch callback reports kGetInfo. When it is cached, kGetInfo is
	 * reported and postFacebookLogin runs at once. A missing or expired token returns without any
	 * callback.
	 */
	private static void fetchUserInformationAndLogin(String callBack)
	{
		final AccessToken currentToken = AccessToken.getCurrentAccessToken();
		if (currentToken == null || currentToken.isExpired()) {
			return;
		}
		final String callbackTarget = callBack;
		// The requests share one batch, so friends and profile go out in a single round trip.
		GraphRequestBatch batch = new GraphRequestBatch();

		if (FacebookUser.getInstance().getFriends() == null) {
			// Without the user_friends permission no friends request is built and friends stay
			// uncached.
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
				// picture is requested so that cacheFacebookFriends can store each friend's
				// picture URL.
				parameters.putString("fields", "name,first_name,last_name,picture");
				friendsRequest.setParameters(parameters);
				batch.add(friendsRequest);
			}
		}else {
			// Friends already in memory are written to FBUserFriendsData.dat again.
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
								// jsonObject becomes the Facebook user data and feeds
								// postFacebookLogin. A null object reports kLoginFailure.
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
			// from these fields. One missing field fails that login.
			parameters2.putString("fields",
					"email,first_name,gender,last_name,link,locale,name,verified,picture");
			meRequest.setParameters(parameters2);
			batch.add(meRequest);

			// True here, since the me request was just added. kGetInfo goes out when the whole
			// batch finishes, while postFacebookLogin's server call may still be running.
			if (batch.size() > 0) {
				batch.addCallback(new GraphRequestBatch.Callback() {
					@Override
					public void onBatchCompleted(GraphRequestBatch graphRequests) {
						handleCallBack(kGetInfo, "", "", callbackTarget);
					}
				});
				
				batch.executeAsync();			
			}
			
		} else {
			try {
				// The friends request, if one was added above, still has to go out.
				if (batch.size() > 0)
					batch.executeAsync();
				// kGetInfo is sent before the server login, whose outcome follows as
				// kLoginSuccesful or kLoginFailure.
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
	 * Writes a short copy of the Graph friends list to FBUserFriendsData.dat under writablePath as
	 * {"FriendsData":[...]}, keeping url, id, name, first_name and last_name per friend. Null or
	 * empty input writes nothing. A friend missing any of those fields, or the picture object,
	 * throws, and the outer catch drops the whole write.
	 */
	private static void cacheFacebookFriends(JSONArray friends) {
		try {
			FileWriter fw = null;

			if (friends != null) {
				int friendCount = friends.length();

				// With zero friends only a log line is written, and any earlier
				// FBUserFriendsData.dat stays in place.
				if (friendCount != 0) {
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < friendCount; i++) {
						JSONObject o = friends.getJSONObject(i);
						JSONObject friendObject = new JSONObject();
						// The url comes from picture.data.url, which exists because the friends
						// request asked for the picture field.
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

					String fileName = getWritablePath() + "FBUserFriendsData.dat";

					try {
						fw = new FileWriter(fileName);
						fw.write(jsonObject.toString());
					} catch (IOException e) {
						showDebuglog(logTag, "[cacheFacebookFriends] Error while writing file: " + "FBUserFriendsData.dat");
						e.printStackTrace();
					} finally {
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

	/**
	 * Signs the Facebook user in to the mobile service through Facebook/FBLogin. A Facebook
	 * session already in place (loggedIn with loginType 1) reports kLoginSuccesful without a
	 * request. Otherwise it sends the profile fields, the guest link, a picture URL and the push
	 * id. Success installs the session with createMobileServiceUser(reply, 1). A profile without
	 * email, id, name, first_name, last_name, gender or locale reports kLoginFailure before any
	 * request.
	 */
	public static void postFacebookLogin( JSONObject jsonUserObject, final String callBack) {
		final String  callbackTarget = callBack;
		// This is the path a resumed Facebook session takes from signInExistingUser, so restarting
		// the app does not call the server login again.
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
				// A guest account is linked by sending the guest's userId as GuestGuid. Other
				// sessions send "na".
				updateFacebookInfo.addProperty("IsGuestUser", (loginType == 3) ? true : false);
				updateFacebookInfo.addProperty("GuestGuid", (loginType == 3) ? userId : "na");
				// %1$s takes the Facebook id, giving the Graph picture URL for a square 150 by 150
				// image.
				updateFacebookInfo.addProperty("Url", String.format("http://graph.facebook.com/%1$s/picture?type=square&&width=150&&height=150", jsonUserObject.getString("id")));
				updateFacebookInfo.addProperty("Platform", "Android");
				if(((NautilusCricket2014)activity).getPushRegistrationId() != null)
					updateFacebookInfo.addProperty("PushRegistrationId", ((NautilusCricket2014)activity).getPushRegistrationId());
				
			} catch (final JSONException exception) {
				showDebuglog(logTag, "[postFacebookLogin] Error: " + exception);
	 			handleCallBack(kLoginFailure, "Unable to communicate with server, please check your network connection and try again.", "", callbackTarget);
				return;
			}

			showDebuglog(logTag, "[postFacebookLogin] calling client api");

			mobileServiceClient.invokeApi("Facebook/FBLogin", updateFacebookInfo, new ApiJsonOperationCallback() {

				@Override
				public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {

					if (exception != null) {
						showDebuglog(logTag, "[postFacebookLogin] Error: " + exception.getLocalizedMessage());
						// When a response is present, its getContent() value replaces the generic text as
						// the failure message.
						if (response != null) {
				 			handleCallBack(kLoginFailure, response.getContent(), "", callbackTarget);
						} else {
				 			handleCallBack(kLoginFailure, "Unable to communicate with server, please check your network connection and try again.", "", callbackTarget);
						}
					} else {
			            // Type 1 makes facebookid the MobileServiceUser id and records loginType
			            // 1.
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
	 * Reads UserLeaderBoardStats.dat, sends its UserLeaderBoardStats array to
	 * UpdateLeaderBoardAttributes3, and reports 23 with the updated row ids as
	 * {"UpdateLeaderBoardStats":[{"id":...}]}. A missing or unreadable file, a null or empty
	 * reply, or a parse error reports 24.
	 */
	public static void updateLeaderBoardStats(final String callBack) {
	 	try {
	 		final String callbackTarget = callBack;
	 		File f = new File(writablePath + "UserLeaderBoardStats.dat");
	 		// The whole file is read into one buffer sized from File.length. A missing file gives
	 		// length 0, and the FileInputStream constructor then throws into the outer catch,
	 		// which reports 24.
	 		byte[] buffer = new byte[(int)f.length()];
	 		FileInputStream fis = new FileInputStream(f);
	 		fis.read(buffer);
	 		fis.close();

	 		// Bytes are decoded with the platform default charset.
	 		String jsonString = new String(buffer);
	 		Gson gson = new Gson();
	 		JsonElement json = gson.fromJson(jsonString, JsonElement.class);
	 		// The file must hold an object with a UserLeaderBoardStats array. That array, not the
	 		// object, is the request body.
	 		JsonArray leaderBoardStats = json.getAsJsonObject().get("UserLeaderBoardStats").getAsJsonArray();
			
			showDebuglog(logTag, "[updateLeaderBoardStats] calling client api");

			mobileServiceClient.invokeApi("UpdateLeaderBoardAttributes3", leaderBoardStats, new ApiJsonOperationCallback() {

				@Override
				public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {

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
									// Only each row's id is kept. A row without id throws and
									// reports 24.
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
					} else {
						handleCallBack(kUpdateLeaderBoardStatsFailure, "Unable to communicate with server, please check your network connection and try again.", "", callbackTarget);
					}
				}
			});
	 	} catch(Exception e) {
			showDebuglog(logTag, "[updateLeaderBoardStats] Exception: " + e);
			// Uses callBack directly because callbackTarget is declared inside the try block.
			handleCallBack(kUpdateLeaderBoardStatsFailure, "Unable to communicate with server, please check your network connection and try again.", "", callBack);
	 	}
	}

	/**
	 * Fetches career stats for the session and reports 25 with {"UserStats":[stats]}. Missing
	 * fields default to 0, 0.0 or "-", depending on type. A failed call, a null reply or a
	 * conversion error reports 26.
	 */
	public static void FetchUserStats(final String callBack) {
		final String callbackTarget = callBack;
		JsonObject fetchUserStats = new JsonObject();

		fetchUserStats.addProperty("Id", userId);
		fetchUserStats.addProperty("EntityId", entityId);
		
		showDebuglog(logTag, "[FetchUserStats] calling client api");

		mobileServiceClient.invokeApi("FetchUserStats", fetchUserStats, new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
		 		if (exception != null) {
		 			// exception while executing
		 			handleCallBack(kFetchUserStatsCallFailed, "Unable to communicate with server, please check your network connection and try again.", "", callbackTarget);
		 		} else if (result != null) {
		 			try {
						// copy the returned stats into a JSON object
		 				JsonObject  object = result.getAsJsonObject();
		 				JSONObject json = new JSONObject();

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

		 				// The single stats object is wrapped in a one-element UserStats array.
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
	 * Checks that Google Play services is available. If so it opens the account picker, whose
	 * result returns to the activity with request code 1000. Otherwise it reports
	 * kNetworkErrorMessageFailure to callBack.
	 */
	public static void googleLogin(String callBack){
            		
		// Any result other than SUCCESS, including states where services need an update, is
		// reported as a network failure.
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
		// Only accounts of type com.google are offered, and alwaysPromptForAccount is false.
		Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes, false, null,
				null, null, null);
		// Request code 1000 identifies the picker result when it comes back to the activity.
		activity.startActivityForResult(intent, 1000);
	}

	/**
	 * Continues the account-picker flow. A null account reports kNetworkErrorMessageFailure, and
	 * no network reports it with a retry message. Otherwise GoogleTokenAndLoginTask runs with the
	 * plus.login OAuth scope.
	 */
	public static void getTokenAndLogin(String accountName) {

		// callBack is fixed to an empty string, so these failures reach the native side with no
		// callback id.
		final String callBack = "";
		if (accountName == null) {
			handleCallBack(kNetworkErrorMessageFailure, "Unable to communicate " +
							"with server, please check your network connection and try again.",
					"", callBack);
		} else {
			if (isNetworkAvailable() == true) {
				// The task gets the main activity, the scope string and the chosen account name.
				new GoogleTokenAndLoginTask((NautilusCricket2014)activity, "oauth2:https://www.googleapis" +
						".com/auth/plus.login", accountName)
						.execute();
			} else {
				handleCallBack(kNetworkErrorMessageFailure,
						"Not Connected to Internet. Please retry...", "", callBack);

			}
		}
	}

    /**
     * Fetches the global configuration from GlobalConfig, or GlobalConfigDebug when isDebug is
     * true, and writes it to GlobalConfiguration.dat as {"GlobalConfiguration":[config]}. Missing
     * keys get defaults: "-", false, 0, or 1 for adTypeAndroid. It also saves videoAdsConfig, the
     * server app version and both ad types to preferences, then reports 12. Any failure reports
     * 13.
     */
    public static void fetchGlobalConfiguration(final String callBackId, boolean isDebug) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Platform", "Android");
        // Sends the session's userId and entityId, so before login the server receives "na" and
        // -1.
        jsonObject.addProperty("UserId", userId);
        jsonObject.addProperty("UserEntityId", entityId);
        showDebuglog(logTag, "[fetchGlobalConfiguration] calling client api  request: " + jsonObject);

        String endPoint = "GlobalConfig";
        if (isDebug) {
            endPoint += "Debug";
        }

        mobileServiceClient.invokeApi(endPoint, jsonObject, new ApiJsonOperationCallback() {
            @Override
            public void onCompleted(JsonElement jsonElement, Exception e, ServiceFilterResponse response) {
                if (e != null) {
                    showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] 111 exception: " + e.getLocalizedMessage());
                    showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] 111 exception: " + e.getMessage());

                    handleCallBack(13, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                } else if (jsonElement != null) {
                    try {
                        JsonObject item = jsonElement.getAsJsonObject();
                        // A field sent as JSON null counts as absent.
                        item.entrySet().removeIf(field -> field.getValue().isJsonNull());
                        JSONObject globalConfiguration = new JSONObject();
                        globalConfiguration.put("id", (item.get("id") != null) ? item.get("id").getAsString() : "-");
                        globalConfiguration.put("appplatform", (item.get("appplatform") != null) ? item.get("appplatform").getAsString() : "-");
                        globalConfiguration.put("datafileversion", (item.get("datafileversion") != null) ? item.get("datafileversion").getAsString() : "-");
                        globalConfiguration.put("datafilename", (item.get("datafilename") != null) ? item.get("datafilename").getAsString() : "-");
                        globalConfiguration.put("appversion", (item.get("appversion") != null) ? item.get("appversion").getAsString() : "-");
                        globalConfiguration.put("forceupdate", (item.get("forceupdate") != null) ? item.get("forceupdate").getAsBoolean() : false);
                        globalConfiguration.put("globaliapversion", (item.get("globaliapversion") != null) ? item.get("globaliapversion").getAsString() : "-");
                        globalConfiguration.put("offlineadsversion", (item.get("offlineadsversion") != null) ? item.get("offlineadsversion").getAsString() : "-");
                        globalConfiguration.put("offlineadsblobname", (item.get("offlineadsblobname") != null) ? item.get("offlineadsblobname").getAsString() : "-");
                        globalConfiguration.put("quizversion", (item.get("quizversion") != null) ? item.get("quizversion").getAsString() : "-");
                        globalConfiguration.put("quizblobname", (item.get("quizblobname") != null) ? item.get("quizblobname").getAsString() : "-");
                        globalConfiguration.put("challengeModeFileversion", (item.get("challengeModeFileversion") != null) ? item.get("challengeModeFileversion").getAsString() : "-");
                        globalConfiguration.put("challengeModeFileName", (item.get("challengeModeFileName") != null) ? item.get("challengeModeFileName").getAsString() : "-");
                        globalConfiguration.put("isobsoloete", (item.get("isobsoloete") != null) ? item.get("isobsoloete").getAsBoolean() : false);
                        globalConfiguration.put("matchFeeData", (item.get("matchFeeData") != null) ? item.get("matchFeeData").getAsString() : "-");
                        globalConfiguration.put("serverGMTDate", (item.get("serverGMTDate") != null) ? item.get("serverGMTDate").getAsString() : "-");
                        globalConfiguration.put("userdatablobname", (item.get("userdatablobname") != null) ? item.get("userdatablobname").getAsString() : "-");
                        globalConfiguration.put("userdatablobrevision", (item.get("userdatablobrevision") != null) ? item.get("userdatablobrevision").getAsInt() : 0);
                        globalConfiguration.put("isuserdatafileuploaded", (item.get("isuserdatafileuploaded") != null) ? item.get("isuserdatafileuploaded").getAsBoolean() : false);
                        globalConfiguration.put("isParticipant", (item.get("isParticipant") != null) ? item.get("isParticipant").getAsBoolean() : false);
                        globalConfiguration.put("eventId", (item.get("eventId") != null) ? item.get("eventId").getAsString() : "-");
                        globalConfiguration.put("squadsBlobversion", (item.get("squadsBlobversion") != null) ? item.get("squadsBlobversion").getAsString() : "-");
                        globalConfiguration.put("squadsBlobname", (item.get("squadsBlobname") != null) ? item.get("squadsBlobname").getAsString() : "-");
                        globalConfiguration.put("coinBalancingBlobversion", (item.get("coinBalancingBlobversion") != null) ? item.get("coinBalancingBlobversion").getAsString() : "-");
                        globalConfiguration.put("coinBalancingBlobname", (item.get("coinBalancingBlobname") != null) ? item.get("coinBalancingBlobname").getAsString() : "-");
                        globalConfiguration.put("isFirstTime", (item.get("isFirstTime") != null) ? item.get("isFirstTime").getAsBoolean() : false);
                        globalConfiguration.put("isFacebookFeedsOn", (item.get("isFacebookFeedsOn") != null) ? item.get("isFacebookFeedsOn").getAsBoolean() : false);
                        globalConfiguration.put("isTwitterFeedsOn", (item.get("isTwitterFeedsOn") != null) ? item.get("isTwitterFeedsOn").getAsBoolean() : false);
                        globalConfiguration.put("isCricinfoScoreOn", (item.get("isCricinfoScoreOn") != null) ? item.get("isCricinfoScoreOn").getAsBoolean() : false);
                        globalConfiguration.put("isCricinfoNewsOn", (item.get("isCricinfoNewsOn") != null) ? item.get("isCricinfoNewsOn").getAsBoolean() : false);
                        globalConfiguration.put("isCricbuzzOn", (item.get("isCricbuzzOn") != null) ? item.get("isCricbuzzOn").getAsBoolean() : false);
                        globalConfiguration.put("notificationBlobversion", (item.get("notificationBlobversion") != null) ? item.get("notificationBlobversion").getAsString() : "-");
                        globalConfiguration.put("notificationBlobname", (item.get("notificationBlobname") != null) ? item.get("notificationBlobname").getAsString() : "-");
                        globalConfiguration.put("rcplChallengeBlobversion", (item.get("rcplChallengeBlobversion") != null) ? item.get("rcplChallengeBlobversion").getAsString() : "-");
                        globalConfiguration.put("rcplChallengeBlobname", (item.get("rcplChallengeBlobname") != null) ? item.get("rcplChallengeBlobname").getAsString() : "-");
                        globalConfiguration.put("canShowUpdate", (item.get("canShowUpdate") != null) ? item.get("canShowUpdate").getAsBoolean() : false);
                        globalConfiguration.put("rewardPercent", (item.get("rewardPercent") != null) ? item.get("rewardPercent").getAsInt() : 0);
                        globalConfiguration.put("unlockChallengeModeMaxLevel", (item.get("unlockChallengeModeMaxLevel") != null) ? item.get("unlockChallengeModeMaxLevel").getAsInt() : 0);
                        globalConfiguration.put("unlockRcplModeMaxLevel", (item.get("unlockRcplModeMaxLevel") != null) ? item.get("unlockRcplModeMaxLevel").getAsInt() : 0);
                        globalConfiguration.put("isCodActive", (item.get("isCodActive") != null) ? item.get("isCodActive").getAsBoolean() : false);
                        globalConfiguration.put("codFileVersion", (item.get("codFileVersion") != null) ? item.get("codFileVersion").getAsString() : "-");
                        globalConfiguration.put("codFileName", (item.get("codFileName") != null) ? item.get("codFileName").getAsString() : "-");
                        globalConfiguration.put("codStartsAt", (item.get("codStartsAt") != null) ? item.get("codStartsAt").getAsString() : "-");
                        globalConfiguration.put("codEndsAt", (item.get("codEndsAt") != null) ? item.get("codEndsAt").getAsString() : "-");
                        globalConfiguration.put("isCheatEnabled", (item.get("isCheatEnabled") != null) ? item.get("isCheatEnabled").getAsBoolean() : false);
                        globalConfiguration.put("isHolidayOfferActive", (item.get("isHolidayOfferActive") != null) ? item.get("isHolidayOfferActive").getAsBoolean() : false);
                        globalConfiguration.put("holidayOfferRewardPercent", (item.get("holidayOfferRewardPercent") != null) ? item.get("holidayOfferRewardPercent").getAsInt() : 0);
                        globalConfiguration.put("holidayOfferDiscountPercent", (item.get("holidayOfferDiscountPercent") != null) ? item.get("holidayOfferDiscountPercent").getAsInt() : 0);
                        // adTypeAndroid defaults to 1 and adTypeAndroid_4x to 0. The preference
                        // writes below and UpdateUserDataRevision use the same defaults.
                        globalConfiguration.put("adTypeAndroid", (item.get("adTypeAndroid") != null) ? item.get("adTypeAndroid").getAsInt() : 1);
                        globalConfiguration.put("nextChallengeDate", (item.get("nextChallengeDate") != null) ? item.get("nextChallengeDate").getAsString() : "-");
                        globalConfiguration.put("adTypeAndroid_4x", (item.get("adTypeAndroid_4x") != null) ? item.get("adTypeAndroid_4x").getAsInt() : 0);
                        globalConfiguration.put("modeTourStartsAt",(item.get("modeTourStartsAt") != null) ? item.get("modeTourStartsAt").getAsString() : "-");
                        globalConfiguration.put("modeBSLStartsAt",(item.get("modeBSLStartsAt") != null) ? item.get("modeBSLStartsAt").getAsString() : "-");
                        globalConfiguration.put("modePSLStartsAt",(item.get("modePSLStartsAt") != null) ? item.get("modePSLStartsAt").getAsString() : "-");
                        globalConfiguration.put("isDiwaliOfferActive",(item.get("isDiwaliOfferActive") != null) ? item.get("isDiwaliOfferActive").getAsBoolean() : false);

                        //Save Video Ads Config
                        JsonElement videoAdsConfig = item.get("videoAdsConfig");
                        // videoAdsConfig goes to preferences as a raw string and is not written to
                        // the file. getAsString requires it to be a JSON primitive, and anything
                        // else throws and reports 13.
                        if (videoAdsConfig != null) {
                            SharedPreferences.Editor editor = activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit();
                            showDebuglog(logTag, "videoAdsConfig: " + videoAdsConfig);

                            // apply already queues the write, and the following commit writes the
                            // same edit synchronously.
                            editor.putString(AzureManager.videoAdsConfigKey, videoAdsConfig.getAsString()).apply();
                            editor.commit();
                        }

                        globalConfiguration.put("googlePlayerID", (item.get("googlePlayerID") != null) ? item.get("googlePlayerID").getAsString() : "-");
                        globalConfiguration.put("vodafoneUStatus", (item.get("vodafoneUStatus") != null) ? item.get("vodafoneUStatus").getAsInt() : -1);

                        JsonElement vodafoneUTermsAndCondition = item.get("vodafoneUTermsAndCondition");
                        // Any value other than "-" is stored as a JSON object text that wraps the
                        // value under one key. Otherwise "-" is stored.
                        if(vodafoneUTermsAndCondition!= null && !"-".equals(vodafoneUTermsAndCondition.getAsString())){
                            globalConfiguration.put("vodafoneUTermsAndCondition", "{ \"VodafoneUTermsAndConditions\":"+vodafoneUTermsAndCondition.getAsString()+"}");
                        }else{
                            globalConfiguration.put("vodafoneUTermsAndCondition", "-");
                        }

                        JSONObject newGlobalJson = new JSONObject();
                        newGlobalJson.put("GlobalConfiguration", new JSONArray().put(globalConfiguration));

                        /******  write to shared preference  ********/
                        SharedPreferences.Editor editor = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit();
                        // These three preferences back getAppVersionServer and the ad type
                        // settings that other code reads.
                        editor.putString("AppVersionOnServer", (item.get("appversion") != null) ? item.get("appversion").getAsString() : "-");
                        editor.putInt("AdTypeAndroid", (item.get("adTypeAndroid") != null) ? item.get("adTypeAndroid").getAsInt() : 1);
                        editor.putInt("AdTypeAndroid_4x", (item.get("adTypeAndroid_4x") != null) ? item.get("adTypeAndroid_4x").getAsInt() : 0);
                        editor.commit();

                        // Rewritten on every successful fetch. UpdateUserDataRevision later reads
                        // this file back and rewrites it.
                        AzureManager.writeToFile("GlobalConfiguration.dat", "", newGlobalJson);
                        showDebuglog(logTag, "[kEventGlobalConfigurationFetchSuccess] ");
                        handleCallBack(12, "", "", callBackId);
                    } catch (Exception ex) {
                        showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] exception: " + ex.getLocalizedMessage());
                        handleCallBack(13, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                    }
                } else {
                    showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] 2222");
                    handleCallBack(13, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                }
            }
        });
    }

    /**
     * Uploads the file at path to blob blobName in containerName, creating the container when it
     * does not exist. Codes are based on eventType: eventType + 1 on success, and eventType + 2
     * when offline or on any storage error. E.g. eventType 40 reports 41 or 42. The upload runs in
     * an AsyncTask background thread, and the callback is queued from there.
     */
    public static void uploadBlob(final String containerName, final String path, final String blobName, final int eventType, final String callBackId) {
        showDebuglog(logTag, "[uploadBlob] containername: " + containerName);
        showDebuglog(logTag, "[uploadBlob] path: " + path);
        showDebuglog(logTag, "[uploadBlob] blobname: " + blobName);
        showDebuglog(logTag, "[uploadBlob] eventType: " + eventType);
        if (!isNetworkAvailable()) {
            // Offline uploads fail at once with eventType + 2 and an empty message.
            handleCallBack(eventType + 2, "", "", callBackId);
        } else {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // The raw AsyncTask receives an Object[]. execute is given a Void[], so the
                    // cast holds.
                    return uploadInBackground((Void[]) params);
                }

                protected Void uploadInBackground(Void... params) {
                    try{
                        // The connection string comes from the azure_storage_connection_string
                        // resource, parsed on each call.
                        CloudStorageAccount storageAccount =
                                CloudStorageAccount.parse(context.getString(R.string.azure_storage_connection_string));
                        CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                        CloudBlobContainer container = blobClient.getContainerReference(containerName);
                        container.createIfNotExists();
                        CloudBlockBlob blob = container.getBlockBlobReference(blobName);
                        // path here is a full file path, unlike downloadBlob, where blobName is
                        // appended to a folder.
                        blob.uploadFromFile(path);
                        showDebuglog(logTag, "[uploadBlob] success: eventType: " + (eventType + 1) + "\tcallBackId: " + callBackId);
                        handleCallBack(eventType + 1, "", "", callBackId);
                    } catch (Exception ex) {
                        showDebuglog(logTag, "[uploadBlob] exception: " + ex.getLocalizedMessage());
                        ex.printStackTrace();
                        handleCallBack(eventType + 2, "", "", callBackId);
                    }
                    return null;
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Downloads blobName from containerName to path + blobName on a background thread. Reports
     * eventType + 1 on success and eventType + 2 on failure, with blobName in the blob slot of the
     * callback. With checkNetwork false the connectivity check is skipped, and a lack of network
     * shows up as a storage exception.
     */
    public static void downloadBlob(final String containerName, final String path, final String blobName, final int eventType, final String callBackId, final boolean checkNetwork) {
        showDebuglog(logTag, "[downloadBlob] containername: " + containerName);
        showDebuglog(logTag, "[downloadBlob] path: " + path);
        showDebuglog(logTag, "[downloadBlob] blobname: " + blobName);
        showDebuglog(logTag, "[downloadBlob] eventType: " + eventType);
        if (checkNetwork && !isNetworkAvailable()) {
            showDebuglog(logTag, "[downloadBlob] network problem: blobname " + blobName);
            // This offline failure carries the network message and blobName. A storage error below
            // sends an empty message.
            handleCallBack(eventType + 2, "Unable to communicate with server, please check your network connection and try again.", blobName, callBackId);
        } else {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    return downloadInBackground((Void[]) params);
                }

                protected Void downloadInBackground(Void... params) {
                    try{
                        CloudStorageAccount storageAccount =
                                CloudStorageAccount.parse(context.getString(R.string.azure_storage_connection_string));
                        CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                        CloudBlobContainer container = blobClient.getContainerReference(containerName);
                        // createIfNotExists runs on downloads too, so a missing container is
                        // created empty and the download then fails on the missing blob.
                        container.createIfNotExists();
                        CloudBlockBlob blob = container.getBlockBlobReference(blobName);
                        // path must end with a separator, since blobName is appended directly,
                        // e.g. "/data/files/" + "quiz.dat".
                        blob.downloadToFile(path + blobName);
                        showDebuglog(logTag, "[downloadBlob] success  blobname: " + blobName);
                        handleCallBack(eventType + 1, "", blobName, callBackId);
                    } catch (Exception ex) {
                        showDebuglog(logTag, "[downloadBlob] success  blobname: " + blobName);
                        showDebuglog(logTag, "[downloadBlob] exception " + ex.getLocalizedMessage());
                        ex.printStackTrace();
                        handleCallBack(eventType + 2, "", blobName, callBackId);
                    }
                    return null;
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * The multiplayer methods below pass calls straight to the main activity, so they need that
     * activity class.
     */
    public static void startQuickGame(int multiplayerTimeOut, boolean randomOpponent) {
        ((NautilusCricket2014)activity).startQuickGame(multiplayerTimeOut, randomOpponent);
    }

    public static void startEliminator(int multiplayerTimeOut) {
        ((NautilusCricket2014)activity).startTournamentGame(multiplayerTimeOut);
    }

    public static void selectFriendMultiplayer(){ ((NautilusCricket2014)activity).showPlayerSelection();}

    public static void leaveRoomGoingAsyn() {((NautilusCricket2014)activity).leaveRoom();}

    //Send data to peers
    public static void sendMessage(String message, boolean reliable) {
        ((NautilusCricket2014)activity).sendToPeers(reliable, message);
    }

    public static void acceptInviation(String InvitationId) {
        ((NautilusCricket2014)activity).acceptInvitation(InvitationId);
    }

    /**
     * Returns the activity's hasEnoughPlayers result unchanged.
     */
    public static boolean canStartgame() {
        return ((NautilusCricket2014)activity).hasEnoughPlayers();
    }

    /**
     * Loads pending Google Play Games invitations and reports them with code 0 as
     * {"googleInvitations":[{id,name,url}]}. url is "na" when the inviter has no icon. A JSON
     * error is printed and nothing is reported.
     */
    public static void fetchBattleInvitations(final String callBackId) {
        Games.Invitations.loadInvitations(((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient()).setResultCallback(new ResultCallback<Invitations.LoadInvitationsResult>() {
            @Override
            public void onResult(Invitations.LoadInvitationsResult loadInvitationsResult) {
                InvitationBuffer invBuf = loadInvitationsResult.getInvitations();
                // Logged through Log.d directly, so this output ignores loggingEnabled.
                Log.d("RC_ML_PLAYER", "num of Invitations " + invBuf.getCount());
                JSONArray mArray = new JSONArray();
                try {
                    for (Invitation inv : invBuf) {
                        Log.d("RC_ML_PLAYER", "invitation from " + inv.getInviter().getDisplayName() + " id" + inv.getInvitationId());
                        JSONObject object = new JSONObject();
                        object.put("id", inv.getInvitationId());
                        object.put("name", inv.getInviter().getDisplayName());
                        object.put("url", inv.getInviter().getPlayer().hasIconImage() ? inv.getInviter().getPlayer().getIconImageUrl() : "na");
                        mArray.put(object);
                    }
                    // Releasing frees the buffer's data. Invitation objects read from it are not
                    // used after this line.
                    invBuf.release();
                    handleCallBack(0, "", new JSONObject().put("googleInvitations", mArray).toString(), callBackId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sign-out is delegated to the main activity.
     */
    private static void googleLogout() {
        ((NautilusCricket2014) activity).signOut();
    }

    /*****  Fils Managment *****/
    public static void setWritablePath(String writablePath1) {
        writablePath = writablePath1;

    }

    public static String getWritablePath() {
        return writablePath;
    }

    /**
     * Writes a JSON object to writablePath + fileName, replacing the file. With an empty
     * superKeyName the object is written as it is. Otherwise it is wrapped as {superKeyName:
     * [object] }. Every call in this class passes an empty key. IO errors are logged and
     * swallowed, and an opened writer is flushed and closed in finally.
     */
    private  static void writeToFile(String fileName, String superKeyName, JSONObject jsonObject){
        FileWriter fileWriter = null;
        try{
            String data = "";
            String path = getWritablePath()+fileName;
            if(superKeyName == ""){
                data = jsonObject.toString();
            }else{
                data = "{" + superKeyName + ": [" + jsonObject.toString() +"] }";
            }
            fileWriter=new FileWriter(path);
            fileWriter.write(data);
        }catch(IOException e){
            showDebuglog(logTag, "[writeToFile] Error while writing file: " + fileName);
            e.printStackTrace();
        }finally{
            try {
                if (fileWriter != null) {
                    fileWriter.flush();
                    fileWriter.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    // AppVersion
    public static String getAppVersionPackage(){
        return appVersion;
    }

    /**
     * Returns the version saved by the last global configuration fetch, or "-1" when none has been
     * saved.
     */
    public static String getAppVersionServer(){
        SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0);
        return prefs.getString("AppVersionOnServer", "-1");

    }

    /**
     * false until setLockGameForVersionCheck stores a value.
     */
    public static boolean getLockGameForVersionCheck(){
        SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0);
        return prefs.getBoolean("LockGameForVersionCheck", false);
    }

    /**
     * Stores value under LockGameForVersionCheck with a synchronous commit.
     */
    public static void setLockGameForVersionCheck(String allowLong, boolean value){
        SharedPreferences.Editor prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit();
        prefs.putBoolean("LockGameForVersionCheck", value);
        prefs.commit();
    }

    /**
     * Only forwards code 15 to the native side.
     */
    public static void onUpdateCancelled(final String callBackId) {
        handleCallBack(15, "", "", callBackId);
    }

	    /**
	     * Searches users by name through FetchFriendsByNameSearch and reports 27 with
	     * {"FriendSearchResult":[...]}, each holding id, entityId, fullname and both picture ids.
	     * An empty list reports 29 with a not-found message. A failed call, a null reply, or a row
	     * missing one of those five keys reports 28.
	     */
	    public static void searchFriends(String friendUserName , final String callbackId){		
	    	JsonObject rootObject = new JsonObject();
	    	rootObject.addProperty("Id", userId);
	    	rootObject.addProperty("SearchQuery", friendUserName);
	    	
	    	showDebuglog(logTag, "[searchFriends] calling client api");
	    		
	    	mobileServiceClient.invokeApi("FetchFriendsByNameSearch", rootObject , new ApiJsonOperationCallback() {
	    	    @Override
	    	    public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
	    	    	if(exception != null){
	    	    		handleCallBack(28, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    	    	}
	    	    	else{
	    	    		try {
	    	    			// A null reply throws here, and the catch reports 28.
	    	    			JsonArray jsonArray = result.getAsJsonArray();
	    	    			
	    	    			if(jsonArray.size() == 0){
	    	    				handleCallBack(29, "Could not find any person with that name!", "", callbackId);
	    	    			}
	    	    			else{	
	    	    				JSONArray friendsJsonArray = new JSONArray();
	    	    				
	    	    				for(int i = 0 ; i < jsonArray.size() ; i++){
	    	    					JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();
	    	    					
	    	    					showDebuglog(logTag, "searchFriends jsonElement" + "" + jsonElement);
	    		    				JSONObject friendJsonObject = new JSONObject();
	    		    				// These five keys are read without null checks, so one
	    		    				// incomplete row fails the whole search.
	    		    				friendJsonObject.put("id", jsonElement.get("id").getAsString());
	    		    				friendJsonObject.put("entityId", jsonElement.get("entityId").getAsInt());
	    		    				friendJsonObject.put("fullname", jsonElement.get("fullname").getAsString());
	    		    				friendJsonObject.put("facebookDPID", jsonElement.get("facebookDPID").getAsString());
	    		    				friendJsonObject.put("googleDPID", jsonElement.get("googleDPID").getAsString());
	    		    				
	    		    				friendsJsonArray.put(friendJsonObject);
	    	    				}
	    	    				
	    	    				JSONObject jsonReturnObject = new JSONObject();
	    	    				jsonReturnObject.put("FriendSearchResult", friendsJsonArray);
	    	    				
	    	    				handleCallBack(27, "", jsonReturnObject.toString(), callbackId);
	    	    			}
						} catch (Exception e) {
							handleCallBack(28, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						}
	    	    	}
	    	    }
	    	});	 
	    }	
	    
	    /**
	     * Asks FetchRandomFriends for friendsCount users and reports them with 30 under
	     * RandomFriendSearchResult, in the same row shape as searchFriends. An empty list reports
	     * 32, and failures report 31.
	     */
	    public static void fetchRandomFriends(int friendsCount , final String callbackId){		
	    	JsonObject rootObject = new JsonObject();
	    	rootObject.addProperty("Id", userId);
	    	rootObject.addProperty("FriendsCount", friendsCount);
	    	
	    	showDebuglog(logTag, "[fetchRandomFriends] calling client api");

	    	mobileServiceClient.invokeApi("FetchRandomFriends", rootObject , new ApiJsonOperationCallback() {
	    	    @Override
	    	    public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
	    	    	if(exception != null){
	    	    		handleCallBack(31, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    	    	}
	    	    	else{
	    	    		try {
	    	    			JsonArray jsonArray = result.getAsJsonArray();
	    	    			
	    	    			if(jsonArray.size() == 0){
	    	    				handleCallBack(32, "No players available at this moment. Please try again later!", "", callbackId);
	    	    			}
	    	    			else{
	    	    				JSONArray friendsJsonArray = new JSONArray();
	    	    				
	    	    				for(int i = 0 ; i < jsonArray.size() ; i++){
	    	    					JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();
	    		    					
		    		    			JSONObject friendJsonObject = new JSONObject();
		    		    			friendJsonObject.put("id", jsonElement.get("id").getAsString());
		    		    			friendJsonObject.put("entityId", jsonElement.get("entityId").getAsInt());
		    		    			friendJsonObject.put("fullname", jsonElement.get("fullname").getAsString());
		    		    			friendJsonObject.put("facebookDPID", jsonElement.get("facebookDPID").getAsString());
	    		    				friendJsonObject.put("googleDPID", jsonElement.get("googleDPID").getAsString());
		    		    				
		    		    				friendsJsonArray.put(friendJsonObject);
	    	    				}
	    	    				
	    	    				JSONObject jsonReturnObject = new JSONObject();
	    	    				jsonReturnObject.put("RandomFriendSearchResult", friendsJsonArray);
	    	    				
	    	    				handleCallBack(30, "", jsonReturnObject.toString(), callbackId);
	    	    			}
						} catch (Exception e) {
							handleCallBack(31, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						}
	    	    	}
	    	    }
	    	});	 
	    }
	    
	    // Reports startingIndex + 1 on success and startingIndex + 2 on failure
	    public static void registerFriendRequests( final String friendsListjson , final int friendsUpdateType, final int startingIndex , final String callbackId){	
	    	try {
	    		// friendsListjson must be an object holding a FriendRequest array. The array is
	    		// forwarded unchanged as SendeeData, and malformed input reports startingIndex + 2
	    		// from the outer catch.
	    		JsonArray jsonArray = new Gson().fromJson(friendsListjson, JsonElement.class).getAsJsonObject().getAsJsonArray("FriendRequest");	    		
	    		JsonObject rootObject = new JsonObject();
	    		rootObject.addProperty("SenderId", userId);
	    		rootObject.addProperty("SenderEntityId", entityId);
	    		// Status carries friendsUpdateType. SenderId and SenderEntityId identify the
	    		// sender.
	    		rootObject.addProperty("Status", friendsUpdateType);
	    		rootObject.add("SendeeData", jsonArray);
		    	
	    		showDebuglog(logTag, "registerFriendRequests rootObject: " + rootObject);
	    		showDebuglog(logTag, "[registerFriendRequests] calling client api");

	    		AzureManager.mobileServiceClient.invokeApi("RegisterUserRelations", rootObject, new ApiJsonOperationCallback() {	    	    	
	    			@Override
	    			public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
	    				if(error != null){
	    					handleCallBack(startingIndex + 2, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    				}
	    				else{
	    					try { 
	    						JsonArray jsonArray = result.getAsJsonArray(); 
	    						showDebuglog(logTag, "[registerFriendRequests] jsonArray: " + jsonArray);
	    						JSONArray entityIDsJsonArray = new JSONArray();

	    						for(int i =0 ; i < jsonArray.size() ; i++){
	    							// This local entityId shadows the session field inside the
	    							// loop. The reply's ids come back as
	    							// {"RegisteredEntityIDs":[{"EntityId":n}]}.
	    							int entityId = jsonArray.get(i).getAsJsonObject().get("entityId").getAsInt();
	    							JSONObject entityIDJson = new JSONObject().put("EntityId", entityId);
	    							entityIDsJsonArray.put(entityIDJson);
	    						}

	    						JSONObject jsonReturnObject = new JSONObject().put("RegisteredEntityIDs", entityIDsJsonArray);
	    						handleCallBack(startingIndex + 1, "", jsonReturnObject.toString(), callbackId);	    						

	    					}
	    					catch (Exception e){ 
	    						e.printStackTrace();
	    						handleCallBack(startingIndex + 2, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    					} 
	    				}
	    			} 
	    		}); 
			} catch (Exception e) {	    		
    			e.printStackTrace();
				handleCallBack(startingIndex + 2, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
			}
	    	
	    }
	    
	    /**
	     * Fetches the user's relations of userFriendsUpdateType and caches them. Type 1 goes to
	     * UserFriends.dat and type 0 to PendingUserFriends.dat; other types are not written. The
	     * data reaches the native side only through those files: 45 is reported with no payload,
	     * 47 for an empty list and 46 for failures.
	     */
	    public static void fetchUserFriends( final int userFriendsUpdateType, final String callbackId){
	    	showDebuglog(logTag, "[fetchUserFriends] called");
	    	try {
	    		JsonObject rootObject = new JsonObject();
    		
	    		rootObject.addProperty("Id", userId);
	    		rootObject.addProperty("UserRelationsUpdateType", userFriendsUpdateType); 
	    		rootObject.addProperty("EntityId", entityId);

	    		showDebuglog(logTag, "[fetchUserFriends] calling client api");
	    	AzureManager.mobileServiceClient.invokeApi("FetchUserFriends", rootObject, new ApiJsonOperationCallback() {  
	    		@Override 
	    		public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
	    			if(error != null){
	    				handleCallBack(46, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    			}
	    			else{
	    				try {
	    					JsonArray jsonArray = result.getAsJsonArray();
	    					if(jsonArray.size() == 0){
	    						handleCallBack(47, "", "", callbackId);
	    					}
	    					else{	
	    						showDebuglog(logTag, "[fetchUserFriends] jsonArray: " + jsonArray);

	    						JSONArray friendsJsonArray = new JSONArray();
	    						for(int i = 0 ; i < jsonArray.size() ; i++){
	    							JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();
	    							JSONObject friendJsonObject = new JSONObject();
	    							friendJsonObject.put("id", jsonElement.get("id").getAsString());
	    							friendJsonObject.put("entityId", jsonElement.get("entityId").getAsInt());
	    							friendJsonObject.put("fullname", jsonElement.get("fullname").getAsString());
	    							friendJsonObject.put("facebookDPID", jsonElement.get("facebookDPID").getAsString());
	    							friendJsonObject.put("googleDPID", jsonElement.get("googleDPID").getAsString());

	    							friendsJsonArray.put(friendJsonObject);	
	    						}
	    						if(userFriendsUpdateType == 1){
	    							// The file is rewritten from scratch, so each fetch replaces
	    							// the previous list.
	    							writeToFile("UserFriends.dat", "", new JSONObject().put("UserFriends", friendsJsonArray));
	    						}
	    						else if(userFriendsUpdateType == 0){
	    							writeToFile("PendingUserFriends.dat", "", new JSONObject().put("PendingUserFriends", friendsJsonArray));
	    						}
	    						handleCallBack(45, "", "", callbackId);
	    					}
	    				} 
	    				catch (Exception e) {
	    	    			e.printStackTrace();
	    					handleCallBack(46, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    				}
	    			}
	    		}
	    	}); 
	    	}catch (Exception e) {
    			e.printStackTrace();
				handleCallBack(46, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
			}
	    }
	    
	    // Reports startingIndex + 1 on success and startingIndex + 2 on failure
	    public static void registerUserGifts( final String giftsListjson , final int giftType, final int giftStatus, final int giftValue,  final int startingIndex, final String callbackId){	
	    	JsonObject rootObject = new JsonObject();		
    		rootObject.addProperty("Senderid", userId);
    		rootObject.addProperty("SenderEntityid", entityId);
    		rootObject.addProperty("Gifttype", giftType);
    		rootObject.addProperty("Requesttype", giftStatus);
    		rootObject.addProperty("Giftvalue", giftValue);

    		// giftsListjson must hold a SendeeData array. This parse is outside any try, so
    		// malformed input throws to the caller and no code is reported.
    		JsonArray jsonArray = new Gson().fromJson(giftsListjson, JsonElement.class).getAsJsonObject().getAsJsonArray("SendeeData");	    		
    		rootObject.add("SendeeData", jsonArray);

    		showDebuglog(logTag, "registerUserGifts rootObject: " + rootObject);

    		AzureManager.mobileServiceClient.invokeApi("RegisterGiftTransactions", rootObject, new ApiJsonOperationCallback() {  

    			@Override
    			public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
    				if(error != null){
    					handleCallBack(startingIndex + 2, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
    				}
    				else{
    					try { 
    						JsonArray jsonArray = result.getAsJsonArray(); 
    						showDebuglog(logTag, "[registerUserGifts] jsonArray: " + jsonArray);
    						JSONArray entityIDsJsonArray = new JSONArray();

    						for(int i =0 ; i < jsonArray.size() ; i++){
    							int entityId = jsonArray.get(i).getAsJsonObject().get("entityId").getAsInt();
    							JSONObject entityIDJson = new JSONObject().put("EntityId", entityId);
    							entityIDsJsonArray.put(entityIDJson);
    						}

    						// Same shape as registerFriendRequests, under the key
    						// RegisteredUserGifts.
    						JSONObject jsonReturnObject = new JSONObject().put("RegisteredUserGifts", entityIDsJsonArray);
    						handleCallBack(startingIndex + 1, "", jsonReturnObject.toString(), callbackId);	    						

    					}
    					catch (Exception e){ 
    						e.printStackTrace();
    						handleCallBack(startingIndex + 2, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
    					} 
    				}
    			} 
    		}); 
	    }
	    
	    /**
	     * Fetches gifts sent to the user and reports 54 with {"UserGifts":[...]}. Server keys are
	     * renamed to the capitalised names registerUserGifts sends, e.g. senderEntityid becomes
	     * SenderEntityid, and missing values get defaults. An empty list reports 56. A failed
	     * call, a null reply or a parse error reports 55.
	     */
	    public static void fetchUserGifts(final String callbackId){		
	    	JsonObject rootObject = new JsonObject();
	    	rootObject.addProperty("Id", userId);				
	    	rootObject.addProperty("EntityId", entityId);				

	    	showDebuglog(logTag, "[fetchUserGifts] calling client api");

	    	mobileServiceClient.invokeApi("FetchUserGifts", rootObject , new ApiJsonOperationCallback() {
	    		@Override
	    		public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
	    			if(exception != null){
	    				handleCallBack(55, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    			}
					else if(result != null) {
						try {
							JsonArray jsonArray = result.getAsJsonArray();

							if(jsonArray.size() == 0){
								handleCallBack(56, "", "", callbackId);
							}
							else{	
								JSONArray giftsJsonArray = new JSONArray();

								for(int i = 0 ; i < jsonArray.size() ; i++){
									JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();

									JSONObject giftJsonObject = new JSONObject();
									giftJsonObject.put("Id", jsonElement.get("id") != null ? jsonElement.get("id").getAsString() : "-" );
									giftJsonObject.put("Senderid", jsonElement.get("senderid") != null ? jsonElement.get("senderid").getAsString() : "-");
									giftJsonObject.put("SenderEntityid", jsonElement.get("senderEntityid") != null ? jsonElement.get("senderEntityid").getAsInt() : 0);
									giftJsonObject.put("Gifttype", jsonElement.get("gifttype") != null ? jsonElement.get("gifttype").getAsInt() : 0);
									giftJsonObject.put("Requesttype", jsonElement.get("requesttype") != null ? jsonElement.get("requesttype").getAsInt() : 0);
									giftJsonObject.put("Giftvalue", jsonElement.get("giftvalue") != null ? jsonElement.get("giftvalue").getAsInt() : 0);
									giftJsonObject.put("Fullname",  jsonElement.get("fullname") != null ? jsonElement.get("fullname").getAsString() : "-");
									giftJsonObject.put("FacebookDPID", jsonElement.get("facebookDPID") != null ? jsonElement.get("facebookDPID").getAsString() : "-");
									giftJsonObject.put("GoogleDPID", jsonElement.get("googleDPID") != null ? jsonElement.get("googleDPID").getAsString() : "-");

									giftsJsonArray.put(giftJsonObject);
								}

								JSONObject jsonReturnObject = new JSONObject().put("UserGifts", giftsJsonArray);
								handleCallBack(54, "", jsonReturnObject.toString(), callbackId);	    						
							}
						} catch (Exception e) {
			    			e.printStackTrace();
							handleCallBack(55, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						}
					}
					else {
						handleCallBack(55, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
					}
	    		}
	    	});	
	    }
	    
	    /**
	     * Marks gifts as handled through AcknowledgeUserGifts. The input's
	     * GiftTransactionsSendeeData array goes out as SendeeData, and the reply's ids come back
	     * with 57 under AcknowledgedUserGifts. Failures report 58. Malformed input throws before
	     * the request, and nothing is reported.
	     */
	    public static void acknowledgeUserGifts(final String giftIDsJsonArray, final String callbackId){	
	    	JsonObject rootObject = new JsonObject();		
    		rootObject.addProperty("SenderId", userId);
    		rootObject.addProperty("SenderEntityId", entityId);

    		JsonArray jsonArray = new Gson().fromJson(giftIDsJsonArray, JsonElement.class).getAsJsonObject().getAsJsonArray("GiftTransactionsSendeeData");	    		
    		rootObject.add("SendeeData", jsonArray);

    		showDebuglog(logTag, "acknowledgeUserGifts rootObject: " + rootObject);
    		showDebuglog(logTag, "[acknowledgeUserGifts] calling client api");

    		mobileServiceClient.invokeApi("AcknowledgeUserGifts", rootObject, new ApiJsonOperationCallback() {  
    			@Override
    			public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
    				if(error != null){
    					handleCallBack(58, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
    				}
    				else{
    					try { 
    						JsonArray jsonArray = result.getAsJsonArray(); 
    						showDebuglog(logTag, "[acknowledgeUserGifts] jsonArray: " + jsonArray);
    						// Shadows the giftIDsJsonArray parameter inside the callback.
    						JSONArray giftIDsJsonArray = new JSONArray();

    						for(int i =0 ; i < jsonArray.size() ; i++){
    							// A reply row without id throws and reports 58.
    							String giftID  = jsonArray.get(i).getAsJsonObject().get("id").getAsString();
    							JSONObject giftIDJson = new JSONObject().put("Id", giftID);
    							giftIDsJsonArray.put(giftIDJson);
    						}

    						JSONObject jsonReturnObject = new JSONObject().put("AcknowledgedUserGifts", giftIDsJsonArray);
    						handleCallBack(57, "", jsonReturnObject.toString(), callbackId);	    						

    					}
    					catch (Exception e){ 
    						e.printStackTrace();
    						handleCallBack(58, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
    					} 
    				}
    			} 
    		}); 
	    }
	    
	    public static void updateChallengeModeData(final String challengeModeUserDataJson, final String callbackId){	
	    	
	    	// userId still holds its default value, so there is no user to update
	    	if(userId == "na"){
	    		handleCallBack(60, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    		return;
	    	} 
	    	
	    	JsonObject rootObject = new JsonObject();		
    		rootObject.addProperty("SenderId", userId);
    		rootObject.addProperty("SenderEntityId", entityId);

    		// Malformed challengeModeUserDataJson throws here, before the request, and no code is
    		// reported.
    		JsonArray challengModeUserDataJsonArray = new Gson().fromJson(challengeModeUserDataJson, JsonElement.class).getAsJsonObject().getAsJsonArray("ChallengeModeUserData");	    		
    		rootObject.add("ChallengeModeUserData", challengModeUserDataJsonArray);

    		showDebuglog(logTag, "updateChallengeModeData rootObject: " + rootObject);
    		showDebuglog(logTag, "[updateChallengeModeData] calling client api");

    		mobileServiceClient.invokeApi("UpdateChallengeModeData", rootObject, new ApiJsonOperationCallback() {  
    			@Override
    			public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
    				if(error != null){
    					handleCallBack(60, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
    				}
    				else{
    					try {
    						// The reply body is not read. Any completed call counts as success.
    						handleCallBack(59, "", "", callbackId);	    						
    					}
    					catch (Exception e){ 
    						e.printStackTrace();
    						handleCallBack(60, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
    					} 
    				}
    			} 
    		}); 
	    }
	    
	    //File 
	    public static void zip(ArrayList<String> files, String zipFile) throws IOException {		
	        ZipOutputStream os = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
	        BufferedInputStream is = null;  
	        // One 4096-byte buffer is reused for every entry.
	        byte data[] = new byte[4096];
	        FileInputStream fi;
	        try {
	            for (int i = 0; i < files.size(); i++) {
	          
	            	File myfile = new File(files.get(i));
	            	// The existence check lets callers pass long fixed lists in which many save
	            	// files may not have been created yet.
	            	if(myfile != null && myfile.exists()){
	            		fi = new FileInputStream(files.get(i));
	            		is = new BufferedInputStream(fi, 4096);
	            		try {
	            			// entries are stored flat, by file name only
	            			os.putNextEntry(new ZipEntry(files.get(i).substring(files.get(i).lastIndexOf("/") + 1)));
	            			int count;
	            			while ((count = is.read(data, 0, 4096)) != -1) {
	            				os.write(data, 0, count);
	            			}
	            		} 
	            		finally{
	            			// Each input is closed after its entry, before the next file is
	            			// opened.
	            			is.close();
	            		}
	            	}
		        	
		        } 
	        } 
	        finally {
	            os.close();
	        }
	    }
	    
	    /**
	     * Extracts path + filename into path, creating folders for directory entries, then deletes
	     * the archive. resolveZipEntry checks each entry, and one entry resolving outside path
	     * aborts with false. Returns true after a full extraction. The archive is removed with
	     * deleteFile, which resolves against writablePath, so it is the same file only when path
	     * equals writablePath.
	     */
	    private static boolean unzip(String path, String filename) {  
	    	showDebuglog(logTag, "Unzipping File Started for: " + filename);
	    	try { 		    			
	    		FileInputStream fi = new FileInputStream(path + filename);	    		
	    		ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(fi));
	            byte buffer[] = new byte[4096];
	            ZipEntry entry;

	            while ((entry = zipStream.getNextEntry()) != null) {
	                String zipEntryName = entry.getName();

	                File entryFile = resolveZipEntry(path, zipEntryName);

	                // Parent folders of file entries are not created. A file entry inside a folder
	                // with no earlier directory entry fails to open and aborts with false.
	                if (entry.isDirectory())
	                    entryFile.mkdirs();
	                else {

	                    // An existing file with the same name is overwritten.
	                    FileOutputStream outputStream = new FileOutputStream(entryFile);

	                    int size;
	                    while ((size = zipStream.read(buffer)) != -1) {
	                        outputStream.write(buffer, 0, size);
	                    }
	                    outputStream.close();
	                    zipStream.closeEntry();
	                }
	            }
	            zipStream.close();
	       } catch (IOException e) {e.printStackTrace(); 
	       	// On failure the archive is kept, and entries written before the error stay on disk.
	       	showDebuglog(logTag, "Unzipping File Failed for: " + filename);
	  		 return false;
	       } 
	    	
	    	showDebuglog(logTag, "File Deleted: " + filename + "    HasDeleted" + deleteFile(filename));
	    	showDebuglog(logTag, "Unzipping File Success for: " + filename);
	        return true;
	    }

	    /**
	     * Resolves path + zipEntryName to its canonical file and throws IOException unless that
	     * file is the base folder or lies inside it. Canonical paths collapse ".." segments. E.g.
	     * with base /data/files/, the entry "../x" resolves to /data/x, which does not start with
	     * "/data/files/" and is rejected. An empty path is checked against the current folder.
	     */
	    private static File resolveZipEntry(String path, String zipEntryName) throws IOException {
	    	File baseDir = new File(path.isEmpty() ? "." : path).getCanonicalFile();
	    	File target = new File(path + zipEntryName).getCanonicalFile();
	    	String basePath = baseDir.getPath();
	    	// The trailing separator stops a sibling such as /data/files2 from matching a plain
	    	// prefix test against /data/files.
	    	if (!basePath.endsWith(File.separator)) {
	    		basePath = basePath + File.separator;
	    	}
	    	if (!target.equals(baseDir) && !target.getPath().startsWith(basePath)) {
	    		throw new IOException("Zip entry outside of target folder: " + zipEntryName);
	    	}
	    	return target;
	    }
	    
	    /**
	     * Zips the player's save files from writablePath into a temporary archive and uploads it
	     * through uploadBlob to the given container, using type as the code base. Both the local
	     * archive and the blob are named from filename with ".dat" replaced by "_temp.dat", e.g.
	     * save.dat becomes save_temp.dat. A zip failure reports type + 2 and uploads nothing.
	     */
	    public static void uploadPersistentFilestoServer(final String userID, final String filename, final String container, final int type, final String callbackId){

	    	ArrayList<String> files = new ArrayList<String>();
	    	
	    	// Cocos2dxPrefsFile.xml here is the copy that copySharedPrefsFilesToWritablePath
	    	// places in writablePath, not the live preference file.
	    	files.add(writablePath + "Cocos2dxPrefsFile.xml");
	    	files.add(writablePath + "levelStatFile");
	    	files.add(writablePath + "levelSaveFile");
	    	files.add(writablePath + "CLT20SaveFile");
	    	files.add(writablePath + "ENGT20SaveFile");
	    	files.add(writablePath + "AusT20SaveFile");
	    	files.add(writablePath + "ramslamSavedData");
	    	files.add(writablePath + "carribeanSavedData");
	    	files.add(writablePath + "t20RoadToWorldCupSavedData");
	    	
	    	files.add(writablePath + "TrmntFreeSaveFile");
	    	files.add(writablePath + "TrmntMstrSaveFile");
	    	files.add(writablePath + "TrmntKOSaveFile");
	    	files.add(writablePath + "realTourModeRMS");
	    	files.add(writablePath + "PSLSaveFile");
	    	files.add(writablePath + "BPLSaveFile");
	    	files.add(writablePath + "levelSaveFile_challenge_of_day");
	    	files.add(writablePath + "levelStatFile_challenge_of_day");
	    	files.add(writablePath + "TourModeStatsConfigFile.dat");
	    	files.add(writablePath + "rcpl_challenge_starsAndScoreForYear_File");
	    	files.add(writablePath + "VodafoneU_datafile"); 
	    	files.add(writablePath + "ProfileDataDictionary.dat");  

	    	// Same suffix ranges as logout: 2008 to 2015 for level files and 2008 to 2016 for
	    	// RoadToRCPL files.
	    	for(int i=2008; i<=2015; i++){
	    		files.add(writablePath + "levelSaveFile_" + i);
	    		files.add(writablePath + "levelStatFile_" + i);
	    	}
	    	files.add(writablePath + "RoadToRCPLSaveFile_default");   
	    	for(int i=2008; i<=2016; i++){
	    		files.add(writablePath + "RoadToRCPLSaveFile_" + i); 
	    	} 
	    	files.add(writablePath + "RoadToRCPLSaveFile_auction");   
	    	
	    	// replace changes every ".dat" in the name, e.g. a.dat.dat becomes
	    	// a_temp.dat_temp.dat.
	    	String zipfileName = writablePath + filename.replace(".dat", "_temp.dat"); 

	    	// A zip failure reports the upload's failure code, and nothing is uploaded.
	    	try {
	    		zip(files, zipfileName);
	    	} catch (Exception e) {
				e.printStackTrace(); 
				showDebuglog(logTag, "[uploadPersistentFilestoServer] exception: " + e);
				handleCallBack(type + 2, "", "", callbackId);
				return;
	    	} 
	    	// uploadBlob does its own network check and reports type + 1 or type + 2. The
	    	// temporary archive stays in writablePath afterwards.
	    	uploadBlob(container, zipfileName, filename.replace(".dat", "_temp.dat"), type, callbackId);	
	    	

	    } 

	    /**
	     * Copies writablePath/Cocos2dxPrefsFile.xml over the app's live shared_prefs file of the
	     * same name, the reverse of copySharedPrefsFilesToWritablePath. Failures are logged. A
	     * missing source throws before the target is opened and leaves the live file as it was.
	     */
	    public static void overWriteUserPersistentFiles(){
	    	
	    	showDebuglog(logTag, "overWriteUserPersistentFiles");
	    	
			String path;
			try {
				
				// Android keeps SharedPreferences XML files in shared_prefs under the app's data
				// directory, so this targets the live Cocos2dxPrefsFile preferences.
				File xmlSharedPrefFolder = new File(context.getApplicationInfo().dataDir, "shared_prefs");
				String dataDir = xmlSharedPrefFolder.getAbsolutePath();
				path = dataDir + "/" + "Cocos2dxPrefsFile.xml"; 

				String sourcePath = writablePath + "Cocos2dxPrefsFile.xml";

				File file = new File(sourcePath);

				// The buffer is sized from File.length and filled by a single read call.
				int size = (int) file.length(); 
				byte[] bytes = new byte[size]; 

				FileInputStream fi;
				fi = new FileInputStream(file);
				fi.read(bytes);
				fi.close();

				BufferedOutputStream fis = new BufferedOutputStream(new FileOutputStream(path));

				fis.write(bytes);
				fis.flush();
				fis.close();

			} catch (Exception e) {
				e.printStackTrace();  
				showDebuglog(logTag, "[overWriteUserPersistentFiles] Exception: " + e);
			}  
	    }

	/**
	 * Asks the server to move the user's data blob to newRevision. The reply's canUpdateFile,
	 * newBlobRevision and failureReason come back with 66 as
	 * {"UserDataRevisionUpdationResponse":[...]}. The 'na' marker or any failure reports 67. When
	 * canUpdateFile is true, GlobalConfiguration.dat is rebuilt with the new revision and the
	 * uploaded flag set, and the version and ad-type preferences are rewritten.
	 */
	public static void UpdateUserDataRevision(final int newRevision,
			final String callbackId) {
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
			mobileServiceClient.invokeApi("UpdateUserDataRevision", jsonObject, new ApiJsonOperationCallback() {
						@Override
						public void onCompleted(JsonElement nObj, Exception exception,
								ServiceFilterResponse response) {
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

									JsonObject resultJsonObject = nObj.getAsJsonObject();
									JSONArray resultJsonArray = new JSONArray();

									JSONObject jobj = new JSONObject();
									boolean bCanUpdateFile;
									// canUpdateFile defaults to false and newBlobRevision to 0
									// when the reply lacks them.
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
									// failureReason has no default. A reply without it throws and
									// reports 67.
									jobj.put("failureReason", resultJsonObject.get("failureReason").getAsString());
									resultJsonArray.put(jobj);
									
									if(bCanUpdateFile) {
										
										showDebuglog(logTag,
												"[bCanUpdateFile]" + bCanUpdateFile);

										// The file must already exist from
										// fetchGlobalConfiguration. If it does not, the read
										// throws and 67 is reported even though the server
										// accepted the revision.
										File cFile = new File(writablePath + "GlobalConfiguration.dat");
										byte[] cContents = new byte[(int) cFile.length()];
										FileInputStream cFIS = new FileInputStream(cFile);
										cFIS.read(cContents);
										cFIS.close();

										Gson cGson = new Gson();
										JsonElement cJson = cGson.fromJson(new String(cContents), JsonElement.class);

										// Only the first GlobalConfiguration entry is read and
										// rewritten.
										JsonObject position = cJson.getAsJsonObject().get("GlobalConfiguration").getAsJsonArray().get(0).getAsJsonObject();
										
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
										// Only these two fields change. The other fields are
										// copied with the same defaults fetchGlobalConfiguration
										// uses.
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
                                        globalConfigJsonObject.put("vodafoneUTermsAndCondition", vodafoneUTermsAndCondition != null && !"-".equals(vodafoneUTermsAndCondition.getAsString()) ? "{ \"VodafoneUTermsAndConditions\":" + vodafoneUTermsAndCondition.getAsString() + "}" : "-");

										JSONObject fGlobalsConfigJsonObject = new JSONObject();

										JSONArray jArray = new JSONArray();
										jArray.put(globalConfigJsonObject);

										fGlobalsConfigJsonObject.put("GlobalConfiguration", jArray);

										SharedPreferences sharedPreferences = context
												.getSharedPreferences(
														"PREFS_RC14FLAGSHIP_PRODUCTION",
														0);
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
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
									// 66 carries the response array whether or not the file was
									// rebuilt.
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
	 * Fetches the top topPlayersCount players of challenge level challengeModeLevelId and reports
	 * 71 with {"ChallengeModeLeaderboardData":[...]}. An empty list reports 72. The 'na' marker, a
	 * failed call or a bad row reports 73.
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
				mobileServiceClient.invokeApi("FetchChallengeModeLeaderboardData", jsonObject, new ApiJsonOperationCallback() {
					        @Override
					        public void onCompleted(JsonElement nObj,Exception exception,ServiceFilterResponse response) {
							if (exception != null) {
								handleCallBack(73,"Unable to communicate with server, please check your network connection and try again.","", callbackId);
							} else {
								try {
									JsonArray jsonArray = nObj.getAsJsonArray();
									if (jsonArray.size() == 0) {
										handleCallBack(72,"", "", callbackId);
									} else {
										JSONArray resultJsonArray = new JSONArray();
										for (int i = 0; i < jsonArray.size(); i++) {
											JsonObject resultJsonObject = jsonArray.get(i).getAsJsonObject();
											JSONObject jobj = new JSONObject();

											// id, facebookDPID and googleDPID have no defaults
											// here. A row missing one throws and reports 73.
											jobj.put("id", resultJsonObject.get("id").getAsString());
											jobj.put("entityId", resultJsonObject.get("entityId") != null ? resultJsonObject.get("entityId").getAsInt() : 0);
											jobj.put("fullname", resultJsonObject.get("fullname") != null ? resultJsonObject.get("fullname").getAsString() : "-");
											jobj.put("facebookDPID", resultJsonObject.get("facebookDPID").getAsString());
											jobj.put("googleDPID", resultJsonObject.get("googleDPID").getAsString());
											jobj.put("score", resultJsonObject.get("score") != null ? resultJsonObject.get("score").getAsString() : "0");
											jobj.put("rank", resultJsonObject.get("rank") != null ? resultJsonObject.get("rank").getAsInt() : 0);
											// ratings arrives as a string and is parsed to int. A
											// non-numeric value throws NumberFormatException and
											// reports 73.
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
				e.printStackTrace();
				handleCallBack(73,"Unable to communicate with server, please check your network connection and try again.", "",callbackId);
			}
		}
	}

	/**
	 * Fetches the player's own rank and the top players for a challenge level through
	 * FetchChallengeModeLeaderboardData3 and reports through callbackLeaderBoardResults on the GL
	 * thread. Success sends 71 with the userRank JSON in the leaderboardName slot and the
	 * topPlayers JSON in the currentPlayerId slot. Failures send 73 with -1 numbers and empty
	 * strings. seekFriendsData true fails at once, as the 'na' marker does, and the flag is passed
	 * back as the last argument.
	 */
	public static void fetchChallengeModeLeaderboardData2(String callbackId,
			final int challengeLevelId, int topPlayersCount, final boolean seekFriendsData) {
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
				mobileServiceClient.invokeApi("FetchChallengeModeLeaderboardData3", jsonObject, new ApiJsonOperationCallback() {
					        @Override
					        public void onCompleted(JsonElement nObj,Exception exception,ServiceFilterResponse response) {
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

									// userRank and topPlayers are required in the reply. Without
									// them this throws and 73 is queued.
									final JsonObject userRankObject = resultJsonObject.get("userRank").getAsJsonObject();

									final JSONObject jObj = new JSONObject();
									jObj.put("entityId", userRankObject.get("entityId") != null ? userRankObject.get("entityId").getAsInt() : 0);
									jObj.put("fullname", userRankObject.get("fullname") != null ? userRankObject.get("fullname").getAsString() : "-");
									// Missing picture ids default to "NA" in these leaderboard
									// methods, not "-".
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

									// The JSON text is built inside the GL-thread runnable. If
									// that throws, another runnable is queued that reports 73.
									glView.queueEvent(new Runnable() {
										@Override
										public void run() {
											try {
												showDebuglog(logTag,"[fetchChallengeModeLeaderboardData2] userRank: "+ new JSONObject().put("userRank",new JSONArray().put(jObj)).toString());
												showDebuglog(logTag,"[fetchChallengeModeLeaderboardData2] topPlayers: "+ new JSONObject().put("topPlayers", resultJArray).toString());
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
				callbackLeaderBoardResults(73, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", seekFriendsData);
			}
		}
	}

    /**
     * Fetches the running game event's leaderboard from FetchGameEventLeaderBoard2, or the staging
     * API when isStaging is true. Success sends 111 with gamemode and criteria in the first two
     * number slots, the userRank JSON in the leaderboardName slot and the topPlayers JSON in the
     * currentPlayerId slot. Any failure sends 112, with a no-events message when the call itself
     * failed.
     */
    public static void fetchGameEventLeaderBoard(int topCount, boolean isStaging)
    {
        try
        {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", userId);
            jsonObject.addProperty("entityId", entityId);
            jsonObject.addProperty("topPlayersCount", topCount);

            showDebuglog(logTag,"[FetchGameEventLeaderBoard] jsonObject: "+ jsonObject);
            showDebuglog(logTag, "[fetchGameEventLeaderBoard] calling client api");
            String apiName = isStaging?"FetchGameEventLeaderBoardStaging":"FetchGameEventLeaderBoard2";
            mobileServiceClient.invokeApi(apiName,jsonObject,new ApiJsonOperationCallback(){
                @Override
                public void onCompleted(JsonElement response, Exception exception, ServiceFilterResponse serviceFilterResponse) {
                    if(exception!= null)
                    {
                        glView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                callbackLeaderBoardResults(112, "Currently, no events are running!", -1, -1, -1, "", "", "", "", "", false);
                            }
                        });

                    }
                    else {
                        try {
                            JsonObject jsonElement = response.getAsJsonObject();

                            // gamemode and criteria default to 0 when the reply lacks them.
                            int gameMode = jsonElement.get("gamemode")!=null?jsonElement.get("gamemode").getAsInt():0;
                            int criteria = jsonElement.get("criteria")!=null?jsonElement.get("criteria").getAsInt():0;

                            // userRank is required. Without it the catch below queues 112.
                            JsonObject userRankObj = jsonElement.get("userRank").getAsJsonObject();
                            JSONObject userRankObj_m = new JSONObject();
                            userRankObj_m.put("id",userRankObj.get("id")!=null?userRankObj.get("id").getAsString():"-");
                            userRankObj_m.put("entityId",userRankObj.get("entityId")!=null?userRankObj.get("entityId").getAsInt():0);
                            userRankObj_m.put("fullname",userRankObj.get("fullname")!=null?userRankObj.get("fullname").getAsString():"-");
                            userRankObj_m.put("facebookDPID",userRankObj.get("facebookDPID")!=null?userRankObj.get("facebookDPID").getAsString():"NA");
                            userRankObj_m.put("googleDPID",userRankObj.get("googleDPID")!=null?userRankObj.get("googleDPID").getAsString():"NA");
                            userRankObj_m.put("rank",userRankObj.get("rank")!=null?userRankObj.get("rank").getAsInt():0);
                            userRankObj_m.put("score",userRankObj.get("score")!=null?userRankObj.get("score").getAsString():"0");

                            JsonArray topPlayers = jsonElement.get("topPlayers").getAsJsonArray();
                            JSONArray topPlayersArray = new JSONArray();
                            JSONObject topPlayerObj_m;
                            for(int i=0;i<topPlayers.size();i++)
                            {
                                JsonObject topPlayer = topPlayers.get(i).getAsJsonObject();
                                topPlayerObj_m = new JSONObject();
                                topPlayerObj_m.put("id",topPlayer.get("id")!=null?topPlayer.get("id").getAsString():"-");
                                topPlayerObj_m.put("entityId",topPlayer.get("entityId")!=null?topPlayer.get("entityId").getAsInt():0);
                                topPlayerObj_m.put("fullname",topPlayer.get("fullname")!=null?topPlayer.get("fullname").getAsString():"-");
                                topPlayerObj_m.put("facebookDPID",topPlayer.get("facebookDPID")!=null?topPlayer.get("facebookDPID").getAsString():"NA");
                                topPlayerObj_m.put("googleDPID",topPlayer.get("googleDPID")!=null?topPlayer.get("googleDPID").getAsString():"NA");
                                topPlayerObj_m.put("rank",topPlayer.get("rank")!=null?topPlayer.get("rank").getAsInt():0);
                                topPlayerObj_m.put("score",topPlayer.get("score")!=null?topPlayer.get("score").getAsString():"0");
                                topPlayersArray.put(topPlayerObj_m);
                            }
                            JSONObject topPlayerList = new JSONObject();
                            topPlayerList.put("topPlayers",topPlayersArray);

                            glView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    try
                                    {
                                        showDebuglog(logTag,"[FetchGameEventLeaderBoard] userRank: "+new JSONObject().put("userRank",new JSONArray().put(userRankObj_m)).toString());
                                        showDebuglog(logTag,"[FetchGameEventLeaderBoard] topPlayers: "+ new JSONObject().put("topPlayers",topPlayersArray).toString());

                                        callbackLeaderBoardResults(111,"",gameMode,criteria,-1,"",new JSONObject().put("userRank",new JSONArray().put(userRankObj_m)).toString(),"","",new JSONObject().put("topPlayers",topPlayersArray).toString(),false);
                                    }
                                    catch (Exception ex)
                                    {
                                        callbackLeaderBoardResults(112, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", false);
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception ex)
                        {
                            ex.printStackTrace();
                            glView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    callbackLeaderBoardResults(112, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", false);
                                }
                            });

                        }

                    }
                }
            });

        }
        catch(Exception ex)
        {
            ex.printStackTrace();

            glView.queueEvent(new Runnable()
            {
                @Override
                public void run()
                {

                    callbackLeaderBoardResults(112,"Unable to communicate with server, please check your network connection and try again.",-1,-1,-1,"","","","","",false);
                }
            });
        }
    }

    /**
     * Works like fetchGameEventLeaderBoard but for the previous event. It reports 113 with
     * gameEventDetails in the leaderboardName slot and the leaderBoardResults rows in the
     * currentPlayerId slot, or 114 on failure. The number slots stay -1.
     */
    public static void fetchPreviousGameEventLeaderBoard(int topCount, boolean isStaging)
    {
        try
        {
            JsonObject jsonObject = new JsonObject();
            // Only the count is sent. This request does not use the session.
            jsonObject.addProperty("topPlayersCount", topCount);

            showDebuglog(logTag,"[FetchPreviousGameEventLeaderBoard] jsonObject: "+ jsonObject);
            showDebuglog(logTag, "[fetchPreviousGameEventLeaderBoard] calling client api");
            String apiName = isStaging?"FetchPreviousGameEventLeaderBoardStaging":"FetchPreviousGameEventLeaderBoard";
            mobileServiceClient.invokeApi(apiName,jsonObject,new ApiJsonOperationCallback(){
                @Override
                public void onCompleted(JsonElement response, Exception exception, ServiceFilterResponse serviceFilterResponse) {
                    if(exception!= null)
                    {
                        glView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                callbackLeaderBoardResults(114, "No Data found for previous events", -1, -1, -1, "", "", "", "", "", false);
                            }
                        });

                    }
                    else {
                        try {
                            JsonObject jsonElement = response.getAsJsonObject();

                            // gameEventDetails and leaderBoardResults are both required in the
                            // reply.
                            JsonObject previousGameEventObject = jsonElement.get("gameEventDetails").getAsJsonObject();
                            JSONObject previousGameEventObject_m = new JSONObject();
                            previousGameEventObject_m.put("id",previousGameEventObject.get("id")!=null?previousGameEventObject.get("id").getAsString():"na");
                            previousGameEventObject_m.put("title",previousGameEventObject.get("title")!=null?previousGameEventObject.get("title").getAsString():"na");
                            previousGameEventObject_m.put("description",previousGameEventObject.get("description")!=null?previousGameEventObject.get("description").getAsString():"na");
                            previousGameEventObject_m.put("reward",previousGameEventObject.get("reward")!=null?previousGameEventObject.get("reward").getAsString():"na");
                            previousGameEventObject_m.put("prizeImage",previousGameEventObject.get("prizeImage")!=null?previousGameEventObject.get("prizeImage").getAsString():"na");
                            previousGameEventObject_m.put("leaderBoardCriteria",previousGameEventObject.get("leaderBoardCriteria")!=null?previousGameEventObject.get("leaderBoardCriteria").getAsInt():0);
                            previousGameEventObject_m.put("gameModeAbv",previousGameEventObject.get("gameModeAbv")!=null?previousGameEventObject.get("gameModeAbv").getAsInt():0);
                            previousGameEventObject_m.put("progress",previousGameEventObject.get("progress")!=null?previousGameEventObject.get("progress").getAsInt():0);
                            previousGameEventObject_m.put("startsAt",previousGameEventObject.get("startsAt")!=null?previousGameEventObject.get("startsAt").getAsString():"na");
                            previousGameEventObject_m.put("endsAt",previousGameEventObject.get("endsAt")!=null?previousGameEventObject.get("endsAt").getAsString():"na");
                            previousGameEventObject_m.put("isParticipant",previousGameEventObject.get("isParticipant")!=null?previousGameEventObject.get("isParticipant").getAsBoolean():false);
                            previousGameEventObject_m.put("participantStartDate",previousGameEventObject.get("participantStartDate")!=null?previousGameEventObject.get("participantStartDate").getAsString():"na");
                            previousGameEventObject_m.put("systemDate",previousGameEventObject.get("systemDate")!=null?previousGameEventObject.get("systemDate").getAsString():"na");
                            previousGameEventObject_m.put("timeDifferenceInSeconds",previousGameEventObject.get("timeDifferenceInSeconds")!=null?previousGameEventObject.get("timeDifferenceInSeconds").getAsDouble():0.0);


                            JsonArray topPlayers = jsonElement.get("leaderBoardResults").getAsJsonArray();
                            JSONArray topPlayersArray = new JSONArray();
                            JSONObject topPlayerObj_m;
                            for(int i=0;i<topPlayers.size();i++)
                            {
                                JsonObject topPlayer = topPlayers.get(i).getAsJsonObject();
                                topPlayerObj_m = new JSONObject();
                                // Rows here use id_fk and entityId_fk, which are renamed to id and
                                // entityId so the native side sees the same keys as for the
                                // running event.
                                topPlayerObj_m.put("id",topPlayer.get("id_fk")!=null?topPlayer.get("id_fk").getAsString():"-");
                                topPlayerObj_m.put("entityId",topPlayer.get("entityId_fk")!=null?topPlayer.get("entityId_fk").getAsInt():0);
                                topPlayerObj_m.put("fullname",topPlayer.get("fullname")!=null?topPlayer.get("fullname").getAsString():"-");
                                topPlayerObj_m.put("facebookDPID",topPlayer.get("facebookDPID")!=null?topPlayer.get("facebookDPID").getAsString():"NA");
                                topPlayerObj_m.put("googleDPID",topPlayer.get("googleDPID")!=null?topPlayer.get("googleDPID").getAsString():"NA");
                                topPlayerObj_m.put("rank",topPlayer.get("rank")!=null?topPlayer.get("rank").getAsInt():0);
                                topPlayerObj_m.put("score",topPlayer.get("score")!=null?topPlayer.get("score").getAsString():"0");
                                topPlayersArray.put(topPlayerObj_m);
                            }
                            JSONObject topPlayerList = new JSONObject();
                            topPlayerList.put("topPlayers",topPlayersArray);

                            glView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    try
                                    {
                                        showDebuglog(logTag,"[FetchPreviousGameEventLeaderBoard] gameEventDetails: "+new JSONObject().put("gameEventDetails",new JSONArray().put(previousGameEventObject_m)).toString());
                                        showDebuglog(logTag,"[FetchPreviousGameEventLeaderBoard] topPlayers: "+ new JSONObject().put("topPlayers",topPlayersArray).toString());

                                        callbackLeaderBoardResults(113,"",-1,-1,-1,"",new JSONObject().put("gameEventDetails",new JSONArray().put(previousGameEventObject_m)).toString(),"","",new JSONObject().put("topPlayers",topPlayersArray).toString(),false);
                                    }
                                    catch (Exception ex)
                                    {
                                        callbackLeaderBoardResults(114, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", false);
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception ex)
                        {
                            ex.printStackTrace();
                            glView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    callbackLeaderBoardResults(114, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", false);
                                }
                            });

                        }

                    }
                }
            });

        }
        catch(Exception ex)
        {
            ex.printStackTrace();

            glView.queueEvent(new Runnable()
            {
                @Override
                public void run()
                {

                    callbackLeaderBoardResults(114,"Unable to communicate with server, please check your network connection and try again.",-1,-1,-1,"","","","","",false);
                }
            });
        }
    }

    /**
     * Requests a periodic leaderboard. The native side gets 74 on success and 76 on failure.
     * seekFriendsData is echoed as the last callback argument, so the native side can route the
     * result. With seekFriendsData true it reports 76 and sends nothing, so the request that is
     * sent always carries SeekFriendsData false.
     */
    public static void fetchLeaderboardData(String tsFrequency,int tCriteria,int topPlayersCount,boolean seekFriendsData){
        if(seekFriendsData)
        {
            glView.queueEvent(new Runnable()
            {
                @Override
                public void run()
                {

                    callbackLeaderBoardResults(76,"Unable to communicate with server, please check your network connection and try again.",-1,-1,-1,"","","","","",seekFriendsData);
                }
            });
            return;
        }
        try
        {
            // The request goes out only for seekFriendsData false, so SeekFriendsData below is
            // always false.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("SenderID",userId);
            jsonObject.addProperty("Frequency",tsFrequency);
            jsonObject.addProperty("Criteria",tCriteria);
            jsonObject.addProperty("SeekFriendsData",seekFriendsData);
            jsonObject.addProperty("TopPlayersCount",topPlayersCount);
            showDebuglog(logTag,"[fetchLeaderboardData] calling client api");
            mobileServiceClient.invokeApi("FetchLeaderboardData2",jsonObject,new ApiJsonOperationCallback(){
                @Override
                public void onCompleted(JsonElement response, Exception exception, ServiceFilterResponse serviceFilterResponse) {
                    if(exception!= null)
                    {
                        glView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", seekFriendsData);
                            }
                        });

                    }
                    else {
                        try {
                            JsonObject jsonElement = response.getAsJsonObject();
                            // criteria and frequency are required in the reply. expEarned and rank
                            // default to 0.
                            final int tCriteria = jsonElement.get("criteria").getAsInt();
                            final String sFrequency = jsonElement.get("frequency").getAsString();
                            final int expEarned = jsonElement.get("expEarned")!=null?jsonElement.get("expEarned").getAsInt():0;
                            final int rank = jsonElement.get("rank")!=null?jsonElement.get("rank").getAsInt():0;

                            JsonObject userRankObj = jsonElement.get("userRank").getAsJsonObject();
                            JSONObject userRankObj_m = new JSONObject();
                            userRankObj_m.put("entityId",userRankObj.get("entityId")!=null?userRankObj.get("entityId").getAsInt():0);
                            userRankObj_m.put("fullname",userRankObj.get("fullname")!=null?userRankObj.get("fullname").getAsString():"-");
                            userRankObj_m.put("facebookDPID",userRankObj.get("facebookDPID")!=null?userRankObj.get("facebookDPID").getAsString():"NA");
                            userRankObj_m.put("googleDPID",userRankObj.get("googleDPID")!=null?userRankObj.get("googleDPID").getAsString():"NA");
                            userRankObj_m.put("rank",userRankObj.get("rank")!=null?userRankObj.get("rank").getAsInt():0);
                            userRankObj_m.put("score",userRankObj.get("score")!=null?userRankObj.get("score").getAsString():"0");

                            JsonArray topPlayers = jsonElement.get("topPlayers").getAsJsonArray();
                            JSONArray topPlayersArray = new JSONArray();
                            JSONObject topPlayerObj_m;
                            for(int i=0;i<topPlayers.size();i++)
                            {
                                JsonObject topPlayer = topPlayers.get(i).getAsJsonObject();
                                topPlayerObj_m = new JSONObject();
                                topPlayerObj_m.put("entityId",topPlayer.get("entityId")!=null?topPlayer.get("entityId").getAsInt():0);
                                topPlayerObj_m.put("fullname",topPlayer.get("fullname")!=null?topPlayer.get("fullname").getAsString():"-");
                                topPlayerObj_m.put("facebookDPID",topPlayer.get("facebookDPID")!=null?topPlayer.get("facebookDPID").getAsString():"NA");
                                topPlayerObj_m.put("googleDPID",topPlayer.get("googleDPID")!=null?topPlayer.get("googleDPID").getAsString():"NA");
                                topPlayerObj_m.put("rank",topPlayer.get("rank")!=null?topPlayer.get("rank").getAsInt():0);
                                topPlayerObj_m.put("score",topPlayer.get("score")!=null?topPlayer.get("score").getAsString():"0");
                                topPlayersArray.put(topPlayerObj_m);
                            }
                            JSONObject topPlayerList = new JSONObject();
                            topPlayerList.put("topPlayers",topPlayersArray);

                            glView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        showDebuglog(logTag,"[fetchLeaderboardData] tCriteria: "+tCriteria);
                                        showDebuglog(logTag,"[fetchLeaderboardData] sFrequency: "+sFrequency);
                                        showDebuglog(logTag,"[fetchLeaderboardData] userRank: "+new JSONObject().put("userRank",new JSONArray().put(userRankObj_m)).toString());
                                        showDebuglog(logTag,"[fetchLeaderboardData] topPlayers: "+ new JSONObject().put("topPlayers",topPlayersArray).toString());

                                        // Number slots carry expEarned, rank and criteria in
                                        // order, and frequency fills the leaderboardId slot.
                                        callbackLeaderBoardResults(74,"",expEarned,rank,tCriteria,sFrequency,new JSONObject().put("userRank",new JSONArray().put(userRankObj_m)).toString(),"","",new JSONObject().put("topPlayers",topPlayersArray).toString(),seekFriendsData);
                                    }
                                    catch (Exception ex)
                                    {
                                        glView.queueEvent(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {

                                                callbackLeaderBoardResults(76,"Unable to communicate with server, please check your network connection and try again.",-1,-1,-1,"","","","","",seekFriendsData);
                                            }
                                        });
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception ex)
                        {
                            ex.printStackTrace();
                            glView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", seekFriendsData);
                                }
                            });

                        }

                    }
                }
            });

        }
        catch(Exception ex)
        {
            ex.printStackTrace();

            // This catch calls the native method from the calling thread, not through
            // glView.queueEvent.
            AzureManager.callbackLeaderBoardResults(76,"Unable to communicate with server, please check your network connection and try again.",-1,-1,-1,"","","","","",seekFriendsData);
        }

    }

    /**
     * Message saved for the wall post across the Facebook login that postOnFaceBookWall may start.
     */
    private static String pendingMessage="";

    /**
     * Shares the saved snapshot on Facebook.
     * @param msg
     */
    public static void postOnFaceBookWallWithPhoto(String msg)
    {
        postOnFaceBookWall(msg);
    }

    /**
     * Shares snapshot.png from the app's files folder on Facebook. Without a token it first logs
     * in; once login succeeds with loginInProgress still set, it calls itself again with
     * pendingMessage. With a token it builds a ShareDialog on the UI thread and shows it when
     * photo content is supported. Otherwise it shares through ShareApi if publish_actions was
     * granted, or asks for that permission.
     */
    public static void postOnFaceBookWall(String msg)
    {
        pendingMessage = msg;
        loginInProgress = true;
        // This login uses the same read permissions as fbLogin, including publish_actions.
        if (AccessToken.getCurrentAccessToken() == null) {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile", "user_friends","publish_actions"));
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            handleLoginSuccess(loginResult);
                        }

                        public void handleLoginSuccess(LoginResult loginResult) {
                            showDebuglog(logTag, "[SessionStatusCallback] Callback Method: Facebook Login Successful");
                            // fbLogin clears loginInProgress, so a login it started goes on with
                            // the account login instead of the post.
                            if (loginInProgress) {
                                postOnFaceBookWall(pendingMessage);
                            } else {
                                fetchUserInformationAndLogin(loginUserName);
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Cancel and error are both reported to the native side as kLoginFailure with
                            // the network message.
                            handleCallBack(kLoginFailure, "Unable to communicate with server, please check your network connection and try again.", "", loginUserName);
                        }

                        @Override
                        public void onError(FacebookException error) {
                            handleCallBack(kLoginFailure, "Unable to communicate with server, please check your network connection and try again.", "", loginUserName);
                        }
                    });
        } else {
            // The dialog is created, registered and shown on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    shareDialog = new ShareDialog(activity);
                    shareDialog.registerCallback(
                            callbackManager,
                            new FacebookCallback<Sharer.Result>() {

                                @Override
                                public void onSuccess(Sharer.Result result) {
                                    handleShareResult(result);
                                }

                                @Override
                                public void onCancel() {
                                    showToast("Request cancelled.");
                                }

                                @Override
                                public void onError(FacebookException error) {
                                    // A share error requests publish_actions. The post is not
                                    // tried again after that.
                                    LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
                                }

                                public void handleShareResult(Sharer.Result result) {
                                    result.getPostId();
                                }
                            }
                    );

                    // The path is getFilesDir()/snapshot.png. If the file is missing, decodeFile
                    // returns null.
                    String mCurrentPhotoPath = new ContextWrapper(activity).getFilesDir().getPath()+"/snapshot.png";
                    // Path to check
                    System.out.println("Paht to check --"+mCurrentPhotoPath);
                    Bitmap myBitmap = BitmapFactory.decodeFile(new File(mCurrentPhotoPath).getAbsolutePath());

                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(myBitmap)
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    // AUTOMATIC mode lets the SDK pick native or web sharing.
                    if (ShareDialog.canShow(SharePhotoContent.class)) {
                        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                    } else {
                        // Without publish_actions the permission is requested, and the post is not
                        // retried after it is granted.
                        if (hasPublishPermission()) {
                            ShareApi.share(content, new FacebookCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    handleShareResult((Sharer.Result) o);
                                }

                                @Override
                                public void onCancel() {
                                    Log.d("HelloFacebook", "Canceled");
                                }

                                @Override
                                public void onError(FacebookException error) {
                                    Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
                                }

                                public void handleShareResult(Sharer.Result result) {
                                    Log.d("HelloFacebook", "Success!");
                                    if (result.getPostId() != null) {
                                    }
                                }
                            });

                        } else {
                            LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
                        }
                    }
                }
            });
        }
    }

    /**
     * True only when a current token exists and includes publish_actions.
     */
    private static boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

	/**
	 * Send a Facebook game request to selected friends
	 */
	public static void sendFacebookGameRequests() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog and its callback are rebuilt on the UI thread on each call. Results
				// only show toasts, and no code goes to the native side.
				gameRequestDialog = new GameRequestDialog(activity);
				gameRequestDialog.registerCallback(callbackManager,
						new FacebookCallback<GameRequestDialog.Result>() {
							public void onSuccess(GameRequestDialog.Result result) {
								handleGameRequestResult(result);
							}

							public void handleGameRequestResult(GameRequestDialog.Result result) {
								String title;

								// A null request id is treated as failure and shows the network
								// message.
								if (result.getRequestId() != null) {
									title = "Invitations to selected friends have been sent.";
									showToast(title);
								} else {
									title = "Unable to communicate with server, please check your network connection and try again.";
									showToast(title);
								}
							}

							public void onCancel() {
								showToast("Request cancelled.");
							}

							public void onError(FacebookException error) {
								String title = "Unable to communicate with server, please check your network connection and try again.";
								showToast(title);
							}
						});

				// Title and message are fixed text, and no recipients are set in the content.
				GameRequestContent content = new GameRequestContent.Builder()
						.setTitle("Real Cricket™ 17 Invitation")
						.setMessage("Inviting you to try out Real Cricket! " +
								"For all you cricket fans out there, Intensity of a Real Cricket game, now on your mobile!" +
								"Welcome to the most authentic, complete and surreal Cricket experience for Android smartphones and tablets- Real Cricket")
						.build();

				gameRequestDialog.show(content);
			}
		});
	}

	/**
	 * Android Toast
	 */
	public static void showToast(final String message) {
		// Posted to the UI thread, so callers on network, AsyncTask or GL threads can use it. The
		// toast uses the application context and LENGTH_LONG.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * On the UI thread, flags a pending Google sign-in on the main activity, starts it, and stores
	 * the callback target in accountName for the later result.
	 */
	public static void googleGPSSignIn(final String callBackTarget) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				System.out.println("gameServicesSignIn called");

				NautilusCricket2014.pendingGoogleSignIn = true;
				NautilusCricket2014 mainActivity = (NautilusCricket2014) activity;
				mainActivity.beginGoogleSignIn();
				accountName = callBackTarget;
			}
		});
	}

	/**
	 * Shows a dialog that cannot be dismissed by back or outside taps. Its single NEXT button runs
	 * listener.
	 */
	private static void showMessageOKCancel(final String message, final DialogInterface.OnClickListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setMessage(message)
						.setPositiveButton("NEXT", listener)
						.setCancelable(false)
						.create()
						.show();
			}
		});
	}

	/**
	 * Completes a Google sign-in with the mobile service. It first sends age-band and gender
	 * events from the Google+ profile when one can be read. A Google session already in place
	 * reports 8. Otherwise, if the profile cannot be read, it reconnects and leaves the pending
	 * flag for the activity. With a profile it writes GoogleUserdata.dat and calls
	 * Google/GoogleLogin. Success installs a type-2 session and reports 8, and failures report
	 * kNetworkErrorMessageFailure.
	 */
	public static void postGGPSSignin(final String callBackTarget) {
		GoogleGPSBaseActivity gpsCurActivity = (GoogleGPSBaseActivity) activity;
		// connect is asynchronous, so the profile calls below may still find the client
		// unconnected and throw.
		gpsCurActivity.getGameHelper().getApiClient().connect();
		accountName = callBackTarget;
		showDebuglog(logTag, "Invoking GoogleLogin API");

		GoogleApiClient mGoogleApiClient = gpsCurActivity.getGameHelper().getApiClient();
		try {
			Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
			if (person != null) {

				int googleGender = person.getGender();
				String googleBirthDate = person.getBirthday();
				if (googleBirthDate != null) {
					// The first four characters of the birthday are taken as the year. A shorter
					// or non-numeric birthday throws, and the silent catch skips all the events.
					String strYearGoogle = googleBirthDate.substring(0, 4).toString();
					int dob = Integer.parseInt(strYearGoogle);
					Calendar calendar = Calendar.getInstance();
					int currYear = calendar.get(Calendar.YEAR);
					int age = currYear - dob;
					// Bands: ages 2 to 24 send "18-24", then 25 to 34, 35 to 44, and 45 and over.
					// Ages 0 and 1 send no age event. E.g. an age of 30 sends "25-34".
					if (age > 1) {
						if (age < 25) {
							NautilusCricket2014.sendGameEventState("USER DETAILS", "AGE", "18-24");
						} else if (age < 35) {
							NautilusCricket2014.sendGameEventState("USER DETAILS", "AGE", "25-34");
						} else if (age < 45) {
							NautilusCricket2014.sendGameEventState("USER DETAILS", "AGE", "35-44");
						} else if (age >= 45) {
							NautilusCricket2014.sendGameEventState("USER DETAILS", "AGE", "45-45+");
						}
					}
				}
				if (googleGender == Person.Gender.MALE) {
					NautilusCricket2014.sendGameEventState("USER DETAILS", "SEX", "MALE");
				} else if (googleGender == Person.Gender.FEMALE) {
					NautilusCricket2014.sendGameEventState("USER DETAILS", "SEX", "FEMALE");
				} else {
					NautilusCricket2014.sendGameEventState("USER DETAILS", "SEX", "OTHER");
				}
			}
		} catch (Exception e) {
			//do nothing
		}

		// An existing Google session skips the server login and reports 8 with empty strings.
		if (loggedIn && loginType == 2) {
			String key = "";
			String title = "";

			// Already logged in
			handleCallBack(8, title, key, callBackTarget);
		} else {
			Person person;
			try {
				person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
			} catch (Exception ex) {
				// Not connected yet: the activity's onConnected goes on with the pending sign-in.
				GoogleGPSBaseActivity currActivity = (GoogleGPSBaseActivity) activity;
				NautilusCricket2014.pendingGoogleSignIn = true;
				currActivity.getGameHelper().getApiClient().connect();
				return;
			}

			if (person != null) {
				try {
					JSONArray jsonArray = new JSONArray();
					JSONObject rootObject;
					JSONObject userObject = new JSONObject();

					String email = "";
					String googlePlayerId = "";
					String googlePlayerName = "";

					try {
						// Email, player id and player name all come from the connected client. One
						// failure leaves later values empty.
						email = Plus.AccountApi.getAccountName(mGoogleApiClient);
						googlePlayerId = Games.Players.getCurrentPlayer(mGoogleApiClient).getPlayerId();
						googlePlayerName = Games.Players.getCurrentPlayer(mGoogleApiClient).getDisplayName();
					} catch (Exception e) {
						String localizedMessage = e.getLocalizedMessage();
						showDebuglog(logTag, "[postGGPSSignin] Error 1: " + localizedMessage);

						// Since MarshMallow request permissions from the user explicitly
						if (android.os.Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
							showMessageOKCancel("The game would like you to enable the CONTACTS permission to be able to use Google Play Game services including Login, Achievements and Leaderboards.",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// 381 is the request code the permission result
											// returns with. This sign-in stops here and reports
											// nothing.
											activity.requestPermissions(new String[] {Manifest.permission.GET_ACCOUNTS}, 381);
										}
									});
							return;
						}
						googlePlayerName = "";
					}

					userObject.put("email", email);
					userObject.put("id", person.getId());
					userObject.put("name", person.getDisplayName());
					userObject.put("gender", person.getGender());  // 0 => male, 1 => female
					userObject.put("locale", person.getLanguage());
					userObject.put("url", person.getImage().getUrl());
					userObject.put("url", person.getImage().getUrl());
					userObject.put("googlePlayerId", googlePlayerId);
					userObject.put("googlePlayerName", googlePlayerName);

					jsonArray.put(userObject);

					rootObject = new JSONObject();
					rootObject.put("googleUserData", jsonArray);

					// GoogleUserdata.dat holds {"googleUserData":[user]} with the profile and
					// Google Play ids.
					writeToFile("GoogleUserdata.dat", "", rootObject);

					showDebuglog(logTag, "[postGMSSignin] rootArray: " + rootObject.toString());

					JsonObject rootJObject = new JsonObject();

					try {
						rootJObject.addProperty("Emailid", userObject.getString("email"));
						rootJObject.addProperty("Uid", userObject.getString("id"));
						rootJObject.addProperty("Username", userObject.getString("name"));
						// gender is sent as the text of the numeric Google+ gender value, e.g.
						// "0".
						rootJObject.addProperty("Gender", userObject.getString("gender"));
						rootJObject.addProperty("Locale", userObject.getString("locale"));
						rootJObject.addProperty("IsGuestUser", (loginType == 3));
						rootJObject.addProperty("GuestGuid", (loginType == 3) ? userId : "na");
						rootJObject.addProperty("Url", userObject.getString("url"));
						rootJObject.addProperty("Platform", "Android");

						NautilusCricket2014 _activity = (NautilusCricket2014) activity;
						if (_activity.getPushRegistrationId() != null) {
							rootJObject.addProperty("PushRegistrationId", _activity.getPushRegistrationId());
						}
						rootJObject.addProperty("GooglePlayerID", googlePlayerId);
						rootJObject.addProperty("GooglePlayerName", googlePlayerName);

					} catch (JSONException e) {
						showDebuglog(logTag, "[postGMSSignin] Error: " + e);
						String key = "";
						String title = "Unable to communicate with server, please check your network connection and try again.";

						handleCallBack(kNetworkErrorMessageFailure, title, key, callBackTarget);
						return;
					}

					showDebuglog(logTag, "[postGGPSSignin] calling client api");
					mobileServiceClient.invokeApi("Google/GoogleLogin", rootJObject, new ApiJsonOperationCallback() {
						@Override
						public void onCompleted(JsonElement result, Exception e, ServiceFilterResponse response) {
							if (e != null) {
								String key = "";
								String title = "Unable to communicate with server, please check your network connection and try again.";


								if (response != null) {
									title = response.getContent();
								}

								handleCallBack(kNetworkErrorMessageFailure, title, key, callBackTarget);
								return;
							}

							// Type 2 makes googleid the MobileServiceUser id and stores the
							// reply's userId as googleName.
							boolean success = createMobileServiceUser(result, 2);
							if (success) {
								String key = "";
								String title = "";

								// Successfully logged in
								handleCallBack(8, title, key, callBackTarget);
								return;
							} else {
								String key = "";
								String title = "Unable to communicate with server, please check your network connection and try again.";

								handleCallBack(kNetworkErrorMessageFailure, title, key, callBackTarget);
								return;
							}
						}
					});
				} catch (Exception e) {
					String localizedMessage = e.getLocalizedMessage();
					showDebuglog(logTag, "[postGGPSSignin] Error 2: " + localizedMessage);

					String key = "";
					String title = "Unable to communicate with server, please check your network connection and try again.";
					handleCallBack(kNetworkErrorMessageFailure, title, key, callBackTarget);
				}
			} else {
				String key = "";
				String title = "Unable to communicate with server, please check your network connection and try again.";

				handleCallBack(kNetworkErrorMessageFailure, title, key, callBackTarget);
				return;
			}
		}
	}

	public static void guestSignIn(final String callBackTarget) {
		// Reports 78 in both cases, and only the message differs: empty for a guest session in
		// place, the network text otherwise. No request is made and the session does not change.
		if (loggedIn && loginType != -1 && loginType == 3) {
			String key = "";
			String title = "";
			// Already logged in
			int code = 78;
			handleCallBack(code, title, key, callBackTarget);
		} else {
			String key = "";
			String title = "Unable to communicate with server, please check your network connection and try again.";

			// Not logged in
			int code = 78;
			handleCallBack(code, title, key, callBackTarget);
		}
	}

	/**
	 * Sends the BulkData array from bulkJson to UpdateUserEconomy and reports through
	 * handleCallBackUserEconomy. Success gives 79 with {"UserCoinsResponse":[{id,updateType}]} and
	 * the server's updatedCoins. Failure gives 80 with -1 coins. The 'na' marker fails at once.
	 * Malformed bulkJson throws to the caller before any request.
	 */
	public static void UpdateUserEconomy(final String bulkJson) {
		if (userId == "na") {
			int code = 80;
			String key = "";
			String title = "Unable to communicate with server, please check your network connection and try again.";

			handleCallBackUserEconomy(code, title, key, -1);
		} else {
			JsonObject rootJObj = new JsonObject();
			rootJObj.addProperty("Id", userId);
			rootJObj.addProperty("EntityId", entityId);

			Gson gson = new Gson();
			JsonElement rootJelmt = gson.fromJson(bulkJson, JsonElement.class);
			JsonObject rootObject = rootJelmt.getAsJsonObject();

			// BulkData is forwarded unchanged. A missing array adds a null member.
			rootJObj.add("BulkData", rootObject.getAsJsonArray("BulkData"));

			showDebuglog(logTag, "UpdateUserEconomy rootObject: " + rootJObj);
			showDebuglog(logTag, "[UpdateUserEconomy] calling client api");

			mobileServiceClient.invokeApi("UpdateUserEconomy", rootJObj, new ApiJsonOperationCallback() {
				@Override
				public void onCompleted(JsonElement result, Exception e, ServiceFilterResponse response) {
					if (e != null) {
						int code = 80;
						String key = "";
						String title = "Unable to communicate with server, please check your network connection and try again.";

						handleCallBackUserEconomy(code, title, key, -1);
					} else if (result != null) {
						JsonObject resultRootObject = result.getAsJsonObject();

						showDebuglog(logTag, "[UpdateUserEconomy] resultRootObject: " + resultRootObject);
						// economyUpdationData is read outside the try. A missing array only throws
						// at arr.size() inside the try, which then reports 80.
						JsonArray arr = resultRootObject.getAsJsonArray("economyUpdationData");
						try {
							// updatedCoins defaults to 0 when the reply lacks it, which is not the
							// same as the -1 sent on failure.
							int updatedCoins = 0;
							if (resultRootObject.get("updatedCoins") != null) {
								updatedCoins = resultRootObject.get("updatedCoins").getAsInt();
							}

							JSONArray rootArray = new JSONArray();
							for (int i=0; i<arr.size(); ++i) {
								JsonElement elmt = arr.get(i);

								JsonObject rootObj1 = elmt.getAsJsonObject();
								JSONObject userObject = new JSONObject();

								userObject.put("id", (rootObj1.get("id") != null) ? rootObj1.get("id").getAsString() : "-");
								userObject.put("updateType", (rootObj1.get("updateType") != null) ? rootObj1.get("updateType").getAsInt() : 0);

								rootArray.put(userObject);
							}

							String key = new JSONObject()
									.put("UserCoinsResponse", rootArray)
									.toString();

							String title = "";
							int code = 79;
							handleCallBackUserEconomy(code, title, key, updatedCoins);

						} catch (Exception ex) {
							showDebuglog(logTag, "[updateLeaderBoardStats] Exception: " + ex);
							int code = 80;
							String key = "";
							String title = "Unable to communicate with server, please check your network connection and try again.";

							handleCallBackUserEconomy(code, title, key, -1);
						}
					} else {
						handleCallBackUserEconomy(80, "Unable to communicate with server, please check your network connection and try again.", "", -1);
					}
				}
			});
		}
	}

	/**
	 * Fetches the player animation content list and reports 88 with
	 * {"PlayerAnimationDLCData":[...]}, one object per item with its type, purchase data and
	 * high-end and low-end blob names. An empty list, a failed call or a parse error reports 89.
	 */
	public static void FetchPlayerAnimationDLCData(final String callBackTarget, boolean createUserFile) {
		// This overload sends no body, so the request carries no session ids.
		mobileServiceClient.invokeApi("DLC/FetchPlayerAnimationDLCData", new ApiJsonOperationCallback() {
			@Override
			public void onCompleted(JsonElement result, Exception e, ServiceFilterResponse response) {
				if (e != null) {
					int code = 89;
					String key = "";
					String title = "Unable to communicate with server, please check your network connection and try again.";

					handleCallBack(code, title, key, callBackTarget);
				} else if (result != null) {
					try {
						JsonArray arr = result.getAsJsonArray();

						if (arr.size() == 0) {
							int code = 89;
							String key = "";
							String title = "Unable to communicate with server, please check your network connection and try again.";

							handleCallBack(code, title, key, callBackTarget);
						} else {
							JSONArray rootArray = new JSONArray();
							for (int i = 0; i < arr.size(); ++i) {
								JsonElement elmt = arr.get(i);

								JsonObject rootObj1 = elmt.getAsJsonObject();
								JSONObject userObject = new JSONObject();

								userObject.put("id", (rootObj1.get("id") != null) ? rootObj1.get("id").getAsString() : "-");
								userObject.put("entityId", (rootObj1.get("entityId") != null) ? rootObj1.get("entityId").getAsInt() : 0);
								userObject.put("playerDLCType", (rootObj1.get("playerDLCType") != null) ? rootObj1.get("playerDLCType").getAsInt() : 0);
								userObject.put("playerAnimationType", (rootObj1.get("playerAnimationType") != null) ? rootObj1.get("playerAnimationType").getAsInt() : 0);
								userObject.put("playerAnimationStyleName", (rootObj1.get("playerAnimationStyleName") != null) ? rootObj1.get("playerAnimationStyleName").getAsString() : "-");
								userObject.put("purchaseType", (rootObj1.get("purchaseType") != null) ? rootObj1.get("purchaseType").getAsInt() : 0);
								userObject.put("purchaseValue", (rootObj1.get("purchaseValue") != null) ? rootObj1.get("purchaseValue").getAsInt() : 0);
								userObject.put("playerDLCBlobName_HighEnd", (rootObj1.get("playerDLCBlobName_HighEnd") != null) ? rootObj1.get("playerDLCBlobName_HighEnd").getAsString() : "-");
								userObject.put("playerDLCBlobName_LowEnd", (rootObj1.get("playerDLCBlobName_LowEnd") != null) ? rootObj1.get("playerDLCBlobName_LowEnd").getAsString() : "-");

								rootArray.put(userObject);
							}

							// Success
							JSONObject rootObject = new JSONObject();
							rootObject.put("PlayerAnimationDLCData", rootArray);

							showDebuglog(logTag, rootObject.toString());

							String title = "";
							int code = 88;
							handleCallBack(code, title, rootObject.toString(), callBackTarget);
						}
					} catch (Exception ex) {
						int code = 89;
						String key = "";
						String title = "Unable to communicate with server, please check your network connection and try again.";

						handleCallBack(code, title, key, callBackTarget);
					}
				} else {
					int code = 89;
					String key = "";
					String title = "Unable to communicate with server, please check your network connection and try again.";

					handleCallBack(code, title, key, callBackTarget);
				}
			}
		});
	}

	/**
	 * Copies the live shared_prefs/Cocos2dxPrefsFile.xml into writablePath, where
	 * uploadPersistentFilestoServer zips it; overWriteUserPersistentFiles copies it back. A
	 * missing source is only logged.
	 */
	public static void copySharedPrefsFilesToWritablePath() {
		try {
			// get real local path
			File filesDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
			String realPath = filesDir.getAbsolutePath() + "/Cocos2dxPrefsFile.xml";

			File prefsFile = new File(realPath);
			if (prefsFile.exists()) {
				// The buffer is sized from File.length and filled by one read call.
				byte[] prefsData = new byte[(int) prefsFile.length()];
				FileInputStream inputStream = new FileInputStream(prefsFile);
				inputStream.read(prefsData);
				inputStream.close();

				String fileName = "Cocos2dxPrefsFile.xml";
				realPath = writablePath + fileName;

				BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(realPath));
				outputStream.write(prefsData);
				outputStream.flush();
				outputStream.close();

				showDebuglog(logTag, "[copySharedPrefsFilesToWritablePath] Successfully copied files!");
			} else {
				showDebuglog(logTag, "[copySharedPrefsFilesToWritablePath] File doesn't exist");
			}
		} catch (Exception e) {
			showDebuglog(logTag, "[copySharedPrefsFilesToWritablePath] Got exception! " + e);
		}
	}

	/**
	 * Deletes the gifts listed under GiftIds and reports 93 with the deleted ids under
	 * UserGiftsDeleteResponse. An empty reply or any failure reports 94. Malformed giftIds throws
	 * before the request, and no 'na' check is made.
	 */
	public static void deleteUserGifts(final String giftIds, final String callBackTarget) {
		JsonObject rootJObj = new JsonObject();
		rootJObj.addProperty("SenderId", userId);
		rootJObj.addProperty("SenderEntityId", entityId);

		Gson gson = new Gson();
		JsonElement rootJelmt = gson.fromJson(giftIds, JsonElement.class);
		JsonObject rootObject = rootJelmt.getAsJsonObject();
		JsonArray arr = rootObject.getAsJsonArray("GiftIds");

		rootJObj.add("GiftIds", arr);

		showDebuglog(logTag, "[DeleteUserGifts] calling client api");
		mobileServiceClient.invokeApi("DeleteUserGifts", rootJObj, new ApiJsonOperationCallback() {
			@Override
			public void onCompleted(JsonElement result, Exception e, ServiceFilterResponse response) {
				if (e != null) {
					int code = 94;
					String key = "";
					String title = "Unable to communicate with server, please check your network connection and try again.";

					handleCallBack(code, title, key, callBackTarget);
				} else if (result != null) {
					try {
						// Shadows the outer arr, which held the ids that were sent.
						JsonArray arr = result.getAsJsonArray();

						if (arr.size() == 0) {
							int code = 94;
							String key = "";
							String title = "Unable to communicate with server, please check your network connection and try again.";

							handleCallBack(code, title, key, callBackTarget);
						} else {
							JSONArray rootArray = new JSONArray();

							for (int i=0; i<arr.size(); ++i) {
								JsonElement elmt = arr.get(i);

								JsonObject rootObj = elmt.getAsJsonObject();
								JSONObject userObject = new JSONObject();

								userObject.put("id", (rootObj.get("id") != null) ? rootObj.get("id").getAsString() : "-");

								rootArray.put(userObject);
							}

							// Success
							JSONObject rootObject = new JSONObject();
							rootObject.put("UserGiftsDeleteResponse", rootArray);

							String title = "";
							String key = rootObject.toString();

							int code = 93;
							handleCallBack(code, title, key, callBackTarget);
						}
					} catch (Exception ex) {
						int code = 94;
						String key = "";
						String title = "Unable to communicate with server, please check your network connection and try again.";

						handleCallBack(code, title, key, callBackTarget);
					}
				} else {
					int code = 94;
					String key = "";
					String title = "Unable to communicate with server, please check your network connection and try again.";

					handleCallBack(code, title, key, callBackTarget);
				}
			}
		});

	}

	/**
	 * Reports 98 with pendingGiftRequestCount and pendingFriendRequestCount, each defaulting to 0,
	 * in a one-element array. The 'na' marker or any failure reports 99.
	 */
	public static void fetchUserGiftsAndFriendRequestsCount(final String callBackTarget) {
		if (userId == "na") {
			int code = 99;
			String key = "";
			String title = "Unable to communicate with server, please check your network connection and try again.";

			handleCallBack(code, title, key, callBackTarget);
		} else {
			JsonObject rootJObj = new JsonObject();

			rootJObj.addProperty("Id", userId);
			rootJObj.addProperty("EntityId", entityId);

			showDebuglog(logTag, "[fetchUserGiftsAndFriendRequestsCount] calling client api");
			mobileServiceClient.invokeApi("FetchUserGiftsAndFriendRequestsCount", rootJObj, new ApiJsonOperationCallback() {
				@Override
				public void onCompleted(JsonElement result, Exception e, ServiceFilterResponse response) {
					if (e != null) {
						int code = 99;
						String key = "";
						String title = "Unable to communicate with server, please check your network connection and try again.";

						handleCallBack(code, title, key, callBackTarget);
					} else if (result != null) {
						try {
							JsonObject rootObject = result.getAsJsonObject();

							JSONArray rootArray = new JSONArray();
							JSONObject userObject = new JSONObject();

							userObject.put("pendingGiftRequestCount", (rootObject.get("pendingGiftRequestCount") != null) ? rootObject.get("pendingGiftRequestCount").getAsInt() : 0);
							userObject.put("pendingFriendRequestCount", (rootObject.get("pendingFriendRequestCount") != null) ? rootObject.get("pendingFriendRequestCount").getAsInt() : 0);

							rootArray.put(userObject);

							// Success
							JSONObject FBRootObject = new JSONObject();
							FBRootObject.put("FetchUserGiftsAndFriendRequestsCount", rootArray);

							String key = FBRootObject.toString();
							String title = "";

							int code = 98;
							handleCallBack(code, title, key, callBackTarget);
						} catch (Exception ex) {
							ex.printStackTrace();

							int code = 99;
							String key = "";
							String title = "Unable to communicate with server, please check your network connection and try again.";

							handleCallBack(code, title, key, callBackTarget);
						}
					} else {
						int code = 99;
						String key = "";
						String title = "Unable to communicate with server, please check your network connection and try again.";

						handleCallBack(code, title, key, callBackTarget);
					}
				}
			});
		}
	}

	/**
	 * Formats the device's local time as yyyy-MM-dd HH:mm:ss, e.g. "2000-01-31 13:05:09". Returns
	 * an empty string if formatting throws.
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
	
	/**
	 * Fetches the running game event and reports 102 with its details as a one-element GameEvents
	 * array. Missing text defaults to "na", numbers to 0 and isParticipant to false. The 'na'
	 * marker or any failure reports 104.
	 */
	public static void fetchGameEvents(final String callbackId,boolean staging){
       if(userId == "na"){
			handleCallBack(104, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
		}
		else{
		JsonObject rootObject = new JsonObject();
			rootObject.addProperty("Id", userId);
			rootObject.addProperty("EntityId", entityId);

		showDebuglog(logTag, "[fetchGameEvents] calling client api");

         // staging false selects FetchGameEventsDebug, and staging true selects
         // FetchGameEventsStaging.
         String evnentName = "FetchGameEventsDebug";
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

							JSONArray evArray = new JSONArray();

							JSONObject evObj = new JSONObject();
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
	 * Enrolls the user in the running event through ParticipateUserToEvent or its staging variant.
	 * Reports 100 with eventId, isEnrolled and responseSummary, or 101 on failure. Unlike
	 * fetchGameEvents, it sends the request even while userId is 'na'.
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
	 * Fetches contest prizes won by the user and reports 115, with "na" as the message, and a
	 * ContestUserGifts array. An empty list reports 117. Failures or the 'na' marker report 116.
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
							if(responseObject.size()==0){
								handleCallBack(117, "", "", callbackId);
							}
							else{
							JSONArray giftArray = new JSONArray();
							for(int i=0;i<responseObject.size();i++){
								JsonObject giftObject = responseObject.get(i).getAsJsonObject();
								JSONObject giftObj = new JSONObject();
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
	 * Acknowledges one contest gift by id and reports 118 with the acknowledged ids. A failed
	 * call, a null reply or a reply row without id reports 119.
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
	 * The increment by 1 runs only while the client is connected. Exceptions from the event load
	 * and the increment are printed and swallowed.
	 */
	public static void submitEvent(String eventId) {
		try {
			// The load result is not waited for. The increment below is sent right after, when the
			// client is connected.
			Games.Events.load(((GoogleGPSBaseActivity) activity).getGameHelper().getApiClient(), true);
			if (((GoogleGPSBaseActivity) activity).getGameHelper().getApiClient().isConnected())
		    Games.Events.increment(((GoogleGPSBaseActivity) activity).getGameHelper().getApiClient(), eventId, 1);
		} catch (Exception e) {
			System.out.println("-- error while submitEvent(" + eventId + ") --");
			e.printStackTrace();
		}
	}

	public static void unlockAchievement(String achievementId) {
		// Unlocks the achievement through the Google Play Games client. Failures, such as a wrong
		// activity type, are only logged.
		try {
            Games.Achievements.unlock(((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient(),
                      achievementId);	
         } // try
		 catch(Exception e) {
        showDebuglog("unlock achievement", e.toString());
		 } // catch
	}

	/**
	 * Returns a uniform int in [min, max], both included, e.g. min 3 and max 5 gives 3, 4 or 5.
	 * max below min makes nextInt throw IllegalArgumentException.
	 */
	public static int randInt(int min, int max) {
	    Random ran = new Random();
	    int number = ran.nextInt((max - min) + 1) + min;
	    return number;
	}
	
	/**
	 * Queue of scores waiting for the 30-second timer, filled by submitScoreToGoogleLeaderboard.
	 */
	private static List<LeaderBoardData> leaderBoardList = new ArrayList<LeaderBoardData>();
	/**
	 * entryIds the timer submitted in its last run. The next run removes those entries from the
	 * queue, then clears this list.
	 */
	private static List<String> friendIdList = new ArrayList<String>();
	public static void submitScore(final String leaderboardId, final float score, int timeSpan , boolean incrementScore,boolean submitImmediate){
		// Needs a GoogleGPSBaseActivity. The same client is used by both branches and by the
		// callbacks.
		final GoogleApiClient client = ((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient();
		
		try {
		 
			showDebuglog(logTag, "[submitScore]: LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore+"  submitImmediate"+submitImmediate);

			// With incrementScore the player's current score for timeSpan (public collection) is
			// loaded first, and current + score is submitted, e.g. 1200 + 50.0 gives 1250. A
			// failed load submits nothing. Without it, score is submitted as it is, truncated to
			// long.
			if (incrementScore) {
				Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
						client, 
						leaderboardId, timeSpan , 0).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
							
							@Override
							public void onResult(Leaderboards.LoadPlayerScoreResult result) {
								if (result != null) {
									// Status code 0 is success for Google Play Games results.
									if (result.getStatus().getStatusCode() == 0) {
										long scoreToSubmit = 0;
										if (result.getScore() != null) {
											scoreToSubmit = result.getScore().getRawScore();
											
										}
										 // The sum is taken in float and then truncated, so 1200 +
										 // 49.9 gives 1249.
										 scoreToSubmit = (long) (scoreToSubmit +score);
									
										// submitImmediate picks the call that returns a result.
										// That result is only logged.
										if(!submitImmediate){
											Games.Leaderboards.submitScore(client, leaderboardId, scoreToSubmit);
										}else{
											Games.Leaderboards.submitScoreImmediate(client, leaderboardId, scoreToSubmit).setResultCallback(
													new ResultCallback<Leaderboards.SubmitScoreResult>() {
														@Override
														public void onResult(Leaderboards.SubmitScoreResult result) {
															if (result.getStatus().getStatusCode() == 0) {
																showDebuglog(logTag, "[Success 111]: "+result.getStatus().getStatusMessage()+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore);
								
															}else{
																showDebuglog(logTag, "[failed 111]: "+result.getStatus().getStatusMessage()+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore);
																
															}

														}
				        							});
										}
									}
								} else {
									showDebuglog(logTag, "[failed 333]: "+result+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore);
								}
							}
						});
			} else {
				if(!submitImmediate){
					Games.Leaderboards.submitScore(client, leaderboardId, (long) score);
				}else{
					Games.Leaderboards.submitScoreImmediate(client, leaderboardId, (long) score).setResultCallback(
							new ResultCallback<Leaderboards.SubmitScoreResult>() {
								@Override
								public void onResult(Leaderboards.SubmitScoreResult result) {
									if (result.getStatus().getStatusCode() == 0) {
										showDebuglog(logTag, "[Success 222]: "+result.getStatus().getStatusMessage()+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore);
		
									}else{
										showDebuglog(logTag, "[failed 222]: "+result.getStatus().getStatusMessage()+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore);
	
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
		// Each call starts a new Timer thread. The first run is immediate and later ones follow
		// every 30 seconds.
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {

				// First pass: removes queue entries whose entryId is in friendIdList, i.e. those
				// handed to Google in the previous run, whatever their outcome.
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

				int counter = 0;
				itr = leaderBoardList.iterator();
				while (itr.hasNext()) {

					// At most two entries per run. With five queued they go out over three runs,
					// the last one about 60 seconds after the first.
					if(counter == 2){
						break;
					}
					counter++;
					final LeaderBoardData leaderBoardData = itr.next();
					final String entryId = leaderBoardData.entryId;
					final  String leaderboardId = leaderBoardData.leaderboardId;
					final  float score = leaderBoardData.score;
					final int timeSpan = leaderBoardData.timeSpan;
					final boolean incrementScore = leaderBoardData.incrementScore;
					final boolean submitImmediate = leaderBoardData.submitImmediate;

					showDebuglog(logTag, "Submitting Score for:   LEADERBOARD_ID: " + leaderboardId + "\tScore: "+score+"\tIncrementScore: "+incrementScore+"\tSubmitImmediate: "+submitImmediate);
					final GoogleApiClient client = ((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient();
					try {

						// Recorded before submitting, so an entry whose submission throws is still
						// removed on the next run.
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
													// Same float sum and truncation as in submitScore.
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
																							+ result.getStatus().getStatusMessage()
																							+ "   LEADERBOARD_ID: "
																							+ leaderboardId + "\tScore: "
																							+ score + "\tIncrementScore: "
																							+ incrementScore);

																		} else {
																			showDebuglog(logTag,
																					"[failed 111]: "
																							+ result.getStatus().getStatusMessage()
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
												showDebuglog(logTag, "[failed 333]: " + result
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
															"[Success 222]: " + result.getStatus().getStatusMessage()
																	+ "   LEADERBOARD_ID: " + leaderboardId + "\tScore: "
																	+ score + "\tIncrementScore: "
																	+ incrementScore);

												} else {
													showDebuglog(logTag,
															"[failed 222]: " + result.getStatus().getStatusMessage()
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
	public static void showLeaderBoard( String leaderboardId){
		System.out.println("-- showLeaderBoard( ) --");
		   // If building the intent throws, e.g. while the client is disconnected, a reconnect is
		   // started instead and the screen is not shown.
		   try { 
			   ((NautilusCricket2014)activity).startActivityForResult( Games.Leaderboards.getLeaderboardIntent(((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient(), leaderboardId), defaultCode);

		  } catch (Exception exception) { 
				((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient().connect();
		  }
	}

	public static void submitScoreToGoogleLeaderboard(){
	}

	/** Queues a score, under an entryId of its own, for the timer that scheduleGoogleLeaderboard starts. */
	public static void submitScoreToGoogleLeaderboard(String leaderboardId, float score, int timeSpan, boolean incrementScore, boolean submitImmediate) {
		LeaderBoardData leaderBoardData = new LeaderBoardData();
		// A random UUID keeps entries distinct even when the scores are identical, so the timer
		// removes only this entry.
		leaderBoardData.entryId = UUID.randomUUID().toString();
		leaderBoardData.leaderboardId = leaderboardId;
		leaderBoardData.score = score;
		leaderBoardData.timeSpan = timeSpan;
		leaderBoardData.incrementScore = incrementScore;
		leaderBoardData.submitImmediate = submitImmediate;
		leaderBoardList.add(leaderBoardData);
	}

	/**
	 * Loads the player's current all-time score (time span 2, public collection) and submits it
	 * plus score. Nothing is submitted when the load fails.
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
	
					if (loadPlayerScoreResult.getStatus().getStatusCode() == 0) {
					long scoreToSubmit =0;
						if (loadPlayerScoreResult.getScore() != null) {
							scoreToSubmit = loadPlayerScoreResult.getScore().getRawScore();
							showDebuglog(logTag, "currentscore: "+scoreToSubmit);

						}
						showDebuglog(logTag, "submitScore: "+(scoreToSubmit + scoreF));
						// An int score is added to the long raw score without truncation, e.g. 300
						// + 25 gives 325.
						Games.Leaderboards.submitScore(client, leaderboardIdF, scoreToSubmit + scoreF);					
					}
				}
			}
		});
	}

	
	/**
	 * Opens the achievements screen with request code 0. Failures are only logged.
	 */
	public static void showAchievements() {
		   try {
					System.out.println("-- showAchievements( ) --");
		        ((NautilusCricket2014)activity).startActivityForResult(Games.Achievements.getAchievementsIntent(((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient()), 0); 
		     } // try
			 catch(Exception e) {
	    showDebuglog("show achievement", e.toString());
			 } // catch
		}  

    /**
     * Reports 126 with the player's rank for levelId as plain text, e.g. "17". The 'na' marker, a
     * failed call or a reply without rank reports 127.
     */
    public static void fetchUserRankChallengeMode( final String callbackId, int levelId) {

        if(userId =="na"){
            handleCallBack(127, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
        }else {

            final JsonObject updateRankRequestRootProps = new JsonObject();
            updateRankRequestRootProps.addProperty("LevelID", Integer.valueOf(levelId));
            updateRankRequestRootProps.addProperty("SenderID", userId);

            showDebuglog(logTag, "[fetchUserRankChallengeMode] calling client api");
            mobileServiceClient.invokeApi("FetchUserRankChallengeMode", updateRankRequestRootProps, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse serviceFilterResponse) {

                    if(exception != null){
                        handleCallBack(127, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                    }else{
                        try{
                            handleCallBack(126, "", Integer.toString(element.getAsJsonObject().get("rank").getAsInt()), callbackId);

                        }catch (Exception ex){
                            ex.printStackTrace();
                            handleCallBack(127, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                        }
                    }

                }
            });
        }

    }


    /**
     * Asks the server to recompute the ranks for levelId and reports 128 on success or 129 on
     * failure, without reading the reply. No 'na' check is made.
     */
    public static void recalculateGlobalRanksChallengeModes( final String callbackId, int levelId) {

        final JsonObject updateRankRequestRootProps = new JsonObject();
        updateRankRequestRootProps.addProperty("LevelID", Integer.valueOf(levelId));

        showDebuglog(logTag, "[recalculateGlobalRanksChallengeModes] calling client api");
        mobileServiceClient.invokeApi("RecalculateGlobalRanksChallengeModes", updateRankRequestRootProps, new ApiJsonOperationCallback() {
            @Override
            public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse serviceFilterResponse) {

                if(exception != null){
                    handleCallBack(129, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                }else{
                    try{
                        handleCallBack(128, "", "", callbackId);

                    }catch (Exception ex){
                        ex.printStackTrace();
                        handleCallBack(129, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                    }
                }

            }
        });
    }


    /**
     * Sends a chapter score for the session. Here failure is 130 and success 131, the reverse of
     * the success-first order the other pairs use.
     */
    public static void UpdateRCPLChallengeLeaderBoard( int chapterID, int score, final String callbackId) {
        if(userId =="na"){
            handleCallBack(130, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
        }else {

            final JsonObject updateRankRequestRootProps = new JsonObject();
            updateRankRequestRootProps.addProperty("SenderId", userId);
            updateRankRequestRootProps.addProperty("SenderEntityId", Integer.valueOf(entityId));
            updateRankRequestRootProps.addProperty("ChapterId", Integer.valueOf(chapterID));
            updateRankRequestRootProps.addProperty("Score", Integer.valueOf(score));

            showDebuglog(logTag, "UpdateRCPLChallengeLeaderBoard rootObject: " + updateRankRequestRootProps);

            showDebuglog(logTag, "[UpdateRCPLChallengeLeaderBoard] calling client api");
            mobileServiceClient.invokeApi("UpdateRCPLChallengeLeaderBoard", updateRankRequestRootProps, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse serviceFilterResponse) {
                    if (exception != null) {
                        handleCallBack(130, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                    } else {
                        try {
                            handleCallBack(131, "", "", callbackId);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            handleCallBack(130, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                        }
                    }

                }
            });
        }
    }


    /**
     * Works like fetchUserRankChallengeMode on FetchUserRankRCPLChallengeModeLB, with 135 for the
     * rank text and 136 for failure.
     */
    public static void FetchUserRankRCPLChallengeModeLB(final String callbackId, int levelId) {
        if(userId =="na"){
            handleCallBack(136, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
        }else {


            final JsonObject updateRankRequestRootProps = new JsonObject();
            updateRankRequestRootProps.addProperty("LevelID", Integer.valueOf(levelId));
            updateRankRequestRootProps.addProperty("SenderID", userId);

            showDebuglog(logTag, "[FetchUserRankRCPLChallengeModeLB] calling client api");
            mobileServiceClient.invokeApi("FetchUserRankRCPLChallengeModeLB", updateRankRequestRootProps, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse serviceFilterResponse) {

                    if (exception != null) {
                        handleCallBack(136, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                    } else {
                        try {
                            handleCallBack(135, "", Integer.toString(element.getAsJsonObject().get("rank").getAsInt()), callbackId);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            handleCallBack(136, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                        }
                    }

                }
            });
        }
    }

    /**
     * Fetches stat rows per period, each tagged with its frequency string, and reports 146 with
     * UserAllStats. A failed call, a null reply or a bad row reports 147. No 'na' check is made.
     */
    public static void FetchUserAllStats(final String callbackId) {

        final JsonObject updateRankRequestRootProps = new JsonObject();
        updateRankRequestRootProps.addProperty("Id", userId);
        updateRankRequestRootProps.addProperty("EntityId", Integer.valueOf(entityId));

        showDebuglog(logTag, "[FetchUserAllStats] calling client api");

        mobileServiceClient.invokeApi("FetchUserAllStats", updateRankRequestRootProps, new ApiJsonOperationCallback() {
            @Override
            public void onCompleted(JsonElement userObject, Exception exception, ServiceFilterResponse serviceFilterResponse) {

                if (exception != null) {
                    handleCallBack(147, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                } else {
                    if (userObject != null) {
                        try {

                            JsonArray stats = userObject.getAsJsonArray();

                            JSONArray dataArray = new JSONArray();

                            for (int i = 0; i < stats.size(); i++) {

                                JsonObject ele = stats.get(i).getAsJsonObject();

                                JSONObject data = new JSONObject();
                                data.put("matchesplayed", ele.get("matchesplayed") != null ? ele.get("matchesplayed").getAsInt() : 0);
                                data.put("matchwon", ele.get("matchwon") != null ? ele.get("matchwon").getAsInt() : 0);
                                data.put("totalrunstaken", ele.get("totalrunstaken") != null ? ele.get("totalrunstaken").getAsInt() : 0);
                                data.put("wicketstaken", ele.get("wicketstaken") != null ? ele.get("wicketstaken").getAsInt() : 0);
                                data.put("highestindividualScore", ele.get("highestindividualScore") != null ? ele.get("highestindividualScore").getAsInt() : 0);
                                data.put("bestbowling", ele.get("bestbowling") != null ? ele.get("bestbowling").getAsString() : "-");
                                data.put("highestinningstotal", ele.get("highestinningstotal") != null ? ele.get("highestinningstotal").getAsInt() : 0);
                                data.put("lowestoppopnenttotal", ele.get("lowestoppopnenttotal") != null ? ele.get("lowestoppopnenttotal").getAsInt() : 0);
                                data.put("battingaverage", ele.get("battingaverage") != null ? ele.get("battingaverage").getAsDouble() : 0.0);
                                data.put("bowlingaverage", ele.get("bowlingaverage") != null ? ele.get("bowlingaverage").getAsDouble() : 0.0);
                                data.put("strikerate", ele.get("strikerate") != null ? ele.get("strikerate").getAsDouble() : 0.0);
                                data.put("economyrate", ele.get("economyrate") != null ? ele.get("economyrate").getAsDouble() : 0.0);
                                data.put("totalhundreds", ele.get("totalhundreds") != null ? ele.get("totalhundreds").getAsInt() : 0);
                                data.put("totalfifties", ele.get("totalfifties") != null ? ele.get("totalfifties").getAsInt() : 0);
                                data.put("longestsix", ele.get("longestsix") != null ? ele.get("longestsix").getAsDouble() : 0.0);

                                data.put("sixesscored", ele.get("sixesscored") != null ? ele.get("sixesscored").getAsInt() : 0);
                                data.put("foursscored", ele.get("foursscored") != null ? ele.get("foursscored").getAsInt() : 0);
                                data.put("bestquizscore", ele.get("bestquizscore") != null ? ele.get("bestquizscore").getAsInt() : 0);
                                data.put("frequency", ele.get("frequency") != null ? ele.get("frequency").getAsString() : "-");

                                dataArray.put(data);
                            }

                            JSONObject rootObject = new JSONObject();
                            rootObject.put("UserAllStats", dataArray);
                            handleCallBack(146, "", rootObject.toString(), callbackId);
                        } catch (Exception ex) {
                            handleCallBack(147, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                        }
                    } else {
                        handleCallBack(147, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                    }
                }
            }
        });
    }


    /**
     * Deletes the local save files without touching the session, the preferences or the profile
     * and friends files. It removes RoadToRCPLSaveFile_auction as well.
     */
    public static void purgeGameDataAtPersistentPath() {
        showDebuglog(logTag, "File Deleted Cocos2dxPrefsFile: " + (deleteFile("Cocos2dxPrefsFile.xml")));
        showDebuglog(logTag, "File Deleted UserDefaultConfigFile: " + (deleteFile("UserDefaultConfigFile.dat")));

        showDebuglog(logTag, "File Deleted levelStatFile: " + (deleteFile("levelStatFile")));
        showDebuglog(logTag, "File Deleted levelSaveFile: " + (deleteFile("levelSaveFile")));
        showDebuglog(logTag, "File Deleted CLT20SaveFile: " + (deleteFile("CLT20SaveFile")));
        showDebuglog(logTag, "File Deleted ENGT20SaveFile: " + (deleteFile("ENGT20SaveFile")));
        showDebuglog(logTag, "File Deleted AusT20SaveFile: " + (deleteFile("AusT20SaveFile")));

        showDebuglog(logTag, "File Deleted ramslamSavedData: " + (deleteFile("ramslamSavedData")));
        showDebuglog(logTag, "File Deleted carribeanSavedData: " + (deleteFile("carribeanSavedData")));
        showDebuglog(logTag, "File Deleted t20RoadToWorldCupSavedData: " + (deleteFile("t20RoadToWorldCupSavedData")));

        showDebuglog(logTag, "File Deleted TrmntFreeSaveFile: " + (deleteFile("TrmntFreeSaveFile")));
        showDebuglog(logTag, "File Deleted TrmntMstrSaveFile: " + (deleteFile("TrmntMstrSaveFile")));
        showDebuglog(logTag, "File Deleted TrmntKOSaveFile: " + (deleteFile("TrmntKOSaveFile")));

        showDebuglog(logTag, "File Deleted rcpl_challenge_starsAndScoreForYear_File: " + (deleteFile("rcpl_challenge_starsAndScoreForYear_File")));
        showDebuglog(logTag, "File Deleted realTourModeRMS: " + (deleteFile("realTourModeRMS")));

        showDebuglog(logTag, "File Deleted PSLSaveFile: " + (deleteFile("PSLSaveFile")));
        showDebuglog(logTag, "File Deleted BPLSaveFile: " + (deleteFile("BPLSaveFile")));
        showDebuglog(logTag, "File Deleted levelSaveFile_challenge_of_day: " + (deleteFile("levelSaveFile_challenge_of_day")));
        showDebuglog(logTag, "File Deleted levelStatFile_challenge_of_day: " + (deleteFile("levelStatFile_challenge_of_day")));

        showDebuglog(logTag, "File Deleted TourModeStatsConfigFile: " + (deleteFile("TourModeStatsConfigFile.dat")));

        showDebuglog(logTag, "File Deleted VodafoneU_datafile: " + (deleteFile("VodafoneU_datafile")));
        showDebuglog(logTag, "File Deleted ProfileDataDictionary.dat: " + (deleteFile("ProfileDataDictionary.dat")));


        // per-season save and stat files
        for (int i = 2008; i <= 2015; i++) {
            String name = "levelSaveFile_";
            deleteFile(name + String.valueOf(i));

            name = "levelStatFile_";
            deleteFile(name + String.valueOf(i));
        }

        String name = "RoadToRCPLSaveFile_default";
        deleteFile(name);
        for (int i = 2008; i <= 2016; i++) {
            name = "RoadToRCPLSaveFile_";
            deleteFile(name + String.valueOf(i));

        }

        name = "RoadToRCPLSaveFile_";
        showDebuglog(logTag, "File Deleted BPLSaveFile: " + (deleteFile(name + "auction")));

    }


    /**
     * Reports 148 with currentTime, resetTime and headerText as strings in a one-element
     * RCPLLeaderBoardTime array. Failures report 149. The request carries no body.
     */
    public static void fetchRCPLLeaderBoardTime( final String callbackId) {


        mobileServiceClient.invokeApi("FetchRCPLLeaderBoardTime", new ApiJsonOperationCallback() {

            @Override
            public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse serviceFilterResponse) {
                if (exception != null) {
                    handleCallBack(149, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                } else {
                    if (element != null) {
                        try {

                            JsonObject stats = element.getAsJsonObject();

                            JSONArray array = new JSONArray();
                            JSONObject ob = new JSONObject();
                            ob.put("currentTime", stats.get("currentTime")!= null ? stats.get("currentTime").getAsString() : "-");
                            ob.put("resetTime", stats.get("resetTime")!= null ? stats.get("resetTime").getAsString() : "-");
                            ob.put("headerText", stats.get("headerText")!= null ? stats.get("headerText").getAsString() : "-");
                            array.put(ob);
                            handleCallBack(148, "", new JSONObject().put("RCPLLeaderBoardTime", array).toString(), callbackId);
                        } catch (Exception ex) {
                            showDebuglog(logTag, "RCPLLeaderBoardTime ex" + ex);
                            ex.printStackTrace();
                            handleCallBack(149, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                        }
                    } else {
                        showDebuglog(logTag, "RCPLLeaderBoardTime result is null");
                        handleCallBack(149, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                    }
                }
            }
        });
    }


    /**
     * Builds a leaderboard from Google Play Games with two parallel requests: one for the player's
     * own score and one for a page of up to max_fetch top scores. Each hands its rows to
     * handleGoogleLeaderBoardResult, which merges them once both have arrived. Offline or with the
     * 'na' marker it reports 155 at once.
     */
    public static void fetchVodafoneUGoogleLeaderboard( final String leaderboard_id, final int time, final int max_fetch, final String callbackId) {
        if (userId != "na"&&isNetworkAvailable()) {
            // the player's own score
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(((GoogleGPSBaseActivity)activity ).getGameHelper().getApiClient(), leaderboard_id, time, 0).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {


                @Override
                public void onResult(Leaderboards.LoadPlayerScoreResult lScore) {

                    // time span: 0 daily, 1 weekly, 2 all time
                    String frequency = "Daily";
                    if (time == 1) {
                        frequency = "Weekly";
                    } else if (time == 2) {
                        frequency = "Alltime";

                    }


                    JSONArray array = new JSONArray();
                    try {
                        if (lScore != null && lScore.getStatus().getStatusCode() == 0) {
                            // The player's own row is marked isUser. An empty array is still
                            // passed on, so the result count reaches two.
                            LeaderboardScore i = lScore.getScore();
                            if (i != null) {
                                JSONObject ob = new JSONObject();
                                ob.put("id", i.getScoreHolder().getPlayerId());
                                ob.put("rank", i.getDisplayRank());
                                ob.put("score", i.getRawScore());
                                ob.put("fullname", i.getScoreHolderDisplayName());
                                ob.put("url", i.getScoreHolder().hasIconImage()?i.getScoreHolder().getIconImageUrl():"na");
                                ob.put("isUser", true);
                                array.put(ob);
                            }

                            handleGoogleLeaderBoardResult(array, true, frequency, callbackId);

                        } else {
                            // A failed load still counts as one of the two results.
                            handleGoogleLeaderBoardResult(array, true, frequency, callbackId);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        handleGoogleLeaderBoardResult(array, true, frequency, callbackId);
                    }
                }
            });


            // a page of up to max_fetch scores
            Games.Leaderboards.loadTopScores(((GoogleGPSBaseActivity)activity ).getGameHelper().getApiClient(), leaderboard_id, time, 0,
                    max_fetch, true).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {


                @Override
                public void onResult(Leaderboards.LoadScoresResult lScore) {
                    String frequency = "Daily";
                    if (time == 1) {
                        frequency = "Weekly";
                    } else if (time == 2) {
                        frequency = "Alltime";
                    }

                    JSONArray array = new JSONArray();
                    try {
                        if (lScore != null && lScore.getStatus().getStatusCode() == 0) {
                            LeaderboardScoreBuffer i = lScore.getScores();


                            // Rows are copied out of the buffer, with isUser false, before it is
                            // released.
                            for (int index = 0; index < i.getCount(); index++) {
                                LeaderboardScore l = i.get(index);

                                JSONObject ob = new JSONObject();
                                ob.put("id", l.getScoreHolder().getPlayerId());
                                ob.put("rank", l.getDisplayRank());
                                ob.put("score", l.getRawScore());
                                ob.put("fullname", l.getScoreHolderDisplayName());
                                ob.put("url", l.getScoreHolder().hasIconImage()?l.getScoreHolder().getIconImageUrl():"na");
                                ob.put("isUser", false);
                                array.put(ob);
                            }
                            // Buffer entries cannot be used after release, so the JSON copies
                            // above are what gets passed on.
                            i.release();
                            handleGoogleLeaderBoardResult(array, false, frequency, callbackId);
                        } else {
                            handleGoogleLeaderBoardResult(array, false, frequency, callbackId);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        handleGoogleLeaderBoardResult(array, false, frequency, callbackId);
                    }
                }
            });

        } else {


            handleCallBack(155, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
        }
    }


    // Called once for the player's own score and once for the score page; reports when both have arrived.
    public static void handleGoogleLeaderBoardResult(JSONArray array, boolean isUserData, String frequency, String callbackId) {
        // Going offline between the two results resets the pair state and reports 155. The result
        // still to come then starts a new count of one.
        if(!isNetworkAvailable()){
            requestCount = 0;
            friendsArray = null;
            leaderBoardArray = null;
            handleCallBack(155, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
        }else {


            requestCount++;
            if (isUserData) {
                leaderBoardArray = array;
            } else {
                friendsArray = array;
            }

            // Fires on the second result whichever arrives first, since each one fills its own
            // field.
            if (requestCount >= 2) {
                try {
                    // Both empty reports 157 with a data-unavailable message.
                    if (leaderBoardArray.length() == 0 && friendsArray.length() == 0) {
                        handleCallBack(157, "Currently, this data is unavailable. Please try again later", "", callbackId);

                    } else {
                        // With rows in both, the matching row in the page is marked isUser. E.g.
                        // own id p1 found at index 3 marks that row; if it is not found, the own
                        // row is appended at the end. The frequency text goes in the message slot
                        // with code 156.
                        if (leaderBoardArray.length() > 0 && friendsArray.length() > 0) {

                            JSONObject user = leaderBoardArray.getJSONObject(0);
                            boolean set = false;
                            for (int i = 0; i < friendsArray.length(); i++) {
                                JSONObject friend = friendsArray.getJSONObject(i);

                                if (friend.getString("id").equals(user.getString("id"))) {

                                    friend.put("isUser", true);
                                    set = true;
                                    break;
                                }
                            }
                            // the player is not on the fetched page, append the own score
                            if (!set) {
                                friendsArray.put(user);
                            }
                            handleCallBack(156, frequency, new JSONObject().put("VodafoneULeaderboardData", friendsArray).toString(), callbackId);
                        } else if (leaderBoardArray.length() == 0 && friendsArray.length() > 0) {
                            handleCallBack(156, frequency, new JSONObject().put("VodafoneULeaderboardData", friendsArray).toString(), callbackId);
                        } else if (leaderBoardArray.length() > 0 && friendsArray.length() == 0) {
                            handleCallBack(156, frequency, new JSONObject().put("VodafoneULeaderboardData", leaderBoardArray).toString(), callbackId);
                        }
                    }


                } catch (Exception ex) {
                    handleCallBack(155, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                }
                // Reset after every report, so the next fetch starts a new pair.
                requestCount = 0;
                friendsArray = null;
                leaderBoardArray = null;
            }
        }
    }

    /**
     * Fetches the user's leaderboard prize entries (rank, claim flag, board type and date, coupon
     * and SMS number) and reports 158 with "na" as the message. An empty list reports 160.
     * Failures or the 'na' marker report 159.
     */
    public static void fetchVodafoneUGifts(final String callbackId, final boolean isADayCheck) {
        if(userId =="na"){
            handleCallBack(159, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);

        }else {
            final JsonObject updateRankRequestRootProps = new JsonObject();
            updateRankRequestRootProps.addProperty("Id", userId);
            updateRankRequestRootProps.addProperty("EntityId", Integer.valueOf(entityId));

            showDebuglog(logTag, "[fetchVodafoneUGifts] calling client api");
            mobileServiceClient.invokeApi("FetchVodafoneUserGifts", updateRankRequestRootProps, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse serviceFilterResponse) {

                    if (exception != null) {
                        handleCallBack(159, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                    } else {
                        if (element != null) {
                            try {


                                JsonArray stats = element.getAsJsonArray();

                                if (stats.size() == 0) {
                                    handleCallBack(160, "", "", callbackId);
                                } else {
                                    int gLength = stats.size();

                                    JSONArray dataArray = new JSONArray();

                                    for (int i = 0; i < gLength; i++) {
                                        JsonObject eachstatObject = stats.get(i).getAsJsonObject();

                                        JSONObject dataObject = new JSONObject();

                                        dataObject.put("id", eachstatObject.get("id") != null ? eachstatObject.get("id").getAsString() : "-");
                                        dataObject.put("userDisplayRank", eachstatObject.get("userDisplayRank") != null ? eachstatObject.get("userDisplayRank").getAsString() : "-");
                                        dataObject.put("giftClaimed", eachstatObject.get("giftClaimed") != null ? eachstatObject.get("giftClaimed").getAsBoolean() : false);
                                        dataObject.put("leaderBoardType", eachstatObject.get("leaderBoardType") != null ? eachstatObject.get("leaderBoardType").getAsInt() : 0);

                                        dataObject.put("leaderBoardDate", eachstatObject.get("leaderBoardDate") != null ? eachstatObject.get("leaderBoardDate").getAsString() : "-");

                                        dataObject.put("vodafoneUCoupon", eachstatObject.get("vodafoneUCoupon") != null ? eachstatObject.get("vodafoneUCoupon").getAsString() : "-");
                                        dataObject.put("vodafoneUSMSNumber", eachstatObject.get("vodafoneUSMSNumber") != null ? eachstatObject.get("vodafoneUSMSNumber").getAsString() : "-");

                                        dataArray.put(dataObject);

                                    }

                                    JSONObject rootObject = new JSONObject();
                                    rootObject.put("VodafoneUGifts", dataArray);

                                    handleCallBack(158, "na", rootObject.toString(), callbackId);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();

                                handleCallBack(159, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                            }
                        } else {
                            handleCallBack(159, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                        }
                    }

                }
            });

        }

    }

	/**
	 * Acknowledges the gift whose id arrives as path. The id and callback id are also kept in
	 * defaultBlobPath and defaultBlobName. Reports 161 with the acknowledged ids, or 162 on
	 * failure.
	 */
	public static void acknowledgeVodafoneUGift(String path, String callbackId) {
		final String blobPath = path;
		final String callbackBlobId = callbackId;
		defaultBlobPath = blobPath;
		defaultBlobName = callbackBlobId;

		// Create a data item to pass to the API.
		JsonObject mobileServiceTableCSFullUserApiModel = new JsonObject();
		mobileServiceTableCSFullUserApiModel.addProperty("Id", blobPath);
		mobileServiceTableCSFullUserApiModel.addProperty("SenderId", userId);
		mobileServiceTableCSFullUserApiModel.addProperty("SenderEntityId", entityId);

		// Call the api to deactivate the gift
		showDebuglog(logTag, "[acknowledgeVodafoneUGift] calling client api");
		mobileServiceClient.invokeApi("AcknowledgeVodafoneUGift", mobileServiceTableCSFullUserApiModel, new ApiJsonOperationCallback() {
			@Override

			public void onCompleted(JsonElement jsonObject, Exception exception, ServiceFilterResponse serviceFilterResponse)
			{
				if (exception != null) {
				    handleCallBack(162, "Unable to communicate with server, please check your network connection and try again.", "", callbackBlobId);
				}
				else
				{
					try {
						JsonArray jsonArray = jsonObject.getAsJsonArray();

						JSONArray gifts = new JSONArray();
						for (int count = 0; count < jsonArray.size(); count++) {
							JsonElement item = jsonArray.get(count);
							// Shadows the outer request object of the same name.
							JsonObject mobileServiceTableCSFullUserApiModel = item.getAsJsonObject();

							String id = mobileServiceTableCSFullUserApiModel.get("id").getAsString();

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
     * Sends jsonSubObject as a text message to phoneNumber and shows toasts as the sent and
     * delivered broadcasts arrive. 163 is reported as soon as SmsManager accepts the message,
     * before any send status. 164 is reported only when handing it over throws, e.g. without the
     * SEND_SMS permission.
     */
    public static void sendSMS(String phoneNumber, String jsonSubObject, String callbackId) {
        try {
            final String callbackBlobId = callbackId;
            String SENT = "SMS_SENT";
            String DELIVERED = "SMS_DELIVERED";

            // Both PendingIntents use request code 0 but different actions, so they stay separate
            // intents.
            PendingIntent sentPI = PendingIntent.getBroadcast(AzureManager.context, 0, new Intent(SENT), 0);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(AzureManager.context, 0, new Intent(DELIVERED), 0);

            //broadcast var
            AzureManager.context.registerReceiver(new BroadcastReceiver(){
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    // getResultCode carries the SmsManager send result. Codes not listed here show
                    // no toast.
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
            // A message over one SMS length is not split here, since sendTextMessage sends a
            // single part.
            smsManager.sendTextMessage(phoneNumber, null, jsonSubObject, sentPI, deliveredPI);

            handleCallBack(163, "", "", callbackBlobId);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            handleCallBack(164, "", "", callbackId);
        }
    }

    /**
     * Loads up to numberOfItems public top scores from a Google leaderboard and sends them to the
     * server as one array of PlayerId, GamerName, LeaderBoardId, LeaderBoardType, Score,
     * DisplayRank and NumericRank. 166 reports a completed upload. 165 covers a failed load, an
     * empty page and a failed upload. leaderboardType is also the Google time span and picks the
     * label: 1 Weekly, 2 Alltime, otherwise Daily.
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

        // This call is outside any try. If activity is not a GoogleGPSBaseActivity, or the call
        // throws, the exception reaches the caller and neither 165 nor 166 is sent.
        PendingResult<Leaderboards.LoadScoresResult> pendingResult = Games.Leaderboards.loadTopScores(((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient(), leaderboardId, leaderboardType, leaderboardCollection, maxResults, true);
        pendingResult.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
            @Override
            public void onResult(Leaderboards.LoadScoresResult result) {
                // Gson array built directly as the request body, unlike the org.json arrays that
                // are passed back to native code.
                JsonArray items = new JsonArray();

                try {
                    //process the score data that we downloaded ...

                    // status code 0 = ok
                    if (result != null && result.getStatus().getStatusCode() == 0) {
                        LeaderboardScoreBuffer leaderBoadScores = result.getScores();

                        for (int j = 0; j < leaderBoadScores.getCount(); j++) {
                            LeaderboardScore leaderBoardScore = leaderBoadScores.get(j);

                            JsonObject item = new JsonObject();

                            item.addProperty("PlayerId", leaderBoardScore.getScoreHolder().getPlayerId());
                            item.addProperty("GamerName", leaderBoardScore.getScoreHolder().getDisplayName());
                            item.addProperty("LeaderBoardId", result.getLeaderboard().getLeaderboardId());
                            item.addProperty("LeaderBoardType", leaderboardType);
                            item.addProperty("Score", leaderBoardScore.getRawScore());
                            item.addProperty("DisplayRank", leaderBoardScore.getDisplayRank());
                            item.addProperty("NumericRank", leaderBoardScore.getRank());

                            items.add(item);
                        }

                        // Released after the loop. The items keep their own copies of the values.
                        leaderBoadScores.release();

                        //Now we need to check the items which have been downloaded ...

                        if (items.size() > 0)
                        {
                            //Submit the scores to the server ...
                            showToast("kEventVodafoneUGoogleLeaderboardSubmittingScore" + leaderboardPeriod);

                            mobileServiceClient.invokeApi("UpdateVodafoneULeaderBoard", items, new ApiJsonOperationCallback() {
                                @Override
                                public void onCompleted(JsonElement jsonElement, Exception exception, ServiceFilterResponse serviceFilterResponse) {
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

    public static void updateGooglePlayerId(String callbackId, boolean isGuestUser)
    {
        final String callbackBlobId = callbackId;

        try {
            //Get the google player id ...

            GoogleApiClient googleApiClient = ((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient();

            //Create a data item to pass to the API.
            final String googlePlayerId = Games.Players.getCurrentPlayer(googleApiClient).getPlayerId();
            // The player is read twice from the client. If the client is not connected this
            // throws, and the catch starts a reconnect without reporting any code.
            final String googlePlayerName = Games.Players.getCurrentPlayer(googleApiClient).getDisplayName();
            JsonObject cache = new JsonObject();
            cache.addProperty("PlayerId", googlePlayerId);
            cache.addProperty("GooglePlayerName", googlePlayerName);
            // The session ids link the player id to the logged-in account.
            cache.addProperty("Id", userId);
            cache.addProperty("EntityId", entityId);

            showDebuglog(logTag, "[updateGooglePlayerId] calling client api");

            //Save the google user name ...
            mobileServiceClient.invokeApi("UpdateGooglePlayerId", cache, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement taskResults, Exception exception, ServiceFilterResponse serviceFilterResponse) {

                    if (exception != null) {
                        // On success the player id itself is sent in the blob slot with 168.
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
            ((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient().connect();
        }
    }

    /**
     * Creates an asynchronous battle against opponentFacebookId with payload and the creator's
     * name and pictures. userGuid is used only as the callback id. Reports 171 with the raw reply
     * JSON, or 172 on failure or the 'na' marker.
     */
    public static void createAsynchronousBattle(String userGuid, int gameMode, String opponentFacebookId, String payload, String userPicture, String googlePlayerId)
    {
        final String m_sCallbackId = userGuid;

        //Check if the user has login before ...

        if (userId == "na")
        {
            handleCallBack(172, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
        }
        else
        {
            // Create a data item to pass to the API.
            JsonObject cache = new JsonObject();
            cache.addProperty("OpponentIdType", gameMode);
            cache.addProperty("CreatorId", userId);
            cache.addProperty("CreatorEntityId", entityId);
            // getUserName depends on loginType, e.g. the Facebook id for Facebook sessions and the
            // guest name for guests.
            cache.addProperty("CreatorName", getUserName());
            cache.addProperty("CreatorFBDPID", userPicture);
            cache.addProperty("CreatorGoogleDPID", googlePlayerId);
            cache.addProperty("OpponentId", opponentFacebookId );
            cache.addProperty("Payload", payload);

            //Call the api to create the asyncronous battle ...
            showDebuglog(logTag, "[CreateAsyncronousBattle] calling client api");

            mobileServiceClient.invokeApi("CreateAsyncronousBattle", cache, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement jsonElement,
                              Exception exception, ServiceFilterResponse serviceFilterResponse) {

                    if (exception != null) {
                        handleCallBack(172, "Unable to communicate with server, please check your network connection and try again.", "", m_sCallbackId);
                    }
                    else
                    {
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
     * Updates a battle's status, using userGuid as the callback id. Reports 173 with the raw
     * reply, or 174 on failure or the 'na' marker.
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
            JsonObject cache = new JsonObject();
            cache.addProperty("UserId", userId);
            cache.addProperty("BattleId", battleGuid);
            cache.addProperty("Status", battleStatus);

            // The text "na" means no payload. The field is left out, as is WinnerId when the
            // winner is "na".
            if (!"na".equals(payload))
            {
                cache.addProperty("PayloadResponse", payload);
            }

            if (!"na".equals(winnerFacebookId))
            {
                cache.addProperty("WinnerId", winnerFacebookId);
            }

            //Call the api to update the asyncronous battle ...
            showDebuglog(logTag, "[UpdateAsyncronousBattleStatus] calling client api");

            mobileServiceClient.invokeApi("UpdateAsyncronousBattleStatus", cache, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement jsonElement,
                                     Exception exception, ServiceFilterResponse serviceFilterResponse) {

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
     * Fetches the user's battles for battleDate and reports 175, with "na" as the message, and an
     * AsyncronousBattles array. None reports 176, and failures or the 'na' marker report 177.
     * Logging here uses Log.d directly and ignores loggingEnabled.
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
            JsonObject cache = new JsonObject();
            cache.addProperty("UserId", userId);
            cache.addProperty("Date", battleDate);

            //Call the api to fetch the asyncronous battle ...
            Log.d(logTag, "[FetchAsyncronousBattles] calling client api");
            Log.d(logTag, "[FetchAsyncronousBattles] m_sUserGuid: " + userId);
            Log.d(logTag, "[FetchAsyncronousBattles] Date: " + battleDate);
            mobileServiceClient.invokeApi("FetchAsyncronousBattles", cache, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement taskResults,
                                     Exception exception, ServiceFilterResponse serviceFilterResponse) {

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
                                // A reply that is not an array throws and reports 177.
                                JsonArray jsonArray = taskResults.getAsJsonArray();
                                Log.d(logTag, "[FetchAsyncronousBattles] array size: " + jsonArray.size());

                                if (jsonArray.size() == 0)
                                {
                                    handleCallBack(176, "", "", m_sCallbackId);
                                }
                                else
                                {
                                    JSONArray battles = new JSONArray();
                                    for (int i = 0; i < jsonArray.size(); i++) {

                                        JsonElement item = jsonArray.get(i);
                                        JsonObject mobileServiceTableCSFullUserApiModel = item.getAsJsonObject();

                                        JSONObject battle = new JSONObject();

                                        battle.put("battleId", mobileServiceTableCSFullUserApiModel.get("battleId") != null ? mobileServiceTableCSFullUserApiModel.get("battleId").getAsString() : "-");
                                        battle.put("creatorId", mobileServiceTableCSFullUserApiModel.get("creatorId") != null ? mobileServiceTableCSFullUserApiModel.get("creatorId").getAsString() : "-");
                                        battle.put("creatorName", mobileServiceTableCSFullUserApiModel.get("creatorName") != null ? mobileServiceTableCSFullUserApiModel.get("creatorName").getAsString() : "-");
                                        battle.put("opponentName", mobileServiceTableCSFullUserApiModel.get("opponentName") != null ? mobileServiceTableCSFullUserApiModel.get("opponentName").getAsString() : "-");
                                        battle.put("opponentId", mobileServiceTableCSFullUserApiModel.get("opponentId") != null ? mobileServiceTableCSFullUserApiModel.get("opponentId").getAsString() : "-");
                                        battle.put("status", mobileServiceTableCSFullUserApiModel.get("status") != null ? mobileServiceTableCSFullUserApiModel.get("status").getAsInt() : 0);
                                        battle.put("payloadRequest", mobileServiceTableCSFullUserApiModel.get("payloadRequest") != null ? mobileServiceTableCSFullUserApiModel.get("payloadRequest").getAsString() : "-");
                                        battle.put("payloadResponse", mobileServiceTableCSFullUserApiModel.get("payloadResponse") != null ? mobileServiceTableCSFullUserApiModel.get("payloadResponse").getAsString() : "-");
                                        battle.put("winnerId", mobileServiceTableCSFullUserApiModel.get("winnerId") != null ? mobileServiceTableCSFullUserApiModel.get("winnerId").getAsString() : "-");
										battle.put("creatorFBDPID", mobileServiceTableCSFullUserApiModel.get("creatorFBDPID") != null ? mobileServiceTableCSFullUserApiModel.get("creatorFBDPID").getAsString() : "-");
										battle.put("creatorGoogleDPID", mobileServiceTableCSFullUserApiModel.get("creatorGoogleDPID") != null ? mobileServiceTableCSFullUserApiModel.get("creatorGoogleDPID").getAsString() : "-");

                                        battles.put(battle);
                                    }

                                    Log.d(logTag, "[FetchAsyncronousBattles] array content: " + new JSONObject().put("AsyncronousBattles", battles).toString());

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
     * Sends the user's shareCount to a share leaderboard API, using userGuid as the callback id.
     * Reports 178 with the raw reply, or 179 on failure or the 'na' marker.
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
            JsonObject cache = new JsonObject();
            cache.addProperty("SenderId", userId);
            cache.addProperty("SenderEntityId", entityId);
            cache.addProperty("ShareCount", shareCount);

            //Call the api to update the share leaderboard ...
            showDebuglog(logTag, "[UpdateKazoolinkLeaderboard] calling client api");

            mobileServiceClient.invokeApi("KazoolinkLeaderboard/UpdateKazoolinkLeaderboard", cache, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement jsonElement,
                                     Exception exception, ServiceFilterResponse serviceFilterResponse) {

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
     * Records one battle result for countryName. Only the country and the outcome are sent, but
     * the 'na' marker still blocks the call. 184 on success, 185 on failure.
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
            JsonObject cache = new JsonObject();
            cache.addProperty("CountryName", countryName);
            cache.addProperty("HasWon", isWinner);

            //Call the api to update the country stats ...
            showDebuglog(logTag, "[UpdateBattleModeCountryStats] calling client api");

            mobileServiceClient.invokeApi("UpdateBattleModeCountryStats", cache, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement jsonElement,
                                     Exception exception, ServiceFilterResponse serviceFilterResponse) {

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

    /**
     * Reports 186 with countryName, matchesPlayed and matchWin per country, 187 for an empty list
     * and 188 otherwise. A missing matchesPlayed defaults to 1, not 0.
     */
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

            mobileServiceClient.invokeApi("FetchBattleModeCountryStats", new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement taskResults,
                                     Exception exception, ServiceFilterResponse serviceFilterResponse) {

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
                                JsonArray jsonArray = taskResults.getAsJsonArray();

                                if (jsonArray.size() == 0)
                                {
                                    handleCallBack(187, "", "", m_sCallbackId);
                                }
                                else
                                {
                                    JSONArray battles = new JSONArray();
                                    for (int i = 0; i < jsonArray.size(); i++) {

                                        JsonElement item = jsonArray.get(i);
                                        JsonObject mobileServiceTableCSFullUserApiModel = item.getAsJsonObject();

                                        JSONObject battle = new JSONObject();

                                        battle.put("countryName", mobileServiceTableCSFullUserApiModel.get("countryName") != null ? mobileServiceTableCSFullUserApiModel.get("countryName").getAsString() : "-");
                                        battle.put("matchesPlayed", mobileServiceTableCSFullUserApiModel.get("matchesPlayed") != null ? mobileServiceTableCSFullUserApiModel.get("matchesPlayed").getAsInt() : 1);
                                        battle.put("matchWin", mobileServiceTableCSFullUserApiModel.get("matchWin") != null ? mobileServiceTableCSFullUserApiModel.get("matchWin").getAsInt() : 0);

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
     * Records a purchase for the session, with userGuid carrying the SKU id. Nothing is reported
     * to the native side, and nothing is sent while userId is the 'na' marker.
     */
    public static void UpdateUserIAPData(String userGuid)
    {
        //Check if the user has login before ...

        if (userId != "na")
        {
            // Create a data item to pass to the API.
            JsonObject cache = new JsonObject();
            cache.addProperty("Id", userId);
            cache.addProperty("EntityId", entityId);
            cache.addProperty("SkuId", userGuid);
            cache.addProperty("Platform", "Android");

            //Call the api to record the purchase ...
            showDebuglog(logTag, "[UpdateUserIAPData] calling client api");

            mobileServiceClient.invokeApi("UpdateUserIAPData", cache, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement jsonElement,
                              Exception exception, ServiceFilterResponse serviceFilterResponse) {

                    if (exception != null) {
                        showDebuglog(logTag, "[UpdateUserIAPData] exception");
                    }
                }
            });
        }
    }

    /**
     * Copies the arguments into finals and queues the native callback on the GL thread. Results
     * from network, AsyncTask and UI threads therefore reach native code on the renderer thread.
     * glView must be set by initialize.
     */
    public static void handleCallBack(int code, String errorMessage, String blobName, String callbackId)
    {
        final int f_nCode = code;
        final String f_sErrorMessage = errorMessage;
        final String f_sBlobName = blobName;
        final String f_sCallbackId = callbackId;
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                callback(f_nCode, f_sErrorMessage, f_sBlobName, f_sCallbackId);
            }
        });
    }

    /**
     * Same queueing for the economy callback, which passes a coin count where handleCallBack
     * passes a callback id.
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
     * Implemented in native code. handleCallBack passes the four values through unchanged.
     */
    public static native void callback(int code, String errorMessage, String blobName, String callbackId);
	/**
	 * The leaderboard fetch methods above fill these slots by position: JSON text in
	 * leaderboardName and currentPlayerId, and counts or codes in the three int slots.
	 */
	public static native void callbackLeaderBoardResults(int code, String message, int visiblePosition, int totalItems, int numberOfItemsAvailable, String leaderboardId, String leaderboardName,  String lastPlayerId, String currentPlayerName, String currentPlayerId, boolean latestResultsFetched);
	public static native void callBackUserEconomyUpdation(int code, String errorMessage, String blobName, int economy);
}
