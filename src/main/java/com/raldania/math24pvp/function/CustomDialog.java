/*
 * A modal dialog that cannot be moved and is styled by the shared skin, with a fixed width and a
 * height that grows with its text. text() adds a wrapped, centred black label and keeps the string
 * for the height calculation, and button() wraps a listener in a skin button added to the button
 * row.
 */
package com.raldania.math24pvp.function;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.raldania.math24pvp.model.Assets;

public class CustomDialog extends Dialog {
    /**
     * Starting empty lets getPrefHeight work before text() is called, giving 120 + (0 + 20) = 140.
     */
    String content = "";

    public CustomDialog(String title) {
        super(title, Assets.skin);
        initialize();
    }

    public CustomDialog(String title, String type) {
        super(title, Assets.skin, type);
        initialize();
    }

    private void initialize() {
        padTop(30);
        getButtonTable().defaults().height(30);
        setModal(true);
        setMovable(false);
    }

    public CustomDialog text(String text) {
        // Only the last string is kept, so after several text() calls the height follows the last
        // one while every label stays in the table.
        content = text;

        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font18(), Color.BLACK);
        Label label = new Label(text, labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        getContentTable().add(label).width(200f).row();

        return this;
    }

    public CustomDialog button(String string, InputListener listener) {
        TextButton textButton = new TextButton(string, Assets.skin);
        textButton.addListener(listener);
        this.button(textButton);

        return this;
    }

    @Override
    public float getPrefWidth() {
        return 280;
    }

    @Override
    public float getPrefHeight() {
        // Integer division adds 20 per full 25 characters: 60 characters give 60 / 25 = 2, so 120
        // + 40 + 20 = 180.
        return 120 + (20 * (content.length() / 25) + 20);
    }
}
