/*
 * Runs one networked round of the 24 game against a single opponent, exchanging P2PMessage objects
 * through game.playServices. Both sides send a random coin value, and the comparison decides which
 * side generates the even-indexed questions and which the odd ones. A background thread keeps
 * questions generated and sent ahead of play, and each side stores its own and the opponent's
 * questions in questionList by index. Each answer or pass is sent to the opponent, and whichever
 * side's message settles the question scores it. Scores, chat bubbles, disconnects and the
 * play-again handshake go over the same message channel.
 */
package com.raldania.math24pvp.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.component.Countdown;
import com.raldania.math24pvp.component.MyDialog;
import com.raldania.math24pvp.component.ScoreDialog;
import com.raldania.math24pvp.function.GlobalFunc;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.Const;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.P2PMessage;
import com.raldania.math24pvp.model.Player;
import com.raldania.math24pvp.model.PointXY;
import com.raldania.math24pvp.model.QuestionModel;
import com.raldania.math24pvp.model.accessor.DrawActorAccessor;
import com.raldania.math24pvp.model.accessor.LabelAccessor;
import com.raldania.math24pvp.multiplayer.MultiplayerMessage;
import com.nextpeer.libgdx.NextpeerPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class MultiPlayerGameScreen extends GameScreen {

    /**
     * Name of the synchronized event registered with NextpeerPlugin when the screen is built.
     */
    public static final String START_GAME_SYNC_EVENT_NAME = "com.raldania.math24pvp.syncevent.startgame";
    static final int START_GAME_SYNC_EVENT_TIMEOUT_IN_SECONDS = 15;

    /**
     * Questions indexed by their global index; it starts with two slots and is grown with
     * Arrays.copyOf whenever a higher index arrives, so a slot stays null until its question is
     * generated or received.
     */
    public QuestionModel[] questionList = new QuestionModel[2];
    /**
     * Index of the question on screen; -1 until the first question is shown, and it is raised by
     * an opponent's answer that refers to a later index.
     */
    public int current_question = -1;
    /**
     * The answer or pass this player sent for the current question; cleared by nextQuestion.
     */
    public P2PMessage.QuestionSolve myAnswer;
    public Player opp;
    /**
     * Each side's coin value; the screen waits until both are known before questions are
     * generated.
     */
    public P2PMessage.TossCoin myCoin, oppCoin;
    /**
     * True when the opponent's coin was higher, which makes this side generate the odd indices 1,
     * 3, 5 and so on; otherwise it generates 0, 2, 4 and so on.
     */
    public boolean isEvenTurn;
    /**
     * Set after this player sends an answer or pass and cleared by nextQuestion; it tells the
     * message handler whether a conflicting answer from the opponent must be settled by comparing
     * times.
     */
    public boolean isWaitingSolvedResponse;
    ScoreDialog scoreDialog;

    /**
     * Base points for a pass, used when a pass is right because the question has no solution and
     * when the opponent passes a question that does have one.
     */
    public int poin_pass = 36;

    /**
     * Round-state flags shared by the UI callbacks, the countdown, the message handler and the
     * disconnect handlers.
     */
    public boolean coinIsChecked = false, gameIsRunning = false, gameIsFinish = false, readyToPlayAgain = false, oppReadyToPlayAgain = false, countdownFinish = false;

    /**
     * Registers the start-game sync event with a 15 second timeout, places the chat button and
     * shows the waiting overlay until the coin exchange completes.
     */
    public MultiPlayerGameScreen(Math24PvP game) {
        super(game, true, true);

        NextpeerPlugin.registerToSynchronizedEvent(START_GAME_SYNC_EVENT_NAME, START_GAME_SYNC_EVENT_TIMEOUT_IN_SECONDS);

        initChat();
        showPleaseWait();
    }

    /**
     * Scoring constants for the multiplayer mode, which replace those set in GameScreen.
     */
    @Override
    public void setVariable() {
        poin_correct = 144;
        poin_per_teardrop = 50;
        poin_bonus_solving_time_max = 450;
        poin_bonus_pass_time_max = 150;
        timeLimit = 210;
    }

    /**
     * Confirmation dialog for leaving mid-game; YES leaves the room before switching to the main
     * menu, and NO only removes the dialog.
     */
    @Override
    public void buttonMenuClicked() {
        dialogBackMenu = new MyDialog("Forfeit Game", "Forfeit the game and go back to main menu?", manager);
        dialogBackMenu.addButton("YES", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playServices.leaveRoom();
                game.setScreen(new MainMenuScreen(game));
            }
        });
        dialogBackMenu.addButton("NO", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialogBackMenu.remove();
                dialogBackMenu = null;
            }
        });
        stage.addActor(dialogBackMenu);
    }

    /**
     * Shows the score dialog next to the opponent's score; the opponent is fetched again here in
     * case no coin message set it.
     */
    @Override
    public void gameEnd() {
        if (opp == null) opp = game.playServices.getOpponentPlayer();
        scoreDialog = new ScoreDialog("Score", score, correctAnswerCount, 390f, 640f, manager, true, opp, opp_score);
        scoreDialog.addButton("PLAY AGAIN", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // PLAY AGAIN toggles between ready and cancelled; readyList entry 0 marks this
                // player as ready, and entry 2 is set by the opponent's READY_TO_PLAY message.
                if (!readyToPlayAgain) {
                    readyToPlayAgain = true;
                    scoreDialog.getButtonList().get(0).getSecondChild().setText("Cancel");
                    scoreDialog.readyList.get(0).setVisible(true);

                    // If the opponent is already ready, this switches to a new screen at once; the
                    // ReadyToPlay message below is still sent, so the opponent also sees both
                    // flags set.
                    checkAndStartNewGame();
                } else {
                    readyToPlayAgain = false;
                    scoreDialog.getButtonList().get(0).getSecondChild().setText("PLAY AGAIN");
                    scoreDialog.readyList.get(0).setVisible(false);
                }

                sendMessage(new P2PMessage.ReadyToPlay(readyToPlayAgain));
            }
        });
        scoreDialog.addButton("MAIN MENU", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playServices.leaveRoom();
                game.setScreen(new MainMenuScreen(game));
            }
        });
        stage.addActor(scoreDialog);
    }

    /**
     * Sends the new total to the opponent before the local score animation runs, so the opponent's
     * label shows the same total.
     */
    @Override
    public void startGenerateTearDropScore(double point) {
        sendMessage(new P2PMessage.PlayerScore(score + (int) point));
        super.startGenerateTearDropScore(point);
    }

    @Override
    public void correctAnswer(int point) {
        super.correctAnswer(point);
    }

    /**
     * Empty, so a pass on a solvable question gives this player no penalty.
     */
    @Override
    void wrongAnswer() {
    }

    /**
     * A null argument means move on: the index is raised first. The question is shown only if it
     * has arrived; otherwise the question generator thread or the QUESTION message shows it later,
     * once its index matches current_question.
     */
    @Override
    public void refreshQuestion(QuestionModel custom_question) {
        if (custom_question == null) current_question++;
        if (questionList[current_question] != null)
            super.refreshQuestion(questionList[current_question]);
    }

    /**
     * Pass button: stops the solving-time bar, records and sends a pass with the elapsed solving
     * time and clears the drop panel. Scoring waits for the opponent's reply through
     * checkMyAnswer.
     */
    @Override
    public EventListener getEventListenerPassClick() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!isAnimating) {
                    if (solvingQuestionAnimation != null)
                        manager.killTarget(solvingQuestionActor.getSecondChild());
                    myAnswer = new P2PMessage.QuestionSolve(current_question, "Pass!", getSolvingTime(), true);
                    isWaitingSolvedResponse = true;
                    sendMessage(myAnswer);

                    showMessage(false, "Pass!");

                    // When the question had a solution, it is shown in the top panel so the player
                    // sees what was missed.
                    if (question.getIs_solvable()) {
                        panelTop.getChildActorList().get(0).setText(Assets.font24(), question.getSolution());
                    }
                    clearDropPanel(false);
                }
            }
        };
    }

    /**
     * Called when the player's expression reaches the goal; the answer is only sent and shown
     * here, and points are given later in checkMyAnswer once the opponent replies with
     * ACCEPT_DEFEAT or a slower answer.
     */
    @Override
    public void questionIsSolved(String text) {
        if (solvingQuestionAnimation != null)
            manager.killTarget(solvingQuestionActor.getSecondChild());

        myAnswer = new P2PMessage.QuestionSolve(current_question, text, getSolvingTime(), false);
        isWaitingSolvedResponse = true;
        sendMessage(myAnswer);
        showMessage(false, "The answer is " + text + "!");
    }

    /**
     * After the countdown, the game starts only if question 0 is already stored; otherwise
     * startGame runs when question 0 arrives, because countdownFinish is then true.
     */
    public void initCountdown(){
        Countdown countdown = new Countdown(this, new Callable() {
            @Override
            public Object call() throws Exception {
                countdownFinish = true;
                if (questionList[0] != null)
                    startGame();
                return null;
            }
        });
        stage.addActor(countdown);
    }

    @Override
    public void show() {
        super.show();
        sendCoin();
    }

    /**
     * Draws a value in [0, 1), sends it and checks at once in case the opponent's coin came first.
     */
    public void sendCoin() {
        myCoin = new P2PMessage.TossCoin((float) Math.random());
        sendMessage(myCoin);

        checkCoin();
    }

    /**
     * Runs once both coins are known and no check has happened yet. A higher opponent coin sets
     * isEvenTurn, a lower one clears it, and a tie discards the opponent's coin and draws again.
     * Since both sides see the same tie, both redraw.
     */
    public void checkCoin() {
        if (oppCoin != null && myCoin != null && !coinIsChecked) {
            coinIsChecked = true;

            System.out.println("check coin " + oppCoin.number + " " + myCoin.number);

            if (oppCoin.number > myCoin.number) {
                isEvenTurn = true;
            } else if (oppCoin.number < myCoin.number) {
                isEvenTurn = false;
            } else {
                coinIsChecked = false;
                oppCoin = null;
                sendCoin();
                return;
            }
            // The coin is sent again after the check, so an opponent whose earlier coin was
            // dropped by a tie reset still gets one.
            sendMessage(myCoin);

            // Only one thread is ever created, and coinIsChecked stays true after a successful
            // check, so question generation starts once per screen.
            getThreadSendQuestion().start();
            hidePleaseWait();
            initCountdown();
        }
    }

    public void checkScore() {
    }

    Thread thread;

    /**
     * Lazily builds the question producer. It never stops, and it sleeps one second whenever
     * enough questions are ready.
     */
    public Thread getThreadSendQuestion() {
        if (thread == null)
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("run is even " + isEvenTurn);
                    int question_generated_index = 0;
                    // Each side steps by 2 from its start, so the two sides fill disjoint indices:
                    // here 0, 2, 4 on one side and 1, 3, 5 on the other.
                    if (isEvenTurn) question_generated_index = 1;
                    while (true) {
                        try {
                            // Keeps generation under current_question + 7. Before the first
                            // question (-1), the even side makes 0, 2, 4 and waits at 6, and the
                            // odd side makes 1, 3, 5 and waits at 7; once current_question is 0,
                            // the even side can also make 6.
                            if (current_question + 7 > question_generated_index) {
                                final int index = question_generated_index;
                                final QuestionModel custom_question = questionGenerator.generateQuestion();
                                custom_question.setIndex(question_generated_index);
                                // The list and the screen are changed on the render thread, which
                                // also handles the opponent's questions and the countdown.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same store-and-show steps as the QUESTION message
                                        // handler, so a locally made question is treated like a
                                        // received one.
                                        if (questionList.length <= index)
                                            questionList = Arrays.copyOf(questionList, index + 1);
                                        questionList[index] = custom_question;

                                        // Question 0 starts the game only if the countdown has
                                        // ended; later indices are shown only if the player is
                                        // already waiting on them.
                                        if (index == 0){
                                            if (countdownFinish) startGame();
                                        } else if (index == current_question)
                                            refreshQuestion(custom_question);
                                    }
                                });
                                // The index set before sending lets the opponent put the question
                                // in the same slot.
                                sendMessage(custom_question);


                                System.out.println("send " + question_generated_index);
                                // Moves to this side's next index of the same parity.
                                question_generated_index += 2;
                            } else Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        return thread;
    }

    @Override
    public void nextQuestion() {
        myAnswer = null;
        isWaitingSolvedResponse = false;
        refreshQuestion();
    }

    /**
     * Scores this player's own submission once it wins the question. A pass earns poin_pass plus a
     * time bonus only when the question has no solution; otherwise wrongAnswer runs. A non-pass
     * submission is scored as correct without checking its text here.
     */
    public void checkMyAnswer() {
        if (myAnswer.is_pass) {
            // The pass bonus comes from the solving bar's width times timeSolving / 470, not from
            // getSolvingTime.
            if (!question.getIs_solvable())
                correctAnswer(poin_pass + getBonusPoinPassTime(solvingQuestionActor.getSecondChild().getSize().getPointX() * timeSolving / 470f));
            else wrongAnswer();
        } else correctAnswer(poin_correct + getBonusPoinSolvingTime());
    }

    /**
     * Decodes a peer message and dispatches on its type; messages that fail to decode are ignored.
     */
    public void onReceiveTournamentCustomMessage(MultiplayerMessage message) {
        P2PMessage msg = P2PMessage.tryToDecodeOrNull(message.customMessage);

        if (msg != null) {
            GlobalFunc.print("Receive " + msg.getLog());

            String from_name = message.playerName;
            String subfrom_name = from_name;
            if (from_name.length() > 8) {
                from_name = from_name.substring(0, 5);
                subfrom_name = from_name + "..";
            }

            switch (msg.type) {
                case P2PMessage.Types.QUESTION:
                    QuestionModel receive_question = (QuestionModel) msg;

                    int index = receive_question.getIndex();

                    // The array grows to exactly index + 1 slots; for example index 5 arriving
                    // with length 2 gives length 6.
                    if (questionList.length <= index) questionList = Arrays.copyOf(questionList, index + 1);
                    questionList[index] = receive_question;

                    // Same start-or-show rule as for locally made questions.
                    if (index == 0){
                        if (countdownFinish) startGame();
                    }
                    else if (index == current_question)
                        refreshQuestion(receive_question);
                    break;
                case P2PMessage.Types.QUESTION_SOLVE:
                    P2PMessage.QuestionSolve oppAnswer = (P2PMessage.QuestionSolve) msg;

                    // The opponent answered a question this player has reached or passed.
                    if (oppAnswer.index <= current_question) {

                        // If both players answered, this side scores its own answer only when its
                        // recorded time is greater than the opponent's; the opponent runs the same
                        // comparison on its side. If this player had not answered, it concedes
                        // with AcceptDefeat so the opponent scores.
                        if (isWaitingSolvedResponse) {
                            if (myAnswer.time > oppAnswer.time)
                                checkMyAnswer();
                        } else sendMessage(new P2PMessage.AcceptDefeat());

                        // An opponent pass on a solvable question credits this player with the
                        // pass points, using the opponent's time for the bonus.
                        if (oppAnswer.is_pass) {
                            showMessage(true, "Pass!");
                            if (question.getIs_solvable()) {
                                correctAnswer(poin_pass + getBonusPoinPassTime(oppAnswer.time));
                            }
                        } else showMessage(true, "The answer is " + oppAnswer.answer + "!");

                        // Moves on only when the answer is for the current question, so a late
                        // answer for an earlier one does not skip ahead.
                        if (oppAnswer.index == current_question) nextQuestion();
                    }else {
                        // The opponent is ahead: jump to the index it answered, concede it and
                        // move on from there.
                        current_question = oppAnswer.index;
                        sendMessage(new P2PMessage.AcceptDefeat());
                        nextQuestion();
                    }

                    break;
                case P2PMessage.Types.PLAYER_SCORE:
                    P2PMessage.PlayerScore playerScore = (P2PMessage.PlayerScore) msg;
                    // Floating "+n" label near the opponent's score, where n is the new total
                    // minus the shown one; for example 180 after 36 shows "+144".
                    DrawActor pointPlus = new DrawActor(
                            new DrawActor.Child(
                                    "+" + (playerScore.score - opp_score),
                                    Assets.font18(),
                                    Color.GREEN,
                                    new PointXY(labelScoreOpp.getFirstChild().getPosition().getX() + labelScoreOpp.getFirstChild().getSize().getX() * 1f - 60
                                            , labelScoreOpp.getY() + 10),
                                    new PointXY(labelScoreOpp.getWidth(), labelScoreOpp.getHeight())
                            ).halign(8)
                    );
                    stage.addActor(pointPlus);
                    showAlert(pointPlus, 1f);

                    // The stored score is updated before the count-up animation starts, so it
                    // targets the new value.
                    opp_score = playerScore.score;
                    startAnimation(labelScoreOpp.getFirstChild().getLabel(), opp_score, 0.6f, null, LabelAccessor.TEXT, false);
                    // Pops the label to 1.2x scale for 0.2s, then back to 1x over 0.3s.
                    startAnimation(labelScoreOpp.getFirstChild().getLabel(), new PointXY(1.2f, 1.2f), 0.2f, new TweenCallback() {
                        @Override
                        public void onEvent(int i, BaseTween<?> baseTween) {
                            startAnimation(labelScoreOpp.getFirstChild().getLabel(), new PointXY(1f, 1f), 0.3f, null, LabelAccessor.SCALE, false);
                        }
                    }, LabelAccessor.SCALE, false);
                    break;
                case P2PMessage.Types.TOSS_COIN:
                    // checkCoin is called on every coin, including the resend; coinIsChecked stops
                    // a second run once the order is set.
                    oppCoin = (P2PMessage.TossCoin) msg;
                    checkCoin();
                    //when get opp, refresh his profile
                    opp = game.playServices.getOpponentPlayer();
                    if (opp != null) GlobalFunc.print("get opponent by coin " + opp.getName());
                    refreshOpp();
                    break;
                case P2PMessage.Types.ACCEPT_DEFEAT:
                    // The opponent conceded this question, so this player's pending submission is
                    // scored and play moves on; without a pending submission the message is
                    // ignored.
                    if (isWaitingSolvedResponse){
                        checkMyAnswer();
                        nextQuestion();
                    }
                    break;
                case P2PMessage.Types.MESSAGE:
                    P2PMessage.Message playerMessage = (P2PMessage.Message) msg;
                    showMessage(true, playerMessage.msg);
                    break;
                case P2PMessage.Types.READY_TO_PLAY:
                    // Updates the opponent's ready marker only while the score dialog is on the
                    // stage.
                    oppReadyToPlayAgain = ((P2PMessage.ReadyToPlay) msg).ready;
                    if (scoreDialog != null && scoreDialog.getParent() != null)
                        scoreDialog.readyList.get(2).setVisible(oppReadyToPlayAgain);
                    checkAndStartNewGame();
                    break;
                default:
                    GlobalFunc.print("receive nothing");
            }
        }
    }

    /**
     * Logs each message and sends its encoded form through playServices.
     */
    public void sendMessage(P2PMessage message) {
        GlobalFunc.print("Send " + message.getLog());
        game.playServices.sendMessageData(message.encode());
    }

    /**
     * Chat button at (20, 450). Tapping it opens a dialog of preset phrases from
     * Const.chatStringList, three per row; a row is added only after its third entry is created,
     * and each row's last argument is row * 80 + 70.
     */
    public void initChat() {
        DrawActor chat = new DrawActor(
                new DrawActor.Child(Assets.chat_icon, new PointXY(20, 450), new PointXY(40, 40))
        );
        chat.giveOnTouchAnimation(manager);
        chat.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final MyDialog dialogChat = new MyDialog("Chat", "", 330f, 400, manager);
                ArrayList<DrawActor> chatActorList = new ArrayList<>();
                DrawActor chat;
                for (int i = 0; i < Const.chatStringList.length; i++) {
                    final int index = i;
                    int row = i / 3;
                    if (i % 3 == 0) chatActorList = new ArrayList<>();
                    chat = new DrawActor(
                            new DrawActor.Child(Assets.chat_bg, new PointXY(0, 0), new PointXY(90f, 70))
                                    .setTextChild(Assets.font18(), Const.chatStringList[i])
                    );
                    chat.giveOnTouchAnimation(manager);
                    chat.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // A phrase is sent to the opponent and shown on this player's side,
                            // then the dialog closes.
                            sendMessage(new P2PMessage.Message(Const.chatStringList[index]));
                            showMessage(false, Const.chatStringList[index]);
                            dialogChat.remove();
                        }
                    });
                    chatActorList.add(chat);
                    if (i % 3 == 2) {
                        MyDialog.ContentRow contentRow = new MyDialog.ContentRow(new int[]{1, 1, 1}, chatActorList, 80, row * 80 + 70);
                        dialogChat.addContentRow(contentRow);
                    }
                }
                stage.addActor(dialogChat);
            }
        });
        stage.addActor(chat);
    }

    /**
     * Speech bubble sized to the text: width is the font18 text width plus 30, height 70, at y =
     * 601. Own messages sit at x = 10, and the opponent's end at x = 470; for a 100-wide text the
     * opponent bubble is 130 wide at x = 340.
     */
    public void showMessage(Boolean fromOpp, String message) {
        final float width = 30f + new GlyphLayout(Assets.font18(), message).width;
        final float height = 70f;
        final float x;
        if (!fromOpp) x = 10;
        else x = 470f - width;
        final float y = 671f - height;
        final DrawActor chat = new DrawActor(
                new DrawActor.Child(fromOpp ? Assets.chat_bg_right : Assets.chat_bg_left, new PointXY(x, y), new PointXY(width, height))
                        .setTextChild(Assets.font18(), message)
        );
        chat.giveOnTouchAnimation(manager);
        chat.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Tapping a bubble brings it in front of the other actors.
                chat.setZIndex(chat.getParent().getChildren().size);
            }
        });
        DrawActor.Child child = chat.getChildActorList().get(0);
        // Starts the bubble at 90% size and shifts it by 5% of that smaller size so it grows
        // outward to its original bounds.
        child.setSize(new PointXY(child.getSize().getPointX() * 0.9f, child.getSize().getPointY() * 0.9f));
        child.setPosition(new PointXY(child.getPosition().getPointX() + child.getSize().getPointX() * 0.05f, child.getPosition().getPointY() + child.getSize().getPointY() * 0.05f));

        final float time = 0.2f;
        Timeline animationTimeline = Timeline.createSequence();
        // Grows to the original position and size with Back.OUT over 0.2s, then after 3s yoyos
        // back once. The callback removes the bubble when the sequence ends.
        animationTimeline.beginParallel()
                .push(Tween.to(child, DrawActorAccessor.POSITION_XY, time).target(child.getOri_position().getX(), child.getOri_position().getY()).ease(Back.OUT).repeatYoyo(1, 3f))
                .push(Tween.to(child, DrawActorAccessor.WIDTH, time).target(child.getOri_size().getX()).ease(Back.OUT).repeatYoyo(1, 3f))
                .push(Tween.to(child, DrawActorAccessor.HEIGHT, time).target(child.getOri_size().getY()).ease(Back.OUT).repeatYoyo(1, 3f))
                .end().setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                chat.remove();
            }
        });
        stage.addActor(chat);
        animationTimeline.start(manager);
    }

    /**
     * Draws the opponent's picture and shortened name; does nothing until an opponent is known.
     */
    public void refreshOpp() {
        if(opp!=null) {
            drawProfilePicture(opp_profile_picture, opp.getTextureRegion(), bg_picture2.getFirstChild().getPosition().copy());
            labelNameOpp.getFirstChild().getLabel().setText(GlobalFunc.substringDisplayName(opp.getName()));
        }
    }

    @Override
    public void startGame(){
        super.startGame();
        gameIsRunning = true;
    }

    /**
     * When the tick value is 5 or below, the round counts as finished, so a later disconnect shows
     * no dialog.
     */
    @Override
    public void timerTick(int s) {
        if (s <= 5){
            gameIsFinish = true;
            gameIsRunning = false;
        }
    }

    /**
     * During play, OK stops and discards the timer and the solving animation and shows the score
     * dialog. Before the start, only a main-menu exit is offered. After the round ends, nothing is
     * shown.
     */
    public void oppIsDisconnected() {
        final MyDialog dialogAlert = new MyDialog("Disconnected", "Ooops... your opponent is disconnected. The game cannot continue.", manager, false);
        if (gameIsRunning) {
            dialogAlert.addButton("OK", new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    myTimer.stop();
                    myTimer.clear();
                    myTimer = null;

                    if (solvingQuestionAnimation != null)
                        manager.killTarget(solvingQuestionActor.getSecondChild());
                    gameEnd();
                }
            });
            stage.addActor(dialogAlert);
        } else if (!gameIsRunning && !gameIsFinish) {
            dialogAlert.addButton("MAIN MENU", new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.setScreen(new MainMenuScreen(game));
                }
            });
            stage.addActor(dialogAlert);
        }
    }

    public void playerIsDisconnected() {
        // Shows the dialog during play and before the start, but not after the round is finished.
        if (gameIsRunning || (!gameIsRunning && !gameIsFinish)){
            final MyDialog dialogAlert = new MyDialog("Disconnected", "You are disconnected from the game. The game cannot continue.", manager, false);
            dialogAlert.addButton("MAIN MENU", new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.setScreen(new MainMenuScreen(game));
                }
            });
            stage.addActor(dialogAlert);
        }
    }

    /**
     * Both players ready: a new screen is built for the next round and the known opponent is
     * carried over, so their profile shows before the next coin exchange.
     */
    public void checkAndStartNewGame() {
        if (oppReadyToPlayAgain && readyToPlayAgain) {
            MultiPlayerGameScreen screen = new MultiPlayerGameScreen(game);
            screen.opp = opp;
            screen.refreshOpp();
            game.setScreen(screen);
        }
    }
}
