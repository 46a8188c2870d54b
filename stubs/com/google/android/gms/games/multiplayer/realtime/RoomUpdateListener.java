// Stand-in for Play Games' RoomUpdateListener: the room answers that the activity takes (on the main looper).
package com.google.android.gms.games.multiplayer.realtime;

public interface RoomUpdateListener {
	void onRoomCreated(int statusCode, Room room);

	void onJoinedRoom(int statusCode, Room room);

	void onRoomConnected(int statusCode, Room room);
}
