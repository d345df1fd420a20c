package com.raldania.math24pvp.component;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.function.Achievement;
import com.raldania.math24pvp.function.GlobalFunc;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.Const;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.Player;
import com.raldania.math24pvp.model.PointXY;
import com.raldania.math24pvp.model.db.ExpDB;
import com.raldania.math24pvp.model.db.PlayerDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * End of game dialog. Building it also records the result once: exp, gold and level are saved and
 * the score and achievements go to play services. Rows are stacked downward from the box top,
 * top being each row's offset as read by addContentRow.
 */
public class ScoreDialog extends MyDialog {
    /** Two-player only: the player's "Ready" mark, an empty middle, the opponent's "Ready" mark. */
    public List<DrawActor> readyList = new ArrayList<>();
    float top = 0;

    public ScoreDialog(String title, int score, int correctAnswerCount, float width, float height, TweenManager manager) {
        this(title, score, correctAnswerCount, width, height, manager, false, null, 0);
    }

    /** Clicking outside does not close it; the caller's buttons are the only way out. */
    public ScoreDialog(String title, int score, int correctAnswerCount, float width, float height, TweenManager manager,
                       boolean isMultiplayer, Player opp, int oppScore) {
        super(title, "", width, height, manager, false);
        boolean win = isMultiplayer && score > oppScore;
        // The winner of a two-player game gets double exp.
        int exp = win ? score * 2 : score;
        int gold = correctAnswerCount * Const.goldPerQuestion;
        float full = box.getFirstChild().getOri_size().getX();

        if (isMultiplayer) {
            addTextRow(score > oppScore ? "You Win!" : (score < oppScore ? "You Lose" : "Draw"), Assets.font32(), Assets.scoreColor, full, 40);
            top += 10;
            String oppName = opp != null ? opp.getName() : "Opponent";
            // Weights {2, 1} put the two actors in the left and right thirds.
            addRow(new int[]{2, 1}, 58,
                    picture(Player.currPlayer.getTextureRegion()),
                    picture(opp != null ? opp.getTextureRegion() : null));
            addRow(new int[]{2, 1}, 30,
                    text(GlobalFunc.substringDisplayName(Player.currPlayer.getName()), Assets.font16(), Color.BLACK, full / 3, 30),
                    text(GlobalFunc.substringDisplayName(oppName), Assets.font16(), Color.BLACK, full / 3, 30));
            addRow(new int[]{2, 1}, 36,
                    text(String.valueOf(score), Assets.font30(), Assets.scoreColor, full / 3, 36),
                    text(String.valueOf(oppScore), Assets.font30(), Assets.scoreColor, full / 3, 36));
            readyList.add(text("Ready", Assets.font22(), Assets.panelColor, full / 3, 30));
            readyList.add(text("", Assets.font22(), Assets.panelColor, full / 3, 30));
            readyList.add(text("Ready", Assets.font22(), Assets.panelColor, full / 3, 30));
            addRow(new int[]{1, 1, 1}, 30, readyList.toArray(new DrawActor[0]));
            readyList.get(0).setVisible(false);
            readyList.get(2).setVisible(false);
            top += 10;
        }

        TextureRegion grade = getGrade(correctAnswerCount);
        float gradeHeight = isMultiplayer ? 120 : 140;
        addRow(new int[]{1}, gradeHeight, new DrawActor(new DrawActor.Child(grade, new PointXY(0, 0),
                new PointXY(-1, gradeHeight, grade.getRegionWidth(), grade.getRegionHeight()))));
        top += 10;
        if (!isMultiplayer) {
            addTextRow("Score", Assets.font16(), Assets.panelColor, full, 24);
            addTextRow(String.valueOf(score), Assets.font40(), Assets.scoreColor, full, 46);
        }
        addTextRow("Solved: " + correctAnswerCount, Assets.font22(), Assets.panelColor, full, 30);
        addTextRow("+" + exp + " Exp    +" + gold + " Gold", Assets.font22(), Assets.panelColor, full, 30);

        saveResult(score, exp, gold, correctAnswerCount >= 15, isMultiplayer, win);
    }

    /** S+ 15 or more solved, S 12, A+ 10, A 8, B+ 6, B 4, C+ 2, else C. */
    private TextureRegion getGrade(int solved) {
        return solved >= 15 ? Assets.gradeSPlus : solved >= 12 ? Assets.gradeS : solved >= 10 ? Assets.gradeAPlus
                : solved >= 8 ? Assets.gradeA : solved >= 6 ? Assets.gradeBPlus : solved >= 4 ? Assets.gradeB
                : solved >= 2 ? Assets.gradeCPlus : Assets.gradeC;
    }

    /**
     * Exp over the current level's requirement levels up, and the rest carries over. Play services
     * may be missing, so the leaderboard call is guarded like the Achievement helpers.
     */
    private void saveResult(int score, int exp, int gold, boolean sPlus, boolean isMultiplayer, boolean win) {
        Math24PvP game = (Math24PvP) Gdx.app.getApplicationListener();
        Player player = Player.currPlayer;
        player.setGold(player.getGold() + gold);
        player.setExp(player.getExp() + exp);
        while (player.getExp() >= ExpDB.getExp(player.getLv())) {
            player.setExp(player.getExp() - ExpDB.getExp(player.getLv()));
            player.setLv(player.getLv() + 1);
        }
        PlayerDB.insertPlayer(player);
        player.updateLvExpGold();
        Achievement.unlockAchievementLv(game, player.getLv());
        if (game.playServices != null) {
            game.playServices.submitScore(isMultiplayer ? Achievement.LEAD_MULTIPLAYER_HIGHSCORE
                    : Achievement.LEAD_SINGLEPLAYER_HIGHSCORE, score);
        }
        if (sPlus) {
            Achievement.unlockAchievementSPlus(game);
        }
        if (win) {
            Achievement.incrementAchievementWinningCount(game);
        }
    }

    private void addRow(int[] weights, float height, DrawActor... actors) {
        top += height;
        addContentRow(new ContentRow(weights, Arrays.asList(actors), height, top));
    }

    private void addTextRow(String caption, BitmapFont font, Color color, float width, float height) {
        addRow(new int[]{1}, height, text(caption, font, color, width, height));
    }

    private DrawActor text(String caption, BitmapFont font, Color color, float width, float height) {
        return new DrawActor(new DrawActor.Child(caption, font, color, new PointXY(0, 0), new PointXY(width, height)));
    }

    /** A profile picture in its frame, inset 4 like GameScreen.drawProfilePicture; null shows the default. */
    private DrawActor picture(TextureRegion texture) {
        List<DrawActor.Child> children = new ArrayList<>();
        children.add(new DrawActor.Child(Assets.bg_picture, new PointXY(0, 0), Const.picture_size.copy()));
        children.add(new DrawActor.Child(texture != null ? texture : Assets.default_picture, new PointXY(4, 4),
                new PointXY(Const.picture_size.getX() - 8, Const.picture_size.getY() - 8)));
        return new DrawActor(children);
    }
}
