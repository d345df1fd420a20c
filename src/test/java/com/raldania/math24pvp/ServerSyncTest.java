/*
 * Checks how sign-in and progress updates sync with a GameServer on a free loopback port. The
 * system property math24pvp.service_url is set to that port before the game starts. All tests
 * share one game and one port; the first test runs a GameServer there, the second an HttpServer
 * that answers every request with status 500, and the third runs with nothing listening. Each
 * server is stopped in a finally block, so the port is free again for the next test. Local state
 * is written on the render thread through setLocalPlayer, and results are read back from PlayerDB
 * and the server.
 */
package com.raldania.math24pvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.raldania.math24pvp.model.Player;
import com.raldania.math24pvp.model.db.PlayerDB;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;

import math24pvpservice.GameServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sign-in sync with the game server stand-in on loopback; the setting points the game at it. */
public class ServerSyncTest {
    /**
     * Found once by binding to port 0; later servers rebind to it.
     */
    static int port;
    static GameHarness harness;

    @BeforeClass
    public static void startGame() throws Exception {
        // The socket is closed at once so the port is free for the servers started in the tests.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("math24pvp.service_url", "http://127.0.0.1:" + port + "/math24pvpservice/");
        harness = GameHarness.start(new Math24PvP());
    }

    @AfterClass
    public static void stopGame() throws Exception {
        harness.stop();
    }

    /**
     * Gives the current player the id, level and exp, marks it unsynced and stores it, all on the
     * render thread. An empty id is the guest state that StartTest sees.
     */
    static void setLocalPlayer(String id, int lv, float exp) throws Exception {
        harness.run(() -> {
            Player.currPlayer.setId(id);
            Player.currPlayer.setLv(lv);
            Player.currPlayer.setExp(exp);
            Player.currPlayer.setSync(false);
            PlayerDB.insertPlayer(Player.currPlayer);
        });
    }

    static void signIn(String name, String id) throws Exception {
        // Signs in the way the Android launcher does, with the os "android" and an empty third
        // argument.
        harness.run(() -> harness.game.signInPlayer(new Player(name, id, "", null, "android")));
    }

    @Test
    public void signInTakesTheServersProgressOrSendsTheLocalOne() throws Exception {
        // A server for this test only, on the shared port.
        GameServer server = new GameServer(port).start();
        try {
            // the server holds this player at a higher level
            try (InputStream in = new URL("http://127.0.0.1:" + port + "/math24pvpservice/update_exp.php?id=p1&lv=3&exp=50&gold=10").openStream()) {
                in.readAllBytes();
            }
            // Local level 1 and exp 0 are behind the server's 3 and 50, so after sign-in the saved
            // player should carry the server's values.
            setLocalPlayer("", 1, 0);
            signIn("Alice", "p1");
            // the menu is refreshed after the player is saved
            harness.waitFor(() -> harness.find("Lv 3") != null, 20);
            // Read only after the menu shows "Lv 3", since the text appears after the save.
            Player saved = PlayerDB.getLastPlayer();
            assertEquals("p1", saved.getId());
            assertEquals("Alice", saved.getName());
            assertEquals(3, saved.getLv());
            assertEquals(50f, saved.getExp(), 0f);
            assertTrue(saved.isSync());

            // the local progress is ahead of the server's new player
            setLocalPlayer("", 5, 20);
            signIn("Bob", "p2");
            harness.waitFor(() -> Player.currPlayer.isSync(), 20);
            // the flag is set just before the player is saved
            Thread.sleep(500);
            assertTrue(PlayerDB.getLastPlayer().isSync());
            // The server keeps fields as strings; exp is parsed as a float so that both "20" and
            // "20.0" pass.
            assertEquals("5", server.getPlayer("p2").get("lv"));
            assertEquals(20f, Float.parseFloat(server.getPlayer("p2").get("exp")), 0f);
            assertEquals(5, PlayerDB.getLastPlayer().getLv());
            assertEquals("Bob", PlayerDB.getLastPlayer().getName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void progressUpdateTheServerAnswersWithAnErrorIsSavedAsUnsynced() throws Exception {
        // Binds to the port of the game's service URL and answers every path with 500 and no body
        // (length -1).
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            setLocalPlayer("p4", 6, 40);
            // The player is first stored as synced, so the later unsynced state can only come from
            // the failing update.
            harness.run(() -> {
                Player.currPlayer.setSync(true);
                PlayerDB.insertPlayer(Player.currPlayer);
                Player.currPlayer.updateLvExpGold();
            });
            // The wait ends once the update reports failure and the player is stored again
            // unsynced.
            harness.waitFor(() -> !PlayerDB.getLastPlayer().isSync(), 20);
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void serverDownLeavesTheLocalProgressAndRefreshesTheMenu() throws Exception {
        // Nothing listens on the port here, so the sign-in request fails.
        setLocalPlayer("", 4, 30);
        signIn("Carol", "p3");
        // Up to 30 s, which leaves time for a connection attempt to fail before the menu shows the
        // new name.
        harness.waitFor(() -> harness.find("Carol") != null, 30);
        Player saved = PlayerDB.getLastPlayer();
        assertEquals(4, saved.getLv());
        assertEquals(30f, saved.getExp(), 0f);
        // With the server unreachable, the local level 4 and exp 30 stay and the player stays
        // unsynced.
        assertFalse(saved.isSync());
        assertNotNull(harness.find("Lv 4"));
        assertTrue(harness.onGl(() -> Player.currPlayer.getLv() == 4));
    }
}
