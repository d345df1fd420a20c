/*
 * Normal single-player mode: sets mode to 1 so that Play Again rebuilds this same screen, and
 * supplies this mode's timing and scoring values through setVariable.
 */
package com.raldania.math24pvp.screen;

import com.raldania.math24pvp.Math24PvP;

public class NormalGameScreen extends SinglePlayerGameScreen {
    public NormalGameScreen(Math24PvP game) {
        super(game);
        mode = 1;
    }

    @Override
    public void setVariable() {
        sec_add_correct = 15;
        sec_min_wrong = 5;
        poin_correct = 144;
        poin_per_teardrop = 30f;
        poin_bonus_solving_time_max = 300f;
        poin_bonus_pass_time_max = 150f;

        timeSolving = 30;
        timeLimit = 180;
    }
}
