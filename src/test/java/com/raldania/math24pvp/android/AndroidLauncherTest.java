/*
 * Runs AndroidLauncher under Robolectric and calls its PlayServices directly, covering the layout,
 * sign-in, real-time rooms and messages, ads, cloud saves, achievements, leaderboards and sharing.
 * The signed-in account comes from the system properties named by Players.PLAYER_ID_PROPERTY and
 * PLAYER_NAME_PROPERTY. What was sent, saved, left or registered is read from static members of
 * RealTimeMultiplayer, Snapshots and Invitations. Each test builds a fresh activity and clears the
 * account properties before and after. The static lists keep growing across calls, which is why
 * assertions use last() or counts taken beforehand. Work posted to the main looper runs only when
 * idle() drains it.
 */
package com.raldania.math24pvp.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.snapshot.Snapshots;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.model.Player;
import com.raldania.math24pvp.model.db.HeartDB;
import com.raldania.math24pvp.multiplayer.MultiplayerCallback;
import com.raldania.math24pvp.multiplayer.MultiplayerMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** AndroidLauncher and its PlayServices under Robolectric, on the stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	private ActivityController<AndroidLauncher> controller;
	private AndroidLauncher activity;
	private Math24PvP game;
	private PlayServices playServices;

	@Before
	public void startActivity() {
		// Cleared first so that no account from an earlier test is signed in.
		System.clearProperty(Players.PLAYER_ID_PROPERTY);
		System.clearProperty(Players.PLAYER_NAME_PROPERTY);
		// setup() takes the activity through create, start and resume, so the game view and banner
		// exist.
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		game = (Math24PvP) activity.getApplicationListener();
		// The game holds its platform services as an interface; here they are the launcher's
		// PlayServices.
		playServices = (PlayServices) game.playServices;
	}

	@After
	public void stopActivity() {
		// Takes the activity through the rest of its life so each test starts on a new one.
		controller.pause().stop().destroy();
		System.clearProperty(Players.PLAYER_ID_PROPERTY);
		System.clearProperty(Players.PLAYER_NAME_PROPERTY);
	}

	@Test
	public void startShowsTheGameWithAHiddenBannerAndSignInHandsThePlayerToTheGame() throws Exception {
		// The launcher's own layout is the first child of the content view, with the GL view at
		// index 0 and the banner at index 1.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, layout.getChildCount());
		assertSame(((AndroidGraphics) activity.getGraphics()).getView(), layout.getChildAt(0));
		assertSame(activity.bannerAd, layout.getChildAt(1));
		assertEquals(View.INVISIBLE, activity.bannerAd.getVisibility());
		// Read by reflection because the field is private; PlayServices must report to the same
		// callback object the game made.
		assertSame(privateField(game, "multiplayerCallback"), playServices.callback);

		// No account on this machine: sign-in fails and the game keeps no signed-in player.
		playServices.signIn();
		idle();
		assertFalse(playServices.isSignedIn());
		assertNull(privateField(game, "player"));

		// From here on an account exists, so sign-in hands a Player to the game and registers the
		// invitation listener.
		signInAs("p-ann", "Ann");
		Player kept = (Player) privateField(game, "player");
		assertEquals("Ann", kept.getName());
		assertEquals("p-ann", kept.getId());
		assertEquals("android", kept.getOs());
		assertEquals(true, privateField(game, "isReadyLoadPlayer"));
		assertSame(playServices, Invitations.listener);
	}

	@Test
	public void roomsStartTheMatchCarryMessagesAndReportDisconnects() {
		signInAs("p-ann", "Ann");
		Recorder rec = record();
		ShadowActivity shadow = shadowOf(activity);

		// Quick play with 1 asks for exactly one auto-matched opponent, as minimum and maximum.
		playServices.quickPlayRoom(1);
		RoomConfig quick = last(RealTimeMultiplayer.roomConfigs);
		assertEquals(1, quick.getAutoMatchCriteria().getInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS));
		assertEquals(1, quick.getAutoMatchCriteria().getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS));
		assertEquals(Arrays.asList("showWait", "hideWait"), rec.events);
		// The waiting-room intent is kept so its result can be delivered later.
		Intent waiting = expectStarted(shadow, RealTimeMultiplayer.ACTION_SHOW_WAITING_ROOM, PlayServices.RC_WAITING_ROOM);

		// A room that could not be made hides the please-wait and tells the player.
		rec.events.clear();
		// Any status other than STATUS_OK counts as a failed room creation.
		playServices.onRoomCreated(GamesStatusCodes.STATUS_OK + 1, null);
		idle();
		assertEquals(Arrays.asList("hideWait"), rec.events);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("could not"));

		// The first participant has the signed-in player's id, so only the other two are reported
		// as opponents.
		Participant me = new Participant("part-ann", "p-ann", "Ann", null);
		Participant bob = new Participant("part-bob", "p-bob", "Bob", null);
		Participant cid = new Participant("part-cid", "p-cid", "Cid", null);
		Room room = new Room("room-a", Arrays.asList(me, bob, cid));
		playServices.onConnectedToRoom(room);
		assertEquals(Arrays.asList("Bob", "Cid"), rec.opponents);
		// The opponent kept is the last one reported.
		assertEquals("part-cid", playServices.getOpponentPlayer().getId());

		rec.events.clear();
		// RESULT_OK from the waiting room starts the match.
		shadow.receiveResult(waiting, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("start"), rec.events);

		RealTimeMultiplayer.sentMessages.clear();
		byte[] move = {1, 2, 3};
		// Sent to every participant except the player, each with the room id and the same bytes,
		// in room order.
		playServices.sendMessageData(move);
		List<String> recipients = new ArrayList<String>();
		for (RealTimeMultiplayer.SentMessage m : RealTimeMultiplayer.sentMessages) {
			recipients.add(m.recipientParticipantId);
			assertEquals("room-a", m.roomId);
			assertArrayEquals(move, m.messageData);
		}
		assertEquals(Arrays.asList("part-bob", "part-cid"), recipients);

		// The third argument marks a message as reliable; each kind goes to its own callback,
		// once.
		playServices.onRealTimeMessageReceived(new RealTimeMessage("part-bob", new byte[] {7}, true));
		playServices.onRealTimeMessageReceived(new RealTimeMessage("part-bob", new byte[] {8}, false));
		assertEquals("part-bob", rec.reliable.get(0).playerId);
		assertArrayEquals(new byte[] {7}, rec.reliable.get(0).customMessage);
		assertArrayEquals(new byte[] {8}, rec.unreliable.get(0).customMessage);
		assertEquals(1, rec.reliable.size());
		assertEquals(1, rec.unreliable.size());

		rec.events.clear();
		// A peer leaving reports the opponent gone, and the player's own disconnect reports the
		// player gone, in that order.
		playServices.onPeersDisconnected(room, Arrays.asList("part-bob"));
		playServices.onDisconnectedFromRoom(room);
		assertEquals(Arrays.asList("oppGone", "meGone"), rec.events);

		// Leaving from the waiting room, by its leave button or by going back.
		shadow.receiveResult(waiting, GamesActivityResultCodes.RESULT_LEFT_ROOM, null);
		// Leaving clears the room id and leaves room-a.
		assertNull(playServices.mRoomId);
		assertEquals("room-a", last(RealTimeMultiplayer.leftRoomIds));
		// Cancelled before an opponent connected, the room just made is left too.
		playServices.quickPlayRoom(1);
		waiting = expectStarted(shadow, RealTimeMultiplayer.ACTION_SHOW_WAITING_ROOM, PlayServices.RC_WAITING_ROOM);
		// Counted now because leftRoomIds already holds earlier entries.
		int left = RealTimeMultiplayer.leftRoomIds.size();
		shadow.receiveResult(waiting, Activity.RESULT_CANCELED, null);
		assertEquals(left + 1, RealTimeMultiplayer.leftRoomIds.size());
		// The room made by this quick play has a generated id, not room-a.
		assertTrue(last(RealTimeMultiplayer.leftRoomIds).startsWith("room-"));
		assertNull(playServices.mRoomId);
		assertFalse(rec.events.contains("start"));

		// Inviting a friend from the opponent picker creates a room with that friend.
		playServices.invitePlayerRoom();
		Intent picker = expectStarted(shadow, RealTimeMultiplayer.ACTION_SELECT_OPPONENTS, PlayServices.RC_SELECT_PLAYERS);
		ArrayList<String> friends = new ArrayList<String>(Arrays.asList("p-bob"));
		// The picker returns the chosen ids in EXTRA_PLAYER_IDS; the room is made for them with no
		// auto-match criteria.
		shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, friends));
		assertEquals(friends, last(RealTimeMultiplayer.roomConfigs).getInvitedPlayerIds());
		assertNull(last(RealTimeMultiplayer.roomConfigs).getAutoMatchCriteria());
		expectStarted(shadow, RealTimeMultiplayer.ACTION_SHOW_WAITING_ROOM, PlayServices.RC_WAITING_ROOM);

		// An invitation arrives through the listener registered at sign-in, and one accepted from
		// the inbox joins its room.
		Invitations.listener.onInvitationReceived(new Invitation("inv-1", bob));
		// The callback gets the inviter's display name and the invitation id.
		assertEquals(Arrays.asList("Bob/inv-1"), rec.invitations);
		playServices.inviteReceiveRoom();
		Intent inbox = expectStarted(shadow, Invitations.ACTION_SHOW_INVITATIONS, PlayServices.RC_INVITATION_INBOX);
		shadow.receiveResult(inbox, Activity.RESULT_OK,
				new Intent().putExtra(Multiplayer.EXTRA_INVITATION, new Invitation("inv-1", bob)));
		// Accepting from the inbox builds a room config that joins by invitation id, then shows
		// the waiting room again.
		assertEquals("inv-1", last(RealTimeMultiplayer.roomConfigs).getInvitationId());
		expectStarted(shadow, RealTimeMultiplayer.ACTION_SHOW_WAITING_ROOM, PlayServices.RC_WAITING_ROOM);
	}

	@Test
	public void adsShowAndHideTheBannerAndEachWatchedVideoRefillsTheHearts() {
		// Banner changes are posted to the UI thread, so the looper is drained before each
		// visibility check.
		playServices.showBannerAd();
		idle();
		assertEquals(View.VISIBLE, activity.bannerAd.getVisibility());
		playServices.hideBannerAd();
		idle();
		assertEquals(View.INVISIBLE, activity.bannerAd.getVisibility());

		// Each pass sets the hearts to 1 before watching, so a count of 5 shows each watch refills
		// to 5 rather than adding one.
		HeartDB.init();
		for (int watch = 0; watch < 2; watch++) {
			HeartDB.insertHeart(1, null);
			playServices.watchAd();
			idle();
			assertEquals("watch " + watch, 5, HeartDB.getCount());
		}
	}

	@Test
	public void cloudSaveHandsTheSameBytesBackAndTheGameTakesNewerProgress() throws Exception {
		signInAs("p-ann", "Ann");
		// The game's player is at level 1, so the level 3 save counts as newer progress.
		Player.currPlayer = new Player("Ann", "p-ann", "", null, "android");
		Player.currPlayer.setLv(1);
		// Wraps the game's callback so every loaded byte array is recorded and then still handed
		// to the game.
		final MultiplayerCallback gameCallback = playServices.callback;
		final List<byte[]> loaded = new ArrayList<byte[]>();
		playServices.setCallback(new MultiplayerCallback() {
			@Override public void onTournamentStart() { }
			@Override public void onTournamentEnd() { }
			@Override public void playerLoaded(byte[] data) {
				loaded.add(data);
				gameCallback.playerLoaded(data);
			}
		});

		// Nothing saved yet: the load finds no snapshot and hands nothing on.
		playServices.load();
		assertTrue(loaded.isEmpty());

		Player progress = new Player("Ann", "p-ann", "", null, "android");
		progress.setLv(3);
		progress.setExp(40);
		progress.setGold(7);
		// The bytes here are what load must hand back unchanged.
		byte[] bytes = progress.serialize();
		playServices.save(bytes);
		// Polls for up to 5 s (500 × 10 ms), draining the looper each time, until a snapshot under
		// this name is stored.
		for (int i = 0; i < 500 && !Snapshots.saved.containsKey(playServices.snapshotName); i++) {
			Thread.sleep(10);
			idle();
		}

		playServices.load();
		// Checked right after load with no idle, so the load result comes back within the call.
		assertEquals(1, loaded.size());
		assertArrayEquals(bytes, loaded.get(0));
		// The game took level 3, exp 40 and gold 7 from the cloud bytes over the local level 1.
		assertEquals(3, Player.currPlayer.getLv());
		assertEquals(40f, Player.currPlayer.getExp(), 0f);
		assertEquals(7f, Player.currPlayer.getGold(), 0f);

		// Signing in again with an account that has no picture loads the cloud save as well.
		playServices.signOut();
		idle();
		signInAs("p-ann", "Ann");
		// The second sign-in loaded the same snapshot again.
		assertEquals(2, loaded.size());
		assertArrayEquals(bytes, loaded.get(1));
	}

	@Test
	public void achievementsAndLeaderboardsAskForSignInThenOpenAndShareStartsAChooser() {
		ShadowActivity shadow = shadowOf(activity);
		// An account is set but nobody is signed in, so asking for achievements starts sign-in and
		// opens nothing.
		System.setProperty(Players.PLAYER_ID_PROPERTY, "p-ann");
		playServices.showAchievement();
		idle();
		assertNull(shadow.getNextStartedActivity());
		assertTrue(playServices.isSignedIn());
		playServices.signOut();
		idle();
		// The same holds for a leaderboard after signing out.
		playServices.showScore("lb-single");
		idle();
		assertNull(shadow.getNextStartedActivity());
		assertTrue(playServices.isSignedIn());

		// Now signed in, both screens open, each with request code 1, and the leaderboard gets the
		// id passed in.
		playServices.showAchievement();
		expectStarted(shadow, Achievements.ACTION_SHOW_ACHIEVEMENTS, 1);
		playServices.showScore("lb-single");
		Intent board = expectStarted(shadow, Leaderboards.ACTION_SHOW_LEADERBOARD, 1);
		assertEquals("lb-single", board.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));

		playServices.shareIntent();
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("24"));
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("shareIMG.png", image.getLastPathSegment());
	}

	/**
	 * Sets the account, signs in, drains the looper and requires success; callers rely on the Play
	 * Services state that sign-in sets up.
	 */
	private void signInAs(String id, String name) {
		System.setProperty(Players.PLAYER_ID_PROPERTY, id);
		System.setProperty(Players.PLAYER_NAME_PROPERTY, name);
		playServices.signIn();
		idle();
		assertTrue(playServices.isSignedIn());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next activity started for a result, and fails if there is none or its action or
	 * request code differ.
	 */
	private static Intent expectStarted(ShadowActivity shadow, String action, int requestCode) {
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertNotNull("nothing started, expected " + action, started);
		assertEquals(action, started.intent.getAction());
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	private static <T> T last(List<T> list) {
		// Throws on an empty list.
		return list.get(list.size() - 1);
	}

	private static Object privateField(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Replaces the game's callback for the rest of the test, so game screens are not touched.
	 */
	private Recorder record() {
		Recorder rec = new Recorder();
		playServices.setCallback(rec);
		return rec;
	}

	/** Records what PlayServices reports, in place of the game's callback whose screens need GL. */
	private static class Recorder extends MultiplayerCallback {
		final List<String> events = new ArrayList<String>();
		final List<String> opponents = new ArrayList<String>();
		final List<String> invitations = new ArrayList<String>();
		final List<MultiplayerMessage> reliable = new ArrayList<MultiplayerMessage>();
		final List<MultiplayerMessage> unreliable = new ArrayList<MultiplayerMessage>();

		@Override public void onTournamentStart() { events.add("start"); }
		@Override public void onTournamentEnd() { events.add("end"); }
		@Override public void onShowPleaseWait() { events.add("showWait"); }
		@Override public void onHidePleaseWait() { events.add("hideWait"); }
		@Override public void onPlayerDisconnected() { events.add("meGone"); }
		@Override public void onOpponentPlayerDisconnected() { events.add("oppGone"); }
		@Override public void onOpponentPlayerRefresh(Player opp) { opponents.add(opp.getName()); }
		@Override public void onInvitationReceived(String name, String id) { invitations.add(name + "/" + id); }
		@Override public void onReceiveTournamentCustomMessage(MultiplayerMessage m) { reliable.add(m); }
		@Override public void onReceiveUnreliableTournamentCustomMessage(MultiplayerMessage m) { unreliable.add(m); }
	}
}
