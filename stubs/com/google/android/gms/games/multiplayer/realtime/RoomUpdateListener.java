package com.google.android.gms.games.multiplayer.realtime;

/**
 * Plain stand-in for Google Play games services' room update listener.
 */
public interface RoomUpdateListener {
	void onRoomCreated(int statusCode, Room room);

	void onJoinedRoom(int statusCode, Room room);

	void onLeftRoom(int statusCode, String roomId);

	void onRoomConnected(int statusCode, Room room);
}
