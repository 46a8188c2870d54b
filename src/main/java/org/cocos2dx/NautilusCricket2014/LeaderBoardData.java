package org.cocos2dx.NautilusCricket2014;

/**
 * One queued Google leaderboard submission, read by AzureManager.scheduleGoogleLeaderboard.
 */
public class LeaderBoardData {
	public String entryId;
	public String leaderboardId;
	public float score;
	public int timeSpan;
	public boolean incrementScore;
	public boolean submitImmediate;
}
