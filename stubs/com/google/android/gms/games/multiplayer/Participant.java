// Stand-in for Play Games' Participant: a player taking part, shown by the player's name.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public final class Participant {
	private final Player player;

	public Participant(Player player) {
		this.player = player;
	}

	public String getDisplayName() {
		return player.getDisplayName();
	}

	public Player getPlayer() {
		return player;
	}
}
