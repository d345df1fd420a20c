/*
 * Starts the game on desktop through libGDX's LWJGL3 backend, opening a 480 by 820 window titled
 * Math24PvP that runs a new Math24PvP listener.
 */
package com.raldania.math24pvp.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.raldania.math24pvp.Math24PvP;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Math24PvP");
        config.setWindowedMode(480, 820);
        new Lwjgl3Application(new Math24PvP(), config);
    }
}
