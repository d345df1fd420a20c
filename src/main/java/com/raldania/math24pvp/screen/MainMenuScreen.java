/*
 * Builds the main menu and keeps it in step with stored player data: the profile shows the name,
 * level and exp bar from Player.currPlayer and ExpDB, and the heart row reads and rewrites the
 * count and cooldown clock in HeartDB. The mode and icon buttons open choice dialogs that lead to
 * a game screen, the settings or credits dialogs, or a play services call, which is skipped
 * whenever game.playServices is null. Starting a single-player game spends one heart. render
 * checks the heart clock once a second, and it takes a share screenshot only after the frame is
 * drawn, using a flag that the share icon sets.
 */
package com.raldania.math24pvp.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.component.CreditsDialog;
import com.raldania.math24pvp.component.MyDialog;
import com.raldania.math24pvp.component.SettingDialog;
import com.raldania.math24pvp.function.Achievement;
import com.raldania.math24pvp.function.GlobalFunc;
import com.raldania.math24pvp.function.StringValue;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.Const;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.Player;
import com.raldania.math24pvp.model.PointXY;
import com.raldania.math24pvp.model.Settings;
import com.raldania.math24pvp.model.Theme;
import com.raldania.math24pvp.model.Tips;
import com.raldania.math24pvp.model.db.ExpDB;
import com.raldania.math24pvp.model.db.HeartDB;
import com.raldania.math24pvp.model.db.SettingDB;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Main menu: logo, profile with exp bar, hearts, a random tip, the game mode buttons and the
 * icon row.
 */
public class MainMenuScreen extends MyScreen {
    /**
     * Full width of the exp bar; its background is 6 wider and the bar sits 3 inside it on every
     * side (x 136 to 139, y 757 to 760, height 16 to 10).
     */
    static final float exp_bar_width = 134;
    /**
     * Minutes to milliseconds, e.g. 30 becomes 30 * 60 * 1000 = 1,800,000.
     */
    static final long cooldown_heart_ms = Const.cooldown_heart_minute * 60 * 1000;

    // children: 0 bg_picture, 1 picture, 2 name, 3 level, 4 bg_exp_bar, 5 exp bar
    DrawActor profile;
    // children: one per heart, then the time to the next heart
    DrawActor hearts;
    /**
     * Kept so setConnected can update the connect button while this dialog is on the stage.
     */
    SettingDialog settingDialog;
    /**
     * Seconds since the last heart check; it is reset to 0 rather than reduced, so any fraction
     * over 1 is dropped.
     */
    float heartTick = 0;
    /**
     * Set by the share icon and cleared in render once the screenshot has been taken.
     */
    boolean shareRequested = false;

    public MainMenuScreen(Math24PvP game) {
        super(game);

        // where LoadingScreen's last animation leaves the logo
        stage.addActor(new DrawActor(new DrawActor.Child(Assets.logo, new PointXY(90, 350),
                new PointXY(300, -1, Assets.logo.getWidth(), Assets.logo.getHeight()))));

        // The hearts actor must exist before getHeartLeft writes into its children, so drawHearts
        // comes first; passing true sets every icon, since drawHearts creates all of them as
        // heart_on.
        refreshProfile(false);
        drawHearts();
        getHeartLeft(true);

        // The text child has the same place and size as the panel, so the tip is drawn over it.
        List<DrawActor.Child> tipChildList = new ArrayList<>();
        tipChildList.add(new DrawActor.Child(Assets.panel_bottom, new PointXY(10, 6), new PointXY(460, 70)));
        tipChildList.add(new DrawActor.Child(Tips.getRandomTips(), Assets.font16(), Assets.panelColor,
                new PointXY(10, 6), new PointXY(460, 70)));
        stage.addActor(new DrawActor(tipChildList));

        // x 110 with width 260 leaves 110 on each side of a 480-wide layout, like the logo at 90
        // with width 300.
        stage.addActor(menuButton(StringValue.singlePlayer, 110, 270, 260, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showSinglePlayerDialog();
            }
        }));
        stage.addActor(menuButton(StringValue.multiPlayer, 110, 205, 260, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showMultiplayerDialog();
            }
        }));

        drawIcons();

        // Both tutorial answers clear the flag, so this prompt appears on each launch until one of
        // them is pressed.
        if (Settings.currentSettings.isFirstTime()) {
            showTutorialDialog();
        }
    }

    /**
     * show runs each time this screen becomes current, so returning from a game hides the banner
     * again.
     */
    @Override
    public void show() {
        // single player shows a banner ad
        if (game.playServices != null) {
            game.playServices.hideBannerAd();
        }
    }

    @Override
    public void render(float delta) {
        // the heart clock is checked once a second
        heartTick += delta;
        // Resetting to 0 drops the remainder: at a delta of 0.016, the 63rd frame reaches 1.008
        // and the extra 0.008 is lost.
        if (heartTick >= 1) {
            heartTick = 0;
            getHeartLeft(false);
        }
        super.render(delta);

        // the screenshot is taken once the frame is drawn
        if (shareRequested) {
            shareRequested = false;
            // Sharing happens only when the file was written, so a failed save sends nothing.
            if (game.screenshotFactory.saveScreenshot() && game.playServices != null) {
                game.playServices.shareIntent();
            }
        }
    }

    /**
     * Builds the profile actor from Player.currPlayer; with redraw set, the old actor is removed
     * and the new one takes its z-index.
     */
    public void refreshProfile(boolean redraw) {
        // a redrawn profile keeps its place under any open dialog
        int zIndex = -1;
        if (redraw && profile != null) {
            zIndex = profile.getZIndex();
            profile.remove();
        }
        Player player = Player.currPlayer;
        // A player without a picture gets the default one.
        TextureRegion picture = player.getTextureRegion() != null ? player.getTextureRegion() : Assets.default_picture;

        List<DrawActor.Child> childList = new ArrayList<>();
        // refreshExpBar reads the bar by its index, 5, so these children must be added in this
        // order.
        childList.add(new DrawActor.Child(Assets.bg_picture, new PointXY(10, 752), Const.picture_size.copy()));
        // the picture sits 4 inside its frame, as in GameScreen.drawProfilePicture
        childList.add(new DrawActor.Child(picture, new PointXY(14, 756),
                new PointXY(Const.picture_size.getX() - 8, Const.picture_size.getY() - 8)));
        childList.add(new DrawActor.Child(GlobalFunc.substringDisplayName(player.getName()), Assets.font18(), Assets.fontColor,
                new PointXY(76, 782), new PointXY(220, 28)).halign(Align.left));
        childList.add(new DrawActor.Child("Lv " + player.getLv(), Assets.font16(), Assets.fontColor,
                new PointXY(76, 752), new PointXY(60, 26)).halign(Align.left));
        childList.add(new DrawActor.Child(Assets.bg_exp_bar, new PointXY(136, 757), new PointXY(exp_bar_width + 6, 16)));
        // The bar starts 0 wide; refreshExpBar gives it its width.
        childList.add(new DrawActor.Child(Theme.currentTheme.getExp_bar(), new PointXY(139, 760), new PointXY(0, 10)));
        profile = new DrawActor(childList);
        stage.addActor(profile);
        // -1 means there was no old actor, so the new one stays on top where addActor put it.
        if (zIndex != -1) {
            profile.setZIndex(zIndex);
        }

        refreshExpBar();
    }

    /**
     * Sets the bar's width from exp over the exp needed for the current level.
     */
    public void refreshExpBar() {
        float ratio = Player.currPlayer.getExp() / ExpDB.getExp(Player.currPlayer.getLv());
        // The clamp keeps the bar within 0 and exp_bar_width; a ratio of 0.25 draws 33.5 of 134.
        ratio = Math.max(0, Math.min(1, ratio));
        DrawActor.Child bar = profile.getChildActorList().get(5);
        // the theme may have changed since the bar was made
        bar.setNinePatch(Theme.currentTheme.getExp_bar());
        bar.getSize().setPointX(exp_bar_width * ratio);
        // an empty nine-patch cannot be drawn at width 0
        bar.setAlpha(ratio > 0 ? 1 : 0);
    }

    /**
     * Lays out one icon per heart, 32 apart and 30 wide from x 310, so the third (i = 2) starts at
     * 374. Below the icons is one text child as wide as the row.
     */
    void drawHearts() {
        List<DrawActor.Child> childList = new ArrayList<>();
        for (int i = 0; i < Const.max_heart; i++) {
            childList.add(new DrawActor.Child(Assets.heart_on, new PointXY(310 + i * 32, 778), new PointXY(30, 30)));
        }
        childList.add(new DrawActor.Child("", Assets.font16(), Assets.fontColor,
                new PointXY(310, 750), new PointXY(Const.max_heart * 32, 26)));
        hearts = new DrawActor(childList);
        // DrawActor's bounds cover one child only, so the whole row is made touchable
        hearts.setBounds(310, 750, Const.max_heart * 32, 58);
        hearts.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // the reward comes back through Math24PvP's rewardHeart
                if (getHeartLeft(false) < Const.max_heart && game.playServices != null) {
                    game.playServices.watchAd();
                }
            }
        });
        stage.addActor(hearts);
    }

    /**
     * Gives back the hearts whose cooldown has passed, shows the time to the next one and returns
     * the hearts left. The icons are redrawn when redraw is set or a heart came back.
     */
    public int getHeartLeft(boolean redraw) {
        // Hearts come back in whole cooldowns since lastCD, capped at the number missing. With a
        // 10 minute cooldown, 25 minutes passed and 3 missing, 2 come back. lastCD moves 20
        // minutes on and the next heart is 5 minutes away.
        int count = HeartDB.getCount();
        String timeLeft = "";
        if (count < Const.max_heart) {
            long now = new Date().getTime();
            long lastCD = HeartDB.getLastUpdate();
            int regained = (int) Math.min((now - lastCD) / cooldown_heart_ms, Const.max_heart - count);
            if (regained > 0) {
                count += regained;
                // lastCD is moved on by whole cooldowns, not set to now, so progress toward the
                // next heart is kept.
                lastCD += regained * cooldown_heart_ms;
                HeartDB.updateCount(count);
                HeartDB.updateLastCD(new Date(lastCD));
                redraw = true;
            }
            // A row that is full again shows no time.
            if (count < Const.max_heart) {
                // Milliseconds to the next heart, converted to whole seconds.
                timeLeft = GlobalFunc.secToTimeString((int) ((lastCD + cooldown_heart_ms - now) / 1000));
            }
        }
        if (redraw) {
            for (int i = 0; i < Const.max_heart; i++) {
                hearts.getChildActorList().get(i).setTextureRegion(i < count ? Assets.heart_on : Assets.heart_off);
            }
        }
        // The time text is the child after the last heart; it is set on every call, so it becomes
        // empty once the row is full.
        hearts.getChildActorList().get(Const.max_heart).setText(timeLeft);
        return count;
    }

    public void setConnected() {
        // getParent is null once the dialog has been removed, so a closed dialog is left alone.
        if (settingDialog != null && settingDialog.getParent() != null) {
            settingDialog.gp.getFirstChild().setNinePatch(Assets.button_on);
            settingDialog.gp.getFirstChild().setText("CONNECTED");
        }
        // accepts an invitation the app was opened with
        if (game.playServices != null) {
            game.playServices.checkInvitation();
        }
    }

    void showSinglePlayerDialog() {
        // Two choices give a dialog 100 + 80 * 2 = 260 tall.
        final MyDialog dialog = choiceDialog(StringValue.singlePlayer, 2);
        addChoice(dialog, StringValue.normalMode, 0, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.remove();
                startSinglePlayer(false);
            }
        });
        addChoice(dialog, StringValue.expertMode, 1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.remove();
                startSinglePlayer(true);
            }
        });
        stage.addActor(dialog);
    }

    void startSinglePlayer(boolean expert) {
        // getHeartLeft first gives back any hearts that are due, so the count checked here is
        // current.
        int heartLeft = getHeartLeft(false);
        if (heartLeft > 0) {
            // the cooldown clock starts when a heart is spent from full
            if (heartLeft >= Const.max_heart) {
                // A full row has no running clock, so the first heart spent starts it. Later
                // hearts queue behind the clock that is already running.
                HeartDB.updateLastCD(new Date());
            }
            HeartDB.updateCount(heartLeft - 1);
            game.setScreen(expert ? new ExpertGameScreen(game) : new NormalGameScreen(game));
        } else {
            // With no hearts left, no game starts and this notice shows instead.
            final MyDialog dialog = new MyDialog(StringValue.heartsRunOutTitle, StringValue.heartsRunOutContent, manager);
            dialog.addButton(StringValue.ok, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    dialog.remove();
                }
            });
            stage.addActor(dialog);
        }
    }

    void showMultiplayerDialog() {
        // Each choice removes the dialog before calling play services, so nothing stays open
        // behind their screens.
        final MyDialog dialog = choiceDialog(StringValue.multiPlayer, 3);
        addChoice(dialog, StringValue.quickPlay, 0, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.remove();
                if (game.playServices != null) {
                    // The player's level is passed with the quick play request.
                    game.playServices.quickPlayRoom(Player.currPlayer.getLv());
                }
            }
        });
        addChoice(dialog, StringValue.inviteFriend, 1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.remove();
                if (game.playServices != null) {
                    game.playServices.invitePlayerRoom();
                }
            }
        });
        addChoice(dialog, StringValue.invitationBox, 2, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.remove();
                if (game.playServices != null) {
                    game.playServices.inviteReceiveRoom();
                }
            }
        });
        stage.addActor(dialog);
    }

    void showTutorialDialog() {
        final MyDialog dialog = new MyDialog(StringValue.tutorialStartTitle, StringValue.tutorialStartContent, manager);
        dialog.addButton(StringValue.yes, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                saveNotFirstTime();
                // The tutorial screen replaces this one, so the dialog is not removed.
                game.setScreen(new TutorialScreen(game, false, false));
            }
        });
        dialog.addButton(StringValue.no, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                saveNotFirstTime();
                dialog.remove();
            }
        });
        stage.addActor(dialog);
    }

    /**
     * Stores the flag through SettingDB so it holds after a restart.
     */
    void saveNotFirstTime() {
        Settings.currentSettings.setFirstTime(false);
        SettingDB.insertSettings(Settings.currentSettings);
    }

    /**
     * Five icons, 90 apart from x 30 to 390 at y 84; with a width of 60, the last one ends 30 from
     * the edge of a 480 width.
     */
    void drawIcons() {
        stage.addActor(icon(Assets.btn_setting, 30, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // the box grows by a tenth while opening, and its rows are placed from the start
                // size, so the height is the rows' total over 0.9
                float previewHeight = 0;
                // Each preview is scaled to width 100 by its aspect ratio, and the tallest one
                // sets the height. A 200 by 300 preview gives 150, and (400 + 150) / 0.9 is about
                // 611.
                for (Theme theme : Theme.availTheme) {
                    previewHeight = Math.max(previewHeight, new PointXY(100, -1,
                            theme.getTheme_preview().getRegionWidth(), theme.getTheme_preview().getRegionHeight()).getY());
                }
                settingDialog = new SettingDialog("Settings", "", 400f, (400 + previewHeight) / 0.9f, manager);
                stage.addActor(settingDialog);
            }
        }));
        stage.addActor(icon(Assets.btn_about, 120, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // the last credits row ends 320 below the box's starting top
                stage.addActor(new CreditsDialog("Credits", "", 340f, 400f, manager));
            }
        }));
        stage.addActor(icon(Assets.btn_leaderboard, 210, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showLeaderboardDialog();
            }
        }));
        stage.addActor(icon(Assets.btn_achievement, 300, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.playServices != null) {
                    game.playServices.showAchievement();
                }
            }
        }));
        stage.addActor(icon(Assets.btn_share, 390, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the flag is set here; render takes the shot after the next frame is drawn.
                shareRequested = true;
            }
        }));
    }

    void showLeaderboardDialog() {
        // Each choice opens the matching play services leaderboard, the same pair ScoreDialog
        // submits to.
        final MyDialog dialog = choiceDialog("Leaderboard", 2);
        addChoice(dialog, StringValue.singlePlayer, 0, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.remove();
                if (game.playServices != null) {
                    game.playServices.showScore(Achievement.LEAD_SINGLEPLAYER_HIGHSCORE);
                }
            }
        });
        addChoice(dialog, StringValue.multiPlayer, 1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.remove();
                if (game.playServices != null) {
                    game.playServices.showScore(Achievement.LEAD_MULTIPLAYER_HIGHSCORE);
                }
            }
        });
        stage.addActor(dialog);
    }

    /**
     * A dialog with room for one button row per choice, rows 80 apart.
     */
    MyDialog choiceDialog(String title, int choices) {
        // Each extra choice adds 80, so three choices give 100 + 240 = 340.
        return new MyDialog(title, "", 360f, 100f + 80f * choices, manager);
    }

    void addChoice(MyDialog dialog, String text, int index, ClickListener clickListener) {
        List<DrawActor> row = new ArrayList<>();
        row.add(menuButton(text, 0, 0, 280, clickListener));
        // Offsets step by 80 from 70 (70, 150 and 230 for three choices); with 60-tall buttons,
        // that leaves 20 between rows.
        dialog.addContentRow(new MyDialog.ContentRow(new int[]{1}, row, 60f, 70f + 80f * index));
    }

    /**
     * The background and label share one box, so the label is laid over the button; the touch
     * animation runs through this screen's tween manager.
     */
    DrawActor menuButton(String text, float x, float y, float width, ClickListener clickListener) {
        List<DrawActor.Child> childList = new ArrayList<>();
        childList.add(new DrawActor.Child(Assets.button_menu, new PointXY(x, y), new PointXY(width, 60)));
        childList.add(new DrawActor.Child(text, Assets.font24(), Assets.fontColor, new PointXY(x, y), new PointXY(width, 60)));
        DrawActor button = new DrawActor(childList).giveOnTouchAnimation(manager);
        button.addListener(clickListener);
        return button;
    }

    DrawActor icon(TextureRegion region, float x, ClickListener clickListener) {
        // Icons are 60 square, all in one row at y 84.
        DrawActor icon = new DrawActor(new DrawActor.Child(region, new PointXY(x, 84), new PointXY(60, 60)))
                .giveOnTouchAnimation(manager);
        icon.addListener(clickListener);
        return icon;
    }
}
