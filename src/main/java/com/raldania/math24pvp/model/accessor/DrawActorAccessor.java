/*
 * Maps tween types onto a DrawActor.Child so a tween can move it, resize it, fade it or count a
 * number up in its text. getValues supplies the starting values and how many there are. setValues
 * writes each interpolated frame back through the child's position and size points, its alpha and
 * its text.
 */
package com.raldania.math24pvp.model.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.raldania.math24pvp.model.DrawActor;

/**
 * Use this class for DrawActor tweening (DrawActor.Child specifically, not DrawActor as a group)
 * =========================================
 * usage :
 * TweenManager tweenManager; => for declaration
 * Timeline.createSequence().beginParallel() => for timeline customizing
 * tweenManager.setCombinedAttributesLimit(5);
 */
public class DrawActorAccessor implements TweenAccessor<DrawActor.Child> {
    /**
     * Tween type ids passed to the engine, each selecting one case below; POSITION_XY is the only
     * one that carries two values.
     */
    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int POSITION_XY = 3;
    public static final int WIDTH = 4;
    public static final int HEIGHT = 5;
    public static final int ALPHA = 6;
    public static final int TEXT_NUMBER = 7;

    @Override
    public void setValues(DrawActor.Child target, int tweenType, float[] newValues) {
        switch (tweenType){
            case POSITION_X :
                target.getPosition().setPointX(newValues[0]);
                break;
            case POSITION_Y :
                target.getPosition().setPointY(newValues[0]);
                break;
            case POSITION_XY :
                target.getPosition().setPointX(newValues[0]);
                target.getPosition().setPointY(newValues[1]);
                break;
            // Width changes also call refreshLayoutLabel after the size is set; height changes
            // don't.
            case WIDTH :
                target.getSize().setPointX(newValues[0]);
                target.refreshLayoutLabel();
                break;
            case HEIGHT :
                target.getSize().setPointY(newValues[0]);
                break;
            case ALPHA:
                target.setAlpha(newValues[0]);
                break;
            // The interpolated float is cut to an int before it goes between the left and right
            // counter text, so a tween from 0 to 10 at value 4.7 shows 4.
            case TEXT_NUMBER:
                target.setText(target.getCounterTextLeft() + (int) newValues[0] + target.getCounterTextRight());
                break;
            default:
                assert false;
                break;
        }
    }

    @Override
    public int getValues(DrawActor.Child target, int tweenType, float[] returnValues) {
        // Starts at one value and is raised to two for POSITION_XY; an unknown type returns -1,
        // and its assert false only fails with assertions enabled.
        int combinedAttr = 1;
        switch (tweenType){
            case POSITION_X :
                returnValues[0] = target.getPosition().getPointX();
                break;
            case POSITION_Y :
                returnValues[0] = target.getPosition().getPointY();
                break;
            case POSITION_XY :
                returnValues[0] = target.getPosition().getPointX();
                returnValues[1] = target.getPosition().getPointY();
                combinedAttr = 2;
                break;
            case WIDTH :
                returnValues[0] = target.getSize().getPointX();
                break;
            case HEIGHT :
                returnValues[0] = target.getSize().getPointY();
                break;
            case ALPHA :
                returnValues[0] = target.getAlpha();
                break;
            // The number tween starts from getCounter rather than from parsing the text.
            case TEXT_NUMBER:
                returnValues[0] = target.getCounter();
                break;
            default:
                assert false;
                combinedAttr = -1;
                break;
        }
        return combinedAttr;
    }
}
