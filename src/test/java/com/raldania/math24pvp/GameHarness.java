/*
 * Launches the game on the LWJGL3 desktop backend in its own daemon thread, named "gdx-gl-thread",
 * and lets test threads run code on that render thread and wait for the result. start deletes the
 * local database file, starts the application and blocks until the main menu is the current
 * screen. onGl posts a callable with postRunnable and waits on a future for its value; waitFor
 * polls a condition that way every 100 ms. A throwable that ends the application thread is kept in
 * error, and the next onGl or waitFor turns it into an AssertionError. find and tap locate actors
 * by the text they show and press them through the stage's own input handling.
 */
package com.raldania.math24pvp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.screen.MainMenuScreen;
import com.raldania.math24pvp.screen.MyScreen;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** Starts the game on the desktop backend as DesktopLauncher does, and drives it from a test. */
public final class GameHarness {
    public final Math24PvP game;
    /**
     * Counted down once, when the Lwjgl3Application constructor returns or throws, which happens
     * only after its render loop ends; stop waits on it.
     */
    private final CountDownLatch finished = new CountDownLatch(1);
    /**
     * Written by the application thread and read by test threads, hence volatile.
     */
    private volatile Throwable error;

    private GameHarness(Math24PvP game) {
        this.game = game;
    }

    /** Starts on a new local database and waits for the main menu. */
    public static GameHarness start(Math24PvP game) throws Exception {
        // Removed before launch so every start begins on an empty database; the relative path
        // resolves against the working directory.
        new File("math24pvp.db").delete();
        GameHarness harness = new GameHarness(game);
        // Lwjgl3Application's constructor runs the render loop and does not return until exit, so
        // it must run off the calling thread.
        Thread thread = new Thread(() -> {
            try {
                Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
                config.setWindowedMode(480, 820);
                new Lwjgl3Application(game, config);
            } catch (Throwable t) {
                harness.error = t;
            } finally {
                harness.finished.countDown();
            }
        }, "gdx-gl-thread");
        // A daemon thread does not keep the JVM alive if the game hangs after the tests end.
        thread.setDaemon(true);
        thread.start();
        // Up to 60 s for splash loading; waitFor skips the check while Gdx.app is still null.
        harness.waitFor(() -> game.getScreen() instanceof MainMenuScreen, 60);
        return harness;
    }

    /**
     * Runs call on the render thread and returns its value. Called from the render thread itself,
     * it runs directly, because posting and then blocking there would stall until the 30 s
     * timeout. A thrown Exception reaches the caller unwrapped, while an Error such as a failed
     * assertion stays wrapped in the ExecutionException.
     */
    public <T> T onGl(Callable<T> call) throws Exception {
        if (error != null) throw new AssertionError("game stopped", error);
        if (Thread.currentThread().getName().equals("gdx-gl-thread")) return call.call();
        CompletableFuture<T> future = new CompletableFuture<>();
        // The posted runnable runs on the render thread before a later frame; every outcome
        // completes the future, so get never waits on a lost result.
        Gdx.app.postRunnable(() -> {
            try {
                future.complete(call.call());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        try {
            return future.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /**
     * The Runnable form of onGl, for work with no result.
     */
    public void run(Runnable runnable) throws Exception {
        onGl(() -> {
            runnable.run();
            return null;
        });
    }

    /** Waits, frame by frame, until the condition holds on the GL thread. */
    public void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        // The long multiplier keeps seconds * 1000 from overflowing int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (error != null) throw new AssertionError("game stopped", error);
            // Gdx.app is null until the application has been constructed; the && skips the GL call
            // until then.
            if (Gdx.app != null && onGl(condition)) return;
            Thread.sleep(100);
        }
        throw new AssertionError("condition not met in " + seconds + " s");
    }

    public MyScreen screen() {
        // Throws ClassCastException if the current screen is not a MyScreen.
        return (MyScreen) game.getScreen();
    }

    /** The last actor on the current stage that shows the text: a DrawActor child's or a TextButton's. */
    public Actor find(String text) throws Exception {
        return onGl(() -> find(screen().stage.getRoot(), text));
    }

    /**
     * Depth first in child order, and each later match overwrites found, so the last match wins. A
     * group's inner match is recorded before the group itself is tested, so a matching TextButton
     * replaces anything found inside it. For a DrawActor the whole actor is returned, not the
     * child that holds the text.
     */
    private static Actor find(Group group, String text) {
        Actor found = null;
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Group) {
                Actor inner = find((Group) actor, text);
                if (inner != null) found = inner;
            }
            // getText returns a CharSequence, so it is turned into a String before equals.
            if (actor instanceof TextButton && text.equals(String.valueOf(((TextButton) actor).getText()))) {
                found = actor;
            } else if (actor instanceof DrawActor && ((DrawActor) actor).getChildActorList() != null) {
                for (DrawActor.Child child : ((DrawActor) actor).getChildActorList()) {
                    if (text.equals(child.getText())) found = actor;
                }
            }
        }
        return found;
    }

    /** Taps the actor's centre through the stage's input, as a finger would. */
    public void tap(Actor actor) throws Exception {
        run(() -> {
            Stage stage = actor.getStage();
            // Centre in local coordinates, then stage coordinates, then screen coordinates,
            // because touchDown and touchUp take screen coordinates (y down) and unproject them
            // again.
            Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            // Pointer 0 and button 0, the same as a single left click or touch.
            stage.touchDown((int) point.x, (int) point.y, 0, 0);
            stage.touchUp((int) point.x, (int) point.y, 0, 0);
        });
    }

    public void tap(String text) throws Exception {
        // The actor may only appear after a screen change or animation, so this waits up to 10 s;
        // find runs again afterwards and returns the last match at that moment.
        waitFor(() -> find(screen().stage.getRoot(), text) != null, 10);
        tap(find(text));
    }

    public void stop() throws Exception {
        // exit is posted so that it runs on the render thread; the wait then lasts until the
        // application thread finishes, at most 30 s.
        Gdx.app.postRunnable(() -> Gdx.app.exit());
        finished.await(30, TimeUnit.SECONDS);
    }
}
