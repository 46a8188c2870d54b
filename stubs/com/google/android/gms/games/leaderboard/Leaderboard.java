// Stand-in for Play Games' Leaderboard: its id.
package com.google.android.gms.games.leaderboard;

public final class Leaderboard {
	private final String leaderboardId;

	public Leaderboard(String leaderboardId) {
		this.leaderboardId = leaderboardId;
	}

	public String getLeaderboardId() {
		return leaderboardId;
	}
}
