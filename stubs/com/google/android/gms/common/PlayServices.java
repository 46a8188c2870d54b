// Stand-in for the device's Play services app and Google's sign-in behind the Play services stand-ins (no SDK class): the account data a test or the start gives, failures to make, and the calls recorded.
package com.google.android.gms.common;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlayServices {
	/** isGooglePlayServicesAvailable's answer; connects fail with connectionError unless it is SUCCESS. */
	public static int available = ConnectionResult.SUCCESS, connectionError = ConnectionResult.SUCCESS;
	/** Status code of every Games load, submit and room (0 = ok; a client that is not connected gets 4, sign-in required). */
	public static int statusCode = 0;
	/** The signed-in account: its name (Plus.AccountApi), OAuth token (GoogleAuthUtil; null fails), Google+ person, Games player. */
	public static String accountName, token = "token";
	public static Person person;
	public static Player player;
	/** Invitations that Games.Invitations loads. */
	public static final List<Invitation> invitations = new ArrayList<>();
	/** Scores per leaderboard id, best first, ranked from 1; set them with setScore. */
	public static final Map<String, List<LeaderboardScore>> scores = new HashMap<>();
	/** Calls made, in order: "submitScore id n", "unlock id", "increment id n", "create room-n ...", "join room-n invitation", "leave room-n", "reliable room-n p_k text", "unreliable room-n text". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

	public static void reset() {
		available = connectionError = ConnectionResult.SUCCESS; statusCode = 0;
		accountName = null; token = "token"; person = null; player = null;
		invitations.clear(); scores.clear(); calls.clear();
	}

	/** Sets the player's score on a leaderboard and re-ranks it. */
	public static synchronized void setScore(String leaderboardId, Player holder, long rawScore) {
		List<LeaderboardScore> list = scores.computeIfAbsent(leaderboardId, k -> new ArrayList<>());
		list.removeIf(s -> s.getScoreHolder().getPlayerId().equals(holder.getPlayerId()));
		list.add(new LeaderboardScore(holder, rawScore, 0));
		list.sort((a, b) -> Long.compare(b.getRawScore(), a.getRawScore()));
		for (int i = 0; i < list.size(); i++) list.set(i, new LeaderboardScore(list.get(i).getScoreHolder(), list.get(i).getRawScore(), i + 1));
	}

	public static synchronized LeaderboardScore score(String leaderboardId, Player holder) {
		for (LeaderboardScore s : scores.getOrDefault(leaderboardId, Collections.emptyList()))
			if (holder != null && s.getScoreHolder().getPlayerId().equals(holder.getPlayerId())) return s;
		return null;
	}

	/** Status code a load gets through this client. */
	public static int status(GoogleApiClient client) {
		return client.isConnected() ? statusCode : 4;
	}

	/** Calls that answer at once need a connected client with the API, as in Play services. */
	public static void require(GoogleApiClient client, Api api) {
		if (!client.hasConnectedApi(api)) throw new IllegalStateException("GoogleApiClient must be connected.");
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
