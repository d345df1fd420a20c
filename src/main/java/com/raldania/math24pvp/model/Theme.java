/*
 * Describes the selectable visual themes, each unlocked at a player level and tied to a texture
 * atlas and region names derived from its display name. generateAvailTheme builds the fixed list
 * and resets currentTheme to the first entry. The TextureRegion and NinePatch fields stay null
 * until their setters run, so loaded assets must be assigned after the list exists. availTheme and
 * currentTheme are static and shared program-wide.
 */
package com.raldania.math24pvp.model;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.List;

public class Theme {
    private int id;
    private int unlocked_lv;
    private String name;
    private String atlas_name; //Atlas String
    /**
     * Region names inside the atlas, derived from the theme name at construction.
     */
    private String theme_preview_string, theme_preview_selected_string, background_string, exp_bar_string, timer_bar_string;
    private TextureRegion theme_preview, theme_preview_selected, background;
    private NinePatch exp_bar, timer_bar;

    public static List<Theme> availTheme;
    public static Theme currentTheme;

    public static void generateAvailTheme(){
        // A fresh list replaces any earlier one, so textures set on the old Theme objects are
        // dropped and currentTheme reverts to Original on every call.
        availTheme = new ArrayList<Theme>();
        // Passing availTheme.size() before each add makes every id equal its list index, 0 to 4,
        // with unlock levels 1, 5, 10, 15 and 20.
        availTheme.add(new Theme(availTheme.size(), 1, "Original"));
        availTheme.add(new Theme(availTheme.size(), 5, "Cream"));
        availTheme.add(new Theme(availTheme.size(), 10, "Mocca"));
        availTheme.add(new Theme(availTheme.size(), 15, "Starlight"));
        availTheme.add(new Theme(availTheme.size(), 20, "Snowflake"));
        currentTheme = availTheme.get(0);
    }

    public Theme(int id, int unlocked_lv, String name) {
        this.id = id;
        this.unlocked_lv = unlocked_lv;
        this.name = name;
        // The lowercased name builds every asset key: "Cream" gives "data/theme-cream.atlas",
        // "cream_preview" and "cream_background".
        this.atlas_name = "data/theme-"+name.toLowerCase()+".atlas";
        this.theme_preview_string = name.toLowerCase()+"_preview";
        this.theme_preview_selected_string = name.toLowerCase()+"_preview_selected";
        this.background_string = name.toLowerCase()+"_background";
        this.exp_bar_string = name.toLowerCase()+"_exp_bar";
        this.timer_bar_string = name.toLowerCase()+"_timer_bar";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnlocked_lv() {
        return unlocked_lv;
    }

    public void setUnlocked_lv(int unlocked_lv) {
        this.unlocked_lv = unlocked_lv;
    }

    public String getName() {
        return name;
    }

    /**
     * Renaming does not rebuild the atlas or region strings, which keep the constructor's values.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAtlas_name() {
        return atlas_name;
    }

    public void setAtlas_name(String atlas_name) {
        this.atlas_name = atlas_name;
    }

    public String getTheme_preview_string() {
        return theme_preview_string;
    }

    public void setTheme_preview_string(String theme_preview_string) {
        this.theme_preview_string = theme_preview_string;
    }

    public TextureRegion getTheme_preview() {
        return theme_preview;
    }

    public void setTheme_preview(TextureRegion theme_preview) {
        this.theme_preview = theme_preview;
    }

    public TextureRegion getTheme_preview_selected() {
        return theme_preview_selected;
    }

    public void setTheme_preview_selected(TextureRegion theme_preview_selected) {
        this.theme_preview_selected = theme_preview_selected;
    }

    public String getTheme_preview_selected_string() {
        return theme_preview_selected_string;
    }

    public void setTheme_preview_selected_string(String theme_preview_selected_string) {
        this.theme_preview_selected_string = theme_preview_selected_string;
    }

    public String getBackground_string() {
        return background_string;
    }

    public void setBackground_string(String background_string) {
        this.background_string = background_string;
    }

    public TextureRegion getBackground() {
        return background;
    }

    public void setBackground(TextureRegion background) {
        this.background = background;
    }

    public String getExp_bar_string() {
        return exp_bar_string;
    }

    public void setExp_bar_string(String exp_bar_string) {
        this.exp_bar_string = exp_bar_string;
    }

    public NinePatch getExp_bar() {
        return exp_bar;
    }

    public void setExp_bar(NinePatch exp_bar) {
        this.exp_bar = exp_bar;
    }

    public String getTimer_bar_string() {
        return timer_bar_string;
    }

    public void setTimer_bar_string(String timer_bar_string) {
        this.timer_bar_string = timer_bar_string;
    }

    public NinePatch getTimer_bar() {
        return timer_bar;
    }

    public void setTimer_bar(NinePatch timer_bar) {
        this.timer_bar = timer_bar;
    }

}
