package com.google.android.gms.games.multiplayer;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain stand-in for Google Play games services' Invitation: an invitation id and the inviting
 * participant. It is Parcelable because the game reads it back from an Intent's extras.
 */
public class Invitation implements Parcelable {
	private final String invitationId;
	private final Participant inviter;

	public Invitation(String invitationId, Participant inviter) {
		this.invitationId = invitationId;
		this.inviter = inviter;
	}

	public String getInvitationId() {
		return invitationId;
	}

	public Participant getInviter() {
		return inviter;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcels only the id and the inviter's four fields, which the creator reads back in the
		// same order; Play services' Invitation carries more, such as its participants.
		dest.writeString(invitationId);
		dest.writeString(inviter.getParticipantId());
		dest.writeString(inviter.getPlayerId());
		dest.writeString(inviter.getDisplayName());
		dest.writeString(inviter.getIconImageUri() != null ? inviter.getIconImageUri().toString() : null);
	}

	public static final Parcelable.Creator<Invitation> CREATOR = new Parcelable.Creator<Invitation>() {
		@Override
		public Invitation createFromParcel(Parcel in) {
			String invitationId = in.readString();
			String participantId = in.readString();
			String playerId = in.readString();
			String displayName = in.readString();
			String iconImageUri = in.readString();
			return new Invitation(invitationId, new Participant(participantId, playerId, displayName,
					iconImageUri != null ? Uri.parse(iconImageUri) : null));
		}

		@Override
		public Invitation[] newArray(int size) {
			return new Invitation[size];
		}
	};
}
