package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for Google Play games services' real-time Room: a room id and its participants.
 */
public class Room {
	private final String roomId;
	private final ArrayList<Participant> participants;

	public Room(String roomId, List<Participant> participants) {
		this.roomId = roomId;
		this.participants = new ArrayList<Participant>(participants);
	}

	public String getRoomId() {
		return roomId;
	}

	public ArrayList<Participant> getParticipants() {
		return new ArrayList<Participant>(participants);
	}

	/** Returns the participant id of the given player in this room, or null if not in it. */
	public String getParticipantId(String playerId) {
		for (Participant participant : participants) {
			if (participant.getPlayerId() != null && participant.getPlayerId().equals(playerId)) {
				return participant.getParticipantId();
			}
		}
		return null;
	}
}
