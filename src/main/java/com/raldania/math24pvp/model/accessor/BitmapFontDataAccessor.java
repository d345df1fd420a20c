/*
 * Lets the Universal Tween Engine animate a BitmapFontData's scale. The engine calls getValues to
 * read the starting values and learn how many there are, then calls setValues with each
 * interpolated pair; SCALE is the only tween type handled.
 */
package com.raldania.math24pvp.model.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Use this class to tween [BITMAP FONT OBJECT].getData()
 * =========================================
 * usage :
 * TweenManager tweenManager; => for declaration
 * Timeline.createSequence().beginParallel() => for timeline customizing
 * tweenManager.setCombinedAttributesLimit(5);
 */
public class BitmapFontDataAccessor implements TweenAccessor<BitmapFont.BitmapFontData> {
    public static final int SCALE = 1; //set and get font Scale

    @Override
    public void setValues(BitmapFont.BitmapFontData target, int tweenType, float[] newValues) {
        switch (tweenType){
            case SCALE :
                target.setScale(newValues[0], newValues[1]);
                break;
            default:
                assert false;
                break;
        }
    }

    @Override
    public int getValues(BitmapFont.BitmapFontData target, int tweenType, float[] returnValues) {
        // getValues reports two values for SCALE, x then y, and -1 for any other type; assert
        // false only fails when JVM assertions are enabled.
        int combinedAttr = -1;
        switch (tweenType){
            case SCALE :
                returnValues[0] = target.scaleX;
                returnValues[1] = target.scaleY;
                combinedAttr = 2;
                break;
            default:
                assert false;
                break;
        }
        return combinedAttr;
    }
}
