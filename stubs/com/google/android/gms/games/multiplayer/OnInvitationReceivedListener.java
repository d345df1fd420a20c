package com.google.android.gms.games.multiplayer;

/**
 * Plain stand-in for Google Play games services' invitation listener.
 */
public interface OnInvitationReceivedListener {
	void onInvitationReceived(Invitation invitation);

	void onInvitationRemoved(String invitationId);
}
