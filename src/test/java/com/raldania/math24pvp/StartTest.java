/*
 * Starts the game on a fresh database and, once the main menu is up, checks that the asset manager
 * has loaded everything. It also checks that the current player is a guest with an empty id and
 * level 1, whose name matches the last stored player and is shown on the menu. The game is stopped
 * in finally, so a failed assertion still closes it.
 */
package com.raldania.math24pvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.raldania.math24pvp.model.Player;
import com.raldania.math24pvp.model.db.PlayerDB;
import com.raldania.math24pvp.screen.MainMenuScreen;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashLoadsEverythingAndOpensTheMainMenuWithTheGuestPlayer() throws Exception {
        GameHarness harness = GameHarness.start(new Math24PvP());
        try {
            assertTrue(harness.game.getScreen() instanceof MainMenuScreen);
            assertEquals(1f, harness.onGl(() -> harness.game.manager.getProgress()), 0f);
            Player guest = harness.onGl(() -> Player.currPlayer);
            assertEquals("", guest.getId());
            assertEquals(PlayerDB.getLastPlayer().getName(), guest.getName());
            assertEquals(1, guest.getLv());
            assertNotNull(harness.find(guest.getName()));
        } finally {
            harness.stop();
        }
    }
}
