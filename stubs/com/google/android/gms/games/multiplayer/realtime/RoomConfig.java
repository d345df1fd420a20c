/*
 * Keeps what the builder was given and checks none of it, so a null listener or no invitees still
 * builds. The invitee list is copied at build() and again on each getInvitedPlayerIds() call, so
 * later changes to either list never reach the config. The auto-match Bundle is kept by reference.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

/**
 * Plain stand-in for Google Play games services' RoomConfig and its Builder: it only holds the
 * listeners, invitees, auto-match criteria and invitation id it was given.
 */
public class RoomConfig {
	public static final String EXTRA_EXCLUSIVE_BIT_MASK = "exclusive_bit_mask";

	private final RoomUpdateListener roomUpdateListener;
	private final RealTimeMessageReceivedListener messageReceivedListener;
	private final RoomStatusUpdateListener roomStatusUpdateListener;
	private final Bundle autoMatchCriteria;
	private final ArrayList<String> invitedPlayerIds;
	private final String invitationId;

	private RoomConfig(Builder builder) {
		roomUpdateListener = builder.roomUpdateListener;
		messageReceivedListener = builder.messageReceivedListener;
		roomStatusUpdateListener = builder.roomStatusUpdateListener;
		autoMatchCriteria = builder.autoMatchCriteria;
		invitedPlayerIds = new ArrayList<String>(builder.invitedPlayerIds);
		invitationId = builder.invitationId;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(listener);
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
		criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
		criteria.putLong(EXTRA_EXCLUSIVE_BIT_MASK, exclusiveBitMask);
		return criteria;
	}

	public RoomUpdateListener getRoomUpdateListener() {
		return roomUpdateListener;
	}

	public RealTimeMessageReceivedListener getMessageReceivedListener() {
		return messageReceivedListener;
	}

	public RoomStatusUpdateListener getRoomStatusUpdateListener() {
		return roomStatusUpdateListener;
	}

	public Bundle getAutoMatchCriteria() {
		return autoMatchCriteria;
	}

	public ArrayList<String> getInvitedPlayerIds() {
		return new ArrayList<String>(invitedPlayerIds);
	}

	public String getInvitationId() {
		return invitationId;
	}

	public static class Builder {
		private final RoomUpdateListener roomUpdateListener;
		private RealTimeMessageReceivedListener messageReceivedListener;
		private RoomStatusUpdateListener roomStatusUpdateListener;
		private Bundle autoMatchCriteria;
		private final ArrayList<String> invitedPlayerIds = new ArrayList<String>();
		private String invitationId;

		private Builder(RoomUpdateListener listener) {
			roomUpdateListener = listener;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			messageReceivedListener = listener;
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			roomStatusUpdateListener = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle criteria) {
			autoMatchCriteria = criteria;
			return this;
		}

		/** A null list adds no one. */
		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			if (playerIds != null) {
				invitedPlayerIds.addAll(playerIds);
			}
			return this;
		}

		public Builder setInvitationIdToAccept(String id) {
			invitationId = id;
			return this;
		}

		public RoomConfig build() {
			return new RoomConfig(this);
		}
	}
}
