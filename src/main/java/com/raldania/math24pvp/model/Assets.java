/*
 * Loads and holds the shared texture regions, nine-patches, fonts, sounds and colours as static
 * fields, so any screen can read them directly. load() runs first without an asset manager. It
 * reads the logo, the loading atlas, the applied theme's atlas and all sounds straight from
 * internal files, and needs Settings.currentSettings and Theme.availTheme to be ready. loadAtlas,
 * loadFont, loadGrade and loadTheme then take finished assets out of game.manager, so each may run
 * only after that manager has loaded the matching Const keys. loadAtlas ends by rebuilding the
 * skin from the number and operator patches it has just assigned.
 */
package com.raldania.math24pvp.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.function.Styler;

public class Assets {
    public static TextureRegion btn_about, btn_setting, btn_share,
            btn_leaderboard, btn_achievement, bg_picture, bg_picture_white,
            default_picture;
    public static NinePatch button_menu, button_menu_disabled, button_simple,
            button_clear, button_yes, button_no, bg_exp_bar, bg_exp, chat_bg,
            bg_timer, panel_bottom, chat_bg_left, chat_bg_right, bg_exp_bar_2,
            exp_bar, bg_title, black_background, bg_dialog;
    public static NinePatch button_number_1, button_number_2, button_number_3,
            button_number_4, button_number_operator, button_number_disable,
            button_number_over, button_number_place, button_operator,
            button_pass, button_on, button_off;
    public static TextureRegion chat_icon, heart_on, heart_off, hand,
            hand_touch, score_drop, arrow;
    public static TextureRegion gradeSPlus, gradeS, gradeAPlus, gradeA,
            gradeBPlus, gradeB, gradeCPlus, gradeC;

    /**
     * Nothing in this class assigns these two fields, so they stay an empty string and null unless
     * other code sets them.
     */
    public static String url_image_profile = "";
    public static TextureRegion image_profile = null;

    public static Skin skin;
    public static Texture logo, shadow_bg;

    public static Sound click, swing1, swing2, correct_answer, ding, beep1, beep2;
    public static Music music;

    /**
     * These are filled by loadFont. Until then every sized accessor returns null, and only
     * default_font() has a fallback.
     */
    private static BitmapFont _default_font, _font16, _font18, _font22,
            _font24, _font30, _font32, _font40, _font72;
    public static Color panelColor, scoreColor, fontColor;

    /**
     * If nothing has been set yet, this builds libGDX's built-in font on demand, so text can be
     * drawn before loadFont runs. loadFont later replaces it with the manager's copy.
     */
    public static BitmapFont default_font() {
        if (_default_font == null) {
            _default_font = new BitmapFont();
        }
        return _default_font;
    }

    /**
     * Returns null until loadFont has run.
     */
    public static BitmapFont font16() {
        return _font16;
    }

    public static BitmapFont font18() {
        return _font18;
    }

    public static BitmapFont font22() {
        return _font22;
    }

    public static BitmapFont font24() {
        return _font24;
    }

    public static BitmapFont font30() {
        return _font30;
    }

    public static BitmapFont font32() {
        return _font32;
    }

    public static BitmapFont font40() {
        return _font40;
    }

    public static BitmapFont font72() {
        return _font72;
    }

    /**
     * Each call creates a new Texture, which the caller then owns and must dispose.
     */
    public static Texture loadTexture(String file) {
        return new Texture(Gdx.files.internal(file));
    }

    public static void load() {
        logo = loadTexture("data/logo.png");
        shadow_bg = loadTexture("data/shadow_bg.png");

        // The int is packed RGBA8888, and its last byte, ff, makes the colour fully opaque.
        fontColor = new Color(0xe2ccbbff);
        panelColor = new Color(0.40784314f, 0.28235295f, 0.18039216f, 1f);
        scoreColor = new Color(0.5803922f, 0.105882354f, 0.11764706f, 1f);

        // The applied-theme value from settings selects the entry in availTheme, so settings must
        // be read before load() is called.
        Theme.currentTheme = Theme.availTheme
                .get(Settings.currentSettings.getTheme_applied());

        // This atlas is read directly rather than through game.manager, so the current theme has a
        // background before the manager finishes. loadTheme later overwrites that background with
        // a region from the manager's atlas.
        TextureAtlas atlasTheme = new TextureAtlas(
                Gdx.files.internal(Theme.currentTheme.getAtlas_name()));
        Theme.currentTheme.setBackground(atlasTheme.findRegion(Theme
                .currentTheme.getBackground_string()));

        // black_background and bg_dialog come from this separately read atlas, so they exist
        // before any manager-loaded atlas does.
        TextureAtlas atlasLoading = new TextureAtlas(
                Gdx.files.internal(Const.uiAtlasLoading));
        black_background = atlasLoading
                .createPatch(Const.black_background_pack);
        bg_dialog = atlasLoading.createPatch(Const.bg_dialog_pack);

        // The music is set to loop at half volume but is not started here.
        music = Gdx.audio.newMusic(Gdx.files.internal("sound/music.mp3"));
        music.setLooping(true);
        music.setVolume(.5f);
        swing1 = Gdx.audio.newSound(Gdx.files.internal("sound/swing1.mp3"));
        swing2 = Gdx.audio.newSound(Gdx.files.internal("sound/swing2.mp3"));
        correct_answer = Gdx.audio.newSound(Gdx.files
                .internal("sound/correct_answer.mp3"));
        ding = Gdx.audio.newSound(Gdx.files.internal("sound/ding.mp3"));
        beep1 = Gdx.audio.newSound(Gdx.files.internal("sound/beep1.mp3"));
        beep2 = Gdx.audio.newSound(Gdx.files.internal("sound/beep2.mp3"));
        click = Gdx.audio.newSound(Gdx.files
                .internal("sound/btn_click.mp3"));
    }

    public static void loadAtlas(Math24PvP game) {
        // AssetManager.get throws if Const.uiAtlas has not finished loading, so this must wait for
        // the manager. findRegion returns null for a name the atlas lacks.
        TextureAtlas atlas24PvP = game.manager.get(Const.uiAtlas);

        btn_about = atlas24PvP.findRegion(Const.btn_about_pack);
        btn_setting = atlas24PvP.findRegion(Const.btn_setting_pack);
        btn_share = atlas24PvP.findRegion(Const.btn_share_pack);
        btn_leaderboard = atlas24PvP.findRegion(Const.btn_leaderboard_pack);
        btn_achievement = atlas24PvP.findRegion(Const.btn_achievement_pack);
        chat_icon = atlas24PvP.findRegion(Const.chat_ic_pack);
        bg_picture = atlas24PvP.findRegion(Const.bg_picture_pack);
        bg_picture_white = atlas24PvP.findRegion(Const.bg_picture_white_pack);
        default_picture = atlas24PvP.findRegion(Const.default_picture_pack);
        heart_off = atlas24PvP.findRegion(Const.heart_off_pack);
        heart_on = atlas24PvP.findRegion(Const.heart_on_pack);
        hand = atlas24PvP.findRegion(Const.hand_pack);
        hand_touch = atlas24PvP.findRegion(Const.hand_touch_pack);
        arrow = atlas24PvP.findRegion(Const.arrow_pack);
        score_drop = atlas24PvP.findRegion(Const.score_drop);

        button_menu = atlas24PvP.createPatch(Const.button_menu_pack);
        button_menu_disabled = atlas24PvP
                .createPatch(Const.button_menu_disabled_pack);
        button_simple = atlas24PvP.createPatch(Const.button_simple_pack);
        button_clear = atlas24PvP.createPatch(Const.button_clear_pack);
        button_yes = atlas24PvP.createPatch(Const.button_yes_pack);
        button_no = atlas24PvP.createPatch(Const.button_no_pack);

        bg_exp_bar_2 = atlas24PvP.createPatch(Const.bg_exp_bar_2_pack);
        bg_exp_bar = atlas24PvP.createPatch(Const.bg_exp_bar_pack);
        exp_bar = atlas24PvP.createPatch(Const.exp_bar_pack);
        chat_bg = atlas24PvP.createPatch(Const.chat_pack);
        chat_bg_left = atlas24PvP.createPatch(Const.chat_left_pack);
        chat_bg_right = atlas24PvP.createPatch(Const.chat_right_pack);
        bg_title = atlas24PvP.createPatch(Const.bg_title_pack);
        bg_exp = atlas24PvP.createPatch(Const.bg_exp_pack);
        bg_timer = atlas24PvP.createPatch(Const.bg_timer_pack);
        panel_bottom = atlas24PvP.createPatch(Const.panel_bottom_pack);

        button_number_1 = atlas24PvP.createPatch(Const.button_number_1_pack);
        button_number_2 = atlas24PvP.createPatch(Const.button_number_2_pack);
        button_number_3 = atlas24PvP.createPatch(Const.button_number_3_pack);
        button_number_4 = atlas24PvP.createPatch(Const.button_number_4_pack);
        button_number_operator = atlas24PvP
                .createPatch(Const.button_number_operator_pack);
        button_number_disable = atlas24PvP
                .createPatch(Const.button_number_disable_pack);
        button_number_over = atlas24PvP
                .createPatch(Const.button_number_over_pack);
        button_number_place = atlas24PvP
                .createPatch(Const.button_number_place_pack);

        button_pass = atlas24PvP.createPatch(Const.button_pass_pack);
        button_operator = atlas24PvP.createPatch(Const.button_operator_pack);
        button_on = atlas24PvP.createPatch(Const.button_on_pack);
        button_off = atlas24PvP.createPatch(Const.button_off_pack);

        // The skin is rebuilt last because it registers the number and operator patches assigned
        // above. Rebuilding it earlier would hand it unset fields.
        refreshSkin();
    }

    public static void loadFont(Math24PvP game) {
        // This overwrites any font that default_font() created on demand.
        _default_font = game.manager.get(Const.font_default);

        _font16 = game.manager.get(Const.font16);
        _font18 = game.manager.get(Const.font18);
        _font22 = game.manager.get(Const.font22);
        _font24 = game.manager.get(Const.font24);
        _font30 = game.manager.get(Const.font30);
        _font32 = game.manager.get(Const.font32);
        _font40 = game.manager.get(Const.font40);
        _font72 = game.manager.get(Const.font72);
    }

    public static void loadGrade(Math24PvP game) {
        // This atlas is taken from the manager like uiAtlas, so the grade regions stay null until
        // this method runs.
        TextureAtlas atlasGrade = game.manager.get(Const.uiAtlasGrade);

        gradeSPlus = atlasGrade.findRegion(Const.grade_s_plus_pack);
        gradeS = atlasGrade.findRegion(Const.grade_s_pack);
        gradeAPlus = atlasGrade.findRegion(Const.grade_a_plus_pack);
        gradeA = atlasGrade.findRegion(Const.grade_a_pack);
        gradeBPlus = atlasGrade.findRegion(Const.grade_b_plus_pack);
        gradeB = atlasGrade.findRegion(Const.grade_b_pack);
        gradeCPlus = atlasGrade.findRegion(Const.grade_c_plus_pack);
        gradeC = atlasGrade.findRegion(Const.grade_c_pack);
    }

    public static void loadTheme(Math24PvP game) {
        TextureAtlas atlas;
        // Each theme gets its regions from its own manager-loaded atlas. For the current theme,
        // this replaces the background that load() set.
        for (Theme theme : Theme.availTheme) {
            atlas = game.manager.get(theme.getAtlas_name());
            theme.setTheme_preview(atlas.findRegion(theme
                    .getTheme_preview_string()));
            theme.setTheme_preview_selected(atlas.findRegion(theme
                    .getTheme_preview_selected_string()));
            theme.setBackground(atlas.findRegion(theme.getBackground_string()));
            theme.setExp_bar(atlas.createPatch(theme.getExp_bar_string()));
            theme.setTimer_bar(atlas.createPatch(theme.getTimer_bar_string()));
        }
    }

    public static void refreshSkin() {
        // Each call puts a new Skin in the field in place of the previous one.
        skin = new Skin();
        skin.add("btn_number1", button_number_1, NinePatch.class);
        skin.add("btn_number2", button_number_2, NinePatch.class);
        skin.add("btn_number3", button_number_3, NinePatch.class);
        skin.add("btn_number4", button_number_4, NinePatch.class);
        skin.add("btn_number_operator", button_number_operator, NinePatch.class);
        skin.add("btn_number_disable", button_number_disable, NinePatch.class);
        skin.add("btn_number_over", button_number_over, NinePatch.class);
        skin.add("btn_number_place", button_number_place, NinePatch.class);

        skin.add("btn_operator", button_operator, NinePatch.class);
        skin.add("btn_pass", button_pass, NinePatch.class);

        // Styles are loaded only after every patch has been registered in the new skin.
        Styler.loadStyle();
    }

    public static void playSound(Sound sound) {
        // The sound is skipped entirely when sound is disabled in settings, and otherwise plays at
        // full volume (1f).
        if (Settings.currentSettings.isSoundEnabled()) {
            sound.play(1f);
        }
    }

    /**
     * This clears the cached sized fonts listed below, so their accessors return null until
     * loadFont runs again. _default_font is not touched, so default_font() keeps returning it.
     */
    public static void disposeFont() {
        _font16 = null;
        _font18 = null;
        _font22 = null;
        _font24 = null;
        _font32 = null;
        _font40 = null;
        _font72 = null;
    }
}
