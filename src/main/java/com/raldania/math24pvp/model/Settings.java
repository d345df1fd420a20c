/*
 * Holds the user's sound, animation, input and theme preferences with their defaults, and exposes
 * one shared instance through the static currentSettings slot, which is not assigned here.
 */
package com.raldania.math24pvp.model;

public class Settings {
    /**
     * A new instance starts with sound and sound effects on, panel animation on, one-tap throw
     * off, first-time off and theme 0.
     */
    private boolean soundEnabled = true;
    private boolean soundEffectEnabled = true;
    private boolean panelAnimation = true;
    private boolean oneTapThrow = false;
    private boolean firstTime = false;
    /**
     * Stored as a plain int with no range check here.
     */
    private int theme_applied = 0;
    public static Settings currentSettings;

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean isSoundEffectEnabled() {
        return soundEffectEnabled;
    }

    public void setSoundEffectEnabled(boolean soundEffectEnabled) {
        this.soundEffectEnabled = soundEffectEnabled;
    }

    public boolean isPanelAnimation() {
        return panelAnimation;
    }

    public void setPanelAnimation(boolean panelAnimation) {
        this.panelAnimation = panelAnimation;
    }

    public boolean isOneTapThrow() {
        return oneTapThrow;
    }

    public void setOneTapThrow(boolean oneTapThrow) {
        this.oneTapThrow = oneTapThrow;
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    public int getTheme_applied() {
        return theme_applied;
    }

    public void setTheme_applied(int theme_applied) {
        this.theme_applied = theme_applied;
    }
}
