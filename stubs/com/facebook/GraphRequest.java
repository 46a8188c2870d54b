// Stand-in for the Facebook SDK's GraphRequest: "me" and "my friends" answered from FacebookAccount, with the asked fields (and id).
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	private final AccessToken token;
	private final GraphJSONObjectCallback meCallback;
	private final GraphJSONArrayCallback friendsCallback;
	private Bundle parameters;

	private GraphRequest(AccessToken token, GraphJSONObjectCallback me, GraphJSONArrayCallback friends) {
		this.token = token;
		meCallback = me;
		friendsCallback = friends;
	}

	public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
		return new GraphRequest(token, callback, null);
	}

	public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
		return new GraphRequest(token, null, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/** Run by GraphRequestBatch on the main looper. */
	void execute() {
		String error = FacebookAccount.graphError;
		if (error == null && (token == null || token.isExpired())) error = "Error validating access token";
		if (meCallback != null) {
			if (error == null && FacebookAccount.user == null) error = "No such user";
			meCallback.onCompleted(error == null ? fields(FacebookAccount.user) : null, new GraphResponse(error));
			return;
		}
		JSONArray friends = new JSONArray();
		for (int i = 0; FacebookAccount.friends != null && i < FacebookAccount.friends.length(); i++)
			friends.put(fields(FacebookAccount.friends.optJSONObject(i)));
		friendsCallback.onCompleted(error == null ? friends : null, new GraphResponse(error));
	}

	private JSONObject fields(JSONObject from) {
		String fields = parameters == null ? null : parameters.getString("fields");
		// Without a fields parameter the whole stored user or friend comes back, whereas the Graph
		// API returns only id and name by default.
		if (fields == null) return from;
		JSONObject to = new JSONObject();
		try {
			for (String field : ("id," + fields).split(",")) to.putOpt(field, from.opt(field));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return to;
	}
}
