package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for Google Play games services' RealTimeMultiplayer API. Rooms are made at once:
 * create and join answer the RoomConfig's RoomUpdateListener on the calling thread with
 * STATUS_OK and a new Room ("room-1", "room-2", ...) holding the current player (participant id
 * "participant-" + player id) and, for create, each invited player. What was passed is kept in
 * public static fields that a test can read.
 */
public class RealTimeMultiplayer {
	public static final String ACTION_SHOW_WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";
	public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SHOW_SELECT_OPPONENTS";

	/** Called with the send status of a reliable message. */
	public interface ReliableMessageSentCallback {
		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}

	/** A message passed to sendReliableMessage. */
	public static class SentMessage {
		public final String roomId;
		public final String recipientParticipantId;
		public final byte[] messageData;

		public SentMessage(String roomId, String recipientParticipantId, byte[] messageData) {
			this.roomId = roomId;
			this.recipientParticipantId = recipientParticipantId;
			this.messageData = messageData;
		}
	}

	/** The RoomConfigs passed to create and join, in call order. */
	public static final List<RoomConfig> roomConfigs = new ArrayList<RoomConfig>();

	/** The messages passed to sendReliableMessage, in call order. */
	public static final List<SentMessage> sentMessages = new ArrayList<SentMessage>();

	/** The room ids passed to leave, in call order. */
	public static final List<String> leftRoomIds = new ArrayList<String>();

	private static int lastRoomNumber = 0;
	private static int lastTokenId = 0;

	public void create(GoogleApiClient client, RoomConfig config) {
		roomConfigs.add(config);
		List<Participant> participants = currentPlayerAsParticipant(client);
		for (String playerId : config.getInvitedPlayerIds()) {
			participants.add(new Participant("participant-" + playerId, playerId, playerId, null));
		}
		config.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_OK, newRoom(participants));
	}

	public void join(GoogleApiClient client, RoomConfig config) {
		roomConfigs.add(config);
		config.getRoomUpdateListener().onJoinedRoom(GamesStatusCodes.STATUS_OK, newRoom(currentPlayerAsParticipant(client)));
	}

	public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
		leftRoomIds.add(roomId);
		listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
	}

	/** Keeps the message and answers the callback, if any, with STATUS_OK; returns the token id. */
	public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData,
			String roomId, String recipientParticipantId) {
		sentMessages.add(new SentMessage(roomId, recipientParticipantId, messageData));
		int tokenId = ++lastTokenId;
		if (callback != null) {
			callback.onRealTimeMessageSent(GamesStatusCodes.STATUS_OK, tokenId, recipientParticipantId);
		}
		return tokenId;
	}

	public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
		return new Intent(ACTION_SHOW_WAITING_ROOM);
	}

	public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
		return new Intent(ACTION_SELECT_OPPONENTS);
	}

	private static List<Participant> currentPlayerAsParticipant(GoogleApiClient client) {
		List<Participant> participants = new ArrayList<Participant>();
		Player player = Games.Players.getCurrentPlayer(client);
		if (player != null) {
			participants.add(new Participant("participant-" + player.getPlayerId(), player.getPlayerId(),
					player.getDisplayName(), null));
		}
		return participants;
	}

	private static Room newRoom(List<Participant> participants) {
		return new Room("room-" + (++lastRoomNumber), participants);
	}
}
