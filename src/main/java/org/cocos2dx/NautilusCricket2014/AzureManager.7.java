package org.cocos2dx.NautilusCricket2014;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between the game and the Android, Facebook, Google Play services and mobile
 * service clients. Every entry point uses activity or context, so both must be set before any
 * call. Results go back through handleCallBack or handleCallBackUserEconomy as a code pair, e.g.
 * 8/9, 88/89, 93/94, 98/99: the first code means success and the second means failure.
 */
public class AzureManager {

	public static MobileServiceClient mobileServiceClient = null;
	public static String accountName;
	/**
	 * Locals
	 */
	private static final String logTag = AzureManager.class.getSimpleName();
	private static JSONObject cachedJson = null;
	public static CallbackManager callbackManager;
	private static GameRequestDialog gameRequestDialog;

	private static Context context = null; // Application Context
	private static String writablePath;
	private static String storedValue;

	private static Activity activity = null; // Cocos Activity context

	/**
	 * "na" means no server user. The economy and gift-count calls check it before contacting the
	 * server.
	 */
	private static String userId = "na";
	private static int entityId = -1;
	private static String sessionKey = "";
	private static boolean loggedIn = false;
	/**
	 * Values tested here are 2 for a Google login and 3 for a guest.
	 */
	private static int loginType = -1;

	private static String googleName = "";

	/**
	 * Android constants
	 */
	public static int defaultCode = 9999;
	public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";

	public static String defaultBlobName = "";
	public static String configValue = "";

	/**
	 * Send a Facebook game request to selected friends
	 */
	public static void sendFacebookGameRequests() {
		// Dialogs must be built and shown on the UI thread. A new dialog is made on each call, and
		// its results arrive through callbackManager, so callbackManager must already exist.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameRequestDialog = new GameRequestDialog(activity);
				gameRequestDialog.registerCallback(callbackManager,
						new FacebookCallback<GameRequestDialog.Result>() {
							public void onSuccess(GameRequestDialog.Result result) {
								handleGameRequestResult(result);
							}

							public void handleGameRequestResult(GameRequestDialog.Result result) {
								String title;

								// A result without a request id is reported as a network failure.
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
		// Toasts need the UI thread. The application context is used so the toast does not hold
		// the activity.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	public static void googleGPSSignIn(final String callBackTarget) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				System.out.println("gameServicesSignIn called");

				NautilusCricket2014.pendingGoogleSignIn = true;
				NautilusCricket2014 mainActivity = (NautilusCricket2014) activity;
				// The pending flag is raised before the sign-in starts, so the activity can see it
				// when the result comes back.
				mainActivity.beginGoogleSignIn();
				// Holds the callback target, not an account name. The sign-in retry reads it back.
				accountName = callBackTarget;
			}
		});
	}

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

	public static void postGGPSSignin(final String callBackTarget) {
		// activity must be a GoogleGPSBaseActivity here, or the cast throws. connect() only starts
		// connecting, so the calls below may run before it finishes.
		GoogleGPSBaseActivity gpsCurActivity = (GoogleGPSBaseActivity) activity;
		gpsCurActivity.getGameHelper().getApiClient().connect();
		accountName = callBackTarget;
		showDebuglog(logTag, "Invoking GoogleLogin API");

		GoogleApiClient mGoogleApiClient = gpsCurActivity.getGameHelper().getApiClient();
		// This block only sends age and gender analytics. Any failure is swallowed and does not
		// stop the login below. A birthday without a four-digit year makes parseInt throw, so
		// gender is skipped too.
		try {
			Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
			if (person != null) {

				int googleGender = person.getGender();
				String googleBirthDate = person.getBirthday();
				if (googleBirthDate != null) {
					String strYearGoogle = googleBirthDate.substring(0, 4).toString();
					int dob = Integer.parseInt(strYearGoogle);
					Calendar calendar = Calendar.getInstance();
					int currYear = calendar.get(Calendar.YEAR);
					// Only the years are compared, so the age can be one higher than the true age
					// until the birthday. A difference of 30 sends "25-34". A difference of 1 or
					// less sends nothing, and every age from 2 to 24 lands in "18-24".
					int age = currYear - dob;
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
				GoogleGPSBaseActivity currActivity = (GoogleGPSBaseActivity) activity;
				currActivity.getGameHelper().getApiClient().connect();
				postGGPSSignin(accountName);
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
											// The result arrives through the activity's permission
											// callback with this request code.
											activity.requestPermissions(new String[] {Manifest.permission.GET_ACCOUNTS}, 381);
										}
									});
							return;
						}
						// When the permission is already held, the login goes on with whatever was
						// fetched before the failure. The email may be empty, and the player id
						// may be set while the name is cleared.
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

					// The local copy is written before the server call, so it exists even when the
					// server login fails.
					writeToFile("GoogleUserdata.dat", "", rootObject);

					showDebuglog(logTag, "[postGMSSignin] rootArray: " + rootObject.toString());

					JsonObject rootJObject = new JsonObject();

					try {
						rootJObject.addProperty("Emailid", userObject.getString("email"));
						rootJObject.addProperty("Uid", userObject.getString("id"));
						rootJObject.addProperty("Username", userObject.getString("name"));
						// The gender is stored as an int, but org.json's getString converts it, so
						// the server receives it as text such as "0". Any field stored as null was
						// never added, so getString throws here and the login ends with code 9.
						rootJObject.addProperty("Gender", userObject.getString("gender"));
						rootJObject.addProperty("Locale", userObject.getString("locale"));
						rootJObject.addProperty("IsGuestUser", (loginType == 3));
						rootJObject.addProperty("GuestGuid", (loginType == 3) ? userId : "na");
						rootJObject.addProperty("Url", userObject.getString("url"));
						rootJObject.addProperty("Platform", "Android");

						NautilusCricket2014 _activity = (NautilusCricket2014) activity;
						// The push id is left out of the request when there is none, rather than
						// sent as null.
						if (_activity.getPushRegistrationId() != null) {
							rootJObject.addProperty("PushRegistrationId", _activity.getPushRegistrationId());
						}
						rootJObject.addProperty("GooglePlayerID", googlePlayerId);
						rootJObject.addProperty("GooglePlayerName", googlePlayerName);

					} catch (JSONException e) {
						showDebuglog(logTag, "[postGMSSignin] Error: " + e);
						String key = "";
						String title = "Unable to communicate with server, please check your network connection and try again.";

						handleCallBack(9, title, key, callBackTarget);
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
									// When the server answered, its response body replaces the
									// generic message shown to the user.
									title = response.getContent();
								}

								handleCallBack(9, title, key, callBackTarget);
								return;
							}

							// 2 is the same loginType value tested above for an existing Google
							// login.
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

								handleCallBack(9, title, key, callBackTarget);
								return;
							}
						}
					});
				} catch (Exception e) {
					String localizedMessage = e.getLocalizedMessage();
					showDebuglog(logTag, "[postGGPSSignin] Error 2: " + localizedMessage);

					String key = "";
					String title = "Unable to communicate with server, please check your network connection and try again.";
					handleCallBack(9, title, key, callBackTarget);
				}
			} else {
				String key = "";
				String title = "Unable to communicate with server, please check your network connection and try again.";

				handleCallBack(9, title, key, callBackTarget);
				return;
			}
		}
	}

	/**
	 * Both branches report code 78. Only the title differs: it is empty for an existing guest
	 * login and an error text otherwise.
	 */
	public static void guestSignIn(final String callBackTarget) {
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

	public static void UpdateUserEconomy(final String bulkJson) {
		if (userId == "na") {
			int code = 80;
			String key = "";
			String title = "Unable to communicate with server, please check your network connection and try again.";

			// -1 in place of a coin count marks failure.
			handleCallBackUserEconomy(code, title, key, -1);
		} else {
			JsonObject rootJObj = new JsonObject();
			rootJObj.addProperty("Id", userId);
			rootJObj.addProperty("EntityId", entityId);

			Gson gson = new Gson();
			// bulkJson must be a JSON object holding a "BulkData" array. Malformed input throws to
			// the caller, and no callback is sent.
			JsonElement rootJelmt = gson.fromJson(bulkJson, JsonElement.class);
			JsonObject rootObject = rootJelmt.getAsJsonObject();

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
						JsonArray arr = resultRootObject.getAsJsonArray("economyUpdationData");
						try {
							int updatedCoins = 0;
							// A missing "updatedCoins" is reported as 0, not as failure.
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

						} catch (Exception localException) {
							showDebuglog(logTag, "[updateLeaderBoardStats] Exception: " + localException);
							int code = 80;
							String key = "";
							String title = "Unable to communicate with server, please check your network connection and try again.";

							handleCallBackUserEconomy(code, title, key, -1);
						}
					}
				}
			});
		}
	}

	public static void FetchPlayerAnimationDLCData(final String callBackTarget, boolean createUserFile) {
		// createUserFile is not read.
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
						// A non-array result throws and is reported as 89, the same as an empty
						// array.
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

								// Missing fields fall back to "-" for text and 0 for numbers, so
								// every entry has all keys.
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
					} catch (Exception localException) {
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

	public static void copySharedPrefsFilesToWritablePath() {
		try {
			// get real local path
			File filesDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
			// This is the shared-preferences file used by Cocos2d-x, copied as raw bytes so the
			// game can read it from writablePath.
			String realPath = filesDir.getAbsolutePath() + "/Cocos2dxPrefsFile.xml";

			File localFile = new File(realPath);
			if ((localFile != null) && ((localFile == null) || (localFile.exists()))) {
				// The whole file is read into one buffer sized from its length, with a single read
				// call.
				byte[] arrayOfByte = new byte[(int) localFile.length()];
				FileInputStream localFileInputStream = new FileInputStream(localFile);
				localFileInputStream.read(arrayOfByte);
				localFileInputStream.close();

				String fileName = "Cocos2dxPrefsFile.xml";
				// writablePath is joined without a separator, so it must already end with one.
				realPath = writablePath + fileName;

				BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(realPath));
				localBufferedOutputStream.write(arrayOfByte);
				localBufferedOutputStream.flush();
				localBufferedOutputStream.close();

				showDebuglog(logTag, "[copySharedPrefsFilesToWritablePath] Successfully copied files!");
			} else {
				showDebuglog(logTag, "[copySharedPrefsFilesToWritablePath] File doesn't exist");
			}
		} catch (Exception localException) {
			showDebuglog(logTag, "[copySharedPrefsFilesToWritablePath] Got exception! " + localException);
		}
	}

	public static void deleteUserGifts(final String giftIds, final String callBackTarget) {
		JsonObject rootJObj = new JsonObject();
		rootJObj.addProperty("SenderId", userId);
		rootJObj.addProperty("SenderEntityId", entityId);

		Gson gson = new Gson();
		// giftIds must be a JSON object with a "GiftIds" array, and it is forwarded as is.
		// Malformed input throws to the caller, and no callback is sent.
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
						JsonArray arr = result.getAsJsonArray();

						// An empty reply counts as failure (94), even though the request itself
						// succeeded.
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
					} catch (Exception localException) {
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
							// The two counts are wrapped in a one-element array to match the shape
							// of the other responses. A missing count is sent as 0.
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
						} catch (Exception localException) {
							localException.printStackTrace();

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
}
