/*
 * Drives the main menu on one shared game, with test methods sorted by name so a_ runs first,
 * while the database still has the first-start flag set. Later tests write players, hearts or
 * settings to the database on the render thread. They then build a new MainMenuScreen with
 * freshMenu so it reads that state, and tap through the harness. Helpers find actors by shown
 * text, by icon texture or by dialog class. openDialog waits until a dialog's box has finished
 * growing before its contents are used.
 */
package com.raldania.math24pvp.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.raldania.math24pvp.GameHarness;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.component.CreditsDialog;
import com.raldania.math24pvp.component.MyDialog;
import com.raldania.math24pvp.component.SettingDialog;
import com.raldania.math24pvp.function.ScreenshotFactory;
import com.raldania.math24pvp.function.StringValue;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.Const;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.Player;
import com.raldania.math24pvp.model.Settings;
import com.raldania.math24pvp.model.Theme;
import com.raldania.math24pvp.model.db.ExpDB;
import com.raldania.math24pvp.model.db.HeartDB;
import com.raldania.math24pvp.model.db.PlayerDB;
import com.raldania.math24pvp.model.db.SettingDB;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The main menu on the desktop backend; the first test needs the first-start state. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
    static final long MINUTE = 60_000;
    /**
     * Cooldown per heart in milliseconds.
     */
    static final long COOLDOWN = Const.cooldown_heart_minute * MINUTE;
    static GameHarness h;

    @BeforeClass
    public static void start() throws Exception {
        h = GameHarness.start(new Math24PvP());
    }

    @AfterClass
    public static void stop() throws Exception {
        h.stop();
    }

    @Test
    public void a_firstStartOffersTheTutorialOnceAndItsSkipLeadsBackToTheMenu() throws Exception {
        // The harness deleted the database, so the settings still mark the first start.
        assertTrue(h.onGl(() -> Settings.currentSettings.isFirstTime()));
        assertNotNull(h.find(StringValue.tutorialStartContent));
        // YES opens the tutorial and saves first_time as false at once.
        h.tap(StringValue.yes);
        h.waitFor(() -> h.game.getScreen() instanceof TutorialScreen, 10);
        assertFalse(h.onGl(() -> SettingDB.getLastSetting().isFirstTime()));

        // step 10: the right bracket dragged off and let go comes back above the shadow
        TutorialScreen tutorial = (TutorialScreen) h.game.getScreen();
        // The tutorial is advanced directly on the render thread rather than by taps.
        h.run(() -> {
            while (tutorial.step < 10) tutorial.goToNextTutorialStep();
        });
        // Index 1 in the operator list is the right bracket.
        TextButton bracket = h.onGl(() -> tutorial.textButtonOperatorList.get(1).getTextButtonTarget());
        h.run(() -> {
            // Drags from the bracket's centre to stage point (240, 780), converting both points to
            // screen coordinates as the stage's input expects.
            Vector2 from = tutorial.stage.stageToScreenCoordinates(bracket.localToStageCoordinates(new Vector2(bracket.getWidth() / 2, bracket.getHeight() / 2)));
            Vector2 to = tutorial.stage.stageToScreenCoordinates(new Vector2(240, 780));
            tutorial.stage.touchDown((int) from.x, (int) from.y, 0, 0);
            tutorial.stage.touchDragged((int) to.x, (int) to.y, 0);
            tutorial.stage.touchUp((int) to.x, (int) to.y, 0, 0);
        });
        assertTrue(h.onGl(() -> tutorial.bigPanelMode && bracket.getZIndex() > tutorial.shadow_bg.getZIndex()));

        // skipping: MAIN MENU, then YES in the Skip dialog
        h.tap(StringValue.mainMenu);
        assertNotNull(h.find(StringValue.skipContent));
        h.tap(StringValue.yes);
        h.waitFor(() -> h.game.getScreen() instanceof MainMenuScreen, 10);
        assertNull(h.find(StringValue.tutorialStartContent));

        // NO also saves first_time as false
        h.run(() -> {
            Settings.currentSettings.setFirstTime(true);
            SettingDB.insertSettings(Settings.currentSettings);
        });
        freshMenu();
        h.tap(StringValue.no);
        waitGone(StringValue.tutorialStartContent);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        assertFalse(h.onGl(() -> SettingDB.getLastSetting().isFirstTime()));
    }

    @Test
    public void b_profileAndHeartsComeFromTheDatabaseAndHeartsComeBackAfterTheCooldown() throws Exception {
        MainMenuScreen menu = freshMenu();
        // the game reloads the stored player as guestPlayer does after a start
        h.run(() -> {
            Player stored = PlayerDB.getLastPlayer();
            stored.setName("Alexandrina Long");
            stored.setLv(7);
            // Exp set to a quarter of level 7's requirement, so the bar should be a quarter of its
            // full width.
            stored.setExp(ExpDB.getExp(7) / 4);
            PlayerDB.insertPlayer(stored);
            h.game.guestPlayer(null);
        });
        // The long name is shown cut to seven letters and "...".
        assertNotNull(h.find("Alexand..."));
        assertNotNull(h.find("Lv 7"));
        // Child 5 of the profile is the exp bar; its width may differ from the exact quarter by
        // half a pixel.
        assertEquals(MainMenuScreen.exp_bar_width / 4, h.onGl(() -> menu.profile.getChildActorList().get(5).getSize().getX()), 0.5f);

        // two hearts, the last spent three minutes ago
        h.run(() -> HeartDB.insertHeart(2, new Date(System.currentTimeMillis() - 3 * MINUTE)));
        MainMenuScreen menu2 = freshMenu();
        // Two hearts on, and the timer counts down the rest of the cooldown after three minutes.
        assertEquals(2, heartsOn(menu2));
        assertTimeLeft(menu2, COOLDOWN - 3 * MINUTE);

        // two cooldowns and one minute passed: two hearts back, the clock keeps the extra minute
        long lastCD = System.currentTimeMillis() - 2 * COOLDOWN - MINUTE;
        // The menu stays open, so the new count of 2 + 2 = 4 comes from its own refresh.
        h.run(() -> HeartDB.updateLastCD(new Date(lastCD)));
        h.waitFor(() -> HeartDB.getCount() == 4, 5);
        h.waitFor(() -> heartsOn(menu2) == 4, 5);
        // The last update moves forward by exactly two cooldowns, not to now, so the extra minute
        // still counts toward the next heart.
        assertEquals(lastCD + 2 * COOLDOWN, (long) h.onGl(HeartDB::getLastUpdate));
        assertTimeLeft(menu2, COOLDOWN - MINUTE);

        // an hour later: back to the maximum and no more, and no time shown
        h.run(() -> HeartDB.updateLastCD(new Date(System.currentTimeMillis() - 60 * MINUTE)));
        h.waitFor(() -> heartsOn(menu2) == Const.max_heart, 5);
        assertEquals(Const.max_heart, (int) h.onGl(HeartDB::getCount));
        // The child after the hearts is the timer text, empty at the maximum.
        assertEquals("", h.onGl(() -> menu2.hearts.getChildActorList().get(Const.max_heart).getText()));
    }

    @Test
    public void c_singlePlayerSpendsAHeartOrSaysTheHeartsRanOut() throws Exception {
        // from full the cooldown clock starts now
        h.run(() -> HeartDB.insertHeart(Const.max_heart, new Date(0)));
        freshMenu();
        // Single player opens the mode choice; the mode tap spends the heart.
        h.tap(StringValue.singlePlayer);
        h.tap(StringValue.normalMode);
        h.waitFor(() -> h.game.getScreen() instanceof NormalGameScreen, 10);
        assertEquals(Const.max_heart - 1, (int) h.onGl(HeartDB::getCount));
        assertTrue(System.currentTimeMillis() - h.onGl(HeartDB::getLastUpdate) < 10_000);

        // below full the running clock is kept
        long lastCD = System.currentTimeMillis() - 3 * MINUTE;
        h.run(() -> HeartDB.insertHeart(3, new Date(lastCD)));
        freshMenu();
        h.tap(StringValue.singlePlayer);
        h.tap(StringValue.expertMode);
        h.waitFor(() -> h.game.getScreen() instanceof ExpertGameScreen, 10);
        // One heart spent from 3, with the last update left at its old time.
        assertEquals(2, (int) h.onGl(HeartDB::getCount));
        assertEquals(lastCD, (long) h.onGl(HeartDB::getLastUpdate));

        // no heart left: the menu stays and says so
        h.run(() -> HeartDB.insertHeart(0, new Date()));
        MainMenuScreen menu = freshMenu();
        h.tap(StringValue.singlePlayer);
        h.tap(StringValue.normalMode);
        assertNotNull(h.find(StringValue.heartsRunOutContent));
        // The menu stays the current screen.
        assertSame(menu, h.game.getScreen());
        assertEquals(0, (int) h.onGl(HeartDB::getCount));
        h.tap(StringValue.ok);
        waitGone(StringValue.heartsRunOutContent);
    }

    @Test
    public void d_settingsChangeTheThemeByLevelAndSaveMusicAndSoundEffects() throws Exception {
        // Level 5 opens Cream but not Mocca.
        h.run(() -> {
            Player.currPlayer.setLv(5);
            PlayerDB.insertPlayer(Player.currPlayer);
        });
        MainMenuScreen menu = freshMenu();
        // openDialog then waits until the dialog's grow animation ends before its buttons are
        // tapped.
        h.tap(icon(Assets.btn_setting));
        SettingDialog dialog = (SettingDialog) openDialog(SettingDialog.class);
        List<TextButton> themes = h.onGl(() -> textButtons(dialog, new ArrayList<>()));
        // The dialog's only text buttons are the themes, in the order of availTheme.
        assertEquals(Theme.availTheme.size(), themes.size());

        // Mocca needs level 10
        h.tap(themes.get(2));
        // The tap on a locked theme saves nothing and leaves the first theme applied.
        assertEquals(0, (int) h.onGl(() -> SettingDB.getLastSetting().getTheme_applied()));
        assertSame(Theme.availTheme.get(0), Theme.currentTheme);

        // Cream is open at level 5
        h.tap(themes.get(1));
        Theme cream = Theme.availTheme.get(1);
        assertSame(cream, Theme.currentTheme);
        assertEquals(1, (int) h.onGl(() -> SettingDB.getLastSetting().getTheme_applied()));
        // The menu takes the new theme at once, both the background region and the exp bar's
        // nine-patch.
        assertSame(cream.getBackground(), h.onGl(() -> menu.bg.getFirstChild().getTextureRegion()));
        assertSame(cream.getExp_bar(), h.onGl(() -> menu.profile.getChildActorList().get(5).getNinePatch()));

        // the first ON is music, the second sound effects
        List<Actor> on = h.onGl(() -> findAll(dialog, "ON", new ArrayList<>()));
        assertEquals(2, on.size());
        h.tap(on.get(0));
        assertFalse(h.onGl(() -> SettingDB.getLastSetting().isSoundEnabled()));
        // Switching music off stops the music as well as saving the setting.
        assertFalse(h.onGl(() -> Assets.music.isPlaying()));
        h.tap(on.get(1));
        assertFalse(h.onGl(() -> SettingDB.getLastSetting().isSoundEffectEnabled()));
        assertEquals(2, (int) h.onGl(() -> findAll(dialog, "OFF", new ArrayList<>()).size()));
        h.tap(on.get(0));
        assertTrue(h.onGl(() -> SettingDB.getLastSetting().isSoundEnabled()));
        assertTrue(h.onGl(() -> Assets.music.isPlaying()));
    }

    @Test
    public void e_creditsBackKeyAndShare() throws Exception {
        freshMenu();
        h.tap(icon(Assets.btn_about));
        // Waits until the credits box has grown to full size.
        MyDialog credits = openDialog(CreditsDialog.class);
        assertNotNull(h.find("Developed by"));
        // the last row lies inside the opened box
        float boxBottom = h.onGl(() -> credits.getBox().getFirstChild().getPosition().getY());
        assertTrue(h.find("Robin").getY() >= boxBottom);
        // Removed directly, so that the back key reaches the menu.
        h.run(credits::remove);

        // BACK goes straight to the stage, as the Android back key would.
        h.run(() -> h.screen().stage.keyDown(Input.Keys.BACK));
        assertNotNull(h.find(StringValue.quitGameContent));
        h.tap(StringValue.no);
        // Checked with no wait, so NO removes the dialog within the tap.
        assertNull(h.find(StringValue.quitGameContent));

        // full hearts, drawn red in the top right corner
        h.run(() -> HeartDB.insertHeart(Const.max_heart, new Date()));
        freshMenu();
        // Deleted first, so exists() is true only for a screenshot made by this tap.
        FileHandle file = Gdx.files.external(ScreenshotFactory.file_name);
        file.delete();
        try {
            h.tap(icon(Assets.btn_share));
            h.waitFor(file::exists, 10);
            h.run(() -> {
                Pixmap shot = new Pixmap(file);
                try {
                    // The screenshot has the back buffer's size.
                    assertEquals(Gdx.graphics.getBackBufferWidth(), shot.getWidth());
                    assertEquals(Gdx.graphics.getBackBufferHeight(), shot.getHeight());
                    // the PNG's first row is the top of the screen: the first heart's centre
                    int heart = shot.getPixel(shot.getWidth() * 325 / 480, shot.getHeight() * (820 - 793) / 820);
                    // getPixel returns RGBA8888, so heart >>> 24 is red and heart >>> 16 & 0xff is
                    // green; strong red and weak green mark a red heart. The sample point scales
                    // the 480 × 820 layout point (325, 793) to the back buffer, and the y is
                    // flipped because PNG rows start at the top.
                    assertTrue(Integer.toHexString(heart), (heart >>> 24) > 150 && (heart >>> 16 & 0xff) < 100);
                } finally {
                    shot.dispose();
                }
            });
        } finally {
            file.delete();
        }
    }

    private static void waitGone(String text) throws Exception {
        // findAll looks only at DrawActor children, so this text must be drawn by a DrawActor.
        h.waitFor(() -> findAll(h.screen().stage.getRoot(), text, new ArrayList<>()).isEmpty(), 10);
    }

    private static MainMenuScreen freshMenu() throws Exception {
        // A new menu reads the database as it is now; it is built and set on the render thread
        // because screens create GL resources.
        return h.onGl(() -> {
            MainMenuScreen menu = new MainMenuScreen(h.game);
            h.game.setScreen(menu);
            return menu;
        });
    }

    private static int heartsOn(MainMenuScreen menu) {
        int on = 0;
        for (int i = 0; i < Const.max_heart; i++) {
            // The first max_heart children are the hearts; a heart counts as full when its region
            // is the same object as Assets.heart_on.
            if (menu.hearts.getChildActorList().get(i).getTextureRegion() == Assets.heart_on) on++;
        }
        return on;
    }

    /** The shown mm:ss lies within five seconds below the expected time. */
    private static void assertTimeLeft(MainMenuScreen menu, long expectedMs) throws Exception {
        String shown = h.onGl(() -> menu.hearts.getChildActorList().get(Const.max_heart).getText());
        String[] parts = shown.split(":");
        long seconds = Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1]);
        assertTrue(shown, seconds <= expectedMs / 1000 && seconds >= expectedMs / 1000 - 5);
    }

    private static DrawActor icon(TextureRegion region) throws Exception {
        return h.onGl(() -> {
            // Only top-level stage actors are searched; the match is by identity of the first
            // child's region, and the first hit wins.
            for (Actor actor : h.screen().stage.getActors()) {
                if (actor instanceof DrawActor && ((DrawActor) actor).getFirstChild().getTextureRegion() == region) {
                    return (DrawActor) actor;
                }
            }
            return null;
        });
    }

    /** Waits for the dialog of the class on the stage until its box has grown to full size. */
    private static MyDialog openDialog(Class<? extends MyDialog> type) throws Exception {
        // The first pass waits until the box's width equals its original width, that is until the
        // grow animation ends; it is false while no such dialog is on the stage.
        h.waitFor(() -> {
            for (Actor actor : h.screen().stage.getActors()) {
                if (type.isInstance(actor)) {
                    DrawActor.Child box = ((MyDialog) actor).getBox().getFirstChild();
                    return box.getSize().getX() == box.getOri_size().getX();
                }
            }
            return false;
        }, 10);
        // The second pass returns the same dialog, found again on the render thread.
        return h.onGl(() -> {
            for (Actor actor : h.screen().stage.getActors()) {
                if (type.isInstance(actor)) return (MyDialog) actor;
            }
            return null;
        });
    }

    private static List<TextButton> textButtons(Group group, List<TextButton> found) {
        for (Actor actor : group.getChildren()) {
            // Does not look inside a TextButton, since the else branch skips it.
            if (actor instanceof TextButton) found.add((TextButton) actor);
            else if (actor instanceof Group) textButtons((Group) actor, found);
        }
        return found;
    }

    /**
     * Depth first; the break adds a DrawActor once even when several of its children show the
     * text.
     */
    private static List<Actor> findAll(Group group, String text, List<Actor> found) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Group) findAll((Group) actor, text, found);
            if (actor instanceof DrawActor && ((DrawActor) actor).getChildActorList() != null) {
                for (DrawActor.Child child : ((DrawActor) actor).getChildActorList()) {
                    if (text.equals(child.getText())) {
                        found.add(actor);
                        break;
                    }
                }
            }
        }
        return found;
    }
}
