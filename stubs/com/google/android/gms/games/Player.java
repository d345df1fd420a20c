package com.google.android.gms.games;

import android.net.Uri;

/**
 * Plain stand-in for Google Play games services' Player. It has no icon image.
 */
public class Player {
	private final String playerId;
	private final String displayName;

	public Player(String playerId, String displayName) {
		this.playerId = playerId;
		this.displayName = displayName;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean hasIconImage() {
		return false;
	}

	public Uri getIconImageUri() {
		return null;
	}
}
