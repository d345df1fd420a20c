/*
 * Single-player game flow built on GameScreen. The constructor shows a banner ad when play
 * services exist and adds a countdown whose callback calls startGame. The menu button opens a
 * dialog with a single pause. Pausing stops myTimer, kills the solving-bar tween and drops the NO
 * button; resuming restarts both. Passing an unsolvable question scores as a correct answer worth
 * 0 points, while passing a solvable one counts as wrong and shows the solution. Solving adds the
 * base points plus a time bonus and extra time. When the game ends, a score dialog offers Play
 * Again, which costs one heart.
 */
package com.raldania.math24pvp.screen;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.component.Countdown;
import com.raldania.math24pvp.component.MyDialog;
import com.raldania.math24pvp.component.ScoreDialog;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.PointXY;
import com.raldania.math24pvp.model.db.HeartDB;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SinglePlayerGameScreen extends GameScreen{
    /**
     * Pauses left in this game; each pause takes one, and the button looks disabled at zero.
     */
    int pause_chance = 1;
    /**
     * True while paused: back presses are ignored and the menu dialog has no NO button.
     */
    boolean pause_mode = false;
    // 1 = normal, 2 = expert, otherwise plain single player
    int mode = 0;
    public SinglePlayerGameScreen(Math24PvP game) {
        super(game, false, false);

        // The ad call is skipped when playServices is null.
        if(game.playServices != null){
            game.playServices.showBannerAd();
        }

        // Play begins only when the countdown finishes and calls back into startGame.
        Countdown countdown = new Countdown(this, new Callable() {
            @Override
            public Object call() throws Exception {
                startGame();
                return null;
            }
        });
        stage.addActor(countdown);
    }

    @Override
    public void buttonMenuClicked() {
        // A new dialog is built on every click and replaces dialogBackMenu; the message shows the
        // remaining chances, e.g. "1x" at the start.
        dialogBackMenu = new MyDialog("MAIN MENU", "Pause Chance : " + pause_chance + "x", 370f, 300f, manager);

        List<DrawActor> buttonPauseList = new ArrayList<DrawActor>();
        List<DrawActor.Child> btnPauseChildList = new ArrayList<DrawActor.Child>();
        btnPauseChildList.add(new DrawActor.Child(Assets.button_menu,
                new PointXY(0, 0),
                new PointXY(160, 80)
        ));
        btnPauseChildList.add(new DrawActor.Child("Pause", Assets.font24(), Assets.fontColor,
                new PointXY(0, 0),
                new PointXY(160, 80)
        ));
        final DrawActor btnPause = new DrawActor(btnPauseChildList).giveOnTouchAnimation(manager);
        // With no chances left, the button starts greyed out, and clicks in the not-paused branch
        // do nothing.
        if(pause_chance <= 0) {
            btnPause.getFirstChild().setNinePatch(Assets.button_menu_disabled);
            btnPause.getSecondChild().setAlpha(0.5f);
        }

        btnPause.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if(pause_mode == false) {
                    if(pause_chance <= 0) {

                    } else {
                        pause_mode = true;

                        pause_chance--;

                        btnPause.getSecondChild().setText("Resume");
                        dialogBackMenu.getContent().getFirstChild().setText("Pause Chance : " + pause_chance + "x");

                        // While paused, the dialog cannot be closed by clicking outside, so play
                        // cannot resume with the timer still stopped.
                        dialogBackMenu.setCloseOnClickOut(false);

                        myTimer.stop();

                        // Stops the solving-time bar's tween; startAnimationTimerAnimation
                        // restarts it on resume.
                        manager.killTarget(solvingQuestionActor.getSecondChild());

                        // The buttons are rebuilt after pause_mode is set, so
                        // addButtonDialogBackMenu leaves out NO.
                        dialogBackMenu.clearAllButton();
                        addButtonDialogBackMenu();
                    }
                } else {
                    pause_mode = false;

                    btnPause.getSecondChild().setText("Pause");

                    dialogBackMenu.setCloseOnClickOut(true);
                    dialogBackMenu.clearAllButton();
                    addButtonDialogBackMenu();

                    // With the default single chance, the first resume brings the count to 0 and
                    // greys the button, so later clicks do nothing.
                    if(pause_chance <= 0) {
                        btnPause.getFirstChild().setNinePatch(Assets.button_menu_disabled);
                        btnPause.getSecondChild().setAlpha(0.5f);
                    }

                    myTimer.start();

                    startAnimationTimerAnimation();
                }
            }
        });
        buttonPauseList.add(btnPause);

        dialogBackMenu.addContentRow(new MyDialog.ContentRow(new int[]{1}, buttonPauseList, 120f, 120f));

        List<DrawActor> textList = new ArrayList<DrawActor>();
        DrawActor text = new DrawActor(new DrawActor.Child("Want to quit the game?", Assets.font18(), Assets.fontColor,
                new PointXY(0, 0),
                new PointXY(330, 80)
        ));
        textList.add(text);
        dialogBackMenu.addContentRow(new MyDialog.ContentRow(new int[]{1}, textList, 120f, 210f));

        addButtonDialogBackMenu();

        stage.addActor(dialogBackMenu);
    }

    public void addButtonDialogBackMenu(){
        // YES always leaves for the main menu; NO is offered only when not paused, so a paused
        // player must resume or quit.
        dialogBackMenu.addButton("YES", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new MainMenuScreen(game));
            }
        });

        if(pause_mode == false){
            dialogBackMenu.addButton("NO", new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    dialogBackMenu.remove();
                    // Cleared so later code can see that no menu dialog is open.
                    dialogBackMenu = null;
                }
            });
        }
    }
    @Override
    public void gameEnd() {
        ScoreDialog dialogMenu = new ScoreDialog("Score", score, correctAnswerCount, 390f, 460f, manager);
        // Play Again is offered only when a heart is left at the time the dialog is built; a click
        // spends one heart and rebuilds the screen matching mode.
        if(HeartDB.getCount() > 0) {
            dialogMenu.addButton("PLAY AGAIN", new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    HeartDB.updateCount(HeartDB.getCount() - 1);

                    if (mode == 1) {
                        game.setScreen(new NormalGameScreen(game));
                    } else if (mode == 2) {
                        game.setScreen(new ExpertGameScreen(game));
                    } else {
                        game.setScreen(new SinglePlayerGameScreen(game));
                    }
                }
            });
        }
        dialogMenu.addButton("MAIN MENU", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new MainMenuScreen(game));
            }
        });
        stage.addActor(dialogMenu);
    }

    @Override
    public EventListener getEventListenerPassClick() {
        return new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored while an answer animation runs, so one pass cannot be counted
                // twice.
                if(isAnimating == false) {
                    String answer = "";
                    if (question.getIs_solvable() == false) {
                        // Correctly passing an unsolvable question earns 0 points but still adds
                        // time through the correctAnswer override.
                        correctAnswer(0);
                    } else {
                        answer = question.getSolution();
                        wrongAnswer();
                    }
                    clearDropPanel(false);
                    refreshQuestion();
                    // Set after refreshQuestion, so the top panel shows the passed question's
                    // solution, or an empty string when it had none.
                    panelTop.getChildActorList().get(0).setText(Assets.font24(), answer);
                }
            }
        };
    }

    @Override
    public void questionIsSolved(String txt) {
        // In Normal mode, this is 144 points plus the solving-time bonus.
        correctAnswer(poin_correct + getBonusPoinSolvingTime());
        clearDropPanel(false);
        refreshQuestion();
        panelTop.getChildActorList().get(0).setText(Assets.font24(), txt);
    }

    @Override
    public void correctAnswer(int poin) {
        super.correctAnswer(poin);

        // Every correct answer extends the timer, e.g. by 15 seconds in Normal mode.
        updateTimer(sec_add_correct);
    }

    @Override
    public void onBackButtonPressed(){
        // While paused, the quit dialog cannot be opened over the pause dialog.
        if(pause_mode == false) {
            super.onBackButtonPressed();
        }
    }
}
