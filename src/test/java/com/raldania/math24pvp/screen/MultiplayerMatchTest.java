/*
 * Plays a multiplayer match end to end against an opponent the test controls. Opponent stands in
 * for the platform services: it decodes and records each message the screen sends. The test feeds
 * the opponent's messages to the game by encoding them and passing them to the callback the game
 * registered on it. Both tests share one game started once for the class, and each begins a match
 * through startMatch. The helpers filter the record by message type, wait for the n-th message of
 * a type, and read screen state on the GL thread through onGl.
 */
package com.raldania.math24pvp.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.raldania.math24pvp.GameHarness;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.model.P2PMessage;
import com.raldania.math24pvp.model.Player;
import com.raldania.math24pvp.model.QuestionModel;
import com.raldania.math24pvp.multiplayer.MultiplayerMessage;
import com.raldania.math24pvp.multiplayer.PlayServices;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A match against an opponent played by the test through the game's PlayServices and its callback. */
public class MultiplayerMatchTest {
    /** Records what the screen sends; the opponent's messages go to the callback Math24PvP registers. */
    static class Opponent extends PlayServices {
        /**
         * A copy-on-write list, because the test thread iterates it in sent() while the game
         * appends to it; iteration works on a snapshot, so it never throws
         * ConcurrentModificationException.
         */
        final List<P2PMessage> sent = new CopyOnWriteArrayList<>();
        /**
         * One instance serves as the answer to getOpponentPlayer, the argument to
         * onOpponentPlayerRefresh and the sender in receive, so the second test can check that the
         * next screen holds this same object.
         */
        final Player player = new Player("Rival", "p2", "", null, "android");
        /**
         * Counts leaveRoom calls; it is volatile because the game increments it and the test
         * thread reads it, and the forfeit check expects it to grow by exactly one.
         */
        volatile int leftRoom;

        /**
         * Each outgoing byte array is decoded back into a message. sent() filters by isInstance,
         * which is false for null, so an entry that failed to decode never matches any type.
         */
        @Override public void sendMessageData(byte[] data) { sent.add(P2PMessage.tryToDecodeOrNull(data)); }
        @Override public Player getOpponentPlayer() { return player; }
        @Override public void leaveRoom() { leftRoom++; }
        @Override public File getDefaultProfile() { return new File("no-profile.png"); }
        /**
         * Never signed in; every remaining service is a no-op, so only messaging, the opponent and
         * leaving the room matter to the screen.
         */
        @Override public boolean isSignedIn() { return false; }
        @Override public void signIn() {}
        @Override public void signOut() {}
        @Override public void rateGame() {}
        @Override public void shareIntent() {}
        @Override public void submitScore(String leaderboardId, int score) {}
        @Override public void unlockAchievement(String achievementId) {}
        @Override public void incrementAchievement(String achievementId, int steps) {}
        @Override public void showAchievement() {}
        @Override public void showScore(String leaderboardId) {}
        @Override public void quickPlayRoom(int min_player) {}
        @Override public void inviteReceiveRoom() {}
        @Override public void invitePlayerRoom() {}
        @Override public void checkInvitation() {}
        @Override public void acceptInvitation(String invitation_id) {}
        @Override public void showBannerAd() {}
        @Override public void hideBannerAd() {}
        @Override public void watchAd() {}
        @Override public void save(byte[] data) {}
        @Override public void load() {}
    }

    /**
     * Static, so both tests run on the one game instance and the one recording opponent.
     */
    static Opponent opponent;
    static GameHarness harness;

    @BeforeClass
    public static void startGame() throws Exception {
        // Created before the game because Math24PvP receives it in its constructor.
        opponent = new Opponent();
        harness = GameHarness.start(new Math24PvP(opponent));
    }

    @AfterClass
    public static void stopGame() throws Exception {
        harness.stop();
    }

    @Test
    public void coinTossStartsTheMatchAndQuestionsSolvesPassesAndChatTravelByIndex() throws Exception {
        MultiPlayerGameScreen screen = startMatch();
        assertEquals("Rival", onGl(() -> screen.labelNameOpp.getFirstChild().getLabel().getText().toString()));

        // A tie tosses again and waits for the opponent's new coin.
        P2PMessage.TossCoin coin = waitSent(P2PMessage.TossCoin.class, 1);
        // Echoing the screen's own number back forces a tie.
        receive(new P2PMessage.TossCoin(coin.number));
        P2PMessage.TossCoin again = waitSent(P2PMessage.TossCoin.class, 2);
        // A delta of 0 means the second toss must differ from the first.
        assertNotEquals(coin.number, again.number, 0f);
        assertFalse(onGl(() -> screen.coinIsChecked));
        // No side has won the toss yet, so the screen must not have generated any question.
        assertTrue(sent(QuestionModel.class).isEmpty());

        // The opponent's coin is higher: it makes the even questions, the screen the odd ones.
        receive(new P2PMessage.TossCoin(2f));
        // The screen sends its three questions before the opponent's question 0 is fed in.
        harness.waitFor(() -> sent(QuestionModel.class).size() >= 3, 10);
        receive(new QuestionModel(Arrays.asList(1, 2, 3, 4), true, "1x2x3x4", 0));
        List<Integer> indexes = new ArrayList<>();
        for (QuestionModel q : sent(QuestionModel.class)) indexes.add(q.getIndex());
        // The screen generated exactly the odd indexes 1, 3 and 5.
        assertEquals(Arrays.asList(1, 3, 5), indexes);

        // After the countdown both sides hold question 0.
        harness.waitFor(() -> screen.gameIsRunning, 15);
        assertEquals(0, (int) onGl(() -> screen.current_question));
        assertEquals(Arrays.asList("1", "2", "3", "4"), onGl(() -> numbers(screen)));

        // Solving it sends the solve; the opponent's AcceptDefeat gives the points and question 1.
        for (int i = 0; i < 4; i++) {
            // Taps tiles 0 to 3 with "x" between them, building 1 x 2 x 3 x 4 = 24.
            harness.tap(screen.textButtonNumberList.get(i).getTextButtonTarget());
            if (i < 3) harness.tap(screen.textButtonOperatorList.get(4).getTextButtonTarget()); // "x"
        }
        P2PMessage.QuestionSolve solve = waitSent(P2PMessage.QuestionSolve.class, 1);
        assertEquals(0, solve.index);
        assertFalse(solve.is_pass);
        assertEquals("1x2x3x4=24", solve.answer);
        receive(new P2PMessage.AcceptDefeat());
        int firstScore = waitSent(P2PMessage.PlayerScore.class, 1).score;
        // A solve scores more than 144, the base RoundTest also uses, because some time is left on
        // the question.
        assertTrue(firstScore > 144);
        // Question 1 is one the screen generated itself.
        QuestionModel own = question(1);
        assertEquals(1, (int) onGl(() -> screen.current_question));
        // Compared as strings because the question holds Integers and the tiles hold Strings.
        assertEquals(own.getQuestion_number().toString(), onGl(() -> numbers(screen)).toString());
        // The score field may update only after an animation, so this waits for it.
        harness.waitFor(() -> screen.score == firstScore, 10);

        // The opponent solves question 1: its answer is shown, the screen gives way and moves on.
        receive(new P2PMessage.PlayerScore(150));
        // The third argument is the opponent's time left, and false marks an answer rather than a
        // pass.
        receive(new P2PMessage.QuestionSolve(1, "6x4=24", 20f, false));
        assertNotNull(harness.find("The answer is 6x4=24!"));
        waitSent(P2PMessage.AcceptDefeat.class, 1);
        assertEquals(2, (int) onGl(() -> screen.current_question));
        assertEquals(150, (int) onGl(() -> screen.opp_score));
        // Question 2 arrives late, after the screen reached its index.
        receive(new QuestionModel(Arrays.asList(1, 1, 1, 1), false, "", 2));
        assertEquals(2, (int) onGl(() -> screen.current_question));
        assertEquals(Arrays.asList("1", "1", "1", "1"), onGl(() -> numbers(screen)));

        // A pass on the unsolvable question 2 scores; when both answered, the earlier one (more time left) wins.
        harness.waitFor(() -> !screen.isAnimating, 5);
        harness.tap(screen.buttonPass.getTextButtonTarget());
        P2PMessage.QuestionSolve pass = waitSent(P2PMessage.QuestionSolve.class, 2);
        assertEquals(2, pass.index);
        assertTrue(pass.is_pass);
        receive(new P2PMessage.QuestionSolve(2, "Pass!", 0.5f, true));
        // The screen's second score shows that the pass added at least 36.
        assertTrue(waitSent(P2PMessage.PlayerScore.class, 2).score >= firstScore + 36);
        assertEquals(3, (int) onGl(() -> screen.current_question));
        harness.waitFor(() -> !screen.isAnimating, 5);
        harness.tap(screen.buttonPass.getTextButtonTarget());
        waitSent(P2PMessage.QuestionSolve.class, 3);
        // The opponent answers question 3 with 30 left. The PlayerScore count stays at 2, which
        // shows the screen scored nothing for it.
        receive(new P2PMessage.QuestionSolve(3, "6x4=24", 30f, false));
        assertEquals(2, sent(P2PMessage.PlayerScore.class).size());
        assertEquals(4, (int) onGl(() -> screen.current_question));

        // The chat icon opens rows of lines below the "Chat" title; a tapped line goes to the opponent.
        harness.tap(onGl(() -> screen.stage.hit(40, 470, true)));
        Actor hi = harness.find("Hi");
        Actor title = harness.find("Chat");
        // The top edge of "Hi" lies at or below the bottom of the title.
        assertTrue(onGl(() -> hi.getY() + hi.getHeight() <= title.getY()));
        harness.tap(hi);
        assertEquals("Hi", waitSent(P2PMessage.Message.class, 1).msg);

        // Chat from the opponent is shown; its disconnecting stops the game and opens the score dialog.
        receive(new P2PMessage.Message("Well Played"));
        assertNotNull(harness.find("Well Played"));
        // harness.run sends the disconnect through the callback, the same way messages arrive.
        harness.run(() -> opponent.callback.onOpponentPlayerDisconnected());
        assertNotNull(harness.find("Disconnected"));
        harness.tap("OK");
        harness.waitFor(() -> screen.scoreDialog != null && screen.scoreDialog.getStage() != null, 5);
    }

    @Test
    public void timeUpOpensTheScoreDialogBothReadyPlayAgainAndForfeitLeaves() throws Exception {
        MultiPlayerGameScreen screen = startMatch();
        // The screen's coin is higher: it makes question 0.
        waitSent(P2PMessage.TossCoin.class, 1);
        // Per the comment above, the screen's coin is the higher one, so it makes question 0.
        receive(new P2PMessage.TossCoin(-1f));
        harness.waitFor(() -> question(0) != null, 10);
        QuestionModel first = question(0);
        harness.waitFor(() -> screen.gameIsRunning, 15);
        assertEquals(first.getQuestion_number().toString(), onGl(() -> numbers(screen)).toString());

        // The opponent's 300 is more than the screen's unscored total, so the dialog reads "You
        // Lose".
        receive(new P2PMessage.PlayerScore(300));
        // Puts the clock near its end so that Time's Up comes quickly.
        harness.run(() -> screen.myTimer.setCurrent_counter(2));
        harness.waitFor(() -> screen.scoreDialog != null && screen.scoreDialog.getStage() != null, 10);
        assertTrue(onGl(() -> screen.gameIsFinish && !screen.gameIsRunning));
        assertNotNull(harness.find("You Lose"));

        harness.tap("PLAY AGAIN");
        // readyList entry 0 marks this player as ready.
        assertTrue(onGl(() -> screen.scoreDialog.readyList.get(0).isVisible()));
        assertTrue(waitSent(P2PMessage.ReadyToPlay.class, 1).ready);
        assertSame(screen, harness.screen());
        // Clearing the record means the next match's messages are counted from one again.
        opponent.sent.clear();
        // With both sides ready, a new screen replaces the old one.
        receive(new P2PMessage.ReadyToPlay(true));
        assertTrue(onGl(() -> screen.scoreDialog.readyList.get(2).isVisible()));
        MultiPlayerGameScreen next = (MultiPlayerGameScreen) harness.screen();
        assertNotSame(screen, next);
        // The next screen reuses the opponent Player object rather than waiting for another
        // refresh.
        assertSame(opponent.player, next.opp);
        assertEquals("Rival", onGl(() -> next.labelNameOpp.getFirstChild().getLabel().getText().toString()));

        // The new match starts the same way; forfeiting it leaves the room for the main menu.
        harness.waitFor(() -> !sent(P2PMessage.TossCoin.class).isEmpty(), 10);
        // The opponent wins this toss, so the screen makes the odd questions; question 5 is the
        // last of them.
        receive(new P2PMessage.TossCoin(2f));
        harness.waitFor(() -> question(5) != null, 10);
        receive(new QuestionModel(Arrays.asList(1, 2, 3, 4), true, "1x2x3x4", 0));
        harness.waitFor(() -> next.gameIsRunning, 15);
        // The count is read before the forfeit so the check is relative to this match.
        int left = opponent.leftRoom;
        harness.tap(next.buttonMenu);
        harness.tap("YES");
        assertEquals(left + 1, opponent.leftRoom);
        assertTrue(harness.screen() instanceof MainMenuScreen);
    }

    /**
     * Clears the record so that waitSent counts only this match. It then fires tournament start
     * and then opponent refresh on the GL thread, and assumes the screen is a
     * MultiPlayerGameScreen afterwards.
     */
    private static MultiPlayerGameScreen startMatch() throws Exception {
        opponent.sent.clear();
        harness.run(() -> opponent.callback.onTournamentStart());
        harness.run(() -> opponent.callback.onOpponentPlayerRefresh(opponent.player));
        return (MultiPlayerGameScreen) harness.screen();
    }

    private static void receive(P2PMessage message) throws Exception {
        // The message is encoded and then wrapped as a MultiplayerMessage from "p2" with the
        // opponent's name.
        byte[] bytes = message.encode();
        harness.run(() -> opponent.callback.onReceiveTournamentCustomMessage(
                new MultiplayerMessage("p2", opponent.player.getName(), "", bytes)));
    }

    /**
     * Returns the recorded messages of the type, cast, in the order the screen sent them.
     */
    private static <T> List<T> sent(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (P2PMessage message : opponent.sent) if (type.isInstance(message)) list.add(type.cast(message));
        return list;
    }

    /** The question the screen sent for the index, or null. */
    private static QuestionModel question(int index) {
        for (QuestionModel q : sent(QuestionModel.class)) if (q.getIndex() == index) return q;
        return null;
    }

    /** The n-th message of the type the screen sent, once it is there. */
    private static <T> T waitSent(Class<T> type, int n) throws Exception {
        // Waits until at least n messages of the type exist, then returns the one at index n - 1.
        harness.waitFor(() -> sent(type).size() >= n, 10);
        return sent(type).get(n - 1);
    }

    /**
     * The four number tiles' values, left to right.
     */
    private static List<String> numbers(GameScreen screen) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) list.add(screen.textButtonNumberList.get(i).getValue());
        return list;
    }

    /**
     * Runs the call on the GL thread and returns its result.
     */
    private static <T> T onGl(java.util.concurrent.Callable<T> call) throws Exception {
        return harness.onGl(call);
    }
}
