/*
 * Covers the screen with a dim shadow and shows a centred 200 by 200 black square whose label
 * cycles through one, two and three dots. The dots are driven by a tween timeline whose tweens
 * only set the label's x to the value it already has. They act as timers, firing callbacks at 0, 1
 * and 2 seconds that replace the label text. The timeline repeats without end on the caller's
 * manager, so the dots change only while that manager is updated.
 */
package com.raldania.math24pvp.component;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.Const;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.PointXY;
import com.raldania.math24pvp.model.accessor.DrawActorAccessor;

import java.util.ArrayList;
import java.util.List;

public class PleaseWait extends Group {
    public PleaseWait(TweenManager manager) {
        DrawActor shadow_bg = new DrawActor(new DrawActor.Child(Assets.shadow_bg, new PointXY(0, 0), new PointXY(Const.screen_width, Const.screen_height)));
        addActor(shadow_bg);

        PointXY size = new PointXY(200, 200);
        // Centres the square: on a 1280 by 720 screen it sits at (540, 260).
        PointXY position = new PointXY((Const.screen_width - size.getX()) / 2f, (Const.screen_height - size.getY()) / 2f);

        List<DrawActor.Child> childList = new ArrayList<>();
        childList.add(new DrawActor.Child(Assets.black_background, position, size));
        // The background and label share position and size, so the dots are drawn over the middle
        // of the square.
        childList.add(new DrawActor.Child(".", Assets.font72(), Color.WHITE, position, size));
        final DrawActor pleaseWaitLabel = new DrawActor(childList);

        addActor(pleaseWaitLabel);
        // The three tweens run in parallel with their own delays, so one pass lasts about 2
        // seconds. repeatYoyo with -1 repeats it indefinitely with no gap, alternating direction
        // each pass.
        Timeline.createSequence()
                .beginParallel()
                .push(Tween.set(pleaseWaitLabel.getSecondChild(), DrawActorAccessor.POSITION_X)
                        .target(position.getX())
                        .delay(0f).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        pleaseWaitLabel.getSecondChild().getLabel().setText(".");
                    }
                }))
                .push(Tween.set(pleaseWaitLabel.getSecondChild(), DrawActorAccessor.POSITION_X)
                        .target(position.getX())
                        .delay(1f).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        pleaseWaitLabel.getSecondChild().getLabel().setText(". .");
                    }
                }))
                .push(Tween.set(pleaseWaitLabel.getSecondChild(), DrawActorAccessor.POSITION_X)
                        .target(position.getX())
                        .delay(2f).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        pleaseWaitLabel.getSecondChild().getLabel().setText(". . .");
                    }
                }))
                .end()
                .repeatYoyo(-1, 0)
                .start(manager);
    }


}
