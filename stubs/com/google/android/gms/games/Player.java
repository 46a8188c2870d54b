// Stand-in for Play Games' Player: a player's id, display name and icon image URL (none: no icon).
package com.google.android.gms.games;

public class Player {
	private final String playerId, displayName, iconImageUrl;

	public Player(String playerId, String displayName, String iconImageUrl) {
		this.playerId = playerId;
		this.displayName = displayName;
		this.iconImageUrl = iconImageUrl;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean hasIconImage() {
		return iconImageUrl != null;
	}

	public String getIconImageUrl() {
		return iconImageUrl;
	}
}
