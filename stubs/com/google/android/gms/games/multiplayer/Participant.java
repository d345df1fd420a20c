package com.google.android.gms.games.multiplayer;

import android.net.Uri;

/**
 * Plain stand-in for Google Play games services' room Participant: a participant id, the player
 * id behind it, a display name and an icon image URI (may be null).
 */
public class Participant {
	private final String participantId;
	private final String playerId;
	private final String displayName;
	private final Uri iconImageUri;

	public Participant(String participantId, String playerId, String displayName, Uri iconImageUri) {
		this.participantId = participantId;
		this.playerId = playerId;
		this.displayName = displayName;
		this.iconImageUri = iconImageUri;
	}

	public String getParticipantId() {
		return participantId;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Uri getIconImageUri() {
		return iconImageUri;
	}
}
