/*
 * Static helpers for the UI and game text: building scene2d button styles, buttons and labels in
 * the shared font colour, formatting expression strings and byte data, playing sounds only when
 * the settings allow it, and estimating dialog sizes. The only shared state is one Json instance,
 * which json() creates on its first call and then reuses.
 */
package com.raldania.math24pvp.function;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Json;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.PointXY;
import com.raldania.math24pvp.model.Settings;

import java.io.UnsupportedEncodingException;

public class GlobalFunc {

    static Json _json;

    public static TextButton.TextButtonStyle createStyleButton(Skin skin, String skin_name, BitmapFont font) {
        // Defaults mean no tint and no disabled or checked drawable.
        return createStyleButton(skin, skin_name, font, null, false, false);
    }

    public static TextButton.TextButtonStyle createStyleButton(Skin skin, String skin_name, BitmapFont font,
                                                               Color color, Boolean useDisable, Boolean useChecked) {
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();

        if (color != null) {
            textButtonStyle.up = skin.newDrawable(skin_name, color);
        } else {
            textButtonStyle.up = skin.newDrawable(skin_name);
        }

        // The disabled and checked drawables always come from fixed skin names, whatever skin_name
        // is.
        if (useDisable) {
            textButtonStyle.disabled = skin.newDrawable("btn_number_disable");
        }

        if (useChecked) {
            textButtonStyle.checked = skin.newDrawable("btn_number_over");
        }

        textButtonStyle.font = font;
        textButtonStyle.fontColor = Assets.fontColor;

        return textButtonStyle;
    }
        
    public static TextButton.TextButtonStyle createStyleTransparantButton(Skin skin, String skin_name, BitmapFont font,
                                                                          float alpha) {
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        // A new Color has all components zero, so the up state is a black tint at the given alpha
        // and the over state is a white tint at that same alpha.
        Color color = new Color();

        textButtonStyle.up = skin.newDrawable(skin_name, color.r, color.g, color.b, alpha);
        color = Color.WHITE;
        textButtonStyle.over = skin.newDrawable(skin_name, color.r, color.g, color.b, alpha);

        textButtonStyle.font = font;
        textButtonStyle.fontColor = Assets.fontColor;

        return textButtonStyle;
    }

    public static TextButton createTextButton(String buttonText, TextButton.TextButtonStyle textButtonStyle,
                                              PointXY position, PointXY size) {
        TextButton textButton = new TextButton(buttonText, textButtonStyle);
        // PointXY serves both as a position and, for size, as width and height.
        textButton.setPosition(position.getPointX(), position.getPointY());
        textButton.setSize(size.getPointX(), size.getPointY());

        return textButton;
    }

    public static Label createLabel(String text, BitmapFont font, PointXY position, PointXY size, int align) {
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Assets.fontColor);
        Label textLabel = new Label(text, labelStyle);
        textLabel.setPosition(position.getPointX(), position.getPointY());
        textLabel.setSize(size.getPointX(), size.getPointY());
        textLabel.setAlignment(align);

        return textLabel;
    }

    public static boolean isNumeric(String str) {
        // Accepts an optional leading minus, digits, and an optional fraction with at least one
        // digit, so "-3.5" passes while "3.", ".5" and "+2" fail.
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    public static String secToTimeString(int sec) {
        // Hours are dropped: 3725 seconds gives 3725 % 3600 = 125, which is 2 minutes and 5
        // seconds, shown as "02:05".
        int minutes = sec % 3600 / 60;
        int seconds = sec % 60;

        return String.format("%02d:%02d", minutes, seconds);
    }

    public static Drawable createDrawable(Color c, float alpha) {
        Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        p.setColor(c.r, c.g, c.b, alpha);
        p.drawPixel(0, 0);
        // The texture keeps its own copy of the pixel, so the pixmap can go.
        Texture texture = new Texture(p);
        p.dispose();
        // The 1x1 texture is stretched to whatever size the drawable is drawn at.
        return new SpriteDrawable(new Sprite(texture));
    }

    public static String removeSpace(String value) {
        String result = "";

        // A null input gives "", and all whitespace, including tabs and newlines, is removed.
        if (value != null) {
            for (char chr : value.toCharArray()) {
                if (!Character.isWhitespace(chr)) {
                    result += chr;
                }
            }
        }

        return result;
    }

    public static String giveSpace(String value) {
        String result = "";

        // Each operator, with 'x' as the multiply sign, gets a space on both sides, so "3x(4-1)"
        // becomes "3 x (4 - 1)"; NUL characters are dropped.
        for (char c : value.toCharArray()) {
            switch (c) {
                case '+':
                case '-':
                case 'x':
                case '/':
                    result += " " + c + " ";
                    break;
                
                default:
                    if (c != (char) 0) {
                        result += c;
                    }
                    break;
            }
        }

        return result;
    }

    public static String byteToString(byte[] byteString) {
        String value = "";
        try {
            // If decoding fails, value stays empty and the method returns "".
            value = new String(byteString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = "";

        // NUL characters anywhere in the decoded text are removed, so zero-padded byte arrays
        // return only their text.
        for (char c : value.toCharArray()) {
            if (c != (char) 0) {
                result += String.valueOf(c);
            }
        }

        return result;
    }

    public static void print(String message) {
        System.out.println("Print : " + message);
    }

    public static Json json() {
        if (_json == null) {
            _json = new Json();
        }

        return _json;
    }

    public static String completeBracket(String answer) {
        String result = answer;

        int count_left_bracket = 0;
        int count_right_bracket = 0;

        for (char c : result.toCharArray()) {
            if (c == '(') {
                count_left_bracket++;
            } else if (c == ')') {
                count_right_bracket++;
            }
        }

        // One ") " is added per unmatched '(': "(3+(4" has two left and no right, so it becomes
        // "(3+(4) ) ". Extra ')' make the loop run zero times, and nothing is removed.
        for (int i = 0; i < (count_left_bracket - count_right_bracket); i++) {
            result += ") ";
        }

        return result;
    }

    public static String substringDisplayName(String name) {
        String result = name;

        // Names longer than 11 characters become their first 7 plus "...", which is 10 characters;
        // a name of exactly 11 stays whole.
        if (name.length() > 11) {
            result = name.substring(0, 7) + "...";
        }

        return result;
    }

    public static void playSound(Sound sound) {
        if (Settings.currentSettings.isSoundEffectEnabled()) {
            sound.play();
        }
    }

    public static PointXY getSizeDialog(String text) {
        final float oriWidth = 280;
        // The text is laid out centred and wrapped at 280; the final size adds 20 to the width and
        // 150 to the layout height.
        GlyphLayout layout = new GlyphLayout(Assets.font18(), text, Assets.fontColor, oriWidth, 1, true);

        float width = oriWidth;

        // Text taller than 40 is laid out again at width 330 so it wraps into fewer lines; for
        // example, a layout height of 30 keeps width 280 and returns (300, 180).
        if(layout.height > 40) {
            width +=50;
            layout = new GlyphLayout(Assets.font18(), text, Assets.fontColor, width, 1, true);
        }

        float height = 150 + layout.height;

        return new PointXY(20f + width, height);
    }
}
