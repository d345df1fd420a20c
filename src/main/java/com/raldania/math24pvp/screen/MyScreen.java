/*
 * Base libGDX screen that owns a stage scaled to a fixed virtual size, one shared tween manager
 * and a layered background actor. Each frame, render advances the tweens first and then acts and
 * draws the stage. The constructor routes the back key to onBackButtonPressed, makes this stage
 * receive input, builds the background from the theme image under a 30% shadow, and can start an
 * endless pan. Helpers start tweens on the shared manager, play a rise-and-fade alert, toggle a
 * quit dialog and add or remove a waiting overlay. hide calls dispose, which kills every tween and
 * disposes the stage, so an instance cannot be reused after it is hidden.
 */
package com.raldania.math24pvp.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.component.MyDialog;
import com.raldania.math24pvp.component.PleaseWait;
import com.raldania.math24pvp.function.GlobalFunc;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.Const;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.PointXY;
import com.raldania.math24pvp.model.Theme;
import com.raldania.math24pvp.model.accessor.DrawActorAccessor;
import com.raldania.math24pvp.model.accessor.LabelAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MyScreen implements Screen {
    public Stage stage;
    public Skin skin;
    /**
     * Shared by every tween this screen starts; tweens only advance while render calls update, so
     * they freeze whenever the screen is not rendering.
     */
    public TweenManager manager;
    /**
     * Recreated whenever it is null or has been detached from the stage, so it is never shown
     * twice at once.
     */
    MyDialog dialogExit;
    Math24PvP game;
    DrawActor bg;
    PleaseWait pleaseWait;
    public MyScreen(Math24PvP game){
        this(game, true);
    }
    /**
     * useBgAnimation is unboxed at the if below, so passing null throws a NullPointerException.
     */
    public MyScreen(Math24PvP game, Boolean useBgAnimation){
        this.game = game;
        manager = new TweenManager();
        // Shares the game's batch; the StretchViewport maps the fixed Const size onto any window
        // by stretching, without letterboxing.
        stage = new Stage(new StretchViewport(Const.screen_width, Const.screen_height), game.batch){
            @Override
            public boolean keyDown(int keyCode) {
                // The handler runs first, and super still passes the key on to the actors that
                // have keyboard focus.
                if(keyCode == Input.Keys.BACK){
                    onBackButtonPressed();
                }

                return super.keyDown(keyCode);
            }
        };
        // Each new screen takes input over from the previous one at construction, before show is
        // called.
        Gdx.input.setInputProcessor(stage);
        // Without catching the back key, Android would handle BACK itself instead of delivering it
        // to keyDown.
        Gdx.input.setCatchBackKey(true);
        skin = Assets.skin;

        // Order matters: refreshBG and startBackgroundAnimation both act on getFirstChild, so the
        // theme image must be added first, at its own region size.
        List<DrawActor.Child> bgChildList = new ArrayList<DrawActor.Child>();
        bgChildList.add(new DrawActor.Child(Theme.currentTheme.getBackground(),
                new PointXY(0, 0),
                new PointXY(Theme.currentTheme.getBackground().getRegionWidth(),
                        Theme.currentTheme.getBackground().getRegionHeight())
        ));
        // The shadow covers exactly one virtual screen and is drawn above the image at 30% alpha,
        // so it stays still while the image pans beneath it.
        DrawActor.Child shadow = new DrawActor.Child(Assets.shadow_bg,
                new PointXY(0, 0),
                new PointXY(Const.screen_width, Const.screen_height));
        shadow.setAlpha(0.30f);
        bgChildList.add(shadow);
        bg = new DrawActor(bgChildList);

        stage.addActor(bg);

        if(useBgAnimation){
            startBackgroundAnimation();
        }
    }
    public void refreshBG(){
        // Only the texture is swapped; the position and size set at construction stay as they
        // were.
        bg.getFirstChild().setTextureRegion(Theme.currentTheme.getBackground());
    }
    public int getZIndexBG(){
        // One above the background, so an actor given this z-index sits just over the background
        // and below later actors.
        return bg.getZIndex() + 1;
    }
    // Pans the background endlessly, either horizontally or (twice as slow) vertically
    public void startBackgroundAnimation(){
        // About a one-in-two chance of a horizontal pan; the image moves by one full screen width
        // or height toward negative coordinates.
        Boolean horizontal = Math.random() * 10 > 5;
        float target_x = horizontal ? -Const.screen_width : 0;
        float target_y = horizontal ? 0 : -Const.screen_height;
        // Horizontal runs last 40 to 50 seconds per leg; vertical runs are doubled to 80 to 100,
        // e.g. a draw of 0.3 gives 43 seconds horizontally or 86 vertically.
        float time = 40 + (float) (Math.random() * 10);
        if(!horizontal){
            time *= 2;
        }

        // repeatYoyo(-1, 0) repeats forever with no delay, sliding out and back; only killAll in
        // dispose stops it.
        Tween.to(bg.getFirstChild(), DrawActorAccessor.POSITION_XY, time)
                .target(target_x, target_y)
                .repeatYoyo(-1, 0)
                .start(manager)
                .ease(Linear.INOUT)
        ;
    }
    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        // Tween values are applied before act and draw, so each frame draws the state from this
        // update.
        manager.update(delta);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Game.setScreen calls hide on the outgoing screen, so switching screens releases this one
        // at once.
        dispose();
    }

    @Override
    public void dispose() {
        GlobalFunc.print("screen disposed");
        // Stops every tween on this manager, including the endless background pan, before the
        // stage's actors are released.
        manager.killAll();
        stage.dispose();
    }

    public void startAnimation(Object actor, PointXY pointXY, float duration, TweenCallback callback, int tweenType, Boolean repeatYoyo){
        startAnimation(actor, pointXY, duration, callback, tweenType, repeatYoyo, null);
    }
    /**
     * Tweens a two-value property toward the point; repeatYoyo(1, 0) plays the tween forward once
     * and then back once, and the callback fires with the engine's default completion trigger.
     */
    public void startAnimation(Object actor, PointXY pointXY, float duration, TweenCallback callback, int tweenType, Boolean repeatYoyo, TweenEquation ease){
        Tween tween = Tween.to(actor, tweenType, duration)
                .target(pointXY.getPointX(), pointXY.getPointY())
                ;
        if(callback != null){
            tween.setCallback(callback);
        }
        if(repeatYoyo){
            tween.repeatYoyo(1, 0);
        }
        if(ease != null){
            tween.ease(ease);
        }
        tween.start(manager);
    }
    /**
     * Single-value variant; it takes no easing argument, so the engine's default easing is used.
     */
    public void startAnimation(Object actor, float target, float duration, TweenCallback callback, int tweenType, Boolean repeatYoyo){
        Tween tween = Tween.to(actor, tweenType, duration)
                .target(target)
                ;
        if(callback != null){
            tween.setCallback(callback);
        }
        if(repeatYoyo){
            tween.repeatYoyo(1, 0);
        }
        tween.start(manager);
    }
    public void showAlert(DrawActor actor, float duration){
        showAlert(actor, duration, null);
    }
    /**
     * Works only on the first child of actor, which must exist. With duration 2 and a label, the
     * text grows from 0.9 to full scale over 0.5s, and then the child rises 15 units and fades to
     * 0 over the remaining 1s. Without a label, the rise and fade take the full 2s.
     */
    public void showAlert(DrawActor actor, float duration, Callable callback){
        if(actor.getChildActorList().get(0).getLabel() != null) {
            actor.getChildActorList().get(0).getLabel().setFontScale(0.9f);
        }
        Timeline animationTimeline = Timeline.createSequence();
        if(actor.getChildActorList().get(0).getLabel() != null) {
            animationTimeline.push(
                    Tween.to(actor.getChildActorList().get(0).getLabel(), LabelAccessor.SCALE, 0.5f)
                            .target(1, 1)
            );
            // The time given to the rise and fade is halved when the scale step is played first.
            duration -= duration / 2f;
        }

        animationTimeline
                .beginParallel()
                .push(
                        Tween.to(actor.getChildActorList().get(0), DrawActorAccessor.POSITION_Y, duration)
                                .target(actor.getChildActorList().get(0).getPosition().getPointY() + 15)
                )
                .push(
                        Tween.to(actor.getChildActorList().get(0), DrawActorAccessor.ALPHA, duration)
                                .target(0)
                )
                .end()
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {

                        // An exception from the callback is only printed, so the actor below is
                        // still removed.
                        if(callback != null){
                            try {
                                callback.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        actor.remove();
                    }
                })
                .start(manager);
    }
    public void onBackButtonPressed(){
        // Toggles the dialog: a second back press while it is shown closes it instead of stacking
        // another one.
        if(dialogExit == null || dialogExit.getParent() == null){
            dialogExit = new MyDialog("Quit Game", "Want to quit the game?", manager);
            dialogExit.addButton("YES", new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Ends the whole process at once, without going through this screen's dispose.
                    System.exit(0);
                }
            });
            dialogExit.addButton("NO", new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    dialogExit.remove();
                }
            });
            stage.addActor(dialogExit);
        } else {
            dialogExit.remove();
        }
    }
    public void showPleaseWait(){
        // Each call adds a new overlay and the field keeps only the latest, so each call should be
        // paired with hidePleaseWait.
        pleaseWait = new PleaseWait(manager);
        stage.addActor(pleaseWait);
    }
    public void hidePleaseWait(){
        // Does nothing if the overlay was never shown or has already been removed.
        if(pleaseWait == null || pleaseWait.getParent() == null){

        } else {
            pleaseWait.remove();
        }
    }
}
