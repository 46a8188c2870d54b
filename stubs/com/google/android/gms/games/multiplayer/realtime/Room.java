// Stand-in for Play Games' real-time Room: its id and participants ("p_1", "p_2", ... in joining order; a participant's player id is null when anonymous).
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;

public final class Room {
	private final String roomId;
	private final ArrayList<String> playerIds = new ArrayList<>();

	public Room(String roomId) {
		this.roomId = roomId;
	}

	/** Stand-in only: seats a participant for this player id. */
	public void add(String playerId) {
		playerIds.add(playerId);
	}

	public String getRoomId() {
		return roomId;
	}

	public ArrayList<String> getParticipantIds() {
		ArrayList<String> ids = new ArrayList<>();
		for (int i = 1; i <= playerIds.size(); i++) ids.add("p_" + i);
		return ids;
	}

	public String getParticipantId(String playerId) {
		int i = playerId == null ? -1 : playerIds.indexOf(playerId);
		return i < 0 ? null : "p_" + (i + 1);
	}
}
