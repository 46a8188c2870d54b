package org.cocos2dx.NautilusCricket2014;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in Facebook user: the Graph "me" object and friends list, and the preference keys
 * under which AzureManager saves them.
 */
public class FacebookUser {
	private static final FacebookUser instance = new FacebookUser();

	private boolean loggedIn = false;
	private JSONObject userData;
	private JSONArray friends;

	public static FacebookUser getInstance() {
		return instance;
	}

	public static String getLoggedInKey() {
		return "FB_LOGGED_IN";
	}

	public static String getCurrentFbUserKey() {
		return "FB_CURRENT_USER";
	}

	public static String getFriendsKey() {
		return "FB_FRIENDS";
	}

	/** The Facebook id from the user data, or "" when there is none. */
	public String getUserId() {
		return userData == null ? "" : userData.optString("id");
	}

	public void clearUserData() {
		loggedIn = false;
		userData = null;
		friends = null;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public JSONObject getUserData() {
		return userData;
	}

	public void setUserData(JSONObject userData) {
		this.userData = userData;
	}

	public JSONArray getFriends() {
		return friends;
	}

	public void setFriends(JSONArray friends) {
		this.friends = friends;
	}

	/**
	 * Each friend as its whole JSON object text, so loadAuthInfo can parse every entry back with
	 * new JSONObject(...) (each still carries its id).
	 */
	public Set<String> getFriendIds() {
		Set<String> entries = new HashSet<String>();
		for (int i = 0; friends != null && i < friends.length(); i++) {
			entries.add(friends.opt(i).toString());
		}
		return entries;
	}
}
