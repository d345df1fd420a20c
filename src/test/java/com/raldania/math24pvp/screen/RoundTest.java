/*
 * Plays single-player rounds through the real menus on one game started once for the class. Actors
 * are tapped through GameHarness, and state is read on the GL thread. The normal-round test solves
 * the first question by tapping its solution's tokens, then passes, throws a number back and
 * clears. It then forces Time's Up and checks the saved level, exp and gold against a level-up
 * loop over ExpDB. The expert test checks that pausing stops the clock, and the last test builds
 * ScoreDialogs directly to check grades and exp. The helpers find actors by text or texture region
 * by walking the stage's groups.
 */
package com.raldania.math24pvp.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.raldania.math24pvp.GameHarness;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.component.ScoreDialog;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.Player;
import com.raldania.math24pvp.model.TargetDrop;
import com.raldania.math24pvp.model.db.ExpDB;
import com.raldania.math24pvp.model.db.HeartDB;
import com.raldania.math24pvp.model.db.PlayerDB;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Each test starts and ends on the main menu. */
public class RoundTest {
    private static GameHarness harness;

    @BeforeClass
    public static void startGame() throws Exception {
        harness = GameHarness.start(new Math24PvP());
        harness.tap("NO"); // the first-start tutorial offer
    }

    @AfterClass
    public static void stopGame() throws Exception {
        // Guards the case where start failed before harness was set.
        if (harness != null) harness.stop();
    }

    @Test
    public void normalRoundSolvesPassesClearsThrowsBackAndEndsWithTheResultSaved() throws Exception {
        // The player and heart count before playing, used later to check what was saved and spent.
        Player start = harness.onGl(PlayerDB::getLastPlayer);
        int hearts = harness.onGl(HeartDB::getCount);
        harness.tap("Single Player");
        harness.tap("Normal Mode");
        NormalGameScreen screen = waitForRound(NormalGameScreen.class);

        // Solve: tap the solution's tokens up to its fourth number (open brackets close themselves).
        List<Actor> taps = harness.onGl(() -> solutionTaps(screen));
        // The final tap is held back so that it runs in the GL block below, in the same frame as
        // the points and clock reads.
        for (Actor actor : taps.subList(0, taps.size() - 1)) harness.tap(actor);
        int[] solved = harness.onGl(() -> {
            // 144 plus up to 300 for the time left on the question's bar (455 wide when full)
            int points = 144 + (int) (screen.solvingQuestionActor.getSecondChild().getSize().getX() * 300 / 455);
            int clock = screen.myTimer.getCurrent_counter();
            // tapNow is used because this block already runs on the GL thread.
            tapNow(taps.get(taps.size() - 1));
            return new int[]{points, screen.myTimer.getCurrent_counter() - clock};
        });
        String shown = harness.onGl(() -> text(screen.panelTop));
        assertTrue(shown, shown.endsWith("= 24"));
        // Solving adds 15 to the clock.
        assertEquals(15, solved[1]);
        // Waits for both the score field and its label to show the expected points.
        harness.waitFor(() -> screen.score == solved[0]
                && String.valueOf(solved[0]).equals(screen.labelScore.getFirstChild().getLabel().getText().toString()), 5);

        // Pass on a solvable question shows its solution and takes 5 s off.
        harness.waitFor(() -> !screen.isAnimating, 5);
        // The solution, the panel text and the clock drop are all read around the Pass tap in one
        // GL block.
        Object[] passed = harness.onGl(() -> {
            String solution = screen.question.getSolution();
            int clock = screen.myTimer.getCurrent_counter();
            tapNow(screen.buttonPass.getTextButtonTarget());
            return new Object[]{solution, text(screen.panelTop), clock - screen.myTimer.getCurrent_counter()};
        });
        assertEquals(passed[0], passed[1]);
        assertEquals(5, passed[2]);

        // Tapping a placed number throws it back to its tile; Clear empties the panel.
        harness.waitFor(() -> !screen.isAnimating, 5);
        TargetDrop first = screen.textButtonNumberList.get(0), second = screen.textButtonNumberList.get(1);
        String a = first.getValue(), b = second.getValue();
        harness.tap(first.getTextButtonTarget());
        harness.tap(operator(screen, "+"));
        harness.tap(second.getTextButtonTarget());
        // For example, with a = 3 and b = 5 the panel reads "3 + 5 = 8".
        assertEquals(a + " + " + b + " = " + (Integer.parseInt(a) + Integer.parseInt(b)), harness.onGl(() -> text(screen.panelTop)));
        assertTrue(second.getTextButtonTarget().isDisabled());
        // Placed slots 0, 1 and 2 hold the first number, "+" and the second number, so slot 2 is
        // the second number.
        harness.tap(screen.targetDropPlaceList.get(2).getTextButtonTarget());
        assertEquals(2, (int) harness.onGl(() -> screen.targetDropList.size()));
        assertEquals(a + " + = -", harness.onGl(() -> text(screen.panelTop)));
        assertFalse(second.getTextButtonTarget().isDisabled());
        harness.tap(screen.buttonClear);
        assertEquals(0, (int) harness.onGl(() -> screen.targetDropList.size()));
        assertFalse(first.getTextButtonTarget().isDisabled());

        // Time's Up opens the score dialog, which has saved the exp, level and gold gained.
        ScoreDialog dialog = endRound(screen);
        int score = screen.score;
        int lv = start.getLv();
        // The held exp plus the round's score is spent level by level. For example, if level 1
        // needed 100 and the total were 294, the result would be level 2 with 194 left, as long as
        // level 2 needed more than that.
        float exp = start.getExp() + score;
        for (float need = expNeeded(lv); exp >= need; need = expNeeded(lv)) {
            exp -= need;
            lv++;
        }
        assertTrue(lv > start.getLv()); // one solved question scores more than level 1 needs
        Player saved = harness.onGl(PlayerDB::getLastPlayer);
        assertEquals(lv, saved.getLv());
        assertEquals((int) exp, (int) saved.getExp());
        // One solved question earns 24 gold.
        assertEquals((int) start.getGold() + 24, (int) saved.getGold());
        assertNotNull(harness.find("Solved: 1"));
        assertNotNull(harness.find("+" + score + " Exp    +24 Gold"));
        assertTrue(harness.onGl(() -> showsRegion(dialog, Assets.gradeC)));

        // PLAY AGAIN spends a heart and opens the same mode.
        harness.tap("PLAY AGAIN");
        NormalGameScreen again = waitForRound(NormalGameScreen.class);
        assertNotSame(screen, again);
        // Two hearts are gone: one for the first round and one for PLAY AGAIN.
        assertEquals(hearts - 2, (int) harness.onGl(HeartDB::getCount));

        // MAIN MENU returns to a menu showing the new level and exp.
        endRound(again);
        harness.tap("MAIN MENU");
        harness.waitFor(() -> harness.game.getScreen() instanceof MainMenuScreen, 10);
        MainMenuScreen menu = (MainMenuScreen) harness.game.getScreen();
        assertEquals("Lv " + lv, menu.profile.getChildActorList().get(3).getText());
        // The exp bar's width is exp_bar_width times the share of the level's need, capped at
        // full.
        assertEquals(MainMenuScreen.exp_bar_width * Math.min(1, saved.getExp() / expNeeded(lv)),
                menu.profile.getChildActorList().get(5).getSize().getX(), 0.01f);
    }

    @Test
    public void expertPauseSpendsOneOfThreeAndStopsTheClockUntilResume() throws Exception {
        harness.tap("Single Player");
        harness.tap("Expert Mode");
        ExpertGameScreen screen = waitForRound(ExpertGameScreen.class);
        harness.tap(screen.buttonMenu);
        harness.tap("Pause");
        // One of the three pause chances has been used, leaving two.
        assertEquals("Pause Chance : 2x", harness.onGl(() -> text(screen.dialogBackMenu.getContent())));
        int stopped = harness.onGl(() -> screen.myTimer.getCurrent_counter());
        Thread.sleep(1500); // a running clock would tick in this time
        assertEquals(stopped, (int) harness.onGl(() -> screen.myTimer.getCurrent_counter()));
        harness.tap("Resume");
        // After Resume the counter ticks down from the stopped value.
        harness.waitFor(() -> screen.myTimer.getCurrent_counter() < stopped, 3);

        harness.tap("YES"); // the menu dialog is still open: quit to the main menu
        harness.waitFor(() -> harness.game.getScreen() instanceof MainMenuScreen, 10);
    }

    @Test
    public void scoreDialogGradesBySolvedCountAndDoublesExpForATwoPlayerWin() throws Exception {
        // Each row pairs a solved count with the grade region the dialog must show.
        Object[][] grades = {{0, Assets.gradeC}, {1, Assets.gradeC}, {2, Assets.gradeCPlus}, {4, Assets.gradeB},
                {6, Assets.gradeBPlus}, {8, Assets.gradeA}, {10, Assets.gradeAPlus}, {11, Assets.gradeAPlus},
                {12, Assets.gradeS}, {14, Assets.gradeS}, {15, Assets.gradeSPlus}};
        for (Object[] grade : grades) {
            // Built directly with score 0, so only the solved count varies.
            assertTrue("solved " + grade[0], harness.onGl(() -> showsRegion(
                    new ScoreDialog("Score", 0, (int) grade[0], 390f, 460f, harness.screen().manager), grade[1])));
        }

        Player rival = new Player("Rival", "rival", "", null, "");
        float before = harness.onGl(() -> totalExp(PlayerDB.getLastPlayer()));
        // The two-player form takes the opponent and the opponent's score of 100. A score of 300
        // against 100 wins, and 50 against 100 loses.
        ScoreDialog win = harness.onGl(() -> new ScoreDialog("Score", 300, 2, 390f, 460f, harness.screen().manager, true, rival, 100));
        ScoreDialog loss = harness.onGl(() -> new ScoreDialog("Score", 50, 0, 390f, 460f, harness.screen().manager, true, rival, 100));
        // The win doubles exp to 600, and its 2 solved questions give 2 x 24 = 48 gold.
        assertTrue(shows(win, "You Win!") && shows(win, "Rival") && shows(win, "+600 Exp    +48 Gold"));
        assertTrue(shows(loss, "You Lose") && shows(loss, "+50 Exp    +0 Gold"));
        // Building the two dialogs saved 600 + 50 = 650 exp in total.
        assertEquals(before + 650, harness.onGl(() -> totalExp(PlayerDB.getLastPlayer())), 0.5f);
    }

    /** Exp of all levels passed plus the exp held. */
    private static float totalExp(Player player) {
        float total = player.getExp();
        // Adding each passed level's need makes the total comparable across level-ups.
        for (int lv = 1; lv < player.getLv(); lv++) total += ExpDB.getExp(lv);
        return total;
    }

    /** Waits for the screen's countdown to end with the first question. */
    private static <T extends SinglePlayerGameScreen> T waitForRound(Class<T> type) throws Exception {
        // Waits up to 15 for both the screen type and its first question.
        harness.waitFor(() -> type.isInstance(harness.game.getScreen())
                && ((GameScreen) harness.game.getScreen()).question != null, 15);
        return type.cast(harness.game.getScreen());
    }

    /** Sets the clock to its last second and waits for the score dialog that follows Time's Up. */
    private static ScoreDialog endRound(GameScreen screen) throws Exception {
        // Setting the clock to 1 lets it reach Time's Up within about a second.
        harness.run(() -> screen.myTimer.setCurrent_counter(1));
        harness.waitFor(() -> shows(screen.stage.getRoot(), "Time's Up"), 5);
        harness.waitFor(() -> scoreDialog(screen) != null, 10);
        return harness.onGl(() -> scoreDialog(screen));
    }

    private static ScoreDialog scoreDialog(GameScreen screen) {
        // Returns the first ScoreDialog among the stage's top-level actors.
        for (Actor actor : screen.stage.getActors()) if (actor instanceof ScoreDialog) return (ScoreDialog) actor;
        return null;
    }

    private static float expNeeded(int lv) throws Exception {
        return harness.onGl(() -> ExpDB.getExp(lv));
    }

    /** The number tiles and operator buttons a player taps for the question's solution, up to its fourth number. */
    private static List<Actor> solutionTaps(GameScreen screen) {
        // Brackets are padded and the string is split on whitespace. For example, "(3+5)x3" gives
        // ( 3+5 ) x3, while "(3 + 5) x 3" gives ( 3 + 5 ) x 3. Tapping stops at the fourth number,
        // so closing brackets after it are never tapped.
        String[] tokens = screen.question.getSolution().replace("(", " ( ").replace(")", " ) ").trim().split("\\s+");
        List<Actor> taps = new ArrayList<>();
        // The copy loses each tile as it is used, so a repeated value such as two 6s maps to two
        // different tiles.
        List<TargetDrop> tiles = new ArrayList<>(screen.textButtonNumberList);
        int numbers = 0;
        for (String token : tokens) {
            if (numbers == 4) break;
            if (Character.isDigit(token.charAt(0))) {
                // get() throws if no remaining tile shows the number.
                TargetDrop tile = tiles.stream().filter(t -> t.getValue().equals(token)).findFirst().get();
                tiles.remove(tile);
                taps.add(tile.getTextButtonTarget());
                numbers++;
            } else {
                taps.add(operator(screen, token));
            }
        }
        return taps;
    }

    private static TextButton operator(GameScreen screen, String text) {
        // Finds the operator button by its label, which includes brackets; get() throws if none
        // matches.
        return screen.textButtonOperatorList.stream().filter(t -> t.getValue().equals(text)).findFirst().get().getTextButtonTarget();
    }

    private static String text(DrawActor actor) {
        return actor.getFirstChild().getText();
    }

    private static boolean shows(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            // Searches depth-first through nested groups.
            if (actor instanceof Group && shows((Group) actor, text)) return true;
            if (actor instanceof DrawActor && text.equals(text((DrawActor) actor))) return true;
        }
        return false;
    }

    private static boolean showsRegion(ScoreDialog dialog, Object region) {
        for (Actor actor : dialog.getChildren())
            if (actor instanceof DrawActor && ((DrawActor) actor).getFirstChild().getTextureRegion() == region) return true;
        return false;
    }

    /** Taps the actor's centre like GameHarness.tap, from code already on the GL thread. */
    private static void tapNow(Actor actor) {
        Stage stage = actor.getStage();
        // Converts the actor's centre to screen coordinates, then presses and releases pointer 0
        // there.
        Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }
}
