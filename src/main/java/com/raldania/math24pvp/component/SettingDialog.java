/*
 * Builds a settings dialog whose rows are stacked top to bottom by a running offset: music and
 * sound-effect toggles, a Google Play sign-in button, and a horizontally scrolling strip of theme
 * previews. Toggle and theme clicks write the change into Settings.currentSettings and save it at
 * once through SettingDB.insertSettings. The constructor must run addSettingOption before
 * addThemeOptions, because the theme strip's position is computed from the offset the earlier rows
 * leave in top. Choosing a theme also replaces Theme.currentTheme and refreshes the main menu when
 * it is the active screen.
 */
package com.raldania.math24pvp.component;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.function.GlobalFunc;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.Player;
import com.raldania.math24pvp.model.PointXY;
import com.raldania.math24pvp.model.Settings;
import com.raldania.math24pvp.model.Theme;
import com.raldania.math24pvp.model.db.SettingDB;
import com.raldania.math24pvp.screen.MainMenuScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingDialog extends MyDialog{
    DrawActor musicSetting, sfxSetting;
    public DrawActor gp;
    /**
     * Running vertical offset from the top of the dialog content. Each row is placed at the
     * current value, and then the value grows by that row's height.
     */
    float top = 0;
    /**
     * Label rows advance top by this amount. Button rows are given it as their row height but
     * advance top by button_height.
     */
    float height = 42; //per row
    float button_height = 50;
    float button_width = 220;
    /**
     * One button per theme, in Theme.availTheme order. The theme click handler walks this list to
     * uncheck every button before checking the clicked one.
     */
    ArrayList<TextButton> themeButtonList;

    /**
     * The superclass sets up box and manager, which every row below reads for its width, position
     * and touch animation.
     */
    public SettingDialog(String title_caption, String content, float width, float height, TweenManager _manager) {
        super(title_caption, content, width, height, _manager);
        addSettingOption();
        addThemeOptions();
    }

    /**
     * Adds six rows: a label and then a button for music, SFX and Google Play. With top starting
     * at 0, they land at offsets 10, 52, 102, 144, 194 and 236. top is left at 236, pointing at
     * the last row rather than past it.
     */
    public void addSettingOption(){
        //Music others
        this.top += 10;
        ArrayList<DrawActor> contentArr = new ArrayList<>();
        // The label width is the box's original width, so the text row spans the whole dialog.
        contentArr.add(new DrawActor(new DrawActor.Child("Music", Assets.font22(), Assets.panelColor, new PointXY(0, 0), new PointXY(box.getFirstChild().getOri_size().getX(),height))));
        addContentRow(new ContentRow(new int[]{1}, contentArr, height, top));
        this.top += height;
        contentArr = new ArrayList<>();
        musicSetting = new DrawActor(new DrawActor.Child(Assets.button_on, new PointXY(0, 0), new PointXY(button_width,button_height)))
                .giveOnTouchAnimation(manager);
        // The button face shows the stored setting when the dialog is built. No music is started
        // or stopped here.
        if(Settings.currentSettings.isSoundEnabled()){
            musicSetting.getFirstChild().setNinePatch(Assets.button_on);
            musicSetting.getFirstChild().setText(Assets.font24(), "ON", Assets.fontColor);
        }
        else {
            musicSetting.getFirstChild().setNinePatch(Assets.button_off);
            musicSetting.getFirstChild().setText(Assets.font24(), "OFF", Assets.fontColor);
        }
        musicSetting.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Flips the flag and saves the whole settings object, then syncs the button face
                // and the music. Music plays when turned on and pauses when turned off, so a later
                // play resumes rather than restarts.
                Settings.currentSettings.setSoundEnabled(!Settings.currentSettings.isSoundEnabled());
                SettingDB.insertSettings(Settings.currentSettings);
                if(Settings.currentSettings.isSoundEnabled()) {
                    musicSetting.getFirstChild().setNinePatch(Assets.button_on);
                    musicSetting.getFirstChild().setText("ON");
                    Assets.music.play();
                }
                else {
                    musicSetting.getFirstChild().setNinePatch(Assets.button_off);
                    musicSetting.getFirstChild().setText("OFF");
                    Assets.music.pause();
                }
            }

        });
        contentArr.add(musicSetting);
        addContentRow(new ContentRow(new int[]{1}, contentArr, height, top));
        // Advances by the button's 50 rather than the 42 row height, leaving room for the taller
        // button.
        this.top += button_height; // spacing

        contentArr = new ArrayList<>();
        contentArr.add(new DrawActor(new DrawActor.Child("SFX", Assets.font22(), Assets.panelColor, new PointXY(0, 0), new PointXY(box.getFirstChild().getOri_size().getX(),height))));
        addContentRow(new ContentRow(new int[]{1}, contentArr, height, top));
        this.top += height;
        contentArr = new ArrayList<>();
        sfxSetting = new DrawActor(new DrawActor.Child(Assets.button_on, new PointXY(0, 0), new PointXY(button_width,button_height)))
                .giveOnTouchAnimation(manager);
        if(Settings.currentSettings.isSoundEffectEnabled()){
            sfxSetting.getFirstChild().setNinePatch(Assets.button_on);
            sfxSetting.getFirstChild().setText(Assets.font24(), "ON", Assets.fontColor);
        }
        else {
            sfxSetting.getFirstChild().setNinePatch(Assets.button_off);
            sfxSetting.getFirstChild().setText(Assets.font24(), "OFF", Assets.fontColor);
        }

        sfxSetting.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only the flag, its saved copy and the button face change here. No sound is
                // started or stopped.
                Settings.currentSettings.setSoundEffectEnabled(!Settings.currentSettings.isSoundEffectEnabled());
                SettingDB.insertSettings(Settings.currentSettings);
                if(Settings.currentSettings.isSoundEffectEnabled()){
                    sfxSetting.getFirstChild().setNinePatch(Assets.button_on);
                    sfxSetting.getFirstChild().setText("ON");
                }
                else{
                    sfxSetting.getFirstChild().setNinePatch(Assets.button_off);
                    sfxSetting.getFirstChild().setText("OFF");
                }
            }

        });
        contentArr.add(sfxSetting);
        addContentRow(new ContentRow(new int[]{1}, contentArr, height, top));
        this.top += button_height;


        //GooglePlayConnection
        contentArr = new ArrayList<>();
        contentArr.add(new DrawActor(new DrawActor.Child("Google Play", Assets.font22(), Assets.panelColor, new PointXY(0, 0), new PointXY(box.getFirstChild().getOri_size().getX(),height))));
        addContentRow(new ContentRow(new int[]{1}, contentArr, height, top));
        this.top += height;
        contentArr = new ArrayList<>();
        gp = new DrawActor(new DrawActor.Child(Assets.button_on, new PointXY(0, 0), new PointXY(button_width,button_height)))
                .giveOnTouchAnimation(manager);

        // Sign-in status is read once, when the dialog is built, and a null playServices counts as
        // disconnected. Nothing in this class updates the button face after a later sign-in.
        if(((Math24PvP) Gdx.app.getApplicationListener()).playServices!=null &&
                ((Math24PvP) Gdx.app.getApplicationListener()).playServices.isSignedIn()){
            gp.getFirstChild().setNinePatch(Assets.button_on);
            gp.getFirstChild().setText(Assets.font24(), "CONNECTED", Assets.fontColor);
        }
        else{
            gp.getFirstChild().setNinePatch(Assets.button_off);
            gp.getFirstChild().setText(Assets.font24(), "DISCONNECTED", Assets.fontColor);
        }
        gp.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The click does nothing when services are absent or already signed in, so there
                // is no sign-out path here.
                if(((Math24PvP) Gdx.app.getApplicationListener()).playServices!=null && !((Math24PvP) Gdx.app.getApplicationListener()).playServices.isSignedIn()) {
                    ((Math24PvP) Gdx.app.getApplicationListener()).playServices.signIn();
                }
            }

        });
        contentArr.add(gp);
        addContentRow(new ContentRow(new int[]{1}, contentArr, height, top));
    }

    /**
     * Continues from the top that addSettingOption left. The first += 50 moves past the Google
     * Play button, so with the default offsets the Theme label row sits at 286.
     */
    public void addThemeOptions(){
        //Themes
        this.top += button_height;
        ContentRow mRow;
        List<DrawActor> contentArr;
        contentArr = new ArrayList<>();
        contentArr.add(new DrawActor(new DrawActor.Child("Theme", Assets.font22(), Assets.panelColor,
                new PointXY(0, 0),
                new PointXY(160,height))));

        mRow = new ContentRow(new int[]{1}, contentArr, height, top);
        addContentRow(mRow);

        //themebutton allow the function of click, but at toggle mode
        //selected theme should be checked/pressed

        float ht = 0;

        themeButtonList = new ArrayList<>();
        Table tContainer = new Table();
        Table table = new Table();
        ScrollPane scroll = new ScrollPane(table);
        //scrollpane - dragable function
        scroll.setScrollingDisabled(false, true);
        scroll.setFadeScrollBars(true);

        Theme theme;
        TextButton btn_p;
        Drawable draw;
        String buttonText;
        int curr = 0;
        // Cells share the width (expandX) with 4 units between them, and 10 units of padding
        // surround the strip.
        table.pad(10).defaults().expandX().space(4);
        // The player's level is compared below against each theme's unlock level.
        int current_lv = Player.currPlayer.getLv();
        for(Iterator<Theme> it = Theme.availTheme.iterator(); it.hasNext();){
            theme = it.next();
            Color colorTint;
            Drawable draw_disabled;
            Drawable draw_checked;
            // An unlocked theme gets its plain preview, a half-transparent copy and the selected
            // preview.
            if(current_lv>=theme.getUnlocked_lv()){
                buttonText="";
                colorTint = Color.WHITE;
                draw = new TextureRegionDrawable(theme.getTheme_preview());
                draw_disabled = new TextureRegionDrawable(theme.getTheme_preview()).tint(new Color(colorTint.r,colorTint.g,colorTint.b,0.5f));
                draw_checked = new TextureRegionDrawable(theme.getTheme_preview_selected());
                //give the button the function of clicked: check, uncheck, set current_theme to id
            }
            else {
                // A locked theme uses one nearly transparent black-tinted image for all three
                // states, so pressing or checking it shows no change. Its text names the level
                // that unlocks it.
                colorTint = Color.BLACK;
                draw_disabled = draw_checked = draw = new TextureRegionDrawable(theme.getTheme_preview()).tint(new Color(colorTint.r,colorTint.g,colorTint.b,0.1f));
                buttonText="Unlocked at \nLv "+theme.getUnlocked_lv();
                //dont allow the clicked event function
            }

            // The cell width and height, and the strip height below, all come from this size built
            // from the preview region's pixel size.
            PointXY size = new PointXY(100,-1,theme.getTheme_preview().getRegionWidth(),theme.getTheme_preview().getRegionHeight());
            // TextButtonStyle takes the up, down and checked drawables in that order, so
            // draw_disabled is what shows while the button is held down.
            btn_p = new TextButton(buttonText,
                    new TextButton.TextButtonStyle(draw,
                            draw_disabled,
                            draw_checked, Assets.default_font()));

            // Locked buttons get no listener, so clicking them never changes the applied theme.
            if(current_lv>=theme.getUnlocked_lv()) {
                giveChangeThemeFunction(btn_p, theme.getId());
            }

            //Set checked theme
            if(Settings.currentSettings.getTheme_applied() == theme.getId()){
                // Marks the saved theme as selected when the dialog opens. If no id matches, no
                // button starts checked.
                btn_p.setChecked(true);
            }
            themeButtonList.add(btn_p);
            table.add(btn_p).width(size.getPointX()).height(size.getPointY());
            // ht ends as the largest preview height and sets the height of the scroll area.
            if(size.getY()>ht) ht = size.getY();

            curr++;
        }
        // Names go on a second table row, one label per theme in the same order, so each name sits
        // under its button.
        table.row();

        for(Iterator<Theme> it = Theme.availTheme.iterator(); it.hasNext();) {
            theme = it.next();
            // Each name cell is 30 high, which is why the scroll area below is ht + 30.
            table.add(new Label(theme.getName(),new Label.LabelStyle(Assets.default_font(), Color.BLACK))).height(30);
        }

        // The strip is 40 narrower than the dialog box, which leaves 20 on each side when it is
        // centred.
        float w = this.getBox().getFirstChild().getOri_size().getX()-40;
        PointXY size = new PointXY(w, ht);
        // posX is the horizontal centre of the box.
        float posX = this.getBox().getFirstChild().getOri_position().getX() + this.getBox().getFirstChild().getOri_size().getX()/2;
        // Counts down from the top edge of the box's first child: 40, then the space used so far
        // (top), a 20 gap, and half the strip height. For example, with top 286 and ht 100, posY
        // is 396 below that edge.
        float posY = box.getChildActorList().get(0).getPosition().getPointY()
                + box.getChildActorList().get(0).getSize().getPointY()
                - 40 - this.top - 20 - ht/2;

        PointXY position = new PointXY(posX, posY);
        // The scroll pane is sized to the previews plus the 30-high name row.
        tContainer.add(scroll).size(size.getPointX(), size.getPointY()+30);

        tContainer.setPosition(position.getPointX(), position.getPointY());
        // top moves past the strip plus one label-row height, and the background row is placed at
        // this new offset.
        this.top+=size.getPointY()+height;

        //Background
        contentArr = new ArrayList<>();
        // The panel is 50 higher than the previews, which is 20 more than the scroll area it
        // backs.
        contentArr.add(new DrawActor(new DrawActor.Child(Assets.panel_bottom,
                new PointXY(0, 0),
                new PointXY(size.getPointX(), size.getPointY()+50))));
        addContentRow(new ContentRow(new int[]{1}, contentArr, size.getPointY()+50, top));
        // The table container is added as a plain actor rather than a ContentRow, so only the
        // position set above places it.
        addActor(tContainer);

    }

    /**
     * Attaches the selection handler to an unlocked theme button, with theme_id captured
     * separately for each button.
     */
    public void giveChangeThemeFunction(TextButton btn, int theme_id){
        btn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GlobalFunc.playSound(Assets.click);
                for(Iterator<TextButton> it = themeButtonList.iterator(); it.hasNext();) {
                    // Unchecking every button and then checking the clicked one keeps exactly one
                    // selected, even when the already-selected button is clicked again.
                    it.next().setChecked(false);
                }

                ((TextButton) event.getListenerActor()).setChecked(true);
                Settings.currentSettings.setTheme_applied(theme_id);
                SettingDB.insertSettings(Settings.currentSettings);
                // Looks up the theme by using its id as a list index, so theme ids must match
                // their positions in Theme.availTheme.
                Theme.currentTheme = Theme.availTheme.get(theme_id);
                // Only a main menu that is currently showing is redrawn with the new background
                // and experience bar.
                if(((Math24PvP) Gdx.app.getApplicationListener()).getScreen() instanceof MainMenuScreen) {
                    MainMenuScreen screen = ((MainMenuScreen) ((Math24PvP) Gdx.app.getApplicationListener()).getScreen());
                    screen.refreshBG();
                    screen.refreshExpBar();
                }
                // super.clicked runs after the state change here, while the toggle listeners above
                // call it first.
                super.clicked(event, x, y);
            }
        });
    }
}
