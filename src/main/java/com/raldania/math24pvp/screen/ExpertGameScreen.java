/*
 * Expert mode of the single-player game: the constructor fixes pause_chance at 3 and mode at 2.
 * setVariable supplies this mode's values for the inherited timing and scoring fields.
 */
package com.raldania.math24pvp.screen;

import com.raldania.math24pvp.Math24PvP;

public class ExpertGameScreen extends SinglePlayerGameScreen {
    public ExpertGameScreen(Math24PvP game){
        super(game);
        // Assigned after super(game), so these replace any values the parent constructor stored.
        pause_chance = 3;
        mode = 2;
    }
    @Override
    public void setVariable() {
        sec_add_correct = 5;
        sec_min_wrong = 1;
        poin_correct = 750;
        poin_per_teardrop = 100;
        poin_bonus_solving_time_max = 3000;
        timeSolving = 15;
        timeLimit = 90;
    }
}
