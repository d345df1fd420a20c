/*
 * Runs a scripted tutorial on top of the regular game screen, always with the same question (7, 1,
 * 8, 5), and walks through 18 numbered steps counted in the step field. goToNextTutorialStep
 * advances the counter and builds that step's overlay. showTutorialText first clears the previous
 * overlay through refreshStep, then adds a popping text box, and in tap steps the darkening shadow
 * too; the step code adds a hand or arrow pointer and raises the widget being taught. A step
 * advances on a tap on the text box, on a step-guarded click listener added to a game widget, or
 * through onDropTarget during the two drag steps. The base class's canDrag and canClick flags are
 * switched so only the gesture being taught works, and refreshZIndex keeps the overlay stacked
 * above the game actors.
 */
package com.raldania.math24pvp.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.component.MyDialog;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.Const;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.PointXY;
import com.raldania.math24pvp.model.QuestionModel;
import com.raldania.math24pvp.model.accessor.DrawActorAccessor;
import com.raldania.math24pvp.model.accessor.LabelAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Only adds the overlay actors and the step counter; the stage, tween manager, answer widgets and
 * drag/click flags come from its superclasses.
 */
public class TutorialScreen extends GameScreen{

    /**
     * Dim overlay for the current step, or null when none is shown; drawShadow builds a new one
     * each time it runs.
     */
    DrawActor shadow_bg;
    /**
     * Looping hand pointer from addClickAnimation or addDragAnimation; its timeline never ends, so
     * refreshStep must kill it before dropping the actor.
     */
    DrawActor handActor;
    DrawActor arrow;
    /**
     * Second arrow, used only at step 8 so both bracket buttons can be pointed at at once.
     */
    DrawActor arrow2;
    /**
     * Text box of the current step, rebuilt by every showTutorialText call.
     */
    DrawActor tutorialText;

    // actors that must stay above the shadow during the current step
    Actor bring_to_front_actor1;
    Actor bring_to_front_actor2;


    /**
     * Current step, 0 until the constructor's first advance; cases run 1 to 18 and any higher
     * value matches no case, so further calls only increment it.
     */
    int step = 0;

    /**
     * The fixed question is loaded before step 1 is shown, and killTarget stops the tweens on
     * solvingQuestionActor's second child; they stay stopped until step 18 calls
     * startSolvingTimerQuestionAnimation.
     */
    public TutorialScreen(Math24PvP game, Boolean canUnsolvable, Boolean isMultiplayer) {
        super(game, canUnsolvable, isMultiplayer);
        refreshQuestion();
        manager.killTarget(solvingQuestionActor.getSecondChild());

        goToNextTutorialStep();
    }

    @Override
    void refreshQuestion() {
        // Always the same four numbers; the string is one solution: (7 + 1) x (8 - 5) = 8 x 3 =
        // 24, the same formula step 18 shows as a hint.
        List<Integer> numberList = new ArrayList<>();
        numberList.add(7);numberList.add(1);numberList.add(8);numberList.add(5);
        QuestionModel tutorialQuestion = new QuestionModel(numberList, true, "(7 + 1) x (8 - 5)");
        super.refreshQuestion(tutorialQuestion);
    }

    /**
     * Left empty, so a game-end report from the base class takes no action on this screen.
     */
    @Override
    public void gameEnd() {

    }

    /**
     * Replaces the base menu dialog with a skip prompt: YES opens the main menu, NO removes the
     * dialog and nulls dialogBackMenu so the field no longer refers to a detached actor.
     */
    @Override
    public void buttonMenuClicked() {
        dialogBackMenu = new MyDialog("Skip", "Do you want to skip tutorial?", manager);
        dialogBackMenu.addButton("YES", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new MainMenuScreen(game));
            }
        });
        dialogBackMenu.addButton("NO", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialogBackMenu.remove();
                dialogBackMenu = null;
            }
        });
        stage.addActor(dialogBackMenu);
    }

    @Override
    public EventListener getEventListenerPassClick() {
        return new ClickListener();
    }

    @Override
    public void questionIsSolved(String text) {
        manager.killTarget(solvingQuestionActor.getSecondChild());
        dialogBackMenu = new MyDialog("Finished Tutorial", "Now you are ready to make another 24 in this game. Let's go back to main menu.", manager, false);
        dialogBackMenu.addButton("MAIN MENU", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new MainMenuScreen(game));
            }
        });
        stage.addActor(dialogBackMenu);
    }

    @Override
    public void returnAnimationPanel() {
        super.returnAnimationPanel();
        if(step == 9){
            textButtonOperatorList.get(0).getTextButtonTarget().toFront();
        }else if(step == 10){
            textButtonOperatorList.get(1).getTextButtonTarget().toFront();
        }
    }

    @Override
    public void onDropTarget() {
        if(step == 9 || step == 10){
            goToNextTutorialStep();
        }
    }

    @Override
    public void refreshZIndex(){
        super.refreshZIndex();
        if(shadow_bg != null)
            shadow_bg.toFront();
        buttonMenu.toFront();
        if(tutorialText != null)
            tutorialText.toFront();
        if(bring_to_front_actor1 != null){
            bring_to_front_actor1.toFront();
        }
        if(bring_to_front_actor2 != null){
            bring_to_front_actor2.toFront();
        }
        if(arrow != null){
            arrow.toFront();
        }
        if(arrow2 != null){
            arrow2.toFront();
        }
        if(handActor != null){
            handActor.toFront();
        }
    }


    /**
     * Builds the step's text box, centred horizontally with its y at position_y plus addPositionY.
     * refreshStep runs first, so the previous step's shadow, text, hand and arrows are gone and
     * bring_to_front_actor1 is cleared; a caller that raises a drop place must set it after this
     * call. With tap_to_next the shadow is drawn here, and the box gains a 30-unit "Tap here to
     * next" strip and a listener that advances the step.
     */
    public void showTutorialText(String text, float position_y, boolean tap_to_next){
        float addPY = position_y + this.addPositionY;
        refreshStep();
        if(tap_to_next)
            drawShadow();
        // The layout wraps the text to 300 wide only to measure its height; the box is that height
        // plus 40, so a 60-high layout gives 300 x 100, or 300 x 130 with the tap strip.
        GlyphLayout layout = new GlyphLayout(Assets.default_font(), text, Color.WHITE ,300, Align.center, true);
        PointXY tutorialSize = new PointXY(300, layout.height + 40);

        if(tap_to_next)
            tutorialSize.setY(tutorialSize.getY() + 30);

        // x centres the 300-wide box on the screen width; y is the box's lower edge in libGDX's
        // y-up coordinates, where the tap strip sits.
        PointXY tutorialPosition = new PointXY((Const.screen_width-tutorialSize.getPointX())/2, addPY);
        List<DrawActor.Child> childList = new ArrayList<>();
        childList.add(new DrawActor.Child(Assets.black_background, tutorialPosition, tutorialSize));
        // With the tap strip, the text area starts 30 higher and is 30 shorter, so it keeps the
        // height the box had before the strip was added.
        childList.add(new DrawActor.Child(text, Assets.default_font(), Color.WHITE,
                new PointXY(tutorialPosition.getX(), tap_to_next ? tutorialPosition.getY() + 30 : tutorialPosition.getY()),
                new PointXY(tutorialSize.getX(), tap_to_next ? tutorialSize.getY() - 30 : tutorialSize.getY())
        ));
        if(tap_to_next)
            childList.add(new DrawActor.Child("Tap here to next", Assets.default_font(), Assets.fontColor,
                new PointXY(tutorialPosition.getX(), tutorialPosition.getY()),
                new PointXY(tutorialSize.getX(), 30)
        ));
        tutorialText = new DrawActor(childList);
        // In tap steps the box itself is the button that advances to the next step.
        if(tap_to_next){
            tutorialText.giveOnTouchAnimation(manager);

            tutorialText.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    goToNextTutorialStep();
                }
            });
        }

        stage.addActor(tutorialText);

        float duration = 0.3f;
        Timeline timeline = Timeline.createSequence().beginParallel();
        // Each child starts at 90% of its size, shifted by 5% of the shrunk size, and all children
        // tween back in parallel to their ori_position and ori_size over 0.3 s with Back.OUT,
        // which overshoots slightly before settling. Worked example: a 300 x 130 box becomes 270 x
        // 117 and moves by 13.5 and 5.85 before springing back.
        for(DrawActor.Child c: tutorialText.getChildActorList()){
            c.setSize(new PointXY(c.getSize().getPointX()*0.9f, c.getSize().getPointY()*0.9f));
            c.setPosition(new PointXY(c.getPosition().getPointX()+c.getSize().getPointX()* 0.05f,
                    c.getPosition().getPointY() + c.getSize().getPointY()* 0.05f));
            // Labels shrink to 0.9 along with their boxes and are tweened back to a scale of 1
            // below.
            if(c.getLabel() != null)
                c.getLabel().setFontScale(0.9f);

            timeline.push(Tween.to(c, DrawActorAccessor.POSITION_XY, duration).target(c.getOri_position().getX(), c.getOri_position().getY()).ease(Back.OUT))
                .push(Tween.to(c, DrawActorAccessor.WIDTH, duration).target(c.getOri_size().getX()).ease(Back.OUT))
                .push(Tween.to(c, DrawActorAccessor.HEIGHT, duration).target(c.getOri_size().getY()).ease(Back.OUT));
            if(c.getLabel() != null)
                timeline.push(Tween.to(c.getLabel(), LabelAccessor.SCALE, duration).target(1,1).ease(Back.OUT));
        }
        // end() closes the parallel block opened above; the timeline runs on the screen's manager
        // like the other tweens.
        timeline.end().start(manager);

        // The hand taps near the lower right of the box: with addClickAnimation's -17.5 and -40
        // shift, a box at (X, Y) puts the hand at (X + 232.5, Y - 10).
        if(tap_to_next)
            addClickAnimation(new PointXY(tutorialPosition.getX()+tutorialSize.getX()-50, tutorialPosition.getY()+30));
    }

    /**
     * Increments step and builds that step. Steps 1, 7, 8, 11, 12, 13, 14 and 17 wait for a tap on
     * the text box; 2 to 6, 15 and 16 wait for a click on the highlighted widget; 9 and 10 wait
     * for a drop through onDropTarget. Step 18 sets up no advance, and the tutorial ends through
     * questionIsSolved or the skip dialog.
     */
    public void goToNextTutorialStep(){
        step++;
        switch (step){
            case 1:
                String text = "The goal of this game is to make 24 using this 4 number and available operator below";
                showTutorialText(text, 460, true);
                break;
            case 2:
                // Dragging is off, so the number can only be moved by the tap that the listener
                // below counts.
                canDrag = false;
                text = "First, try tap the number below to move it to the panel answer";
                showTutorialText(text, 620, false);
                // The hand aims at the centre of number button 0: its position plus half its width
                // and height.
                float centerX = textButtonNumberList.get(0).getPosition().getX() + (textButtonNumberList.get(0).getTextButtonTarget().getWidth()/2);
                float centerY = textButtonNumberList.get(0).getPosition().getY() + (textButtonNumberList.get(0).getTextButtonTarget().getHeight()/2);
                PointXY positionCenter = new PointXY(centerX, centerY);
                // tap_to_next is false, so showTutorialText drew no shadow; it is drawn here,
                // after the text, and then the button is raised above it.
                drawShadow();
                textButtonNumberList.get(0).getTextButtonTarget().toFront();
                addClickAnimation(positionCenter);

                // The listener stays attached after the step passes, so the step check stops later
                // taps on this button from advancing the tutorial again.
                textButtonNumberList.get(0).getTextButtonTarget().addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if(step == 2){
                            goToNextTutorialStep();
                        }
                    }
                });
                break;
            case 3:
                text = "You can tap the operator to move it to the panel answer too";
                showTutorialText(text, 230, false);
                // Same pattern as step 2, aimed at operator button 2.
                centerX = textButtonOperatorList.get(2).getPosition().getX() + (textButtonOperatorList.get(2).getTextButtonTarget().getWidth()/2);
                centerY = textButtonOperatorList.get(2).getPosition().getY() + (textButtonOperatorList.get(2).getTextButtonTarget().getHeight()/2);
                positionCenter = new PointXY(centerX, centerY);
                drawShadow();
                textButtonOperatorList.get(2).getTextButtonTarget().toFront();
                addClickAnimation(positionCenter);
                textButtonOperatorList.get(2).getTextButtonTarget().addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if(step == 3){
                            goToNextTutorialStep();
                        }
                    }
                });
                break;
            case 4:
                text = "Now tap this number";
                showTutorialText(text, 620, false);
                // Same pattern, aimed at number button 1.
                centerX = textButtonNumberList.get(1).getPosition().getX() + (textButtonNumberList.get(1).getTextButtonTarget().getWidth()/2);
                centerY = textButtonNumberList.get(1).getPosition().getY() + (textButtonNumberList.get(1).getTextButtonTarget().getHeight()/2);
                positionCenter = new PointXY(centerX, centerY);
                drawShadow();
                textButtonNumberList.get(1).getTextButtonTarget().toFront();
                addClickAnimation(positionCenter);

                textButtonNumberList.get(1).getTextButtonTarget().addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if(step == 4){
                            goToNextTutorialStep();
                        }
                    }
                });
                break;

            case 5:
                text = "Then this operator";
                showTutorialText(text, 130, false);
                // Same pattern, aimed at operator button 4.
                centerX = textButtonOperatorList.get(4).getPosition().getX() + (textButtonOperatorList.get(4).getTextButtonTarget().getWidth()/2);
                centerY = textButtonOperatorList.get(4).getPosition().getY() + (textButtonOperatorList.get(4).getTextButtonTarget().getHeight()/2);
                positionCenter = new PointXY(centerX, centerY);
                drawShadow();
                textButtonOperatorList.get(4).getTextButtonTarget().toFront();
                addClickAnimation(positionCenter);

                textButtonOperatorList.get(4).getTextButtonTarget().addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if(step == 5){
                            goToNextTutorialStep();
                        }
                    }
                });
                break;

            case 6:
                text = "Then this number";
                showTutorialText(text, 500, false);
                // Same pattern, aimed at number button 2.
                centerX = textButtonNumberList.get(2).getPosition().getX() + (textButtonNumberList.get(2).getTextButtonTarget().getWidth()/2);
                centerY = textButtonNumberList.get(2).getPosition().getY() + (textButtonNumberList.get(2).getTextButtonTarget().getHeight()/2);
                positionCenter = new PointXY(centerX, centerY);
                drawShadow();
                textButtonNumberList.get(2).getTextButtonTarget().toFront();
                addClickAnimation(positionCenter);

                textButtonNumberList.get(2).getTextButtonTarget().addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if(step == 6){
                            goToNextTutorialStep();
                        }
                    }
                });
                break;

            case 7:
                text = "You can see from calculation panel, the multiply operation is have priority order operation than addition operation";
                showTutorialText(text, 500, true);
                // The arrow points at the centre of panelTop's first child, raised by 10, and then
                // bobs 30 up from there.
                centerX = panelTop.getFirstChild().getPosition().getX()+ (panelTop.getFirstChild().getSize().getX()/2);
                centerY = panelTop.getFirstChild().getPosition().getY()+ (panelTop.getFirstChild().getSize().getY()/2) + 10;
                drawArrow(new PointXY(centerX, centerY));
                break;
            case 8:
                text = "You can use brackets to make addition operation is done first than multiply operation";
                showTutorialText(text, 300, true);
                // Step 8 points one arrow at operator 0 and one at operator 1, the buttons that
                // steps 9 and 10 call the left and right brackets.
                centerX = textButtonOperatorList.get(0).getPosition().getX()+ (textButtonOperatorList.get(0).getSize().getX()/2);
                centerY = textButtonOperatorList.get(0).getPosition().getY()+ (textButtonOperatorList.get(0).getSize().getY()/2) + 10;
                drawArrow(new PointXY(centerX, centerY));

                centerX = textButtonOperatorList.get(1).getPosition().getX()+ (textButtonOperatorList.get(1).getSize().getX()/2);
                centerY = textButtonOperatorList.get(1).getPosition().getY()+ (textButtonOperatorList.get(1).getSize().getY()/2) + 10;
                drawArrow2(new PointXY(centerX, centerY));
                break;
            case 9:
                // Drag on, click off: the bracket can only be placed by dragging, and the drop
                // advances the step through onDropTarget.
                canDrag = true;
                canClick = false;
                text = "Now, try to drag and drop this left bracket to here";
                showTutorialText(text, 600, false);
                drawShadow();
                textButtonOperatorList.get(0).getTextButtonTarget().toFront();
                targetDropPlaceList.get(0).getTextButtonTarget().toFront();
                // The arrow's and the drag's y are shifted by addPositionY like the text boxes.
                float center_y = 500+this.addPositionY;
                drawArrow(new PointXY(70, center_y));
                // Set after showTutorialText because its refreshStep call nulls this field;
                // refreshZIndex then keeps drop place 0 above the shadow.
                bring_to_front_actor1 = targetDropPlaceList.get(0).getTextButtonTarget();
                centerX = textButtonOperatorList.get(0).getPosition().getX()+ (textButtonOperatorList.get(0).getSize().getX()/2);
                centerY = textButtonOperatorList.get(0).getPosition().getY()+ (textButtonOperatorList.get(0).getSize().getY()/2) + 10;
                // The hand drags from the bracket's centre (raised by 10) to x 80, which is 10
                // right of the arrow's x.
                addDragAnimation(new PointXY(centerX, centerY), new PointXY(80, center_y));
                break;
            case 10:
                text = "Then drag and drop this right bracket to here";
                showTutorialText(text, 600, false);
                drawShadow();
                textButtonOperatorList.get(1).getTextButtonTarget().toFront();
                targetDropPlaceList.get(4).getTextButtonTarget().toFront();
                center_y = 380+this.addPositionY;
                drawArrow(new PointXY(70, center_y));
                // Same as step 9 for drop place 4, also set after showTutorialText cleared the
                // field.
                bring_to_front_actor1 = targetDropPlaceList.get(4).getTextButtonTarget();
                centerX = textButtonOperatorList.get(1).getPosition().getX()+ (textButtonOperatorList.get(1).getSize().getX()/2);
                centerY = textButtonOperatorList.get(1).getPosition().getY()+ (textButtonOperatorList.get(1).getSize().getY()/2) + 10;
                addDragAnimation(new PointXY(centerX, centerY), new PointXY(80, center_y));
                break;
            case 11:
                // Clicks come back on; dragging stays on from step 9.
                canClick = true;
                text = "Now you can see the calculation answer is different from before";
                showTutorialText(text, 500, true);
                centerX = panelTop.getFirstChild().getPosition().getX()+ (panelTop.getFirstChild().getSize().getX()/2);
                centerY = panelTop.getFirstChild().getPosition().getY()+ (panelTop.getFirstChild().getSize().getY()/2) + 10;
                drawArrow(new PointXY(centerX, centerY));
                break;
            case 12:
                text = "You can drag and drop number or operator too, not just only brackets";
                showTutorialText(text, 400, true);
                break;
            case 13:
                text = "This is timer to notify the game is end if the timer is reaching 00:00, normally you will given 3 minutes to solve 24 as many as possible";
                showTutorialText(text, 520, true);
                centerX = labelTimer.getFirstChild().getPosition().getX()+ (labelTimer.getFirstChild().getSize().getX()/2);
                centerY = labelTimer.getFirstChild().getPosition().getY()+ (labelTimer.getFirstChild().getSize().getY()/2) + 10;
                drawArrow(new PointXY(centerX, centerY));
                break;
            case 14:
                text = "This is the time limit to solve one question shown in this current screen, if you cannot answer it within time, the question are gonna changing";
                showTutorialText(text, 470, true);
                centerX = solvingQuestionActor.getFirstChild().getPosition().getX()+ (solvingQuestionActor.getFirstChild().getSize().getX()/2);
                centerY = solvingQuestionActor.getFirstChild().getPosition().getY()+ (solvingQuestionActor.getFirstChild().getSize().getY()/2) + 5;
                drawArrow(new PointXY(centerX, centerY));
                break;
            case 15:
                // Dragging off, so removing an answer is taught only by tapping drop place 5.
                canDrag = false;
                text = "If you make mistake in answer panel, you can tap the number/operator again to throw it away";
                showTutorialText(text, 400, false);
                centerX = targetDropPlaceList.get(5).getPosition().getX()+ (targetDropPlaceList.get(5).getTextButtonTarget().getWidth()/2);
                centerY = targetDropPlaceList.get(5).getPosition().getY()+ (targetDropPlaceList.get(5).getTextButtonTarget().getHeight()/2);
                positionCenter = new PointXY(centerX, centerY);
                drawShadow();
                targetDropPlaceList.get(5).getTextButtonTarget().toFront();
                addClickAnimation(positionCenter);

                targetDropPlaceList.get(5).getTextButtonTarget().addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if(step == 15){
                            goToNextTutorialStep();
                        }
                    }
                });
                break;
            case 16:
                // Dragging back on; the step advances on the clear button's listener.
                canDrag = true;
                text = "You can use button clear to remove all answer in panel";
                showTutorialText(text, 400, false);
                centerX = buttonClear.getFirstChild().getPosition().getX()+ (buttonClear.getFirstChild().getSize().getX()/2);
                centerY = buttonClear.getFirstChild().getPosition().getY()+ (buttonClear.getFirstChild().getSize().getY()/2);
                positionCenter = new PointXY(centerX, centerY);
                drawShadow();
                buttonClear.toFront();
                addClickAnimation(positionCenter);

                buttonClear.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if(step == 16){
                            goToNextTutorialStep();
                        }
                    }
                });
                break;
            case 17:
                text = "Now try to solve this question within time limit";
                showTutorialText(text, 400, true);
                break;
            case 18:
                // Restarts the question timer that the constructor stopped, then shows the answer
                // hint without a tap strip.
                startSolvingTimerQuestionAnimation();
                text = "You can use this formula or another formula to create 24.\n(7 + 1) x (8 - 5)";
                showTutorialText(text, 650, false);
                break;
        }

    }

    /**
     * Shifts the given point in place, 17.5 left (half the 35-wide hand) and 40 down. Two
     * zero-length set tweens, each delayed 0.3 s, swap the texture between hand and hand_touch;
     * repeatYoyo(-1, 0) loops them forever with no pause, so the hand taps about every 0.3 s.
     */
    public void addClickAnimation(PointXY position){
        position.setY(position.getY()-40);
        position.setX(position.getX()-17.5f);
        handActor = new DrawActor(
                new DrawActor.Child(Assets.hand, position,
                        new PointXY(35, -1, Assets.hand.getRegionWidth(), Assets.hand.getRegionHeight())
                ));
        handActor.setBounds(0,0,0,0);

        Timeline timeline = Timeline.createSequence().beginSequence()
            .push(Tween.set(handActor.getFirstChild(), DrawActorAccessor.ALPHA).target(1).delay(0.3f).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    handActor.getFirstChild().setTextureRegion(Assets.hand);
                }
            }))
            .push(Tween.set(handActor.getFirstChild(), DrawActorAccessor.ALPHA).target(1).delay(0.3f).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    handActor.getFirstChild().setTextureRegion(Assets.hand_touch);
                }
            }))
            .end().repeatYoyo(-1,0);
        // The timeline never finishes on its own; refreshStep stops it with killTarget on the
        // hand's child before removing the actor.
        timeline.start(manager);
        stage.addActor(handActor);
    }

    /**
     * Copies both points with the same -17.5/-40 shift instead of changing them. Each round shows
     * 0.3 s open hand, 0.3 s pressed hand, then after a further 0.3 s a 2 s move to the target,
     * switching back to the open hand when the move completes; repeat(-1, 1) replays this forever
     * with a 1 s pause.
     */
    public void addDragAnimation(PointXY source, PointXY target){
        PointXY positionSource = new PointXY(source.getX()-17.5f, source.getY()-40);
        PointXY positionTarget = new PointXY(target.getX()-17.5f, target.getY()-40);

        handActor = new DrawActor(new DrawActor.Child(Assets.hand, positionSource,
                new PointXY(35, -1, Assets.hand.getRegionWidth(), Assets.hand.getRegionHeight())
        ));
        handActor.setBounds(0,0,0,0);

        Timeline timeline = Timeline.createSequence().beginSequence()
            .push(Tween.set(handActor.getFirstChild(), DrawActorAccessor.ALPHA).target(1).delay(0.3f).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    handActor.getFirstChild().setTextureRegion(Assets.hand);
                }
            }))
            .push(Tween.set(handActor.getFirstChild(), DrawActorAccessor.ALPHA).target(1).delay(0.3f).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    handActor.getFirstChild().setTextureRegion(Assets.hand_touch);
                }
            }))
            .push(Tween.to(handActor.getFirstChild(), DrawActorAccessor.POSITION_XY, 2).target(positionTarget.getX(), positionTarget.getY()).delay(0.3f).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    handActor.getFirstChild().setTextureRegion(Assets.hand);
                }
            }))
            .end().repeat(-1,1);
        timeline.start(manager);
        stage.addActor(handActor);
    }

    /**
     * The hand and arrow timelines repeat forever, so their tweens are killed before the actors
     * are removed. Each actor is only removed while it is still attached, and the field is nulled
     * so refreshZIndex skips it. The drop place raised for a drag step is let go too.
     */
    public void refreshStep(){
        if(shadow_bg != null && shadow_bg.getParent() != null){
            shadow_bg.remove();
            shadow_bg = null;
        }
        if(tutorialText != null && tutorialText.getParent() != null){
            tutorialText.remove();
            tutorialText = null;
        }
        if(handActor != null && handActor.getParent() != null){
            manager.killTarget(handActor.getFirstChild());
            handActor.remove();
            handActor = null;
        }
        if(arrow != null && arrow.getParent() != null){
            manager.killTarget(arrow.getFirstChild());
            arrow.remove();
            arrow = null;
        }
        if(arrow2 != null && arrow2.getParent() != null){
            manager.killTarget(arrow2.getFirstChild());
            arrow2.remove();
            arrow2 = null;
        }
        bring_to_front_actor1 = null;
    }

    /**
     * Centres the 45 x 45 arrow on destination's x (22.5 is half its width) at destination's y,
     * then bobs it 30 up and back every 0.5 s forever; refreshStep kills the loop.
     */
    public void drawArrow(PointXY destination){
        PointXY position = new PointXY(destination.getX()-22.5f, destination.getY());
        arrow = new DrawActor(new DrawActor.Child(
                Assets.arrow,
                position,
                new PointXY(45,45)
        ));
        arrow.setBounds(0,0,0,0);
        stage.addActor(arrow);

        Timeline timeline = Timeline.createSequence().beginSequence()
                .push(Tween.to(arrow.getFirstChild(), DrawActorAccessor.POSITION_Y, 0.5f)
                    .target(position.getY()+30))
                .end().repeatYoyo(-1, 0f);
        timeline.start(manager);
    }

    /**
     * Same as drawArrow but stored in arrow2, so a second arrow can sit beside the first as at
     * step 8; refreshStep clears both.
     */
    public void drawArrow2(PointXY destination){
        PointXY position = new PointXY(destination.getX()-22.5f, destination.getY());
        arrow2 = new DrawActor(new DrawActor.Child(
                Assets.arrow,
                position,
                new PointXY(45,45)
        ));
        arrow2.setBounds(0,0,0,0);
        stage.addActor(arrow2);

        Timeline timeline = Timeline.createSequence().beginSequence()
                .push(Tween.to(arrow2.getFirstChild(), DrawActorAccessor.POSITION_Y, 0.5f)
                        .target(position.getY()+30))
                .end().repeatYoyo(-1, 0f);
        timeline.start(manager);
    }

    public void drawArrow(DrawActor _arrow, PointXY destination){

    }

    /**
     * Full-screen 480 x 820 overlay that fades in over 0.3 s. The menu button is raised above it
     * so the skip dialog stays reachable while the shadow is up.
     */
    public void drawShadow(){
        shadow_bg = new DrawActor(new DrawActor.Child(Assets.shadow_bg, new PointXY(0,0), new PointXY(Const.screen_width,Const.screen_height)));
        // Alpha is zeroed before the fade so the shadow starts clear and darkens over 0.3 s.
        shadow_bg.getFirstChild().setAlpha(0);
        Tween.to(shadow_bg.getFirstChild(), DrawActorAccessor.ALPHA, 0.3f).target(1).start(manager);
        stage.addActor(shadow_bg);
        buttonMenu.toFront();
    }

}
