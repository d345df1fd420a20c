/*
 * Connects the game's platform-neutral services class to Android and the Play Games APIs: sign-in,
 * a cloud save kept as one named snapshot, achievements, leaderboards, real-time two-player rooms,
 * banner and rewarded ads, and sharing. A room starts from quickPlayRoom, from the player-picker
 * result in onActivityResult, or from acceptInvitation. onRoomCreated or onJoinedRoom then records
 * mRoomId and opens the waiting room, and its result either starts the match or calls leaveRoom.
 * onConnectedToRoom fills mParticipants and mMyId, which sendMessageData relies on, and builds the
 * opponent Player. Progress goes back to the game through the inherited callback, and UI work is
 * posted with runOnUiThread.
 */
package com.raldania.math24pvp.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldania.math24pvp.model.Player;
import com.raldania.math24pvp.multiplayer.MultiplayerMessage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PlayServices extends com.raldania.math24pvp.multiplayer.PlayServices implements RoomUpdateListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener, OnInvitationReceivedListener {


	/**
	 * Request codes passed to startActivityForResult, so onActivityResult can tell which screen
	 * returned; the achievement and leaderboard screens use 1, which matches none of them, so
	 * their results are ignored.
	 */
	final static int RC_SELECT_PLAYERS = 10000;

	final static int RC_INVITATION_INBOX = 10001;

	final static int RC_WAITING_ROOM = 10002;

	// Room ID where the currently active game is taking place; null if we're
	// not playing.
	String mRoomId = null;

	// The participants in the currently active game
	ArrayList<Participant> mParticipants;

	// My participant ID in the currently active game
	String mMyId = null;

	// If non-null, this is the id of the invitation we received via the
	// invitation listener
	String mIncomingInvitationId = null;

	String TAG = "PlayService";

	/**
	 * Opponent built in onConnectedToRoom, possibly later from the image-loading callback; stays
	 * null until then and is what getOpponentPlayer returns.
	 */
	Player opp = null;

	AndroidLauncher mainActivity;

	/**
	 * Name of the single snapshot shared by load and save, so both always address the same cloud
	 * slot.
	 */
	final String snapshotName = "Snapshot-make_it_24";

	public PlayServices(AndroidLauncher activity){
		mainActivity = activity;
	}

	@Override
	public File getDefaultProfile() {
		// Local profile picture path inside the app's private files directory; getOppProfile uses
		// a separate file so the opponent's icon never overwrites it.
		return new File(mainActivity.getFilesDir().getPath(), "profile.png");
	}

	public File getOppProfile() {
		return new File(mainActivity.getFilesDir().getPath(), "profile_opp.png");
	}

	@Override
	public void signIn() {
		// Sign-in must start on the UI thread, so it is posted there; the catch only covers
		// posting the Runnable, not failures inside beginUserInitiatedSignIn.
		try {
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					mainActivity.gameHelper.beginUserInitiatedSignIn();
				}
			});
		} catch (final Exception ex) {
			Gdx.app.log("MainActivity", "Log in failed: " + ex.getMessage() + ".");
		}
	}

	@Override
	public void signOut() {
		try {
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					mainActivity.gameHelper.signOut();
				}
			});
		} catch (final Exception ex) {
			Gdx.app.log("MainActivity", "Log out failed: " + ex.getMessage() + ".");
		}
	}

	@Override
	public void load() {
		// Does nothing when signed out. Opening with createIfNotFound false means a player with no
		// save gets no new snapshot, and the result arrives asynchronously in loadCallback.
		if (isSignedIn() == true) {
			PendingResult<Snapshots.OpenSnapshotResult> pendingResult = Games.Snapshots.open(mainActivity.gameHelper.getApiClient(), snapshotName, false);

			final ResultCallback<Snapshots.OpenSnapshotResult> loadCallback = new ResultCallback<Snapshots.OpenSnapshotResult>() {
				@Override
				public void onResult(final Snapshots.OpenSnapshotResult openSnapshotResult) {
					// On a failed open the game callback is never told, so playerLoaded fires only
					// when data was actually read.
					if (openSnapshotResult.getStatus().isSuccess()) {
						try {
							byte[] gameData = openSnapshotResult.getSnapshot().getSnapshotContents().readFully();
							callback.playerLoaded(gameData);
							Log.d(TAG, "Player loaded");
						} catch (IOException e) {
							Log.e(TAG, "Exception reading snapshot: " + e.getMessage());
						}
						// Only read, so it is closed without a commit; later saves open it again.
						Games.Snapshots.discardAndClose(mainActivity.gameHelper.getApiClient(), openSnapshotResult.getSnapshot());
					}
				}
			};

			pendingResult.setResultCallback(loadCallback);
		}
	}

	@Override
	public void save(byte[] gameData) {
		final byte[] gameDataFinal = gameData;

		// The launcher icon is decoded on the calling thread before the task starts, and the
		// background work then uses it as the snapshot's cover image.
		final Bitmap bitmap = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.ic_launcher);

		AsyncTask<Void, Void, Boolean> saveTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Boolean doInBackground(Void... arg0) {

				// doInBackground runs off the main thread, which is why the blocking await() calls
				// below are allowed here.
				if (isSignedIn() == true) {
					// Open the saved game using its name.
					Snapshots.OpenSnapshotResult result = Games.Snapshots.open(mainActivity.gameHelper.getApiClient(), snapshotName, true).await();

					// Opened with createIfNotFound true, so the first save creates the snapshot
					// that load later reads.
					if (!result.getStatus().isSuccess()) {
						Log.w(TAG, "Could not open Snapshot for migration.");
						return false;
					}

					Snapshot snapshot = result.getSnapshot();

					// Set the data payload for the snapshot.
					snapshot.getSnapshotContents().writeBytes(gameDataFinal);

					// Create the change operation

					SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
							.fromMetadata(snapshot.getMetadata())
							.setCoverImage(bitmap)
							.setDescription("Saved game player")
							.setPlayedTimeMillis(1000 * 60 * 60).build();


					// fromMetadata keeps the existing metadata fields, then cover, description and
					// played time are replaced. The played time is a fixed 1000 * 60 * 60 =
					// 3,600,000 ms (one hour) on every save. commitAndClose writes contents and
					// metadata together and releases the snapshot.
					Snapshots.CommitSnapshotResult commitResult = Games.Snapshots.commitAndClose(mainActivity.gameHelper.getApiClient(), snapshot,
							metadataChange).await();

					if (!commitResult.getStatus().isSuccess()) {
						Log.w(TAG, "Failed to commit Snapshot.");
						return false;
					}

					// No failures
					return true;

				} else {
					// Cannot commit the operation
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean success) {
			}
		};

		// execute AsyncTask to save data
		saveTask.execute();
	}

	@Override
	public void rateGame() {
		String str = "Your PlayStore Link";
		// Opens the parsed URI with ACTION_VIEW, letting whichever app handles it take over.
		mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(str)));
	}

	@Override
	public void unlockAchievement(String achievement_id) {
		Log.d(TAG, "Unlock Achievement");
		if (isSignedIn()) {
			Games.Achievements.unlock(mainActivity.gameHelper.getApiClient(), achievement_id);
		}
	}

	@Override
	public void incrementAchievement(String achievement_id, int increment) {
		if (isSignedIn()) {
			Games.Achievements.increment(mainActivity.gameHelper.getApiClient(), achievement_id, increment);
		}
	}

	@Override
	public void submitScore(String leaderboard_id, int highScore) {
		if (isSignedIn()) {
			Games.Leaderboards.submitScore(mainActivity.gameHelper.getApiClient(), leaderboard_id, highScore);
		}
	}

	@Override
	public void showAchievement() {
		if (isSignedIn()) {
			mainActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mainActivity.gameHelper.getApiClient()), 1);
		} else {
			// When signed out, only sign-in is started; the player has to ask for the screen again
			// afterwards.
			signIn();
		}
	}

	@Override
	public void showScore(String leaderboard_id) {
		if (isSignedIn()) {
			mainActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mainActivity.gameHelper.getApiClient(), leaderboard_id), 1);
		} else {
			signIn();
		}
	}

	@Override
	public boolean isSignedIn() {
		return mainActivity.gameHelper.isSignedIn();
	}

	/**
	 * PLAY SERVICE METHODS
	 */


	@Override
	public void quickPlayRoom(int lv_player){
		if(isSignedIn()) {
			Log.d(TAG, "Go To Quick Play room");

			int minPlayers = 1;
			// Auto-match criteria of min 1, max 1 and an exclusive bitmask of 0 ask for exactly
			// one random opponent, giving a two-player room.
			Bundle am = RoomConfig.createAutoMatchCriteria(minPlayers, 1, 0);

			// build the room config:
			RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
			// RoomConfig.builder(this) already registers this object for room updates; message and
			// status listeners are also this object, so every room event lands in the methods
			// below.
			rtmConfigBuilder.setMessageReceivedListener(this);
			rtmConfigBuilder.setRoomStatusUpdateListener(this);
			rtmConfigBuilder.setAutoMatchCriteria(am);
			// The please-wait shown here is hidden again by onRoomCreated, or by showErrorMessage
			// when creation fails.
			callback.onShowPleaseWait();
			Games.RealTimeMultiplayer.create(mainActivity.gameHelper.getApiClient(), rtmConfigBuilder.build());
		}else{
			signIn();
		}
	};

	@Override
	public void invitePlayerRoom(){
		if(isSignedIn()) {
			Log.d(TAG, "Go to invite room");
			// The picker allows exactly one opponent (min 1, max 1), matching the two-player
			// auto-match rule.
			Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mainActivity.gameHelper.getApiClient(), 1, 1);
			mainActivity.startActivityForResult(intent, RC_SELECT_PLAYERS);
		}else{
			signIn();
		}
	};

	@Override
	public void inviteReceiveRoom(){
		if(isSignedIn()) {
			Log.d(TAG, "Go to invite receive room");
			Intent intent = Games.Invitations.getInvitationInboxIntent(mainActivity.gameHelper.getApiClient());
			mainActivity.startActivityForResult(intent, RC_INVITATION_INBOX);
		}else{
			signIn();
		}
	};

	@Override
	public void sendMessageData(byte[] message){
		// Send to every other participant.
		for (Participant p : mParticipants) {
			// Needs onConnectedToRoom to have run first, since it sets mParticipants and mMyId.
			// The local participant is skipped, so each other participant receives one copy.
			if (p.getParticipantId().equals(mMyId)) {
				continue;
			}
			Log.d(TAG, "Send message to " + p.getParticipantId() + " length: " + message.length);
			// Each call sends one reliable message to a single recipient; the null callback means
			// no delivery confirmation is received.
			Games.RealTimeMultiplayer.sendReliableMessage(mainActivity.gameHelper.getApiClient(), null, message,
					mRoomId, p.getParticipantId());

		}
	};

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
		// The sender's participant id fills all three leading constructor arguments, followed by
		// the raw payload bytes.
		MultiplayerMessage message = new MultiplayerMessage(realTimeMessage.getSenderParticipantId(),realTimeMessage.getSenderParticipantId(),realTimeMessage.getSenderParticipantId(),realTimeMessage.getMessageData());

		Log.d(TAG, "Receive message length: " + message.customMessage.length);

		// Reliability picks the game callback, so reliable and unreliable traffic reach separate
		// handlers.
		if(realTimeMessage.isReliable()) {
			callback.onReceiveTournamentCustomMessage(message);
		}else{
			callback.onReceiveUnreliableTournamentCustomMessage(message);
		}
	}


	/**
	 * Stopping the activity leaves any active room, ending the match for this player.
	 */
	public void onStop() {
		leaveRoom();
	}

	public void onActivityResult(int request, int response, Intent data) {

		// A cancelled picker returns without building a room.
		if(request == RC_SELECT_PLAYERS){
			if (response != mainActivity.RESULT_OK) {
				return;
			}

			data.getExtras();

		// get the invitee list
			final ArrayList<String> invitees = data.getStringArrayListExtra(com.google.android.gms.games.Games.EXTRA_PLAYER_IDS);

		// get automatch criteria
			Bundle autoMatchCriteria;
			int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
			int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

			// A minimum above zero means the player filled open slots with auto-match, e.g. min 1
			// and max 1 adds one random player beside any invitees; zero keeps the room to
			// invitees only.
			if (minAutoMatchPlayers > 0) {
				autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
			} else {
				autoMatchCriteria = null;
			}

			RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
			roomConfigBuilder.addPlayersToInvite(invitees);
			if (autoMatchCriteria != null) {
				roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
			}
			RoomConfig roomConfig = roomConfigBuilder.build();
			callback.onShowPleaseWait();
			Games.RealTimeMultiplayer.create(mainActivity.gameHelper.getApiClient(), roomConfig);
		}

		// The inbox returns the chosen Invitation as a parcelable extra, and its id is handed to
		// acceptInvitation, which joins the room.
		if (request == RC_INVITATION_INBOX) {
			if (response != mainActivity.RESULT_OK) {
				// canceled
				return;
			}

			// get the selected invitation
			Bundle extras = data.getExtras();
			Invitation invitation = extras.getParcelable(Multiplayer.EXTRA_INVITATION);

			// accept it!
			acceptInvitation(invitation.getInvitationId());
		}

		// The waiting room returns RESULT_OK once the room is ready; leaving or backing out both
		// go through leaveRoom, which also clears the please-wait.
		if (request == RC_WAITING_ROOM) {
			// we got the result from the "waiting room" UI.
			if (response == mainActivity.RESULT_OK) {
				// ready to start playing
				callback.onTournamentStart();
			} else if (response == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
				// player indicated that they want to leave the room
				leaveRoom();
			} else if (response == mainActivity.RESULT_CANCELED) {
				// Dialog was cancelled (user pressed back key, for instance). In our game,
				// this means leaving the room too.
				leaveRoom();
			}
		}
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {

		Log.d(TAG, "onRoomCreated status: " + statusCode);

		// showErrorMessage hides the please-wait and shows a toast, so a failed create never
		// leaves the game stuck waiting.
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
			showErrorMessage();
			return;
		} else {
			mRoomId = room.getRoomId();
			callback.onHidePleaseWait();
			// Passing Integer.MAX_VALUE as the start minimum makes the waiting room wait for every
			// participant to connect before returning RESULT_OK.
			Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mainActivity.gameHelper.getApiClient(), room, Integer.MAX_VALUE);
			mainActivity.startActivityForResult(i, RC_WAITING_ROOM);
		}
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		Log.d(TAG, "onJoinedRoom status: " + statusCode);

		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(TAG, "*** Error: onJoinedRoom, status " + statusCode);
			showErrorMessage();
		} else {
			mRoomId = room.getRoomId();
			callback.onHidePleaseWait();
			Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mainActivity.gameHelper.getApiClient(), room, Integer.MAX_VALUE);
			mainActivity.startActivityForResult(i, RC_WAITING_ROOM);
		}

	}

	@Override
	public void onLeftRoom(int statusCode, String s) {
		// we have left the room; return to main screen.
		Log.d(TAG, "onLeftRoom status: " + statusCode);

		// A failed leave is reported through the same error toast used for room creation.
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(TAG, "*** Error: onLeftRoom, status " + statusCode);
			showErrorMessage();
		} else {
			callback.onHidePleaseWait();
		}
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {

		Log.d(TAG, "onRoomConnected status: " + statusCode);

		// Only hides the please-wait; the match itself starts from the waiting room's RESULT_OK in
		// onActivityResult.
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
			showErrorMessage();
			return;
		} else {
			callback.onHidePleaseWait();
		}
	}

	/**
	 * This and the status callbacks that follow up to onPeerLeft only log and leave all state
	 * unchanged.
	 */
	@Override
	public void onRoomConnecting(Room room) {
		Log.d(TAG, "onRoomConnecting");
	}

	@Override
	public void onRoomAutoMatching(Room room) {
		Log.d(TAG, "onRoomAutoMatching");
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> list) {
		Log.d(TAG, "onPeerInvitedToRoom");
	}

	@Override
	public void onPeerDeclined(Room room, List<String> list) {
		Log.d(TAG, "onPeerDeclined");
	}

	@Override
	public void onPeerJoined(Room room, List<String> list) {
		Log.d(TAG, "onPeerJoined");
	}

	@Override
	public void onPeerLeft(Room room, List<String> list) {
		Log.d(TAG, "onPeerLeft");
	}

	@Override
	public void onConnectedToRoom(Room room) {
		Log.d(TAG, "onConnectedToRoom");

		// Get the list of participants
		mParticipants = room.getParticipants();

		// Get my ID
		mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(mainActivity.gameHelper.getApiClient()));

		// Build the opponent player, saving its icon to a local file when there is one
		for(final Participant participant : mParticipants) {
			// Every participant other than the local one becomes the opponent; in a two-player
			// room that is exactly one.
			if(!participant.getParticipantId().equals(mMyId)) {
				if(participant.getIconImageUri() != null) {
					// Icons are loaded asynchronously by the image manager, so opp is filled only
					// when onImageLoaded fires.
					ImageManager mgr = ImageManager.create(mainActivity);
					mgr.loadImage(new ImageManager.OnImageLoadedListener() {
						@Override
						public void onImageLoaded(final Uri uri, final Drawable drawable, boolean b) {
							try {
								// A drawable that is not a BitmapDrawable, or any write failure,
								// drops to the catch, which still builds the opponent without a
								// texture.
								final BitmapDrawable bd = (BitmapDrawable) drawable;
								final Bitmap bitmap = bd.getBitmap();
								final File file = getOppProfile();

								OutputStream fOut = null;
								fOut = new FileOutputStream(file);
								// The bitmap is written as PNG to the opponent profile file; PNG
								// is lossless, so the quality value 100 has no effect.
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
								fOut.flush();
								fOut.close();

								// A libGDX Texture needs the render thread's GL context, so
								// building it and notifying the game is posted there.
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										Texture texture = new Texture(new FileHandle(file));

										opp = new Player(participant.getDisplayName(), participant.getParticipantId(), participant.getIconImageUri() != null ? participant.getIconImageUri().getPath() : "",
												texture != null ? new TextureRegion(texture) : null, "android");
										callback.onOpponentPlayerRefresh(opp);
									}
								});

							} catch (Exception e) {
								// Fallback opponent with no texture, so the game still receives a
								// name and id when the image can't be saved.
								opp = new Player(participant.getDisplayName(), participant.getParticipantId(), participant.getIconImageUri().getPath(),
										null,
										"android");
								Log.d(TAG, "get opponent " + opp.getName());
								callback.onOpponentPlayerRefresh(opp);
							}
						}
					}, participant.getIconImageUri());
				}else{
					// No icon URI, so the path becomes an empty string and no texture is created.
					opp = new Player(participant.getDisplayName(), participant.getParticipantId(), participant.getIconImageUri() != null ? participant.getIconImageUri().getPath() : "",
							null,
							"android");
					callback.onOpponentPlayerRefresh(opp);
				}
			};
		}

		// Refreshes the room id recorded in onRoomCreated or onJoinedRoom.
		mRoomId = room.getRoomId();
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		Log.d(TAG, "onDisconnectedFromRoom");
		callback.onPlayerDisconnected();
	}

	@Override
	public void onPeersConnected(Room room, List<String> list) {
		Log.d(TAG, "onPeersConnected");
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> list) {
		// opponent player disconnect here
		Log.d(TAG, "onPeersDisconnected");
		// Fired when peers drop, letting the game end the match for the remaining player.
		callback.onOpponentPlayerDisconnected();
	}

	@Override
	public void onP2PConnected(String s) {
		Log.d(TAG, "onP2PConnected");
		// A peer-to-peer link being up is what the game treats as both sides being in sync.
		callback.onReceiveSynchronizedEvent();
	}

	@Override
	public void onP2PDisconnected(String s) {
		Log.d(TAG, "onP2PDisconnected");
	}

	@Override
	public Player getOpponentPlayer() {
		return opp;
	}

	@Override
	public void onInvitationReceived(Invitation invitation){
		Log.d(TAG, "Invitation received");

		// Only the most recent invitation id is kept; onInvitationRemoved clears it when that same
		// invitation goes away.
		mIncomingInvitationId = invitation.getInvitationId();
		callback.onInvitationReceived(invitation.getInviter().getDisplayName(),invitation.getInvitationId());
	}

	@Override
	public void onInvitationRemoved(String invitationId){
		Log.d(TAG, "Invitation removed");

		if (mIncomingInvitationId != null && mIncomingInvitationId.equals(invitationId)) {
			mIncomingInvitationId = null;
		}
	}

	@Override
	public void checkInvitation(){
		Log.d(TAG, "Checking invitation:");
		// An invitation held by gameHelper is accepted at once, without asking the player.
		if(mainActivity.gameHelper.hasInvitation()) {
			//accept invitation
			acceptInvitation(mainActivity.gameHelper.getInvitationId());
		}

	}

	@Override
	public void acceptInvitation(String invId) {
		// When signed out nothing happens, with no sign-in prompt, unlike the room entry points
		// above.
		if (isSignedIn()) {
			Log.d(TAG, "Accepting invitation: " + invId);
			RoomConfig roomConfig = makeBasicRoomConfigBuilder()
					.setInvitationIdToAccept(invId)
					.build();
			callback.onShowPleaseWait();
			Games.RealTimeMultiplayer.join(mainActivity.gameHelper.getApiClient(), roomConfig);
		}
	}

	/**
	 * Shared base for invite and accept flows, with this object as update, message and status
	 * listener; callers add invitees, auto-match criteria or the invitation id.
	 */
	private RoomConfig.Builder makeBasicRoomConfigBuilder() {
		return RoomConfig.builder(this)
				.setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
	}

	@Override
	public void leaveRoom() {
		Log.d(TAG, "Leaving room");
		// The leave request and clearing of mRoomId happen only with a room and while signed in;
		// the please-wait is hidden in all cases, and onLeftRoom reports the outcome.
		if (mRoomId != null) {
			if(isSignedIn()) {
				Games.RealTimeMultiplayer.leave(mainActivity.gameHelper.getApiClient(), this, mRoomId);
				mRoomId = null;
			}
		}
		callback.onHidePleaseWait();
	}

	public void showErrorMessage(){
		callback.onHidePleaseWait();
		// Room callbacks may arrive off the UI thread, so the toast is posted to it.
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mainActivity, "The game room could not be made.", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showBannerAd() {
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				mainActivity.bannerAd.setVisibility(View.VISIBLE);
				// Each show makes the banner visible and requests a new ad; hiding only makes it
				// invisible without releasing it.
				mainActivity.bannerAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	@Override
	public void hideBannerAd() {
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				mainActivity.bannerAd.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public void watchAd() {
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				mainActivity.showRewardedVideo();
			}
		});
	}

	@Override
	public void shareIntent() {
		// The image comes from shareIMG.png in libGDX external storage, shared as a file URI
		// together with the message text in one chooser.
		File myFile = Gdx.files.external("shareIMG.png").file();
		Intent share = new Intent();
		String message = "Look at my score! Make it 24. https://link.example/game";
		Uri imageUri = Uri.fromFile(myFile);
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, message);
		share.putExtra(Intent.EXTRA_STREAM, imageUri);
		share.setType("image/*");
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mainActivity.startActivity(Intent.createChooser(share, "Share images..."));
	}
}
