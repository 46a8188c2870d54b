package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import com.facebook.CallbackManager;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between the game and its server, blob storage and multiplayer services. All state
 * is static, so the activity, the context and the writable path must be set before any method here
 * runs.
 */
public class AzureManager {
    public static String accountName;

    private static final String logTag = AzureManager.class.getSimpleName();
    private static Activity activity;
    private static Context context;


    private static String writablePath;
    private static JSONObject cachedJson = null;

    //Facebook
    public static CallbackManager callbackManager;


    //Azure Client
    public static MobileServiceClient mobileServiceClient;
    /**
     * These start as "na" and -1 and are sent as-is in every global configuration request until
     * they are replaced.
     */
    private static String userId = "na";
    private static int entityId = -1;
    private static boolean loggedIn = false;
    private static int loginType = -1;
    private static String guestName = "";
    private static String appVersion = "0.0";


    public static int defaultCode = 9999;
    public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";

    public static String defaultBlobPath = "";
    public static String defaultBlobName = "";

    /**
     * Reports through handleCallBack with 12 on success and 13 on any failure. On success, the
     * callback fires only after the preferences and GlobalConfiguration.dat have been written.
     */
    public static void fetchGlobalConfiguration(final String callBackId, boolean isDebug) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Platform", "Android");
        jsonObject.addProperty("UserId", userId);
        jsonObject.addProperty("UserEntityId", entityId);
        showDebuglog(logTag, "[fetchGlobalConfiguration] calling client api  request: " + jsonObject);

        String endPoint = "GlobalConfig";
        // Selects "GlobalConfigDebug" instead of "GlobalConfig", so both server endpoints must
        // accept the same request and return the same shape.
        if (isDebug) {
            endPoint += "Debug";
        }

        mobileServiceClient.invokeApi(endPoint, jsonObject, new ApiJsonOperationCallback() {
            @Override
            public void onCompleted(JsonElement jsonElement, Exception e, ServiceFilterResponse response) {
                // A transport error, a malformed reply and an empty reply all map to the same code
                // 13 and message, so the listener cannot tell them apart.
                if (e != null) {
                    showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] 111 exception: " + e.getLocalizedMessage());
                    showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] 111 exception: " + e.getMessage());

                    handleCallBack(13, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                } else if (jsonElement != null) {
                    try {
                        // Throws if the reply is not a JSON object. The catch below then reports
                        // 13.
                        JsonObject item = jsonElement.getAsJsonObject();
                        JSONObject globalConfiguration = new JSONObject();
                        // Every absent field gets a fixed default: "-" for text, false for flags
                        // and 0 for numbers, except where noted. Readers of the saved file must
                        // treat these values as "not sent". A field whose value cannot be
                        // converted to the requested type throws and fails the whole fetch.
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
                        // This defaults to 1, not 0. The preference written from the same field
                        // below uses the same default, and the two must stay in step.
                        globalConfiguration.put("adTypeAndroid", (item.get("adTypeAndroid") != null) ? item.get("adTypeAndroid").getAsInt() : 1);
                        globalConfiguration.put("nextChallengeDate", (item.get("nextChallengeDate") != null) ? item.get("nextChallengeDate").getAsString() : "-");
                        globalConfiguration.put("adTypeAndroid_4x", (item.get("adTypeAndroid_4x") != null) ? item.get("adTypeAndroid_4x").getAsInt() : 0);
                        globalConfiguration.put("modeTourStartsAt",(item.get("modeTourStartsAt") != null) ? item.get("modeTourStartsAt").getAsString() : "-");
                        globalConfiguration.put("modeBSLStartsAt",(item.get("modeBSLStartsAt") != null) ? item.get("modeBSLStartsAt").getAsString() : "-");
                        globalConfiguration.put("modePSLStartsAt",(item.get("modePSLStartsAt") != null) ? item.get("modePSLStartsAt").getAsString() : "-");
                        globalConfiguration.put("isDiwaliOfferActive",(item.get("isDiwaliOfferActive") != null) ? item.get("isDiwaliOfferActive").getAsBoolean() : false);

                        //Save Video Ads Config
                        JsonElement videoAdsConfig = item.get("videoAdsConfig");
                        // This is stored outside GlobalConfiguration.dat, under videoAdsConfigKey.
                        // getAsString requires a primitive value, so an object or array here fails
                        // the whole fetch with 13.
                        if (videoAdsConfig != null) {
                            SharedPreferences.Editor editor = activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit();
                            showDebuglog(logTag, "videoAdsConfig: " + videoAdsConfig);

                            editor.putString(AzureManager.videoAdsConfigKey, videoAdsConfig.getAsString()).apply();
                            editor.commit();
                        }

                        globalConfiguration.put("googlePlayerID", (item.get("googlePlayerID") != null) ? item.get("googlePlayerID").getAsString() : "-");
                        // Defaults to -1 rather than 0, so 0 remains a value the server can
                        // actually send.
                        globalConfiguration.put("vodafoneUStatus", (item.get("vodafoneUStatus") != null) ? item.get("vodafoneUStatus").getAsInt() : -1);

                        JsonElement vodafoneUTermsAndCondition = item.get("vodafoneUTermsAndCondition");
                        // The raw text is inserted without quoting. A value of [1,2] becomes {
                        // "VodafoneUTermsAndConditions":[1,2]}. The server must therefore send
                        // valid JSON text for the result to parse. The "-" sentinel passes through
                        // unchanged.
                        if(vodafoneUTermsAndCondition!= null && !"-".equals(vodafoneUTermsAndCondition.getAsString())){
                            globalConfiguration.put("vodafoneUTermsAndCondition", "{ \"VodafoneUTermsAndConditions\":"+vodafoneUTermsAndCondition.getAsString()+"}");
                        }else{
                            globalConfiguration.put("vodafoneUTermsAndCondition", "-");
                        }

                        JSONObject newGlobalJson = new JSONObject();
                        // File shape: {"GlobalConfiguration":[{...}]}, an array holding exactly
                        // one object.
                        newGlobalJson.put("GlobalConfiguration", new JSONArray().put(globalConfiguration));

                        /******  write to shared preference  ********/
                        SharedPreferences.Editor editor = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit();
                        editor.putString("AppVersionOnServer", (item.get("appversion") != null) ? item.get("appversion").getAsString() : "-");
                        editor.putInt("AdTypeAndroid", (item.get("adTypeAndroid") != null) ? item.get("adTypeAndroid").getAsInt() : 1);
                        editor.putInt("AdTypeAndroid_4x", (item.get("adTypeAndroid_4x") != null) ? item.get("adTypeAndroid_4x").getAsInt() : 0);
                        editor.commit();

                        // An empty superKeyName writes newGlobalJson as it is. Write errors are
                        // only logged, so code 12 below still fires even if the file was not
                        // written.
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
     * Result codes are relative to eventType: eventType + 1 on success and eventType + 2 on
     * failure. For example, 40 yields 41 or 42. Callers must reserve both following codes.
     */
    public static void uploadBlob(final String containerName, final String path, final String blobName, final int eventType, final String callBackId) {
        showDebuglog(logTag, "[uploadBlob] containername: " + containerName);
        showDebuglog(logTag, "[uploadBlob] path: " + path);
        showDebuglog(logTag, "[uploadBlob] blobname: " + blobName);
        showDebuglog(logTag, "[uploadBlob] eventType: " + eventType);
        if (!isNetworkAvailable()) {
            // With no network, this reports failure at once on the calling thread, with no message
            // or data.
            handleCallBack(eventType + 2, "", "", callBackId);
        } else {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // The cast holds because execute is always given a Void[].
                    return uploadInBackground((Void[]) params);
                }

                protected Void uploadInBackground(Void... params) {
                    try{
                        CloudStorageAccount storageAccount =
                                CloudStorageAccount.parse("DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY");
                        CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                        CloudBlobContainer container = blobClient.getContainerReference(containerName);
                        // Creates the container on first use, so an unknown container name does
                        // not fail the call.
                        container.createIfNotExists();
                        CloudBlockBlob blob = container.getBlockBlobReference(blobName);
                        // Here path is the full local file path. downloadBlob instead treats its
                        // path as a directory prefix.
                        blob.uploadFromFile(path);
                        showDebuglog(logTag, "[uploadBlob] success: eventType: " + (eventType + 1) + "\tcallBackId: " + callBackId);
                        // This runs inside doInBackground, so the callback is invoked off the UI
                        // thread.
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
     * Same eventType + 1 / eventType + 2 convention as uploadBlob. Both codes carry blobName as
     * data, so one listener can track several downloads.
     */
    public static void downloadBlob(final String containerName, final String path, final String blobName, final int eventType, final String callBackId, final boolean checkNetwork) {
        showDebuglog(logTag, "[downloadBlob] containername: " + containerName);
        showDebuglog(logTag, "[downloadBlob] path: " + path);
        showDebuglog(logTag, "[downloadBlob] blobname: " + blobName);
        showDebuglog(logTag, "[downloadBlob] eventType: " + eventType);
        // When checkNetwork is false, the pre-check is skipped. A missing connection then surfaces
        // as an exception and the same failure code, but without the user message.
        if (checkNetwork && !isNetworkAvailable()) {
            showDebuglog(logTag, "[downloadBlob] network problem: blobname " + blobName);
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
                                CloudStorageAccount.parse("DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY");
                        CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                        CloudBlobContainer container = blobClient.getContainerReference(containerName);
                        // Creates the container even on download. A blob missing from the new,
                        // empty container throws and reports eventType + 2.
                        container.createIfNotExists();
                        CloudBlockBlob blob = container.getBlockBlobReference(blobName);
                        // The target is path + blobName with no separator added. A path of
                        // "/data/files/" with "quiz.dat" gives "/data/files/quiz.dat", so path
                        // must end with "/".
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
     * These wrappers require activity to be a NautilusCricket2014 instance. Any other activity
     * throws ClassCastException.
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
    public static void sendMessage(String message, boolean b) {
        ((NautilusCricket2014)activity).sendToPeers(b, message);
    }

    public static void acceptInviation(String InvitationId) {
        ((NautilusCricket2014)activity).acceptInvitation(InvitationId);
    }

    public static boolean canStartgame() {
        return ((NautilusCricket2014)activity).hasEnoughPlayers();
    }

    public static void fetchBattleInvitations(final String callBackId) {
        // Requires activity to be a GoogleGPSBaseActivity whose API client is connected. The
        // result arrives later on the callback.
        Games.Invitations.loadInvitations(((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient()).setResultCallback(new ResultCallback<Invitations.LoadInvitationsResult>() {
            @Override
            public void onResult(Invitations.LoadInvitationsResult loadInvitationsResult) {
                InvitationBuffer invBuf = loadInvitationsResult.getInvitations();
                Log.d("RC_ML_PLAYER", "num of Invitations " + invBuf.getCount());
                JSONArray mArray = new JSONArray();
                try {
                    for (Invitation inv : invBuf) {
                        Log.d("RC_ML_PLAYER", "invitation from " + inv.getInviter().getDisplayName() + " id" + inv.getInvitationId());
                        JSONObject object = new JSONObject();
                        object.put("id", inv.getInvitationId());
                        object.put("name", inv.getInviter().getDisplayName());
                        // "na" stands for an inviter without an icon image, so consumers must
                        // check for it before loading a URL.
                        object.put("url", inv.getInviter().getPlayer().hasIconImage() ? inv.getInviter().getPlayer().getIconImageUrl() : "na");
                        mArray.put(object);
                    }
                    // Always reports code 0 with {"googleInvitations":[{"id","name","url"}]}. No
                    // invitations gives an empty array, not a different code.
                    handleCallBack(0, "", new JSONObject().put("googleInvitations", mArray).toString(), callBackId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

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
     * Overwrites the whole file at writablePath + fileName. Errors are logged and swallowed, so
     * callers never learn of a failed write.
     */
    private  static void writeToFile(String fileName, String superKeyName, JSONObject jsonObject){
        FileWriter fileWriter = null;
        try{
            String data = "";
            // No separator is inserted, so writablePath must end with "/". For example,
            // "/data/files/" and "GlobalConfiguration.dat" give
            // "/data/files/GlobalConfiguration.dat".
            String path = getWritablePath()+fileName;
            if(superKeyName == ""){
                data = jsonObject.toString();
            }else{
                // The key is written without quotes. "Items" with {"a":1} produces {Items:
                // [{"a":1}] }, which strict JSON parsers reject.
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

    public static String getAppVersionServer(){
        SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0);
        // "-1" means the configuration has never been fetched. "-" means it was fetched but the
        // server sent no appversion.
        return prefs.getString("AppVersionOnServer", "-1");

    }

    public static boolean getLockGameForVersionCheck(){
        SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0);
        return prefs.getBoolean("LockGameForVersionCheck", false);
    }

    public static void setLockGameForVersionCheck(String allowLong, boolean value){
        SharedPreferences.Editor prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit();
        prefs.putBoolean("LockGameForVersionCheck", value);
        // commit writes synchronously, so the lock is on disk when this returns.
        prefs.commit();
    }

    public static void onUpdateCancelled(final String callBackId) {
        // Code 15 reports the update prompt as dismissed. It sits next to the 12/13 pair used by
        // the configuration fetch.
        handleCallBack(15, "", "", callBackId);
    }
}
