/*
 * Animates a scene2d Label's position, its font scale or a whole number shown as its text through
 * the Universal Tween Engine. getValues reads the current state and returns how many floats it
 * wrote, and setValues applies each interpolated set. The TEXT type treats the label text as an
 * integer, so a tween can count it up or down frame by frame.
 */
package com.raldania.math24pvp.model.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.raldania.math24pvp.function.GlobalFunc;

/**
 * Use this class if you need to tween label
 * This is the potent one, since you can change / get label.setText(...) without any prob so long as a number
 * =========================================
 * usage :
 * TweenManager tweenManager; => for declaration
 * Timeline.createSequence().beginParallel() => for timeline customizing
 * tweenManager.setCombinedAttributesLimit(5);
 */
public class LabelAccessor implements TweenAccessor<Label> {
    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int POSITION_XY = 3;
    public static final int TEXT = 4;
    public static final int SCALE = 5;

    @Override
    public void setValues(Label target, int tweenType, float[] newValues) {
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
            // The int cast drops the fraction, so a frame value of 12.9 is shown as 12.
            case TEXT :
                target.setText(String.valueOf((int) newValues[0]));
                break;
            case SCALE :
                target.setFontScale(newValues[0], newValues[1]);
                break;
            default:
                assert false;
                break;
        }
    }

    @Override
    public int getValues(Label target, int tweenType, float[] returnValues) {
        // One value by default, two for POSITION_XY and SCALE, and -1 for an unknown type.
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
                // Text that GlobalFunc.isNumeric rejects starts the count from 0, so tweening a
                // label reading abc to 50 counts up from 0.
                if (GlobalFunc.isNumeric(target.getText().toString())) returnValues[0] = Integer.parseInt(target.getText().toString());
                else returnValues[0] = 0;
                break;
            case SCALE:
                returnValues[0] = target.getFontScaleX();
                returnValues[1] = target.getFontScaleY();
                combinedAttr = 2;
                break;
            default:
                assert false;
                combinedAttr = -1;
                break;
        }
        return combinedAttr;
    }
}
