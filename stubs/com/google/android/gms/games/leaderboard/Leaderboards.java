// Stand-in for Play Games' Leaderboards API: plain; loads answer from PlayServices.scores (any time span or collection) with PlayServices' status code on the main looper; a submit keeps the player's best score.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.PlayServices;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Leaderboards {
	public static final class LoadPlayerScoreResult implements Result {
		private final Status status;
		private final LeaderboardScore score;

		LoadPlayerScoreResult(Status status, LeaderboardScore score) {
			this.status = status;
			this.score = score;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		public LeaderboardScore getScore() {
			return score;
		}
	}

	public static final class LoadScoresResult implements Result {
		private final Status status;
		private final Leaderboard leaderboard;
		private final LeaderboardScoreBuffer scores;

		LoadScoresResult(Status status, Leaderboard leaderboard, LeaderboardScoreBuffer scores) {
			this.status = status;
			this.leaderboard = leaderboard;
			this.scores = scores;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		public Leaderboard getLeaderboard() {
			return leaderboard;
		}

		public LeaderboardScoreBuffer getScores() {
			return scores;
		}
	}

	public static final class SubmitScoreResult implements Result {
		private final Status status;

		SubmitScoreResult(Status status) {
			this.status = status;
		}

		@Override
		public Status getStatus() {
			return status;
		}
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
		Status status = new Status(PlayServices.status(client));
		return new PendingResult<>(new LoadPlayerScoreResult(status, status.getStatusCode() == 0 ? PlayServices.score(leaderboardId, PlayServices.player) : null));
	}

	/**
	 * forceReload is ignored here; in Play Games, true clears locally cached data and fetches
	 * fresh scores from the server.
	 */
	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload) {
		Status status = new Status(PlayServices.status(client));
		List<LeaderboardScore> top = new ArrayList<>();
		synchronized (PlayServices.class) {
			List<LeaderboardScore> all = PlayServices.scores.getOrDefault(leaderboardId, Collections.emptyList());
			if (status.getStatusCode() == 0) top.addAll(all.subList(0, Math.min(maxResults, all.size())));
		}
		return new PendingResult<>(new LoadScoresResult(status, new Leaderboard(leaderboardId), new LeaderboardScoreBuffer(top)));
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		if (!client.hasConnectedApi(Games.API)) return;
		PlayServices.calls.add("submitScore " + leaderboardId + " " + score);
		LeaderboardScore best = PlayServices.score(leaderboardId, PlayServices.player);
		if (PlayServices.statusCode == 0 && PlayServices.player != null && (best == null || score > best.getRawScore()))
			PlayServices.setScore(leaderboardId, PlayServices.player, score);
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
		submitScore(client, leaderboardId, score);
		return new PendingResult<>(new SubmitScoreResult(new Status(PlayServices.status(client))));
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		PlayServices.require(client, Games.API);
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
	}
}
