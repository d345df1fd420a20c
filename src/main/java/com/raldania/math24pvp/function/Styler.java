/*
 * Keeps nine shared scene2d TextButton styles in static fields, all built by loadStyle from
 * Assets.skin through GlobalFunc helpers. Every field stays null until loadStyle has run.
 * loadStyle therefore has to be called after Assets.skin and the fonts are ready and before any
 * code reads these styles.
 */
package com.raldania.math24pvp.function;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.raldania.math24pvp.model.Assets;

public class Styler {
    public static TextButton.TextButtonStyle styleButtonNumberOperator;
    public static TextButton.TextButtonStyle styleButtonNumber1;
    public static TextButton.TextButtonStyle styleButtonNumber2;
    public static TextButton.TextButtonStyle styleButtonNumber3;
    public static TextButton.TextButtonStyle styleButtonNumber4;
    public static TextButton.TextButtonStyle styleButtonOperator;
    public static TextButton.TextButtonStyle styleButtonPass;
    public static TextButton.TextButtonStyle styleDropPlace;
    public static TextButton.TextButtonStyle styleDropPlaceShadow;
    /**
     * Each call reassigns all nine fields.
     */
    public static void loadStyle()
    {
        Skin skin = Assets.skin;
        styleButtonOperator = GlobalFunc.createStyleButton(skin, "btn_operator", Assets.font72());
        // The four number styles differ only in drawable name and share the same trailing
        // arguments null, true, false.
        styleButtonNumber1 = GlobalFunc.createStyleButton(skin, "btn_number1", Assets.font72(),null,true,false);
        styleButtonNumber2 = GlobalFunc.createStyleButton(skin, "btn_number2", Assets.font72(),null,true,false);
        styleButtonNumber3 = GlobalFunc.createStyleButton(skin, "btn_number3", Assets.font72(),null,true,false);
        styleButtonNumber4 = GlobalFunc.createStyleButton(skin, "btn_number4", Assets.font72(),null,true,false);
        styleButtonNumberOperator = GlobalFunc.createStyleButton(skin, "btn_number_operator", Assets.font72());
        styleButtonPass = GlobalFunc.createStyleButton(skin, "btn_pass", Assets.font72());
        // The drop place uses the transparent helper with the smaller font24 and a trailing 0.
        styleDropPlace = GlobalFunc.createStyleTransparantButton(skin, "btn_number_place", Assets.font24(), 0);
        // The shadow reuses the same "btn_number_place" drawable name as styleDropPlace, but with
        // font72 and the flags false, true.
        styleDropPlaceShadow = GlobalFunc.createStyleButton(skin, "btn_number_place", Assets.font72(), null, false, true);
    }
}
