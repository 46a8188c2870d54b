package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

// This file holds one section of the AzureManager class: the Facebook and leaderboard
// request handling. Members declared in other sections and used here:
//   private static void showDebuglog(String tag, String message)
//   private static void fetchUserInformationAndLogin(String userName)
//   public static void showToast(String message)
//   public static void handleCallBack(int code, String message, String extra, String userName)
//   public static native void callbackLeaderBoardResults(int resultCode, String message, int intValue1, int intValue2, int intValue3, String text1, String text2, String text3, String text4, String text5, boolean flag)
public class AzureManager {
    /**
     * Sent as the user key with leaderboard requests. "na" stays in place until assigned
     * elsewhere.
     */
    private static String userId = "na";
    private static int  entityId = -1;
    private static GLSurfaceView glView;
    private static Activity activity;
    private static Context context;
    public static String accountName;
    private static String loginUserName;
    public static CallbackManager callbackManager;
    public static MobileServiceClient mobileServiceClient;

    private static int loginType=-1;
    /**
     * Replaced with a new dialog on every share attempt.
     */
    private static ShareDialog     shareDialog;

    private static final String logTag = AzureManager.class.getSimpleName();
    private static boolean stateFlag = false;
    public static int requestCode = 9999;
    public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
    public static String storedValue = "";
    public static String storedExtraValue = "";

    /**
     * Requests the running game event's leaderboard for the current user. The native side gets
     * result 111 on success and 112 on any failure. Every result is queued on the GL thread with
     * glView.queueEvent, so callbackLeaderBoardResults always runs on the renderer thread.
     */
    public static void fetchGameEventLeaderBoard(int topCount, boolean isStaging)
    {
        try
        {
            JsonObject jsonObject = new JsonObject();
            // userId and entityId go out as they are. Before they are set elsewhere, that is "na"
            // and -1.
            jsonObject.addProperty("id", userId);
            jsonObject.addProperty("entityId", entityId);
            jsonObject.addProperty("topPlayersCount", topCount);

            showDebuglog(logTag,"[FetchGameEventLeaderBoard] jsonObject: "+ jsonObject);
            showDebuglog(logTag, "[fetchGameEventLeaderBoard] calling client api");
            // isStaging only switches the server API name. The request body is identical for both.
            String apiName = isStaging?"FetchGameEventLeaderBoardStaging":"FetchGameEventLeaderBoard2";
            mobileServiceClient.invokeApi(apiName,jsonObject,new ApiJsonOperationCallback(){
                @Override
                public void onCompleted(JsonElement response, Exception exception, ServiceFilterResponse serviceFilterResponse) {
                    if(exception!= null)
                    {
                        glView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                // Any service error is reported as "no events running", not as a
                                // network failure. The native side cannot tell the two apart from
                                // this message.
                                callbackLeaderBoardResults(112, "Currently, no events are running!", -1, -1, -1, "", "", "", "", "", false);
                            }
                        });

                    }
                    else {
                        try {
                            JsonObject jsonElement = response.getAsJsonObject();

                            // gamemode and criteria are optional and default to 0 when absent.
                            int gameMode = jsonElement.get("gamemode")!=null?jsonElement.get("gamemode").getAsInt():0;
                            int criteria = jsonElement.get("criteria")!=null?jsonElement.get("criteria").getAsInt():0;

                            // userRank and topPlayers have no null check. If either is missing,
                            // the exception lands in the catch below and becomes a 112 result.
                            JsonObject userRankObj = jsonElement.get("userRank").getAsJsonObject();
                            JSONObject userRankObj_m = new JSONObject();
                            // A key that is absent falls back to a placeholder: "-" for id and
                            // fullname, "NA" for the picture ids, 0 for entityId and rank, and the
                            // string "0" for score. A key present with a JSON null is not caught
                            // by this check. Gson returns JsonNull for it, getAsString/getAsInt
                            // throw, and the whole response becomes a 112 result.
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

                                        // Argument layout for 111: intValue1 is gameMode and
                                        // intValue2 is criteria. text2 holds {"userRank":[ {...}
                                        // ]}, a one-element array. text5 holds
                                        // {"topPlayers":[...]}. The native parser must expect
                                        // exactly these slots and wrappers.
                                        callbackLeaderBoardResults(111,"",gameMode,criteria,-1,"",new JSONObject().put("userRank",new JSONArray().put(userRankObj_m)).toString(),"","",new JSONObject().put("topPlayers",topPlayersArray).toString(),false);
                                    }
                                    catch (Exception ex)
                                    {
                                        // This already runs on the GL thread, so the failure
                                        // callback is made directly rather than queued again.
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
     * Requests the leaderboard of the most recent finished event. The native side gets 113 on
     * success and 114 on any failure, always via the GL thread queue.
     */
    public static void fetchPreviousGameEventLeaderBoard(int topCount, boolean isStaging)
    {
        try
        {
            JsonObject jsonObject = new JsonObject();
            // Only the player count is sent. Unlike the running-event request, no user id or
            // entity id is included.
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
                                // A service error is reported as "no data found", distinct from
                                // the network message used for parsing failures.
                                callbackLeaderBoardResults(114, "No Data found for previous events", -1, -1, -1, "", "", "", "", "", false);
                            }
                        });

                    }
                    else {
                        try {
                            JsonObject jsonElement = response.getAsJsonObject();

                            // gameEventDetails and leaderBoardResults are required. Missing either
                            // one ends in a 114 result through the catch below.
                            JsonObject previousGameEventObject = jsonElement.get("gameEventDetails").getAsJsonObject();
                            JSONObject previousGameEventObject_m = new JSONObject();
                            previousGameEventObject_m.put("id",previousGameEventObject.get("id")!=null?previousGameEventObject.get("id").getAsString():"na");
                            previousGameEventObject_m.put("title",previousGameEventObject.get("title")!=null?previousGameEventObject.get("title").getAsString():"na");
                            previousGameEventObject_m.put("description",previousGameEventObject.get("description")!=null?previousGameEventObject.get("description").getAsString():"na");
                            previousGameEventObject_m.put("reward",previousGameEventObject.get("reward")!=null?previousGameEventObject.get("reward").getAsString():"na");
                            previousGameEventObject_m.put("prizeImage",previousGameEventObject.get("prizeImage")!=null?previousGameEventObject.get("prizeImage").getAsString():"na");
                            // The numeric and boolean fields default to 0, 0.0 or false. Text
                            // fields default to "na", lowercase, unlike the "NA" used for picture
                            // ids.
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
                                // This response names the player keys id_fk and entityId_fk. They
                                // are written back as id and entityId, so the native side reads
                                // the same keys as in the running-event leaderboard.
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

                                        // Argument layout for 113: all ints are -1. text2 holds
                                        // {"gameEventDetails":[ {...} ]} and text5 holds
                                        // {"topPlayers":[...]}.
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
     * seekFriendsData is sent to the server and echoed as the last callback argument, so the
     * native side can route the result.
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
        }
        try
        {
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
                            // criteria and frequency are required; missing either one yields 76.
                            // These server values shadow the tCriteria parameter, so the callback
                            // reports what the server answered, not what was asked.
                            final int tCriteria = jsonElement.get("criteria").getAsInt();
                            final String sFrequency = jsonElement.get("frequency").getAsString();
                            // expEarned and rank are optional and default to 0.
                            final int expEarned = jsonElement.get("expEarned")!=null?jsonElement.get("expEarned").getAsInt():0;
                            final int rank = jsonElement.get("rank")!=null?jsonElement.get("rank").getAsInt():0;

                            JsonObject userRankObj = jsonElement.get("userRank").getAsJsonObject();
                            JSONObject userRankObj_m = new JSONObject();
                            // Entries in this leaderboard carry no "id" key, unlike the event
                            // leaderboards.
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

                                        // Argument layout for 74: intValue1 is expEarned,
                                        // intValue2 is rank, intValue3 is criteria, and text1 is
                                        // the frequency. text2 holds {"userRank":[ {...} ]} and
                                        // text5 holds {"topPlayers":[...]}.
                                        callbackLeaderBoardResults(74,"",expEarned,rank,tCriteria,sFrequency,new JSONObject().put("userRank",new JSONArray().put(userRankObj_m)).toString(),"","",new JSONObject().put("topPlayers",topPlayersArray).toString(),seekFriendsData);
                                    }
                                    catch (Exception ex)
                                    {
                                        // Although this already runs on the GL thread, the failure
                                        // is queued again. It therefore runs after the current
                                        // event finishes rather than inside it.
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

            // Unlike the other fetch methods, this failure is reported on the calling thread
            // rather than queued on the GL thread.
            AzureManager.callbackLeaderBoardResults(76,"Unable to communicate with server, please check your network connection and try again.",-1,-1,-1,"","","","","",seekFriendsData);
        }

    }

    // When set, a successful Facebook login continues with the pending wall post.
    private static boolean loginInProgress = false;
    /**
     * Holds the message across a Facebook login, so the share can resume once login succeeds.
     */
    private static String pendingMessage="";

    /**
     * Shares the saved snapshot on Facebook.
     * @param msg
     */
    public static void postOnFaceBookWallWithPhoto(String msg)
    {
        // Only delegates. The content shared is the saved snapshot image.
        postOnFaceBookWall(msg);
    }

    public static void postOnFaceBookWall(String msg)
    {
        // Both values are set before any login starts. The login success callback uses them to
        // tell a share-triggered login from an app login.
        pendingMessage = msg;
        loginInProgress = true;
        // Without a token, this starts a login and returns. On success the callback calls this
        // method again, and with a token present the share branch runs.
        if (AccessToken.getCurrentAccessToken() == null) {
            // Publish permission is listed alongside the read permissions in this read-permission
            // login request.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile", "user_friends","publish_actions"));
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            handleLoginSuccess(loginResult);
                        }

                        public void handleLoginSuccess(LoginResult loginResult) {
                            showDebuglog(logTag, "[SessionStatusCallback] Callback Method: Facebook Login Successful");
                            // loginInProgress is only set here, so a login started by this method
                            // resumes the share. Otherwise the app login continues with
                            // loginUserName.
                            if (loginInProgress) {
                                postOnFaceBookWall(pendingMessage);
                            } else {
                                fetchUserInformationAndLogin(loginUserName);
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Cancel and error are both reported to the native side as code 7 with
                            // the network message.
                            handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.", "", loginUserName);
                        }

                        @Override
                        public void onError(FacebookException error) {
                            handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.", "", loginUserName);
                        }
                    });
        } else {
            // The ShareDialog and its callbacks are created on the UI thread.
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
                                    // A failed dialog share only requests publish permission. The
                                    // share is not retried here.
                                    LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
                                }

                                public void handleShareResult(Sharer.Result result) {
                                    result.getPostId();
                                }
                            }
                    );

                    // The snapshot must already exist at filesDir/snapshot.png.
                    // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                    // decoded.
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
                    // The native share dialog is preferred. If it cannot show photo content, the
                    // share goes straight to the Graph API through ShareApi, which needs
                    // publish_actions on the current token.
                    if (ShareDialog.canShow(SharePhotoContent.class)) {
                        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                    } else {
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
                            // Without publish permission, this only asks for it. The share is not
                            // resent after the permission is granted.
                            LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns false when there is no current token, as well as when the token lacks
     * publish_actions.
     */
    private static boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

}
