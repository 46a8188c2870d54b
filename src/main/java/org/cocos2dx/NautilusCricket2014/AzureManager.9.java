package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import com.facebook.CallbackManager;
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

/**
 * Static bridge between the game and two back ends: Azure Mobile Services custom APIs and Google
 * Play Games leaderboards. Every method reports through handleCallBack with a result code, a
 * message, a data string and the caller's callbackId. All state is static, so it is shared by
 * every caller.
 */
public class AzureManager {


    private static Activity activity;


    private static final String logTag = AzureManager.class.getSimpleName();
    private static JSONObject cachedJson = null;
    /**
     * "na" marks that no user id has been set yet; several methods check for it and report a
     * failure code without contacting the server.
     */
    private static String userId = "na";
    /**
     * -1 until an entity id is assigned; FetchUserAllStats and fetchVodafoneUGifts send it as it
     * stands.
     */
    private static int entityId = -1;
    private static boolean loggedIn = false;
    private static int loginType = -1;
    public static int defaultCode = 9999;
    public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";

    public static String defaultBlobName = "";
    public static String accountName;
    public static CallbackManager callbackManager;
    // Pending Google leaderboard results: the player's own score and the fetched score page
    private static int requestCount = 0;
    private static JSONArray friendsArray = null;
    private static JSONArray leaderBoardArray = null;


    public static c_2 mobileServiceClient;


    /**
     * Reports 126 with the rank as a decimal string, or 127 with the network message. When userId
     * is still "na", it reports 127 and makes no server call.
     */
    public static void fetchUserRankChallengeMode( final String callbackId, int levelId) {

        if(userId =="na"){
            handleCallBack(127, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
        }else {

            final n updateRankRequestRootProps = new n();
            // Key spelling differs between calls: SenderID here, SenderId and ChapterId in
            // UpdateRCPLChallengeLeaderBoard. Keep each key exactly as written.
            updateRankRequestRootProps.a("LevelID", Integer.valueOf(levelId));
            updateRankRequestRootProps.a("SenderID", userId);

            showDebuglog(logTag, "[fetchUserRankChallengeMode] calling client api");
            mobileServiceClient.a("FetchUserRankChallengeMode", updateRankRequestRootProps, new a_2() {
                @Override
                public void a(k element, Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {

                    if(exception != null){
                        handleCallBack(127, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                    }else{
                        try{
                            // If reading "rank" from the reply throws, the catch reports 127, the
                            // same as a failed call, so the caller always gets exactly one of 126
                            // or 127.
                            handleCallBack(126, "", Integer.toString(element.m().b("rank").g()), callbackId);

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
     * Unlike the other calls, this one sends only LevelID and does not check userId. Reports 128
     * on success and 129 on failure.
     */
    public static void recalculateGlobalRanksChallengeModes( final String callbackId, int levelId) {

        final n updateRankRequestRootProps = new n();
        updateRankRequestRootProps.a("LevelID", Integer.valueOf(levelId));

        showDebuglog(logTag, "[recalculateGlobalRanksChallengeModes] calling client api");
        mobileServiceClient.a("RecalculateGlobalRanksChallengeModes", updateRankRequestRootProps, new a_2() {
            @Override
            public void a(k element, Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {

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
     * Reports 131 on success and 130 on failure, with no data. When userId is still "na", it
     * reports 130 and makes no server call.
     */
    public static void UpdateRCPLChallengeLeaderBoard( int chapterID, int score, final String callbackId) {
        if(userId =="na"){
            handleCallBack(130, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
        }else {

            final n updateRankRequestRootProps = new n();
            updateRankRequestRootProps.a("SenderId", userId);
            updateRankRequestRootProps.a("SenderEntityId", Integer.valueOf(entityId));
            updateRankRequestRootProps.a("ChapterId", Integer.valueOf(chapterID));
            updateRankRequestRootProps.a("Score", Integer.valueOf(score));

            // Logs the full request body, including the user id and score.
            showDebuglog(logTag, "UpdateRCPLChallengeLeaderBoard rootObject: " + updateRankRequestRootProps);

            showDebuglog(logTag, "[UpdateRCPLChallengeLeaderBoard] calling client api");
            mobileServiceClient.a("UpdateRCPLChallengeLeaderBoard", updateRankRequestRootProps, new a_2() {
                @Override
                public void a(k element, Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {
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
     * Reports 135 with the rank as a string, or 136. This follows the same pattern as
     * fetchUserRankChallengeMode but uses a different API name and different codes.
     */
    public static void FetchUserRankRCPLChallengeModeLB(final String callbackId, int levelId) {
        if(userId =="na"){
            handleCallBack(136, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
        }else {


            final n updateRankRequestRootProps = new n();
            updateRankRequestRootProps.a("LevelID", Integer.valueOf(levelId));
            updateRankRequestRootProps.a("SenderID", userId);

            showDebuglog(logTag, "[FetchUserRankRCPLChallengeModeLB] calling client api");
            mobileServiceClient.a("FetchUserRankRCPLChallengeModeLB", updateRankRequestRootProps, new a_2() {
                @Override
                public void a(k element, Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {

                    if (exception != null) {
                        handleCallBack(136, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                    } else {
                        try {
                            handleCallBack(135, "", Integer.toString(element.m().b("rank").g()), callbackId);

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
     * There is no userId check here. Before the fields are set, the request carries the initial
     * "na" and -1. On success it reports 146 with {"UserAllStats":[...]}, one object per array
     * entry; otherwise it reports 147.
     */
    public static void FetchUserAllStats(final String callbackId) {

        final n updateRankRequestRootProps = new n();
        updateRankRequestRootProps.a("Id", userId);
        updateRankRequestRootProps.a("EntityId", Integer.valueOf(entityId));

        showDebuglog(logTag, "[FetchUserAllStats] calling client api");

        mobileServiceClient.a("FetchUserAllStats", updateRankRequestRootProps, new a_2() {
            @Override
            public void a(k userObject, Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {

                if (exception != null) {
                    handleCallBack(147, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                } else {
                    if (userObject != null) {
                        try {

                            h stats = userObject.n();

                            JSONArray dataArray = new JSONArray();

                            // A stat missing from an entry gets a default so the output always has
                            // every key: 0 for counts, 0.0 for averages and rates, "-" for
                            // bestbowling and frequency. Key spellings such as
                            // lowestoppopnenttotal are copied unchanged, so the reader of this
                            // JSON must use the same spelling.
                            for (int i = 0; i < stats.a(); i++) {

                                n ele = stats.a(i).m();

                                JSONObject data = new JSONObject();
                                data.put("matchesplayed", ele.b("matchesplayed") != null ? ele.b("matchesplayed").g() : 0);
                                data.put("matchwon", ele.b("matchwon") != null ? ele.b("matchwon").g() : 0);
                                data.put("totalrunstaken", ele.b("totalrunstaken") != null ? ele.b("totalrunstaken").g() : 0);
                                data.put("wicketstaken", ele.b("wicketstaken") != null ? ele.b("wicketstaken").g() : 0);
                                data.put("highestindividualScore", ele.b("highestindividualScore") != null ? ele.b("highestindividualScore").g() : 0);
                                data.put("bestbowling", ele.b("bestbowling") != null ? ele.b("bestbowling").c() : "-");
                                data.put("highestinningstotal", ele.b("highestinningstotal") != null ? ele.b("highestinningstotal").g() : 0);
                                data.put("lowestoppopnenttotal", ele.b("lowestoppopnenttotal") != null ? ele.b("lowestoppopnenttotal").g() : 0);
                                data.put("battingaverage", ele.b("battingaverage") != null ? ele.b("battingaverage").e() : 0.0);
                                data.put("bowlingaverage", ele.b("bowlingaverage") != null ? ele.b("bowlingaverage").e() : 0.0);
                                data.put("strikerate", ele.b("strikerate") != null ? ele.b("strikerate").e() : 0.0);
                                data.put("economyrate", ele.b("economyrate") != null ? ele.b("economyrate").e() : 0.0);
                                data.put("totalhundreds", ele.b("totalhundreds") != null ? ele.b("totalhundreds").g() : 0);
                                data.put("totalfifties", ele.b("totalfifties") != null ? ele.b("totalfifties").g() : 0);
                                data.put("longestsix", ele.b("longestsix") != null ? ele.b("longestsix").e() : 0.0);

                                data.put("sixesscored", ele.b("sixesscored") != null ? ele.b("sixesscored").g() : 0);
                                data.put("foursscored", ele.b("foursscored") != null ? ele.b("foursscored").g() : 0);
                                data.put("bestquizscore", ele.b("bestquizscore") != null ? ele.b("bestquizscore").g() : 0);
                                data.put("frequency", ele.b("frequency") != null ? ele.b("frequency").c() : "-");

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
     * Each deletion result is logged, but a failed deletion does not stop the ones after it.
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
            // Years 2008 through 2015 inclusive: 8 years, so 16 files, e.g. levelSaveFile_2008 and
            // levelStatFile_2008. Loop results are not logged.
            String name = "levelSaveFile_";
            deleteFile(name + String.valueOf(i));

            name = "levelStatFile_";
            deleteFile(name + String.valueOf(i));
        }

        String name = "RoadToRCPLSaveFile_default";
        deleteFile(name);
        // This range runs one year further, to 2016, giving 9 files in addition to the _default
        // file.
        for (int i = 2008; i <= 2016; i++) {
            name = "RoadToRCPLSaveFile_";
            deleteFile(name + String.valueOf(i));

        }

        name = "RoadToRCPLSaveFile_";
        showDebuglog(logTag, "File Deleted BPLSaveFile: " + (deleteFile(name + "auction")));

    }


    /**
     * Sends no request body and does not check userId. A missing field becomes "-". The single
     * result object is wrapped in a one-element array under "RCPLLeaderBoardTime" and reported as
     * 148; every failure path reports 149.
     */
    public static void fetchRCPLLeaderBoardTime( final String callbackId) {


        mobileServiceClient.a("FetchRCPLLeaderBoardTime", new a_2() {

            @Override
            public void a(k element, Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {
                if (exception != null) {
                    handleCallBack(149, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                } else {
                    if (element != null) {
                        try {

                            n stats = element.m();

                            JSONArray array = new JSONArray();
                            JSONObject ob = new JSONObject();
                            ob.put("currentTime", stats.b("currentTime")!= null ? stats.b("currentTime").c() : "-");
                            ob.put("resetTime", stats.b("resetTime")!= null ? stats.b("resetTime").c() : "-");
                            ob.put("headerText", stats.b("headerText")!= null ? stats.b("headerText").c() : "-");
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
     * Starts two independent requests whose callbacks can arrive in either order. Each callback
     * calls handleGoogleLeaderBoardResult exactly once on every path, including errors, so the
     * shared counter reaches 2 and a result is reported. When userId is "na" or there is no
     * network, it reports 155 and sends nothing.
     */
    public static void fetchVodafoneUGoogleLeaderboard( final String leaderboard_id, final int time, final int max_fetch, final String callbackId) {
        if (userId != "na"&&isNetworkAvailable()) {
            // the player's own score
            Games.j.b(((NautilusCricket2014)activity ).getApiClient(), leaderboard_id, time, 0).a(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {


                @Override
                public void a(Leaderboards.LoadPlayerScoreResult lScore) {

                    // time span: 0 daily, 1 weekly, 2 all time
                    String frequency = "Daily";
                    // Any time value other than 1 or 2 is labelled "Daily".
                    if (time == 1) {
                        frequency = "Weekly";
                    } else if (time == 2) {
                        frequency = "Alltime";

                    }


                    // The array is created outside the try so the catch can still hand it on. For
                    // the own score it is either empty or holds one entry.
                    JSONArray array = new JSONArray();
                    try {
                        // When this check fails, an empty array is still delivered so the pair
                        // completes.
                        if (lScore != null && lScore.a().g() == 0) {
                            LeaderboardScore i = lScore.c();
                            if (i != null) {
                                JSONObject ob = new JSONObject();
                                ob.put("id", i.j().b());
                                ob.put("rank", i.c());
                                ob.put("score", i.d());
                                ob.put("fullname", i.g());
                                // The icon URL is read only when the check passes; otherwise "na"
                                // is sent.
                                ob.put("url", i.j().g()?i.j().getIconImageUrl():"na");
                                // Marks this entry as the player's own. The merge step takes it
                                // from index 0.
                                ob.put("isUser", true);
                                array.put(ob);
                            }

                            handleGoogleLeaderBoardResult(array, true, frequency, callbackId);

                        } else {
                            handleGoogleLeaderBoardResult(array, true, frequency, callbackId);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        handleGoogleLeaderBoardResult(array, true, frequency, callbackId);
                    }
                }
            });


            // a page of up to max_fetch scores
            Games.j.a(((NautilusCricket2014)activity ).getApiClient(), leaderboard_id, time, 0,
                    max_fetch, true).a(new ResultCallback<Leaderboards.LoadScoresResult>() {


                @Override
                public void a(Leaderboards.LoadScoresResult lScore) {
                    String frequency = "Daily";
                    if (time == 1) {
                        frequency = "Weekly";
                    } else if (time == 2) {
                        frequency = "Alltime";
                    }

                    // If an entry throws part way through, the catch passes on the entries built
                    // so far.
                    JSONArray array = new JSONArray();
                    try {
                        if (lScore != null && lScore.a().g() == 0) {
                            LeaderboardScoreBuffer i = lScore.d();


                            for (int index = 0; index < i.c(); index++) {
                                LeaderboardScore l = i.b(index);

                                JSONObject ob = new JSONObject();
                                ob.put("id", l.j().b());
                                ob.put("rank", l.c());
                                ob.put("score", l.d());
                                ob.put("fullname", l.g());
                                ob.put("url", l.j().g()?l.j().getIconImageUrl():"na");
                                ob.put("isUser", false);
                                array.put(ob);
                            }
                            i.d();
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
        // Clears the pending state so the next arrival starts counting from zero.
        if(!isNetworkAvailable()){
            requestCount = 0;
            friendsArray = null;
            leaderBoardArray = null;
            handleCallBack(155, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
        }else {


            // Arrival order does not matter: each kind goes to its own field, and only the count
            // decides when to report.
            requestCount++;
            if (isUserData) {
                // The own-score callback (isUserData true) fills leaderBoardArray; the page
                // callback fills friendsArray.
                leaderBoardArray = array;
            } else {
                friendsArray = array;
            }

            if (requestCount >= 2) {
                try {
                    // Both empty reports 157 with its own message rather than an empty list.
                    if (leaderBoardArray.length() == 0 && friendsArray.length() == 0) {
                        handleCallBack(157, "Currently, this data is unavailable. Please try again later", "", callbackId);

                    } else {
                        if (leaderBoardArray.length() > 0 && friendsArray.length() > 0) {

                            // The own-score array holds at most one entry, so index 0 is the
                            // player.
                            JSONObject user = leaderBoardArray.getJSONObject(0);
                            boolean set = false;
                            for (int i = 0; i < friendsArray.length(); i++) {
                                JSONObject friend = friendsArray.getJSONObject(i);

                                // Matching on player id marks the existing page entry as the
                                // player's, so the player is not listed twice.
                                if (friend.getString("id").equals(user.getString("id"))) {

                                    friend.put("isUser", true);
                                    set = true;
                                    break;
                                }
                            }
                            // the player is not on the fetched page, append the own score
                            if (!set) {
                                // Appended after the page entries with its own rank. For example,
                                // a page of 25 that lacks the player yields 26 entries, the last
                                // with isUser true.
                                friendsArray.put(user);
                            }
                            // The second argument carries the frequency label here, not an error
                            // text. It comes from whichever of the two callbacks arrived second.
                            handleCallBack(156, frequency, new JSONObject().put("VodafoneULeaderboardData", friendsArray).toString(), callbackId);
                        } else if (leaderBoardArray.length() == 0 && friendsArray.length() > 0) {
                            handleCallBack(156, frequency, new JSONObject().put("VodafoneULeaderboardData", friendsArray).toString(), callbackId);
                        } else if (leaderBoardArray.length() > 0 && friendsArray.length() == 0) {
                            // Only the player's own score is available, so the result is a
                            // one-entry list.
                            handleCallBack(156, frequency, new JSONObject().put("VodafoneULeaderboardData", leaderBoardArray).toString(), callbackId);
                        }
                    }


                } catch (Exception ex) {
                    // After a caught exception, control still reaches the reset below.
                    handleCallBack(155, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                }
                // The reset runs after every completed pair, whether it was reported as success or
                // failure.
                requestCount = 0;
                friendsArray = null;
                leaderBoardArray = null;
            }
        }
    }

    /**
     * When userId is still "na", it reports 159 and makes no server call.
     */
    public static void fetchVodafoneUGifts(final String callbackId, final boolean isADayCheck) {
        if(userId =="na"){
            handleCallBack(159, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);

        }else {
            final n updateRankRequestRootProps = new n();
            updateRankRequestRootProps.a("Id", userId);
            updateRankRequestRootProps.a("EntityId", Integer.valueOf(entityId));

            showDebuglog(logTag, "[fetchVodafoneUGifts] calling client api");
            mobileServiceClient.a("FetchVodafoneUserGifts", updateRankRequestRootProps, new a_2() {
                @Override
                public void a(k element, Exception exception, com.microsoft.windowsazure.mobileservices.a.k serviceFilterResponse) {

                    if (exception != null) {
                        handleCallBack(159, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                    } else {
                        if (element != null) {
                            try {


                                h stats = element.n();

                                // No gifts reports 160 with an empty data string, not an empty
                                // array.
                                if (stats.a() == 0) {
                                    handleCallBack(160, "", "", callbackId);
                                } else {
                                    int gLength = stats.a();

                                    JSONArray dataArray = new JSONArray();

                                    for (int i = 0; i < gLength; i++) {
                                        n eachstatObject = stats.a(i).m();

                                        JSONObject dataObject = new JSONObject();

                                        // A missing field defaults to "-", false for giftClaimed,
                                        // or 0 for leaderBoardType, so every gift object has the
                                        // same keys.
                                        dataObject.put("id", eachstatObject.b("id") != null ? eachstatObject.b("id").c() : "-");
                                        dataObject.put("userDisplayRank", eachstatObject.b("userDisplayRank") != null ? eachstatObject.b("userDisplayRank").c() : "-");
                                        dataObject.put("giftClaimed", eachstatObject.b("giftClaimed") != null ? eachstatObject.b("giftClaimed").h() : false);
                                        dataObject.put("leaderBoardType", eachstatObject.b("leaderBoardType") != null ? eachstatObject.b("leaderBoardType").g() : 0);

                                        dataObject.put("leaderBoardDate", eachstatObject.b("leaderBoardDate") != null ? eachstatObject.b("leaderBoardDate").c() : "-");

                                        dataObject.put("vodafoneUCoupon", eachstatObject.b("vodafoneUCoupon") != null ? eachstatObject.b("vodafoneUCoupon").c() : "-");
                                        dataObject.put("vodafoneUSMSNumber", eachstatObject.b("vodafoneUSMSNumber") != null ? eachstatObject.b("vodafoneUSMSNumber").c() : "-");

                                        dataArray.put(dataObject);

                                    }

                                    JSONObject rootObject = new JSONObject();
                                    rootObject.put("VodafoneUGifts", dataArray);

                                    // Success passes "na" as the message, and the data is
                                    // {"VodafoneUGifts":[...]}.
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
}
