/*
 * Animates a scene2d TextButton's position, size, uniform scale or an integer shown as its text
 * through the Universal Tween Engine. getValues returns how many floats it filled, and setValues
 * receives that same number of interpolated values for the type.
 */
package com.raldania.math24pvp.model.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.raldania.math24pvp.function.GlobalFunc;

/**
 * Use this class if you need to tween textButton
 * =========================================
 * usage :
 * TweenManager tweenManager; => for declaration
 * Timeline.createSequence().beginParallel() => for timeline customizing
 * tweenManager.setCombinedAttributesLimit(5);
 */
public class TextButtonAccessor implements TweenAccessor<TextButton> {
    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int POSITION_XY = 3;
    public static final int TEXT = 4;
    public static final int HEIGHT = 5;
    public static final int WIDTH = 6;
    public static final int SCALE = 7;

    @Override
    public void setValues(TextButton target, int tweenType, float[] newValues) {
        switch (tweenType){
            case POSITION_X :
                target.setX(newValues[0]);
                break;
            case POSITION_Y :
                target.setY(newValues[0]);
                break;
            case POSITION_XY :
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            // The int cast drops the fraction of each frame's value, so 7.8 becomes the text 7.
            case TEXT :
                target.setText(String.valueOf((int) newValues[0]));
                break;
            case HEIGHT :
                target.setHeight(newValues[0]);
                break;
            case WIDTH :
                target.setWidth(newValues[0]);
                break;
            // One value scales both axes through Actor.setScale(float).
            case SCALE :
                target.setScale(newValues[0]);
                break;
            default:
                assert false;
                break;
        }
    }

    @Override
    public int getValues(TextButton target, int tweenType, float[] returnValues) {
        // Every type except POSITION_XY uses one value; unknown types return -1, and their assert
        // false only fails when assertions are enabled.
        int combinedAttr = 1;
        switch (tweenType){
            case POSITION_X :
                returnValues[0] = target.getX();
                break;
            case POSITION_Y :
                returnValues[0] = target.getY();
                break;
            case POSITION_XY :
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                combinedAttr = 2;
                break;
            case TEXT :
                // Button text that GlobalFunc.isNumeric rejects makes the tween start from 0.
                if (GlobalFunc.isNumeric(target.getText().toString())) returnValues[0] = Integer.parseInt(target.getText().toString());
                else returnValues[0] = 0;
                break;
            case HEIGHT :
                returnValues[0] = target.getHeight();
                break;
            case WIDTH :
                returnValues[0] = target.getWidth();
                break;
            // Only scaleX is read, matching the single value setValues applies to both axes, so a
            // button with different x and y scales has its y scale overwritten by the first frame.
            case SCALE :
                returnValues[0] = target.getScaleX();
                break;
            default:
                assert false;
                combinedAttr = -1;
                break;
        }
        return combinedAttr;
    }
}
