// Stand-in for Play Games' LeaderboardScore: a holder's raw score and rank (display rank is the rank as text).
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public final class LeaderboardScore {
	private final Player holder;
	private final long rawScore, rank;

	public LeaderboardScore(Player holder, long rawScore, long rank) {
		this.holder = holder;
		this.rawScore = rawScore;
		this.rank = rank;
	}

	public Player getScoreHolder() {
		return holder;
	}

	public String getScoreHolderDisplayName() {
		return holder.getDisplayName();
	}

	public long getRawScore() {
		return rawScore;
	}

	public long getRank() {
		return rank;
	}

	public String getDisplayRank() {
		return String.valueOf(rank);
	}
}
