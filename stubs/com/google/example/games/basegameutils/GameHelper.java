package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Plain stand-in for the Play Games sample GameHelper. Sign-in succeeds when this machine has a
 * Play Games account, given by the system property "gpgs.player.id" (see Players); an invitation
 * is waiting when the system property "gpgs.invitation.id" is set. The listener is called on the
 * calling thread.
 */
public class GameHelper {
	public static final String INVITATION_ID_PROPERTY = "gpgs.invitation.id";

	public interface GameHelperListener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	private final GoogleApiClient apiClient = new GoogleApiClient();
	private GameHelperListener listener;
	private boolean signedIn = false;

	public GameHelper(Activity activity, int clientsToUse) {
	}

	public void enableDebugLog(boolean enabled) {
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public void beginUserInitiatedSignIn() {
		signedIn = Games.Players.getCurrentPlayer(apiClient) != null;
		if (listener != null) {
			if (signedIn) {
				listener.onSignInSucceeded();
			} else {
				listener.onSignInFailed();
			}
		}
	}

	public void signOut() {
		signedIn = false;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public boolean hasInvitation() {
		return getInvitationId() != null;
	}

	public String getInvitationId() {
		return System.getProperty(INVITATION_ID_PROPERTY);
	}

	public void onStart(Activity activity) {
	}

	public void onStop() {
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}
}
