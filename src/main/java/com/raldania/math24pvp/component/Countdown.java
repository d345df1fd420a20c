/*
 * Shows a full-screen dimmed countdown overlay and runs the caller's callback when it ends. The
 * first constructor drives a MyTimer that ticks once a second. Each tick adds a numbered label
 * with a beep, and once the counter reaches zero it adds a "Start" label with a different beep.
 * The last label's callback, passed to showAlert, removes the overlay, runs the caller's callback
 * and clears the timer. The second constructor skips the timer and shows one fixed text for the
 * given number of seconds.
 */
package com.raldania.math24pvp.component;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Timer;
import com.raldania.math24pvp.function.GlobalFunc;
import com.raldania.math24pvp.model.Assets;
import com.raldania.math24pvp.model.Const;
import com.raldania.math24pvp.model.DrawActor;
import com.raldania.math24pvp.model.PointXY;
import com.raldania.math24pvp.screen.MyScreen;

import java.util.concurrent.Callable;

public class Countdown extends Group {
    MyTimer timer_countdown;
    Callable callback;
    /**
     * Number of numeric steps shown before "Start". The timer begins at timer+1 because MyTimer
     * decrements before each run, so the first tick shows 3.
     */
    public final int timer = 3;

    public Countdown(final MyScreen screen, final Callable callback) {
        this.callback = callback;

        DrawActor shadow_bg = new DrawActor(new DrawActor.Child(Assets.shadow_bg, new PointXY(0, 0), new PointXY(Const.screen_width, Const.screen_height)));
        addActor(shadow_bg);
        // A delay of 0 makes the first tick fire at once. Ticks then show 3, 2 and 1, and the
        // fourth, at counter 0, shows "Start".
        timer_countdown=new MyTimer(timer+1,0,new Timer.Task() {
            @Override
            public void run() {
                if (timer_countdown.current_counter<=0){
                    GlobalFunc.playSound(Assets.beep1);
                    DrawActor count_down = new DrawActor(new DrawActor.Child("Start", Assets.font72(), Assets.fontColor, new PointXY(0, 0), new PointXY(Const.screen_width, Const.screen_height)));
                    addActor(count_down);
                    // Stopping here keeps further ticks from adding more labels while the final
                    // alert is still showing.
                    timer_countdown.stop();
                    screen.showAlert(count_down, 1, new Callable() {
                        @Override
                        public Object call() throws Exception {
                            // The overlay is detached before the callback runs, and the timer is
                            // cleared only after the callback returns.
                            remove();
                            callback.call();
                            timer_countdown.clear();
                            return null;
                        }
                    });
                } else {
                    GlobalFunc.playSound(Assets.beep2);
                    DrawActor count_down = new DrawActor(new DrawActor.Child("" + timer_countdown.current_counter, Assets.font72(), Assets.fontColor, new PointXY(0, 0), new PointXY(Const.screen_width, Const.screen_height)));
                    addActor(count_down);
                    screen.showAlert(count_down, 1);
                }
            }
        });

    }

    public Countdown(String text, int second, MyScreen screen, final Callable callback) {
        this.callback = callback;

        DrawActor shadow_bg = new DrawActor(new DrawActor.Child(Assets.shadow_bg, new PointXY(0, 0), new PointXY(Const.screen_width, Const.screen_height)));
        addActor(shadow_bg);

        DrawActor count_down = new DrawActor(new DrawActor.Child(text, Assets.font72(), Assets.fontColor, new PointXY(0, 0), new PointXY(Const.screen_width, Const.screen_height)));
        addActor(count_down);
        screen.showAlert(count_down, second,new Callable() {
            @Override
            public Object call() throws Exception {
                remove();
                callback.call();
                return null;
            }
        });
    }

}
