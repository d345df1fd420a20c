/*
 * Wraps one answer-panel TextButton as a drop slot with a numeric id, a type, a drag-and-drop
 * source and target, and the identity of what fills it. The constructor snapshots the button's
 * position and size; getPosition and getSize read the live button, while the touch animation
 * always tweens toward and back from the snapshot. Lists of slots are searched by id with getById
 * and compacted with removeList, which keeps ids contiguous. giveOnTouchAnimation needs a
 * TweenManager that is updated elsewhere, since its tweens only advance on update.
 */
package com.raldania.math24pvp.model;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.raldania.math24pvp.function.GlobalFunc;
import com.raldania.math24pvp.model.accessor.LabelAccessor;
import com.raldania.math24pvp.model.accessor.TextButtonAccessor;

import java.util.Iterator;
import java.util.List;

public class TargetDrop {
    private int id;
    private TextButton textButtonTarget;
    private DragAndDrop.Source _source;
    private DragAndDrop.Target _target;
    private Boolean isFilled = false;
    private Identity identityRefNumber;
    private ClickListener clickListener;
    private PointXY origin_position, position, size;
    private String type;


    public TargetDrop(int id, String type, TextButton textButtonTarget) {
        this.id = id;
        this.textButtonTarget = textButtonTarget;
        this.type = type;
        // origin_position and position start as separate objects with equal coordinates, so
        // replacing origin_position later leaves position and getOri_position unchanged.
        this.origin_position = new PointXY(textButtonTarget.getX(),textButtonTarget.getY());
        this.position = new PointXY(textButtonTarget.getX(),textButtonTarget.getY());
        this.size = new PointXY(textButtonTarget.getWidth(),textButtonTarget.getHeight());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public TextButton getTextButtonTarget() {
        return textButtonTarget;
    }

    public void setTextButtonTarget(TextButton textButtonTarget) {
        this.textButtonTarget = textButtonTarget;
    }

    public Boolean getIsFilled() {
        return isFilled;
    }

    public void setIsFilled(Boolean isFilled) {
        this.isFilled = isFilled;
    }

    /**
     * A missing button yields an empty string instead of failing; setValue has no such check.
     */
    public String getValue() {
        return textButtonTarget == null ? "" : textButtonTarget.getText().toString();
    }

    public void setValue(String value) {
        textButtonTarget.setText(value);
    }

    public DragAndDrop.Source getSource() {
        return _source;
    }

    public void setSource(DragAndDrop.Source _source) {
        this._source = _source;
    }

    public DragAndDrop.Target getTarget() {
        return _target;
    }

    public void setTarget(DragAndDrop.Target _target) {
        this._target = _target;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Only stores the listener and toggles the disabled state; it does not attach the listener to
     * the button.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        if(clickListener == null){
//            Without a click listener the target button is disabled
            textButtonTarget.setDisabled(true);
        }else{
            textButtonTarget.setDisabled(false);
        }
    }

    /**
     * Builds a new Identity from the current id and type on each call, so it follows later setId
     * changes.
     */
    public Identity getIdentity() {
        return new Identity(id, type);
    }

    public Identity getIdentityRefNumber() {
        return identityRefNumber;
    }

    public void setIdentityRefNumber(Identity identityRefNumber) {
        this.identityRefNumber = identityRefNumber;
    }

    /**
     * Null entries are skipped and the first slot with a matching id wins; null is returned when
     * none matches or the list is empty.
     */
    public static TargetDrop getById(List<TargetDrop> targetDrops, int id) {
        for (TargetDrop targetDrop : targetDrops) {
            if(targetDrop != null){
                if (targetDrop.getId() == id) {
                    return targetDrop;
                }
            }
        }
        return null;
    }

    public PointXY getPosition() {
        return new PointXY(
                textButtonTarget.getX(),
                textButtonTarget.getY());
    }

    public PointXY getSize() {
        return new PointXY(
                textButtonTarget.getWidth(),
                textButtonTarget.getHeight());
    }

    public PointXY getOri_position() {
        return this.position;
    }

    public PointXY getOri_size() {
        return this.size;
    }

    public PointXY getOrigin_position() {
        return origin_position;
    }

    public void setOrigin_position(PointXY origin_position) {
        this.origin_position = origin_position;
    }

    //    Removes the drop at index and shifts the ids of the following drops up to limit_slide down by one
    public static void removeList(List<TargetDrop> targetDrops, int index, int limit_slide){
        // Ids are shifted before the removal; for ids 0,1,2,3, removeList(list, 1, 3) turns them
        // into 0,1,1,2 and then drops index 1, leaving 0,1,2. limit_slide must be below the list
        // size.
        for (int i = index+1; i<=limit_slide; i++){
            TargetDrop targetDrop = targetDrops.get(i);
            targetDrop.setId(targetDrop.getId()-1);
        }
        targetDrops.remove(index);
    }

    public TargetDrop giveOnTouchAnimation(final TweenManager manager) {
        // Each call adds another listener, so calling it twice doubles the animation and the click
        // sound.
        textButtonTarget.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                TextButton actor = textButtonTarget;
                // The button shrinks to 90% and moves by 5% of its size so it stays centred: a 100
                // by 50 button at 10,20 tweens to 90 by 45 at 15,22.5.
                float target_width = size.getPointX() * 0.9f;
                float target_height = size.getPointY() * 0.9f;
                float target_x = position.getPointX() + size.getPointX() * 0.05f;
                float target_y = position.getPointY() + size.getPointY() * 0.05f;
                Timeline animationTimeline = Timeline.createSequence();
                animationTimeline.beginParallel()
                        .push(Tween.to(actor, TextButtonAccessor.POSITION_XY, 0.3f).target(target_x, target_y).ease(Back.INOUT))
                        .push(Tween.to(actor, TextButtonAccessor.WIDTH, 0.3f).target(target_width).ease(Back.INOUT))
                        .push(Tween.to(actor, TextButtonAccessor.HEIGHT, 0.3f).target(target_height).ease(Back.INOUT));

                if(actor.getLabel() != null){
                    animationTimeline
                            .push(Tween.to(actor.getLabel(), LabelAccessor.SCALE, 0.3f).target(0.9f, 0.9f).ease(Back.INOUT));
                }

                animationTimeline
                        .start(manager);
                // Calling the base touchDown keeps ClickListener's pressed tracking, which clicked
                // relies on.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                TextButton actor = textButtonTarget;
                Timeline animationTimeline = Timeline.createSequence();
                // Restores the construction-time position and size, not wherever the button was
                // just before the press.
                animationTimeline.beginParallel()
                        .push(Tween.to(actor, TextButtonAccessor.POSITION_XY, 0.3f).target(position.getX(), position.getY()).ease(Back.INOUT))
                        .push(Tween.to(actor, TextButtonAccessor.WIDTH, 0.3f).target(size.getX()).ease(Back.INOUT))
                        .push(Tween.to(actor, TextButtonAccessor.HEIGHT, 0.3f).target(size.getY()).ease(Back.INOUT));

                if(actor.getLabel() != null){
                    animationTimeline
                            .push(Tween.to(actor.getLabel(), LabelAccessor.SCALE, 0.3f).target(1f, 1f).ease(Back.INOUT));
                }
                animationTimeline
                        .start(manager);

                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click sound plays after the base handling, only for presses that
                // ClickListener counts as clicks.
                super.clicked(event, x, y);
                GlobalFunc.playSound(Assets.click);
            }
        });
        return this;
    }
}
