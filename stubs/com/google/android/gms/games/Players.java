package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Plain stand-in for Google Play games services' Players API. The account of this machine is
 * given by the system properties "gpgs.player.id" and "gpgs.player.name" (the name falls back to
 * the id); without "gpgs.player.id" there is no player.
 */
public class Players {
	public static final String PLAYER_ID_PROPERTY = "gpgs.player.id";
	public static final String PLAYER_NAME_PROPERTY = "gpgs.player.name";

	public Player getCurrentPlayer(GoogleApiClient client) {
		String id = getCurrentPlayerId(client);
		if (id == null) {
			return null;
		}
		return new Player(id, System.getProperty(PLAYER_NAME_PROPERTY, id));
	}

	public String getCurrentPlayerId(GoogleApiClient client) {
		return System.getProperty(PLAYER_ID_PROPERTY);
	}
}
